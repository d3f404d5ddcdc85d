/*
 * Runs a forgot-password screen. A tap on the submit button trims the entered email and ignores
 * the tap when the field is empty. Otherwise it checks the email against a pattern before posting
 * it, with a language code, to the ForgotPasswordSeeker endpoint. JSONFunctions returns the reply
 * through getJSONResponseResult, tagged with this class's request number, which dismisses the
 * progress dialog and hands the text to getForgotpasswordseekerResponse. On a "TRUE" result the
 * server's message appears in a dialog whose button opens the login screen with the
 * BookAServiceModel and redirectto received at launch; any other result is shown as a toast.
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
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotpasswordActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener {

    String email,redirectto;
    EditText et_forgotpasswordemailid;
    Button btn_submitforgotpassword;
    JSONFunctions jfns;
    /**
     * Tag sent with the request and matched in getJSONResponseResult to route the reply.
     */
    private final int FORGOTPASSWORDSEEKER_URL_NO=1;
    KProgressHUD kpDialog;
    BookAServiceModel bookAServiceModel;
    /**
     * Read only to choose the language code sent with the request.
     */
    SettingSharedPreferences ssp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        // Kept only to pass on to the login screen once the reset request succeeds.
        bookAServiceModel = (BookAServiceModel) IntentController.receiveIntent(
                getIntent(), "BookAServiceModel");
        redirectto=(String)IntentController.receiveIntent(getIntent(),"redirectto");
        ssp=new SettingSharedPreferences(ForgotpasswordActivity.this);

        et_forgotpasswordemailid=(EditText)findViewById(R.id.et_forgotpasswordemailid);
        btn_submitforgotpassword=(Button)findViewById(R.id.btn_submitforgotpassword);
        jfns = new JSONFunctions(ForgotpasswordActivity.this);
        kpDialog = KProgressHUD.create(ForgotpasswordActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDimAmount(0.5f);

        btn_submitforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = et_forgotpasswordemailid.getText().toString().trim();
                // An empty entry does nothing at all: no error is set and no request is sent.
                if(!email.equals("")){
                    String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                    boolean bemail=validate(email,regex);
                    if (bemail) {
                        callForgotpasswordseekerService();
                    }
                    else{
                        // An invalid address is left in the field, so the user can correct it in
                        // place.
                        et_forgotpasswordemailid.setError(getString(R.string.enter_valid_email_id));
                    }
                }
            }
        });
    }

    private void callForgotpasswordseekerService(){
        // Without a connection only a toast is shown and the progress dialog stays hidden.
        if (JSONFunctions.isInternetOn(ForgotpasswordActivity.this)) {
            String ForgotPasswordSeekerUrl = AppData.commonUrl + "ForgotPasswordSeeker";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("EmailId", email);
            // Any preferred language other than the English string is sent as "arb".
            if(ssp.getPreferedLanguage().equals(getString(R.string.english))){
                hm.put("Lang", "eng");
            }
            else{
                hm.put("Lang", "arb");
            }
            kpDialog.show();
            jfns.makeHttpRequest(ForgotPasswordSeekerUrl, "POST", hm, false, FORGOTPASSWORDSEEKER_URL_NO);
        } else {
            Toast.makeText(ForgotpasswordActivity.this, (getString(R.string.no_internet)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires a full-string match; the pattern is recompiled on each call.
     */
    public boolean validate(String commonString, String regex){
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(commonString);
        boolean check=matcher.matches();
        return check;
    }

    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // Dismissed on every reply before routing, so the dialog closes even when the reply is
        // null or cannot be parsed.
        if (kpDialog.isShowing()) {
            kpDialog.dismiss();
        }
        switch (url_no) {
            case FORGOTPASSWORDSEEKER_URL_NO:
                getForgotpasswordseekerResponse(result);
                break;
        }
    }

    private void getForgotpasswordseekerResponse(String response) {
        System.out.println("Inside getForgotpasswordseekerResponse method:" + response);
        // A null reply is dropped silently, leaving the user on this screen.
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                // The message key here is "Message" with a capital M, while the registration reply
                // uses "message"; if either key is missing, getString throws and the catch below
                // only logs it.
                String message = jobj.getString("Message");
                if (result.equals("TRUE")) {
                    // The login screen opens only when the user taps the dialog button, not as
                    // soon as the reply arrives.
                    new AlertDialog.Builder(ForgotpasswordActivity.this)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IntentController.sendIntent(ForgotpasswordActivity.this,
                                            CustomerloginActivity.class,
                                            new IntentController.CustomHashMap()
                                                    .put("BookAServiceModel", bookAServiceModel)
                                                    .put("redirectto", redirectto));
                                }
                            })
                            .create()
                            .show();
                }
                else{
                    Toast.makeText(ForgotpasswordActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException ex) {
                // Parse failures are only logged; no message reaches the user.
                ex.printStackTrace();
            }
        }
    }
}
