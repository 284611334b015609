/*
 * Builds the data the booking-list tests need and reads their screens back. Static helpers first
 * create state through backend posts: a logged-in vendor, bookings from a setup endpoint, an
 * active car with photo and features, and a paid subscription with the driver option. open then
 * reaches a list from the Dashboard, tab switches its tabs, and rows, ids and row map the
 * RecyclerView's laid-out children to booking ids by their BK reference text. click, tab and open
 * idle after acting, so replies land before the next assertion.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.LoggedInVendor;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Setup for the booking tests: a logged-in vendor, bookings made through the backend, list rows. */
final class BookingFixture {
    /**
     * Seconds in a day; epoch adds whole days of it to the current Unix time in seconds.
     */
    static final long DAY = 86400;

    private BookingFixture() {
    }

    /**
     * Parse failures are rethrown unchecked with the raw reply as the message, so callers need no
     * throws clause and a non-JSON reply shows in the failure.
     */
    static JSONObject json(String reply) {
        try {
            return LoggedInVendor.json(reply);
        } catch (Exception e) {
            throw new IllegalStateException(reply, e);
        }
    }

    static Map<String, String> form(String... kv) {
        return LoggedInVendor.form(kv);
    }

    /** A vendor registered, activated and logged in on this device (the last one made is logged in). */
    static String vendor(String name) throws Exception {
        return new LoggedInVendor(name).vid;
    }

    /** A booking made through the backend's test-only setup call; returns its id. */
    static String booking(String vid, String... kv) {
        // A fresh LinkedHashMap keeps the caller's pair order and lets vendor_id be set.
        Map<String, String> f = new LinkedHashMap<>(form(kv));
        // vendor_id is always the vendor passed in, overriding any caller pair; booker_id defaults
        // to it, so booking(partner, "booker_id", vid) makes a partner's booking that vid booked.
        f.put("vendor_id", vid);
        f.putIfAbsent("booker_id", vid);
        // optString yields an empty id instead of throwing when the reply has no booking_id.
        return json(AppDriver.post("/__stub/booking", f)).optString("booking_id");
    }

    /** An active car of the vendor, added through the cars area's calls, with a front photo and features. */
    static String car(String vid, String number, String features) throws Exception {
        // getString throws if the first step returns no car_id; the photo, features and activation
        // that follow all key on it.
        String carId = json(AppDriver.post("/add_car_first_step_ws", form("vendor_id", vid, "make_id", "1", "Car_Type_id", "1",
                "Model_id", "1", "fule_type_id", "1", "Year_of_Mfg", "2021", "KM_Driven", "12000", "No_of_Passengers", "4",
                "type_of_travel", "Outstation", "fromated_address", "Pune", "Car_Number", number))).getString("car_id");
        photo(carId);
        AppDriver.post("/add_car_features_ws", form("car_id", carId, "feature_id", features));
        AppDriver.post("/__stub/admin/activate_car", form("car_id", carId));
        return carId;
    }

    /** Uploads the car's front photo as the car photo screen does (multipart). */
    private static void photo(String carId) throws Exception {
        // The body is built by hand: a car_id text part and a Front file part, each opened by
        // --boundary with CRLF line ends, closed by --boundary--.
        String b = "----booking-test";
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.BACKEND + "/add_car_images_ws").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"car_id\"\r\n\r\n" + carId + "\r\n--" + b
                    + "\r\nContent-Disposition: form-data; name=\"Front\"; filename=\"front.png\"\r\nContent-Type: image/png\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // The try block closes the stream, finishing the body before getResponseCode reads the
        // reply; any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    /** A gold member with the driver option: a paid website subscription and the admin's setting. */
    static void goldMemberWithDrivers(String vid) {
        // Vendor id plus the current millisecond gives a fresh order each call; that order then
        // goes through payment, the renewal update with txn_status 1, and the driver option.
        String order = "ORD" + vid + System.currentTimeMillis();
        AppDriver.post("/wsnew/initiate_subscription", form("order_id", order, "amount", "999", "custId", vid));
        AppDriver.post("/__stub/paytm/paid?order_id=" + order, form());
        AppDriver.post("/wsnew/update_after_renewal_payment", form("vendor_id", vid, "ORDERID", order, "package_id", "1", "amount", "999", "txn_status", "1"));
        AppDriver.post("/__stub/admin/driver_option?vendor_id=" + vid, form());
    }

