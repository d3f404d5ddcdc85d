/*
 * Gives every Robolectric test one shared setup: before each test it starts the API server once
 * per JVM, grants the location permissions, plants a last known GPS fix and switches the app to
 * English. Tests open screens with start, which serializes extras the same way the app does, and
 * follow navigation with next. Server replies arrive off the main thread, so results are read only
 * after waitFor or waitForToast has pumped the main looper. The usual order is start or next to
 * create a screen, then waitFor to poll for its result.
 */
package com.app.shbik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.shbik.models.BookAServiceModel;
import com.app.shbik.models.ProviderpackageModel;
import com.app.shbik.models.ProviderpackagetypeModel;
import com.app.shbik.models.ServiceproviderModel;
import com.app.shbik.models.SubcategoryModel;
import com.app.shbik.others.SettingSharedPreferences;
import com.app.shbik.others.Serializer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API server replacement, started once on the port of
 * the commonUrl string, with the location permission granted and a device location set.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so the server outlives each test instance and starts only on the first setup in the
     * JVM; it stays null if the port is already bound and an outside server answers instead.
     */
    static ApiServer api;
    Application app;
    SettingSharedPreferences ssp;

    @Before
    public void setUpDevice() throws IOException {
        app = RuntimeEnvironment.getApplication();
        if (api == null) {
            // The greedy pattern keeps the digits between the last colon and the slash after them,
            // so a value ending in ":8080/CustomerAPI/" yields port 8080.
            int port = Integer.parseInt(app.getString(R.string.commonUrl).replaceAll(".*:(\\d+)/.*", "$1"));
            try {
                // The data file path is relative, so it resolves against the working directory of
                // the test run.
                api = ApiServer.start(port, Paths.get("stubs/server/data.txt"));
            } catch (BindException e) {
                System.out.println("An API server already runs on port " + port + ": using it");
            }
        }
        // Granted before any screen starts, so screens that check the permission go straight to
        // asking for location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Screens reading the last known GPS fix get these coordinates at once; a test can clear
        // the fix to make screens wait for a live update instead.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location(24.7136, 46.6753));
        ssp = new SettingSharedPreferences(app);
        // Saved on every setup so that text assertions compare against English strings.
        ssp.saveLanguagePreferences(app.getString(R.string.english));
    }

    static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** An intent for the screen with its extras serialized as the app's IntentController does. */
    Intent intent(Class<?> screen, Object... keysAndValues) throws IOException {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra((String) keysAndValues[i], Serializer.serialize(keysAndValues[i + 1]));
        }
        return intent;
    }

    <T extends Activity> T start(Class<T> screen, Object... keysAndValues) throws IOException {
        // setup drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(screen, intent(screen, keysAndValues)).setup().get();
    }

    /** Opens the screen that the activity started last, which must be of the given class. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waits because a screen may start the next one only after a server reply; peek leaves the
        // intent queued, while the following get removes it so a later call sees the next start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main thread until the condition holds, while replies arrive from the server. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 500 rounds with a 20 ms sleep each, roughly ten seconds plus the time
        // spent idling.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks queued on the main looper, which includes callbacks that worker
            // threads posted after a server reply.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static void waitForToast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text does not
        // satisfy the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the row at the position of a laid-out RecyclerView with a touch down and up. */
    static void tapRow(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the list must already
        // show the row.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row in list coordinates: a row at left 0 with width 300 gives x = 150.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event lands at the same point 50 ms after the down, so touch listeners see a tap
        // rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling that the touch events queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The booking that the package screens build for the Standard "Two rooms" package of Sparkle Cleaners. */
    static BookAServiceModel twoRoomsBooking() {
        // The ids tie the parts together: subcategory 11 belongs to category 1, and provider 101
        // offers package 1001 in it.
        BookAServiceModel model = new BookAServiceModel();
        SubcategoryModel subcategory = new SubcategoryModel();
        subcategory.setCategory_id("11");
        subcategory.setCategory_name("Home cleaning");
        model.setSubcategoryModel(subcategory);
        ServiceproviderModel provider = new ServiceproviderModel();
        provider.setServiceProviderId("101");
        provider.setCategoryId("1");
        provider.setSubCategoryId("11");
        model.setServiceproviderModel(provider);
        ProviderpackagetypeModel type = new ProviderpackagetypeModel();
        type.setPackagetypeName("Standard");
        model.setProviderpackagetypeModel(type);
        ProviderpackageModel twoRooms = new ProviderpackageModel();
        twoRooms.setPackageId("1001");
        twoRooms.setPackageName("Two rooms");
        model.setProviderpackageModel(twoRooms);
        return model;
    }

    /** Logs in through the login screen, as the app does from the bottom bar. */
    void logIn(String email, String password) throws IOException {
        // The booking extra is null and the redirect names the home screen, the same extras the
        // bottom bar passes.
        CustomerloginActivity login = start(CustomerloginActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        login.et_emaillogin.setText(email);
        login.et_passwordlogin.setText(password);
        login.iv_submitlogin.performClick();
        // Login counts as finished once the stored user id is set, which happens only after the
        // server has replied.
        waitFor(() -> ssp.getUserIdLoginValue() != null);
    }
}
