/*
 * Shows a booked package's provider, package, date, time and price, received as a
 * BookedpackagehistoryModel, and lets the user pay for it. The pay button posts the service
 * request id, with the stored access token, user id and a language code, to the makePayment
 * endpoint through JSONFunctions, while a progress HUD is shown. The reply comes back through
 * getJSONResponseResult, which dismisses the HUD and routes by request number to
 * getMakepaymentResponse. A TRUE result shows the server message in a dialog whose OK button opens
 * the home screen; any other result shows the message as a toast.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookedpackagehistoryModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentpageActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener{

    TextView tv_providername,tv_packagename,tv_paymentdate,tv_paymenttime,tv_totalamount;
    Button btn_paynow;

    BookedpackagehistoryModel bookedpackagehistoryModel;

    JSONFunctions jfns;
    KProgressHUD kpDialog;
    SettingSharedPreferences ssp;

    /**
     * This request number is passed with the request and comes back in getJSONResponseResult to
     * pick the handler.
     */
    private final int MAKEPAYMENT_URL_NO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentpage);

        ssp = new SettingSharedPreferences(this);

        jfns = new JSONFunctions(this);
        // The HUD is built once and reused: it is shown before each request and dismissed when a
        // reply arrives.
        kpDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDimAmount(0.5f);
        // The model arrives under the key BookedpackagehistoryModel and is dereferenced right
        // below, so the launching screen must supply it.
        bookedpackagehistoryModel = (BookedpackagehistoryModel) IntentController.receiveIntent(getIntent(),"BookedpackagehistoryModel");

        tv_providername = (TextView)findViewById(R.id.tv_providername);
        tv_packagename = (TextView)findViewById(R.id.tv_packagename);
        tv_paymentdate = (TextView)findViewById(R.id.tv_paymentdate);
        tv_paymenttime = (TextView)findViewById(R.id.tv_paymenttime);
        tv_totalamount = (TextView)findViewById(R.id.tv_totalamount);
        btn_paynow = (Button)findViewById(R.id.btn_paynow);

        //Set details to view
        tv_providername.setText(bookedpackagehistoryModel.getProviderName());
        tv_packagename.setText(bookedpackagehistoryModel.getPackageName());

        // Server dates in year-month-day form are reformatted as a two-digit day, the full English
        // month name, a comma and the year with no space.
        SimpleDateFormat sdfReceived = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdfShow = new SimpleDateFormat("dd MMMM,yyyy", Locale.US);
        // Date and time share one try block, so if the date fails to parse, the time is left unset
        // too, while provider, package and price are still shown.
        try {
            tv_paymentdate.setText(sdfShow.format(sdfReceived.parse(bookedpackagehistoryModel.getServiceRequiredDate())));
            tv_paymenttime.setText(bookedpackagehistoryModel.getPackageTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_totalamount.setText(bookedpackagehistoryModel.getPrice());

        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMakepaymentService();
            }
        });


    }



    private void callMakepaymentService(){
        // When offline, the user only sees a toast, and no request is sent.
        if (JSONFunctions.isInternetOn(PaymentpageActivity.this)) {
            String makePaymentUrl = AppData.commonUrl + "makePayment";
            HashMap<String,String> hm = new HashMap<>();
            hm.put("AccessToken",ssp.getAccesstokenLoginValue());
            hm.put("SeekerId",ssp.getUserIdLoginValue());
            hm.put("ServiceRequestId",bookedpackagehistoryModel.getServiceRequestId());
            // Any preferred language other than the English label is sent as arb.
            if(ssp.getPreferedLanguage().equals(getString(R.string.english))){
                hm.put("Lang","eng");
            }
            else{
                hm.put("Lang","arb");
            }

            // The HUD is shown before the request and dismissed only in getJSONResponseResult.
            kpDialog.show();
            jfns.makeHttpRequest(makePaymentUrl, "POST", hm, false, MAKEPAYMENT_URL_NO);

        } else {
            Toast.makeText(PaymentpageActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }

    }






    // method to deal with response received from web service
    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // closing progres dialog
        if (kpDialog.isShowing()) {
            // Dismissal happens before routing, so the HUD closes even for a null result or an
            // unknown request number.
            kpDialog.dismiss();
        }

        switch (url_no) {
            case MAKEPAYMENT_URL_NO: //call method to handle response of making payment
                getMakepaymentResponse(result);
                break;

        }
    }

    // Method to get response from web services for making payment
    private void getMakepaymentResponse(String response) {
        System.out.println("Inside getMakepaymentResponse method:" + response);

        // A null response shows nothing, and the user stays on this screen with the button still
        // active.
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                // If either key is missing, getString throws JSONException. It is caught below,
                // and the user gets no message.
                String result = jobj.getString("result");
                String message = jobj.getString("message");
                // The comparison is case-sensitive. Any value other than "TRUE" shows the message,
                // and the user stays on this screen.
                if(result.equals("TRUE")){

                    AlertDialog alertDialog = new AlertDialog.Builder(PaymentpageActivity.this)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK opens HomeActivity; this screen is not finished here.
                                    IntentController.sendIntent(PaymentpageActivity.this,HomeActivity.class);
                                }
                            }).create();
                    alertDialog.show();



                }
                else{
                    Toast.makeText(PaymentpageActivity.this, message, Toast.LENGTH_LONG).show();
                }



            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