    static String epoch(long daysFromNow) {
        // Example: epoch(-3) is the current seconds minus 259200, three days back, which is how
        // past bookings are made.
        return String.valueOf(System.currentTimeMillis() / 1000 + daysFromNow * DAY);
    }

    static JSONObject stored(String vid, String bookingId) throws Exception {
        return json(AppDriver.post("/wsnew/get_booking_details", form("booking_id", bookingId, "vendor_id", vid))).getJSONObject("data");
    }

    /**
     * Opens a list from the Dashboard of the saved login: All Bookings or Completed Bookings in the
     * drawer, or the new and live counts on the Dashboard.
     */
    static Activity open(AppDriver driver, Class<? extends Activity> list) throws Exception {
        Activity screen;
        // Upcoming opens from the drawer's nav_allbookings, Completed from nav_bookings; any other
        // class goes through Dashboard tiles, NewBooking by the new count and the rest by the live
        // count.
        if (list == UpcomingBooking.class || list == CompletedBooking.class) {
            screen = LoggedInVendor.fromDashboard(driver, list == UpcomingBooking.class ? R.id.nav_allbookings : R.id.nav_bookings);
        } else {
            Activity dashboard = driver.open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
            AppDriver.idle(3000);
            dashboard.findViewById(list == NewBooking.class ? R.id.dashboard_new_bookings : R.id.dashboard_live_bookings).performClick();
            screen = driver.follow(1, 3000);
        }
        // Fails if the click led elsewhere; the idle lets the list finish loading before rows are
        // read.
        assertEquals(list, screen.getClass());
        AppDriver.idle(1500);
        return screen;
    }

    static void tab(Activity host, int index) {
        TabLayout tabs = host.findViewById(R.id.booking_tabs);
        // getTabAt returns null past the last tab, so a bad index fails here.
        tabs.getTabAt(index).select();
        AppDriver.idle(1500);
    }

    /** The rows of the list now showing, by booking id (their reference number is BK + booking id). */
    static Map<String, View> rows(Activity host) {
        RecyclerView list = host.findViewById(R.id.lv_comp_id);
        // Measuring 1080 wide and up to 20000 tall, then laying out, makes the RecyclerView create
        // its rows; only those children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches "BK42" and "Ref No (#) - BK42" alike, keyed "42"; a later row with the same
            // id replaces the earlier one.
            for (String t : AppDriver.texts(row)) {
                // The P2P rows show the bare reference number, the others "Ref No (#) - ".
                if (t.matches("(Ref No \\(#\\) - )?BK\\d+")) rows.put(t.substring(t.indexOf("BK") + 2), row);
            }
        }
        return rows;
    }

    static List<String> ids(Activity host) {
        return new ArrayList<>(rows(host).keySet());
    }

    static View row(Activity host, String bookingId) {
        // Fails naming the booking id when no row shows it.
        View row = rows(host).get(bookingId);
        assertNotNull("row of booking " + bookingId, row);
        return row;
    }

    /**
     * The id must name an EditText under root; setText fires its text watchers, and callers idle
     * afterwards themselves.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppDriver.idle(1500);
    }

    /**
     * True only when the view exists and it and every ancestor up to the top are VISIBLE; a
     * missing view skips the loop and gives false.
     */
    static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
            // The top view's parent is not a ViewGroup, so the walk stops there.
            if (!(p.getParent() instanceof ViewGroup)) break;
        }
        return v != null;
    }
}
