/*
 * Gives location-aware screens a Google API client with fused location updates and a set of POST
 * calls to the app's web service, each tagged with a request number. onCreate builds the progress
 * dialog, and setupClient connects the client once both location permissions are held, either at
 * once or after the permission dialog; onConnected then starts updates. The calls that need
 * coordinates read the last known location and set waitingForFix when there is none, so the next
 * update re-runs onConnected. Every reply comes back through getJSONResponseResult, which hides
 * the dialog, picks a parser by request number and hands the parsed model list to an abstract
 * method the subclass implements.
 */
package com.app.shbik.baseclasses;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.app.shbik.R;
import com.app.shbik.loaders.JSONFunctions;
import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.CategoryModel;
import com.app.shbik.models.ProviderpackageModel;
import com.app.shbik.models.ProviderpackagetypeModel;
import com.app.shbik.models.ServiceproviderModel;
import com.app.shbik.models.SubcategoryModel;
import com.app.shbik.others.AppData;
import com.app.shbik.others.SettingSharedPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@link AbstractBaseActivityforLocations} class is the base class which should be inherited by all Location update based activities
 * Its purpose is to provide concrete methods, which are App specific to keep the inheriting classes clean and simple
 */

public abstract class AbstractBaseActivityforLocations extends BaseActivity implements JSONFunctions.OnJSONResponseListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag used only by the permission check and by the permission result messages.
     */
    private final static String TAG = "Permission Check";
    /**
     * Location request timing, copied into lr by setupClient: updates are asked for about every
     * 10000 ms, accepted as often as every 5000 ms, and only after the device has moved at least
     * 10 metres.
     */
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FASTEST_INTERVAL = 5000; // 5 sec
    private static int DISPLACEMENT = 10; // 10 meters

    /**
     * Request numbers passed to makeHttpRequest and echoed back to getJSONResponseResult to choose
     * a parser, so they must stay distinct; being final constants, they can serve as switch case
     * labels. Search provider results reuse number 2 and so go through the service provider
     * parser.
     */
    protected final int CATEGORY_URL_NO = 1;
    protected final int SERVICEPROVIDER_URL_NO = 2;
    protected final int PACKAGELIST_URL_NO = 3;
    protected final int SEARCHVALUE_URL_NO = 4;
    protected final int RECOMMENDEDSERVICE_URL_NO = 5;
    /**
     * Request code for the Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Shared progress spinner, shown before most requests and dismissed by getJSONResponseResult
     * when any response arrives.
     */
    KProgressHUD kpDialog;
    JSONFunctions jfns;
    /**
     * Set in onCreate after BaseActivity has set its own preferences object; the call methods in
     * this class read the preferred language through this one.
     */
    SettingSharedPreferences ssp;
    /**
     * Both stay null until setupClient runs, which needs the permissions and Play services;
     * methods that touch the client depend on that having happened.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest lr;
    /**
     * Set by a call that found no location fix yet; onLocationChanged then calls onConnected again.
     */
    protected boolean waitingForFix;

    /**
     * Method to return the current location of device
     *
     * @return {@link android.location.Location}
     */

    public Location getLastKnownLocation() {
        // Null is returned only when neither fine nor coarse permission is held, so holding just
        // one is enough to read a location.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The fused provider can also return null when it has no fix yet, so callers must check
        // for null either way.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        return location;
    }

    /**
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first, since it sets the locale and the shared base URL that
        // every call method builds its address on.
        super.onCreate(savedInstanceState);
        // Created with this activity, which implements the response listener interface that
        // getJSONResponseResult belongs to.
        jfns = new JSONFunctions(this);
        ssp = new SettingSharedPreferences(this);

        // Built once per activity with a half-dimmed backdrop and the localised wait label, then
        // reused by every call.
        kpDialog = KProgressHUD.create(AbstractBaseActivityforLocations.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setDimAmount(0.5f);

        // If permission is missing here, isNecessaryPermissionGranted opens the system dialog and
        // the client is built later from onRequestPermissionsResult.
        if (isNecessaryPermissionGranted()) {
            setupClient();
        }
    }

    private void setupClient() {
        // When Play services are missing or unusable nothing is built, googleApiClient stays null
        // and no updates arrive.
        if (checkPlayServices()) {
            // Building the GoogleApi client
            lr = LocationRequest.create();
            lr.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            lr.setInterval(UPDATE_INTERVAL);
            lr.setFastestInterval(FASTEST_INTERVAL);
            lr.setSmallestDisplacement(DISPLACEMENT);
            // This activity is registered for both connection callbacks, so onConnected starts
            // location updates and a failure or suspension reconnects.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // connect works asynchronously; isGoogleApiClientConnected stays false until the
            // connection completes and onConnected is called.
            googleApiClient.connect();
        }
    }

    /**
     * <p> Method call the webservice and get the list of catergaries</p>
     * {@link AbstractBaseActivityforLocations#getAllServiceCategories(ArrayList)}
     */
    public void callCategoryService() {

        // Nothing is sent and no message is shown when the client is not yet connected or has no
        // fix yet; only the offline case shows a toast.
        if (JSONFunctions.isInternetOn(this)) {
            if(isGoogleApiClientConnected()){
            String url = AppData.commonUrl + "Category";
            Location location = getLastKnownLocation();
            if (location == null) {
                waitingForFix = true;
                return;
            }
            HashMap<String, String> hm = new HashMap<String, String>();
            // Language code for the server: an exact match with the English string resource gives
            // "eng", and any other stored value, including the same word in another case, gives
            // "arb".
            if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                hm.put("Lang", "eng");
            } else {
                hm.put("Lang", "arb");
            }
                // Coordinates go as the text form of the double, so a latitude of 24.5 is sent as
                // "24.5".
                hm.put("latitude", String.valueOf(location.getLatitude()));
                hm.put("longitude", String.valueOf(location.getLongitude()));
            // Shown just before sending so getJSONResponseResult can hide it when the
            // CATEGORY_URL_NO reply arrives.
            kpDialog.show();
            jfns.makeHttpRequest(url, "POST", hm, false, CATEGORY_URL_NO);
        }}
        else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends only the language and needs neither a location nor a connected client; the reply is
     * parsed by getRecommendedserviceResponse.
     */
    protected void callRecommendedservice()  {
        if(JSONFunctions.isInternetOn(this)) {
            String recommendedserviceUrl=AppData.commonUrl+"RecommondedSubCategory";
            HashMap<String,String> hm=new HashMap<String, String>();
            // Unlike the category call, the language match here ignores case.
            if (ssp.getPreferedLanguage().equalsIgnoreCase(getString(R.string.english))) {
                hm.put("Lang", "eng");
            } else
                hm.put("Lang", "arb");
            kpDialog.show();
            jfns.makeHttpRequest(recommendedserviceUrl, "POST", hm, false, RECOMMENDEDSERVICE_URL_NO);
        }
        else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used by the location-based calls before reading a location; it requires setupClient to have
     * built the client.
     */
    protected boolean isGoogleApiClientConnected() {
        return googleApiClient.isConnected();
    }

    /**
     * Sends nothing while the client is disconnected or has no fix. The response arrives as
     * SERVICEPROVIDER_URL_NO.
     */
    public void callServiceproviderService(BookAServiceModel bookAServiceModel) {

        if(JSONFunctions.isInternetOn(this)) {
            if(isGoogleApiClientConnected()) {
                String url = AppData.commonUrl + "ProviderList";
                Location location = getLastKnownLocation();
                if (location == null) {
                    waitingForFix = true;
                    return;
                }
                HashMap<String, String> hm = new HashMap<String, String>();
                if (ssp.getPreferedLanguage().equals(getString(R.string.english))) {
                    hm.put("Lang", "eng");
                } else
                    hm.put("Lang", "arb");

                // The subcategory id is read from the category id field, because the parsers store
                // each subcategory's own id there.
                hm.put("SubCategoryId", bookAServiceModel.getSubcategoryModel().getCategory_id());
                hm.put("latitude",String.valueOf(location.getLatitude()));
                hm.put("longitude",String.valueOf(location.getLongitude()));
                kpDialog.show();
                jfns.makeHttpRequest(url, "POST", hm, false, SERVICEPROVIDER_URL_NO);
            }
        }
        else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs no location: the three ids come from the service provider already chosen in the model,
     * which must be set beforehand. The reply is parsed by getPackagelistResponse.
     */
    public void callPackagelistService(BookAServiceModel bookAServiceModel) {

        if(JSONFunctions.isInternetOn(this)) {
            String url=AppData.commonUrl+"PackageList";
            HashMap<String,String> hm=new HashMap<String, String>();
            if(ssp.getPreferedLanguage().equals(getString(R.string.english)))
            {
                hm.put("Lang","eng");
            }
            else
                hm.put("Lang","arb");

            hm.put("SubCategoryId",bookAServiceModel.getServiceproviderModel().getSubCategoryId());
            hm.put("CategoryId",bookAServiceModel.getServiceproviderModel().getCategoryId());
            hm.put("ServiceProviderId", bookAServiceModel.getServiceproviderModel().getServiceProviderId());
            kpDialog.show();
            jfns.makeHttpRequest(url,"POST",hm,false,PACKAGELIST_URL_NO);
        }
        else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the search suggestion texts using only the language; the reply is parsed by
     * getSearchvalueResponse.
     */
    protected void callSearchvalueService() {

        if (JSONFunctions.isInternetOn(this)) {
            String searchvalueUrl = AppData.commonUrl + "SearchValue";
            HashMap<String, String> hm = new HashMap<String, String>();
            if (ssp.getPreferedLanguage().equalsIgnoreCase(getString(R.string.english))) {

                hm.put("Lang", "eng");
            } else {
                hm.put("Lang", "arb");
            }
            kpDialog.show();
            jfns.makeHttpRequest(searchvalueUrl, "POST", hm, false, SEARCHVALUE_URL_NO);
        }
        else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The location comes from the caller rather than the client and must not be null. No progress
     * dialog is shown, and the reply carries SERVICEPROVIDER_URL_NO, so it is parsed as a provider
     * list and delivered to getAllServiceProviders.
     */
    protected void callSearchproviderService(String searchString, Location location) {
        if (JSONFunctions.isInternetOn(this)) {
            String searchproviderUrl = AppData.commonUrl + "SearchProvider";
            HashMap<String, String> hm = new HashMap<String, String>();
            if (ssp.getPreferedLanguage().equalsIgnoreCase(getString(R.string.english))) {
                hm.put("Lang", "eng");
            } else
                hm.put("Lang", "arb");
            hm.put("SearchText", searchString);
            // These keys are capitalised, unlike the lower-case latitude and longitude sent by the
            // other calls.
            hm.put("Latitude",Double.toString(location.getLatitude()));
            hm.put("Longitude",Double.toString(location.getLongitude()));
            jfns.makeHttpRequest(searchproviderUrl, "POST", hm, false, SERVICEPROVIDER_URL_NO);
        }
        else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true at once below Android 6.0, or when both location permissions are held;
     * otherwise it asks for both with request code 1 and returns false, leaving the outcome to
     * onRequestPermissionsResult.
     */
    public boolean isNecessaryPermissionGranted() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
             && ActivityCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                     == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                ret = true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            ret=true;
        }
        return ret;
    }

    /**
     * The request code is not checked, so any permission result this activity receives is treated
     * as the location request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both entries must be granted before the client is built: results of granted then denied,
        // or an empty array when the dialog is dismissed, lead to the toast instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //resume tasks needing this permission
        if(grantResults.length > 1 && grantResults[0]== PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
            Log.v(TAG,"Permission: "+permissions[1]+ "was "+grantResults[1]);
            setupClient();
        }
        else {
            Toast.makeText(AbstractBaseActivityforLocations.this,"Permission not available",Toast.LENGTH_LONG).show();
        }
    }

    /**
     *<p> this method will be called once the response from web service is received</p>
     * This is a common method for maintaining the single listener operable for different Web Service inovke requests
     * @param result  get the respond in String format
     * @param url_no  assign the value to know the serve response for which url
     * */
    @Override
    public void getJSONResponseResult(String result, int url_no) {
        // The dialog is closed before parsing, whatever the request, so a parse error never leaves
        // it spinning.
        if(kpDialog.isShowing())
            kpDialog.dismiss();
        // Numbers with no matching case fall to default and are ignored.
        switch (url_no) {
            case CATEGORY_URL_NO://received response for url1
                getServiceCategoryResponse(result);
                break;
            case SERVICEPROVIDER_URL_NO://received response for url2
                getServiceproviderResponse(result);
                break;
            case PACKAGELIST_URL_NO://received response for url3
                getPackagelistResponse(result);
                break;
            case SEARCHVALUE_URL_NO://received response for url4
                getSearchvalueResponse(result);
                break;
            case RECOMMENDEDSERVICE_URL_NO://received response for url5
                getRecommendedserviceResponse(result);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the recommended subcategories; unlike the other parsers it builds the list without
     * testing result, though a missing result key still throws and is caught.
     */
    private void getRecommendedserviceResponse(String response) {
        System.out.println("Inside getRecommendedserviceResponse method:"+response);
        // A null response is skipped silently, and the subclass callback is not invoked.
        if(response!=null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                JSONArray SubCategories = jobj.getJSONArray("SubCategories");
                ArrayList<SubcategoryModel> alSubcat = new ArrayList<SubcategoryModel>();
                for(int i=0;i<SubCategories.length();i++) {
                    JSONObject obj = SubCategories.getJSONObject(i);
                    SubcategoryModel subcatModel = new SubcategoryModel();
                    // Each subcategory's own id is kept in the category id field of
                    // SubcategoryModel.
                    subcatModel.setCategory_id(obj.getString("SubCategoryId"));
                    subcatModel.setCategory_name(obj.getString("SubCatName"));
                    subcatModel.setSubCat_Image(obj.getString("SubCat_Image"));
                    subcatModel.setCategory_description(obj.getString("SubCatDesc"));
                    alSubcat.add(subcatModel);
                }
                getRecommendedServicesList(alSubcat);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    protected abstract void getRecommendedServicesList(ArrayList<SubcategoryModel> subcategoryList);

    private void getSearchvalueResponse(String response) {
        System.out.println("Inside getSearchvalueResponse method:"+response);
        if(response!=null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                // Only the exact text "TRUE" counts as success; any other value makes no callback.
                if(result.equals("TRUE")) {
                    JSONArray arrsearchValue = jobj.getJSONArray("SearchValue");
                    ArrayList<String> textList = new ArrayList<>();
                    for (int i = 0; i < arrsearchValue.length(); i++) {
                        JSONObject searchValObject = arrsearchValue.getJSONObject(i);
                        textList.add(searchValObject.getString("Text"));
                    }
                    getSearchvalueList(textList);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void getSearchvalueList(ArrayList<String> textList);

    private void getPackagelistResponse(String response) {
        System.out.println("Inside getPackagelistResponse method:"+response);
        if(response!=null) {
            try {
                JSONObject jobj = new JSONObject(response);
                if(jobj.getString("result").equals("TRUE")) {
                JSONArray packageList=jobj.getJSONArray("PackageList");
                ArrayList<ProviderpackagetypeModel> providerpackagetypeList =new ArrayList<ProviderpackagetypeModel>();
                for(int i=0 ;i<packageList.length();i++)
                {
                    JSONObject packagetypeObject=packageList.getJSONObject(i);
                    ProviderpackagetypeModel packagetypeModel=new ProviderpackagetypeModel();
                    // Package types are keyed by the SubCategory value and named from the
                    // English-suffixed field, whatever the chosen language.
                    packagetypeModel.setPackagetypeId(packagetypeObject.getString("SubCategory"));
                    packagetypeModel.setPackagetypeName(packagetypeObject.getString("SubCatName_Eng"));
                    JSONArray packages=packagetypeObject.getJSONArray("packages");
                    ArrayList<ProviderpackageModel> providerpackageList=new ArrayList<>();
                    // Each package type carries its own nested packages array, which becomes its
                    // provider package list.
                    for(int j=0;j<packages.length();j++) {
                        JSONObject packageObject = packages.getJSONObject(j);
                        ProviderpackageModel packageModel = new ProviderpackageModel();
                        packageModel.setPackageId(packageObject.getString("PackageId"));
                        packageModel.setPackageName(packageObject.getString("PackageName_Eng"));
                        packageModel.setPackageDesc(packageObject.getString("Desc_Eng"));
                        packageModel.setPrice(packageObject.getString("Price"));
                        providerpackageList.add(packageModel);
                    }
                    packagetypeModel.setProviderPackageList(providerpackageList);
                    providerpackagetypeList.add(packagetypeModel);

                }
                    // Runs once, after every type has parsed; a single bad entry drops the whole
                    // reply.
                    getProviderpackageList(providerpackagetypeList);
                }
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }

        }
    }

    protected abstract void getProviderpackageList(ArrayList<ProviderpackagetypeModel> provider_packageList);
/**
     * will be called to send the service provider list
     * @param serviceProviderList it will contain information about the service provider of a particular service type
     */
    protected abstract void getAllServiceProviders(ArrayList<ServiceproviderModel> serviceProviderList);

    /**
     * will return the parsing logic of Service Provider web service url response
     * @param response respond in String format
     * {@link #getAllServiceProviders(ArrayList)}
     */
    private void getServiceproviderResponse(String response) {
        System.out.println("Inside getServiceproviderResponse method:"+response);
        if(response!=null){
            try {
                JSONObject jobj=new JSONObject(response);
                String result=jobj.getString("result");
                // Created before the result test so that a reply other than "TRUE" still reaches
                // getAllServiceProviders, as an empty list.
                ArrayList<ServiceproviderModel> serviceproviderList=new ArrayList<ServiceproviderModel>();
                if(result.equals("TRUE")){
                    JSONArray providerList=jobj.getJSONArray("ProviderList");
                    for(int i=0;i<providerList.length();i++)
                    {
                        JSONObject serviceObj=providerList.getJSONObject(i);
                        ServiceproviderModel serviceproviderModel=new ServiceproviderModel();
                        serviceproviderModel.setServiceProviderId(serviceObj.getString("ServiceProviderId"));
                        serviceproviderModel.setCategoryId(serviceObj.getString("CategoryId"));
                        serviceproviderModel.setSubCategoryId(serviceObj.getString("SubCategoryId"));
                        serviceproviderModel.setCompanyName(serviceObj.getString("CompanyName"));
                        // Distance, rate and location are kept exactly as the strings sent by the
                        // server.
                        serviceproviderModel.setDistance(serviceObj.getString("Distance"));
                        serviceproviderModel.setRate(serviceObj.getString("Rate"));
                        serviceproviderModel.setLocation(serviceObj.getString("Location"));

                        serviceproviderList.add(serviceproviderModel);
                    }
                }
                //else no provider found
                getAllServiceProviders(serviceproviderList);
            }
            catch (JSONException ex){
                ex.printStackTrace();
            }

        }
    }


    /**
     * should be overridden by concret class , receive list of all service categories
     * @param serviceCategoryList  contain all the service categories
     * {@link AbstractBaseActivityforLocations#getServiceCategoryResponse(String)}
     */
    protected abstract void getAllServiceCategories(ArrayList<CategoryModel> serviceCategoryList)   ;

    /**
     * Builds the categories with their nested subcategories and delivers them only when result is
     * "TRUE".
     */
    private void getServiceCategoryResponse(String response) {
        System.out.println("Inside getServiceCategoryResponse method:"+response);
        if(response!=null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String result = jobj.getString("result");
                if(result.equals("TRUE")) {
                    JSONArray categoriesData = jobj.getJSONArray("Categories");
                    ArrayList<CategoryModel> al = new ArrayList<CategoryModel>();
                    for (int i = 0; i < categoriesData.length(); i++) {
                        JSONObject catObj = categoriesData.getJSONObject(i);
                        CategoryModel catModel = new CategoryModel();
                        catModel.setCategory_id(catObj.getString("CategoryId"));
                        // Names and descriptions come from English-suffixed keys, regardless of
                        // the chosen language.
                        String categoryname=catObj.getString("CatName_Eng");
                        String description=catObj.getString("DescriptionEng");
                        catModel.setCategory_name(categoryname);
                        catModel.setCategory_description(description);
                        catModel.setCategory_image(catObj.getString("CatImage"));
                        ArrayList<SubcategoryModel> alSubcat = new ArrayList<SubcategoryModel>();
                        JSONArray subcategoriesData = catObj.getJSONArray("SubCatList");
                        // An empty SubCatList leaves the category with an empty, non-null
                        // subcategory list.
                        if (subcategoriesData.length() > 0) {
                            for(int j=0;j<subcategoriesData.length();j++)
                            {
                                SubcategoryModel subcatModel=new SubcategoryModel();
                                JSONObject subcatObj=subcategoriesData.getJSONObject(j);
                                subcatModel.setCategory_id(subcatObj.getString("SubCategoryId"));
                                subcatModel.setSubCat_Image(subcatObj.getString("SubCat_Image"));
                                String subcategoryName=subcatObj.getString("SubCatName_Eng");
                                String  subcategoryDesc=subcatObj.getString("SubCatDesc_Eng");
                                subcatModel.setCategory_name(subcategoryName);
                                subcatModel.setCategory_description(subcategoryDesc);
                                alSubcat.add(subcatModel);
                            }
                        }
                        catModel.setSubCategoryList(alSubcat);
                        al.add(catModel);
                    }
                    getAllServiceCategories(al);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called when the location has changed.
     *
     * <p> There are no restrictions on the use of the supplied Location object.
     *
     * @param location The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {
        // A call that found no fix yet is made again, with the screen's other location work.
        if (waitingForFix) {
            // Cleared before the call, so one waiting request triggers onConnected only once, on
            // the first update that follows.
            waitingForFix = false;
            onConnected(null);
        }
    }


    /**
     * Updates go to onLocationChanged, which only repeats a call that waited for a fix; subclasses
     * may override it. Either permission is enough to request them.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A toast is shown and no updates start only when both permissions are missing; holding
        // either one is enough to continue.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,"Permission not available, location update not possible",Toast.LENGTH_LONG).show();
                   return;
        } else {
            // Updates then arrive at onLocationChanged, paced by the interval, fastest interval
            // and displacement set in lr.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, lr, this);
        }
    }

    /**
     * The location updates and the client end with the screen.
     */
    @Override
    protected void onDestroy() {
        // Updates are removed only while connected, since both removing them and disconnecting act
        // on a connected client.
        super.onDestroy();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reopened straight away, and onConnected requests updates again
        // once it returns.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection triggers another connect attempt without inspecting the result.
        googleApiClient.connect();
    }

    private boolean  checkPlayServices() {
        // Three outcomes: success returns true; a recoverable error shows the Play services dialog
        // with request code 1000; anything else shows a toast and closes the activity. Both
        // failures return false, so setupClient builds nothing.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }
}
