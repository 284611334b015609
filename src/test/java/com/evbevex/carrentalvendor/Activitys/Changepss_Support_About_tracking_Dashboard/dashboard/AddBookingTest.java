/*
 * Drives the add-booking flow end to end under Robolectric against the backend. A saved login
 * opens the Dashboard, its drawer starts the add-booking screen, and a tab's form is filled,
 * checked field by field and searched into the quotation pricing screen. The helpers share the
 * driver, the logged-in vendor and the add-booking activity that openTab sets, so openTab must run
 * before pickBand, addStop, choosePlace, locate or quotationOf. Screens started for a result, such
 * as the calendar and the place search, are opened by hand and their answer is handed back to the
 * host. Each test then checks toasts and shown values, and reads the backend's quotation or
 * booking lists to confirm what was saved.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AddBooking.AddBookingActivity;
import com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation.CalculateQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** A quotation made in the add-booking tabs, priced, then shared or booked for cash. */
@RunWith(RobolectricTestRunner.class)
public class AddBookingTest {
    /**
     * JUnit makes a fresh test instance for each test method, so each test gets its own driver and
     * no screen carries over between tests.
     */
    private final AppDriver driver = new AppDriver(false);
    /**
     * Set by openTab; quotationOf reads its vid, so it is null until a tab has been opened.
     */
    private VendorSession vendor;
    /**
     * Set by openTab and used as the host screen by pickBand, addStop, choosePlace and locate.
     */
    private AddBookingActivity add;

