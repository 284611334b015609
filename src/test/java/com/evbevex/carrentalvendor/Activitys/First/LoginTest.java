/*
 * Drives the vendor login flows from the app's launch under Robolectric. Vendors are created on
 * the backend with TestVendor, the app is started, and each test follows the chain of screens and
 * then reads the saved VenderID preferences. loginScreen reaches LoginActivity the way a vendor
 * without a saved login would and clears the phone number picker that LoginActivity starts; the
 * OTP test must clear it again after switching modes. Failed logins are checked by awaiting no new
 * screen and then reading the latest toast.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.language.LanguageSelectionActivity;
import com.evbevex.carrentalvendor.Activitys.permission.PermissionActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the app's start, by saved login, password and OTP. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppDriver driver = new AppDriver(false);

    /** Splash, then the selection screen, then LoginActivity, as a vendor without a saved login. */
    private Activity loginScreen() throws Exception {
        AppDriver.awaitBackend();
        driver.start();
        // The long wait covers the splash that comes before the selection screen.
        Activity selection = driver.follow(1, 12000);
        // The already-registered button leads to LoginActivity.
        selection.findViewById(R.id.id_btn_travel_alredy_register).performClick();
        Activity login = driver.follow(1, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        dismissNumberPicker();
        return login;
    }

    /** The vendor closes Play services' phone number picker that LoginActivity opens. */
    private static void dismissNumberPicker() {
        AppDriver.idle(100);
        // Clears the queued start requests, including the picker's, so the picker is not taken for
        // the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String pref(String file, String key) {
        // Returns "" when the key is missing, so a comparison with an expected value fails instead
        // of throwing.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void savedLoginLogsInAtLaunch() throws Exception {
        TestVendor vendor = TestVendor.create("Saved Login").saveLogin();
        driver.start();
        // Two screens follow the launch: LoginActivity, which finds the saved login and moves
        // straight on, then the Dashboard.
        Activity next = driver.follow(2, 12000);
        assertEquals(LoginActivity.class, driver.screens.get(1).get().getClass());
        assertEquals(Dashboard.class, next.getClass());
        assertEquals(vendor.vid, pref("VenderID", "vid"));
    }

    /** Also the backend's: a registered vendor's mobile and password reach the next screen. */
    @Test
    public void firstPasswordLoginAsksLanguageThenPermissionsFromDrawer() throws Exception {
        TestVendor vendor = TestVendor.create("Password Login");
        Activity login = loginScreen();
        type(login, R.id.etmobileid, vendor.mobile);
        type(login, R.id.etpswdaid, vendor.password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // With the terms ticked and the right password, the first login opens language selection
        // and saves the vendor id and password.
        login.findViewById(R.id.loginid1).performClick();
        Activity language = driver.follow(1, 8000);
        assertEquals(LanguageSelectionActivity.class, language.getClass());
        assertEquals(vendor.vid, pref("VenderID", "vid"));
        assertEquals(vendor.password, pref("VenderID", "S_pass"));

        language.findViewById(R.id.hindi_radio_button).performClick();
        language.findViewById(R.id.select_language).performClick();
        assertEquals(Dashboard.class, driver.follow(1, 5000).getClass());
        // Choosing Hindi must switch the application's locale to hi.
        assertEquals("hi", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());

        // The app's permissions, asked from the drawer; the answer leads back to the dashboard.
        PermissionActivity permissions = (PermissionActivity) TestVendor.fromDrawer(driver, driver.current(), R.id.nav_permissions);
        permissions.findViewById(R.id.allow_button).performClick();
        // The permissions the screen actually requested are granted, and the result is fed back
        // with three 0 values, 0 being PackageManager.PERMISSION_GRANTED.
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        permissions.onRequestPermissionsResult(PermissionActivity.ALL_PERMISSIONS, asked, new int[]{0, 0, 0});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertEquals(Dashboard.class, driver.follow(1, 5000).getClass());
    }

    @Test
    public void passwordLoginNeedsTermsAndTheRightPassword() throws Exception {
        TestVendor vendor = TestVendor.create("Careful Vendor");
        Activity login = loginScreen();
        type(login, R.id.etmobileid, vendor.mobile);
        type(login, R.id.etpswdaid, "wrong-one");
        login.findViewById(R.id.loginid1).performClick();
        AppDriver.idle(300);
        // Without the terms box ticked, the login shows a Check Terms & Conditions message.
        assertTrue(AppDriver.texts(login.getWindow().getDecorView()).contains("Check Terms & Conditions"));

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.loginid1).performClick();
        // Null means no screen started within 3000 ms, so the wrong password keeps the vendor on
        // LoginActivity.
        assertNull(driver.awaitStarted(3000));
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otpLoginAndWrongOtp() throws Exception {
        TestVendor vendor = TestVendor.create("Otp Login").saveLogin();
        // The vendor exists but its saved login is wiped, so the launch reaches the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit().clear().commit();
        Activity login = loginScreen();
        login.findViewById(R.id.login_with_otp).performClick();
        // Switching to OTP mode starts the number picker again.
        dismissNumberPicker();
        type(login, R.id.etmobileid, vendor.mobile);
        login.findViewById(R.id.loginid1).performClick();
        Activity otp = driver.follow(1, 5000);
        assertEquals(OTP_Forgot.class, otp.getClass());

        String code = TestVendor.otp(vendor.mobile);
        // Fills a code that must differ from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        OTP.fill(OTP.boxes(otp), code.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.verify).performClick();
        assertNull(driver.awaitStarted(3000));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());

        OTP.fill(OTP.boxes(otp), code);
        otp.findViewById(R.id.verify).performClick();
        // The correct code opens the Dashboard and saves the vendor id and mobile.
        assertEquals(Dashboard.class, driver.follow(1, 5000).getClass());
        assertEquals(vendor.vid, pref("VenderID", "vid"));
        assertEquals(vendor.mobile, pref("VenderID", "S_mobile"));
    }
}
