/*
 * Drives offers from start to end against the backend. A floater's booking is created and floated,
 * partner vendors are registered with cars and subscriptions, and acceptance, rejection,
 * confirmation and allocation are checked both through the offer screens and by reading back the
 * backend. The helpers offer, subscribe, accept and stored call the backend directly. The helpers
 * row, click and offerDetails drive the screens through AppDriver and DrawerStart. Setup order
 * matters: a partner needs a car and a paid subscription before accept can succeed. Each
 * LoggedInVendor constructor replaces the saved login, so whichever vendor was built last is the
 * one the screens act as.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer;

import static com.evbevex.carrentalvendor.Activitys.LoggedInVendor.form;
import static com.evbevex.carrentalvendor.Activitys.LoggedInVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.DrawerStart;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.LoggedInVendor;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance.CarAcceptanceActivity;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking.FloatedBookingsActivity;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatoffer.FloatedOfferActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.StatussBottomSheet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offers floated between vendors, answered by a partner and given to one car. */
@RunWith(RobolectricTestRunner.class)
public class OffersFlowTest {
    /**
     * The booker's mobile on every floated booking. SMS checks read the last text sent to this
     * number, so they depend on the text the test just caused being the most recent one.
     */
    private static final String CUSTOMER = "9811122233";
    /**
     * Its screens list holds the controllers of the activities it opened. Tests take the last one
     * to recreate the current screen.
     */
    private final AppDriver driver = new AppDriver(false);

    /** A booking of the floater, floated to the market for 4500 of its 5000 (the rest is the floater's). */
    private static String offer(String floaterVid, String... kv) throws Exception {
        // Extra pairs such as medium come from the caller. vendor_id and booker_mobile are put
        // afterwards, so they override any same keys passed in kv.
        java.util.Map<String, String> f = form(kv);
        f.put("vendor_id", floaterVid);
        f.put("booker_mobile", CUSTOMER);
        String id = json(AppDriver.post("/__stub/booking", f)).getString("booking_id");
        // Floating must answer status "1". The 500 advance is what the floated-bookings row later
        // shows as the floater's commission, and the GB price check expects 4500.
        assertEquals("1", json(AppDriver.post("/wsnew/float_bookingss", form("booking_id", id, "advance_amount", "500"))).getString("status"));
        return id;
    }

    /** A paid subscription, bought through the Paytm stand-in with the test's own "paid" call. */
    private static void subscribe(String vid) {
        // The vendor id plus nanoTime keeps order ids distinct when several partners subscribe in
        // one test.
        String order = "ORD" + vid + System.nanoTime();
        AppDriver.post("/wsnew/initiate_subscription", form("order_id", order, "amount", "999", "custId", vid));
        // The order is marked paid before the renewal update below, which reports the same order
        // id with txn_status 1.
        AppDriver.post("/__stub/paytm/paid?order_id=" + order, form());
        AppDriver.post("/wsnew/update_after_renewal_payment", form("vendor_id", vid, "ORDERID", order, "package_id", "1", "amount", "999", "txn_status", "1"));
    }

    private static String accept(LoggedInVendor partner, String booking, String car) throws Exception {
        // The assertion message is the whole reply, so a refused acceptance shows the backend's
        // reason. random_no is the confirmation code that the customer is texted.
        JSONObject reply = json(AppDriver.post("/wsnew/accept_booking", form("vendor_id", partner.vid, "booking_id", booking, "car_id", car)));
        assertEquals(reply.toString(), "1", reply.getString("status"));
        return reply.getString("random_no");
    }

    private static JSONObject stored(String vid, String booking) throws Exception {
        // Tests read Car_id from this data to see which car the booking ended up with.
        return json(AppDriver.post("/wsnew/get_booking_details", form("booking_id", booking, "vendor_id", vid))).getJSONObject("data");
    }

