/*
 * Receives Firebase token refreshes, reads the current registration token and stores it in the FCM
 * Token preferences file through SettingSharedPreferences, where getFCMToken reads it back.
 */
package com.app.shbik.fcm;

import android.util.Log;

import com.app.shbik.others.SettingSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
	SettingSharedPreferences ssp;

    @Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Noting the refresh on logcat without exposing the token
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // A new preferences wrapper is built on each call because it needs this service as its
        // Context.
        ssp = new SettingSharedPreferences(this);
        ssp.saveFCMToken(token);
    }
}
