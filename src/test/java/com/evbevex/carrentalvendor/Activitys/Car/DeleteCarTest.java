/*
 * Runs one Robolectric test against the live backend: a vendor with two cars opens the car list,
 * turns down one delete from a row's options dialog, confirms a second, and then adds the deleted
 * number again through AddCarActivity. After each step the backend count from cars(vid) is
 * checked, and after the delete the list's row count too. The CarsFlow calls must come in order:
 * vendor and cars first, then cars(driver, vendor) to reach the list.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A car deleted after the confirmation (No keeps it), then added again by its number. */
@RunWith(RobolectricTestRunner.class)
public class DeleteCarTest {
    /**
     * Counts the vendor's cars as the backend holds them, by the length of the features array, so
     * deletes and re-adds are checked on the server and not only on screen.
     */
    static int cars(String vid) throws Exception {
        return CarsFlow.post("/get_particular_vendors_all_car_list_ws", "vendor_id", vid).getJSONArray("features").length();
    }

    @Test
    public void deletesAfterConfirmationAndAddsTheNumberAgain() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String vid = vendor.vid;
        // Two cars, so that after one delete exactly one is left, which both the backend count and
        // rows(list) check below.
        String kept = CarsFlow.number(), number = CarsFlow.number();
        CarsFlow.addCar(vid, kept);
        CarsFlow.addCar(vid, number);
        AppDriver driver = new AppDriver(false);
        Activity list = CarsFlow.cars(driver, vendor);

        CarsFlow.row(list, number).findViewById(R.id.lay_root).performClick();
        AppDriver.idle(300);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.deleteCarId).performClick();
        // The delete entry opens a confirmation on top of the options dialog, so getLatestDialog
        // now returns the confirmation while options stays referenced for the second try.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(CarsFlow.dialogText(), CarsFlow.dialogText().contains("Are you sure want to delete the car ?"));
        // Tapping the later button must delete nothing: both cars stay on the backend.
        confirm.findViewById(R.id.later).performClick();
        AppDriver.idle(500);
        assertEquals(2, cars(vid));

        // The same options dialog is used again; its delete entry raises a fresh confirmation, and
        // the ok button of that one deletes.
        options.findViewById(R.id.deleteCarId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The delete lands on the car list as a new screen, so list is replaced before its rows
        // are counted.
        list = driver.follow(1, 10000);
        CarsFlow.assertScreen("AllCarsActivity", list);
        assertEquals("Car deleted successfully", CarsFlow.toast());
        assertEquals(1, cars(vid));
        assertEquals(1, CarsFlow.rows(list));

        // The number comes back through the add-car screen, which offers the deleted car again.
        list.findViewById(R.id.add_car_layout).performClick();
        Activity add = driver.follow(1, 5000);
        CarsFlow.assertScreen("AddCarActivity", add);
        AppDriver.idle(1500);
        CarsFlow.choose(add, R.id.spinnermodel, "Breeze");
        CarsFlow.text(add, R.id.carnumber, number);
        CarsFlow.text(add, R.id.PickupPoints, "Andheri, Mumbai");
        ((CheckBox) add.findViewById(R.id.cblocal)).setChecked(true);
        add.findViewById(R.id.step1id).performClick();
        AppDriver.idle(1500);
        // Submitting the deleted car's number raises an AlertDialog, and its positive button takes
        // the re-add through to the list, with two cars on the backend again.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(200);
        CarsFlow.assertScreen("AllCarsActivity", driver.follow(1, 10000));
        assertEquals(2, cars(vid));
    }
}
