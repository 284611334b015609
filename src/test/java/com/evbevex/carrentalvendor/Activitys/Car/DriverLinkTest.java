/*
 * Links a driver added through the backend to one of a fresh vendor's two cars through
 * AssociateDriverActivity, then unlinks it from the car's row in the list. Each step is checked
 * against the backend with CarsFlow.car. The other car must stay without driver_details, so the
 * link goes only to the tapped car. The list row is looked up again after each return, as the list
 * screen is a new one.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A driver linked to a car from the car list, then unlinked. */
@RunWith(RobolectricTestRunner.class)
public class DriverLinkTest {
    @Test
    public void linksAndUnlinksADriver() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String vid = vendor.vid;
        String other = CarsFlow.number(), number = CarsFlow.number();
        String otherId = CarsFlow.addCar(vid, other);
        String carId = CarsFlow.addCar(vid, number);
        // The driver's and the two reference mobiles come from the vendor's by replacing its first
        // digit with 8, 7 and 6, so they differ for each vendor; for example 9876543210 gives the
        // driver 8876543210.
        String driverMobile = "8" + vendor.mobile.substring(1);
        String driverId = CarsFlow.post("/add_driver_ws", "vendor_id", vid, "Name", "Ravi Kumar", "mobile", driverMobile,
                "Address", "Kurla, Mumbai", "ref_Mobile_Number1", "7" + vendor.mobile.substring(1), "ref_Mobile_Number2", "6" + vendor.mobile.substring(1))
                .getString("driver_id");
        AppDriver driver = new AppDriver(false);
        Activity list = CarsFlow.cars(driver, vendor);

        View link = CarsFlow.row(list, number).findViewById(R.id.associate_driver);
        // The row offers the associate link while the car has no driver.
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Activity associate = driver.follow(1, 5000);
        CarsFlow.assertScreen("AssociateDriverActivity", associate);
        AppDriver.idle(1500);
        RecyclerView drivers = associate.findViewById(R.id.driver_recycler_view);
        // The driver list is measured and laid out by hand at 1080 wide and up to 1800 tall;
        // without this the RecyclerView has no child rows to read or click.
        drivers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        drivers.layout(0, 0, 1080, drivers.getMeasuredHeight());
        assertTrue(AppDriver.texts(drivers).contains("Ravi Kumar"));
        // Child 0 is the new driver's row, as this vendor has only that driver; the confirmation's
        // positive button saves the link and returns to the car list.
        drivers.getChildAt(0).findViewById(R.id.associate_driver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        list = driver.follow(1, 10000);
        CarsFlow.assertScreen("AllCarsActivity", list);
        assertEquals("Driver associated successfully", CarsFlow.toast());
        assertEquals(driverId, CarsFlow.car(carId).getJSONObject("driver_details").getString("driver_id"));
        assertFalse(CarsFlow.car(otherId).has("driver_details"));
        AppDriver.idle(1500);
        // The returned list is searched again for the row, which now shows the driver as "Name -
        // Ravi Kumar".
        assertTrue(AppDriver.texts(CarsFlow.row(list, number)).contains("Name - Ravi Kumar"));

        // Unlink works straight from the row, with no dialog answered here, and lands back on the
        // car list.
        CarsFlow.row(list, number).findViewById(R.id.unlink_layout).performClick();
        CarsFlow.assertScreen("AllCarsActivity", driver.follow(1, 10000));
        assertEquals("Driver unassociated successfully", CarsFlow.toast());
        JSONObject car = CarsFlow.car(carId);
        assertFalse(car.toString(), car.has("driver_details"));
    }
}
