/*
 * Covers browsing against the API server: the home screen's category, subcategory and recommended
 * lists, the providers of a subcategory sorted by distance, search suggestions and results,
 * package types and details leading to the slot screen, and how screens wait for a location fix.
 * RecyclerView rows are read through the layout manager and tapped with tapRow, so each test first
 * waits until the lists are laid out. The last test starts with no known location to check that
 * every screen holds its request until a fix arrives and that the destroyed screens stop listening
 * for updates.
 */
package com.app.shbik;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    /**
     * Each row view is itself a text view, and it must be laid out or the layout manager returns
     * null.
     */
    static String rowText(RecyclerView list, int position) {
        return text(list.getLayoutManager().findViewByPosition(position));
    }

    HomeActivity homeWithCategories() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView categories = home.findViewById(R.id.rv_servicecategory);
        RecyclerView recommended = home.findViewById(R.id.rv_recommendedservicesubcategory);
        // Waits for layout as well as the adapter, because rowText and tapRow need rows that are
        // on screen.
        waitFor(() -> recommended.getAdapter() != null && recommended.getChildCount() > 0 && categories.getChildCount() > 0);
        return home;
    }

    @Test
    public void homeShowsCategoriesAndSwitchesOrCollapsesTheGrid() throws Exception {
        HomeActivity home = homeWithCategories();
        RecyclerView categories = home.findViewById(R.id.rv_servicecategory);
        RecyclerView grid = home.findViewById(R.id.rv_servicesubcategory);
        RecyclerView recommended = home.findViewById(R.id.rv_recommendedservicesubcategory);
        // The category request carries the latitude of the planted fix as text.
        assertEquals("24.7136", api.received.get("Category").get("latitude"));
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Repairs", rowText(categories, 1));
        // Before any tap, the grid shows the subcategories of the first category.
        assertEquals("Sofa cleaning", rowText(grid, 1));
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertEquals("AC repair", rowText(recommended, 1));

        // Tapping the second category reloads the grid with that category's subcategories.
        tapRow(categories, 1);
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("AC repair", rowText(grid, 0));
        // Tapping the category that is already selected hides the grid instead of reloading it.
        tapRow(categories, 1);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void subcategoryListsItsProvidersNearestFirst() throws Exception {
        HomeActivity home = homeWithCategories();
        tapRow(home.findViewById(R.id.rv_servicesubcategory), 0);
        ServiceproviderActivity providers = next(home, ServiceproviderActivity.class);
        ListView list = providers.findViewById(R.id.lv_servicesubcategoryprovider);
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Home cleaning", text(providers.findViewById(R.id.tv_servicesubcategoryname)));
        assertEquals(2, list.getAdapter().getCount());
        View nearest = list.getAdapter().getView(0, null, list);
        assertEquals("Sparkle Cleaners", text(nearest.findViewById(R.id.tv_providername)));
        // Distances are shown in metres, from 2000 up to 2999.99 with at most two decimals, such
        // as "2345.6 m".
        assertTrue(text(nearest.findViewById(R.id.tv_providerdistance)).matches("2\\d{3}(\\.\\d{1,2})? m"));
        assertEquals(4.5f, ((RatingBar) nearest.findViewById(R.id.rb_providerrating)).getRating(), 0.01);
        assertEquals("Fresh Home", text(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_providername)));
    }

    @Test
    public void searchSuggestsFindsProvidersAndLoadsPackages() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.rl_searchservicelayout).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        AutoCompleteTextView field = search.findViewById(R.id.search_medicine);
        waitFor(() -> field.getAdapter() != null);
        // The suggestion adapter holds seven entries from the server once it is set.
        assertEquals(7, field.getAdapter().getCount());

        // A partial lower-case query leaves only one provider in the results.
        field.setText("ac rep");
        ListView list = search.findViewById(R.id.lv_medicine);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cool Air Services", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_providername)));

        // The click passes no view, so the list's listener has only position 0 to go on.
        list.performItemClick(null, 0, 0);
        ProviderpackagelistActivity packages = next(search, ProviderpackagelistActivity.class);
        assertEquals("Split AC service", text(((ListView) packages.findViewById(R.id.lv_packagelist)).getAdapter().getView(0, null, null).findViewById(R.id.tv_packagename)));
    }

    @Test
    public void providerShowsPackagesByTypeAndDetailsOpenTheSlotScreen() throws Exception {
        // This screen reads its booking from the extra "Book_A_Service", not from
        // "BookAServiceModel" as the other screens do.
        ServiceproviderActivity providers = start(ServiceproviderActivity.class, "Book_A_Service", twoRoomsBooking());
        ListView list = providers.findViewById(R.id.lv_servicesubcategoryprovider);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);

        ProviderpackagelistActivity packages = next(providers, ProviderpackagelistActivity.class);
        LinearLayout types = packages.findViewById(R.id.ll_packagetypes);
        ListView packageList = packages.findViewById(R.id.lv_packagelist);
        // The provider offers two package types, and the list starts with the first one.
        assertEquals(2, types.getChildCount());
        assertEquals("Premium", text(types.getChildAt(1)));
        assertEquals("Two rooms", text(packageList.getAdapter().getView(0, null, packageList).findViewById(R.id.tv_packagename)));
        // Choosing the second type swaps the package list; the list shows its price as "SAR 600"
        // and the details screen as "SAR600".
        types.getChildAt(1).performClick();
        assertEquals("SAR 600", text(packageList.getAdapter().getView(0, null, packageList).findViewById(R.id.tv_packageprice)));
        packageList.performItemClick(null, 0, 0);

        ProviderservicedetailsActivity details = next(packages, ProviderservicedetailsActivity.class);
        assertEquals("Whole villa", text(details.findViewById(R.id.tv_packagedetailsname)));
        assertEquals("Deep cleaning of a whole villa", text(details.findViewById(R.id.tv_packagedesctext)));
        assertEquals("SAR600", text(details.findViewById(R.id.tv_packagepricedetails)));
        details.findViewById(R.id.ll_addslot).performClick();
        ProviderpackageslotActivity slot = next(details, ProviderpackageslotActivity.class);
        // The package type chosen on the list screen is carried through to the slot screen.
        assertEquals("Premium", slot.bookaserviceModel.getProviderpackagetypeModel().getPackagetypeName());
    }

    @Test
    public void screensWaitForTheFirstLocationFixAndReleaseTheLocationWhenClosed() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Clearing the last known fix makes every screen wait for a live location update.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // These screens are built through controllers, so the test can later drive them through
        // pause, stop and destroy.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class)).setup();
        ActivityController<ServiceproviderActivity> providers = Robolectric.buildActivity(ServiceproviderActivity.class,
                intent(ServiceproviderActivity.class, "Book_A_Service", twoRoomsBooking())).setup();
        MapsActivity maps = start(MapsActivity.class, "BookAServiceModel", twoRoomsBooking());
        SearchActivity search = start(SearchActivity.class);
        AutoCompleteTextView field = search.findViewById(R.id.search_medicine);
        waitFor(() -> field.getAdapter() != null);
        field.setText("ac rep");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = home.get().findViewById(R.id.rv_servicecategory);
        ListView list = providers.get().findViewById(R.id.lv_servicesubcategoryprovider);
        // With no fix yet, nothing has been requested, so the lists stay empty and no address is
        // set.
        assertEquals(0, categories.getChildCount());
        assertNull(maps.bookaserviceModel.getSetDeliveryAddress());

        // simulateLocation delivers the fix to every registered listener, which lets all four
        // screens go on at once.
        shadowOf(locations).simulateLocation(location(24.7136, 46.6753));
        waitFor(() -> categories.getChildCount() > 0 && list.getAdapter() != null && maps.bookaserviceModel.getSetDeliveryAddress() != null);
        assertEquals("24.7136", maps.bookaserviceModel.getSetDeliveryAddress().getLatitude());
        home.pause().stop().destroy();
        providers.pause().stop().destroy();
        // After the two screens are destroyed, two listeners remain, those of the screens that are
        // still open.
        assertEquals(2, shadowOf(locations).getLocationUpdateListeners().size());
    }
}
