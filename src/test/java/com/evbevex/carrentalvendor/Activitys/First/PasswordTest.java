/*
 * Drives the vendor app's screens under Robolectric through two password flows and checks each
 * result against the backend. The forgot-password test goes from the app start through the login
 * screen, the mobile form and the OTP boxes to the update screen, then checks its toasts in the
 * order the screen raises them. The dashboard test reaches the settings screen from the drawer and
 * checks field errors and a refused wrong current password. It then checks the saved password both
 * by a login and in the VenderID preferences.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.Settings_changePassword_Activity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset by OTP, and a password changed from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(false);

    /**
     * Replaces the field's whole text; the cast throws ClassCastException if the id is not an
     * EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * ShadowToast keeps only the latest toast's text, so if the click shows no toast, the text
     * from an earlier toast is what gets compared.
     */
    private static void save(Activity activity, int button, String expectedToast) {
        activity.findViewById(button).performClick();
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        TestVendor vendor = TestVendor.create("Forgetful Vendor");
        driver.start();
        driver.follow(1, 12000).findViewById(R.id.id_btn_travel_alredy_register).performClick();
        Activity login = driver.follow(1, 5000);
        AppDriver.idle(100);
        // Empties Robolectric's queue of started-activity intents before the forgot-password
        // click, so later reads of that queue see only intents started after it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.fpid).performClick();
        Activity forgot = driver.follow(1, 5000);
        assertEquals(ForgotActivity.class, forgot.getClass());
        type(forgot, R.id.forgot_mobile, vendor.mobile);
        forgot.findViewById(R.id.send_otp).performClick();
        Activity otp = driver.follow(1, 5000);
        assertEquals(OTP_Forgot.class, otp.getClass());
        // Types the code TestVendor issues for this mobile into the OTP screen's boxes before
        // verifying.
        OTP.fill(OTP.boxes(otp), TestVendor.otp(vendor.mobile));
        otp.findViewById(R.id.verify).performClick();
        Activity update = driver.follow(1, 5000);
        assertEquals(UpdatePassword.class, update.getClass());

        // Fields are filled one at a time, so each save shows the first check still failing: empty
        // new password, then empty confirmation, then a mismatch.
        save(update, R.id.verify, "Enter New Password");
        type(update, R.id.pass, "newpass1");
        save(update, R.id.verify, "Enter Confirm Password");
        type(update, R.id.confirmPass, "newpass2");
        save(update, R.id.verify, "Password and Confirm Password Not Matched");
        type(update, R.id.confirmPass, "newpass1");
        update.findViewById(R.id.verify).performClick();
        // With both fields equal, the screen moves on to login, and the login check confirms the
        // backend stored the new password.
        assertEquals(LoginActivity.class, driver.follow(1, 5000).getClass());
        assertTrue(TestVendor.canLogIn(vendor.mobile, "newpass1"));
    }

    @Test
    public void passwordChangedFromTheDashboard() throws Exception {
        TestVendor vendor = TestVendor.create("Careful Owner");
        Activity settings = TestVendor.fromDrawer(driver, vendor.startLoggedIn(driver), R.id.nav_settings);
        assertEquals(Settings_changePassword_Activity.class, settings.getClass());

        // With every field empty, only a toast appears and no field error is checked.
        save(settings, R.id.save, "Please Fill Password");
        type(settings, R.id.editTextoldpassword0, vendor.password);
        type(settings, R.id.newpassword, "abc12");
        type(settings, R.id.con_newpassword, "abc12");
        settings.findViewById(R.id.save).performClick();
        // "abc12" has five characters, one short of the six the error text asks for.
        assertEquals("Enter Minimum 6 Alphanumeric Characters", ((EditText) settings.findViewById(R.id.newpassword)).getError().toString());
        type(settings, R.id.newpassword, "abc123@");
        settings.findViewById(R.id.save).performClick();
        // "abc123@" passes the length check, but the confirmation still holds "abc12", so the
        // error moves to the confirm field.
        assertEquals("Password Not Match", ((EditText) settings.findViewById(R.id.con_newpassword)).getError().toString());
        type(settings, R.id.con_newpassword, "abc123@");
        type(settings, R.id.editTextoldpassword0, "not-mine");
        settings.findViewById(R.id.save).performClick();
        // A wrong current password starts no activity within three seconds and shows only the
        // toast.
        assertNull(driver.awaitStarted(3000));
        assertEquals("Current password is wrong", ShadowToast.getTextOfLatestToast());

        type(settings, R.id.editTextoldpassword0, vendor.password);
        settings.findViewById(R.id.save).performClick();
        assertEquals(Dashboard.class, driver.follow(1, 5000).getClass());
        assertTrue(TestVendor.canLogIn(vendor.mobile, "abc123@"));
        // Besides the backend, the new password is kept locally under S_pass in the VenderID
        // preferences file.
        assertEquals("abc123@", RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("S_pass", ""));
    }
}
