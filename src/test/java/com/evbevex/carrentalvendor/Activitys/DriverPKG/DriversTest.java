/*
 * Exercises the driver list and each screen reached from a row's options dialog under Robolectric.
 * Drivers are seeded on the backend through DriverSetup, and the list is opened from the Dashboard
 * drawer. Each action is followed to the next activity or toast, and then the backend row is read
 * back with driverRow. option() is the shared path for row actions: it taps the row, taps a button
 * in the latest dialog and returns the screen that opens, so it needs a list activity whose rows
 * are already filled. Validation tests first press next with a bad mobile number and read the
 * field's error, then correct the number and go on.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.dialog;
import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The driver list and the screens its options dialog opens. */
@RunWith(RobolectricTestRunner.class)
public class DriversTest {
    /**
     * JUnit 4 creates a new instance per test method, so each test drives its own chain of
     * screens.
     */
    private final AppDriver app = new AppDriver(false);

    private Activity openList() throws Exception {
        // Each call opens a fresh Dashboard and its drawer item, so a test can reopen the list to
        // start again from a new screen, as viewDriverAndProfilePhoto does.
        return DriverSetup.fromDrawer(app, R.id.nav_driver);
    }

    private static ViewGroup rows(Activity list) {
        return list.findViewById(R.id.recylerViewDriver);
    }

    /** Taps the driver's row and then the option of the dialog it opens. */
    private Activity option(Activity list, String name, int option) throws Exception {
        // The row is found by its visible name; a missing name fails with the list's texts.
        row(rows(list), name).performClick();
        // The options dialog is read as the latest dialog shown, so no other dialog may open
        // between the row tap and this click.
        dialog().findViewById(option).performClick();
        return app.follow(1, 3000);
    }

    /** The vendor's drivers are listed and the search narrows them by name. */
    @Test
    public void listAndSearch() throws Exception {
        String vid = DriverSetup.vendor();
        DriverSetup.driver(vid, "Ravi Kumar");
        DriverSetup.driver(vid, "Sunil Patil");
        Activity list = openList();
        List<String> texts = AppDriver.texts(rows(list));
        assertTrue(texts.contains("Ravi Kumar"));
        assertTrue(texts.contains("Sunil Patil"));

        ((EditText) list.findViewById(R.id.searchEditText)).setText("ravi");
        // Gives the search time to apply; the lower-case "ravi" must keep Ravi Kumar and drop
        // Sunil Patil.
        AppDriver.idle(300);
        texts = AppDriver.texts(rows(list));
        assertTrue(texts.contains("Ravi Kumar"));
        assertFalse(texts.contains("Sunil Patil"));
    }

    /** With no drivers the list opens AdDriver; the mobile numbers are checked, then the driver is added. */
    @Test
    public void addDriverChecksMobileNumbers() throws Exception {
        String vid = DriverSetup.vendor();
        // A vendor without drivers opens the list, which then moves on to AdDriver by itself; the
        // follow below picks up that second start.
        openList();
        Activity add = app.follow(1, 3000);
        assertEquals(AdDriver.class, add.getClass());

        // DriverSetup.mobile gives ten digits: a 9 followed by a number from 100000000 to
        // 999999999.
        String mobile = DriverSetup.mobile();
        ((EditText) add.findViewById(R.id.etdnam)).setText("Manoj Shinde");
        ((EditText) add.findViewById(R.id.editText13)).setText("4 Hill Road");
        ((EditText) add.findViewById(R.id.editText10)).setText("98765");
        ((EditText) add.findViewById(R.id.mob1)).setText(DriverSetup.mobile());
        ((EditText) add.findViewById(R.id.mob2)).setText("+91 98765 43210");
        // First press: the driver's own mobile "98765" has only five digits and is rejected on
        // editText10.
        add.findViewById(R.id.nextid2).performClick();
        assertEquals("Enter Valid Mobile Number", ((EditText) add.findViewById(R.id.editText10)).getError().toString());

        ((EditText) add.findViewById(R.id.editText10)).setText(mobile);
        add.findViewById(R.id.nextid2).performClick();
        // With a valid driver mobile the check moves on to the second reference, where "+91 98765
        // 43210" with a plus and spaces is refused; nothing has reached the backend yet.
        assertEquals("Enter Valid Mobile Number", ((EditText) add.findViewById(R.id.mob2)).getError().toString());
        assertNull(DriverSetup.post("/get_particular_vendors_driver_list", "vendor_id", vid).optJSONArray("driver_list").optJSONObject(0));

        ((EditText) add.findViewById(R.id.mob2)).setText("919876543210");
        // The twelve digits 919876543210 are accepted as written, the driver is saved and the
        // photo step opens.
        add.findViewById(R.id.nextid2).performClick();
        Activity photos = app.follow(1, 5000);
        assertEquals(AdDriver2.class, photos.getClass());
        // The vendor's only driver is entry 0, and its fields show which input went to which
        // backend column.
        JSONObject added = DriverSetup.post("/get_particular_vendors_driver_list", "vendor_id", vid)
                .getJSONArray("driver_list").getJSONObject(0);
        assertEquals("Manoj Shinde", added.getString("Name"));
        assertEquals(mobile, added.getString("driver_mobile_no"));
        assertEquals("919876543210", added.getString("ref_Mobile_Number_2"));
    }

