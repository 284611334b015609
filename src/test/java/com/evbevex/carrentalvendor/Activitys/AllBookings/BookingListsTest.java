/*
 * Drives the vendor's booking lists end to end under Robolectric against the backend. Each test
 * creates vendors and bookings through BookingFixture, opens a list by the app's own navigation,
 * and compares the booking ids on screen as a set, so row order does not matter. The vendor made
 * last is the one logged in, so where a test needs a partner, that vendor is made first. Private
 * helpers act as a user would: picking a day in the date dialog, pulling to refresh, and checking
 * the no-booking note.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings;

import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.booking;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.click;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.epoch;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.ids;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.open;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.tab;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.type;
import static com.evbevex.carrentalvendor.Activitys.AllBookings.BookingFixture.vendor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.ActiveBookings;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The booking lists, their status filters, date range, search, cancelled box and refresh;
 * the completed list (from the availability calendar) searched by customer name or mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingListsTest {
    /**
     * Expected ids as a set, to compare with shown regardless of order.
     */
    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * Rows on screen as a set; duplicate ids collapse into one.
     */
    private static Set<String> shown(Activity host) {
        return new HashSet<>(ids(host));
    }

    /**
     * Clicks the field to open its date dialog, sets the day daysFromToday away (0 is today) and
     * confirms with the positive button.
     */
    private static void pickDate(Activity host, int field, int daysFromToday) {
        click(host.getWindow().getDecorView(), field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes unchanged; adding days
        // already rolled over month and year ends.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(1500);
    }

    /** Swipe-to-refresh hands the pull to the list's listener, as the gesture does. */
    private static void pull(Activity host) throws Exception {
        SwipeRefreshLayout layout = host.findViewById(R.id.refreshLayout);
        // Reads SwipeRefreshLayout's private listener field by reflection and calls onRefresh
        // directly, running the same reload the gesture starts; this relies on the field keeping
        // that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppDriver.idle(1500);
    }

    @Test
    public void upcomingListSearchesFiltersByDateShowsCancelledAndRefreshes() throws Exception {
        // Partner comes first so Asha, made last, is the logged-in vendor.
        String partner = vendor("Partner");
        String vid = vendor("Asha");
        String ravi = booking(vid, "booker_name", "Ravi Kumar", "From_date", epoch(1), "To_date", epoch(2));
        // Meena, stored with is_canceled 0, is left out of the default list and is the only row
        // the cancelled box shows.
        String meena = booking(vid, "booker_name", "Meena", "From_date", epoch(1), "To_date", epoch(2), "is_canceled", "0");
        String kiran = booking(vid, "booker_name", "Kiran", "From_date", epoch(5), "To_date", epoch(6));
        Activity list = open(new AppDriver(false), UpcomingBooking.class);
        assertEquals(set(ravi, kiran), shown(list));

        // The search ignores case: "ravi" keeps Ravi Kumar only.
        type(list.getWindow().getDecorView(), R.id.search_name_edit_text, "ravi");
        AppDriver.idle(300);
        assertEquals(set(ravi), shown(list));
        // A shorter query brings back the rows that the longer one left out.
        type(list.getWindow().getDecorView(), R.id.search_name_edit_text, "ra");
        AppDriver.idle(300);
        // "ra" also occurs in Kiran, so both rows return.
        assertEquals(set(ravi, kiran), shown(list));
        type(list.getWindow().getDecorView(), R.id.search_name_edit_text, "");
        AppDriver.idle(300);
        assertEquals(set(ravi, kiran), shown(list));

        // Ticking swaps the list to Meena alone; unticking restores the earlier two.
        click(list.getWindow().getDecorView(), R.id.cancel_checkbox);
        assertEquals(set(meena), shown(list));
        click(list.getWindow().getDecorView(), R.id.cancel_checkbox);
        assertEquals(set(ravi, kiran), shown(list));

        // Made after the list loaded, so it appears only once the pull reloads.
        String later = booking(vid, "booker_name", "Later", "From_date", epoch(3), "To_date", epoch(4));
        pull(list);
        assertEquals(set(ravi, kiran, later), shown(list));

        // Days 1 to 2 keep Ravi and drop Kiran (days 5-6) and Later (days 3-4).
        pickDate(list, R.id.from, 1);
        pickDate(list, R.id.to, 2);
        assertEquals(set(ravi), shown(list));

        // A range without bookings empties each list under the no-booking note; the next range hides it.
        String partners = booking(partner, "booker_id", vid, "From_date", epoch(5), "To_date", epoch(6));
        // For days 5 to 6, per tab: tab 0 shows Kiran and the partner's booking that Asha booked,
        // tab 1 only Kiran, tab 2 only the partner's.
        List<Set<String>> inRange = Arrays.asList(set(kiran, partners), set(kiran), set(partners));
        for (int index = 0; index < 3; index++) {
            tab(list, index);
            // Days 10 to 11 hold no booking in any tab, so each list must empty and show the note.
            pickDate(list, R.id.from, 10);
            pickDate(list, R.id.to, 11);
            assertEquals(set(), shown(list));
            assertTrue(noBookingNote(list));
            pickDate(list, R.id.from, 5);
            pickDate(list, R.id.to, 6);
            assertEquals(inRange.get(index), shown(list));
            assertFalse(noBookingNote(list));
        }
    }

    /**
     * The note's visibility is read from the view with id no_driver.
     */
    private static boolean noBookingNote(Activity host) {
        return host.findViewById(R.id.no_driver).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachListHoldsTheBookingsOfItsStatus() throws Exception {
        // Partner first again, so Bala is the logged-in vendor.
        String partner = vendor("Partner");
        String vid = vendor("Bala");
        // A booking without a start date has no day to list by; the rows after it still load.
        booking(vid, "From_date", "");
        // Each booking differs from the default only by the status fields given; the asserts below
        // place each one in exactly its lists.
        String allotted = booking(vid, "booking_status", "1", "driver_allotment_status", "3");
        String fresh = booking(vid);
        String pending = booking(vid, "is_trip_accepted", "0");
        String failed = booking(vid, "payment_status", "failed", "is_canceled", "0");
        String live = booking(vid, "ride_status", "1", "booking_status", "2", "From_date", epoch(0));
        String done = booking(vid, "ride_status", "2", "booking_status", "3", "driver_allotment_status", "4", "From_date", epoch(-3), "To_date", epoch(-2));
        String partners = booking(partner, "booker_id", vid);
        AppDriver driver = new AppDriver(false);

        Activity upcoming = open(driver, UpcomingBooking.class);
        // Upcoming tab 0 holds every open booking of Bala's plus the partner's; tab 1 only Bala's
        // own, tab 2 only the partner's. Failed, live and done bookings appear in none.
        assertEquals(set(allotted, fresh, pending, partners), shown(upcoming));
        tab(upcoming, 1);
        assertEquals(set(allotted, fresh, pending), shown(upcoming));
        tab(upcoming, 2);
        assertEquals(set(partners), shown(upcoming));

        Activity fresh_ = open(driver, NewBooking.class);
        // The new list leaves out the allotted booking (booking_status 1, driver_allotment_status
        // 3); tab 3 then holds only the booking with is_trip_accepted 0.
        assertEquals(set(fresh, pending, partners), shown(fresh_));
        tab(fresh_, 1);
        assertEquals(set(fresh, pending), shown(fresh_));
        tab(fresh_, 2);
        assertEquals(set(partners), shown(fresh_));
        tab(fresh_, 3);
        assertEquals(set(pending), shown(fresh_));
        // A date range on the pending list keeps its bookings.
        pickDate(fresh_, R.id.to, 2);
        assertEquals(set(pending), shown(fresh_));
        tab(fresh_, 4);
        // Tab 4 shows only the booking whose payment failed.
        assertEquals(set(failed), shown(fresh_));

        // The live booking (ride_status 1, booking_status 2, starting today) is the Active list's
        // only row; the past finished one is the Completed list's.
        assertEquals(set(live), shown(open(driver, ActiveBookings.class)));
        assertEquals(set(done), shown(open(driver, CompletedBooking.class)));
    }

    /** Turned on each of its first three lists (All, My Cars, P2P), the screen is built again and lists the booking. */
    @Test
    public void newBookingsScreenIsRebuiltAfterATurn() throws Exception {
        // Dev is the only vendor, so the single default booking is the whole list.
        String fresh = booking(vendor("Dev"));
        AppDriver driver = new AppDriver(false);
        Activity list = open(driver, NewBooking.class);
        for (int index = 0; index < 3; index++) {
            tab(list, index);
            // The driver's last controller is the screen now shown; recreate rebuilds it as a
            // configuration change would, and get hands back the new instance, which the next turn
            // of the loop uses.
            org.robolectric.android.controller.ActivityController<? extends Activity> screen = driver.screens.get(driver.screens.size() - 1);
            screen.recreate();
            AppDriver.idle(1500);
            list = screen.get();
            assertEquals(set(fresh), shown(list));
        }
    }

    @Test
    public void completedListFromTheCalendarSearchesByCustomer() throws Exception {
        String vid = vendor("Chitra");
        // Both bookings are finished and in the past, differing only by customer name and mobile.
        String ravi = booking(vid, "ride_status", "2", "booking_status", "3", "From_date", epoch(-3), "To_date", epoch(-2),
                "booker_name", "Ravi Kumar", "booker_mobile", "9876500001");
        String meena = booking(vid, "ride_status", "2", "booking_status", "3", "From_date", epoch(-3), "To_date", epoch(-2),
                "booker_name", "Meena Das", "booker_mobile", "9876500002");
        AppDriver driver = new AppDriver(false);
        // Completed is reached through the Dashboard's calendar tile and the calendar's Completed
        // button, not the drawer.
        Activity dashboard = driver.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        AppDriver.idle(3000);
        dashboard.findViewById(R.id.dashboard_calendar).performClick();
        Activity calendar = driver.follow(1, 3000);
        calendar.findViewById(R.id.Completed_btm).performClick();
        Activity list = driver.follow(1, 3000);
        assertEquals(CompletedBooking.class, list.getClass());
        AppDriver.idle(1500);
        assertEquals(set(ravi, meena), shown(list));

        // "meena" matches Meena Das by name.
        type(list.getWindow().getDecorView(), R.id.search_name_edit_text, "meena");
        AppDriver.idle(300);
        assertEquals(set(meena), shown(list));
        // Clearing first brings both rows back, so the mobile query filters the full list;
        // 9876500001 is Ravi's.
        type(list.getWindow().getDecorView(), R.id.search_name_edit_text, "");
        type(list.getWindow().getDecorView(), R.id.search_name_edit_text, "9876500001");
        AppDriver.idle(300);
        assertEquals(set(ravi), shown(list));
    }
}
