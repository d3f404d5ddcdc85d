/*
 * Wraps five private SharedPreferences files: customer login, FCM token, language, remembered
 * login and chosen service. The constructor opens each file and one editor for it. Every save
 * method writes through that editor with a synchronous commit, so the value is on disk when the
 * call returns. Getters read the file directly and return null when a key is missing, except the
 * balance, which defaults to "0". Login data flows from the static AppData fields into the
 * customer login file through saveLoginPreferences, and logoutFunction clears only that file.
 */
package com.app.shbik.others;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSharedPreferences {
    SharedPreferences customerloginPreferences;
    SharedPreferences.Editor customerEditorLogin;

    SharedPreferences firebasePreferences;
    SharedPreferences.Editor firebasePreferencesEditor;

    SharedPreferences languagePreferences;
    SharedPreferences.Editor languagePreferencesEditor;

    SharedPreferences rememberLoginPreferences;
    SharedPreferences.Editor rememberEditorLogin;

    SharedPreferences chooseServicePreferences;
    SharedPreferences.Editor chooseServiceEditor;

    /**
     * Needs any Context; MODE_PRIVATE keeps the files readable only by this app.
     */
    public SettingSharedPreferences(Context context){
        customerloginPreferences = context.getSharedPreferences("Customer Login",Context.MODE_PRIVATE);
        customerEditorLogin = customerloginPreferences.edit();

        firebasePreferences = context.getSharedPreferences("FCM Token",Context.MODE_PRIVATE);
        firebasePreferencesEditor = firebasePreferences.edit();

        languagePreferences = context.getSharedPreferences("Language Preference",Context.MODE_PRIVATE);
        languagePreferencesEditor = languagePreferences.edit();

        rememberLoginPreferences = context.getSharedPreferences("Remember Login",Context.MODE_PRIVATE);
        rememberEditorLogin = rememberLoginPreferences.edit();

        chooseServicePreferences = context.getSharedPreferences("Choose Service",Context.MODE_PRIVATE);
        chooseServiceEditor = chooseServicePreferences.edit();
    }

    public void saveUserBalance(String balValue) {
        customerEditorLogin.putString("user_balance", balValue).commit();
    }

    public String getUserBalance() {
        // Returns "0" when no balance was ever saved, or after logout has cleared the login file.
        return customerloginPreferences.getString("user_balance", "0");
    }

    /**
     * Copies the five AppData login fields into the login file. Each field must be non-null
     * because equals is called on it. A field equal to the empty string is written as null, so its
     * getter then returns null.
     */
    public void saveLoginPreferences() {
        if(!AppData.userId.equals("")) {
            customerEditorLogin.putString("userId", AppData.userId).commit();
        } else {
            customerEditorLogin.putString("userId",null).commit();
        }

        if(!AppData.name.equals("")) {
            customerEditorLogin.putString("name", AppData.name).commit();
        } else {
            customerEditorLogin.putString("name",null).commit();
        }

        if(!AppData.email.equals("")) {
            customerEditorLogin.putString("email", AppData.email).commit();
        } else {
            customerEditorLogin.putString("email",null).commit();
        }

        if(!AppData.contact.equals("")) {
            customerEditorLogin.putString("contact", AppData.contact).commit();
        } else {
            customerEditorLogin.putString("contact",null).commit();
        }

        if(!AppData.AccessToken.equals("")) {
            customerEditorLogin.putString("AccessToken", AppData.AccessToken).commit();
        } else {
            customerEditorLogin.putString("AccessToken",null).commit();
        }
    }

    public void saveRememberLoginPreferences(String loginValue, String loginPassword) {
        // The two values are committed one at a time, so each commit writes the file separately.
        rememberEditorLogin.putString("loginValue",loginValue).commit();
        rememberEditorLogin.putString("loginPassword",loginPassword).commit();
    }

    /**
     * Replaces only the stored password and leaves the remembered login value as it is.
     */
    public void saveRememberLoginPassword(String loginPassword) {
        rememberEditorLogin.putString("loginPassword",loginPassword).commit();
    }

    public String getRememberLoginValue() {
        return rememberLoginPreferences.getString("loginValue", null);
    }

    public String getRememberLoginPassword() {
        return rememberLoginPreferences.getString("loginPassword", null);
    }

    public void saveFCMToken(String fcmToken) {
        firebasePreferencesEditor.putString("fcmtoken",fcmToken).commit();
    }

    public void saveLanguagePreferences(String language) {
        languagePreferencesEditor.putString("language",language).commit();
    }

    public String getPreferedLanguage() {
        return languagePreferences.getString("language", null);
    }

    public void saveServicePreference(String service) {
        chooseServiceEditor.putString("Service Type",service).commit();
    }

    public String getServicePreference() {
        return chooseServicePreferences.getString("Service Type", null);
    }

    public String getFCMToken() {
        return firebasePreferences.getString("fcmtoken",null);
    }

    /**
     * A null userId is how other code detects that no customer is logged in, as the messaging
     * service does when it picks the notification target.
     */
    public String getUserIdLoginValue() {
        return customerloginPreferences.getString("userId", null);
    }

    public String getNameLoginValue() {
        return customerloginPreferences.getString("name", null);
    }

    public String getEmailLoginValue() {
        return customerloginPreferences.getString("email", null);
    }

    public String getContactLoginValue() {
        return customerloginPreferences.getString("contact", null);
    }

    public String getAccesstokenLoginValue(){
        return customerloginPreferences.getString("AccessToken", null);
    }

    public boolean logoutFunction() {
        // Clears only the customer login file; the remembered login, FCM token, language and
        // service choice survive logout.
        customerEditorLogin.clear().commit();
        boolean isLocalLoginCached = false;
        // Returns true when no userId remains after the clear, and false otherwise.
        if(getUserIdLoginValue() == null) {
            isLocalLoginCached = true;
        } else {
            isLocalLoginCached = false;
        }

        return isLocalLoginCached;
    }
}
