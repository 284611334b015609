package com.evbevex.carrentalvendor.Activitys.subscription;

import static com.evbevex.carrentalvendor.Activitys.DrawerStart.row;
import static com.evbevex.carrentalvendor.TestVendor.form;
import static com.evbevex.carrentalvendor.TestVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.DrawerStart;
import com.evbevex.carrentalvendor.TestVendor;
import com.evbevex.carrentalvendor.Activitys.subscription.paymentresponse.PaymentResponseActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscriptions, through the screens against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * A driver that prints nothing and saves no PNGs. JUnit builds a new test instance for each
     * test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(false);

    /**
     * Runs after every test and sets the static paid answer back to false. A later test then gets
     * the unpaid answer unless it sets paid itself.
     */
    @After
    public void unpaid() {
        Checkout.setAnswerPaidForTests(false);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the subscription record straight from the backend rather than from the app's screen,
     * so a test checks what was really saved.
     */
    private static JSONObject subscription(TestVendor v) throws Exception {
        return json(AppDriver.post("/wsnew/get_subscription_details_of_vendor", form("vendor_id", v.vid)));
    }

    /** From the drawer to the plans, picks one and pays; the payment status screen opens. */
    private Activity buy(TestVendor vendor, int plan) throws Exception {
        Activity mine = DrawerStart.open(driver, vendor, R.id.my_subscription);
        // A newly created vendor has no subscription, so the empty state and its subscribe button
        // must be showing.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_subscriptions).getVisibility());
        mine.findViewById(R.id.subscribe_now_button).performClick();
        Activity plans = DrawerStart.next(driver);
        RecyclerView list = plans.findViewById(R.id.website_recycler_view);
        // Checks that row 1 is the ₹ 999 yearly plan, so the plan indexes the tests pass to buy()
        // stay valid (1 is yearly, 0 the monthly plan).
        assertEquals("₹ 999 per year", ((TextView) row(list, 1, R.id.plan_price)).getText().toString());
        ((View) row(list, plan, R.id.parent_view).getParent()).performClick();
        // Turns the main looper so the row's selection is handled before the subscribe button is
        // pressed.
        AppDriver.idle(300);
        plans.findViewById(R.id.subscribe_button).performClick();
        // Gives the payment answer and the backend's reply two seconds to arrive and start the
        // status screen.
        AppDriver.idle(2000);
        Activity status = DrawerStart.next(driver);
        assertTrue(status instanceof PaymentResponseActivity);
        return status;
    }

    /** A paid yearly plan, then the website name checks and the details saved. */
    @Test
    public void buyWebsiteSubscriptionThenSetNameAndGst() throws Exception {
        TestVendor asha = TestVendor.create("Asha Patil");
        // Must be set before buy(), because the Checkout answer is read when the subscribe button
        // is pressed.
        Checkout.setAnswerPaidForTests(true);
        Activity status = buy(asha, 1);
        assertEquals(status.getString(R.string.sucess_payment), text(status, R.id.payment_response));
        assertTrue(text(status, R.id.transaction_id).startsWith("pay_"));
        // Plan 1 must be recorded by the backend under the package name "Yearly Website".
        assertEquals("Yearly Website", subscription(asha).getJSONObject("data").getString("package_name"));

        EditText name = status.findViewById(R.id.website_name);
        EditText gst = status.findViewById(R.id.gst_number_edit_text);
        View proceed = status.findViewById(R.id.proceed);
        // The checks fire in a fixed order: an empty name gives a toast first, and only with a
        // name present does the missing GST number give its toast.
        name.setText("");
        proceed.performClick();
        assertEquals("Please Enter Website Name", ShadowToast.getTextOfLatestToast());
        name.setText("ashacars");
        proceed.performClick();
        assertEquals("Please enter Gst Number", ShadowToast.getTextOfLatestToast());
        gst.setText("27ABCDE1234F1Z5");
        // A name containing a dot and a TLD gets an error dialog rather than a toast. It is closed
        // with its positive button before the next try.
        name.setText("ashacars.com");
        proceed.performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(error.getWindow().getDecorView()).toString().contains("may not start with www"));
        error.findViewById(R.id.positive_button).performClick();
        name.setText("wwwashacars");
        proceed.performClick();
        // A name starting with "www" but with no dot still opens a new dialog, and that dialog has
        // no dialog_message view, so it is not the confirmation dialog.
        assertTrue(ShadowDialog.getLatestDialog() != error && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) == null);

        // Choosing "no GST" empties the GST field, and the next proceed passes without the GST
        // toast.
        status.findViewById(R.id.radio_no).performClick();
        assertEquals("", gst.getText().toString());
        name.setText("ashacars");
        proceed.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Your Website link will be as www.ashacars.vendorsite.example.\n Do you want to proceed?",
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.positive_button).performClick();
        AppDriver.idle(1500);
        assertEquals(status.getString(R.string.details_updated_successfully_tag), ShadowToast.getTextOfLatestToast());
        // After saving, the app starts the Dashboard within a second.
        assertTrue(driver.awaitStarted(1000).getComponent().getClassName().endsWith(".Dashboard"));
        JSONObject profile = json(AppDriver.post("/get_particular_vendor_profile_ws", form("vendor_id", asha.vid)));
        assertEquals("www.ashacars.vendorsite.example", profile.getJSONObject("vendor_profile_details").getString("website_url"));
    }

    /** An unpaid answer (the Paytm monthly plan) shows the failure and leaves no subscription. */
    @Test
    public void unpaidSubscriptionGrantsNothing() throws Exception {
        TestVendor ravi = TestVendor.create("Ravi Kumar");
        // Nothing sets the paid answer here, so after unpaid() from any earlier test Checkout
        // answers unpaid for plan 0.
        Activity status = buy(ravi, 0);
        assertEquals(status.getString(R.string.payment_failed_tag), text(status, R.id.payment_response));
        assertEquals(View.GONE, status.findViewById(R.id.sucess_form).getVisibility());
        // Status "0" means the backend has no subscription for this vendor.
        assertEquals("0", subscription(ravi).getString("status"));
        // Proceed still leads to the Dashboard after a failed payment.
        status.findViewById(R.id.proceed).performClick();
        assertTrue(driver.awaitStarted(1000).getComponent().getClassName().endsWith(".Dashboard"));
    }

    /** The vendor's subscription is listed and cancelled. */
    @Test
    public void subscriptionsListAndCancel() throws Exception {
        TestVendor meena = TestVendor.create("Meena Joshi");
        // Builds the order id from the vendor id, so it is unique to this test's vendor.
        String order = "ORD" + meena.vid;
        // Creates a paid subscription without the screens: the order is started, marked paid
        // through the stub route, then recorded for package 2.
        AppDriver.post("/wsnew/initiate_subscription", form("order_id", order, "amount", "999", "custId", meena.vid));
        AppDriver.post("/__stub/paytm/paid?order_id=" + order, form());
        AppDriver.post("/wsnew/update_after_renewal_payment", form("vendor_id", meena.vid, "ORDERID", order, "package_id", "2"));

        Activity mine = DrawerStart.open(driver, meena, R.id.my_subscription);
        RecyclerView list = mine.findViewById(R.id.subscription_recycler_view);
        assertEquals("Own booking website for one year", ((TextView) row(list, 0, R.id.subscription_plan_name)).getText().toString());
        assertEquals("Amount Paid - ₹ 999", ((TextView) row(list, 0, R.id.subscription_amount)).getText().toString());
        row(list, 0, R.id.cancel_subscription).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The note is matched literally, including its two spaces before the package name.
        assertTrue(((TextView) dialog.findViewById(R.id.note)).getText().toString().contains("cancel  Yearly Website"));
        dialog.findViewById(R.id.yes_button).performClick();
        AppDriver.idle(1500);
        assertEquals("Your subscription Own booking website for one year has been cancelled", ShadowToast.getTextOfLatestToast());
        // The backend flags the record as unsubscribed ("1") rather than removing it.
        assertEquals("1", subscription(meena).getJSONObject("data").getString("unsubscribed"));

        // Opens the drawer on the screen the app started after cancelling, so the list is reloaded
        // from the backend.
        Activity again = DrawerStart.drawer(driver, DrawerStart.next(driver), R.id.my_subscription);
        RecyclerView cancelled = again.findViewById(R.id.subscription_recycler_view);
        // A cancelled row shows its cancelled label and hides the cancel button, so it cannot be
        // cancelled twice.
        assertEquals(View.VISIBLE, row(cancelled, 0, R.id.subscription_cancelled).getVisibility());
        assertEquals(View.GONE, row(cancelled, 0, R.id.cancel_subscription).getVisibility());
    }
}
