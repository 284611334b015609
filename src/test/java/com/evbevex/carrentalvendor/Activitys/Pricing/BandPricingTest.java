/*
 * Drives the vendor app's four pricing screens under Robolectric. Each test opens a screen from
 * the Dashboard drawer, fills fields, saves and checks the toast text, then reopens the screen to
 * see the saved values come back. The first fromDrawer call of a test creates and logs in a vendor
 * held in the vendor field. Later calls reuse the Dashboard a save returned to, so reopened
 * screens show that same vendor's data. The local and airport screens also get location permission
 * and a simulated fix, whose address comes from the MumbaiGeocoder shadow, and settle() runs after
 * each tap so queued work has landed before an assertion.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing;

import static com.evbevex.carrentalvendor.TestVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Pricing.airport.AirportPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.bandpricing.BandPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.local.LocalPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.outstation.OutstationPricingActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/** The vendor's prices by car band and a band's title and image, from the Dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BandPricingTest.MumbaiGeocoder.class)
public class BandPricingTest {
    /** The device's geocoder: every position is in Mumbai, but for 0,0 out at sea, which has no address. */
    @Implements(Geocoder.class)
    public static class MumbaiGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class; maxResults is ignored,
         * so at most one address comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only the exact pair 0,0 gives the empty list; a fix such as 0,72.87 still gets the
            // Mumbai address.
            if (latitude == 0 && longitude == 0) return List.of();
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Andheri East, Mumbai, Maharashtra");
            return List.of(address);
        }
    }

    /**
     * One driver per test instance, shared by all helpers; driver.current() is what fromDrawer
     * inspects to decide whether to log in.
     */
    private final AppDriver driver = new AppDriver(false);
    /**
     * Null until the first fromDrawer call of a test logs a vendor in; bandTitleAndImage reads its
     * vid, so that call has to come first.
     */
    private TestVendor vendor;

    /**
     * Runs AppDriver.idle, then advances the main looper's clock by 200 ms so tasks posted to the
     * UI thread, such as toasts and dialog changes, have run before the caller asserts.
     */
    private static void settle() {
        AppDriver.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The Dashboard's drawer item: the app started with the vendor's saved login, or the Dashboard a save returned to. */
    private Activity fromDrawer(int item, Class<?> screen) throws Exception {
        Activity dashboard = driver.current();
        // At the start of a test the current screen is not a Dashboard, so a new vendor is
        // created; after savedToDashboard it is one, and the same vendor is kept.
        if (!(dashboard instanceof Dashboard)) {
            vendor = TestVendor.create("Rekha Pillai");
            dashboard = vendor.startLoggedIn(driver);
            assertEquals(Dashboard.class, dashboard.getClass());
        }
        settle();
        Activity opened = TestVendor.fromDrawer(driver, dashboard, item);
        assertEquals(screen, opened.getClass());
        settle();
        return opened;
    }

    /** The screens price the packages of where the vendor is: a location fix and its address. */
    private Activity located(int item, Class<?> screen) throws Exception {
        // 19.11, 72.87 is not 0,0, so the geocoder shadow gives this fix the Andheri East address.
        return located(item, screen, 19.11, 72.87);
    }

    private Activity located(int item, Class<?> screen, double latitude, double longitude) throws Exception {
        // Granted before the screen opens, so the screen's own permission check at start already
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity opened = fromDrawer(item, screen);
        // The fix is simulated only after the screen is open, so a listener it registered on start
        // can receive it; its time is set to now so it is a current reading.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        settle();
        return opened;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast of the whole test, which is an earlier one if this save shows none.
     */
    private static String saveAndToast(Activity a) {
        a.findViewById(R.id.save_pricing_button).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void savedToDashboard(Activity a) throws Exception {
        // The save has to succeed and then land on the Dashboard, which the next fromDrawer call
        // reuses.
        assertEquals("Pricing saved successfully", saveAndToast(a));
        assertEquals(Dashboard.class, driver.follow(1, 4000).getClass());
    }

    private static void band(Activity a, int position) {
        RecyclerView bands = a.findViewById(R.id.band_recycler_view);
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and this line throws.
        bands.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.car_background).performClick();
        settle();
    }

    /** A band's price for a local package, with the missing-field messages. */
    @Test
    public void localPricing() throws Exception {
        Activity local = located(R.id.nav_local_pricing, LocalPricingActivity.class);
        // A fresh vendor has nothing saved for the package that loads, hence the message as soon
        // as the screen opens.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        // The checks run in a fixed order, hour charges first and then km charges; the package
        // price is filled only before the save that succeeds.
        assertEquals("Please enter additional hour charges", saveAndToast(local));
        type(local, R.id.additional_hour_rate_edit_text, "150");
        assertEquals("Please enter additional km charges", saveAndToast(local));
        type(local, R.id.additional_km_charges_edit_text, "12");
        type(local, R.id.package_price_edit_text, "1250");
        savedToDashboard(local);

        local = located(R.id.nav_local_pricing, LocalPricingActivity.class);
        // The first band shows the 1250 saved above; band 1 has no price of its own, so its field
        // is empty.
        assertEquals("1250", text(local, R.id.package_price_edit_text));
        band(local, 1);
        assertEquals("", text(local, R.id.package_price_edit_text));

        // With location denied no package loads: saving asks for one, and a band can still be tapped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Opened by intent from the current screen, skipping both the drawer and the simulated
        // fix.
        local = driver.open(new Intent(local, LocalPricingActivity.class));
        settle();
        type(local, R.id.additional_hour_rate_edit_text, "150");
        type(local, R.id.additional_km_charges_edit_text, "12");
        // Both charges are filled, so the first check that fails is the missing package.
        assertEquals("Please select a package", saveAndToast(local));
        band(local, 1);
    }

    /** A band's outstation rates, with the missing-field messages. */
    @Test
    public void outstationPricing() throws Exception {
        Activity outstation = fromDrawer(R.id.nav_outstation_pricing, OutstationPricingActivity.class);
        assertEquals("Please enter rate per km", saveAndToast(outstation));
        // Each row holds a view id name, the value typed into it, and the message the next save
        // must show; typing 12 into rate_edit_text, for example, moves the message on to one way
        // pricing, so the rows also pin the order of the checks.
        String[][] fields = {{"rate_edit_text", "12", "Please enter one way pricing"}, {"one_way_pricing_edit_text", "14", "Please enter minimum day km"},
                {"minimum_day_edit_text", "250", "Please enter day driver allowance"}, {"day_driver_allowance_edit_text", "300", "Please enter night driver allowance"}};
        for (String[] f : fields) {
            // getIdentifier turns the id name into its R.id value at run time.
            type(outstation, outstation.getResources().getIdentifier(f[0], "id", outstation.getPackageName()), f[1]);
            assertEquals(f[2], saveAndToast(outstation));
        }
        // Night allowance is the last required field, so this save passes every check.
        type(outstation, R.id.night_driver_allowance_edit_text, "250");
        savedToDashboard(outstation);

        outstation = fromDrawer(R.id.nav_outstation_pricing, OutstationPricingActivity.class);
        // Reopening shows the saved one way rate and night allowance, the first and last values
        // typed after rate per km.
        assertEquals("14", text(outstation, R.id.one_way_pricing_edit_text));
        assertEquals("250", text(outstation, R.id.night_driver_allowance_edit_text));
    }

    /** The pickup and the drop package are priced apart. */
    @Test
    public void airportPricing() throws Exception {
        Activity airport = located(R.id.nav_airport_pricing, AirportPricingActivity.class);
        type(airport, R.id.package_price_edit_text, "1150");
        type(airport, R.id.additional_hour_rate_edit_text, "150");
        type(airport, R.id.additional_km_charges_edit_text, "12");
        savedToDashboard(airport);

        airport = located(R.id.nav_airport_pricing, AirportPricingActivity.class);
        // The price saved above comes back for the package the screen shows when it opens.
        assertEquals("1150", text(airport, R.id.package_price_edit_text));
        // Switching to drop shows a package with nothing saved, so the field clears and the screen
        // toasts that no data was found.
        airport.findViewById(R.id.airport_drop_to_button).performClick();
        settle();
        assertEquals("", text(airport, R.id.package_price_edit_text));
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        // A fix with no address loads no packages, and the screen stops loading.
        located(R.id.nav_airport_pricing, AirportPricingActivity.class, 0, 0);
        // getLatestDialog is the last dialog shown; it has to be hidden once the empty address
        // ends the load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A band's title and image, with its messages. */
    @Test
    public void bandTitleAndImage() throws Exception {
        Activity band = fromDrawer(R.id.nav_band_pricing, BandPricingActivity.class);
        // The title is checked before the image, so an empty form names the title first.
        assertEquals("Please enter outstation title", saveAndToast(band));
        type(band, R.id.title_edit_text, "Family Hatchback");
        assertEquals("Please select image", saveAndToast(band));

        // Picking goes through a chooser dialog whose gallery entry starts an activity for result;
        // that start's intent is what receiveResult needs below.
        band.findViewById(R.id.select_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
        Intent pick = shadowOf(band).getNextStartedActivityForResult().intent;
        // Takes the next started activity off the application's queue as well, so it is not left
        // over for a later getNextStartedActivity call.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A 4x4 PNG is registered as the content of this URI, so the screen can open the picked
        // picture through its content resolver.
        Uri picture = Uri.parse("content://com.example.gallery/pictures/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(band.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(band).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // Clicked directly rather than through saveAndToast, since success here is checked by the
        // move to the Dashboard.
        band.findViewById(R.id.save_pricing_button).performClick();
        settle();
        assertEquals(Dashboard.class, driver.follow(1, 4000).getClass());

        band = fromDrawer(R.id.nav_band_pricing, BandPricingActivity.class);
        assertEquals("Family Hatchback", text(band, R.id.title_edit_text));
        // Reads band 1 for this vendor back from the backend; a non-empty image shows the upload
        // reached it.
        String image = json(AppDriver.post("/wsnew/update_band_details_against_vendor", Map.of("vendor_id", vendor.vid, "band_id", "1")))
                .getJSONArray("data").getJSONObject(0).getString("image");
        assertFalse(image.isEmpty());

        // The saved image stands for the band's image when only the title changes: the save ends with its message.
        type(band, R.id.title_edit_text, "Family Hatchback Plus");
        // No new image is picked, so this save relies on the stored one.
        band.findViewById(R.id.save_pricing_button).performClick();
        settle();
        assertEquals("Band details saved successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONObject saved = json(AppDriver.post("/wsnew/update_band_details_against_vendor", Map.of("vendor_id", vendor.vid, "band_id", "1")))
                .getJSONArray("data").getJSONObject(0);
        // Joined into one string so a single assertion checks the new name and the unchanged image
        // together.
        assertEquals("Family Hatchback Plus " + image, saved.getString("band_name") + " " + saved.getString("image"));

        // A title of only spaces is refused by the backend: its message shows and the screen stays open.
        type(band, R.id.title_edit_text, "   ");
        assertEquals("Please enter outstation title", saveAndToast(band));
        // The screen has not started finishing, so the vendor can still correct the title.
        assertFalse(band.isFinishing());
    }
}
