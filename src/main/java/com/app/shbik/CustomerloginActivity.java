/*
 * Login screen for seekers. It receives an optional booking model and a redirectto screen name
 * from its intent, and prefills remembered credentials. It posts email, password, FCM token and
 * language. On a "TRUE" reply it copies the user's details into AppData, saves login and remember
 * preferences, and opens the screen named by redirectto, passing the booking model where that
 * screen needs it. The forgot-password and register buttons forward the same two extras, so those
 * screens can carry the same flow on.
 */
package com.app.shbik;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerloginActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener {
    String email, password;
    EditText et_emaillogin;
    AppCompatEditText et_passwordlogin;
    ImageView iv_cancellogin, iv_submitlogin;
    Button btn_forgotpassword, btn_register;
    KProgressHUD kpDialog;
    JSONFunctions jfns;
    SettingSharedPreferences ssp;
    /**
     * Taken from the starting intent and passed on as it is to the forgot-password, register and
     * destination screens. Callers such as BookhistoryActivity pass null here.
     */
    BookAServiceModel bookAServiceModel;
    /**
     * Screen name compared exactly in getSeekerloginResponse to choose where to go after login.
     */
    String redirectto;
    private final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 100;
    /**
     * Request number for the login call, matched in getJSONResponseResult.
     */
    private final int SEEKERLOGIN_URL_NO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlogin);
        bookAServiceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(), "BookAServiceModel");
        redirectto = (String) IntentController.receiveIntent(getIntent(), "redirectto");
        proceed();
    }

    private void proceed() {
        et_emaillogin = (EditText) findViewById(R.id.et_emaillogin);
        et_passwordlogin = (AppCompatEditText) findViewById(R.id.et_passwordlogin);
        iv_cancellogin = (ImageView) findViewById(R.id.iv_cancellogin);
        iv_submitlogin = (ImageView) findViewById(R.id.iv_submitlogin);
        btn_forgotpassword = (Button) findViewById(R.id.btn_forgotpassword);
        btn_register = (Button) findViewById(R.id.btn_register);
        ssp = new SettingSharedPreferences(this);
        jfns = new JSONFunctions(this);

        // Prefilled only when both a remembered email and password exist; a single one is ignored.
        if(ssp.getRememberLoginValue()!=null && ssp.getRememberLoginPassword()!=null){
            et_emaillogin.setText(ssp.getRememberLoginValue());
            et_passwordlogin.setText(ssp.getRememberLoginPassword());
        }

        kpDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setLabel(getString(R.string.please_wait)).setDimAmount(0.5f);
        // Clears only the two fields; saved preferences are untouched.
        iv_cancellogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_emaillogin.setText("");
                et_passwordlogin.setText("");
            }
        });
        iv_submitlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = et_emaillogin.getText().toString().trim();
                password = et_passwordlogin.getText().toString().trim();
                // Trimmed first, so a field of only spaces counts as empty and the request is not
                // sent.
                if(!email.equals("") && !password.equals("")) {
                    callLoginSeekerService();
                }
                else{
                    if(email.equals(""))et_emaillogin.setError(getString(R.string.enter_email_id));
                    if(password.equals(""))et_passwordlogin.setError(getString(R.string.enter_password));
                }
            }
        });
        btn_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the booking model and redirectto so the forgot-password screen can keep
                // the same destination.
                IntentController.sendIntent(CustomerloginActivity.this, ForgotpasswordActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel",bookAServiceModel).put("redirectto",redirectto));
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentController.sendIntent(CustomerloginActivity.this, CustomerregistrationActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel",bookAServiceModel).put("redirectto",redirectto));
            }
        });
    }

    private void callLoginSeekerService() {
        if (JSONFunctions.isInternetOn(this)) {
            String LoginSeekerUrl = AppData.commonUrl + "LoginSeeker";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("Email", email);
            hm.put("password", password);
            // The FCM token from preferences is sent as DeviceId.
            hm.put("DeviceId", ssp.getFCMToken());
            if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                hm.put("Lang", "eng");
            } else {
                hm.put("Lang", "arb");
            }
            kpDialog.show();
            jfns.makeHttpRequest(LoginSeekerUrl, "POST", hm, false, SEEKERLOGIN_URL_NO);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // The HUD is hidden before dispatch for any response number.
        if (kpDialog.isShowing()) {
            kpDialog.dismiss();
        }
        switch (url_no) {
            case SEEKERLOGIN_URL_NO:
                getSeekerloginResponse(result);
                break;
        }
    }

    /**
     * A null response is ignored. Unlike the other parsers, this one does not print the response
     * body.
     */
    private void getSeekerloginResponse(String response) {
        System.out.println("Inside getSeekerloginResponse method");
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                if(jobj.getString("result").equals("TRUE")){
                    // Only the first element of LoginValue is used. An empty array or a missing
                    // key throws JSONException, which is caught and printed, and the user stays on
                    // this screen.
                    JSONObject obj = jobj.getJSONArray("LoginValue").getJSONObject(0);
                    AppData.userId = obj.getString("UserId");
                    AppData.name = obj.getString("FName");
                    AppData.contact = obj.getString("Contact");
                    AppData.email = obj.getString("EmailId");
                    // All five AppData fields are set before saveLoginPreferences, which takes no
                    // arguments and runs only after them.
                    AppData.AccessToken = obj.getString("AccessToken");
                    //save in shared preferences after successful login
                    ssp.saveLoginPreferences();
                    //save in shared preferences after successful REMEMBER login
                    ssp.saveRememberLoginPreferences(email,password);
                    //after login, redirect to the screen given in redirectto
                    if(redirectto.equals("BookhistoryActivity")) {
                        // Only five exact names are handled. Any other redirectto value leaves the
                        // user here with no message. This screen is not finished on any branch.
                        IntentController.sendIntent(this,BookhistoryActivity.class);
                    }
                    else if(redirectto.equals("HomeActivity")) {
                        IntentController.sendIntent(this,HomeActivity.class);
                    }
                    else if(redirectto.equals("ProviderpackagelistActivity")) {
                        IntentController.sendIntent(this,ProviderpackagelistActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel",bookAServiceModel));
                    }
                    else if(redirectto.equals("ProviderpackageslotActivity")){
                        IntentController.sendIntent(this,ProviderpackageslotActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel",bookAServiceModel));
                    }
                    else if(redirectto.equals("ServiceproviderActivity")) {
                        // This destination receives the model under the key "Book_A_Service", not
                        // "BookAServiceModel" as the others do.
                        IntentController.sendIntent(this,ServiceproviderActivity.class, new IntentController.CustomHashMap().put("Book_A_Service",bookAServiceModel));
                    }
                }
                else{
                    // Any result other than "TRUE" shows the same fixed wrong-credential text; the
                    // server's reply is not shown.
                    Toast.makeText(this, getString(R.string.wrong_credential),Toast.LENGTH_LONG).show();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
