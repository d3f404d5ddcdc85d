/*
 * Lists a provider's packages grouped by package type: each type becomes a tappable tab in
 * ll_packagetypes, and lv_packagelist shows the packages of the tab last chosen, starting with the
 * first type. onCreate wires the bottom bar first. It then reads the booking model from the intent
 * and either uses the package types that came with it or asks for them through
 * callPackagelistService. Tapping a package writes it and its type into bookaserviceModel and
 * sends that model on to ProviderservicedetailsActivity. The profile and login buttons pass the
 * same model with redirectto set to this screen's simple name, which the login screen uses to come
 * back here.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.adapters.ProviderpackagelistAdapter;
import com.app.shbik.baseclasses.BaseActivityforLocations;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.ProviderpackageModel;
import com.app.shbik.models.ProviderpackagetypeModel;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;

import java.util.ArrayList;

/**
 * Shows the chosen provider's package types and the packages of the chosen type. A tapped package
 * is stored in the BookAServiceModel, which goes on to the package details.
 */
public class ProviderpackagelistActivity extends BaseActivityforLocations {

    /**
     * Bottom-bar buttons and the tab strip; tv_logout is the label of ll_logout and reads login or
     * logout to match the stored session.
     */
    LinearLayout ll_packagetypes, ll_home, ll_profile, ll_mybookings, ll_logout;
    ListView lv_packagelist;
    TextView tv_logout;
    /**
     * The booking in progress. It is assigned near the end of onCreate, after the listeners that
     * read it are set; this works because clicks only arrive once onCreate has returned.
     */
    BookAServiceModel bookaserviceModel;
    SettingSharedPreferences ssp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerpackagelist);
        ssp = new SettingSharedPreferences(this);

        ll_packagetypes = (LinearLayout) findViewById(R.id.ll_packagetypes);
        lv_packagelist = (ListView) findViewById(R.id.lv_packagelist);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        ll_mybookings = (LinearLayout) findViewById(R.id.ll_mybookings);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

        // With no stored user id the logout button is relabelled as login; its click handler below
        // branches on the same check, so the label and the action agree.
        if (ssp.getUserIdLoginValue() == null) {
            tv_logout.setText(getString(R.string.login));
        }

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentController.sendIntent(ProviderpackagelistActivity.this, HomeActivity.class);
            }
        });
        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile and bookings need a session; without one only a toast is shown and no
                // screen starts.
                if (ssp.getUserIdLoginValue() != null) {
                    IntentController.sendIntent(ProviderpackagelistActivity.this, ShowprofileActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel", bookaserviceModel).put("redirectto", "ProviderpackagelistActivity"));
                } else {
                    Toast.makeText(ProviderpackagelistActivity.this, getString(R.string.login_first), Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_mybookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ssp.getUserIdLoginValue() != null) {
                    IntentController.sendIntent(ProviderpackagelistActivity.this, BookhistoryActivity.class);
                } else {
                    Toast.makeText(ProviderpackagelistActivity.this, getString(R.string.login_first), Toast.LENGTH_LONG).show();
                }
            }
        });
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ssp.getUserIdLoginValue() != null) {
                    new AlertDialog.Builder(ProviderpackagelistActivity.this)
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The label goes back to login only when logoutFunction
                                    // reports success; the screen stays open either way.
                                    if (ssp.logoutFunction()) {
                                        Toast.makeText(ProviderpackagelistActivity.this, getString(R.string.logged_out), Toast.LENGTH_LONG).show();
                                        tv_logout.setText(getString(R.string.login));
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.no), null)
                            .create().show();
                } else {
                    // Without a session the button acts as login, carrying the booking and this
                    // screen's name so the login screen can reopen this screen with the same
                    // booking.
                    IntentController.sendIntent(ProviderpackagelistActivity.this, CustomerloginActivity.class, new IntentController.CustomHashMap().put("BookAServiceModel", bookaserviceModel).put("redirectto", "ProviderpackagelistActivity"));
                }
            }
        });

        // receiveIntent returns null for a missing extra, so both reads tolerate an intent that
        // carries only the booking.
        bookaserviceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(), "BookAServiceModel");
        // The extra deserializes to a plain Object, hence the unchecked cast to the list type.
        @SuppressWarnings("unchecked")
        ArrayList<ProviderpackagetypeModel> providerpackagetypeList = (ArrayList<ProviderpackagetypeModel>) IntentController.receiveIntent(getIntent(), "ProviderpackagetypeList");
        // Back from login or profile only the model comes, so the packages are asked for again.
        if (providerpackagetypeList == null) {
            callPackagelistService(bookaserviceModel);
        } else {
            getProviderpackageList(providerpackagetypeList);
        }
    }

    /**
     * Shows a tab for each package type and opens the first one.
     */
    @Override
    protected void getProviderpackageList(ArrayList<ProviderpackagetypeModel> providerpackagetypeList) {
        // Clearing first keeps tabs from piling up if the list is delivered again.
        ll_packagetypes.removeAllViews();
        // Each tab's listener captures its own final loop variable, so a tap always opens that
        // tab's type.
        for (final ProviderpackagetypeModel packagetypeModel : providerpackagetypeList) {
            TextView tv_packagetype = (TextView) getLayoutInflater().inflate(R.layout.categorylayout, ll_packagetypes, false);
            tv_packagetype.setText(packagetypeModel.getPackagetypeName());
            tv_packagetype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPackages(packagetypeModel);
                }
            });
            ll_packagetypes.addView(tv_packagetype);
        }
        // With no types there are no tabs, and the list view keeps whatever adapter it had, which
        // is none on a first load.
        if (!providerpackagetypeList.isEmpty()) {
            showPackages(providerpackagetypeList.get(0));
        }
    }

    private void showPackages(final ProviderpackagetypeModel packagetypeModel) {
        // Each tab tap installs a fresh adapter and item listener, replacing the previous type's,
        // so the listener's packagetypeModel always matches the rows shown.
        lv_packagelist.setAdapter(new ProviderpackagelistAdapter(this, packagetypeModel.getProviderPackageList()));
        lv_packagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type and package are stored as a pair. The extra key
                // BookAServiceModel.class.getSimpleName() is the string BookAServiceModel, the
                // same key onCreate reads.
                bookaserviceModel.setProviderpackagetypeModel(packagetypeModel);
                bookaserviceModel.setProviderpackageModel((ProviderpackageModel) parent.getItemAtPosition(position));
                IntentController.sendIntent(ProviderpackagelistActivity.this, ProviderservicedetailsActivity.class, new IntentController.CustomHashMap()
                        .put(BookAServiceModel.class.getSimpleName(), bookaserviceModel));
            }
        });
    }
}
