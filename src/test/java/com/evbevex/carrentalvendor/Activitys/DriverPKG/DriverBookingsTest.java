/*
 * Covers drivers on bookings: confirming one driver's bid, refusing an inactive driver, and
 * assigning and then changing an active one. Bookings and bids are made through backend calls
 * using DriverSetup's post helper. The screens are opened with the same intents the booking lists
 * use. Results are read back through get_booking_details via the booking helper. Each screen is
 * found by following the activity the app starts next, so the order of clicks and waits matters.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.post;
import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.driveracceptance.DriverAcceptanceActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Drivers on bookings. The booking lists open these screens with the intents used
 * here (All's "view floated drivers", AllBookingAdapter's assign and change driver).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverBookingsTest {
    /**
     * Each test gets its own driver, because JUnit makes a new instance per test.
     */
    private final AppDriver app = new AppDriver(false);

    /**
     * Returns the data object of the booking's details, which the assertions read driver_id,
     * Car_Number and times from.
     */
    private static JSONObject booking(String vid, String bookingId) throws Exception {
        return post("/wsnew/get_booking_details", "booking_id", bookingId, "vendor_id", vid).getJSONObject("data");
    }

    /** The drivers' bids on a booking floated to drivers; the vendor confirms one. */
    @Test
    public void acceptDriverBid() throws Exception {
        String vid = DriverSetup.vendor();
        String ravi = DriverSetup.driver(vid, "Ravi Kumar");
        String sunil = DriverSetup.driver(vid, "Sunil Patil");
        String id = post("/__stub/booking", "vendor_id", vid, "is_driver_float", "1", "Total_payment", "5000",
                "driver_float_price", "4300").getString("booking_id");
        post("/wsnew/place_bid_by_driver", "booking_id", id, "driver_id", ravi, "bid_amount", "4300");
        // Only the second bid carries a car number, so the confirmed booking's Car_Number shows
        // which bid was taken.
        post("/wsnew/place_bid_by_driver", "booking_id", id, "driver_id", sunil, "bid_amount", "4100", "Car_Number", "MH12AB1234");

        Activity bids = app.open(DriverAcceptanceActivity.Companion.intent(RuntimeEnvironment.getApplication(), id));
        AppDriver.idle(2000);
        ViewGroup list = bids.findViewById(R.id.driver_recycler_view);
        // Rows are found by driver name, so the checks do not depend on the order of the bids.
        assertTrue(AppDriver.texts(row(list, "Ravi Kumar")).contains("₹ 4300"));
        assertTrue(AppDriver.texts(row(list, "Sunil Patil")).contains("₹ 4100"));
        assertTrue(AppDriver.texts(bids.findViewById(R.id.booking_details_layout)).contains("Commission - ₹ 700"));

        // Confirming the lower bid must make the bid's driver and car the booking's own and open
        // UpcomingBooking.
        row(list, "Sunil Patil").findViewById(R.id.confirm_car).performClick();
        assertEquals(UpcomingBooking.class, app.follow(1, 5000).getClass());
        assertEquals("Booking confirmed with Sunil Patil", ShadowToast.getTextOfLatestToast());
        JSONObject b = booking(vid, id);
        assertEquals(sunil, b.getString("driver_id"));
        assertEquals("MH12AB1234", b.getString("Car_Number"));
        // Exactly one accepted offer is recorded for the booking.
        assertEquals(1, post("/wsnew/get_accepted_offers_by_driver", "booking_id", id).getJSONArray("data").length());
    }

    private Intent assignIntent(String vid, String bookingId, String head, String key) throws Exception {
        JSONObject b = booking(vid, bookingId);
        // The extras match those the booking list sets. The start and end times come from the
        // stored booking, so the screen can check the driver over that span.
        return new Intent(RuntimeEnvironment.getApplication(), AssignDriver.class)
                .putExtra("url", "get_particular_vendors_driver_list_for_asign").putExtra("bookingid", bookingId)
                .putExtra("key", key).putExtra("head", head).putExtra("vid", vid)
                .putExtra("start_time", b.getString("From_date")).putExtra("end_time", b.getString("To_date"));
    }

    private void choose(Activity assign, String name) {
        // The select control inside the row whose text contains the driver's name is clicked.
        row(assign.findViewById(R.id.lv), name).findViewById(R.id.select_trip).performClick();
    }

    /** An inactive driver is refused; an active one is assigned, then changed (the list links to the drivers). */
    @Test
    public void assignAndChangeDriver() throws Exception {
        String vid = DriverSetup.vendor();
        String ravi = DriverSetup.driver(vid, "Ravi Kumar");
        String sunil = DriverSetup.driver(vid, "Sunil Patil");
        // This call flips the driver's active state: here it makes the driver inactive, and the
        // second call below makes the driver active again.
        post("/driver_active_deactive_ws", "driver_id", sunil);
        String id = post("/__stub/booking", "vendor_id", vid).getString("booking_id");

        Activity assign = app.open(assignIntent(vid, id, "Select Driver", "pen"));
        AppDriver.idle(2000);
        List<String> texts = AppDriver.texts(assign.findViewById(R.id.lv));
        assertTrue(texts.contains("Ravi Kumar"));
        assertTrue(texts.contains("In Active"));
        choose(assign, "Sunil Patil");
        assertEquals("This driver is inactive please Activate first", ShadowToast.getTextOfLatestToast());
        // A refused choice shows only a toast, with no confirmation dialog left showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        choose(assign, "Ravi Kumar");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want Assign Ravi Kumar", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The positive button of the confirmation dialog carries out the assignment.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UpcomingBooking.class, app.follow(1, 5000).getClass());
        assertEquals(ravi, booking(vid, id).getString("driver_id"));

        // The driver is reactivated, so the change below can pick the driver.
        post("/driver_active_deactive_ws", "driver_id", sunil);
        Activity change = app.open(assignIntent(vid, id, "Change Driver", "chn"));
        AppDriver.idle(2000);
        // The view drivers link must open the Driver screen before the change is made.
        change.findViewById(R.id.view_driver).performClick();
        assertEquals(Driver.class, app.follow(1, 3000).getClass());
        choose(change, "Sunil Patil");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UpcomingBooking.class, app.follow(1, 5000).getClass());
        assertEquals("Driver changed to Sunil Patil", ShadowToast.getTextOfLatestToast());
        // The stored booking now names the new driver, which confirms the change reached the
        // backend.
        assertEquals(sunil, booking(vid, id).getString("driver_id"));
    }
}