    /** The view of the list row that shows the booking's reference number (BK + id). */
    private static View row(Activity screen, int list, String booking, int id) {
        RecyclerView rows = screen.findViewById(list);
        // Walks every adapter position, reading each row's reference text until one names the
        // booking.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = DrawerStart.row(rows, i, R.id.booking_reference_no);
            // (?s) lets the pattern span lines. "BK" plus the id must be followed by the end or a
            // non-digit. For booking 12, "BK12" matches but "BK123" does not, because the next
            // character, 3, is a digit.
            if (((TextView) row).getText().toString().matches("(?s).*BK" + booking + "(\\D.*)?")) return DrawerStart.row(rows, i, id);
        }
        throw new AssertionError("no row of booking " + booking);
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The wait lets the click's backend work finish. The returned dialog is whatever is latest
        // afterwards: the one the click opened, or the same dialog if none opened.
        AppDriver.idle(1500);
        return ShadowDialog.getLatestDialog();
    }

    private Activity offerDetails(String booking) throws Exception {
        Activity offers = LoggedInVendor.fromDashboard(driver, R.id.nav_flotting);
        AppDriver.idle(1500);
        // The row's button reads "Open" while nobody has accepted the offer yet.
        assertEquals("Open", ((TextView) row(offers, R.id.rl_booking_flotter, booking, R.id.btn_next)).getText().toString());
        row(offers, R.id.rl_booking_flotter, booking, R.id.btn_next).performClick();
        // The details screen is the activity the button started.
        Activity screen = driver.follow(1, 3000);
        AppDriver.idle(1500);
        assertEquals(ShowNewOfferBookingDetails.class, screen.getClass());
        return screen;
    }

    /** The partner's accepted offer is listed and confirmed with the code the customer was texted. */
    @Test
    public void acceptedOfferIsConfirmedWithTheCustomersCode() throws Exception {
        String booking = offer(new LoggedInVendor("Floater One").vid);
        LoggedInVendor partner = new LoggedInVendor("Partner One");
        String car = partner.car("MH12OF0078");
        // The partner needs a car and a subscription before accept() returns status 1.
        subscribe(partner.vid);
        String code = accept(partner, booking, car);
        JSONArray texts = json(AppDriver.get("/__stub/sms?mobile=" + CUSTOMER)).getJSONArray("messages");
        // The code the backend returned must end the latest text to the customer.
        assertTrue(texts.toString(), texts.getString(texts.length() - 1).endsWith("Confirmation code " + code));

        Activity offers = LoggedInVendor.fromDashboard(driver, R.id.nav_flotting);
        AppDriver.idle(1500);
        // After acceptance, the same row button reads "Accepted" instead of "Open".
        assertEquals("Accepted", ((TextView) row(offers, R.id.rl_booking_flotter, booking, R.id.btn_next)).getText().toString());
        row(offers, R.id.rl_booking_flotter, booking, R.id.btn_enter_confirmation_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_confirmation_code)).setText(code);
        // OK checks the code, and its result dialog's ok_button then opens the booking's details.
        click(dialog, R.id.btn_ok).findViewById(R.id.ok_button).performClick();
        assertEquals(Booking_Details.class, driver.follow(1, 3000).getClass());
        // Confirming gives the booking to the partner's car on the backend.
        assertEquals(car, stored(partner.vid, booking).getString("Car_id"));
    }

    /**
     * Accepting an offer with one's car, gated by the subscription (status 2 opens the
     * "no subscription" dialog) and by is_block_for_booking; an offer of the GB medium asks for
     * the offered amount typed exactly.
     */
    @Test
    public void offerIsAcceptedWithACarOnceSubscribed() throws Exception {
        // The GB medium is what makes the details screen ask for the offered amount before listing
        // cars.
        String booking = offer(new LoggedInVendor("Floater Two").vid, "medium", "GB");
        LoggedInVendor partner = new LoggedInVendor("Partner Two");
        String car = partner.car("MH12OF0079");

        Activity details = offerDetails(booking);
        details.findViewById(R.id.find_your_car).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.enter_price_rejance)).setText("4000");
        price.findViewById(R.id.ok_button).performClick();
        // A wrong amount only shows a toast. The price dialog stays, so the same field is typed
        // into again.
        assertEquals("Please check offer again", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.enter_price_rejance)).setText("4500");
        // 4500 is accepted. The next dialog's ok leads to the list of the partner's cars.
        click(price, R.id.ok_button).findViewById(R.id.ok).performClick();
        Activity cars = driver.follow(1, 3000);
        AppDriver.idle(1500);
        assertEquals(ShowCarDetailsForBooking.class, cars.getClass());
        // Row 0 is the car just added. pick is kept so the same button can be tapped again after
        // subscribing.
        View pick = DrawerStart.row((RecyclerView) cars.findViewById(R.id.recycleCar), 0, R.id.select_trip);
        pick.performClick();
        AppDriver.idle(1500);
        String asked = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        // texts() gives a list whose toString starts with "[", so startsWith checks that the
        // dialog's first text opens it.
        assertTrue(asked, asked.startsWith("[No active subscription") && asked.contains("Subscribe now") && asked.contains("Chat with support"));

        subscribe(partner.vid);
        // With the subscription in place, the same tap now goes through, and the backend reports
        // is_accepted "1".
        pick.performClick();
        AppDriver.idle(1500);
        assertEquals("1", json(AppDriver.post("/wsnew/get_details_of_particular_booking", form("booking_id", booking, "vendor_id", partner.vid)))
                .getJSONArray("data").getJSONObject(0).getString("is_accepted"));
        // Turned while the accepted sheet shows, the rebuilt sheet still leads back to the offers.
        ActivityController<? extends Activity> screen = driver.screens.get(driver.screens.size() - 1);
        // The accepted sheet is looked up by its tag "Show" in the recreated activity. Its done
        // button must still lead to the offers list.
        screen.recreate();
        AppDriver.idle(1500);
        DialogFragment accepted = (DialogFragment) ((AppCompatActivity) screen.get()).getSupportFragmentManager().findFragmentByTag("Show");
        accepted.getDialog().findViewById(R.id.accepted_done_button).performClick();
        assertEquals(NewOfferActivity.class, driver.follow(1, 3000).getClass());

        // A third vendor with a car and a subscription is blocked for booking. As the latest
        // LoggedInVendor, it is the one the details screen now acts for.
        LoggedInVendor blocked = new LoggedInVendor("Partner Blocked");
        blocked.car("MH12OF0179");
        subscribe(blocked.vid);
        AppDriver.post("/__stub/admin/block_for_booking", form("vendor_id", blocked.vid));
        offerDetails(booking).findViewById(R.id.find_your_car).performClick();
        // Instead of the price dialog, the blocked vendor sees a dialog showing its blocked date.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.blocked_date).isShown());
        // The backend refuses the blocked vendor's acceptance with status "0".
        assertEquals("0", json(AppDriver.post("/wsnew/accept_booking", form("vendor_id", blocked.vid, "booking_id", booking, "car_id", car))).getString("status"));
    }

    /**
     * While the offer waits for the customer's code, the partner whose car accepted it
     * calls the customer from the status sheet: the customer is told by text, and the dialer opens
     * with the customer's number.
     */
    @Test
    public void acceptedOfferCallsTheCustomer() throws Exception {
        String booking = offer(new LoggedInVendor("Floater Call").vid);
        LoggedInVendor partner = new LoggedInVendor("Partner Call");
        String car = partner.car("MH12OF0082");
        subscribe(partner.vid);
        // Accepting leaves the offer waiting for the customer's code, which is the state in which
        // the status sheet offers the call.
        accept(partner, booking, car);

        Activity offers = LoggedInVendor.fromDashboard(driver, R.id.nav_flotting);
        AppDriver.idle(1500);
        row(offers, R.id.rl_booking_flotter, booking, R.id.btn_next).performClick();
        Activity details = driver.follow(1, 3000);
        AppDriver.idle(1500);
        assertEquals(ShowNewOfferBookingDetails.class, details.getClass());
        // Turned first: the call goes through the status sheet the system rebuilt.
        ActivityController<? extends Activity> screen = driver.screens.get(driver.screens.size() - 1);
        // After recreation, the status sheet is found among the rebuilt activity's fragments, not
        // through the old instance.
        screen.recreate();
        AppDriver.idle(1500);
        DialogFragment sheet = null;
        for (Fragment shown : ((AppCompatActivity) screen.get()).getSupportFragmentManager().getFragments()) {
            // The first StatussBottomSheet found is kept, whatever other fragments are listed.
            if (sheet == null && shown instanceof StatussBottomSheet) sheet = (DialogFragment) shown;
        }
        sheet.getDialog().findViewById(R.id.status_call_button).performClick();
        AppDriver.idle(3000);
        // The call button starts the dialer. It is read as the application's next started
        // activity.
        android.content.Intent dial = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + CUSTOMER, dial.getDataString());
        JSONArray texts = json(AppDriver.get("/__stub/sms?mobile=" + CUSTOMER)).getJSONArray("messages");
        // Calling also texts the customer. The latest text names the calling partner.
        assertTrue(texts.toString(), texts.getString(texts.length() - 1).contains("Partner Call"));
    }

    /**
     * A vendor with no active car is sent to add one (has_active_car "0"); rejecting needs
     * a reason ("No Reason Selected"); a rejected offer moves to the closed list.
     */
    @Test
    public void offerIsRejectedWithAReason() throws Exception {
        String booking = offer(new LoggedInVendor("Floater Three").vid);
        // As the saved login, this vendor has no active car, so opening the offers list shows a
        // dialog whose ok sends it to add one.
        new LoggedInVendor("Partner Without Car");
        LoggedInVendor.fromDashboard(driver, R.id.nav_flotting);
        AppDriver.idle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(AllCarsActivity.class, driver.follow(1, 3000).getClass());
        // Building Partner Three replaces the saved login, so the details screen below acts for a
        // vendor that has a car.
        LoggedInVendor partner = new LoggedInVendor("Partner Three");
        partner.car("MH12OF0080");
        Activity details = offerDetails(booking);
        details.findViewById(R.id.reject_button).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        reject.findViewById(R.id.Cancel).performClick();
        // Cancel doubles as the reject button. With no reason chosen, it only shows a toast and
        // the dialog stays.
        assertEquals("No Reason Selected", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = reject.findViewById(R.id.reson_radio_grp);
        // Choosing the first reason lets the same button reject the offer.
        reasons.getChildAt(0).performClick();
        click(reject, R.id.Cancel);
        assertEquals("Offer rejected", ShadowToast.getTextOfLatestToast());
        JSONArray closed = json(AppDriver.post("/wsnew/get_floater_bookings_allocated_not_allocated", form("vendor_id", partner.vid))).getJSONArray("data");
        boolean rejected = false;
        for (int i = 0; i < closed.length(); i++) {
            // The OR accumulates over every entry. One entry with this booking_id and is_rejected
            // "1" is enough.
            rejected |= booking.equals(closed.getJSONObject(i).getString("booking_id")) && "1".equals(closed.getJSONObject(i).getString("is_rejected"));
        }
        assertTrue(closed.toString(), rejected);
    }

    /** The floater sees the offer's acceptances and gives the booking to a partner's car. */
    @Test
    public void floaterGivesTheBookingToAnAcceptedCar() throws Exception {
        // The partner is built before the floater, so the floater is the saved login when the
        // drawer opens its floated bookings.
        LoggedInVendor partner = new LoggedInVendor("Partner Four");
        String car = partner.car("MH12OF0081");
        subscribe(partner.vid);
        LoggedInVendor floater = new LoggedInVendor("Floater Four");
        String booking = offer(floater.vid);
        accept(partner, booking, car);

        Activity floated = LoggedInVendor.fromDashboard(driver, R.id.nav_my_floated_bookings);
        assertEquals(FloatedBookingsActivity.class, floated.getClass());
        AppDriver.idle(1500);
        // The commission shown is the 500 advance set when the booking was floated.
        assertEquals("Your Commission - ₹ 500", ((TextView) row(floated, R.id.float_recycler_view, booking, R.id.vendor_commission)).getText().toString());
        row(floated, R.id.float_recycler_view, booking, R.id.view_booking).performClick();
        Activity offer = DrawerStart.next(driver);
        assertEquals(FloatedOfferActivity.class, offer.getClass());
        offer.findViewById(R.id.cancel_booking_offer).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals("[Cancel this offer?, Your partners will no longer see this booking., No, Yes, cancel offer]",
                AppDriver.texts(cancel.getWindow().getDecorView()).toString());
        // "No" keeps the offer, so its car acceptances can still be opened next.
        cancel.findViewById(R.id.negative_button).performClick();
        offer.findViewById(R.id.find_car_layout_offers).performClick();
        Activity choose = DrawerStart.next(driver);
        assertEquals(CarAcceptanceActivity.class, choose.getClass());
        RecyclerView cars = choose.findViewById(R.id.offers_car_recycler_view);
        // The list is measured and laid out by hand at 1080 wide and up to 4000 tall, so its rows
        // exist as child views for getChildAt(0).
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        cars.layout(0, 0, 1080, cars.getMeasuredHeight());
        cars.getChildAt(0).findViewById(R.id.confirm_car).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("[Give this booking to the selected car?, Not now, Confirm]", AppDriver.texts(confirm.getWindow().getDecorView()).toString());
        // update_app is the Confirm button of this dialog. After it, the backend holds the
        // partner's car on the booking.
        click(confirm, R.id.update_app);
        assertEquals(car, stored(floater.vid, booking).getString("Car_id"));
    }
}
