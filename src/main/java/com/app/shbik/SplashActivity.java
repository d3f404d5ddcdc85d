/*
 * Shows the splash layout without an action bar, then after a fixed delay opens the language
 * selection screen and finishes itself. The delay is a delayed message to a Handler, and onDestroy
 * clears that message.
 */
package com.app.shbik;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;

public class SplashActivity extends AppCompatActivity {

    SettingSharedPreferences ssp;
    Handler activityChanger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ssp = new SettingSharedPreferences(this);
        getSupportActionBar().hide();

        // 4000 ms, so the next screen opens about four seconds after creation.
        gotoNextScreen(4000);

    }

    /*change screen after particular delay of time*/
    private void gotoNextScreen(long delay) {
        activityChanger = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                IntentController.sendIntent(SplashActivity.this, SelectlanguageActivity.class);
                // finish removes the splash, so going back from language selection does not return
                // here.
                finish();
            }
        };
        activityChanger.sendEmptyMessageDelayed(0, delay);
    }

    /* a splash that is left before the delay ends opens no screen */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback of this handler, including the
        // delayed message 0.
        activityChanger.removeCallbacksAndMessages(null);
    }
}