    /** Logged in, the Dashboard's drawer opens Add Booking, then the given tab. */
    private View openTab(int tab) throws Exception {
        vendor = new VendorSession("Meera Joshi");
        vendor.saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_add_booking));
        // Takes the activity the drawer item started; the cast fails the test if any other screen
        // opened instead.
        add = (AddBookingActivity) driver.follow(1, 3000);
        add.findViewById(tab).performClick();
        // Gives the tab's fragment time to load before its view is read.
        AppDriver.idle(2500);
        // The form is the fragment currently in the container, so callers look fields up inside
        // that tab rather than across the whole window.
        return add.getSupportFragmentManager().findFragmentById(R.id.add_booking_container).getView();
    }

    /** Taps the date field, picks the day in the calendar it opens and hands the answer back. */
    static void pickDate(AppDriver driver, Activity host, View field, int daysAhead) throws Exception {
        field.performClick();
        // Takes the calendar request that the field's tap recorded on the host, which gives the
        // exact intent the result must answer.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        // Also drains the application's queue of started activities, so a later follow or
        // awaitStarted does not pick up this calendar launch as a new screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DateSelection_CalenderSingle calendar = (DateSelection_CalenderSingle) driver.open(asked);
        Calendar day = Calendar.getInstance();
        // Counts from today; for example, 3 gives the date three days from now, which is in the
        // future as the round-trip form requires.
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Calls the selection listener directly with selected set to true, in place of tapping a
        // calendar cell.
        calendar.onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView), CalendarDay.from(day), true);
        // Delivers the calendar's result intent to the host as RESULT_OK, as if the calendar had
        // finished, so the host's result handling fills the field.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        AppDriver.idle(300);
    }

    /** Opens the car-type sheet and taps its first band. */
    private void pickBand(View opener) {
        opener.performClick();
        AppDriver.idle(300);
        // The sheet is looked up by the tag "Show"; if it did not open, the cast yields null and
        // requireView fails the test.
        DialogFragment sheet = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("Show");
        RecyclerView bands = sheet.requireView().findViewById(R.id.car_type_recycler);
        // A RecyclerView creates no child rows until it is measured and laid out, so without this
        // getChildAt(0) returns null.
        layOut(bands);
        bands.getChildAt(0).findViewById(R.id.car_background).performClick();
        AppDriver.idle(300);
    }

    /** Lays a view out on a phone-sized screen, as showing it would. */
    static void layOut(View view) {
        // The width is exactly 1080 px and the height is at most 1920 px, which is enough room for
        // the first rows to be bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Sets the text directly, with no key events; text watchers still run because setText notifies
     * them.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String click(View root, int id) {
        // Clearing toasts first means the returned text comes from this click alone, and it is
        // null when the click shows no toast.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        AppDriver.idle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The round-trip form filled and searched, up to its priced share-or-book step. */
    private CalculateQuotationActivity pricedRoundTrip() throws Exception {
        View form = openTab(R.id.tab_round_trip);
        addStop(form, "Pune Air", "Pune Airport, Pune, Maharashtra, India");
        addStop(form, "Nashik", "Nashik, Maharashtra, India");
        // Two stops are set but the pickup, destination, date and car type are still empty.
        form.findViewById(R.id.search).performClick();
        AppDriver.idle(200);
        // This message is looked for among the window's texts rather than as a toast.
        assertTrue(AppDriver.texts(add.getWindow().getDecorView()).contains("Fill All Fields"));

        type(form, R.id.pickup_Location, "MG Road, Pune, Maharashtra, India");
        type(form, R.id.to2, "Nashik, Maharashtra, India");
        pickDate(driver, add, form.findViewById(R.id.date), 3);
        pickBand(form.findViewById(R.id.cartype));
        // The date the calendar gave is kept so it can be restored after the past-date check.
        String picked = ((EditText) form.findViewById(R.id.date)).getText().toString();
        // A date in the past makes the search reject the form until the date is set again.
        type(form, R.id.date, "01 Jan, 2020");
        assertEquals("Please set ride date again", click(form, R.id.search));
        type(form, R.id.date, picked);
        // An end date equal to the start date makes a one-day trip, which the one-day figures in
        // priceAndNext depend on.
        type(form, R.id.dateto, picked);
        form.findViewById(R.id.search).performClick();
        CalculateQuotationActivity price = (CalculateQuotationActivity) driver.follow(1, 3000);
        AppDriver.idle(2000);
        return price;
    }

    /** The stop control under its label opens the place search; the stops list shows the place chosen. */
    private void addStop(View form, String search, String place) throws Exception {
        // The "add more locations" label must be shown before its control is tapped.
        assertTrue(AppDriver.texts(form.findViewById(R.id.add_location_layout)).contains(add.getString(R.string.add_more_locations_tag)));
        form.findViewById(R.id.add_location_layout).performClick();
        // Launch handling matches pickDate: the request is taken from the host, and the
        // application's started queue is drained as well.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity places = driver.open(asked);
        ((EditText) places.findViewById(R.id.search_location)).setText(search);
        // Waits for the search results to load before the first row is tapped.
        AppDriver.idle(1500);
        ((RecyclerView) places.findViewById(R.id.location_recycler_view)).getChildAt(0).performClick();
        // Passes on the place screen's own result code and intent, unlike pickDate, which uses a
        // fixed RESULT_OK.
        shadowOf(add).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        AppDriver.idle(500);
        RecyclerView stops = form.findViewById(R.id.more_location_recycler_view);
        // A height above zero shows the stops list was laid out with at least one row.
        assertTrue(stops.getHeight() > 0);
        assertTrue(AppDriver.texts(stops).contains(place));
    }

    /** Next on the pricing step: each of its four fields is required, then the billing is computed. */
    private View priceAndNext(CalculateQuotationActivity price) {
        View root = price.getWindow().getDecorView();
        // Chooses the calculated price mode, whose four fields come pre-filled.
        root.findViewById(R.id.serverPrice).performClick();
        int[] fields = {R.id.ret_per_km, R.id.Minimum_km_per_day, R.id.day_allounce, R.id.night_allounce};
        String[] asks = {"Please enter Rate/Km", "Please enter Minimum Per Day Price", "Please enter Day Allowance", "Please enter Night Allowance"};
        // Each pass clears one field, checks that Next asks for that field by its own message, and
        // restores the value, so only one field is ever empty. The fields and asks arrays are
        // matched by index.
        for (int i = 0; i < fields.length; i++) {
            EditText field = root.findViewById(fields[i]);
            String value = field.getText().toString();
            assertTrue(value, !value.isEmpty());
            field.setText("");
            assertEquals(asks[i], click(root, R.id.next_step));
            field.setText(value);
        }
        // These values replace the pre-filled ones and feed the total checked below.
        type(root, R.id.ret_per_km, "12");
        type(root, R.id.Minimum_km_per_day, "250");
        type(root, R.id.day_allounce, "300");
        type(root, R.id.night_allounce, "0");
        root.findViewById(R.id.next_step).performClick();
        AppDriver.idle(2000);
        // one day: 250 km x 12 + 300 day allowance = 3300, plus 5% tax = 3465
        assertEquals("\u20b9 3465", ((TextView) root.findViewById(R.id.total_quotation_amount)).getText().toString());
        return root;
    }

    /**
     * Posts the vendor id with start 0, then returns the first row of "data", or null when the
     * list is missing or empty. pricedQuotationIsBookedForCash relies on that null.
     */
    private JSONObject quotationOf(String list) throws Exception {
        JSONArray rows = VendorSession.json(AppDriver.post("/wsnew/" + list, Map.of("vendor_id", vendor.vid, "start", "0"))).optJSONArray("data");
        return rows == null || rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    @Test
    public void roundTripQuotationIsPricedAndShared() throws Exception {
        CalculateQuotationActivity price = pricedRoundTrip();
        View root = priceAndNext(price);

        // The name is checked before the number, so an empty form reports only the name.
        assertEquals("Pleas enter customer name", click(root, R.id.share_quotation));
        type(root, R.id.editText_ShareQuoteName, "Asha Rao");
        type(root, R.id.editText_ShareQuote_number, "98765");
        // A five-digit number is rejected even though a name is present.
        assertEquals("Pleas enter valid mobile number", click(root, R.id.share_quotation));
        type(root, R.id.editText_ShareQuote_number, "9876543210");
        root.findViewById(R.id.share_quotation).performClick();
        AppDriver.idle(2000);
        // Sharing shows a dialog that awards points.
        TextView points = ShadowDialog.getLatestDialog().findViewById(R.id.point_message);
        assertEquals("Congratulations!! You have Earned 1 Point for Sharing Quotation.", points.getText().toString());

        // The backend's list confirms that the shared quotation was saved with its name, total and
        // trip type.
        JSONObject quote = quotationOf("show_quotations");
        assertEquals("Asha Rao", quote.getString("booker_name"));
        assertEquals("3465", quote.getString("Total_payment"));
        assertEquals("Outstation", quote.getString("Travel_type"));
        // The dialog's OK button leaves the pricing screen for the Dashboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Dashboard.class, driver.follow(1, 2000).getClass());
    }

    /** At a lump sum: its fields take the calculated price's place, and the amount typed is the total. */
    @Test
    public void lumpSumQuotationIsPricedAtTheAmount() throws Exception {
        View root = pricedRoundTrip().getWindow().getDecorView();
        // Before a mode is chosen, only the calculated-price layout is shown, and the share or
        // book step is hidden.
        assertTrue(root.findViewById(R.id.layoutServerAmount).isShown());
        assertTrue(!root.findViewById(R.id.layoutLumpSum).isShown() && !root.findViewById(R.id.share_book_quotation_layout).isShown());
        root.findViewById(R.id.lumpsumPrice).performClick();
        assertTrue(root.findViewById(R.id.layoutLumpSum).isShown() && !root.findViewById(R.id.layoutServerAmount).isShown());
        // The lump-sum field starts at "00".
        assertEquals("00", ((TextView) root.findViewById(R.id.lumsumAmount)).getText().toString());
        type(root, R.id.lumsumAmount, "5400");
        root.findViewById(R.id.next_step).performClick();
        // No 5% is added here: typing 5400 gives a total of ₹ 5400, whereas the calculated path
        // adds tax to 3300 to reach 3465.
        assertEquals("\u20b9 5400", ((TextView) root.findViewById(R.id.total_quotation_amount)).getText().toString());
        // Next swaps the price chooser for the share or book step.
        assertTrue(root.findViewById(R.id.share_book_quotation_layout).isShown() && !root.findViewById(R.id.choose_price_layout).isShown());
        type(root, R.id.editText_ShareQuoteName, "Asha Rao");
        type(root, R.id.editText_ShareQuote_number, "9876543210");
        root.findViewById(R.id.share_quotation).performClick();
        AppDriver.idle(2000);
        assertEquals("5400", quotationOf("show_quotations").getString("Total_payment"));
    }

    @Test
    public void pricedQuotationIsBookedForCash() throws Exception {
        View root = priceAndNext(pricedRoundTrip());
        type(root, R.id.editText_ShareQuoteName, "Kiran Patil");
        type(root, R.id.editText_ShareQuote_number, "9822001122");
        // Booking uses the same name and number fields as sharing.
        root.findViewById(R.id.book_car_layout).performClick();
        AppDriver.idle(2000);
        assertEquals("Booking confirmed", ShadowToast.getTextOfLatestToast());
        assertEquals(Dashboard.class, driver.follow(1, 2000).getClass());

        JSONArray bookings = VendorSession.json(AppDriver.post("/get_particular_vendors_all_in_one_bookings_ws",
                Map.of("vendor_id", vendor.vid))).getJSONArray("booking_list");
        // Exactly one booking exists for this new vendor, at the priced total.
        assertEquals(1, bookings.length());
        assertEquals("3465", bookings.getJSONObject(0).getString("Total_payment"));
        // Once booked, the quotation no longer appears in the quotation list.
        assertEquals(null, quotationOf("show_quotations"));
    }

    @Test
    public void airportTabChecksEachFieldAndPricesThePackage() throws Exception {
        View form = openTab(R.id.tab_airport);
        // Search reports the first missing field each time: airport, then location, then date,
        // then car type.
        assertEquals("Please select airport", click(form, R.id.search));
        ((Spinner) form.findViewById(R.id.city_hr_spinner_airport)).setSelection(1);
        assertEquals("Please enter location", click(form, R.id.search));
        type(form, R.id.pick_up_airport, "Terminal 2");
        assertEquals("Please select date", click(form, R.id.search));
        pickDate(driver, add, form.findViewById(R.id.date), 2);
        Spinner time = form.findViewById(R.id.pickuptime);
        // The slot chosen by default is kept so it can be restored after the first slot is tried.
        int chosen = time.getSelectedItemPosition();
        time.setSelection(0, false);
        // An AdapterView reports a selection change to its listener during layout, so the form
        // only sees the new slot after this.
        layOut(form);
        // The first slot is a real time, not a placeholder, so it passes the pick-up time check.
        assertEquals("12:01 AM", time.getSelectedItem().toString());
        assertEquals("Please select car type", click(form, R.id.search));
        time.setSelection(chosen, false);
        layOut(form);
        // With the default slot as well, the only complaint is the missing car type, so the time
        // passes either way.
        assertEquals("Please select car type", click(form, R.id.search));
        pickBand(form.findViewById(R.id.car_type_container));
        form.findViewById(R.id.search).performClick();
        CalculateQuotationActivity price = (CalculateQuotationActivity) driver.follow(1, 3000);
        AppDriver.idle(2000);

        // the airport pickup package (Rs 1100) for the first band, plus 5% tax
        View root = price.getWindow().getDecorView();
        // The route price field shows the package price before tax.
        assertEquals("1100", ((TextView) root.findViewById(R.id.route_price_local)).getText().toString());
        root.findViewById(R.id.serverPriceTwo).performClick();
        root.findViewById(R.id.next_step_local).performClick();
        AppDriver.idle(2000);
        // This total is formatted with a decimal, unlike the whole-number total on the round-trip
        // path.
        assertEquals("\u20b9 1155.0", ((TextView) root.findViewById(R.id.total_quotation_amount)).getText().toString());
        type(root, R.id.editText_ShareQuoteName, "Leela Iyer");
        type(root, R.id.editText_ShareQuote_number, "9812345678");
        root.findViewById(R.id.share_quotation).performClick();
        AppDriver.idle(2000);
        JSONObject quote = quotationOf("show_quotations");
        assertEquals("Local", quote.getString("Travel_type"));
        // Stripping ".0" lets the saved total match whether the backend stores it as a whole
        // number or with a decimal.
        assertEquals("1155", quote.getString("Total_payment").replace(".0", ""));
    }

    /** The one-way, city tour and package tabs: the pickup's city's routes or packages, and the vendor's tour packages. */
    @Test
    public void oneWayCityTourAndPackageTabsOfferTheirChoices() throws Exception {
        View oneWay = openTab(R.id.tab_one_way);
        // Searched before any route has loaded, the form asks for what is missing.
        oneWay.findViewById(R.id.search).performClick();
        AppDriver.idle(200);
        assertTrue(AppDriver.texts(add.getWindow().getDecorView()).contains("Fill All Fields"));
        choosePlace(oneWay.findViewById(R.id.pickup_Location), "Pune Airport");
        Spinner routes = oneWay.findViewById(R.id.route);
        // The pickup's city yields exactly one route, and it is selected.
        assertEquals(1, routes.getCount());
        assertEquals("Mumbai", routes.getSelectedItem().toString());
        // The current-location button takes the first fix alone, and the search saves its coordinates.
        oneWay.findViewById(R.id.get_location).performClick();
        // The first fix after tapping fills the pickup field from the reverse geocode.
        locate(18.58, 73.92);
        String here = ((TextView) oneWay.findViewById(R.id.pickup_Location)).getText().toString();
        assertTrue(here, here.contains("Pune"));
        // A second fix elsewhere leaves the field unchanged, because only the first fix is taken.
        locate(19.07, 72.87);
        assertEquals(here, ((TextView) oneWay.findViewById(R.id.pickup_Location)).getText().toString());
        oneWay.findViewById(R.id.search).performClick();
        AppDriver.idle(300);
        // Searching saves the first fix's latitude to the "oneway" preferences.
        assertEquals("18.58", add.getSharedPreferences("oneway", android.content.Context.MODE_PRIVATE).getString("F_Lat", ""));

        add.findViewById(R.id.tab_city_tour).performClick();
        AppDriver.idle(2500);
        // Switching tabs replaces the fragment, so the form view has to be fetched again.
        View tour = add.getSupportFragmentManager().findFragmentById(R.id.add_booking_container).getView();
        choosePlace(tour.findViewById(R.id.pickup_Location), "Pune Airport");
        tour.findViewById(R.id.packageid).performClick();
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The package dialog lists three entries; tapping position 1 writes that package's label
        // into the field.
        assertEquals(3, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("8 Hrs 80 Km (8 hrs or 80 KMS)", ((TextView) tour.findViewById(R.id.packageid)).getText().toString());

        // The package tab offers the vendor's own tour packages.
        AppDriver.post("/wsnew/create_vendor_package", Map.of("vendor_id", vendor.vid, "package_title", "Goa Beaches",
                "package_from", "Pune", "package_to", "Goa", "days_include", "3", "km_included", "600"));
        // The package is posted before the tab is opened, so the list the tab loads can include
        // it.
        add.findViewById(R.id.tab_package).performClick();
        AppDriver.idle(2500);
        add.getSupportFragmentManager().findFragmentById(R.id.add_booking_container).getView().findViewById(R.id.packageid).performClick();
        android.widget.ListView tours = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The vendor's new package is the first entry offered.
        assertEquals("Goa Beaches", tours.getAdapter().getItem(0));
    }

    /** A network location fix, through the screen's location service, with its reverse-geocode answered. */
    private void locate(double latitude, double longitude) {
        android.location.LocationManager locations = add.getSystemService(android.location.LocationManager.class);
        // The network provider must be enabled, or the simulated fix reaches no listener.
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered to the listeners registered with the location service.
        shadowOf(locations).simulateLocation(fix);
        // Leaves time for the reverse geocode to answer and fill the field.
        AppDriver.idle(1500);
    }

    /** Taps the place field and searches the Places stand-in for the text; its first match comes back. */
    private void choosePlace(View field, String text) throws Exception {
        while (shadowOf(add).getNextStartedActivityForResult() != null) ;
        // Any earlier requests were drained just above, so the request read next is the one this
        // tap makes.
        field.performClick();
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity places = driver.open(asked);
        View root = places.getWindow().getDecorView();
        ((EditText) first(root, EditText.class)).setText(text);
        // The first EditText and the first Button found in view order are taken as the search box
        // and its search button.
        first(root, android.widget.Button.class).performClick();
        // Polls up to 100 times at 50 ms each, about 5 s, until the place screen finishes with its
        // answer.
        for (int i = 0; i < 100 && !places.isFinishing(); i++) AppDriver.idle(50);
        shadowOf(add).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // Leaves time for the host to act on the chosen place, for example by loading that city's
        // routes.
        AppDriver.idle(2000);
    }

    /**
     * Depth-first, in child order: the view itself counts if it matches, then each child's subtree
     * is searched; null if nothing matches, and views that are not groups have no children to
     * search.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = first(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
