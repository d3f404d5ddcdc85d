/*
 * Shows the signed-in user's booked package history in a list, with a bottom bar for home,
 * profile, this screen again, and login or logout. onCreate wires the views and listeners, then
 * posts the history request at once. The reply comes back through getJSONResponseResult, which
 * hides the progress HUD and hands the text to the parser. The parser builds one
 * BookedpackagehistoryModel per package and binds them to lv_bookhistory through
 * BookhistoryAdapter. redirectToPaymentPage is the public way to open the payment screen for one
 * chosen booking.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.adapters.BookhistoryAdapter;
import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookedpackagehistoryModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookhistoryActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener{
    KProgressHUD kpDialog;
    JSONFunctions jfns;
    SettingSharedPreferences ssp;
    /**
     * Request number passed as the last argument of makeHttpRequest and matched by the switch in
     * getJSONResponseResult; it is the only request this screen sends.
     */
    private final int BOOKEDPACKAGEHISTORY_URL_NO = 1;
    LinearLayout ll_home, ll_profile, ll_mybookings, ll_logout;
    TextView tv_logout;
    ListView lv_bookhistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookhistory);
        jfns = new JSONFunctions(this);
        // Built once and reused: shown just before the request and dismissed when a response
        // arrives.
        kpDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setLabel(getString(R.string.please_wait)).setDimAmount(0.5f);
        ssp = new SettingSharedPreferences(this);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        ll_mybookings = (LinearLayout) findViewById(R.id.ll_mybookings);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

        // A null user id counts as logged out, so the logout entry is relabelled to offer login;
        // otherwise it keeps its layout text.
        if(ssp.getUserIdLoginValue()==null){
            tv_logout.setText(getString(R.string.login));
        }

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentController.sendIntent(BookhistoryActivity.this, HomeActivity.class);
            }
        });

        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ssp.getUserIdLoginValue()!=null) {
                    // The profile screen is opened only when logged in, with no service model and
                    // this screen's name under redirectto.
                    IntentController.sendIntent(BookhistoryActivity.this, ShowprofileActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel",null).put("redirectto","BookhistoryActivity"));
                }
                else {
                    Toast.makeText(BookhistoryActivity.this, getString(R.string.login_first),Toast.LENGTH_LONG).show();
                }
            }
        });

        ll_mybookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of this same screen, whose onCreate requests the history
                // again.
                IntentController.sendIntent(BookhistoryActivity.this, BookhistoryActivity.class);
            }
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ssp.getUserIdLoginValue()!=null) {
                    // Logged in: the user must confirm first. The label turns to login only if
                    // logoutFunction returns true, and the loaded list stays on screen.
                    new AlertDialog.Builder(BookhistoryActivity.this).setMessage(getString(R.string.are_you_sure)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //remove saved preferences for logged in user
                            if(ssp.logoutFunction()){
                                Toast.makeText(BookhistoryActivity.this, getString(R.string.logged_out),Toast.LENGTH_LONG).show();
                                tv_logout.setText(getString(R.string.login));
                            }
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
                else{
                    // Logged out: the entry works as login. CustomerloginActivity matches
                    // "BookhistoryActivity" in redirectto and comes back here after a successful
                    // login.
                    IntentController.sendIntent(BookhistoryActivity.this, CustomerloginActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel",null).put("redirectto","BookhistoryActivity"));
                }
            }
        });
        lv_bookhistory = (ListView) findViewById(R.id.lv_bookhistory);
        // Sent only after lv_bookhistory is looked up, because the response handler sets its
        // adapter.
        callBookedPackageHistoryService();
    }

    /**
     * The request needs both a network connection and a saved access token. If either is missing,
     * a toast is shown, and neither the HUD nor any request starts.
     */
    private void callBookedPackageHistoryService() {
        if (JSONFunctions.isInternetOn(this)) {
            if(ssp.getAccesstokenLoginValue()!=null) {
                String BookedPackageHistoryUrl = AppData.commonUrl + "BookedPackageHistory";
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("SeekerId", ssp.getUserIdLoginValue());
                hm.put("AccessToken", ssp.getAccesstokenLoginValue());
                // Any preferred language other than the English string, including Arabic, is sent
                // as "arb".
                if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                    hm.put("Lang", "eng");
                } else {
                    hm.put("Lang", "arb");
                }
                kpDialog.show();
                jfns.makeHttpRequest(BookedPackageHistoryUrl, "POST", hm, false, BOOKEDPACKAGEHISTORY_URL_NO);
            }
            else{
                Toast.makeText(this,getString(R.string.not_logged_in),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // The guard skips the dismiss when the HUD is not showing.
        if (kpDialog.isShowing()) {
            kpDialog.dismiss();
        }
        // Response numbers other than the history request fall through and do nothing beyond
        // hiding the HUD.
        switch (url_no) {
            case BOOKEDPACKAGEHISTORY_URL_NO:
                getBookedpackagehistoryResponse(result);
                break;
        }
    }

    /**
     * A null response, or a "result" other than "TRUE", leaves the list as it was. If any package
     * lacks one of the twelve keys, getString throws JSONException, which is caught and printed.
     * The models built so far are then dropped and no adapter is set.
     */
    private void getBookedpackagehistoryResponse(String response) {
        System.out.println("Inside getBookedpackagehistoryResponse method:" + response);
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getString("result").equals("TRUE")) {
                    JSONArray packageArray = jobj.getJSONArray("PackageList");
                    ArrayList<BookedpackagehistoryModel> packageList = new ArrayList<BookedpackagehistoryModel>();
                    // Keeps server order: a PackageList of three objects gives three models, in
                    // indexes 0 to 2.
                    for(int i=0; i<packageArray.length(); i++){
                        BookedpackagehistoryModel model = new BookedpackagehistoryModel();
                        JSONObject obj = packageArray.getJSONObject(i);
                        model.setAddress(obj.getString("Address"));
                        model.setServiceRequestId(obj.getString("ServiceRequestId"));
                        model.setPackageId(obj.getString("PackageId"));
                        model.setPrice(obj.getString("Price"));
                        model.setPackageName(obj.getString("PackageName"));
                        model.setSeekerId(obj.getString("SeekerId"));
                        model.setProviderId(obj.getString("ProviderId"));
                        model.setProviderName(obj.getString("ProviderName"));
                        model.setProviderImage(obj.getString("ProviderImage"));
                        model.setRequestStatus(obj.getString("RequestStatus"));
                        model.setServiceRequiredDate(obj.getString("ServiceRequiredDate"));
                        model.setPackageTime(obj.getString("PackageTime"));
                        packageList.add(model);
                    }
                    // Each success replaces the adapter wholesale; an empty PackageList shows an
                    // empty list.
                    BookhistoryAdapter adapter = new BookhistoryAdapter(BookhistoryActivity.this,packageList);
                    lv_bookhistory.setAdapter(adapter);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Passes the booking under the key "BookedpackagehistoryModel" for PaymentpageActivity to
     * read.
     */
    public void redirectToPaymentPage(BookedpackagehistoryModel bookedpackagehistoryModel) {

        IntentController.sendIntent(this,PaymentpageActivity.class, new IntentController.CustomHashMap().put("BookedpackagehistoryModel",bookedpackagehistoryModel));
    }
}
