/*
 * Search screen that lists service providers matching the typed text and leads on to a provider's
 * packages. The base class supplies the location fix and the service calls, and this class fills
 * the hooks it overrides. Suggestion strings arrive in getSearchvalueList and feed the
 * autocomplete box. Each edit made while a location is known sends a provider search. Providers
 * arrive in getAllServiceProviders and fill the list, and a tap requests that provider's packages.
 * getProviderpackageList then passes them, with the model, to the package list screen.
 */
package com.app.shbik;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.shbik.adapters.ServiceproviderAdapter;
import com.app.shbik.baseclasses.BaseActivityforLocations;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.ProviderpackagetypeModel;
import com.app.shbik.models.ServiceproviderModel;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;

import java.util.ArrayList;

public class SearchActivity extends BaseActivityforLocations implements JSONFunctions.OnJSONResponseListener {
    SearchView actv_search;
    JSONFunctions jfns;
    SettingSharedPreferences ssp;
    ImageButton ib_back;
    ArrayList<String> textList;
    AutoCompleteTextView search_medicine;
    ListView lv_medicine;
    BookAServiceModel bookaserviceModel;
    ProgressBar pBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();

        ib_back=(ImageButton)findViewById(R.id.ib_back);
        search_medicine=(AutoCompleteTextView)findViewById(R.id.search_medicine);
        lv_medicine=(ListView)findViewById(R.id.lv_medicine);

        ssp=new SettingSharedPreferences(this);
        jfns=new JSONFunctions(this);
        pBar=(ProgressBar)findViewById(R.id.pb_search);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentController.sendIntent(SearchActivity.this,HomeActivity.class);
            }
        });
        // Suggestion values are requested here and again in onConnected once the location client
        // connects.
        callSearchvalueService();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        /**************Create book a service model***************************************************************************************/
        bookaserviceModel = new BookAServiceModel();
        callSearchvalueService();
    }

    /********Get search value list******************************************************/
    @Override
    protected void getSearchvalueList(ArrayList<String> textList){
        // Suggestions use the platform's one-line dropdown row over the received strings.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, textList);
        search_medicine.setAdapter(adapter);
        search_medicine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Location location=getLastKnownLocation();
                // Without a fix yet no search is sent; a later edit sends it.
                if (location == null) return;
                callSearchproviderService(editable.toString(),location);
                // The bar stays visible from each sent search until getAllServiceProviders hides
                // it.
                pBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void getProviderpackageList(ArrayList<ProviderpackagetypeModel> providerpackagetypeList) {
        // Package types travel under the key ProviderpackagetypeList, together with the model
        // holding the tapped provider.
        IntentController.sendIntent(this, ProviderpackagelistActivity.class, new IntentController.CustomHashMap()
                .put("ProviderpackagetypeList", providerpackagetypeList)
                .put(BookAServiceModel.class.getSimpleName(), bookaserviceModel));
    }

    /*
        * Get all service providers*/
    @Override
    protected void getAllServiceProviders(ArrayList<ServiceproviderModel> serviceProviderList) {
        // The base handling runs first. Then the bar is hidden and a new adapter replaces the
        // previous list.
        super.getAllServiceProviders(serviceProviderList);
        pBar.setVisibility(View.GONE);
        ServiceproviderAdapter serviceproviderAdapter=new ServiceproviderAdapter(this,serviceProviderList);
        lv_medicine.setAdapter(serviceproviderAdapter);
        lv_medicine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped provider is stored in the shared model, which then goes with the
                // package list request.
                ServiceproviderModel serviceproviderModel=(ServiceproviderModel)adapterView.getItemAtPosition(position);
                bookaserviceModel.setServiceproviderModel(serviceproviderModel);
                callPackagelistService(bookaserviceModel);
            }
        });
    }
}
