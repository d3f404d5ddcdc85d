package com.app.shbik.baseclasses;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.app.shbik.R;
import com.app.shbik.others.AppData;
import com.app.shbik.others.SettingSharedPreferences;

import java.util.Locale;

/**
 * Base Activity makes sure that all the UI<br>components are rendered in associated language, irrespective of the phones language setting.
 * <p>This means that the changing the language in the app will change the language of UI, but not out of the app UI.</p>
 * <p>This is achieved by updating the default Locale configuraton in this class</p>

 */

public class BaseActivity  extends AppCompatActivity {

    Resources resources;
    protected SettingSharedPreferences ssp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // Reads the saved language; any value other than the English string selects Arabic.
         ssp=new SettingSharedPreferences(getBaseContext());
        String language= ssp.getPreferedLanguage();
        Locale locale = null;
        if (language.equals(getString(R.string.english))) {
            locale = new Locale("en");
        } else {
            locale = new Locale("ar");
        }
            if(locale != null) {
                // Shows the language code, "en" or "ar", each time an activity is created.
                Toast.makeText(this, locale.getLanguage(), Toast.LENGTH_SHORT).show();
                // Updates the application's resources, so the locale applies app-wide, but only to
                // resources looked up after this point.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                resources = getApplicationContext().getResources();
                resources.updateConfiguration(config, null);
                // Read after the locale change, so a localised commonUrl string is picked up.
                // Requests built by subclasses depend on this being set.
                AppData.commonUrl = resources.getString(R.string.commonUrl);
            }
        }
    }
