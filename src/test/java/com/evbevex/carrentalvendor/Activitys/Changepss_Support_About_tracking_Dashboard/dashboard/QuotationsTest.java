/*
 * Drives the quotation flows end to end against the backend, with quotations made either through
 * the P2P wizard or straight through the share endpoint. A vendor is registered and logged in
 * before each screen is reached through the Dashboard drawer by fromDrawer. UI results are then
 * checked against backend replies such as show_quotations and wallet data. sharedQuote and
 * quoteStart share one start time, so that a listed row can be matched to the exact timestamp of
 * its quotation. Many steps click a view, wait with AppDriver.idle and then read a dialog, toast
 * or list, so the order of those calls matters.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings.FloatBooking_Payment;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.ActivityQuotation;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.outstation.Outstation_Fragment_02_Pricing;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments.ActiveBookingFragment;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.ShowAllQuotation;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The P2P quotation wizard prices a trip and shares it with a new customer. A
 * shared quotation is listed under the active quotations and can be deleted. The float
 * list takes a payment towards a quotation, by a link to the customer or paid by the vendor.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationsTest {
    /**
     * A fresh vendor has exactly one quotation here, so after the delete show_quotations is
     * expected to report status "0".
     */
    @Test
    public void activeQuotationIsListedAndDeleted() throws Exception {
        AppDriver driver = new AppDriver(false);
        VendorSession vendor = new VendorSession("Ravi Kulkarni");
        vendor.saveLogin();
        String id = sharedQuote(vendor, "9876500000", "Asha Rao", "Nashik");

        // A height of 1920 is enough to lay out the single row this test reads.
        View screen = activeQuotations(driver, 1920);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("BK" + id));
        // quoteStart is in seconds, so it is multiplied by 1000 for Date, then formatted in the
        // JVM's default time zone the same way the row shows it.
        String start = new java.text.SimpleDateFormat("dd-M-yyyy HH:mm:ss").format(new java.util.Date(quoteStart() * 1000));
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains(start));
        // The trip is ahead, so it can be transferred.
        assertEquals(screen.getContext().getString(R.string.transfer_booking), ((TextView) screen.findViewById(R.id.txt_transfer_booking)).getText().toString());

        // The delete control only opens a confirmation dialog, and the delete itself runs when its
        // Yes button is clicked.
        screen.findViewById(R.id.id_delete_option).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        AppDriver.idle(3000);
        // The result is checked on the backend rather than in the list, which proves the delete
        // reached the server.
        String left = AppDriver.post("/wsnew/show_quotations", Map.of("vendor_id", vendor.vid, "start", "0"));
        assertEquals(left, "0", VendorSession.json(left).getString("status"));
    }

    /** More adds the next ten quotations below the ones already listed; a More that finds no more keeps them. */
    @Test
    public void moreAddsTheNextActiveQuotations() throws Exception {
        // Twenty quotations are shared in total, the first with mobile 9876500100 and then i =
        // 1..19 giving 9876500111 through 9876500129, so every mobile is distinct.
        AppDriver driver = new AppDriver(false);
        VendorSession vendor = new VendorSession("Kavita Rane");
        vendor.saveLogin();
        String first = sharedQuote(vendor, "9876500100", "Guest 0", "Nashik"), last = first;
        for (int i = 1; i <= 19; i++) last = sharedQuote(vendor, "98765001" + (10 + i), "Guest " + i, "Nashik");
        // The height of 80000 lets every listed row be laid out, so a missing row means it was not
        // loaded, not that it fell off screen.
        View screen = activeQuotations(driver, 80000);
        // The last shared quotation is not on the first page, so something is left for More to
        // add.
        assertFalse(AppDriver.texts(screen).contains("BK" + last));
        // The first More adds the remaining quotations. The second finds none, and the list must
        // still hold both the first and the last.
        for (int page = 1; page <= 2; page++) {
            screen.findViewById(R.id.txtMore).performClick();
            AppDriver.idle(3000);
            // The list is measured and laid out again after each More so that newly added rows are
            // bound before their texts are read.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80000, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 80000);
            assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(java.util.List.of("BK" + first, "BK" + last)));
        }
        // Once a More has found nothing further, the More control is hidden.
        assertFalse(screen.findViewById(R.id.txtMore).isShown());
    }

    /** The active quotations listed from the drawer, laid out at the given height. */
    private static View activeQuotations(AppDriver driver, int height) throws Exception {
        // The drawer's quotation item is expected to open ShowAllQuotation, which hosts the active
        // list as a fragment.
        Activity list = fromDrawer(driver, R.id.nav_view_quotation);
        assertEquals(ShowAllQuotation.class, list.getClass());
        AppDriver.idle(3000);
        View screen = null;
        // The view of the last ActiveBookingFragment found is used. If none is attached, screen
        // stays null and the measure call below throws.
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof ActiveBookingFragment) screen = f.getView();
        }
        // Laying out at a fixed 1080 width and the given height makes the RecyclerView bind rows
        // before the texts are read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, height);
        return screen;
    }

    /**
     * Walks the wizard from an empty search, through the date pickers and pricing, to a shared
     * quotation stored on the backend.
     */
    @Test
    public void p2pQuotationIsPricedAndShared() throws Exception {
        AppDriver driver = new AppDriver(false);
        VendorSession vendor = new VendorSession("Sunil Desai");
        vendor.saveLogin();
        ActivityQuotation wizard = (ActivityQuotation) fromDrawer(driver, R.id.nav_new_quotation);
        AppDriver.idle(2500);
        // The wizard swaps its steps inside frame_container_quotation, so the current step's view
        // is always read from that container.
        View form = wizard.getSupportFragmentManager().findFragmentById(R.id.frame_container_quotation).getView();
        form.findViewById(R.id.btn_search).performClick();
        // Searching with empty fields shows a dialog. Its message must match, and clicking its ok
        // button closes it.
        assertEquals("Please fill all fields...", AddBookingTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok));

        AddBookingTest.type(form, R.id.edit_fromCity, "Pune, Maharashtra, India");
        AddBookingTest.type(form, R.id.edit_toCity, "Nashik, Maharashtra, India");
        AddBookingTest.type(form, R.id.edit_pickLocation, "MG Road, Pune, Maharashtra, India");
        // Leaving the date picker by Back picks no date.
        form.findViewById(R.id.edit_fromDate).performClick();
        // The start is taken from the wizard's own queue because the wizard waits for a result.
        Intent asked = shadowOf(wizard).getNextStartedActivityForResult().intent;
        // The same start is also consumed from the application's queue, so driver.open below is
        // the only thing that handles it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity calendar = driver.open(asked);
        calendar.onBackPressed();
        // Whatever result the calendar set on Back is handed to the wizard, which is the path the
        // real return would take.
        shadowOf(wizard).receiveResult(asked, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        AppDriver.idle(300);
        assertEquals("", ((EditText) form.findViewById(R.id.edit_fromDate)).getText().toString());
        // The return day may be picked first.
        AddBookingTest.pickDate(driver, wizard, form.findViewById(R.id.edit_toDate), 4);
        AddBookingTest.pickDate(driver, wizard, form.findViewById(R.id.edit_fromDate), 3);
        assertFalse(((EditText) form.findViewById(R.id.edit_toDate)).getText().toString().isEmpty());
        // The form is laid out before the spinner selection, so the selection has a laid-out
        // spinner to act on.
        AddBookingTest.layOut(form);
        ((Spinner) form.findViewById(R.id.spinner_cartype)).setSelection(1);
        form.findViewById(R.id.btn_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AppDriver.idle(3000);

        // After a successful search, the container holds the pricing step, as the next assertion
        // checks.
        View pricing = wizard.getSupportFragmentManager().findFragmentById(R.id.frame_container_quotation).getView();
        assertEquals(Outstation_Fragment_02_Pricing.class,
                wizard.getSupportFragmentManager().findFragmentById(R.id.frame_container_quotation).getClass());
        // With the normal rate option and the two rates filled in, get pricing fills the estimated
        // billing amount.
        pricing.findViewById(R.id.rb_Normal).performClick();
        AddBookingTest.type(pricing, R.id.edit_RateKm, "14");
        AddBookingTest.type(pricing, R.id.edit_normalRateOfVendor, "12");
        pricing.findViewById(R.id.btn_get_pricing).performClick();
        AppDriver.idle(2000);
        String estimate = ((TextView) pricing.findViewById(R.id.edit_normalEstimateBillingAmt)).getText().toString();
        // parseInt throws on text that is not a whole number, so a blank or decimal estimate fails
        // the test as well as a zero.
        assertTrue(estimate, Integer.parseInt(estimate) > 0);

        // Sharing takes two confirmations: one before the customer fields are filled and one after
        // the share click.
        pricing.findViewById(R.id.btn_normal_pricing_share_quotation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AddBookingTest.type(pricing, R.id.edit_customerName, "Neha Kale");
        AddBookingTest.type(pricing, R.id.edit_customerMobile, "9811122233");
        pricing.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.idle(2000);
        assertEquals("Quotation shared with Neha Kale", ShadowToast.getTextOfLatestToast());
        // A new vendor has only this one quotation, so index 0 of show_quotations is it.
        org.json.JSONObject quote = VendorSession.json(AppDriver.post("/wsnew/show_quotations", Map.of("vendor_id", vendor.vid, "start", "0")))
                .getJSONArray("data").getJSONObject(0);
        // The stored total must equal the estimate shown on screen, so the value shared matches
        // the value priced.
        assertEquals(estimate, quote.getString("Total_payment"));
        assertEquals("9811122233", quote.getString("booker_mobile"));
    }

    /**
     * Wallet arithmetic: the quotation totals 7000 and the wallet is topped up with 1500. A link
     * for 2000 is sent, then 1000 is paid from the wallet. This leaves paid 1000, due 6000 and a
     * wallet of 500.00, because the unpaid link counts for nothing.
     */
    @Test
    public void floatedQuotationTakesPayments() throws Exception {
        AppDriver driver = new AppDriver(false);
        VendorSession vendor = new VendorSession("Farhan Shaikh");
        vendor.saveLogin();
        String id = sharedQuote(vendor, "9876511111", "Ravi Rao", "Goa");
        // The deposit lets the vendor's wallet cover the 1000 paid further down.
        AppDriver.post("/ws/add_deposit_wallet_ws", Map.of("vendor_id", vendor.vid, "amount", "1500"));
        Activity list = fromDrawer(driver, R.id.nav_float_bookings);
        AppDriver.idle(2000);
        RecyclerView rows = list.findViewById(R.id.float_bookings_list);
        // The list is laid out so getChildAt(0) has a bound row to read.
        AddBookingTest.layOut(rows);
        View row = rows.getChildAt(0);
        assertTrue(AppDriver.texts(row).contains("BK" + id));
        // A trip ahead with no link out: it can be transferred, and no link is there to share.
        assertEquals(list.getString(R.string.transfer_booking), ((TextView) row.findViewById(R.id.txt_transfer_booking)).getText().toString());
        // No payment link has been sent yet, so the share-link control starts disabled.
        assertFalse(row.findViewById(R.id.txt_share_link).isEnabled());

        row.findViewById(R.id.add_payment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.id_edit_amt)).setText("9000");
        // 9000 exceeds the 7000 due, so pay is refused with this message instead of starting the
        // payment screen.
        assertEquals("Amount Should not Greater than Due Payment", AddBookingTest.click(pay.getWindow().getDecorView(), R.id.id_btn_pay));
        ((EditText) pay.findViewById(R.id.id_edit_amt)).setText("2000");
        ((EditText) pay.findViewById(R.id.id_edit_mobile_number)).setText("9876511111");
        // Sending a link needs both the amount and the customer's mobile. The SMS stub then holds
        // the text the backend sent.
        pay.findViewById(R.id.id_btn_share_link).performClick();
        AppDriver.idle(1500);
        assertEquals("Payment link sent to 9876511111", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.get("/__stub/sms?mobile=9876511111").contains("Pay Rs 2000 for booking BK" + id));

        row.findViewById(R.id.add_payment).performClick();
        pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.id_edit_amt)).setText("1000");
        // Pay starts FloatBooking_Payment for a result, and the intent carries the booking id and
        // the amount as extras.
        pay.findViewById(R.id.id_btn_pay).performClick();
        AppDriver.idle(1500);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        // The same start is consumed from the application's queue so it is opened only once, by
        // driver.open.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity payment = driver.open(asked);
        assertEquals(FloatBooking_Payment.class, payment.getClass());
        assertEquals(id, asked.getStringExtra("BookingId"));
        assertEquals("1000", asked.getStringExtra("FullPayment"));

        // Paid by me from the wallet, which covers it: the payment is completed and counts towards the booking.
        assertTrue(((CheckBox) payment.findViewById(R.id.chkWalletBlc)).isChecked());
        payment.findViewById(R.id.payConfirmBook).performClick();
        // A finishing payment screen shows it ended and has set the result that is passed on
        // below.
        assertTrue(payment.isFinishing());
        // Handing the result back to the float list lets it show its toast and reload its rows.
        shadowOf(list).receiveResult(asked, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        AppDriver.idle(2500);
        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
        JSONObject quote = VendorSession.json(AppDriver.post("/wsnew/show_quotations", Map.of("vendor_id", vendor.vid, "start", "0")))
                .getJSONArray("data").getJSONObject(0);
        // Joining paid and due into one string checks both in a single assertion: 1000 paid from
        // the 7000 total leaves 6000 due.
        assertEquals("1000 6000", quote.getString("Paid_payment") + " " + quote.getString("due_payment"));
        // The balance after the payment is 1500 - 1000 = 500.00.
        assertEquals("500.00", VendorSession.json(AppDriver.post("/wsnew/vendor_wallet_data", Map.of("vendor_id", vendor.vid)))
                .getJSONArray("result").getJSONObject(0).getString("total_balance"));

        // The reloaded row offers the link sent above to share again.
        rows = list.findViewById(R.id.float_bookings_list);
        // The RecyclerView is looked up again and laid out after the reload, so the rebound first
        // row is the one being read.
        AddBookingTest.layOut(rows);
        assertTrue(rows.getChildAt(0).findViewById(R.id.txt_share_link).isEnabled());
    }

    /**
     * A quotation is floated to the other vendors only once its customer has paid through
     * the payment link that the vendor sent from the float list.
     */
    @Test
    public void quotationPaidThroughTheLinkIsFloated() throws Exception {
        // Before any payment the float action is disabled. After the customer pays the link,
        // reopening the list shows "Float booking", which floats the quotation to other vendors.
        AppDriver driver = new AppDriver(false);
        VendorSession vendor = new VendorSession("Imran Patel");
        vendor.saveLogin();
        String id = sharedQuote(vendor, "9876522222", "Meena Joshi", "Goa");
        Activity list = fromDrawer(driver, R.id.nav_float_bookings);
        AppDriver.idle(2000);
        RecyclerView rows = list.findViewById(R.id.float_bookings_list);
        AddBookingTest.layOut(rows);
        // The float action stays disabled until the customer has paid.
        assertTrue(!rows.getChildAt(0).findViewById(R.id.txt_action).isEnabled());
        rows.getChildAt(0).findViewById(R.id.add_payment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.id_edit_amt)).setText("2500");
        ((EditText) pay.findViewById(R.id.id_edit_mobile_number)).setText("9876522222");
        pay.findViewById(R.id.id_btn_share_link).performClick();
        AppDriver.idle(1500);

        // The customer opens the link of the text and pays there.
        String text = AppDriver.get("/__stub/sms?mobile=9876522222");
        // (?s) lets the match run across line breaks, so the whole SMS text becomes just the
        // digits after /pay/. If no such link is present the text is returned unchanged, and the
        // page fetch below fails the check.
        String link = text.replaceAll("(?s).*/pay/(\\d+).*", "$1");
        assertTrue(AppDriver.get("/pay/" + link).contains("Pay Rs 2500"));
        // The stub marks the link's payment as done, standing in for the customer finishing the
        // payment.
        AppDriver.post("/__stub/pay/paid?id=" + link, Map.of());

        // The float list is reopened from the drawer so its rows are loaded again after the
        // payment.
        list = fromDrawer(driver, R.id.nav_float_bookings);
        AppDriver.idle(2000);
        rows = list.findViewById(R.id.float_bookings_list);
        AddBookingTest.layOut(rows);
        View row = rows.getChildAt(0);
        assertTrue(AppDriver.texts(row).contains("BK" + id));
        assertEquals("Float booking", ((TextView) row.findViewById(R.id.txt_action)).getText().toString());
        row.findViewById(R.id.txt_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_confirm).performClick();
        AppDriver.idle(1500);
        assertEquals("Booking floated to vendors", ShadowToast.getTextOfLatestToast());
        org.json.JSONObject quote = VendorSession.json(AppDriver.post("/wsnew/show_quotations", Map.of("vendor_id", vendor.vid, "start", "0")))
                .getJSONArray("data").getJSONObject(0);
        // The quotation is stored as floated, and the 2500 paid through the link counts as its
        // paid amount.
        assertEquals("1", quote.getString("is_floated"));
        assertEquals("2500", quote.getString("Paid_payment"));
        // Another vendor is offered it among the Booking Offers.
        VendorSession partner = new VendorSession("Kabir Sethi");
        assertEquals(id, VendorSession.json(AppDriver.post("/wsnew/get_floater_bookings_allocated_not_allocated_new", Map.of("vendor_id", partner.vid)))
                .getJSONArray("data").getJSONObject(0).getString("booking_id"));
    }

    /** A round trip from Pune, two days ahead, shared with the customer as the add-booking screens share it. */
    private static String sharedQuote(VendorSession vendor, String mobile, String customer, String to) throws Exception {
        // The start is shared with quoteStart, so tests can match the listed time. To_date is
        // exactly one day (86400 s) later, and the itinerary returns to Pune, which makes it a
        // round trip. The total of 7000 is the due amount the payment test counts against.
        long from = quoteStart();
        return VendorSession.json(AppDriver.post("/wsnew/share_quote_for_outstation_self_ws_new", Map.of(
                "booker_id", vendor.vid, "mobile_no", mobile, "booker_name", customer, "Car_type_id", "3",
                "From_date", String.valueOf(from), "To_date", String.valueOf(from + 86400), "from_city", "Pune",
                "to_city", to, "iternary", "Pune|" + to + "|Pune", "Total_payment", "7000"))).getString("booking_id");
    }

    /** A quotation's start: 15:00 UTC two days ahead, an afternoon time. */
    private static long quoteStart() {
        // Whole days since the epoch, plus two, converted to seconds, plus 15 * 3600 = 54000 s.
        // For example, on day 10 this gives 12 * 86400 + 54000 = 1090800.
        return (System.currentTimeMillis() / 86400000 + 2) * 86400 + 15 * 3600;
    }

    /** The Dashboard from the saved login, then the screen its drawer item opens. */
    private static Activity fromDrawer(AppDriver driver, int item) throws Exception {
        // The Dashboard is opened fresh each time, so every call starts from the saved login.
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The drawer's selection handler is called directly with the menu item instead of opening
        // and tapping the drawer.
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(item));
        // The screen the item starts is returned for the caller to check.
        return driver.follow(1, 3000);
    }
}
