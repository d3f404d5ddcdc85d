/*
 * Shows the name, description and price of the package in the BookAServiceModel received by
 * intent. Name and price also fill a second pair of white text views. The add-slot row passes the
 * same model on to ProviderpackageslotActivity, where the date and slot are chosen. No request is
 * made here, so the JSON callback has nothing to handle.
 */
package com.app.shbik;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shbik.baseclasses.BaseActivity;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.others.IntentController;

public class ProviderservicedetailsActivity extends BaseActivity implements JSONFunctions.OnJSONResponseListener {

    TextView tv_packagedetailsname, tv_packagedesctext, tv_packagepricedetails, tv_discountprice, tv_packagesave, tv_packagedetailsnamewhite, tv_packagedetailspricewhite;
    LinearLayout ll_addslot;
    BookAServiceModel bookAServiceModel;
    JSONFunctions jfns;
    ImageView iv_packageimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerservicedetails);
        jfns = new JSONFunctions(this);
        bookAServiceModel = (BookAServiceModel) IntentController.receiveIntent(getIntent(), BookAServiceModel.class.getSimpleName());

        tv_packagedetailsname = (TextView) findViewById(R.id.tv_packagedetailsname);
        tv_packagedesctext = (TextView) findViewById(R.id.tv_packagedesctext);
        tv_packagepricedetails = (TextView) findViewById(R.id.tv_packagepricedetails);
        tv_discountprice = (TextView) findViewById(R.id.tv_discountprice);
        tv_packagesave = (TextView) findViewById(R.id.tv_packagesave);
        tv_packagedetailsnamewhite = (TextView) findViewById(R.id.tv_packagedetailsnamewhite);
        tv_packagedetailspricewhite = (TextView) findViewById(R.id.tv_packagedetailspricewhite);
        iv_packageimage=(ImageView)findViewById(R.id.iv_packageimage);
        ll_addslot = (LinearLayout) findViewById(R.id.ll_addslot);

        // All shown values come from getProviderpackageModel, so the model must carry a package
        // when this screen opens.
        tv_packagedetailsname.setText(bookAServiceModel.getProviderpackageModel().getPackageName());
        tv_packagedesctext.setText(bookAServiceModel.getProviderpackageModel().getPackageDesc());
        // The currency string goes directly before the price with no space, so a price of 50 reads
        // as the currency text followed by 50.
        tv_packagepricedetails.setText(getString(R.string.currency) + bookAServiceModel.getProviderpackageModel().getPrice());
        tv_packagedetailsnamewhite.setText(bookAServiceModel.getProviderpackageModel().getPackageName());
        tv_packagedetailspricewhite.setText(getString(R.string.currency) + bookAServiceModel.getProviderpackageModel().getPrice());

        ll_addslot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentController.sendIntent(ProviderservicedetailsActivity.this,ProviderpackageslotActivity.class,new IntentController.CustomHashMap()
                .put(BookAServiceModel.class.getSimpleName(),bookAServiceModel));
            }
        });
    }

    /**
     * Left empty because this screen never calls makeHttpRequest.
     */
    @Override
    public void getJSONResponseResult(String result, int url_no) {

    }
}
