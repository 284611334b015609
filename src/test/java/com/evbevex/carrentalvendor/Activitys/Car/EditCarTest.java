/*
 * Two tests edit a car added through the backend, each reaching EditCar1 through the row's options
 * dialog. The first is refused without a pickup point, then changes type, make, model, km, year,
 * pickup and one-way in EditCar1 and luggage, rate and carrier in EditCar2, and checks each saved
 * field on the backend. It then reopens the car to see the form start from the last edit, and
 * tries a number another car already has. The second activates the car through a stub endpoint and
 * checks that EditCar1 is disabled and saves nothing.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A car's details edited in EditCar1 and EditCar2; the checks of EditCar1. */
@RunWith(RobolectricTestRunner.class)
public class EditCarTest {
    @Test
    public void editsTheCarInTwoSteps() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String number = CarsFlow.number();
        String carId = CarsFlow.addCar(vendor.vid, number);
        AppDriver driver = new AppDriver(false);
        // option taps the row and the options dialog's edit entry and returns the screen opened;
        // the idle lets EditCar1 load the car's details before anything is checked.
        Activity edit = CarsFlow.option(driver, CarsFlow.cars(driver, vendor), number, R.id.editid);
        CarsFlow.assertScreen("EditCar1", edit);
        AppDriver.idle(3000);
        // addCar registered the car with type_of_travel Local,Outstation, so these two boxes start
        // ticked and OneWay does not.
        assertEquals("Local and Outstation ticked", "true true false", ((CheckBox) edit.findViewById(R.id.cblocal)).isChecked() + " "
                + ((CheckBox) edit.findViewById(R.id.cboutsation)).isChecked() + " " + ((CheckBox) edit.findViewById(R.id.cboneway)).isChecked());

        // Without a pickup point the form is refused.
        CarsFlow.text(edit, R.id.PickupPoints, "");
        edit.findViewById(R.id.step1id).performClick();
        AppDriver.idle(500);
        // The refusal stays on EditCar1 as a snackbar; snackbar reads its text even while it is
        // still sliding in.
        assertEquals("Select All the Fields", CarsFlow.snackbar(edit));

        CarsFlow.choose(edit, R.id.spinnerCarType, "Sedan");
        CarsFlow.choose(edit, R.id.spinnermake, "Tavin");
        // After the make is chosen, the longer wait lets the model spinner fill again; choose
        // throws if Glide is not yet one of its rows.
        AppDriver.idle(1500);
        CarsFlow.choose(edit, R.id.spinnermodel, "Glide");
        CarsFlow.choose(edit, R.id.kmsdriven, "50000-100000 km");
        CarsFlow.choose(edit, R.id.yearofmfg, "2018");
        CarsFlow.text(edit, R.id.PickupPoints, "Powai, Mumbai");
        ((CheckBox) edit.findViewById(R.id.cboneway)).setChecked(true);
        edit.findViewById(R.id.step1id).performClick();
        // With every field set, Next moves on to EditCar2.
        Activity step2 = driver.follow(1, 10000);
        CarsFlow.assertScreen("EditCar2", step2);
        AppDriver.idle(1000);
        CarsFlow.text(step2, R.id.luggage, "3");
        CarsFlow.text(step2, R.id.rate_per_km, "14");
        ((CheckBox) step2.findViewById(R.id.carrier)).setChecked(true);
        step2.findViewById(R.id.step2id).performClick();
        // Saving the second step returns to the car list; the backend must then hold the values of
        // both steps.
        Activity list = driver.follow(1, 10000);
        CarsFlow.assertScreen("AllCarsActivity", list);

        JSONObject car = CarsFlow.car(carId);
        assertEquals("50000-100000 km", car.getString("km_driven"));
        assertEquals("2018 Sedan Tavin Glide Powai, Mumbai", car.getString("Year_of_Mfg") + " " + car.getString("car_type_name") + " "
                + car.getString("Make_name") + " " + car.getString("Model_name") + " " + car.getString("fromated_address"));
        // The stored travel types form one combined string, so only the presence of OneWay is
        // checked.
        assertTrue(car.getString("Type_of_Travel"), car.getString("Type_of_Travel").contains("OneWay"));
        // The ticked carrier box is stored as Yes, next to luggage 3 and rate 14.
        assertEquals("3 14 Yes", car.getString("No_of_Luggage_allowed") + " " + car.getString("Rate_per_km") + " " + car.getString("Carrier"));

        // Reopened, Edit shows the last edit, and Next keeps it.
        AppDriver.idle(1500);
        edit = CarsFlow.option(driver, list, number, R.id.editid);
        AppDriver.idle(3000);
        // EditCar1 keeps the model it starts from in the CarImages shared preferences under model;
        // after the edit this must be Glide, not the Breeze that addCar set.
        assertEquals("the model Edit starts from", "Glide", edit.getSharedPreferences("CarImages", Context.MODE_PRIVATE).getString("model", ""));
        assertEquals("Sedan Tavin Glide", ((Spinner) edit.findViewById(R.id.spinnerCarType)).getSelectedItem() + " "
                + ((Spinner) edit.findViewById(R.id.spinnermake)).getSelectedItem() + " " + ((Spinner) edit.findViewById(R.id.spinnermodel)).getSelectedItem());
        // Next with nothing changed must save the same type, make and model again, so the backend
        // still reads Sedan Tavin Glide.
        edit.findViewById(R.id.step1id).performClick();
        CarsFlow.assertScreen("EditCar2", driver.follow(1, 10000));
        car = CarsFlow.car(carId);
        assertEquals("Sedan Tavin Glide", car.getString("car_type_name") + " " + car.getString("Make_name") + " " + car.getString("Model_name"));

        // A number that another car has is refused, and the screen says so as it moves on.
        String other = CarsFlow.number();
        // A second car takes a number, which the edited car is then given.
        CarsFlow.addCar(vendor.vid, other);
        edit = CarsFlow.option(driver, list, number, R.id.editid);
        AppDriver.idle(3000);
        CarsFlow.text(edit, R.id.carnumber, other);
        edit.findViewById(R.id.step1id).performClick();
        CarsFlow.assertScreen("EditCar2", driver.follow(1, 10000));
        // The app still moves on to EditCar2, and the duplicate number is reported by a toast.
        assertEquals("This car number is already registered", ShadowToast.getTextOfLatestToast());
    }

    /** An active car's first step is locked: Next goes straight to the second step and saves nothing. */
    @Test
    public void activeCarIsLockedForEditing() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String number = CarsFlow.number();
        String carId = CarsFlow.addCar(vendor.vid, number);
        // The stub admin endpoint marks the car active, which is what locks EditCar1's first step.
        CarsFlow.post("/__stub/admin/activate_car?car_id=" + carId);
        AppDriver driver = new AppDriver(false);
        Activity edit = CarsFlow.option(driver, CarsFlow.cars(driver, vendor), number, R.id.editid);
        AppDriver.idle(3000);
        // The make and travel-type controls are disabled for an active car.
        assertFalse(edit.findViewById(R.id.spinnermake).isEnabled());
        assertFalse(edit.findViewById(R.id.cblocal).isEnabled());
        // The km spinner can still be changed, but Next must leave the backend at addCar's
        // 25000-50000 km.
        CarsFlow.choose(edit, R.id.kmsdriven, "above > 100000 km");
        edit.findViewById(R.id.step1id).performClick();
        CarsFlow.assertScreen("EditCar2", driver.follow(1, 10000));
        assertEquals("25000-50000 km", CarsFlow.car(carId).getString("km_driven"));
    }
}
