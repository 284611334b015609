/*
 * Drives the driver-payment screen end to end under Robolectric. Each test creates a fresh vendor
 * and drivers on the backend through DriverSetup and seeds payments or bookings with form posts.
 * It then opens the screen from the Dashboard drawer and acts on list rows found by their visible
 * text. Assertions check what the UI shows (row texts, toasts, visibility) and also what the
 * backend then returns for the same driver, so each screen action is tied to its stored effect.
 * Row lookups work only after payments() has opened the screen and filled its list, and dialogs
 * are always read as the latest one shown.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.dialog;
import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.post;
import static com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverSetup.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evbevex.carrentalvendor.Activitys.driverpayment.DriverPaymentActivity;
import com.evbevex.carrentalvendor.Activitys.driverpayment.addpayment.AddPaymentActivity;
import com.evbevex.carrentalvendor.Activitys.driverpayment.fare.FareActivity;
import com.evbevex.carrentalvendor.Activitys.driverpayment.viewdrivertransaction.ViewPaymentTransactionActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Driver payments, reached from the Dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
public class DriverPaymentsTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own driver
     * for the screens it opens.
     */
    private final AppDriver app = new AppDriver(false);

    private Activity payments() throws Exception {
        // Opening through the drawer item also checks that this menu entry leads to the payment
        // activity, not just that the activity can start.
        Activity screen = DriverSetup.fromDrawer(app, R.id.nav_driver_payment);
        assertEquals(DriverPaymentActivity.class, screen.getClass());
        return screen;
    }

    private static ViewGroup rows(Activity payments) {
        return payments.findViewById(R.id.driver_recycler_view);
    }

    /**
     * Records a payment for a driver straight on the backend with a fixed date and note; monthly
     * goes out as payment_type, where the reset test passes "1" for a monthly payment and the
     * others pass "0".
     */
    private static JSONObject payment(String vid, String driverId, String amount, String monthly) throws Exception {
        return post("/wsnew/update_driver_payment_details", "driver_id", driverId, "vendor_id", vid, "amount", amount,
                "date", "05 Mar, 2026", "payment_type", monthly, "note", "cash", "type", "1");
    }

    private static JSONArray transactions(String driverId) throws Exception {
        // Posted with only driver_id, the same endpoint is read here as the driver's transaction
        // list under data; callers read entry 0 only when the number of entries is known.
        return post("/wsnew/update_driver_payment_details", "driver_id", driverId).getJSONArray("data");
    }

    /** Each driver with commission, other payments and pending amount; search by name. */
    @Test
    public void paymentListAndSearch() throws Exception {
        String vid = DriverSetup.vendor();
        String ravi = DriverSetup.driver(vid, "Ravi Kumar");
        DriverSetup.driver(vid, "Sunil Patil");
        // A 500 payment with no bookings is expected to show as ₹ 500 paid and ₹ -500 pending,
        // which also makes the payable-to-driver tag visible.
        payment(vid, ravi, "500", "0");
        Activity screen = payments();
        // row throws an AssertionError listing every text in the list when no direct child shows
        // the name.
        View raviRow = row(rows(screen), "Ravi Kumar");
        List<String> texts = AppDriver.texts(raviRow);
        assertTrue(texts.contains("₹ 500"));
        assertTrue(texts.contains("₹ -500"));
        assertTrue(raviRow.findViewById(R.id.payable_to_driver_tag).isShown());

        ((EditText) screen.findViewById(R.id.search_name_edit_text)).setText("sun");
        // Waits for the filtering started by the text change before the rows are read again; "sun"
        // should leave only Sunil Patil.
        AppDriver.idle(300);
        texts = AppDriver.texts(rows(screen));
        assertTrue(texts.contains("Sunil Patil"));
        assertFalse(texts.contains("Ravi Kumar"));

        ((EditText) screen.findViewById(R.id.search_name_edit_text)).setText("zz");
        ((EditText) screen.findViewById(R.id.search_name_edit_text)).setText("");
        // Typing a text that matches nobody and then clearing it must bring back the full list
        // without leaving the no-result message visible.
        AppDriver.idle(300);
        assertFalse(screen.findViewById(R.id.error_text).isShown());
        texts = AppDriver.texts(rows(screen));
        assertTrue(texts.toString(), texts.contains("Sunil Patil") && texts.contains("Ravi Kumar"));
    }

    /** Amount and date are required; a fine goes to the backend as a negative amount. */
    @Test
    public void recordFineAsNegativeAmount() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Mohan Lal");
        row(rows(payments()), "Mohan Lal").findViewById(R.id.add_payment).performClick();
        // The add screen is the one started by the row's add button.
        Activity add = app.follow(1, 3000);
        assertEquals(AddPaymentActivity.class, add.getClass());

        // Validation order: with both fields empty the amount message comes first, and the date
        // message appears only once an amount is typed.
        add.findViewById(R.id.add_payment).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.amount_edit_text)).setText("200");
        add.findViewById(R.id.add_payment).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());

        // The date field opens a calendar activity; the test picks a day there and hands its
        // result intent back to the add screen as the system would.
        add.findViewById(R.id.date_edit_text).performClick();
        Intent pick = app.awaitStarted(2000);
        Activity calendar = app.open(pick);
        ((OnDateSelectedListener) calendar).onDateSelected((MaterialCalendarView) calendar.findViewById(R.id.calendarView),
                CalendarDay.from(2026, 2, 10), true);
        // Delivers the calendar's own result intent, so the add screen reads the date the same way
        // as in the app.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        ((CheckBox) add.findViewById(R.id.fine_checkbox)).setChecked(true);
        ((EditText) add.findViewById(R.id.note_edit_text)).setText("Late for pickup");
        add.findViewById(R.id.add_payment).performClick();
        assertEquals(DriverPaymentActivity.class, app.follow(1, 5000).getClass());

        JSONObject txn = transactions(id).getJSONObject(0);
        // With the fine box ticked the typed 200 is stored as -200, and CalendarDay.from(2026, 2,
        // 10) is stored as 10 Mar, month 2 being March.
        assertEquals("-200", txn.getString("amount"));
        assertEquals("10 Mar, 2026", txn.getString("date"));
        assertEquals("Late for pickup", txn.getString("note"));
    }

    /** The driver's transactions, one deleted after its confirmation. */
    @Test
    public void viewAndDeleteTransactions() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Irfan Khan");
        // Two entries, a 750 payment and a -120 one, so the test can check that the deletion
        // removes only one of them.
        payment(vid, id, "750", "0");
        payment(vid, id, "-120", "0");
        row(rows(payments()), "Irfan Khan").findViewById(R.id.view_transaction).performClick();
        Activity txns = app.follow(1, 3000);
        assertEquals(ViewPaymentTransactionActivity.class, txns.getClass());
        AppDriver.idle(2000);
        ViewGroup list = txns.findViewById(R.id.transaction_recycler_view);
        assertTrue(AppDriver.texts(list).contains("Txn Amount - Rs 750"));

        // The -120 row is found by its amount text; its delete button only asks first, and the
        // positive button of that dialog does the deletion.
        row(list, "Txn Amount - Rs -120").findViewById(R.id.delete_transaction).performClick();
        dialog().findViewById(R.id.positive_button).performClick();
        AppDriver.idle(2000);
        assertFalse(AppDriver.texts(list).contains("Txn Amount - Rs -120"));
        // The backend must keep exactly one entry, the 750 payment.
        assertEquals(1, transactions(id).length());
        assertEquals("750", transactions(id).getJSONObject(0).getString("amount"));
    }

    /** A note for the driver is saved with the backend. */
    @Test
    public void driverNote() throws Exception {
        String vid = DriverSetup.vendor();
        DriverSetup.driver(vid, "Pooja Nair");
        // The note is typed into the dialog that the row's add note button shows.
        row(rows(payments()), "Pooja Nair").findViewById(R.id.add_note).performClick();
        ((EditText) dialog().findViewById(R.id.note_edit_text)).setText("Pays on Fridays");
        dialog().findViewById(R.id.submit_button).performClick();
        AppDriver.idle(2000);
        assertEquals("Note updated successfully", ShadowToast.getTextOfLatestToast());
        // This vendor has a single driver, so entry 0 of driver_list is Pooja Nair, whose remarks
        // must hold the note.
        JSONObject summary = post("/wsnew/get_particular_vendors_driver_associate_list", "vendor_id", vid)
                .getJSONArray("driver_list").getJSONObject(0);
        assertEquals("Pays on Fridays", summary.getString("remarks"));
    }

    /** Reset is offered only with a monthly payment, and resetting clears it. */
    @Test
    public void resetMonthlyPayment() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Gopal Singh");
        DriverSetup.driver(vid, "Anil Gupta");
        // payment_type "1" marks Gopal's 3000 as monthly; Anil has no payment, so only Gopal's row
        // offers reset.
        payment(vid, id, "3000", "1");
        Activity screen = payments();
        assertFalse(row(rows(screen), "Anil Gupta").findViewById(R.id.reset_driver_button).isShown());
        row(rows(screen), "Gopal Singh").findViewById(R.id.reset_driver_button).performClick();
        dialog().findViewById(R.id.yes_button).performClick();
        AppDriver.idle(2000);
        assertEquals("Monthly payment reset successfully", ShadowToast.getTextOfLatestToast());
        // After the reset no driver of the vendor keeps a payment_id; for Anil it was never set.
        JSONArray summary = post("/wsnew/get_particular_vendors_driver_associate_list", "vendor_id", vid).getJSONArray("driver_list");
        for (int i = 0; i < summary.length(); i++) {
            assertTrue(summary.getJSONObject(i).isNull("payment_id"));
        }
    }

    /** The commission breakup lists the bookings the driver took by a bid. */
    @Test
    public void commissionBreakup() throws Exception {
        String vid = DriverSetup.vendor();
        String id = DriverSetup.driver(vid, "Vijay Kadam");
        // The stub booking is a driver-float booking of 6000 with a 5200 driver price; the bid and
        // the vendor's confirmation then assign it to Vijay.
        String booking = post("/__stub/booking", "vendor_id", vid, "is_driver_float", "1", "Total_payment", "6000",
                "driver_float_price", "5200", "Paid_payment", "500").getString("booking_id");
        post("/wsnew/place_bid_by_driver", "booking_id", booking, "driver_id", id, "bid_amount", "5200");
        post("/wsnew/confirm_booking_by_vendor", "booking_id", booking, "driver_id", id);
        Activity screen = payments();
        // The ₹ 800 on the row matches the 6000 total minus the 5200 bid.
        assertTrue(AppDriver.texts(row(rows(screen), "Vijay Kadam")).contains("₹ 800"));
        row(rows(screen), "Vijay Kadam").findViewById(R.id.fare_breakup).performClick();
        Activity fare = app.follow(1, 3000);
        assertEquals(FareActivity.class, fare.getClass());
        AppDriver.idle(2000);
        List<String> texts = AppDriver.texts(fare.findViewById(R.id.fare_recycler_view));
        // The breakup names the booking by its id with a BK prefix, and the no-data message must
        // stay hidden.
        assertTrue(texts.contains("Booking Ref No(#) - BK" + booking));
        assertFalse(fare.findViewById(R.id.no_data_found).isShown());
    }
}
