/*
 * Robolectric tests that create a fresh vendor, log it in to reach the Dashboard, open a sharing
 * screen from the drawer or a Dashboard row, and check what it shows and what it sends. The share
 * options live in a dialog fragment: inSheet waits, picks the last DialogFragment in the screen's
 * fragment manager and looks the row up in that dialog's window. Each launched intent is then read
 * from the application shadow's queue of started activities. Two tests recreate the top controller
 * in driver.screens while a sheet is open, so the rebuilt activity must bring its sheet back
 * before a row is tapped.
 */
package com.evbevex.carrentalvendor.Activitys.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evbevex.carrentalvendor.Activitys.BuisnessCarMessage.BuisnessCarActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.referral.RefferalActivity;
import com.evbevex.carrentalvendor.Activitys.Profile.paymentoption.PaymentOptionActivity;
import com.evbevex.carrentalvendor.Activitys.qrcode.QrCodeActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** UPI ids, the referral link, the QR code and the business card, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * One driver per test; the tests treat the last entry of its screens list as the controller of
     * the screen on top, and recreate or pause it through that entry.
     */
    private final AppDriver driver = new AppDriver(false);
    /**
     * The application's shadow records every started activity; getNextStartedActivity pops them in
     * order, so each test reads the intent right after the tap that starts it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The cast means the id must name an EditText in the activity's own layout, not in a dialog; a
     * wrong id fails with a ClassCastException or a NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** A view of the share sheet the screen has open. */
    private static View inSheet(Activity activity, int id) {
        // The idle lets a sheet shown by the click just before it reach the fragment manager
        // before the lookup.
        AppDriver.idle(200);
        // reduce((a, b) -> b) keeps the last DialogFragment in the manager's list, and get()
        // throws NoSuchElementException when no sheet is open.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
        // The lookup goes through the dialog because the sheet's rows are not in the activity's
        // view hierarchy.
        return sheet.getDialog().findViewById(id);
    }

    /** Taps a row of the share sheet the screen has open. */
    private static void tapSheet(Activity activity, int row) {
        // Since inSheet idles first, this may directly follow the click that opens the sheet.
        inSheet(activity, row).performClick();
    }

    @Test
    public void upiIdsAreCheckedSavedAndShownAgain() throws Exception {
        TestVendor vendor = TestVendor.create("Upi Owner");
        Activity dashboard = vendor.startLoggedIn(driver);
        // fromDrawer returns whatever screen the drawer item started, so the class is checked
        // before any field is used.
        Activity upi = TestVendor.fromDrawer(driver, dashboard, R.id.nav_payment_modes);
        assertEquals(PaymentOptionActivity.class, upi.getClass());
        AppDriver.idle(1000);
        // Only the first field is filled here; the save is expected to be refused with a toast
        // naming that field, and the screen stays open.
        type(upi, R.id.gpay_edit_text, "upi@bank1");
        upi.findViewById(R.id.save_payment_mode).performClick();
        assertEquals("Please enter valid Gpay Id", ShadowToast.getTextOfLatestToast());

        // Three fields are filled for the accepted save; the fourth stays empty and is later
        // checked to load back as an empty string.
        type(upi, R.id.gpay_edit_text, "upi.owner@okaxis");
        type(upi, R.id.paytm_edit_text, "9876501234@paytm");
        type(upi, R.id.phonepe_edit_text, "upiowner@ybl");
        upi.findViewById(R.id.save_payment_mode).performClick();
        AppDriver.idle(1500);
        // The idle lets the save answer arrive; isFinishing shows the screen closed itself after a
        // successful save.
        assertTrue(upi.isFinishing());
        assertEquals("Payment details updated successfully", ShadowToast.getTextOfLatestToast());

        // A new screen from the same Dashboard reloads the values, which shows they were stored
        // and not merely kept in the old activity.
        Activity again = TestVendor.fromDrawer(driver, dashboard, R.id.nav_payment_modes);
        AppDriver.idle(1500);
        assertEquals("upi.owner@okaxis", text(again, R.id.gpay_edit_text));
        assertEquals("9876501234@paytm", text(again, R.id.paytm_edit_text));
        assertEquals("upiowner@ybl", text(again, R.id.phonepe_edit_text));
        assertEquals("", text(again, R.id.bhim_edit_text));
    }

    @Test
    public void referralLinkAsQrAndShared() throws Exception {
        TestVendor vendor = TestVendor.create("Refer Owner");
        Activity dashboard = vendor.startLoggedIn(driver);
        Activity referral = TestVendor.fromDrawer(driver, dashboard, R.id.nav_referral);
        assertEquals(RefferalActivity.class, referral.getClass());
        AppDriver.idle(1500);
        // The cast requires the QR image to be a BitmapDrawable; any other drawable fails the test
        // before the bitmap check.
        assertNotNull(((BitmapDrawable) ((ImageView) referral.findViewById(R.id.qrImage)).getDrawable()).getBitmap());
        // The code shown must equal vendor_referral_code in the vendor's profile JSON.
        assertEquals(vendor.profile().getString("vendor_referral_code"), text(referral, R.id.edit_1));

        referral.findViewById(R.id.share_link).performClick();
        // The share_other row starts a chooser, and the share intent itself sits in the chooser's
        // EXTRA_INTENT.
        tapSheet(referral, R.id.share_other);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = message.substring(message.indexOf("https://"));
        // This is a real HTTP request to the link's host, made from the test's JVM.
        HttpURLConnection open = (HttpURLConnection) new URL(link).openConnection();
        // With redirects off, the 302 and its Location header can be checked; the header must end
        // with an encoded "=" then the vendor id, e.g. "...%3D42" for vid 42.
        open.setInstanceFollowRedirects(false);
        assertEquals(302, open.getResponseCode());
        assertTrue(open.getHeaderField("Location").endsWith("%3D" + vendor.vid));
    }

    @Test
    public void qrCodeSharedOnWhatsAppAndSms() throws Exception {
        TestVendor vendor = TestVendor.create("Qr Owner");
        Activity dashboard = vendor.startLoggedIn(driver);
        Activity qr = TestVendor.fromDrawer(driver, dashboard, R.id.nav_qr_code);
        assertEquals(QrCodeActivity.class, qr.getClass());
        AppDriver.idle(1500);
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_image)).getDrawable());

        qr.findViewById(R.id.whatsapp_layout).performClick();
        // The row tapped in the sheet must start an intent aimed at the com.whatsapp package.
        tapSheet(qr, R.id.share_whatsapp);
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        String message = whatsapp.getStringExtra(Intent.EXTRA_TEXT);
        // The greeting uses the vendor name without its space ("QrOwner"), while the visiting card
        // message keeps it.
        assertTrue(message.startsWith("Hi this is QrOwner"));
        qr.findViewById(R.id.message_layout).performClick();
        // The message row must put the same text into the sms_body extra of the next started
        // intent.
        assertEquals(message, shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
    }

    /** The Dashboard's visiting card row previews the vendor's card and shares it on WhatsApp. */
    @Test
    public void visitingCardSharedFromDashboard() throws Exception {
        TestVendor vendor = TestVendor.create("Visiting Owner");
        Activity dashboard = vendor.startLoggedIn(driver);
        AppDriver.idle(2000);
        // This tap opens the card preview sheet on the Dashboard itself, not a new screen.
        dashboard.findViewById(R.id.whatsapp_tag).performClick();
        // Turned while the preview is open, the rebuilt screen shows the same card's sheet.
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = driver.screens.get(driver.screens.size() - 1);
        // recreate puts a new activity into the controller, so dashboard must be fetched again
        // from screen.get(); the old reference points to the destroyed instance.
        screen.recreate();
        dashboard = screen.get();
        AppDriver.idle(2000);
        ((EditText) inSheet(dashboard, R.id.id_edit_email)).setText("visiting@cabs.example");
        // The send row must read the email typed into the restored sheet.
        tapSheet(dashboard, R.id.send_msg);
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        String message = whatsapp.getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold the vendor name, the vendor's mobile and the typed email; the message
        // is passed as the assertion text so a failure prints it.
        assertTrue(message, message.startsWith("Hi this is Visiting Owner!") && message.contains("Call : " + vendor.mobile)
                && message.contains("Email : visiting@cabs.example"));
    }

    @Test
    public void businessCardEditedSavedAndShared() throws Exception {
        TestVendor vendor = TestVendor.create("Card Owner");
        Activity dashboard = vendor.startLoggedIn(driver);
        Activity card = TestVendor.fromDrawer(driver, dashboard, R.id.nav_buisness_car);
        assertEquals(BuisnessCarActivity.class, card.getClass());
        AppDriver.idle(2000);
        // The mobile field must come prefilled with the mobile the vendor was created with.
        assertEquals(vendor.mobile, text(card, R.id.id_edit_mobile_1));

        // The firm name and description are typed before the share sheet opens.
        type(card, R.id.id_edit_vendor_firm_name, "Card Owner Cabs");
        type(card, R.id.id_edit_description, "Sedans and SUVs for every trip");
        card.findViewById(R.id.share_layout).performClick();
        // Turned while the share sheet is open, the rebuilt screen's sheet still shares the card.
        driver.screens.get(driver.screens.size() - 1).recreate();
        // After recreate the card reference is fetched again, and the same values are typed into
        // the rebuilt fields, so the shared text does not rest on whether edits survive
        // recreation.
        card = driver.screens.get(driver.screens.size() - 1).get();
        AppDriver.idle(2000);
        type(card, R.id.id_edit_vendor_firm_name, "Card Owner Cabs");
        type(card, R.id.id_edit_description, "Sedans and SUVs for every trip");
        tapSheet(card, R.id.send_via_whatsapp);
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The shared text must contain the typed firm name.
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("Card Owner Cabs"));
        // Pausing and resuming the top screen stands for coming back from the messaging app; on
        // resume the screen must show a dialog with the points message.
        driver.screens.get(driver.screens.size() - 1).pause().resume();
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Congratulations!! You have Earned 1 Point for Sharing Business Card With Friends"));

        card.findViewById(R.id.id_btn_send).performClick();
        // Saving the card must lead back to the Dashboard.
        assertEquals(Dashboard.class, driver.follow(1, 5000).getClass());
        // The saved card is read from the backend's business info endpoint, so the check covers
        // what was stored, not only what the screen showed.
        JSONObject saved = TestVendor.json(AppDriver.post("/wsnew/vendor_business_info",
                TestVendor.form("vendor_id", vendor.vid))).getJSONArray("data").getJSONObject(0);
        assertEquals("Card Owner Cabs", saved.getString("firm_name"));
        assertEquals("Sedans and SUVs for every trip", saved.getString("description"));
    }
}
