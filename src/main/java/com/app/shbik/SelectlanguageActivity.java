/*
 * Lets the user choose English or Arabic, saves the choice and opens the home screen. The value
 * saved is the english or arabic string resource. The english one is the same resource
 * ProviderpackageslotActivity compares the preferred language against when it chooses between eng
 * and arb.
 */
package com.app.shbik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;

public class SelectlanguageActivity extends AppCompatActivity {
    private Button btn_english, btn_arabic;
    private SettingSharedPreferences ssp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlanguage);
        getSupportActionBar().hide();
        ssp=new SettingSharedPreferences(this);
        btn_english = (Button) findViewById(R.id.btn_english);
        btn_arabic = (Button) findViewById(R.id.btn_arabic);
        btn_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons run the same steps and differ only in the string they save.
                ssp.saveLanguagePreferences(getString(R.string.english));
                IntentController.sendIntent(SelectlanguageActivity.this, HomeActivity.class);
                // The fade pair replaces the default animation for this screen change. finish then
                // removes this screen, so back does not return to it.
                SelectlanguageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
        btn_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ssp.saveLanguagePreferences(getString(R.string.arabic));
                IntentController.sendIntent(SelectlanguageActivity.this, HomeActivity.class);
                SelectlanguageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }
}
