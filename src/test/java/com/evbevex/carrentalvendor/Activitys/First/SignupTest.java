/*
 * Covers owner registration from the app start. A shared helper reaches the sign-up form, and the
 * main test fills it, answers the OTP with a simulated SMS broadcast, finishes the profile wizard
 * and compares what the backend stored. Other tests check the form's field errors in order, the
 * age check on the date picker, the city filled from location fixes, and the referral text's
 * blinking tied to the activity's life. A further test checks the dialog shown for a number that
 * is already registered. Backend calls go through AppDriver's get and post, including a stub
 * endpoint that lists the SMS sent to a mobile.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.First.signup.Signup;
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.AccountCreatedActivity;
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.ProfileCompletionActivity;
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.ProfileDetailsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering from the app's start, the OTP by SMS, and the profile wizard. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    /**
     * JUnit creates a new instance per test, so each test drives its own app session.
     */
    private final AppDriver driver = new AppDriver(false);

    /** Splash, the selection screen, the owner's sign-up form with Google sign-in declined. */
    private Signup signupScreen() throws Exception {
        AppDriver.awaitBackend();
        driver.start();
        driver.follow(1, 12000).findViewById(R.id.id_btn_travel_owner).performClick();
        Signup signup = (Signup) driver.follow(1, 5000);
        // Opening the form starts a sign-in activity; its intent is taken from the queue so it can
        // be answered.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Hands RESULT_CANCELED with no data back to the form for that intent, leaving the plain
        // form to fill.
        shadowOf(signup).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        AppDriver.idle(100);
        // Clears leftover started intents so later reads of the queue begin with the sign-up
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return signup;
    }

    /**
     * Sets all four inputs at once, so each call in the field-check test replaces the whole form
     * state, not just one field.
     */
    private static void fill(Activity signup, String name, String mobile, String email, boolean terms) {
        ((EditText) signup.findViewById(R.id.etnamid)).setText(name);
        ((EditText) signup.findViewById(R.id.etmobid)).setText(mobile);
        ((EditText) signup.findViewById(R.id.etemailId)).setText(email);
        ((CheckBox) signup.findViewById(R.id.checkbox)).setChecked(terms);
    }

    /**
     * Returns null when the field carries no error, so calling toString on the result would throw
     * NullPointerException.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void registerConfirmByOtpSmsAndCompleteProfile() throws Exception {
        // Uses a mobile not yet registered, so the backend accepts the sign-up.
        String mobile = TestVendor.freshMobile();
        Signup signup = signupScreen();
        fill(signup, "Asha Patil", mobile, "asha" + mobile + "@mail.example", true);
        signup.findViewById(R.id.etdobid).performClick();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; the backend later reports the date as
        // 20-May-1990.
        birth.updateDate(1990, 4, 20);
        // Calling onClick with BUTTON_POSITIVE fires the dialog's date-set listener, as pressing
        // OK would.
        birth.onClick(birth, DialogInterface.BUTTON_POSITIVE);
        signup.findViewById(R.id.signupid).performClick();
        OTP otp = (OTP) driver.follow(1, 8000);

        // Play services hands the app's SMS to the screen, which fills in the code.
        JSONArray texts = TestVendor.json(AppDriver.get("/__stub/sms?mobile=" + mobile)).getJSONArray("messages");
        // Builds the broadcast the SMS Retriever API delivers: a SUCCESS status and the message
        // text, taken from the last entry in the stub's list for this mobile.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, texts.getString(texts.length() - 1));
        // Sent with SmsRetriever.SEND_PERMISSION, so a receiver that requires that permission of
        // the sender still gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(sms, SmsRetriever.SEND_PERMISSION);
        AppDriver.idle(100);
        // Reads the digits back from the boxes to show that the screen filled in the code from the
        // SMS.
        assertEquals(TestVendor.otp(mobile), OTP.code(OTP.boxes(otp)));

        ((EditText) otp.findViewById(R.id.set_password)).setText("abc");
        otp.findViewById(R.id.verify).performClick();
        // "abc" has three characters, fewer than the six the error names, so no screen opens and
        // verify is pressed again.
        assertEquals("Enter Minimum 6 Alphanumeric Characters", error(otp, R.id.set_password).toString());
        ((EditText) otp.findViewById(R.id.set_password)).setText("asha2024");
        otp.findViewById(R.id.verify).performClick();
        Activity created = driver.follow(1, 8000);
        assertEquals(AccountCreatedActivity.class, created.getClass());
        assertTrue(TestVendor.canLogIn(mobile, "asha2024"));

        // The wizard's profile page saves the business details.
        created.findViewById(R.id.begin_button).performClick();
        Activity completion = driver.follow(1, 5000);
        assertEquals(ProfileCompletionActivity.class, completion.getClass());
        ((RecyclerView) completion.findViewById(R.id.details_recycler_view)).getChildAt(0).performClick();
        Activity details = driver.follow(1, 5000);
        assertEquals(ProfileDetailsActivity.class, details.getClass());
        // Waits for the details page to load the profile, which must carry the mobile given at
        // sign-up.
        AppDriver.idle(1500);
        assertEquals(mobile, ((EditText) details.findViewById(R.id.edit_mobile_1)).getText().toString());
        ((EditText) details.findViewById(R.id.edit_name_of_firm)).setText("Asha Travels");
        ((EditText) details.findViewById(R.id.edit_pincode)).setText("411001");
        details.findViewById(R.id.update_details).performClick();
        AppDriver.idle(2000);
        // A successful update finishes the details page.
        assertTrue(details.isFinishing());
        // The vendor id stored under vid in the VenderID preferences identifies the new vendor for
        // the profile lookup.
        String vid = otp.getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
        org.json.JSONObject profile = TestVendor.json(AppDriver.post("/get_particular_vendor_profile_ws",
                TestVendor.form("vendor_id", vid))).getJSONObject("vendor_profile_details");
        assertEquals("Asha Travels", profile.getString("firm_name"));
        // The birth date picked on the form reaches the backend in the same day-month-year text.
        assertEquals("20-May-1990", profile.getString("DOB"));
    }

    @Test
    public void signupChecksItsFields() throws Exception {
        Signup signup = signupScreen();
        // Each fill differs from the valid set in one field, so the error seen belongs to that
        // field: a digit in the name, another leading digit in the mobile, an email with no dot
        // after the at sign, then the terms box cleared.
        fill(signup, "A1", "9876543210", "a@mail.example", true);
        signup.findViewById(R.id.signupid).performClick();
        assertEquals("Enter Name", error(signup, R.id.etnamid).toString());
        fill(signup, "Asha", "5876543210", "a@mail.example", true);
        signup.findViewById(R.id.signupid).performClick();
        assertEquals("Enter Mobile number", error(signup, R.id.etmobid).toString());
        fill(signup, "Asha", "9876543210", "a@mail", true);
        signup.findViewById(R.id.signupid).performClick();
        assertEquals("Enter Valid Email", error(signup, R.id.etemailId).toString());
        fill(signup, "Asha", "9876543210", "a@mail.example", false);
        signup.findViewById(R.id.signupid).performClick();
        // The terms message appears as text in the window, not as a field error, so the view tree
        // is searched after a short idle.
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(signup.getWindow().getDecorView()).contains("Check Terms & Condetions"));
        // No activity starts while the terms box is unchecked.
        assertNull(driver.awaitStarted(500));

        // Age: a date of birth less than 18 years back is refused.
        signup.findViewById(R.id.etdobid).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A 2015 birth date is under 18 years back, so the toast appears and the field stays
        // empty.
        picker.updateDate(2015, 0, 1);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please Select Valid Date", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) signup.findViewById(R.id.etdobid)).getText().toString());
        signup.findViewById(R.id.etdobid).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 20);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("20-May-1990", ((EditText) signup.findViewById(R.id.etdobid)).getText().toString());

        // The location button fills the city from one fix; a later fix leaves it as it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        signup.findViewById(R.id.get_current_location).performClick();
        android.location.LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        String city = null;
        // Two fixes at different places; the city is read only after the first, and the final
        // check shows the second fix left it unchanged.
        for (double[] at : new double[][]{{18.58, 73.92}, {19.07, 72.87}}) {
            android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(at[0]);
            fix.setLongitude(at[1]);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
            // Lets the screen handle the fix before the field is read.
            AppDriver.idle(1500);
            if (city == null) city = ((EditText) signup.findViewById(R.id.etid)).getText().toString();
        }
        // Passes the city as the assertion message, so a failure shows what was actually filled.
        assertTrue(city, city.contains("Pune"));
        assertEquals(city, ((EditText) signup.findViewById(R.id.etid)).getText().toString());

        // The referral line blinks while the screen lives, and stops once it is destroyed.
        View referral = signup.findViewById(R.id.txtReferal);
        assertTrue(blinks(referral) > 0);
        // Takes the last entry in driver.screens as the sign-up screen and runs it through pause,
        // stop and destroy, as Android ends an activity.
        driver.screens.get(driver.screens.size() - 1).pause().stop().destroy();
        AppDriver.idle(1500);
        // After destroy, the view makes no visibility change in the 2.5-second window.
        assertEquals(0, blinks(referral));
    }

    /** How often the view turned visible or invisible within 2.5 seconds. */
    private static int blinks(View view) {
        // Compares against the visibility seen at the start, checking 25 times 100 ms apart; a
        // view going visible, invisible, visible in that window counts 2.
        int changes = 0, last = view.getVisibility();
        for (int i = 0; i < 25; i++) {
            AppDriver.idle(100);
            if (view.getVisibility() != last) {
                changes++;
                last = view.getVisibility();
            }
        }
        return changes;
    }

    @Test
    public void registeredNumberIsRefused() throws Exception {
        TestVendor vendor = TestVendor.create("First Owner");
        Signup signup = signupScreen();
        fill(signup, "Second Owner", vendor.mobile, "second@mail.example", true);
        signup.findViewById(R.id.signupid).performClick();
        // The sign-up is refused on the same screen: no activity opens within three seconds, and a
        // dialog names the number.
        assertNull(driver.awaitStarted(3000));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your Number " + vendor.mobile + " is already registered. Click on the below button to login using otp"));
        // The dialog's button opens login with the registered number already filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_with_otp).performClick();
        Activity login = driver.follow(1, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(vendor.mobile, ((EditText) login.findViewById(R.id.etmobileid)).getText().toString());
    }
}
