// Stand-in for Google Play services (not available on these machines): only what the app calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
