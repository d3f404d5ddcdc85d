/*
 * Holds one shared string constant so callers use a single definition.
 */
package com.app.shbik.others;

public class IntentConstant {
    public static final String BOOKASERVICE = "Book_A_Service";
}
