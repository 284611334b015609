/*
 * Opens a seeded car's CarView screen from the car list and checks four of its detail texts. It
 * then chooses Garage status, which leads to ChangeStatus_Of_Car. There a three-day range starting
 * today is selected on the calendar, first without a reason, which must be refused, then with one.
 * After the save returns to CarView, the backend's availability data must list the car among
 * garage cars.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** A car's details, and the car put in the garage for a range of days with a reason. */
@RunWith(RobolectricTestRunner.class)
public class CarGarageTest {
    /**
     * CalendarDay.from here takes a zero-based month, while LocalDate's is one-based, hence the
     * minus 1: a LocalDate in month 3 becomes month 2.
     */
    static CalendarDay day(LocalDate date) {
        return CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    @Test
    public void viewsTheCarAndPutsItInTheGarage() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String vid = vendor.vid;
        String number = CarsFlow.number();
        // The three extra arguments pick the car that the detail texts below must show.
        CarsFlow.addCar(vid, number, "3", "5", "6");
        AppDriver driver = new AppDriver(false);
        Activity view = CarsFlow.option(driver, CarsFlow.cars(driver, vendor), number, R.id.viewid);
        CarsFlow.assertScreen("CarView", view);
        // The idle lets the car's details load before the text views are read.
        AppDriver.idle(2000);
        assertEquals("Orbis Sterling " + number + " Luxury", ((TextView) view.findViewById(R.id.textView42)).getText() + " "
                + ((TextView) view.findViewById(R.id.textView43)).getText() + " " + ((TextView) view.findViewById(R.id.textView44)).getText()
                + " " + ((TextView) view.findViewById(R.id.textView46)).getText());

        CarsFlow.choose(view, R.id.spinner6, "Garage");
        view.findViewById(R.id.change).performClick();
        Activity garage = driver.follow(1, 5000);
        CarsFlow.assertScreen("ChangeStatus_Of_Car", garage);
        // today through today plus 2 selects three days, both ends included.
        LocalDate today = LocalDate.now();
        ((MaterialCalendarView) garage.findViewById(R.id.calendarView)).selectRange(day(today), day(today.plusDays(2)));

        // No reason, no change.
        garage.findViewById(R.id.ok).performClick();
        // The idle lets the snackbar appear before its text is read.
        AppDriver.idle(500);
        assertEquals("Enter Reson for chgange car status", CarsFlow.snackbar(garage));

        CarsFlow.text(garage, R.id.reason, "Clutch repair");
        garage.findViewById(R.id.ok).performClick();
        CarsFlow.assertScreen("CarView", driver.follow(1, 10000));
        // garage_car is turned to text as a whole and searched for the car number. The same text
        // is the assert message if the number is missing.
        String garageCars = CarsFlow.post("/get_availabity_car_for_particular_vendor_ws", "vendor_id", vid)
                .getJSONObject("data").getJSONArray("garage_car").toString();
        assertTrue(garageCars, garageCars.contains(number));
    }
}
