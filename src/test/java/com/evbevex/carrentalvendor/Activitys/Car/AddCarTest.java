/*
 * A Robolectric flow that adds a vendor's first car through the UI. CarsFlow creates the vendor
 * and opens the car list, and with no cars the app moves on to AddCarActivity. The test fills
 * every spinner and field and submits step one, which must lead to the photo step,
 * AddCarActivity2. It then reads the car back from the backend and compares each stored field.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A vendor with no car is sent from the car list to add one; the car is stored and its photos come next. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {
    @Test
    public void addsTheFirstCar() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        AppDriver driver = new AppDriver(false);
        Activity list = CarsFlow.cars(driver, vendor);
        // Nothing on the list is tapped; the add screen is the next screen the driver reports
        // after the list opens.
        Activity add = driver.follow(1, 5000);
        CarsFlow.assertScreen("AddCarActivity", add);
        // The idle lets the spinner data load before choices are made.
        AppDriver.idle(1500);
        CarsFlow.choose(add, R.id.spinnermake, "Kestra");
        CarsFlow.choose(add, R.id.spinnerCarType, "SUV");
        CarsFlow.choose(add, R.id.spinnermodel, "Ridge");
        // Passenger count is never chosen. After the model is picked, the screen fills
        // noofpassengers itself, here with 6.
        assertEquals("6", CarsFlow.spinnerText(add, R.id.noofpassengers));
        CarsFlow.choose(add, R.id.yearofmfg, "2021");
        CarsFlow.choose(add, R.id.spinnerFuelType, "Diesel");
        String number = CarsFlow.number();
        CarsFlow.text(add, R.id.carnumber, number);
        CarsFlow.text(add, R.id.PickupPoints, "Bandra, Mumbai");
        ((CheckBox) add.findViewById(R.id.cblocal)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.cboneway)).setChecked(true);
        add.findViewById(R.id.step1id).performClick();
        CarsFlow.assertScreen("AddCarActivity2", driver.follow(1, 10000));

        JSONObject car = CarsFlow.post("/get_particular_vendors_all_car_list_ws", "vendor_id", vendor.vid)
                .getJSONArray("features").getJSONObject(0);
        assertEquals(number, car.getString("Car_Number"));
        assertEquals("Kestra Ridge SUV Diesel 2021 6", car.getString("Make") + " " + car.getString("Model_name") + " "
                + car.getString("car_type_name") + " " + car.getString("fuel_type_name") + " " + car.getString("Year_of_Mfg")
                + " " + car.getString("No_of_Passengers"));
        // The two ticked trip types are stored as one comma-separated value, one-way first.
        assertEquals("OneWay,Local", car.getString("Type_of_Travel"));
        // The "No car found" toast is still the latest one at the end, so no later step showed
        // another.
        assertTrue(CarsFlow.toast().contains("No car found"));
    }
}
