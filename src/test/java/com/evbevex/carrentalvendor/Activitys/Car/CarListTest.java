/*
 * Three checks on the car list reached from the Dashboard. The first covers row count and text
 * search. The second covers the pending-documents dialog and its path to EditCar1. The third
 * covers the info dialog for a vendor that is not activated, which must show "Agreement Pending"
 * and a message dialog that is playing. Cars are posted to the backend with CarsFlow.addCar before
 * each list opens.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The car list from the Dashboard, its search box and the pending documents of a car. */
@RunWith(RobolectricTestRunner.class)
public class CarListTest {
    @Test
    public void listsAndSearchesTheVendorsCars() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String vid = vendor.vid;
        String first = CarsFlow.number(), second = CarsFlow.number();
        CarsFlow.addCar(vid, first);
        // The second car gets other ids, making it the only one the search below matches.
        CarsFlow.addCar(vid, second, "2", "3", "3");
        Activity list = CarsFlow.cars(new AppDriver(false), vendor);
        assertEquals(2, CarsFlow.rows(list));
        assertTrue(AppDriver.texts(CarsFlow.row(list, first)).contains("Norvel Breeze"));

        ((EditText) list.findViewById(R.id.search_car_edit_text)).setText("ridge");
        AppDriver.idle(300);
        assertEquals(1, CarsFlow.rows(list));
        assertTrue(AppDriver.texts(CarsFlow.row(list, second)).contains("Kestra Ridge"));
    }

    /** The pending-documents dialog: the items the backend lists, "Add Now" to the car's edit screen. */
    @Test
    public void pendingDocumentsLeadToTheCar() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String vid = vendor.vid;
        String number = CarsFlow.number();
        CarsFlow.addCar(vid, number);
        AppDriver driver = new AppDriver(false);
        Activity list = CarsFlow.cars(driver, vendor);
        View row = CarsFlow.row(list, number);
        // The pending badge must be visible on the row of the seeded car.
        View pending = row.findViewById(R.id.documents_pending);
        assertEquals(View.VISIBLE, pending.getVisibility());

        pending.performClick();
        AppDriver.idle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = CarsFlow.dialogText();
        assertTrue(text, text.contains("Documents Info") && text.contains("RC Book Pending") && text.contains("Insurance Pending"));
        // This vendor was created activated, so the dialog must not list the agreement item.
        assertTrue(text, !text.contains("Agreement Pending"));
        // The dialog's negative button is the one that opens the car's edit screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CarsFlow.assertScreen("EditCar1", driver.follow(1, 5000));
    }

    /** "Agreement Pending" (the vendor is not activated yet) also plays the agreement message. */
    @Test
    public void agreementPendingPlaysTheMessage() throws Exception {
        // Every media source is reported as 4000 ms long with no preparation delay, so the message
        // player can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // vendor(false) makes a vendor that is not activated, the case that adds the agreement
        // item.
        TestVendor vendor = CarsFlow.vendor(false);
        String vid = vendor.vid;
        String number = CarsFlow.number();
        CarsFlow.addCar(vid, number);
        Activity list = CarsFlow.cars(new AppDriver(false), vendor);
        CarsFlow.row(list, number).findViewById(R.id.info).performClick();
        AppDriver.idle(1000);
        boolean music = false, agreement = false;
        // More than one dialog may be shown, so every shown dialog is scanned. One must hold the
        // agreement text, and one the pause control while it is still showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            String t = String.join("|", AppDriver.texts(d.getWindow().getDecorView()));
            agreement |= t.contains("Agreement Pending");
            music |= d.findViewById(R.id.img_pause) != null && d.isShowing();
        }
        assertTrue(agreement);
        assertTrue(music);
    }
}
