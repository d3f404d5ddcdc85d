/*
 * Runs a customer sign-up screen. Tapping the submit image reads five text fields and checks that
 * each is filled. It then checks the email, mobile number and password against patterns and that
 * both passwords agree, and only then posts them to the SeekerRegistration endpoint. JSONFunctions
 * sends the request and reports back through getJSONResponseResult, tagged with the request number
 * given here, so the callback can route the reply text to getRegistrationResponse. The
 * BookAServiceModel and redirectto values taken from the launching intent are held unchanged and
 * passed on to the login screen after a successful registration.
 */
package com.app.shbik;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerregistrationActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener {

    /**
     * Tag passed with the registration request and matched in getJSONResponseResult to pick the
     * handler for the reply.
     */
    private final int REGISTRATION_URL_NO=1;
    /**
     * Refilled from the text fields on each submit tap and read later by
     * callSeekerRegistrationService, so the request always carries the values from the latest tap.
     */
    String name,emailid,mobileno,password,confirmpassword,redirectto;
    ImageView iv_submitregister;
    EditText et_registername,et_registeremailid,et_registermobileno,et_registerpassword,et_confirmregisterpassword;
    JSONFunctions jfns;
    KProgressHUD kpDialog;
    BookAServiceModel bookAServiceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerregistration);

        // Built once and shown only while a request is in flight; getJSONResponseResult dismisses
        // it when a reply arrives.
        kpDialog = KProgressHUD.create(CustomerregistrationActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDimAmount(0.5f);

        jfns = new JSONFunctions(CustomerregistrationActivity.this);

        // Held only to be handed on to the login screen after a successful registration; nothing
        // else in this class reads them.
        bookAServiceModel = (BookAServiceModel) IntentController.receiveIntent(
                getIntent(), "BookAServiceModel");
        redirectto=(String)IntentController.receiveIntent(getIntent(),"redirectto");

        et_registername=(EditText)findViewById(R.id.et_registername);
        et_registeremailid=(EditText)findViewById(R.id.et_registeremailid);
        et_registermobileno=(EditText)findViewById(R.id.et_registermobileno);
        et_registerpassword=(EditText)findViewById(R.id.et_registerpassword);
        et_confirmregisterpassword=(EditText)findViewById(R.id.et_confirmregisterpassword);

        iv_submitregister=(ImageView)findViewById(R.id.iv_submitregister);
        iv_submitregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every input is trimmed, so a field holding only spaces counts as empty and
                // surrounding spaces never reach the pattern checks or the server.
                name=et_registername.getText().toString().trim();
                emailid=et_registeremailid.getText().toString().trim();
                mobileno=et_registermobileno.getText().toString().trim();
                password=et_registerpassword.getText().toString().trim();
                confirmpassword=et_confirmregisterpassword.getText().toString().trim();

                // When any field is empty, only the empty ones get an error and no pattern checks
                // run, so a bad email beside an empty name is not flagged until the name is
                // filled.
                if (name.equals("") || emailid.equals("") || mobileno.equals("") || password.equals("") || confirmpassword.equals("")) {
                    if (name.equals("")) {
                        et_registername.setError(getString(R.string.enter_your_name));
                    }
                    if (emailid.equals("")) {
                        et_registeremailid.setError(getString(R.string.enter_your_email_id));
                    }
                    if (mobileno.equals("")) {
                        et_registermobileno.setError(getString(R.string.enter_your_mobile_no));
                    }
                    if (password.equals("")) {
                        et_registerpassword.setError(getString(R.string.enter_password));
                    }
                    if (confirmpassword.equals("")) {
                        et_confirmregisterpassword.setError(getString(R.string.confirm_password));
                    }
                }
                else {
                    String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                    boolean bemail=validate(emailid,regex);

                    // Ten digits, optionally led by "+" or "00", a one-to-three-digit code and one
                    // space or dash: "0501234567" and "+966 5012345678" pass, "12345" fails.
                    regex="^((\\+|00)\\d{1,3}[\\s-]?)?\\d{10}$";
                    boolean bphoneno=validate(mobileno,regex);

                    // At least six characters, each a letter, a digit or a non-word character; an
                    // underscore is none of these, so "abc_12" fails although it is six long.
                    regex="^[A-Za-z0-9\\W]{6,}$";
                    boolean bpassword=validate(password,regex);

                    if(bemail && bphoneno && bpassword){
                        // Passwords are compared only after all three patterns pass, so a mismatch
                        // message never appears together with a pattern error.
                        if (password.equals(confirmpassword)) {
                            callSeekerRegistrationService();
                        } else {
                            et_registerpassword.setError(getString(R.string.password_confirmpassword));
                            et_confirmregisterpassword.setError(getString(R.string.password_confirmpassword));
                            // Both password fields are cleared so the user retypes the pair.
                            et_registerpassword.setText("");
                            et_confirmregisterpassword.setText("");
                        }
                    }
                    else{
                        // Each failing field gets its own error and is emptied, while fields that
                        // passed keep their text.
                        if(!bemail){
                            et_registeremailid.setError(getString(R.string.enter_valid_email_id));
                            et_registeremailid.setText("");
                        }
                        if(!bphoneno){
                            et_registermobileno.setError(getString(R.string.enter_ten_digit_mobile_no));
                            et_registermobileno.setText("");
                        }
                        if(!bpassword){
                            et_registerpassword.setError(getString(R.string.enter_atleast_six_digit_password));
                            et_registerpassword.setText("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just a part
     * of it.
     */
    public boolean validate(String commonString, String regex){
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(commonString);
        boolean check=matcher.matches();
        return check;
    }

    private void callSeekerRegistrationService() {
        // With no connection the user sees a toast, no dialog is shown and no request is sent.
        if (JSONFunctions.isInternetOn(CustomerregistrationActivity.this)) {
            String SeekerRegistrationUrl = AppData.commonUrl + "SeekerRegistration";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("FName", name);
            hm.put("Email", emailid);
            hm.put("Mobile", mobileno);
            hm.put("Password", password);
            // Any preferred language other than the English string sends "arb".
            if(ssp.getPreferedLanguage().equals(getString(R.string.english))){
                hm.put("Lang", "eng");
            }
            else{
                hm.put("Lang", "arb");
            }
            // Shown before the request starts so it is already up when the reply callback
            // dismisses it.
            kpDialog.show();
            jfns.makeHttpRequest(SeekerRegistrationUrl, "POST", hm, false, REGISTRATION_URL_NO);
        } else {
            Toast.makeText(CustomerregistrationActivity.this, (getString(R.string.no_internet)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // Dismissed for every reply, including a null one, before the reply is routed.
        if (kpDialog.isShowing()) {
            kpDialog.dismiss();
        }
        // Replies tagged with any other request number are ignored.
        switch (url_no) {
            case REGISTRATION_URL_NO:
                getRegistrationResponse(result);
                break;
        }
    }

    private void getRegistrationResponse(String response) {
        System.out.println("Inside getRegistrationResponse method:" + response);
        // Only a result of exactly "TRUE" moves on to login. Any other result (its message is
        // shown), a null response, or a missing "result" or "message" key leaves the user on this
        // screen.
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                String message = jobj.getString("message");
                if (result.equals("TRUE")) {
                    Toast.makeText(CustomerregistrationActivity.this,message,Toast.LENGTH_LONG).show();
                    // The model and redirect target received at start are forwarded so the login
                    // screen gets the same values this screen was opened with.
                    IntentController.sendIntent(CustomerregistrationActivity.this,
                            CustomerloginActivity.class,
                            new IntentController.CustomHashMap()
                                    .put("BookAServiceModel", bookAServiceModel)
                                    .put("redirectto", redirectto));

                }
                else{
                    Toast.makeText(CustomerregistrationActivity.this,message,Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException ex) {
                // A malformed reply is only logged; the dialog is already gone and no message is
                // shown.
                ex.printStackTrace();
            }
        }
    }
}
