/*
 * Runs the vendor profile flows under Robolectric and checks what the backend stored after each
 * save. One test logs in a vendor made with createInactive, fills the two business profile steps
 * and expects the Dashboard afterwards. The other walks the profile hub from the Dashboard drawer
 * through service tax, bank, cheque, invoice logo and profile details, coming back to the hub
 * after each save. pickImage supplies the picture that each upload screen asks for.
 */
package com.evbevex.carrentalvendor.Activitys.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evbevex.carrentalvendor.Activitys.Accounts.Bank;
import com.evbevex.carrentalvendor.Activitys.Accounts.Cheque;
import com.evbevex.carrentalvendor.Activitys.Accounts.InvoiceLogo;
import com.evbevex.carrentalvendor.Activitys.Accounts.ServiceTaxNumber;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.ProfileDetailsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The business profile's two steps, and the profile hub's screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * One driver per test instance; driver.follow gives the screen a tap led to, and each step
     * checks it by class.
     */
    private final AppDriver driver = new AppDriver(false);

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the screen's browse button and answers the picker with a small image file. */
    private static void pickImage(Activity activity, int browse) throws Exception {
        // The picture is a real drawable copied from the source tree, so the path is relative to
        // the working directory; REPLACE_EXISTING lets every call reuse the same cache file.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.copy(new File("src/main/res/drawable/ic_car_icon.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity.findViewById(browse).performClick();
        // The picker's intent is taken from the application's queue and answered with RESULT_OK
        // and a file URI to the copy.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void businessProfileInTwoSteps() throws Exception {
        TestVendor vendor = TestVendor.createInactive("Ravi Kumar");
        vendor.startLoggedIn(driver);
        // Profile is opened by intent on top of the logged-in start rather than from the drawer.
        Activity profile = driver.open(new Intent(RuntimeEnvironment.getApplication(), Profile.class));
        AppDriver.idle(1500);
        type(profile, R.id.nameoffirmid, "Ravi Cabs");
        // Five digits fail the mobile check, which shows as an error on the field itself, and the
        // step does not advance.
        type(profile, R.id.mobileid1, "12345");
        profile.findViewById(R.id.nextid).performClick();
        assertEquals("Enter Valid Mobile Number", ((EditText) profile.findViewById(R.id.mobileid1)).getError().toString());
        type(profile, R.id.mobileid1, "9123456780");
        // Choosing agent with 5 minimum bookings is stored as agent, id 2 and 5, as the joined
        // assertion below shows.
        profile.findViewById(R.id.id_rad_agent).performClick();
        type(profile, R.id.edit_minimum_bookings, "5");
        profile.findViewById(R.id.nextid).performClick();
        Activity second = driver.follow(1, 5000);
        assertEquals(Profile_Second_Step.class, second.getClass());

        type(second, R.id.registered_address, "12 MG Road");
        type(second, R.id.cityid, "Pune");
        type(second, R.id.edit_pincode, "411001");
        // Typed in lower case; the stored PAN is upper case.
        type(second, R.id.pan_number, "abcde1234f");
        pickImage(second, R.id.browse_pan);
        second.findViewById(R.id.submit).performClick();
        assertEquals(Dashboard.class, driver.follow(1, 5000).getClass());
        JSONObject saved = vendor.profile();
        assertEquals("Ravi Cabs", saved.getString("firm_name"));
        assertEquals("9123456780", saved.getString("mobile_2"));
        // Three stored fields joined with slashes so one assertion checks them all.
        assertEquals("agent/2/5", saved.getString("login_as_in") + "/" + saved.getString("login_as_in_id") + "/" + saved.getString("b_p_m"));
        assertEquals("12 MG Road", saved.getString("registered_address"));
        assertEquals("ABCDE1234F", saved.getString("pan_number"));
        // Uploaded images are stored under an uploads path, which the cheque and logo checks below
        // rely on too.
        assertTrue(saved.getString("pan_image").contains("/uploads/"));
    }

    @Test
    public void profileHubScreens() throws Exception {
        TestVendor vendor = TestVendor.create("Hub Owner");
        Activity dashboard = vendor.startLoggedIn(driver);
        Activity hub = TestVendor.fromDrawer(driver, dashboard, R.id.nav_profile);
        assertEquals(Profiel_Open.class, hub.getClass());

        hub.findViewById(R.id.servicetax).performClick();
        Activity tax = driver.follow(1, 5000);
        assertEquals(ServiceTaxNumber.class, tax.getClass());
        // Typed in lower case and stored upper case, as with the PAN.
        type(tax, R.id.service_tax_number, "27abcde1234f1z5");
        tax.findViewById(R.id.save).performClick();
        hub = driver.follow(1, 5000);
        assertEquals("27ABCDE1234F1Z5", vendor.profile().getString("service_tax_number"));

        hub.findViewById(R.id.bank).performClick();
        Activity bank = driver.follow(1, 5000);
        assertEquals(Bank.class, bank.getClass());
        type(bank, R.id.account_holder_name, "Hub Owner");
        type(bank, R.id.bank_name, "State Bank");
        type(bank, R.id.account_number, "1234567890");
        // A six character IFSC is refused with a toast and the screen stays open; the eleven
        // character code below saves and returns to the hub.
        type(bank, R.id.IFSCcode, "SBIN12");
        type(bank, R.id.Branch, "Camp");
        bank.findViewById(R.id.save).performClick();
        AppDriver.idle(1500);
        assertEquals("Enter valid IFSC code", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.IFSCcode, "SBIN0001234");
        bank.findViewById(R.id.save).performClick();
        hub = driver.follow(1, 5000);
        assertEquals(Profiel_Open.class, hub.getClass());
        // Bank details are read from their own endpoint rather than from vendor.profile().
        assertEquals("SBIN0001234", TestVendor.json(AppDriver.post("/get_vendor_bank_details_ws",
                TestVendor.form("vendor_id", vendor.vid))).getJSONObject("data").getString("ifsc_code"));

        hub.findViewById(R.id.cheque).performClick();
        Activity cheque = driver.follow(1, 5000);
        assertEquals(Cheque.class, cheque.getClass());
        pickImage(cheque, R.id.browse);
        cheque.findViewById(R.id.upload).performClick();
        hub = driver.follow(1, 5000);
        assertTrue(vendor.profile().getString("cheque_image").contains("/uploads/"));

        hub.findViewById(R.id.invoice).performClick();
        Activity logo = driver.follow(1, 5000);
        assertEquals(InvoiceLogo.class, logo.getClass());
        pickImage(logo, R.id.browse);
        logo.findViewById(R.id.upload).performClick();
        hub = driver.follow(1, 5000);
        assertTrue(vendor.profile().getString("vendor_logo_image").contains("/uploads/"));

        hub.findViewById(R.id.view_profile).performClick();
        Activity details = driver.follow(1, 5000);
        assertEquals(ProfileDetailsActivity.class, details.getClass());
        // Idles so the details screen has loaded the vendor before its fields are read; the
        // expected name is the one passed to create.
        AppDriver.idle(1500);
        assertEquals("Hub Owner", ((EditText) details.findViewById(R.id.edit_vendor_name)).getText().toString());
    }
}
