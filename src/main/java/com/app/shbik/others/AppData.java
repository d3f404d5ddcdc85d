package com.app.shbik.others;

/**
 * Process-wide mutable static state: the API base address and the logged-in user's fields, null
 * until assigned.
 */
public class AppData {
    public static String commonUrl="https://www.api-host.example/CustomerAPI/";

    public static String userId = null;
    public static String name = null;
    public static String email = null;
    public static String contact = null;
    public static String AccessToken = null;
}
