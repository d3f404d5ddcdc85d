/*
 * Lists the service providers of the subcategory chosen on the previous screen and lets the user
 * pick one, and carries one shared BookAServiceModel forward to the next screens. The model
 * arrives in onConnected under the key "Book_A_Service". Its subcategory name fills the header,
 * and callServiceproviderService is started. getAllServiceProviders and getProviderpackageList are
 * hooks overridden from BaseActivityforLocations; they take the provider list and the package list
 * and pass the model on. The bottom bar works from the stored login: profile and bookings need a
 * user ID, and the last item acts as logout or login depending on it.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.adapters.ServiceproviderAdapter;
import com.app.shbik.baseclasses.BaseActivityforLocations;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.ProviderpackagetypeModel;
import com.app.shbik.models.ServiceproviderModel;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;

import java.util.ArrayList;

public class ServiceproviderActivity extends BaseActivityforLocations {

    ListView lv_servicesubcategoryprovider;
    TextView tv_servicesubcategoryname, tv_logout;
    LinearLayout ll_home, ll_profile, ll_mybookings, ll_logout;
    /**
     * Booking state shared with later screens. It is null until onConnected runs, so bar clicks
     * before then forward null.
     */
    BookAServiceModel bookaserviceModel;
    SettingSharedPreferences ssp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceprovider);
        ssp = new SettingSharedPreferences(this);

        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        ll_mybookings = (LinearLayout) findViewById(R.id.ll_mybookings);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_servicesubcategoryname = (TextView) findViewById(R.id.tv_servicesubcategoryname);
        lv_servicesubcategoryprovider = (ListView) findViewById(R.id.lv_servicesubcategoryprovider);

        // With no stored user ID the logout item is relabelled as login; the click handler below
        // takes its login branch in that case.
        if (ssp.getUserIdLoginValue() == null) {
            tv_logout.setText(getString(R.string.login));
        }

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentController.sendIntent(ServiceproviderActivity.this, HomeActivity.class);
            }
        });
        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ssp.getUserIdLoginValue() != null) {
                    // ShowprofileActivity compares "redirectto" against screen names to decide
                    // where to go after a successful update. "ServiceproviderActivity" leads back
                    // here, with the model passed on this path.
                    IntentController.sendIntent(ServiceproviderActivity.this, ShowprofileActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel", bookaserviceModel).put("redirectto", "ServiceproviderActivity"));
                } else {
                    Toast.makeText(ServiceproviderActivity.this, getString(R.string.login_first), Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_mybookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ssp.getUserIdLoginValue() != null) {
                    IntentController.sendIntent(ServiceproviderActivity.this, BookhistoryActivity.class);
                } else {
                    Toast.makeText(ServiceproviderActivity.this, getString(R.string.login_first), Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ssp.getUserIdLoginValue() != null) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(ServiceproviderActivity.this)
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The label is changed only when logoutFunction reports
                                    // success; on false the dialog simply closes and nothing
                                    // changes.
                                    if (ssp.logoutFunction()){
                                        Toast.makeText(ServiceproviderActivity.this, getString(R.string.logged_out), Toast.LENGTH_LONG).show();
                                        tv_logout.setText(getString(R.string.login));
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    adb.create().show();
                } else {
                // The login screen gets the same model and redirect name as the profile path, so
                // it can return here with the booking in progress.
                IntentController.sendIntent(ServiceproviderActivity.this, CustomerloginActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel", bookaserviceModel).put("redirectto", "ServiceproviderActivity"));
                }
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        /* using IntentController to receive the bookaserviceModel passed by the previous Activity */
        bookaserviceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(), "Book_A_Service");
        // The header shows the category_name of the subcategory model held in the booking.
        tv_servicesubcategoryname.setText(bookaserviceModel.getSubcategoryModel().getCategory_name());
        /* call serviceproviderapi to fetch all the service providers for a subcategory */
        callServiceproviderService(bookaserviceModel);
    }

    /*override from BaseActivityforLocations*/
    @Override
    protected void getProviderpackageList(ArrayList<ProviderpackagetypeModel> providerpackagetypeList) {

        /* use IntentController for sending ProviderpackagetypeList to Providerpackagelist Activity
           under its key, i,e using put( key,value), also passing bookaserviceModel*/
        IntentController.sendIntent(ServiceproviderActivity.this, ProviderpackagelistActivity.class, new IntentController.CustomHashMap().put("ProviderpackagetypeList", providerpackagetypeList).put("BookAServiceModel", bookaserviceModel));

    }


    @Override
    protected void getAllServiceProviders(ArrayList<ServiceproviderModel> serviceProviderList) {

        // A new adapter replaces any earlier one each time the base class delivers a provider
        // list.
        ServiceproviderAdapter serviceproviderAdapter = new ServiceproviderAdapter(ServiceproviderActivity.this, serviceProviderList);
        lv_servicesubcategoryprovider.setAdapter(serviceproviderAdapter);

        lv_servicesubcategoryprovider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the cast assumes every entry of
                // serviceProviderList is a ServiceproviderModel.
                ServiceproviderModel serviceproviderModel = (ServiceproviderModel) parent.getItemAtPosition(position);
                // The chosen provider is written into the shared model before the package request,
                // so the next screen receives both the subcategory and the provider.
                bookaserviceModel.setServiceproviderModel(serviceproviderModel);
                callPackagelistService(bookaserviceModel);
            }
        });
    }
}
