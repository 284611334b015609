/*
 * Robolectric tests that drive the vendor's tour-package screens and check the results against the
 * backend that AppDriver.post reaches. Each test creates its own vendor and may seed a package
 * with a direct POST. It then opens the My packages list from the Dashboard drawer, acts on the
 * screens, and reads the stored package back to confirm the change. Every move to a new screen
 * goes through myPackages or next, which assert the screen's class and call settle. That way
 * server replies and layout have landed before any view is read. The one AppDriver field carries
 * every screen a test reaches.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages;

import static com.evbevex.carrentalvendor.TestVendor.form;
import static com.evbevex.carrentalvendor.TestVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage.AddPackageActivity;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages.MyPackagesActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** The vendor's tour packages, from the Dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(false);

    /** Lets the backend answer, then lets the screen lay out what arrived. */
    private static void settle() {
        // The 1500 ms idle gives the backend time to answer. Advancing the main looper 200 ms then
        // runs the UI work that was posted when the reply arrived, such as adapter updates.
        // Without both steps, reads can see the old list or toast.
        AppDriver.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The app started with the vendor's saved login, then the Dashboard drawer's "My packages". */
    private Activity myPackages(TestVendor vendor) throws Exception {
        // The assert fails here, with a clear message, if the saved login does not land on the
        // Dashboard, rather than failing later at the drawer lookup.
        Activity dashboard = vendor.startLoggedIn(driver);
        assertEquals(Dashboard.class, dashboard.getClass());
        // The Dashboard is settled before its drawer menu is used.
        settle();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_packages, 0);
        // performIdentifierAction on the drawer menu runs the same handler as a tap on the item.
        // The screen that follows must be the package list.
        return next(MyPackagesActivity.class);
    }

    /**
     * Takes the screen the driver returns after the last action, asserts its class and settles it.
     * A wrong destination therefore fails at the transition, not at a later view lookup.
     */
    private Activity next(Class<?> expected) throws Exception {
        Activity screen = driver.follow(1, 4000);
        assertEquals(expected, screen.getClass());
        settle();
        return screen;
    }

    /**
     * Seeds a package without the UI, using fixed values: Mumbai to Goa, 3 days, 600 km, toll on
     * (1), permit and parking off (0). editDetails checks the Goa destination and the toll flag.
     * Returns package_id from the reply; JSONObject.getString throws if the key is absent.
     */
    private static String createPackage(String vid, String title) throws Exception {
        return json(AppDriver.post("/wsnew/create_vendor_package", form("vendor_id", vid, "package_title", title,
                "package_from", "Mumbai", "package_to", "Goa", "days_include", "3", "km_included", "600",
                "description", "Beaches", "toll_include", "1", "t_permit_include", "0", "parking", "0", "note", ""))).getString("package_id");
    }

    /**
     * Returns only the first entry of the data array. Each test that calls it has exactly one
     * package for its vendor, so index 0 is that package.
     */
    private static JSONObject stored(String vid) throws Exception {
        return json(AppDriver.post("/wsnew/vendor_packages", form("vendor_id", vid))).getJSONArray("data").getJSONObject(0);
    }

    /**
     * Looks up a view inside row 0 of the list. findViewHolderForAdapterPosition gives null when
     * no row 0 is laid out, so callers first settle through next and have at least one package.
     */
    private static View row(Activity list, int id) {
        RecyclerView rows = list.findViewById(R.id.package_recycler_view);
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /**
     * Collects the visible texts of the whole recycler view, which is how tests check for a
     * package title.
     */
    private static List<String> rows(Activity list) {
        return AppDriver.texts(list.findViewById(R.id.package_recycler_view));
    }

    /**
     * Sets text directly on the EditText under root. root can be an activity's decor view or a
     * fragment's view, which lets pricePerBand fill fields inside a tab.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The list shows the vendor's packages; delete asks first, then removes the row. */
    @Test
    public void listAndDelete() throws Exception {
        TestVendor vendor = TestVendor.create("Pooja Nair");
        createPackage(vendor.vid, "Konkan Coast");
        Activity list = myPackages(vendor);
        assertTrue(rows(list).contains("Konkan Coast"));
        // The delete icon on row 0 opens a dialog. The latest shown dialog is taken as that
        // prompt, and its positive button confirms the delete.
        row(list, R.id.delete_package).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // Settling lets the delete request return and the list refresh before the toast and the
        // rows are read.
        settle();
        assertEquals("Package deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(list).contains("Konkan Coast"));
        // Checks the backend too: vendor_packages reports status "0" once this vendor has no
        // package left.
        assertEquals("0", json(AppDriver.post("/wsnew/vendor_packages", form("vendor_id", vendor.vid))).getString("status"));
    }

    /** A new package with its image; a missing field gets the server's message. */
    @Test
    public void createWithImage() throws Exception {
        TestVendor vendor = TestVendor.create("Arjun Mehta");
        Activity list = myPackages(vendor);
        // The vendor was just created with no packages, so the empty-state view must show.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_packages).getVisibility());
        list.findViewById(R.id.create_my_package).performClick();
        Activity add = next(AddPackageActivity.class);
        // The empty form is saved first. settle runs before the toast is read because the message
        // arrives with the save reply.
        add.findViewById(R.id.save_package_button).performClick();
        settle();
        assertEquals("Please enter package title", ShadowToast.getTextOfLatestToast());

        type(add.getWindow().getDecorView(), R.id.package_title_edit_text, "Hill Escape");
        type(add.getWindow().getDecorView(), R.id.package_from_edit_text, "Pune");
        type(add.getWindow().getDecorView(), R.id.package_to_edit_text, "Mahabaleshwar");
        type(add.getWindow().getDecorView(), R.id.days_included_edit_text, "2");
        type(add.getWindow().getDecorView(), R.id.km_included_edit_text, "260");
        ((CheckBox) add.findViewById(R.id.parking_included_check)).setChecked(true);
        // The image button starts an activity for result. No picker runs; the test takes that
        // intent and answers it itself.
        add.findViewById(R.id.select_package_image).performClick();
        // Pops the pending for-result request so its intent can be used as the key for the reply.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Drains the application's queue of started activities as well, so the picker request is
        // not what a later screen lookup finds.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri picture = Uri.parse("content://com.example.gallery/pictures/41");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 4x4 RGB image is encoded as PNG with ImageIO, so the app reads valid image bytes
        // from the Uri and uploads them.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        byte[] png = out.toByteArray();
        // Maps the content Uri to the PNG bytes, so opening that Uri through the ContentResolver
        // yields the image.
        shadowOf(add.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        // Delivers RESULT_OK with the Uri as data to the screen's result handler, matched by the
        // original pick intent.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        add.findViewById(R.id.save_package_button).performClick();
        // A successful save returns to the list, which must now hold the new title.
        list = next(MyPackagesActivity.class);
        assertTrue(rows(list).contains("Hill Escape"));

        JSONObject saved = stored(vendor.vid);
        assertEquals("Mahabaleshwar", saved.getString("package_to"));
        assertEquals("1", saved.getString("parking"));
        // Fetches the stored upload by its image1 file name. Every PNG file starts with a
        // signature containing the ASCII text PNG, so this shows the uploaded file is the image.
        assertTrue(AppDriver.get("/uploads/vendor_package/" + saved.getString("image1")).contains("PNG"));
    }

    /** The package's details open filled in and a change is saved. */
    @Test
    public void editDetails() throws Exception {
        TestVendor vendor = TestVendor.create("Kavya Iyer");
        createPackage(vendor.vid, "Konkan Coast");
        Activity list = myPackages(vendor);
        // view_packages opens editpackage.EditPackageActivity, while edit_details in pricePerBand
        // opens viewpackage.EditPackageActivity. The two same-named classes are told apart by
        // their full package names.
        row(list, R.id.view_packages).performClick();
        Activity edit = next(com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.editpackage.EditPackageActivity.class);
        // Goa and the ticked toll box come from the values createPackage seeded.
        assertEquals("Goa", ((EditText) edit.findViewById(R.id.package_to_edit_text)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.toll_included_check)).isChecked());
        type(edit.getWindow().getDecorView(), R.id.package_title_edit_text, "Konkan Coast Deluxe");
        type(edit.getWindow().getDecorView(), R.id.days_included_edit_text, "4");
        edit.findViewById(R.id.save_package_button).performClick();
        list = next(MyPackagesActivity.class);
        assertTrue(rows(list).contains("Konkan Coast Deluxe"));
        // Toll is still "1" after the save although the test never touched it, so the edit screen
        // sends the unchanged fields back along with the edited ones.
        assertEquals("4", stored(vendor.vid).getString("days_include"));
        assertEquals("1", stored(vendor.vid).getString("toll_include"));
    }

    /** A band's price for the package is saved and shown again; the price is required. */
    @Test
    public void pricePerBand() throws Exception {
        TestVendor vendor = TestVendor.create("Imran Shaikh");
        createPackage(vendor.vid, "Konkan Coast");
        Activity list = myPackages(vendor);
        row(list, R.id.edit_details).performClick();
        Activity tabs = next(com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.EditPackageActivity.class);
        // The first attached fragment of the tabs screen is the four-seater band. Its fields are
        // looked up through that fragment's view, not through the activity.
        View fourSeater = ((FragmentActivity) tabs).getSupportFragmentManager().getFragments().get(0).getView();
        // Only the extra-km rate is filled. Save is refused and the toast is read without settle,
        // so this check needs no server reply.
        type(fourSeater, R.id.additional_km_edit_text, "14");
        fourSeater.findViewById(R.id.save_pricing).performClick();
        assertEquals("Please enter price", ShadowToast.getTextOfLatestToast());
        type(fourSeater, R.id.price_edit_text, "9500");
        fourSeater.findViewById(R.id.save_pricing).performClick();
        // settle lets the pricing save return before its toast is read.
        settle();
        assertEquals("Package pricing saved successfully", ShadowToast.getTextOfLatestToast());

        // The back arrow must return to the package list. The list is then reopened to prove the
        // price was stored.
        tabs.findViewById(R.id.back_arrow).performClick();
        list = next(MyPackagesActivity.class);
        row(list, R.id.edit_details).performClick();
        tabs = next(com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.EditPackageActivity.class);
        // The fragment is fetched again from the new tabs screen; the earlier view belongs to the
        // screen that was left.
        fourSeater = ((FragmentActivity) tabs).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("9500", ((EditText) fourSeater.findViewById(R.id.price_edit_text)).getText().toString());
        // The first band is stored with band_id "1", and the additional-km field "14" is stored as
        // rate_per_km.
        JSONObject price = stored(vendor.vid).getJSONArray("pricing").getJSONObject(0);
        assertEquals("1", price.getString("band_id"));
        assertEquals("14", price.getString("rate_per_km"));
    }
}
