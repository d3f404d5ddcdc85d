/*
 * Builds the home screen: a bottom bar for home, profile, bookings and login or logout, a
 * horizontal category strip, a three-column subcategory grid for the chosen category, and a
 * three-column grid of recommended services. After onConnected calls callCategoryService, the
 * inherited getAllServiceCategories callback receives the categories, fills the strip and the
 * grid, and then calls callRecommendedservice, whose result arrives in getRecommendedServicesList.
 * One BookAServiceModel is shared by every handler: category taps store the category, and
 * subcategory taps store the subcategory and hand the model to ServiceproviderActivity. Login
 * state is read from SettingSharedPreferences again on each bar tap.
 */
package com.app.shbik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shbik.adapters.CategoryAdapter;
import com.app.shbik.adapters.SubcategoryrecyclerAdapter;
import com.app.shbik.baseclasses.BaseActivityforLocations;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.CategoryModel;
import com.app.shbik.models.SubcategoryModel;
import com.app.shbik.others.IntentController;
import com.app.shbik.others.SettingSharedPreferences;

import java.util.ArrayList;

public class HomeActivity extends BaseActivityforLocations{

    LinearLayout ll_home,ll_profile,ll_mybookings,ll_logout;
    RecyclerView rv_servicecategory,rv_servicesubcategory,rv_recommendedservicesubcategory;
    RelativeLayout rl_searchservicelayout;
    TextView tv_logout;

    private final int SEARCHREQUEST_CODE = 100;

    // Layout Manager
    StaggeredGridLayoutManager gLayoutManager,subcatgLayoutManager,recommendedLayoutManager;

    private CategoryAdapter catAdapter;
    /**
     * Shared by every click handler and passed along in intents, so the category and subcategory
     * set here travel with the user to the next screen.
     */
    BookAServiceModel bookAServiceModel;

    SettingSharedPreferences ssp;

    // touch listener currently attached to the subcategory list
    RecyclerView.OnItemTouchListener subcatTouchListener;


    // called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();   // hide actionbar

        ssp = new SettingSharedPreferences(this);

        rl_searchservicelayout = (RelativeLayout) findViewById(R.id.rl_searchservicelayout);
        rv_servicecategory=(RecyclerView)findViewById(R.id.rv_servicecategory);
        ll_home = (LinearLayout)findViewById(R.id.ll_home);
        ll_profile = (LinearLayout)findViewById(R.id.ll_profile);
        ll_mybookings = (LinearLayout)findViewById(R.id.ll_mybookings);
        ll_logout = (LinearLayout)findViewById(R.id.ll_logout);
        tv_logout = (TextView)findViewById(R.id.tv_logout);

        // Tells the RecyclerView that its size does not depend on adapter contents, so changes to
        // the items do not force it to lay itself out again.
        rv_servicecategory.setHasFixedSize(true);
        // use a staggered layout for categories
        gLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        // use a staggered layout for subcategories
        recommendedLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        rv_servicecategory.setLayoutManager(gLayoutManager);
        rv_servicesubcategory=(RecyclerView)findViewById(R.id.rv_servicesubcategory);
        rv_recommendedservicesubcategory=(RecyclerView)findViewById(R.id.rv_recommendedservicesubcategory);
        rv_recommendedservicesubcategory.setLayoutManager(recommendedLayoutManager);
        // The subcategory grid stays hidden until getAllServiceCategories fills it with the first
        // category's items.
        rv_servicesubcategory.setVisibility(View.GONE);

        // Model for storing user selections during service search
        bookAServiceModel = new BookAServiceModel();


        // A null user id means nobody is logged in. The bar label then reads login, and the logout
        // item opens the login screen instead of asking for confirmation.
        if(ssp.getUserIdLoginValue()==null){        //if user not logged in
            tv_logout.setText(getString(R.string.login));
        }