    /** The driver's details and profile photo, which can be changed there. */
    @Test
    public void viewDriverAndProfilePhoto() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Kiran More");
        // ViewDriver must show the fixture's address and first reference name, 12 Lake Road and
        // Asha, as set by DriverSetup.driver.
        Activity view = option(openList(), "Kiran More", R.id.viewid);
        assertEquals(ViewDriver.class, view.getClass());
        List<String> texts = AppDriver.texts(view.getWindow().getDecorView());
        assertTrue(texts.contains("Kiran More"));
        assertTrue(texts.contains("12 Lake Road"));
        assertTrue(texts.contains("Asha"));

        // The list is opened again, so the second option starts from a new list screen.
        Activity profile = option(openList(), "Kiran More", R.id.editProfile);
        assertEquals(ViewProfilePhoto.class, profile.getClass());
        assertEquals("Kiran More", ((TextView) profile.findViewById(R.id.nameid)).getText().toString());
        // The edit menu item allows changing the photo, which is then picked from the gallery.
        shadowOf(profile).clickMenuItem(R.id.action_editdriver);
        DriverSetup.pickPhoto(app, profile, profile.findViewById(R.id.profile_photo));
        AppDriver.idle(2000);
        assertEquals("Profile photo updated", ShadowToast.getTextOfLatestToast());
        // The saved Photo name must point to a file the backend serves from its driver photo
        // folder.
        String photo = DriverSetup.driverRow(vid, id).getString("Photo");
        assertFalse(photo.isEmpty());
        assertTrue(AppDriver.get("/uploads/driver/diiver_photo/" + photo).length() > 0);
    }

    /** Edit in four steps (details, licence date, police date, references) with the mobile checks. */
    @Test
    public void editDriverInFourSteps() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Arjun Rao");
        Activity step1 = option(openList(), "Arjun Rao", R.id.editid);
        assertEquals(EditDriver.class, step1.getClass());
        EditText mobile = step1.findViewById(R.id.editText10);
        ((EditText) step1.findViewById(R.id.etdnam)).setText("Arjun S Rao");
        // "98-76" is too short and holds a dash, so the first step stays open with an error.
        mobile.setText("98-76");
        step1.findViewById(R.id.nextid2).performClick();
        assertEquals("Enter Valid Mobile Number", mobile.getError().toString());
        String newMobile = DriverSetup.mobile();
        mobile.setText(newMobile);
        step1.findViewById(R.id.nextid2).performClick();

        Activity step2 = app.follow(1, 3000);
        assertEquals(EditDriver2.class, step2.getClass());
        // The licence date field opens a DatePickerDialog; its months count from zero, so month 4
        // is May and the field shows 2031-05-20.
        step2.findViewById(R.id.dldate).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(2031, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener write into the field before it is read.
        AppDriver.idle(200);
        assertEquals("2031-05-20", ((EditText) step2.findViewById(R.id.dldate)).getText().toString());
        step2.findViewById(R.id.next2id).performClick();
        Activity step3 = app.follow(1, 3000);
        assertEquals(EditDiver3.class, step3.getClass());
        // Step three is passed without changes.
        step3.findViewById(R.id.next2id).performClick();
        Activity step4 = app.follow(1, 3000);
        assertEquals(EditDriver4.class, step4.getClass());
        // The references step is prefilled from the backend, here ref_Name1 Asha from
        // DriverSetup.driver.
        assertEquals("Asha", ((EditText) step4.findViewById(R.id.name1)).getText().toString());
        EditText mob2 = step4.findViewById(R.id.mob2);
        // "123" is rejected for the second reference; "9822012345" has ten digits and passes.
        mob2.setText("123");
        step4.findViewById(R.id.nextdid).performClick();
        assertEquals("Enter Valid Mobile Number", mob2.getError().toString());
        mob2.setText("9822012345");
        step4.findViewById(R.id.nextdid).performClick();
        // The last step saves and returns to the Driver list, after which the backend row must
        // hold the edits of every step.
        assertEquals(Driver.class, app.follow(1, 5000).getClass());

        JSONObject row = DriverSetup.driverRow(vid, id);
        assertEquals("Arjun S Rao", row.getString("Name"));
        assertEquals(newMobile, row.getString("driver_mobile_no"));
        assertEquals("2031-05-20", row.getString("license_valid_till"));
        assertEquals("9822012345", row.getString("ref_Mobile_Number_2"));
    }

    /** The driver's photo and licence, then the police verification, uploaded from the list. */
    @Test
    public void photosAndPoliceVerification() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Deepak Jain");
        Activity photos = option(openList(), "Deepak Jain", R.id.photoid);
        assertEquals(AdDriver2.class, photos.getClass());
        // Two gallery picks, one for the driver photo and one for the licence, before the next
        // button uploads both.
        DriverSetup.pickPhoto(app, photos, photos.findViewById(R.id.driver_photo));
        DriverSetup.pickPhoto(app, photos, photos.findViewById(R.id.licencepic));
        photos.findViewById(R.id.next2id).performClick();
        assertEquals(Driver.class, app.follow(1, 5000).getClass());
        JSONObject row = DriverSetup.driverRow(vid, id);
        assertFalse(row.getString("Photo").isEmpty());
        // The licence file named in Driving_license must be served from the licence upload folder.
        assertTrue(AppDriver.get("/uploads/driver/license/" + row.getString("Driving_license")).length() > 0);

        // Waits for the Driver list the upload returned to, then uses it as the current screen for
        // the next option.
        AppDriver.idle(1500);
        Activity police = option(app.current(), "Deepak Jain", R.id.police);
        assertEquals(AdDiver3.class, police.getClass());
        DriverSetup.pickPhoto(app, police, police.findViewById(R.id.pvcimg));
        police.findViewById(R.id.next2id).performClick();
        assertEquals(Driver.class, app.follow(1, 5000).getClass());
        // The police verification image is stored under Policy_Verification and served from the
        // pvc folder.
        assertTrue(AppDriver.get("/uploads/driver/pvc/" + DriverSetup.driverRow(vid, id).getString("Policy_Verification")).length() > 0);
    }

    /** The dialog offers Deactivate for an active driver and Activate once deactivated. */
    @Test
    public void deactivateAndActivate() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Naveen Das");
        Activity list = openList();
        row(rows(list), "Naveen Das").performClick();
        // For an active driver the dialog hides Activate and offers Deactivate.
        assertFalse(dialog().findViewById(R.id.active).isShown());
        dialog().findViewById(R.id.deactive).performClick();
        AppDriver.idle(2000);
        assertEquals("Driver deactivated successfully", ShadowToast.getTextOfLatestToast());
        // is_status "0" is the deactivated state and the list row then shows In Active; "1" marks
        // the driver active again.
        assertEquals("0", DriverSetup.driverRow(vid, id).getString("is_status"));
        assertTrue(AppDriver.texts(rows(list)).contains("In Active"));

        row(rows(list), "Naveen Das").performClick();
        assertFalse(dialog().findViewById(R.id.deactive).isShown());
        dialog().findViewById(R.id.active).performClick();
        AppDriver.idle(2000);
        assertEquals("1", DriverSetup.driverRow(vid, id).getString("is_status"));
    }

    /** A driver on a ride is refused deletion; a free driver is deleted after the confirmation. */
    @Test
    public void deleteChecksTheRide() throws Exception {
        String vid = DriverSetup.vendor();
        String busy = DriverSetup.driver(vid, "Om Prakash");
        DriverSetup.driver(vid, "Farhan Ali");
        // A stub booking with ride_status 1 for Om Prakash makes him a driver on a ride.
        DriverSetup.post("/__stub/booking", "vendor_id", vid, "driver_id", busy, "ride_status", "1");
        Activity list = openList();

        row(rows(list), "Om Prakash").performClick();
        dialog().findViewById(R.id.delete).performClick();
        // Delete first shows a confirmation with the app's delete text; btn_yes confirms it.
        assertEquals(list.getString(R.string.do_you_want_to_delete_your_driver),
                ((TextView) dialog().findViewById(R.id.viewid)).getText().toString());
        dialog().findViewById(R.id.btn_yes).performClick();
        AppDriver.idle(2000);
        assertEquals("Driver is on a ride, you can not delete this driver now", ShadowToast.getTextOfLatestToast());
        // The backend refused, so the busy driver's row must still exist.
        assertNotEquals(null, DriverSetup.driverRow(vid, busy));

        row(rows(list), "Farhan Ali").performClick();
        dialog().findViewById(R.id.delete).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        // The free driver must leave the list after the confirmation, while the busy one stays
        // shown.
        AppDriver.idle(3000);
        assertEquals("Driver deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.texts(rows(list)).contains("Farhan Ali"));
        assertTrue(AppDriver.texts(rows(list)).contains("Om Prakash"));
    }

    /** The row's reset asks first, then the driver's password is reset to 1234. */
    @Test
    public void resetDriverPassword() throws Exception {
        String vid = DriverSetup.vendor();
        DriverSetup.driver(vid, "Sagar Pawar");
        Activity list = openList();
        // The reset is on the row itself, not in the options dialog, and its confirmation names
        // the driver and the new password.
        row(rows(list), "Sagar Pawar").findViewById(R.id.reset_layout).performClick();
        assertEquals("Are you Sure? You want to reset Sagar Pawar Password to 1234?",
                ((TextView) dialog().findViewById(R.id.note)).getText().toString());
        // update_app is the confirming button of that dialog.
        dialog().findViewById(R.id.update_app).performClick();
        AppDriver.idle(3000);
        assertEquals("Password of Sagar Pawar is reset to 1234", ShadowToast.getTextOfLatestToast());
    }
}
