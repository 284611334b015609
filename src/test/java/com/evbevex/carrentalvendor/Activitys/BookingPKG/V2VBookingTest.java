package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import static com.evbevex.carrentalvendor.Activitys.LoggedInVendor.form;
import static com.evbevex.carrentalvendor.Activitys.LoggedInVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.DrawerStart;
import com.evbevex.carrentalvendor.Activitys.LoggedInVendor;
import com.evbevex.carrentalvendor.Activitys.MakePayment.MakePayment_self_p2p;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Booking a partner's car for my customer (V2V), the promo code, and self booking. */
@RunWith(RobolectricTestRunner.class)
public class V2VBookingTest {
    private final AppDriver driver = new AppDriver(false);
    /** The booking form that opened the payment split, and the intent it opened it with. */
    private Activity before;
    private Intent toPayment;

    private static String day(int fromNow) {
        return new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + fromNow * 86400000L));
    }

    /** Picks a date as DateSelection_CalenderSingle returns it to the search form. */
    private void pickDate(Activity host, int field, String date) {
        host.findViewById(field).performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("fromdate", date));
        AppDriver.idle(300);
    }

    /** Picks a place in the place search the field opens (the Places stand-in, over the geocoder). */
    private void pickPlace(Activity host, int field, String place) throws Exception {
        host.findViewById(field).performClick();
        Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity places = driver.open(search);
        ViewGroup form = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText(place);
        }
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof android.widget.Button) form.getChildAt(i).performClick();
        }
        AppDriver.idle(1500);
        shadowOf(host).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        AppDriver.idle(300);
    }

    /** Fills the outstation search of the host (Book or SelfBook) and searches. */
    private Activity search(Activity host) throws Exception {
        pickDate(host, R.id.date, day(6));
        pickDate(host, R.id.dateto, day(6));
        // A start day picked before the set end day makes the trip two days long.
        pickDate(host, R.id.date, day(5));
        pickPlace(host, R.id.from2, "Pune");
        pickPlace(host, R.id.to2, "Mumbai");
        pickPlace(host, R.id.pickup_Location, "Pune Airport");
        ((Spinner) host.findViewById(R.id.pickuptime)).setSelection(2);
        AppDriver.idle(300);
        host.findViewById(R.id.search).performClick();
        Activity next = DrawerStart.next(driver);
        assertEquals("2", host.getSharedPreferences("Search", Context.MODE_PRIVATE).getString("number_of_days", ""));
        return next;
    }

    /**
     * Fills the local (tab R.id.id_txt_local: a city's package) or one-way (R.id.id_txt_oneway: a
     * route from the city) search of Book and searches.
     */
    private Activity tripSearch(Activity host, int tab) throws Exception {
        host.findViewById(tab).performClick();
        AppDriver.idle(500);
        pickPlace(host, R.id.pickuploc, "Pune");
        AppDriver.idle(1000);
        if (tab == R.id.id_txt_local) {
            host.findViewById(R.id.packageid).performClick();
            android.widget.ListView packages = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            packages.performItemClick(null, 1, 1);
        } else {
            ((Spinner) host.findViewById(R.id.route)).setSelection(0);
        }
        pickDate(host, R.id.date, day(5));
        pickPlace(host, R.id.pickup_Location, "Pune Airport");
        ((Spinner) host.findViewById(R.id.pickuptime)).setSelection(2);
        AppDriver.idle(300);
        host.findViewById(R.id.search).performClick();
        return DrawerStart.next(driver);
    }

    /**
     * Books the listed car of that number for a customer and pays in full through the payment
     * gateway, which leaves it unpaid; returns the booking as the service keeps it.
     */
    private JSONObject bookThroughGateway(Activity list, String carNumber, LoggedInVendor me) throws Exception {
        Activity pay = paymentSplit(list, carNumber);
        pay.findViewById(R.id.payFull).performClick();
        pay.findViewById(R.id.payOl).performClick();
        return payThroughGateway(pay, me);
    }

    /** Opens the listed car's details and books it for a customer, up to the payment split. */
    private Activity paymentSplit(Activity list, String carNumber) throws Exception {
        row(list, carNumber, R.id.BOOK).performClick();
        Activity details = DrawerStart.next(driver);
        assertEquals(BookDetailsActivityV2V.class, details.getClass());
        details.findViewById(R.id.btn_book_id).performClick();
        before = DrawerStart.next(driver);
        ((EditText) before.findViewById(R.id.Name)).setText("Kiran Shah");
        ((EditText) before.findViewById(R.id.Email)).setText("kiran@mail.example");
        ((EditText) before.findViewById(R.id.Mobile)).setText("9822011111");
        ((EditText) before.findViewById(R.id.FullAddress)).setText("7 JM Road, Pune");
        before.findViewById(R.id.book).performClick();
        toPayment = shadowOf(before).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity pay = driver.open(toPayment);
        AppDriver.idle(1000);
        return pay;
    }

    /**
     * Confirms the chosen split, which closes the split, and pays through the payment gateway, which
     * leaves the booking unpaid; returns the booking as the service keeps it.
     */
    private JSONObject payThroughGateway(Activity pay, LoggedInVendor me) throws Exception {
        pay.findViewById(R.id.payConfirmBook).performClick();
        assertTrue(pay.isFinishing());
        shadowOf(before).receiveResult(toPayment, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Activity gateway = DrawerStart.next(driver);
        assertEquals(MakePayment_self_p2p.class, gateway.getClass());
        gateway.findViewById(R.id.btn_atom).performClick();
        AppDriver.idle(1000);
        String booking = RuntimeEnvironment.getApplication().getSharedPreferences("BOOKData", Context.MODE_PRIVATE).getString("booking_id", "");
        return json(AppDriver.post("/wsnew/get_booking_details", form("booking_id", booking, "vendor_id", me.vid))).getJSONObject("data");
    }

    /** The search list's row that shows the car's number (its last four digits). */
    private static View row(Activity list, String carNumber, int id) {
        RecyclerView rows = list.findViewById(R.id.list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (String t : AppDriver.texts(rows.getChildAt(i))) {
                if (t.startsWith("XXXX-") && t.endsWith(carNumber.substring(carNumber.length() - 4))) return rows.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row of car " + carNumber + " in " + AppDriver.texts(rows));
    }

    /**
     * The search lists the partner's cars, the filter keeps the chosen model's, whose
     * car is booked for my customer; the payment split asks for a mode, a promo code must be
     * filled, valid and unexpired, and the payment gateway's payment leaves the booking unpaid.
     */
    @Test
    public void partnersCarIsBookedWithAPromoCodeAndStaysUnpaid() throws Exception {
        LoggedInVendor partner = new LoggedInVendor("Car Partner");
        String car = partner.car("MH14VV7781");
        partner.car("MH14VV7782", "2", "2");
        LoggedInVendor me = new LoggedInVendor("V2V Booker");
        search(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car));
        // The list sends a vendor whose profile the app has not loaded yet to the profile first.
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        Activity list = search(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car));
        assertEquals(SearchList_sqlLite_DB.class, list.getClass());
        // The filter keeps the cars of the chosen model.
        row(list, "MH14VV7782", R.id.BOOK);
        list.findViewById(R.id.filter).performClick();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity filters = driver.open(asked);
        filters.findViewById(R.id.model).performClick();
        android.widget.ListView models = filters.findViewById(R.id.list_model);
        shadowOf(models).performItemClick(((android.widget.ArrayAdapter<String>) models.getAdapter()).getPosition("Breeze"));
        filters.findViewById(R.id.Done).performClick();
        shadowOf(list).receiveResult(asked, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        AppDriver.idle(500);
        row(list, "MH14VV7781", R.id.BOOK);
        assertTrue(!AppDriver.texts(list.findViewById(R.id.list)).toString().contains("7782"));
        Activity pay = paymentSplit(list, "MH14VV7781");

        pay.findViewById(R.id.apply).performClick();
        assertEquals("Please Fill Coupon Code", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.editPromoCode)).setText("OLDTRIP");
        pay.findViewById(R.id.apply).performClick();
        AppDriver.idle(1500);
        assertEquals("This promo code has expired", ShadowToast.getTextOfLatestToast());
        String full = ((TextView) pay.findViewById(R.id.txtPaymentAmount)).getText().toString();
        ((EditText) pay.findViewById(R.id.editPromoCode)).setText("TRIP250");
        pay.findViewById(R.id.apply).performClick();
        AppDriver.idle(1500);
        String discounted = ((TextView) pay.findViewById(R.id.txtPaymentAmount)).getText().toString();
        assertEquals(full + " -> " + discounted, Long.parseLong(full.replaceAll("\\D", "")) - 250, Long.parseLong(discounted.replaceAll("\\D", "")));
        // Applying the same coupon again does not take the discount twice.
        pay.findViewById(R.id.apply).performClick();
        AppDriver.idle(1500);
        assertEquals(discounted, ((TextView) pay.findViewById(R.id.txtPaymentAmount)).getText().toString());

        pay.findViewById(R.id.payFull).performClick();
        pay.findViewById(R.id.payConfirmBook).performClick();
        AppDriver.idle(500);
        TextView bar = pay.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please Select Atleast One Field", bar.getText().toString());
        pay.findViewById(R.id.payOl).performClick();
        JSONObject stored = payThroughGateway(pay, me);
        assertEquals(car, stored.getString("Car_id"));
        assertEquals(String.valueOf(Long.parseLong(full.replaceAll("\\D", "")) - 250), stored.getString("Total_payment"));
        assertEquals("0", stored.getString("Paid_payment"));
        assertEquals(stored.getString("Total_payment"), stored.getString("due_payment"));
    }

    /**
     * Local: the local search lists the partner's car priced for the chosen package (8 Hrs
     * 80 Km at a hatchback's default, 2000 and 5% tax), which is booked for those hours and stays
     * unpaid after the gateway.
     */
    @Test
    public void partnersCarIsBookedForALocalPackage() throws Exception {
        LoggedInVendor partner = new LoggedInVendor("Local Partner");
        String car = partner.car("MH12LP4401");
        LoggedInVendor me = new LoggedInVendor("Local Booker");
        tripSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car), R.id.id_txt_local);
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        Activity list = tripSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car), R.id.id_txt_local);
        assertEquals("Package price 2000", ((TextView) row(list, "MH12LP4401", R.id.perkmcharge)).getText().toString());

        JSONObject stored = bookThroughGateway(list, "MH12LP4401", me);
        assertEquals(car, stored.getString("Car_id"));
        assertEquals("Local", stored.getString("Travel_type"));
        assertEquals("2100", stored.getString("Total_payment"));
        assertEquals(8 * 3600, stored.getLong("To_date") - stored.getLong("From_date"));
        assertEquals("2100", stored.getString("due_payment"));
    }

    /**
     * One way: the one-way search lists the partner's car priced for the route from the
     * city (Pune to Mumbai, 160 km at a hatchback's 10 a km, and 5% tax), which is booked for the
     * route's hours and stays unpaid after the gateway.
     */
    @Test
    public void partnersCarIsBookedForAOneWayRoute() throws Exception {
        LoggedInVendor partner = new LoggedInVendor("Route Partner");
        String car = partner.car("MH12RP5501");
        LoggedInVendor me = new LoggedInVendor("Route Booker");
        // The profile detour starts from the local tab: the one-way form reopened over its own last
        // search selects a pickup slot that is not offered yet, which only Robolectric's spinner reports.
        tripSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car), R.id.id_txt_local);
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        Activity list = tripSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car), R.id.id_txt_oneway);
        assertEquals("Route price 1600", ((TextView) row(list, "MH12RP5501", R.id.perkmcharge)).getText().toString());

        JSONObject stored = bookThroughGateway(list, "MH12RP5501", me);
        assertEquals(car, stored.getString("Car_id"));
        assertEquals("One Way", stored.getString("Travel_type"));
        assertEquals("Mumbai", stored.getString("To_city"));
        assertEquals("1680", stored.getString("Total_payment"));
        assertEquals(4 * 3600, stored.getLong("To_date") - stored.getLong("From_date"));
        assertEquals("1680", stored.getString("due_payment"));
    }

    /**
     * One way: each city picked brings its own routes and the first of them (Pune to Mumbai,
     * then Delhi to Jaipur at the same place in the list); a city without routes leaves none.
     * The search saves the route it would send.
     */
    @Test
    public void oneWayRouteFollowsThePickedCity() throws Exception {
        new LoggedInVendor("Route Seeker");
        Activity book = LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car);
        book.findViewById(R.id.id_txt_oneway).performClick();
        AppDriver.idle(500);
        String[][] cityAndRoute = {{"Pune", "2"}, {"Delhi", "4"}, {"Nagpur", "no"}};
        for (String[] pick : cityAndRoute) {
            pickPlace(book, R.id.pickuploc, pick[0]);
            AppDriver.idle(1000);
            book.findViewById(R.id.search).performClick();
            AppDriver.idle(300);
            assertEquals(pick[0], pick[1], book.getSharedPreferences("oneway", Context.MODE_PRIVATE).getString("Route_id", ""));
        }
    }

    /**
     * Up from a partner's car opens the older search list, whose filter keeps the cars of verified
     * or of unverified partners; this partner is verified.
     */
    @Test
    public void olderListFiltersByVerification() throws Exception {
        new LoggedInVendor("Verified Partner").car("MH14VF1001");
        new LoggedInVendor("Verification Seeker");
        search(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car));
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        row(search(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car)), "MH14VF1001", R.id.BOOK).performClick();
        shadowOf(DrawerStart.next(driver)).clickMenuItem(android.R.id.home);
        Activity list = DrawerStart.next(driver);
        assertEquals(SearchList.class, list.getClass());
        row(list, "MH14VF1001", R.id.BOOK);
        list.findViewById(R.id.filter).performClick();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity filters = driver.open(asked);
        filters.findViewById(R.id.uvf).performClick();
        filters.findViewById(R.id.Done).performClick();
        shadowOf(list).receiveResult(asked, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        AppDriver.idle(1500);
        assertTrue(!AppDriver.texts(list.findViewById(R.id.list)).toString().contains("1001"));
    }

    /**
     * The current-location button of each search tab, partners' cars and my own, fills the pickup
     * point with the address of the fix and saves the fix's coordinates with the search.
     */
    @Test
    public void currentLocationGivesThePickupItsCoordinates() throws Exception {
        new LoggedInVendor("Here Now");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        int[] tabs = {R.id.id_txt_outstation, R.id.id_txt_local, R.id.id_txt_oneway};
        String[] forms = {"outstation", "local", "oneway"};
        for (int host : new int[]{R.id.nav_book_partner_car, R.id.nav_self_book}) {
            for (int i = 0; i < tabs.length; i++) {
                Activity book = LoggedInVendor.fromDashboard(driver, host);
                book.findViewById(tabs[i]).performClick();
                AppDriver.idle(500);
                book.findViewById(R.id.get_location).performClick();
                android.location.LocationManager locations = book.getSystemService(android.location.LocationManager.class);
                shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
                android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
                fix.setLatitude(18.58 + i / 100.0);
                fix.setLongitude(73.92);
                fix.setTime(System.currentTimeMillis());
                shadowOf(locations).simulateLocation(fix);
                AppDriver.idle(1500);
                String shown = ((TextView) book.findViewById(R.id.pickup_Location)).getText().toString();
                assertTrue(forms[i] + " " + host + ": " + shown, shown.contains("Pune"));
                book.findViewById(R.id.search).performClick();
                AppDriver.idle(300);
                assertEquals(forms[i], String.valueOf(fix.getLatitude()), book.getSharedPreferences(forms[i], Context.MODE_PRIVATE).getString("F_Lat", ""));
                book.finish();
            }
        }
    }

    /**
     * A partner's car booked one way and paid wholly from my wallet is paid, and the
     * wallet (its claimable cash too) is debited what the booking took from it.
     */
    @Test
    public void partnersCarPaidFromTheWalletDebitsTheWallet() throws Exception {
        LoggedInVendor partner = new LoggedInVendor("Wallet Partner");
        partner.car("MH12WP5502");
        LoggedInVendor me = new LoggedInVendor("Wallet Booker");
        AppDriver.post("/ws/add_deposit_wallet_ws", form("vendor_id", me.vid, "amount", "3000"));
        tripSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car), R.id.id_txt_local);
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        Activity pay = paymentSplit(tripSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_book_partner_car), R.id.id_txt_oneway), "MH12WP5502");
        pay.findViewById(R.id.payFull).performClick();
        pay.findViewById(R.id.payConfirmBook).performClick();
        shadowOf(before).receiveResult(toPayment, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppDriver.idle(2000);

        JSONObject booking = json(AppDriver.post("/get_particular_vendors_all_in_one_bookings_ws", form("vendor_id", me.vid))).getJSONArray("booking_list").getJSONObject(0);
        assertEquals("1680 0", booking.getString("Paid_payment") + " " + booking.getString("due_payment"));
        JSONObject wallet = json(AppDriver.post("/wsnew/vendor_wallet_data", form("vendor_id", me.vid))).getJSONArray("result").getJSONObject(0);
        assertEquals("1320.00 1320.00", wallet.getString("total_balance") + " " + wallet.getString("claim_amount"));
    }

    /**
     * My own car, found by the self-booking search, is booked at a lump sum, which must be
     * set and at least 100; the advance taken from the customer cannot exceed it.
     */
    @Test
    public void ownCarIsSelfBookedAtALumpSum() throws Exception {
        LoggedInVendor me = new LoggedInVendor("Self Booker");
        String car = me.car("MH14SB8282");
        AppDriver.post("/add_particular_car_pricing_for_outstation_ws", form("car_id", car, "per_km_rate", "15", "min_km_per_day", "300",
                "Day_Driver_allowance", "400", "Night_Driver_allowance", "300", "buffer_Hours", "1"));
        search(LoggedInVendor.fromDashboard(driver, R.id.nav_self_book));
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        Activity list = search(LoggedInVendor.fromDashboard(driver, R.id.nav_self_book));
        assertEquals(SearchList2.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals(AppDriver.texts(rows).toString(), 1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.BOOK).performClick();
        AppDriver.idle(1500);
        android.app.Dialog pricing = ShadowDialog.getLatestDialog();
        // At the car's rates: two calendar days (15 a km over 300 km a day, 400 a day, 300 a night) and 5% tax.
        pricing.findViewById(R.id.save_outstation_pricing).performClick();
        AppDriver.idle(1500);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals("\u20b9 10605", ((TextView) rows.getChildAt(0).findViewById(R.id.carPricing)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.Pricing).performClick();
        AppDriver.idle(1500);
        pricing = ShadowDialog.getLatestDialog();
        pricing.findViewById(R.id.lumpsumPrice).performClick();
        ((EditText) pricing.findViewById(R.id.lumsumAmount)).setText("0");
        pricing.findViewById(R.id.save_outstation_pricing).performClick();
        assertEquals("First Set The Value Of Lumpsum Amount...", ShadowToast.getTextOfLatestToast());
        ((EditText) pricing.findViewById(R.id.lumsumAmount)).setText("90");
        pricing.findViewById(R.id.save_outstation_pricing).performClick();
        assertEquals("Please fill the amount more than 100", ShadowToast.getTextOfLatestToast());
        ((EditText) pricing.findViewById(R.id.lumsumAmount)).setText("6000");
        pricing.findViewById(R.id.save_outstation_pricing).performClick();
        rows.getChildAt(0).findViewById(R.id.BOOK).performClick();
        Activity details = DrawerStart.next(driver);
        assertEquals(BookDetailsActivitySelf.class, details.getClass());
        details.findViewById(R.id.btn_book_id).performClick();
        Activity before = DrawerStart.next(driver);
        ((EditText) before.findViewById(R.id.Name)).setText("Asha Rao");
        ((EditText) before.findViewById(R.id.Email)).setText("asha@mail.example");
        ((EditText) before.findViewById(R.id.Mobile)).setText("9822054321");
        ((EditText) before.findViewById(R.id.FullAddress)).setText("4 FC Road, Pune");
        before.findViewById(R.id.book).performClick();
        Activity pay = DrawerStart.next(driver);
        assertEquals(Booking_Payment_Self.class, pay.getClass());
        ((EditText) pay.findViewById(R.id.edit_advanced_cash)).setText("7000");
        pay.findViewById(R.id.book_cash).performClick();
        AppDriver.idle(500);
        TextView bar = pay.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Advanced amount is not greater than Lumpsum Price Or Total Estimation Price", bar.getText().toString());
        ((EditText) pay.findViewById(R.id.edit_advanced_cash)).setText("1000");
        pay.findViewById(R.id.book_cash).performClick();
        DrawerStart.next(driver);
        DrawerStart.next(driver);
        assertTrue(list.isFinishing());

        JSONObject booking = json(AppDriver.post("/get_particular_vendors_all_in_one_bookings_ws", form("vendor_id", me.vid))).getJSONArray("booking_list").getJSONObject(0);
        assertEquals(car, booking.getString("Car_id"));
        assertEquals("6000", booking.getString("Total_payment"));
        assertEquals("1000", booking.getString("Paid_payment"));
    }

    /** Fills the self booking's one-way form (pickup, route, date and time) and searches. */
    private Activity oneWaySearch(Activity host) throws Exception {
        host.findViewById(R.id.id_txt_oneway).performClick();
        AppDriver.idle(500);
        // Searched before any route has loaded, the form asks for what is missing.
        host.findViewById(R.id.search).performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(host.getWindow().getDecorView()).contains("Fill All Fields"));
        pickDate(host, R.id.date1, day(7));
        pickPlace(host, R.id.pickup_Location, "Pune Airport");
        Spinner routes = host.findViewById(R.id.route);
        assertEquals("Mumbai", routes.getAdapter().getCount() > 0 ? routes.getAdapter().getItem(0).toString() : "no route");
        routes.setSelection(0);
        ((Spinner) host.findViewById(R.id.pickuptime)).setSelection(2);
        AppDriver.idle(300);
        host.findViewById(R.id.search).performClick();
        return DrawerStart.next(driver);
    }

    /** Fills the self booking's local form (pickup, package, date and time) and searches. */
    private Activity localSearch(Activity host) throws Exception {
        host.findViewById(R.id.id_txt_local).performClick();
        AppDriver.idle(500);
        pickDate(host, R.id.date, day(8));
        pickPlace(host, R.id.pickup_Location, "Pune Airport");
        host.findViewById(R.id.packageid).performClick();
        android.widget.ListView packages = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        shadowOf(packages).performItemClick(0);
        ((Spinner) host.findViewById(R.id.pickuptime)).setSelection(2);
        AppDriver.idle(300);
        host.findViewById(R.id.searchs).performClick();
        return DrawerStart.next(driver);
    }

    /**
     * Books the self-booking list's only car once the pricing dialog, opened by its Book, has had
     * the driver allowance set and been saved at the server's estimate; the details before the
     * booking show each of the texts shown (the priced numbers); the customer pays 500.
     */
    private void bookAtTheEstimate(Activity list, int allowance, int save, String... shown) throws Exception {
        assertEquals(SearchList2.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.getChildAt(0).findViewById(R.id.BOOK).performClick();
        AppDriver.idle(1500);
        android.app.Dialog pricing = ShadowDialog.getLatestDialog();
        // An emptied lump sum is refused as a zero one is, and the server's price stays open.
        pricing.findViewById(R.id.lumpsumPrice).performClick();
        ((EditText) pricing.findViewById(R.id.lumsumAmount)).setText("");
        pricing.findViewById(save).performClick();
        assertEquals("First Set The Value Of Lumpsum Amount...", ShadowToast.getTextOfLatestToast());
        pricing.findViewById(R.id.serverPrice).performClick();
        ((EditText) pricing.findViewById(allowance)).setText("300");
        pricing.findViewById(save).performClick();
        AppDriver.idle(1500);
        rows.getChildAt(0).findViewById(R.id.BOOK).performClick();
        Activity details = DrawerStart.next(driver);
        assertEquals(BookDetailsActivitySelf.class, details.getClass());
        java.util.List<String> texts = AppDriver.texts(details.getWindow().getDecorView());
        for (String text : shown) assertTrue(text + " in " + texts, texts.contains(text));
        details.findViewById(R.id.btn_book_id).performClick();
        Activity before = DrawerStart.next(driver);
        ((EditText) before.findViewById(R.id.Name)).setText("Asha Rao");
        ((EditText) before.findViewById(R.id.Email)).setText("asha@mail.example");
        ((EditText) before.findViewById(R.id.Mobile)).setText("9822054321");
        ((EditText) before.findViewById(R.id.FullAddress)).setText("4 FC Road, Pune");
        before.findViewById(R.id.book).performClick();
        Activity pay = DrawerStart.next(driver);
        ((EditText) pay.findViewById(R.id.edit_advanced_cash)).setText("500");
        pay.findViewById(R.id.book_cash).performClick();
        assertEquals(MakePayment_self_p2p.class, DrawerStart.next(driver).getClass());
        DrawerStart.next(driver);
        assertTrue(list.isFinishing());
    }

    /**
     * One way: the route is picked from the pickup's city, the car's stored route price and
     * the driver allowance give the estimate (5% tax), which the details show with the route's km,
     * the car's extra rates and its own rate per km, and the car is booked for that trip.
     */
    @Test
    public void ownCarIsSelfBookedOneWayAtTheEstimate() throws Exception {
        LoggedInVendor me = new LoggedInVendor("One Way Self Booker");
        String car = me.car("MH14SB8283");
        AppDriver.post("/edit_car_second_step_ws", form("car_id", car, "No_of_Luggage_allowed", "2", "Rate_per_km", "12", "Carrier", "No"));
        AppDriver.post("/add_particular_car_pricing_for_one_way_ws", form("car_id", car, "route_id", "2", "route_price", "2600",
                "route_additional_hour_rate", "200", "route_additional_km_rate", "14"));
        search(LoggedInVendor.fromDashboard(driver, R.id.nav_self_book));
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        bookAtTheEstimate(oneWaySearch(LoggedInVendor.fromDashboard(driver, R.id.nav_self_book)), R.id.Driver_Allowance, R.id.save_route_pricing,
                Math.round((2600 + 300) * 1.05) + "/-(Including GST)", "Route Price = Rs.2600", "KM = 160", "Per Km charge = Rs.12",
                "Day Driver Allowance Rs.300", "Per Extra Hour charge Rs. 200", "Per Extra Km charge = Rs. 14");

        JSONObject booking = json(AppDriver.post("/get_particular_vendors_all_in_one_bookings_ws", form("vendor_id", me.vid))).getJSONArray("booking_list").getJSONObject(0);
        assertEquals(car, booking.getString("Car_id"));
        assertEquals("One Way", booking.getString("Travel_type"));
        assertEquals("Mumbai", booking.getString("To_city"));
        assertEquals(String.valueOf(Math.round((2600 + 300) * 1.05)), booking.getString("Total_payment"));
        assertEquals("500", booking.getString("Paid_payment"));
    }

    /**
     * Local: the package picked for the pickup's city (4 Hrs 40 Km) is priced at the car
     * type's default (no price of the car's own: 1200, extra hours at 150 and km at 10) and the
     * driver allowance, which the details show, and the car is booked for it. The city can be
     * chosen from its own field too.
     */
    @Test
    public void ownCarIsSelfBookedForALocalPackage() throws Exception {
        LoggedInVendor me = new LoggedInVendor("Local Self Booker");
        String car = me.car("MH14SB8284");
        localSearch(LoggedInVendor.fromDashboard(driver, R.id.nav_self_book));
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        DrawerStart.next(driver);
        // The city field opens the city search and shows the city chosen there.
        Activity host = LoggedInVendor.fromDashboard(driver, R.id.nav_self_book);
        host.findViewById(R.id.id_txt_local).performClick();
        AppDriver.idle(500);
        pickPlace(host, R.id.pickuploc, "Mumbai");
        assertEquals("Mumbai, Maharashtra, India", ((TextView) host.findViewById(R.id.pickuploc)).getText().toString());
        bookAtTheEstimate(localSearch(host), R.id.driver_allowance, R.id.save_package_pricing,
                Math.round((1200 + 300) * 1.05) + "/-(Including GST)", "Package Price Rs.1200", "Hour = 4", "KM = 40",
                "Day Driver Allowance = Rs.300", "Per Extra Hour charge Rs. 150", "Per Extra Km charge = Rs. 10");

        JSONObject booking = json(AppDriver.post("/get_particular_vendors_all_in_one_bookings_ws", form("vendor_id", me.vid))).getJSONArray("booking_list").getJSONObject(0);
        assertEquals(car, booking.getString("Car_id"));
        assertEquals("Local", booking.getString("Travel_type"));
        assertTrue(booking.getString("From_city"), booking.getString("From_city").startsWith("Pune Airport"));
        assertEquals(String.valueOf(Math.round((1200 + 300) * 1.05)), booking.getString("Total_payment"));
        assertEquals("500", booking.getString("Paid_payment"));
    }
}
