/*
 * Lets a signed-in user change their password. The three fields are first checked on the device
 * against the remembered login password, a match between new and confirm, and a length and
 * character pattern. Only then is the new password posted with the user id and access token. On a
 * "TRUE" result the new password becomes the remembered one, and the screen closes once the user
 * accepts the server's message.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.others.AppData;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener{
    EditText et_changeoldpassword, et_changenewpassword, et_changeconfirmpassword;
    Button btn_changepassword;
    SettingSharedPreferences ssp;
    JSONFunctions jfns;
    KProgressHUD kpDialog;
    /**
     * Holds the trimmed input of the last click. newPass is read again when the response arrives,
     * to save it as the remembered password.
     */
    String oldPass, newPass, confirmPass;
    /**
     * Request number sent with the change-password call and matched in getJSONResponseResult.
     */
    private final int SEEKERCHANGEPASSWORD_URL_NO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        ssp = new SettingSharedPreferences(this);
        jfns = new JSONFunctions(this);
        kpDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setLabel(getString(R.string.please_wait)).setDimAmount(0.5f);
        et_changeoldpassword = (EditText) findViewById(R.id.et_changeoldpassword);
        et_changenewpassword = (EditText) findViewById(R.id.et_changenewpassword);
        et_changeconfirmpassword = (EditText) findViewById(R.id.et_changeconfirmpassword);
        btn_changepassword = (Button) findViewById(R.id.btn_changepassword);

        btn_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPass = et_changeoldpassword.getText().toString().trim();
                newPass = et_changenewpassword.getText().toString().trim();
                confirmPass = et_changeconfirmpassword.getText().toString().trim();
                // Values are trimmed first, so a field of only spaces counts as empty.
                if(!oldPass.equals("") && !newPass.equals("") && !confirmPass.equals("")) {
                    // The old password is checked only against the password remembered from login,
                    // and is never sent to the server. If none is remembered, equals(null) is
                    // false and the old-password error is shown.
                    if(oldPass.equals(ssp.getRememberLoginPassword()) && newPass.equals(confirmPass)) {
                        // Six or more characters, each an ASCII letter, a digit or a non-word
                        // character. "abc12" fails on length, "ab#123" passes, and "abc_12" fails
                        // because underscore is a word character outside A-Za-z0-9.
                        String regex = "^[A-Za-z0-9\\W]{6,}$";

                        //Validate the password provided with proper regex
                        boolean bpassword = validate(newPass,regex);
                        if(bpassword){
                            callSeekerchangepasswordService();
                        }
                        else{
                            // On a pattern failure both new-password fields are flagged and
                            // cleared; the old password is kept.
                            et_changenewpassword.setError(getString(R.string.password_should_be_six_digit_long));
                            et_changeconfirmpassword.setError(getString(R.string.password_should_be_six_digit_long));
                            et_changenewpassword.setText("");
                            et_changeconfirmpassword.setText("");
                        }
                    }
                    else{
                        // The two checks are independent, so a wrong old password and a mismatch
                        // can both be flagged from one click.
                        if(!oldPass.equals(ssp.getRememberLoginPassword())){
                            et_changeoldpassword.setError(getString(R.string.oldpass_not_proper));
                        }
                        if(!newPass.equals(confirmPass)) {
                            et_changenewpassword.setError(getString(R.string.password_mismatch));
                            et_changeconfirmpassword.setError(getString(R.string.password_mismatch));
                            et_changenewpassword.setText("");
                            et_changeconfirmpassword.setText("");
                        }
                    }
                }
                else{
                    // Each empty field gets its own error, so two or three can be marked at once.
                    if(oldPass.equals(""))et_changeoldpassword.setError(getString(R.string.cap_enter_old_password));
                    if(newPass.equals(""))et_changenewpassword.setError(getString(R.string.cap_enter_new_password));
                    if(confirmPass.equals(""))et_changeconfirmpassword.setError(getString(R.string.confirm_password));
                }
            }
        });
    }

    /**
     * There is no login check here. Whatever user id and token are in preferences are sent, and
     * with no connection only a toast is shown.
     */
    private void callSeekerchangepasswordService() {
        if (JSONFunctions.isInternetOn(this)) {
            String SeekerChangePasswordUrl = AppData.commonUrl + "SeekerChangePassword";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("SeekerId", ssp.getUserIdLoginValue());
            hm.put("AccessToken", ssp.getAccesstokenLoginValue());
            hm.put("Password", newPass);
            if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                hm.put("Lang", "eng");
            } else {
                hm.put("Lang", "arb");
            }
            kpDialog.show();
            jfns.makeHttpRequest(SeekerChangePasswordUrl, "POST", hm, false, SEEKERCHANGEPASSWORD_URL_NO);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * matches() must cover the whole string, and the pattern is compiled again on every call.
     */
    public boolean validate(final String commonString, String regex) {

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(commonString);
        boolean check = matcher.matches();
        return check;

    }

    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // The HUD is hidden before dispatch, whatever the response number.
        if (kpDialog.isShowing()) {
            kpDialog.dismiss();
        }
        switch (url_no) {
            case SEEKERCHANGEPASSWORD_URL_NO:
                getSeekerchangepasswordResponse(result);
                break;
        }
    }

    /**
     * Both "result" and "message" are read before branching, so a reply without "message" throws
     * and ends in the catch with nothing shown, even on success. A null response is ignored.
     */
    private void getSeekerchangepasswordResponse(String response) {
        System.out.println("Inside getSeekerchangepasswordResponse method:" + response);
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                String message = jobj.getString("message");
                if (result.equals("TRUE")) {
                    // Kept equal to the server's new password, so the next old-password check and
                    // the login prefill use it.
                    ssp.saveRememberLoginPassword(newPass);
                    new AlertDialog.Builder(ChangepasswordActivity.this).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The screen closes only when OK is tapped, not when the dialog is
                            // shown.
                            finish();
                        }
                    }).create().show();
                }
                else{
                    // On failure the server's own message is shown and all three fields keep their
                    // text.
                    Toast.makeText(ChangepasswordActivity.this, message,Toast.LENGTH_LONG).show();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
