/*
 * Shows the logged-in seeker's profile, lets them edit the name and mobile number, and after a
 * successful save moves on to the screen named by "redirectto". onCreate reads the booking model
 * and redirect name from the intent, builds the views, progress HUD, JSONFunctions and
 * preferences, then requests the profile. Both POST requests report back through
 * getJSONResponseResult, and their request codes choose the parser. The profile parser stores the
 * returned fields, picks view or edit mode and wires the save button. The menu flips isEdit and
 * redraws, and edit mode refills the fields from preferences.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowprofileActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener {
    TextView tv_showeditprofile, tv_profilename, tv_profilemobileno;
    EditText et_profilename, et_profilemobileno;
    Button btn_editprofile;
    SettingSharedPreferences ssp;
    /**
     * false gives the read-only text views and true gives the editable fields with the save
     * button; only the menu changes it.
     */
    boolean isEdit = false;
    KProgressHUD kpDialog;
    String profileName, profilemobileNo;
    JSONFunctions jfns;
    BookAServiceModel bookAServiceModel;
    /**
     * Request codes go to makeHttpRequest and come back as url_no, so one callback can tell the
     * profile fetch from the update.
     */
    private final int SEEKERPROFILE_URL_NO = 1;
    private final int SEEKERUPDATEPROFILE_URL_NO = 2;
    /**
     * Screen name to open after a successful update; getSeekerupdateprofileResponse matches it
     * against fixed names.
     */
    String redirectto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showprofile);

        /* using IntentController to receive intent data from the previous Activity */
        bookAServiceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(), "BookAServiceModel");
        redirectto = (String) IntentController.receiveIntent(getIntent(), "redirectto");


        tv_showeditprofile = (TextView) findViewById(R.id.tv_showeditprofile);
        tv_profilename = (TextView) findViewById(R.id.tv_profilename);
        tv_profilemobileno = (TextView) findViewById(R.id.tv_profilemobileno);
        et_profilename = (EditText) findViewById(R.id.et_profilename);
        et_profilemobileno = (EditText) findViewById(R.id.et_profilemobileno);
        btn_editprofile = (Button) findViewById(R.id.btn_editprofile);

        // One HUD serves both requests. It is shown just before each request and dismissed when
        // any response arrives.
        kpDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDimAmount(0.5f);

        jfns = new JSONFunctions(this);
        ssp = new SettingSharedPreferences(this);

        // The views are filled only when this request's response comes back; offline, just the
        // toast appears and the layout keeps its inflated state.
        callSeekerprofileService();
    }

    private void callSeekerprofileService() {
        if (JSONFunctions.isInternetOn(this)) {
            String seekerprofileUrl = AppData.commonUrl + "SeekerProfile";
            HashMap<String, String> hm = new HashMap<String, String>();

            hm.put("SeekerId", ssp.getUserIdLoginValue());
            hm.put("AccessToken", ssp.getAccesstokenLoginValue());

            /* The Lang parameter follows the selected language */
            if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                hm.put("Lang", "eng");
            } else {
                hm.put("Lang", "arb");
            }
            kpDialog.show();
            jfns.makeHttpRequest(seekerprofileUrl, "POST", hm, false, SEEKERPROFILE_URL_NO);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // The HUD is dismissed before dispatch whichever request finished; a url_no other than the
        // two codes is ignored.
        if (kpDialog.isShowing()) {
            kpDialog.dismiss();
        }
        switch (url_no) {
            case SEEKERPROFILE_URL_NO:
                getSeekerprofileResponse(result);
                break;
            case SEEKERUPDATEPROFILE_URL_NO:
                getSeekerupdateprofileResponse(result);
                break;
        }
    }

    private void editOrShowprofiledecider() {
        if (!isEdit) {
            showProfile();
        } else {
            editProfile();
        }
    }

    private void getSeekerupdateprofileResponse(String response) {
        System.out.println("Inside getSeekerupdateprofileResponse method:" + response);
        // A null result does nothing beyond the dismissed HUD.
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                String message = jobj.getString("message");
                // "result" must equal "TRUE" exactly, case included. Any other value shows the
                // server's "message" as a toast, and the user stays here.
                if (result.equals("TRUE")) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(ShowprofileActivity.this)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Screens that need the booking get it under
                                    // "BookAServiceModel", except ServiceproviderActivity, which
                                    // reads "Book_A_Service" in onConnected. A name that matches
                                    // none of these just closes the dialog.
                                    if (redirectto.equals("BookhistoryActivity")){
                                        IntentController.sendIntent(ShowprofileActivity.this, BookhistoryActivity.class);
                                    }else if (redirectto.equals("HomeActivity")){
                                        IntentController.sendIntent(ShowprofileActivity.this, HomeActivity.class);
                                    }else if (redirectto.equals("ProviderpackagelistActivity")){
                                        IntentController.sendIntent(ShowprofileActivity.this, ProviderpackagelistActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel", bookAServiceModel));
                                    }else if (redirectto.equals("ProviderpackageslotActivity")){
                                        IntentController.sendIntent(ShowprofileActivity.this, ProviderpackageslotActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel", bookAServiceModel));
                                    }else if (redirectto.equals("ServiceproviderActivity")){
                                        IntentController.sendIntent(ShowprofileActivity.this, ServiceproviderActivity.class, new IntentController.CustomHashMap().put("Book_A_Service", bookAServiceModel));
                                    }
                                }
                            });
                    adb.create().show();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void getSeekerprofileResponse(String response) {
        System.out.println("Inside getSeekerprofileResponse method:" + response);
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);

                // Only the first entry of the "Profile" array is used. Its fields are copied into
                // AppData before saveLoginPreferences, and the show/edit views later read the name
                // and contact back from ssp.
                if (jobj.getString("result").equals("TRUE")) {
                    JSONArray profilearr = jobj.getJSONArray("Profile");
                    JSONObject profileObj = profilearr.optJSONObject(0);

                    AppData.userId = profileObj.getString("UserId");
                    AppData.name = profileObj.getString("FName");
                    AppData.contact = profileObj.getString("Contact");
                    AppData.email = profileObj.getString("EmailId");
                    AppData.AccessToken = profileObj.getString("AccessToken");
                    ssp.saveLoginPreferences();
                }
                // Runs whatever "result" was, so a failed fetch still shows the values already
                // stored in preferences.
                editOrShowprofiledecider();
                // The save button is wired only once a profile response has been parsed, so it
                // does nothing before the first fetch completes.
                btn_editprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (JSONFunctions.isInternetOn(ShowprofileActivity.this)) {
                            // Input is trimmed, so a field of only spaces counts as empty.
                            profileName = et_profilename.getText().toString().trim();
                            profilemobileNo = et_profilemobileno.getText().toString().trim();

                            // Both fields are required. Otherwise each empty one gets its own
                            // error, so both are flagged when both are blank.
                            if (!profileName.equalsIgnoreCase("") && !profilemobileNo.equalsIgnoreCase("")) {
                                // Connectivity is tested a second time here, after the same test
                                // at the start of the click handler.
                                if (JSONFunctions.isInternetOn(ShowprofileActivity.this)) {
                                    String SeekerUpdateProfile = AppData.commonUrl + "SeekerUpdateProfile";
                                    HashMap<String, String> hm = new HashMap<String, String>();

                                    hm.put("SeekerId", ssp.getUserIdLoginValue());
                                    hm.put("AccessToken", ssp.getAccesstokenLoginValue());
                                    hm.put("FName", profileName);
                                    hm.put("Mobile", profilemobileNo);

                                    /* The Lang parameter follows the selected language */
                                    if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                                        hm.put("Lang", "eng");
                                    } else {
                                        hm.put("Lang", "arb");
                                    }
                                    kpDialog.show();
                                    jfns.makeHttpRequest(SeekerUpdateProfile, "POST", hm, false, SEEKERUPDATEPROFILE_URL_NO);
                                } else {
                                    Toast.makeText(ShowprofileActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (profileName.equalsIgnoreCase("")) {
                                    et_profilename.setError(getString(R.string.enter_your_name));
                                }
                                if (profilemobileNo.equalsIgnoreCase("")) {
                                    et_profilemobileno.setError(getString(R.string.enter_your_mobile_no));
                                }
                            }
                        } else {
                            Toast.makeText(ShowprofileActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Read-only mode hides the inputs and the save button and shows the stored name and contact as
     * text.
     */
    private void showProfile() {
        tv_showeditprofile.setText(getString(R.string.show_profile));

        tv_profilename.setVisibility(View.VISIBLE);
        tv_profilemobileno.setVisibility(View.VISIBLE);
        et_profilename.setVisibility(View.GONE);
        et_profilemobileno.setVisibility(View.GONE);
        btn_editprofile.setVisibility(View.GONE);

        tv_profilename.setText(ssp.getNameLoginValue());
        tv_profilemobileno.setText(ssp.getContactLoginValue());

    }

    /**
     * The edit fields are reset from preferences on every switch into edit mode, so text typed
     * earlier and not saved is lost.
     */
    private void editProfile() {
        tv_showeditprofile.setText(getString(R.string.edit_profile));

        et_profilename.setVisibility(View.VISIBLE);
        et_profilemobileno.setVisibility(View.VISIBLE);
        btn_editprofile.setVisibility(View.VISIBLE);
        tv_profilename.setVisibility(View.GONE);
        tv_profilemobileno.setVisibility(View.GONE);

        et_profilename.setText(ssp.getNameLoginValue());
        et_profilemobileno.setText(ssp.getContactLoginValue());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profilemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The item title names the next action. Entering edit mode sets it to the "hide" string,
        // and leaving sets it to "show".
        if (id == R.id.editorshow) {
            if (isEdit) {
                item.setTitle(getString(R.string.show));
                isEdit = false;
            } else {
                item.setTitle(getString(R.string.hide));
                isEdit = true;
            }
            editOrShowprofiledecider();
            return true;
        }
        if (id == R.id.changepassword) {
            IntentController.sendIntent(this, ChangepasswordActivity.class);
            return true;
        }

        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
