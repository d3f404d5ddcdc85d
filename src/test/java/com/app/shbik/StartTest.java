package com.app.shbik;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashForFourSecondsThenLanguageChoice() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        ShadowLooper.idleMainLooper(3900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        next(splash, SelectlanguageActivity.class);
        assertTrue(splash.isFinishing());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void arabicIsStoredAndLaterScreensShowIt() throws Exception {
        app.getSharedPreferences("Language Preference", 0).edit().clear().commit();
        SelectlanguageActivity choice = start(SelectlanguageActivity.class);
        choice.findViewById(R.id.btn_arabic).performClick();
        assertEquals(app.getString(R.string.arabic), ssp.getPreferedLanguage());

        HomeActivity home = next(choice, HomeActivity.class);
        assertEquals("تسجيل الدخول", text(home.findViewById(R.id.tv_logout)));
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.findViewById(R.id.tv_logout).getLayoutDirection());
        RecyclerView recommended = home.findViewById(R.id.rv_recommendedservicesubcategory);
        waitFor(() -> recommended.getAdapter() != null);
        if (api != null) { // null only when the run uses an API server that was already running
            assertEquals("arb", api.received.get("RecommondedSubCategory").get("Lang"));
        }
    }
}