        rl_searchservicelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //search secttion
                IntentController.sendIntent(HomeActivity.this, SearchActivity.class);
            }
        });


        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity again from within HomeActivity.
                IntentController.sendIntent(HomeActivity.this,HomeActivity.class);
            }
        });

        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ssp.getUserIdLoginValue()!=null){
                    // Passes the shared model, and names this screen as the redirect value, so the
                    // profile screen receives both.
                    IntentController.sendIntent(HomeActivity.this,ShowprofileActivity.class,
                            new IntentController.CustomHashMap()
                                    .put("BookAServiceModel",bookAServiceModel)
                                    .put("redirectto","HomeActivity"));

                }else{
                    Toast.makeText(HomeActivity.this,getString(R.string.login_first),Toast.LENGTH_LONG).show();
                }


            }
        });

        ll_mybookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ssp.getUserIdLoginValue()!=null){
                    IntentController.sendIntent(HomeActivity.this,BookhistoryActivity.class);
                }else{
                    Toast.makeText(HomeActivity.this,getString(R.string.login_first),Toast.LENGTH_LONG).show();
                }

            }
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ssp.getUserIdLoginValue()!=null){        //if user logged in

                    AlertDialog alertDialog= new AlertDialog.Builder(HomeActivity.this)
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The label changes only when logoutFunction returns true. On
                                    // false, nothing is shown and the dialog simply closes, which
                                    // is the default for a button click.
                                    if(ssp.logoutFunction()){
                                        Toast.makeText(HomeActivity.this,getString(R.string.logged_out),Toast.LENGTH_LONG).show();
                                        tv_logout.setText(getString(R.string.login));
                                    }

                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                // Does nothing beyond the default dismissal of the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    alertDialog.show();



                }else{  //if user is not logged in
                    // When logged out, this item opens the login screen with the same model and
                    // redirect value that the profile item uses.
                    IntentController.sendIntent(HomeActivity.this,CustomerloginActivity.class,
                            new IntentController.CustomHashMap()
                                    .put("BookAServiceModel",bookAServiceModel)
                                    .put("redirectto","HomeActivity"));
                }


            }
        });
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        // Categories are requested only after the base class reports a connection, so the home
        // lists stay empty until then.
        callCategoryService();
    }


    // Replaces the subcategory touch listener so listeners of earlier categories do not stay attached
    private void setSubcategoryTouchListener(RecyclerView.OnItemTouchListener listener) {
        if (subcatTouchListener != null) {
            rv_servicesubcategory.removeOnItemTouchListener(subcatTouchListener);
        }
        // Keeping the reference lets the next call remove this listener. Otherwise each earlier
        // category's listener would stay attached, and one tap would resolve its position against
        // several lists and start ServiceproviderActivity once per listener.
        subcatTouchListener = listener;
        rv_servicesubcategory.addOnItemTouchListener(listener);
    }


    // Method to get all service categories from web serives and display in recycler view
    @Override
    protected void getAllServiceCategories(final ArrayList<CategoryModel> serviceCategoryList) {
        // This is a new local adapter for the given list; the catAdapter field is not assigned
        // here.
        CategoryAdapter catAdapter = new CategoryAdapter(HomeActivity.this,serviceCategoryList);
        rv_servicecategory.setAdapter(catAdapter);

        // The first category is shown by default. serviceCategoryList must hold at least one
        // entry, since get(0) on an empty list throws IndexOutOfBoundsException.
        final CategoryModel catModel =  serviceCategoryList.get(0) ;
        rv_servicesubcategory.setVisibility(View.VISIBLE);
        bookAServiceModel.setCategoryModel(catModel);
        // A fresh three-column vertical manager is set on each selection, because the collapse
        // branch below sets the manager to null and the grid cannot lay out items without one.
        subcatgLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        rv_servicesubcategory.setLayoutManager(subcatgLayoutManager);
        SubcategoryrecyclerAdapter subcatAdapter = new SubcategoryrecyclerAdapter(HomeActivity.this,catModel.getSubCategoryList());
        rv_servicesubcategory.setAdapter(subcatAdapter);


        // A tap resolves its position against catModel's subcategory list, stores that subcategory
        // in the shared model, and sends the model under the key Book_A_Service rather than
        // BookAServiceModel.
        setSubcategoryTouchListener(subcatAdapter.new RecyclerTouchListener(HomeActivity.this, rv_servicesubcategory, new SubcategoryrecyclerAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                SubcategoryModel subcatModel = catModel.getSubCategoryList().get(position);
                bookAServiceModel.setSubcategoryModel(subcatModel);
                IntentController.sendIntent(HomeActivity.this,ServiceproviderActivity.class,
                        new IntentController.CustomHashMap().put("Book_A_Service",bookAServiceModel));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));





        rv_servicecategory.addOnItemTouchListener(catAdapter.new RecyclerTouchListener(HomeActivity.this, rv_servicecategory, new CategoryAdapter.ClickListener() {
            // Holds the index of the expanded category, or -1 when collapsed. It starts at -1 even
            // though category 0 is already shown, so the first tap on category 0 rebuilds the same
            // grid, and only a second tap collapses it.
            private int position = -1;

            @Override
            public void onClick(View view, final int position) {
                final CategoryModel catModel = serviceCategoryList.get(position);

                // Tapping a different category swaps the grid, while tapping the same one again
                // toggles it. For example, tap 2 shows category 2 and stores 2; tap 2 again hides
                // the grid and stores -1; tap 2 a third time shows it again.
                if(this.position != position ) {
                    rv_servicesubcategory.setVisibility(View.VISIBLE);
                    bookAServiceModel.setCategoryModel(catModel);
                    subcatgLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
                    rv_servicesubcategory.setLayoutManager(subcatgLayoutManager);
                    SubcategoryrecyclerAdapter subcatAdapter = new SubcategoryrecyclerAdapter(HomeActivity.this,catModel.getSubCategoryList());
                    rv_servicesubcategory.setAdapter(subcatAdapter);


                    // The listener captures this tap's catModel, so grid positions are looked up
                    // in the list of the category now shown.
                    setSubcategoryTouchListener(subcatAdapter.new RecyclerTouchListener(HomeActivity.this, rv_servicesubcategory, new SubcategoryrecyclerAdapter.ClickListener() {
                        @Override
                        public void onClick(View view, final int position) {
                            SubcategoryModel subcatModel = catModel.getSubCategoryList().get(position);
                            bookAServiceModel.setSubcategoryModel(subcatModel);
                            IntentController.sendIntent(HomeActivity.this,ServiceproviderActivity.class,
                                    new IntentController.CustomHashMap().put("Book_A_Service",bookAServiceModel));
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));
                    this.position = position;


                } else {
                    // Clearing the adapter, the manager and the stored category leaves no earlier
                    // category selected in the shared model while the grid is hidden.
                    rv_servicesubcategory.setAdapter(null);
                    rv_servicesubcategory.setLayoutManager(null);
                    rv_servicesubcategory.setVisibility(View.GONE);
                    bookAServiceModel.setCategoryModel(null);
                    this.position = -1;
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));








        // call method to display recommended services
        callRecommendedservice();


    }



    // Method to display recommended services in recycler view
    @Override
    protected void getRecommendedServicesList(final ArrayList<SubcategoryModel> subcategoryList){
        // The inherited handling runs first, before this screen fills its own grid.
        super.getRecommendedServicesList(subcategoryList);
        SubcategoryrecyclerAdapter subcatAdapter = new SubcategoryrecyclerAdapter(HomeActivity.this,subcategoryList);
        rv_recommendedservicesubcategory.setAdapter(subcatAdapter);

        // Recommended taps look up positions in subcategoryList directly. The model's category
        // stays whatever the category strip last stored, which is null after a collapse.
        rv_recommendedservicesubcategory.addOnItemTouchListener(subcatAdapter.new RecyclerTouchListener(HomeActivity.this, rv_recommendedservicesubcategory, new SubcategoryrecyclerAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                SubcategoryModel subcatModel = subcategoryList.get(position);
                bookAServiceModel.setSubcategoryModel(subcatModel);
                IntentController.sendIntent(HomeActivity.this,ServiceproviderActivity.class,
                        new IntentController.CustomHashMap().put("Book_A_Service",bookAServiceModel));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));



    }

}
