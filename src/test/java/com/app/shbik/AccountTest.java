/*
 * Robolectric tests for the account screens and the bottom bar: login, registration, forgotten
 * password, profile view and edit, password change, and the login and logout buttons shared by
 * several screens. Each test drives views directly by setting text and calling performClick. It
 * then checks field errors, toasts, dialogs, stored session values in ssp and which screen opened
 * next. The helpers here read error texts, select menu items and fetch the latest dialog; starting
 * screens, waiting and logging in come from AppTestBase. Several tests depend on the redirectto
 * extra naming the screen that login returns to.
 */
package com.app.shbik;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Converts the field's error to a String, or null when none is set, so assertEquals compares
     * text and assertNull can check for no error.
     */
    static String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    /** Selects an item of the screen's own options menu, as a tap in the action bar does. */
    static void clickMenu(Activity screen, int id) {
        // The menu is built fresh, so onCreateOptionsMenu must run first to inflate the items
        // findItem looks up; the screen's real action bar is not involved.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(id));
    }

    static AlertDialog dialog() {
        // ShadowAlertDialog keeps the last dialog shown, so a dialog shown earlier in the same
        // test would also end this wait; each test here shows at most one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void loginChecksFieldsAndCredentialsThenKeepsTheSession() throws Exception {
        CustomerloginActivity login = start(CustomerloginActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        // An empty submit marks each field with its own error text.
        login.iv_submitlogin.performClick();
        assertEquals(app.getString(R.string.enter_email_id), error(login.et_emaillogin));
        assertEquals(app.getString(R.string.enter_password), error(login.et_passwordlogin));

        login.et_emaillogin.setText("sara@example.com");
        login.et_passwordlogin.setText("wrong1");
        // A wrong password shows the wrong_credential toast and stores no session.
        login.iv_submitlogin.performClick();
        waitForToast(app.getString(R.string.wrong_credential));
        assertNull(ssp.getUserIdLoginValue());

        login.et_passwordlogin.setText("secret1");
        login.iv_submitlogin.performClick();
        // The redirectto extra, HomeActivity here, decides which screen opens after a successful
        // login. That login also stores the user id, the email and an access token.
        next(login, HomeActivity.class);
        assertEquals("1", ssp.getUserIdLoginValue());
        assertEquals("sara@example.com", ssp.getEmailLoginValue());
        assertNotNull(ssp.getAccesstokenLoginValue());

        // A second login screen comes prefilled with the last successful credentials, so success
        // also remembers them. Its two buttons then open the forgot password and registration
        // screens.
        CustomerloginActivity again = start(CustomerloginActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        assertEquals("sara@example.com", text(again.et_emaillogin));
        assertEquals("secret1", text(again.et_passwordlogin));
        again.btn_forgotpassword.performClick();
        next(again, ForgotpasswordActivity.class);
        again.btn_register.performClick();
        next(again, CustomerregistrationActivity.class);
    }

    @Test
    public void loginReturnsToTheScreenThatRedirecttoNamesWithTheBooking() throws Exception {
        // Each row pairs a redirectto target with the id of a list that must get an adapter once
        // the screen opens, or 0 for a screen with no list to check.
        Object[][] screens = {{BookhistoryActivity.class, 0}, {HomeActivity.class, 0}, {ProviderpackagelistActivity.class, R.id.lv_packagelist},
                {ProviderpackageslotActivity.class, R.id.lv_slotlist}, {ServiceproviderActivity.class, R.id.lv_servicesubcategoryprovider}};
        for (Object[] screen : screens) {
            Class<? extends Activity> screenClass = ((Class<?>) screen[0]).asSubclass(Activity.class);
            // The same booking goes to every target, so each list screen receives it.
            CustomerloginActivity login = start(CustomerloginActivity.class, "BookAServiceModel", twoRoomsBooking(), "redirectto", screenClass.getSimpleName());
            login.et_emaillogin.setText("sara@example.com");
            login.et_passwordlogin.setText("secret1");
            login.iv_submitlogin.performClick();
            // Reaching screenClass shows the login screen maps each simple class name in
            // redirectto to its screen.
            Activity opened = next(login, screenClass);
            int list = (Integer) screen[1];
            if (list != 0) {
                // ProviderpackagelistActivity gets no ProviderpackagetypeList extra here, so
                // onCreate takes the callPackagelistService branch. Its list gets an adapter only
                // once getProviderpackageList runs and shows the first type.
                waitFor(() -> ((ListView) opened.findViewById(list)).getAdapter() != null);
            }
        }
    }

    CustomerregistrationActivity fillRegistration(String name, String email, String mobile, String password, String confirmation) throws Exception {
        // Every call starts a new registration screen with redirectto HomeActivity and submits
        // once; the screen is returned so its field errors can be checked.
        CustomerregistrationActivity registration = start(CustomerregistrationActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        registration.et_registername.setText(name);
        registration.et_registeremailid.setText(email);
        registration.et_registermobileno.setText(mobile);
        registration.et_registerpassword.setText(password);
        registration.et_confirmregisterpassword.setText(confirmation);
        registration.iv_submitregister.performClick();
        return registration;
    }

    @Test
    public void registrationCreatesTheAccountThenOpensLogin() throws Exception {
        CustomerregistrationActivity registration = fillRegistration("Nora Fahad", "nora@example.com", "+966 0512345678", "secret9!", "secret9!");
        // A successful registration opens login with redirectto kept, and the new account's
        // credentials then log in with the registered name stored.
        CustomerloginActivity login = next(registration, CustomerloginActivity.class);
        assertEquals("HomeActivity", login.redirectto);
        logIn("nora@example.com", "secret9!");
        assertEquals("Nora Fahad", ssp.getNameLoginValue());
    }

    @Test
    public void registrationMarksEachFieldThatBreaksItsRule() throws Exception {
        // A single space in the email field still counts as empty, getting enter_your_email_id
        // rather than the invalid-email error.
        CustomerregistrationActivity empty = fillRegistration("", " ", "", "", "");
        assertEquals(app.getString(R.string.enter_your_name), error(empty.et_registername));
        assertEquals(app.getString(R.string.enter_your_email_id), error(empty.et_registeremailid));
        assertEquals(app.getString(R.string.enter_your_mobile_no), error(empty.et_registermobileno));
        assertEquals(app.getString(R.string.enter_password), error(empty.et_registerpassword));
        assertEquals(app.getString(R.string.confirm_password), error(empty.et_confirmregisterpassword));

        // An email with no dot after the @ fails the email check. Nine digits fail the ten-digit
        // mobile check and are cleared from the field. The six-character password is still
        // refused, so that rule is not length alone, and a short non-empty name passes.
        CustomerregistrationActivity wrong = fillRegistration("Nora", "nora@example", "051234567", "abc_12", "abc_12");
        assertEquals(app.getString(R.string.enter_valid_email_id), error(wrong.et_registeremailid));
        assertEquals(app.getString(R.string.enter_ten_digit_mobile_no), error(wrong.et_registermobileno));
        assertEquals(app.getString(R.string.enter_atleast_six_digit_password), error(wrong.et_registerpassword));
        assertEquals("", text(wrong.et_registermobileno));
        assertNull(error(wrong.et_registername));

        // Mismatched passwords mark both password fields with the same error and start no screen.
        CustomerregistrationActivity mismatch = fillRegistration("Nora", "nora@example.com", "0512345678", "secret9", "secret8");
        assertEquals(app.getString(R.string.password_confirmpassword), error(mismatch.et_registerpassword));
        assertEquals(app.getString(R.string.password_confirmpassword), error(mismatch.et_confirmregisterpassword));
        assertNull(shadowOf(mismatch).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksTheEmailThenConfirmsAndOpensLogin() throws Exception {
        ForgotpasswordActivity forgot = start(ForgotpasswordActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        // The format check comes first; a well-formed email with no account gets a toast instead
        // of a field error.
        forgot.et_forgotpasswordemailid.setText("sara@example");
        forgot.btn_submitforgotpassword.performClick();
        assertEquals(app.getString(R.string.enter_valid_email_id), error(forgot.et_forgotpasswordemailid));
        forgot.et_forgotpasswordemailid.setText("nobody@example.com");
        forgot.btn_submitforgotpassword.performClick();
        waitForToast("No account uses this email id");

        forgot.et_forgotpasswordemailid.setText("sara@example.com");
        forgot.btn_submitforgotpassword.performClick();
        // For a known email a dialog names it, and its positive button opens login keeping
        // redirectto.
        AlertDialog sent = dialog();
        assertEquals("We have sent password reset instructions to sara@example.com", message(sent));
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("HomeActivity", next(forgot, CustomerloginActivity.class).redirectto);
    }

    @Test
    public void profileIsShownEditedAndUpdatedThenReturns() throws Exception {
        logIn("omar@example.com", "secret2");
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.ll_profile).performClick();
        ShowprofileActivity profile = next(home, ShowprofileActivity.class);
        // The wait allows the profile to be filled in after the screen starts; in view mode the
        // edit field stays gone.
        waitFor(() -> profile.tv_profilename.getVisibility() == View.VISIBLE && "Omar Ali".equals(text(profile.tv_profilename)));
        assertEquals("0559876543", text(profile.tv_profilemobileno));
        assertEquals(View.GONE, profile.et_profilename.getVisibility());

        // The editorshow menu item switches to edit mode with the current name copied into the
        // field. Saving shows a confirmation dialog whose button returns home.
        clickMenu(profile, R.id.editorshow);
        assertEquals(View.VISIBLE, profile.et_profilename.getVisibility());
        assertEquals("Omar Ali", text(profile.et_profilename));
        profile.et_profilename.setText("Omar A. Ali");
        profile.btn_editprofile.performClick();
        AlertDialog updated = dialog();
        assertEquals("Your profile has been updated", message(updated));
        updated.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(profile, HomeActivity.class);

        // A fresh profile screen shows the edited name, so the update was stored, not only
        // displayed.
        ShowprofileActivity reloaded = start(ShowprofileActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        waitFor(() -> "Omar A. Ali".equals(text(reloaded.tv_profilename)));

        // Overwriting AccessToken in the Customer Login preferences makes the next update fail
        // with a toast asking to log in again. The edit button only gets its listener once the
        // profile has loaded, hence the wait.
        app.getSharedPreferences("Customer Login", 0).edit().putString("AccessToken", "ended").commit();
        ShowprofileActivity ended = start(ShowprofileActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        waitFor(() -> shadowOf(ended.btn_editprofile).getOnClickListener() != null);
        clickMenu(ended, R.id.editorshow);
        ended.btn_editprofile.performClick();
        waitForToast("Please login again");
    }

    @Test
    public void passwordIsChangedFromTheProfileMenu() throws Exception {
        logIn("lina@example.com", "secret3");
        ShowprofileActivity profile = start(ShowprofileActivity.class, "BookAServiceModel", null, "redirectto", "HomeActivity");
        clickMenu(profile, R.id.changepassword);
        ChangepasswordActivity change = next(profile, ChangepasswordActivity.class);
        change.et_changeoldpassword.setText("secret3");
        change.et_changenewpassword.setText("newpass3");
        change.et_changeconfirmpassword.setText("newpass3");
        change.btn_changepassword.performClick();
        AlertDialog changed = dialog();
        assertEquals("Your password has been changed", message(changed));
        // After the change the remembered password is the new one, and the dialog's button
        // finishes the change screen.
        assertEquals("newpass3", ssp.getRememberLoginPassword());
        changed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(change::isFinishing);

        // Logging out and in again with the new password succeeds as user id 3, so the change
        // outlasts the remembered value.
        ssp.logoutFunction();
        logIn("lina@example.com", "newpass3");
        assertEquals("3", ssp.getUserIdLoginValue());
    }

    ChangepasswordActivity fillChange(String old, String password, String confirmation) throws Exception {
        // Starts the change screen with no extras and submits once with the three given values.
        ChangepasswordActivity change = start(ChangepasswordActivity.class);
        change.et_changeoldpassword.setText(old);
        change.et_changenewpassword.setText(password);
        change.et_changeconfirmpassword.setText(confirmation);
        change.btn_changepassword.performClick();
        return change;
    }

    @Test
    public void changePasswordMarksEachFieldThatBreaksItsRule() throws Exception {
        // The remembered password saved here is what the old-password field is checked against: a
        // different old value gets oldpass_not_proper, and the same one gets no error.
        ssp.saveRememberLoginPreferences("lina@example.com", "secret3");
        ChangepasswordActivity empty = fillChange("", "", "");
        assertEquals(app.getString(R.string.cap_enter_old_password), error(empty.et_changeoldpassword));
        assertEquals(app.getString(R.string.cap_enter_new_password), error(empty.et_changenewpassword));
        assertEquals(app.getString(R.string.confirm_password), error(empty.et_changeconfirmpassword));

        ChangepasswordActivity wrong = fillChange("secret4", "newpass3", "newpass4");
        assertEquals(app.getString(R.string.oldpass_not_proper), error(wrong.et_changeoldpassword));
        // A confirmation that differs marks the confirm field with password_mismatch.
        assertEquals(app.getString(R.string.password_mismatch), error(wrong.et_changeconfirmpassword));

        ChangepasswordActivity tooShort = fillChange("secret3", "abc", "abc");
        assertNull(error(tooShort.et_changeoldpassword));
        // A three-character new password is too short, and failed attempts leave the remembered
        // password unchanged.
        assertEquals(app.getString(R.string.password_should_be_six_digit_long), error(tooShort.et_changenewpassword));
        assertEquals("secret3", ssp.getRememberLoginPassword());
    }

    @Test
    public void bottomBarNeedsALoginAndLogsOutAfterConfirmation() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        // When logged out, profile gives the login_first toast, bookings starts nothing and the
        // logout label reads login.
        home.ll_profile.performClick();
        assertEquals(app.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        home.ll_mybookings.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.login), text(home.tv_logout));

        // Without a session the logout button opens login; after logging in, the label on the
        // returned home screen reads logout.
        home.ll_logout.performClick();
        CustomerloginActivity login = next(home, CustomerloginActivity.class);
        login.et_emaillogin.setText("sara@example.com");
        login.et_passwordlogin.setText("secret1");
        login.iv_submitlogin.performClick();
        HomeActivity back = next(login, HomeActivity.class);
        assertEquals(app.getString(R.string.logout), text(back.tv_logout));

        back.ll_logout.performClick();
        AlertDialog confirm = dialog();
        assertEquals(app.getString(R.string.are_you_sure), message(confirm));
        // Confirming logs out, puts the label back to login and shows the logged_out toast.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ssp.getUserIdLoginValue() == null);
        assertEquals(app.getString(R.string.login), text(back.tv_logout));
        assertEquals(app.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarsOfTheOtherScreensNeedALogin() throws Exception {
        // ServiceproviderActivity takes the booking under Book_A_Service rather than
        // BookAServiceModel.
        Activity[] screens = {start(ServiceproviderActivity.class, "Book_A_Service", twoRoomsBooking()),
                start(ProviderpackagelistActivity.class, "BookAServiceModel", twoRoomsBooking()),
                start(ProviderpackageslotActivity.class, "BookAServiceModel", twoRoomsBooking()), start(BookhistoryActivity.class)};
        for (Activity screen : screens) {
            assertEquals(app.getString(R.string.login), text(screen.findViewById(R.id.tv_logout)));
            screen.findViewById(R.id.ll_profile).performClick();
            assertEquals(app.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            screen.findViewById(R.id.ll_logout).performClick();
            // Each screen passes its own simple class name as redirectto, as
            // ProviderpackagelistActivity does for its login button.
            assertEquals(screen.getClass().getSimpleName(), next(screen, CustomerloginActivity.class).redirectto);
        }
    }
}
