/*
 * Drives a logged-in vendor's availability calendar in one test. The backend setup adds a car, a
 * booking from 10:00 tomorrow lasting four hours, and outstation and local prices. The test opens
 * Dashboard_Vendor from a Dashboard started by Intent. It taps days to read and set their status
 * and checks the stored days with the car's calendar query. It then follows the pricing strip into
 * CarPricing_Activity and the garage count into Car_Status_Activity. tap and find locate a day
 * cell by walking the calendar's view tree and reading each DayView's date by reflection.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.LoggedInVendor;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/**
 * The availability calendar (Dashboard_Vendor) of a logged-in vendor shows the car they
 * added and its booked day, stores a day marked not available, lists the day's garage cars
 * (Car_Status_Activity), and its pricing strip opens the car's prices (CarPricing_Activity).
 * The calendar opens from the Dashboard's availability calendar button.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * One driver serves the whole test; its follow calls pick up each screen opened after
     * driver.open.
     */
    private final AppDriver driver = new AppDriver(false);

    @Test
    public void calendarShowsAndStoresTheCarsDays() throws Exception {
        LoggedInVendor vendor = new LoggedInVendor("Meera Iyer");
        String car = vendor.car("MH12CL4321");
        // Epoch seconds at 10:00 tomorrow in the device's time zone; the booking ends 4 * 3600
        // seconds later, at 14:00 the same day.
        long tomorrow = LocalDate.now().plusDays(1).atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        String booking = LoggedInVendor.json(AppDriver.post("/__stub/booking", LoggedInVendor.form("vendor_id", vendor.vid, "Car_id", car,
                "From_date", String.valueOf(tomorrow), "To_date", String.valueOf(tomorrow + 4 * 3600)))).getString("booking_id");
        // The outstation per-km rate of 20 is looked for later on the pricing screen.
        AppDriver.post("/add_particular_car_pricing_for_outstation_ws", LoggedInVendor.form("car_id", car, "min_km_per_day", "250",
                "per_km_rate", "20", "Day_Driver_allowance", "300"));
        AppDriver.post("/add_particular_car_pricing_for_local_ws", LoggedInVendor.form("car_id", car, "package_id", "1",
                "package_price", "1500", "Additional_Hours_rate", "150", "Additional_KM_rate", "10"));

        // Dashboard is started straight from an Intent, without Splash or the login screen.
        Activity dashboard = driver.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        AppDriver.idle(3000);
        dashboard.findViewById(R.id.dashboard_calendar).performClick();
        Activity calendar = driver.follow(1, 3000);
        assertEquals(Dashboard_Vendor.class, calendar.getClass());
        AppDriver.idle(4000);
        // registerd shows the vendor's car count, 1 for the single car added above; the spinner's
        // selected entry starts with the car number before its first comma.
        assertEquals("1", ((TextView) calendar.findViewById(R.id.registerd)).getText().toString());
        assertEquals("MH12CL4321", ((Spinner) calendar.findViewById(R.id.spinner)).getSelectedItem().toString().split(",")[0]);

        // Tomorrow holds the booking, so its day dialog shows Booked with a View Booking entry.
        tap(calendar, LocalDate.now().plusDays(1));
        List<String> booked = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(booked.toString(), booked.contains("Current Status: Booked") && booked.contains("View Booking"));
        ShadowDialog.getLatestDialog().dismiss();

        // A late vendor-wide calendar reply, after the car was selected, must not replace the car's days.
        ((Dashboard_Vendor) calendar).Calander_Search();
        AppDriver.idle(2000);
        // Even after that reply, today must show the selected car's own status, No Status, and not
        // vendor-wide data.
        tap(calendar, LocalDate.now());
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(day.getWindow().getDecorView()).contains("Current Status: No Status"));
        // car_not_avail marks today as not available for the car, and the backend query below
        // confirms it.
        day.findViewById(R.id.car_not_avail).performClick();
        AppDriver.idle(2000);
        long today = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        // The range runs from one second after today's midnight to one second after tomorrow's:
        // with midnight at T it is T+1 to T+86401. It holds today's mark and tomorrow's 10:00
        // booking, expected in that order.
        JSONArray days = LoggedInVendor.json(AppDriver.post("/get_particular_car_calander_ws", LoggedInVendor.form("car_id", car,
                "from_date", String.valueOf(today + 1), "to_date", String.valueOf(today + 86400 + 1)))).getJSONArray("booking_details");
        assertEquals("Not Available", days.getJSONObject(0).getString("status"));
        assertEquals(booking, days.getJSONObject(1).getString("booking_id"));

        // The pricing strip: the car priced above the advised range opens its prices.
        RecyclerView strip = calendar.findViewById(R.id.carRecyclerView);
        // A fixed 1080 by 600 layout creates the strip's first child so it can be read and
        // clicked.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 600);
        assertTrue(AppDriver.texts(strip).contains("Your prices are above the advised range"));
        strip.getChildAt(0).findViewById(R.id.root).performClick();
        Activity pricing = driver.follow(1, 2000);
        assertEquals(CarPricing_Activity.class, pricing.getClass());
        List<String> prices = AppDriver.texts(pricing.getWindow().getDecorView());
        // The pricing screen must show the car number, the per-km rate of 20 set above and the 4
        // Hrs 40 Km entry.
        assertTrue(prices.toString(), prices.contains("MH12CL4321") && prices.contains("20") && prices.contains("4 Hrs 40 Km"));

        // Today's garage cars, from the counts under the calendar.
        calendar.findViewById(R.id.garage_btm).performClick();
        AppDriver.idle(2000);
        Dialog garage = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(garage.getWindow().getDecorView()).contains("MH12CL4321"));
        garage.findViewById(R.id.View_Full_Details).performClick();
        Activity status = driver.follow(1, 2000);
        assertEquals(Car_Status_Activity.class, status.getClass());
        AppDriver.idle(1500);
        // The status screen's list must hold the car after its data loads.
        assertTrue(AppDriver.texts(status.findViewById(R.id.listView4)).contains("MH12CL4321"));
    }

    /** Clicks the day in the calendar's month pages, as a finger on it would. */
    private static void tap(Activity calendar, LocalDate date) throws Exception {
        // CalendarDay.from is given a month counted from zero, hence getMonthValue() - 1: 5 March
        // becomes from(year, 2, 5). setCurrentDate pages to that month so its DayViews exist
        // before find walks them.
        MaterialCalendarView view = calendar.findViewById(R.id.calendarView);
        CalendarDay wanted = CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        view.setCurrentDate(wanted);
        AppDriver.idle(300);
        View day = find(view, wanted);
        assertNotNull("day " + date, day);
        day.performClick();
        AppDriver.idle(500);
    }

    /**
     * A depth-first search for a visible DayView whose getDate equals wanted; getDate is called
     * through reflection with setAccessible, so its visibility does not matter. It returns the
     * first match, or null, which tap turns into a failed assertion.
     */
    private static View find(View v, CalendarDay wanted) throws Exception {
        if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
            java.lang.reflect.Method getDate = v.getClass().getDeclaredMethod("getDate");
            getDate.setAccessible(true);
            if (wanted.equals(getDate.invoke(v))) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
