/*
 * Lets a customer pick a date and a time slot for the chosen provider package, then book it. The
 * BookAServiceModel from the intent is the shared state. The address, date and slot time are
 * written into it, and it is passed to the map, login and profile screens. onCreate fills the
 * address and date rows, then posts a PackageSlot request whose reply fills the slot list. Picking
 * a slot stores its time and, for a logged-in user, posts a BookPackage request; a successful
 * reply opens the booking history. Both replies arrive in getJSONResponseResult and are told apart
 * by the request number.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.adapters.SlotlistAdapter;
import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderpackageslotActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener {

    /**
     * Spinner shown just before each request and dismissed when any reply arrives.
     */
    KProgressHUD kpDialog;
    /**
     * Request numbers passed to makeHttpRequest and matched in getJSONResponseResult to pick the
     * parser for the reply.
     */
    private final int PACKAGESLOT_URL_NO = 1, BOOKPACKAGE_URL_NO = 2;
    JSONFunctions jfns;
    SettingSharedPreferences ssp;
    BookAServiceModel bookaserviceModel;
    View view_commonbottomlayout;
    LinearLayout ll_home, ll_profile, ll_mybookings, ll_logout;
    TextView tv_logout, tv_packageprovider, tv_address, tv_selectdate, tv_setorchange;
    LinearLayout ll_addresslayout, ll_selectdatelayout;
    ListView lv_slotlist;
    /**
     * Holds the time at which onCreate ran. It gives today's date for the default selection and
     * the starting day of the picker. It is never moved to a picked date, so the picker always
     * opens on that day.
     */
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerpackageslot);
        getSupportActionBar().hide();

        jfns = new JSONFunctions(this);
        ssp = new SettingSharedPreferences(this);
        kpDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDimAmount(0.5f);
        // Everything below reads this model, so it must already hold a provider and a package when
        // the slot request is built.
        bookaserviceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(), BookAServiceModel.class.getSimpleName());

        /***************Bottom layout******************************************************************/
        view_commonbottomlayout = findViewById(R.id.view_commonbottomlayout);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        ll_mybookings = (LinearLayout) findViewById(R.id.ll_mybookings);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

        // A null user id means nobody is logged in. The same test gates profile, bookings and
        // logout below, and in that case the last item reads as login.
        if (ssp.getUserIdLoginValue() == null) {
            tv_logout.setText(getString(R.string.login));
        }

        //Home click
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentController.sendIntent(ProviderpackageslotActivity.this, HomeActivity.class);
            }
        });
        //Users profile details.
        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen receives the model and this class's simple name under the key
                // redirectto.
                if (ssp.getUserIdLoginValue() != null) {
                    IntentController.sendIntent(ProviderpackageslotActivity.this, ShowprofileActivity.class, new IntentController.CustomHashMap()
                            .put(BookAServiceModel.class.getSimpleName(), bookaserviceModel)
                            .put("redirectto", ProviderpackageslotActivity.this.getClass().getSimpleName()));
                } else {
                    Toast.makeText(ProviderpackageslotActivity.this, getString(R.string.login_first), Toast.LENGTH_LONG).show();
                }
            }
        });
        //Mybookings screen
        ll_mybookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ssp.getUserIdLoginValue() != null) {
                    IntentController.sendIntent(ProviderpackageslotActivity.this, BookhistoryActivity.class);
                } else {
                    Toast.makeText(ProviderpackageslotActivity.this, getString(R.string.login_first), Toast.LENGTH_LONG).show();
                }
            }
        });
        //Logout
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged in, a confirmation comes first, and only a successful logoutFunction
                // turns the label into login. When not logged in, the same item opens the login
                // screen with the model and redirectto.
                if (ssp.getUserIdLoginValue() != null) {
                    AlertDialog builder = new AlertDialog.Builder(ProviderpackageslotActivity.this)
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ssp.logoutFunction()) {
                                        Toast.makeText(ProviderpackageslotActivity.this, getString(R.string.logged_out), Toast.LENGTH_LONG).show();
                                        tv_logout.setText(getString(R.string.login));
                                    }
                                }

                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    builder.show();
                } else {
                    IntentController.sendIntent(ProviderpackageslotActivity.this, CustomerloginActivity.class,
                            new IntentController.CustomHashMap()
                                    .put(BookAServiceModel.class.getSimpleName(), bookaserviceModel)
                                    .put("redirectto", ProviderpackageslotActivity.this.getClass().getSimpleName()));
                }
            }
        });
        /***********Screen implementation code************************************************************************************/

        tv_packageprovider = (TextView) findViewById(R.id.tv_packageprovider);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_selectdate = (TextView) findViewById(R.id.tv_selectdate);
        ll_addresslayout = (LinearLayout) findViewById(R.id.ll_addresslayout);
        tv_setorchange = (TextView) findViewById(R.id.tv_setorchange);
        ll_selectdatelayout = (LinearLayout) findViewById(R.id.ll_selectdatelayout);
        lv_slotlist = (ListView) findViewById(R.id.lv_slotlist);
        // An address already in the model is shown with the change label. Without one, the address
        // text is hidden and the label reads set.
        if (bookaserviceModel.getSetDeliveryAddress() != null) {
            tv_address.setText(bookaserviceModel.getSetDeliveryAddress().getAddress());
            tv_setorchange.setText(getString(R.string.change));
        } else {
            tv_address.setVisibility(View.GONE);
            tv_setorchange.setText(getString(R.string.set));
        }
        ll_addresslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address row here is read from the model only in onCreate.
                IntentController.sendIntent(ProviderpackageslotActivity.this,MapsActivity.class,new IntentController.CustomHashMap()
                        .put(BookAServiceModel.class.getSimpleName(),bookaserviceModel));
            }
        });
        calendar = Calendar.getInstance();
        // On the first visit today is shown and stored. A date already in the model is kept and
        // only reformatted for display.
        if (bookaserviceModel.getSelectedPackageDate() == null) {
            tv_selectdate.setText(dateToString(calendar.getTime()));
            // The stored value comes from parsing the shown text back, so the model holds the
            // MM-dd-yyyy form sent to the server. For example, 05 March,<year> becomes
            // 03-05-<year>.
            bookaserviceModel.setSelectedPackageDate(getSentdateFormat(tv_selectdate.getText().toString()));
        }else{
            SimpleDateFormat sdfSend = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date date;
            try {
                // If the stored date fails to parse, the row keeps its layout text and the model
                // value is left as it was.
                date = sdfSend.parse(bookaserviceModel.getSelectedPackageDate());
                tv_selectdate.setText(dateToString(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //Onclick method for date picker
        ll_selectdatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Date Picker Dialog*/
                new DatePickerDialog(ProviderpackageslotActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar months, so monthOfYear
                        // can be passed straight in.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        tv_selectdate.setText(dateToString(newDate.getTime()));
                        // Picking a date only updates the row and the model; the slot list already
                        // shown is not fetched again.
                        bookaserviceModel.setSelectedPackageDate(getSentdateFormat(tv_selectdate.getText().toString()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Slots are requested once per onCreate with the provider and package ids, but no date.
        callPackageslotService();
    }

    /**
     * Formats a date as day, full month name, a comma and the year, with no space after the comma.
     * Locale.US keeps English month names whatever the device language.
     */
    private String dateToString(Date date) {
        SimpleDateFormat sdfShow = new SimpleDateFormat("dd MMMM,yyyy", Locale.US);
        return sdfShow.format(date);
    }

    /**
     * Turns a string made by dateToString into MM-dd-yyyy for the server. Returns null when the
     * text does not match the display pattern.
     */
    private String getSentdateFormat(String showDate) {
        SimpleDateFormat sdfShow = new SimpleDateFormat("dd MMMM,yyyy", Locale.US);
        SimpleDateFormat sdfSend = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String sendDate = null;
        try {
            Date date = sdfShow.parse(showDate);
            sendDate = sdfSend.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sendDate;
    }

    /*
    * Call Packageslot Service*/
    private void callPackageslotService() {
        // Without a connection only a toast appears, and neither the spinner nor the request
        // starts.
        if (JSONFunctions.isInternetOn(ProviderpackageslotActivity.this)) {
            String packageslotUrl = AppData.commonUrl + "PackageSlot";
            HashMap<String, String> hm = new HashMap<String, String>();
            // Any preferred language other than the english string resource sends arb.
            if (ssp.getPreferedLanguage().equals(getString(R.string.english)))
                hm.put("Lang", "eng");
            else
                hm.put("Lang", "arb");
            hm.put("ServiceProviderId", bookaserviceModel.getServiceproviderModel().getServiceProviderId());
            hm.put("PackageId",bookaserviceModel.getProviderpackageModel().getPackageId());
            kpDialog.show();
            jfns.makeHttpRequest(packageslotUrl, "POST", hm, false, PACKAGESLOT_URL_NO);
        } else
            Toast.makeText(ProviderpackageslotActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    }

    /**
     * Shared reply handler for both requests. The spinner is dismissed first, then the reply is
     * routed by the number given to makeHttpRequest; any other number is ignored.
     */
    @Override
    public void getJSONResponseResult(String result, int url_no) {
        if (kpDialog.isShowing())
            kpDialog.dismiss();
        switch (url_no) {
            case PACKAGESLOT_URL_NO:
                getPackageslotResponse(result);
                break;
            case BOOKPACKAGE_URL_NO:
                getBookpackageResponse(result);
                break;
        }
    }

    /**
     * The slot time is stored before the login check, so a user sent to login carries both the
     * date and the time in the model. A logged-in user books at once.
     */
    public void selectSlottime(String slotTime) {
        bookaserviceModel.setSelectedPackageTime(slotTime);
        if (ssp.getUserIdLoginValue() == null) {
            IntentController.sendIntent(ProviderpackageslotActivity.this, CustomerloginActivity.class,
                    new IntentController.CustomHashMap()
                            .put(BookAServiceModel.class.getSimpleName(), bookaserviceModel)
                            .put("redirectto", ProviderpackageslotActivity.this.getClass().getSimpleName()));
        } else {
            callBookpackageService();
        }
    }

    /*
    * Call Bookpackage Service*/
    private void callBookpackageService() {
        // Booking needs the address text set in onCreate. When that text is empty, a toast asks
        // for an address and nothing is sent.
        if (!tv_address.getText().toString().equals("")) {
            if (JSONFunctions.isInternetOn(ProviderpackageslotActivity.this)) {
                String bookpackageUrl = AppData.commonUrl + "BookPackage";
                HashMap<String, String> hm = new HashMap<String, String>();
                // The request combines the login values from preferences with the provider,
                // package, time, date and address held in the model.
                hm.put("AccessToken", ssp.getAccesstokenLoginValue());
                hm.put("ServiceProviderId", bookaserviceModel.getServiceproviderModel().getServiceProviderId());
                hm.put("SeekerId", ssp.getUserIdLoginValue());
                hm.put("PackageId", bookaserviceModel.getProviderpackageModel().getPackageId());
                hm.put("PackageTime", bookaserviceModel.getSelectedPackageTime());
                hm.put("ServiceRequiredDate", bookaserviceModel.getSelectedPackageDate());
                hm.put("Address", bookaserviceModel.getSetDeliveryAddress().getAddress());
                if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                    hm.put("Lang", "eng");
                } else {
                    hm.put("Lang", "arb");
                }
                kpDialog.show();
                jfns.makeHttpRequest(bookpackageUrl, "POST", hm, false, BOOKPACKAGE_URL_NO);
            } else {
                Toast.makeText(ProviderpackageslotActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ProviderpackageslotActivity.this, getString(R.string.enter_address), Toast.LENGTH_LONG).show();
        }
    }

    /*get response for book package*/
    private void getBookpackageResponse(String response) {
        String result, message;
        System.out.println("Inside getBookpackageResponse method:" + response);
        // A null response is ignored and no message is shown.
        if (response != null) {
            JSONObject jobj;
            try {
                jobj = new JSONObject(response);
                // getString throws JSONException when a key is missing. That is caught below and
                // leaves the screen as it is.
                result = jobj.getString("result");
                message = jobj.getString("Message");
                // Only the exact string TRUE counts as success. For any other result the server
                // message is not shown.
                if (result.equals("TRUE")) {
                    Toast.makeText(ProviderpackageslotActivity.this, message, Toast.LENGTH_LONG).show();
                    IntentController.sendIntent(ProviderpackageslotActivity.this, BookhistoryActivity.class);
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
    }

    /*get response for package slot*/
    private void getPackageslotResponse(String response) {
        String result;
        System.out.println("Inside getPackageslotResponse method:" + response);
        if (response != null) {
            JSONObject jobj;
            try {
                jobj = new JSONObject(response);
                result = jobj.getString("result");
                // A result other than TRUE leaves any list already set unchanged.
                if (result.equals("TRUE")) {
                    JSONArray slotlistArr = jobj.getJSONArray("SlotList");
                    ArrayList<String> slotList = new ArrayList<>();
                    // Each SlotList entry adds its PackageTime string in array order; an empty
                    // array gives an empty list.
                    for (int i = 0; i < slotlistArr.length(); i++) {
                        slotList.add(slotlistArr.getJSONObject(i).getString("PackageTime"));
                    }
                    /***************View slot list as adapter*******************************************************/
                    SlotlistAdapter adapter = new SlotlistAdapter(ProviderpackageslotActivity.this, slotList,bookaserviceModel.getProviderpackagetypeModel().getPackagetypeName(),
                            bookaserviceModel.getProviderpackageModel().getPackageName());
                    lv_slotlist.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
