/*
 * Checks the Dashboard opened from a saved login against the backend. It covers the drawer's
 * support chat, logout, language and web pages, the subscription state and the flags it writes to
 * shared preferences, link extras that route to other screens, and the booking and friend-request
 * counts. Each test sets up backend data by posting to it, saves a vendor's login, opens the
 * Dashboard, and then reads its views, its dialogs, the intents it starts or the preferences it
 * writes. Setup must finish before the Dashboard opens, because what is checked is what the
 * Dashboard loads on opening.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.Map;

/** The Dashboard from a saved login, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * A new driver for each test, because JUnit makes a fresh instance for each test method.
     */
    private final AppDriver driver = new AppDriver(false);

    private static void drawer(Dashboard dashboard, int item) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Runs the item's action as if it were chosen, without opening the drawer; flag 0 asks for
        // no special handling.
        nav.getMenu().performIdentifierAction(item, 0);
        AppDriver.idle(300);
    }

    private static SharedPreferences prefs(String name) {
        // Reads the application's own preference files, the same ones the Dashboard writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerSupportOpensTheChatAsTheVendor() throws Exception {
        VendorSession vendor = new VendorSession("Asha Patil");
        vendor.saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        drawer(dashboard, R.id.nav_support);
        // The support chat dialog shows both the vendor's name and their mobile number.
        String chat = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(chat, chat.contains("Asha Patil") && chat.contains(vendor.mobile));
    }

    @Test
    public void logoutForgetsTheLoginAndRestartsTheApp() throws Exception {
        new VendorSession("Ravi Kumar").saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        drawer(dashboard, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = driver.awaitStarted(1000);
        // The stored mobile number is cleared, so the next launch finds no login.
        assertEquals("", prefs("VenderID").getString("S_mobile", ""));
        assertEquals("com.evbevex.carrentalvendor.Activitys.First.Splash", next.getComponent().getClassName());
        // The clear-task flag means the splash screen starts a fresh task rather than stacking on
        // the Dashboard.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void languageDialogSwitchesTheLocale() throws Exception {
        new VendorSession("Meena Joshi").saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        drawer(dashboard, R.id.nav_language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String asked = AppDriver.texts(dialog.getWindow().getDecorView()).toString();
        // The dialog's texts are listed in view order: title, the two choices, then the apply
        // button.
        assertEquals("[Choose your language, English, Hindi, Apply]", asked);
        dialog.findViewById(R.id.rb_hindi).performClick();
        dialog.findViewById(R.id.positive_button).performClick();
        // Applying the choice finishes this Dashboard and starts a new one, which carries the
        // Hindi locale.
        Dashboard reopened = (Dashboard) driver.follow(1, 2000);
        assertTrue(reopened != dashboard && dashboard.isFinishing());
        assertEquals("hi", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The drawer's privacy policy and about pages open in the web view; Back returns to the Dashboard. */
    @Test
    public void drawerPagesOpenInTheWebView() throws Exception {
        new VendorSession("Pooja Nair").saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        for (int item : new int[]{R.id.nav_privacy_policy, R.id.nav_about}) {
            drawer(dashboard, item);
            Activity page = driver.follow(1, 1000);
            assertEquals(WebActivity.class, page.getClass());
            String title = item == R.id.nav_privacy_policy ? "Privacy Policy" : "About";
            // Fetches the page at the URL's path from the backend and checks that its heading
            // matches the drawer item.
            assertTrue(AppDriver.get(new URL(page.getIntent().getStringExtra("URL")).getPath()).contains("<h1>" + title + "</h1>"));
            page.onBackPressed();
            // Back starts the Dashboard again.
            assertEquals(Dashboard.class.getName(), driver.awaitStarted(1000).getComponent().getClassName());
        }
    }

    /** A new vendor has no subscription: the flags other screens read say unpaid and expired. */
    @Test
    public void newVendorGetsNoPaidState() throws Exception {
        new VendorSession("Nitin Rao").saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        assertEquals(dashboard.getString(R.string.dashboard_subscription_none), text(dashboard, R.id.dashboard_subscription_status));
        assertEquals("0", prefs("user_pref").getString("payment_paid", null));
        assertEquals("0", prefs("user_pref").getString("gold_member_active", null));
        // With no subscription, the website is flagged as expired, and no payment id is stored.
        assertEquals("1", prefs("expiry_pref").getString("is_website_expired", null));
        assertEquals(null, prefs("user_pref").getString("payment_id", null));
    }

    /** A subscription the backend holds from a paid order shows as active, with its package. */
    @Test
    public void paidSubscriptionIsActive() throws Exception {
        VendorSession vendor = new VendorSession("Sara Khan");
        String order = "ORD" + vendor.vid;
        // The order is created, marked paid, and applied to the vendor as a renewal with package
        // 2, all before login, so the Dashboard's first load sees it.
        AppDriver.post("/wsnew/initiate_subscription", Map.of("order_id", order, "amount", "999", "custId", vendor.vid));
        AppDriver.post("/__stub/paytm/paid?order_id=" + order, Map.of());
        AppDriver.post("/wsnew/update_after_renewal_payment", Map.of("vendor_id", vendor.vid, "ORDERID", order, "package_id", "2"));
        vendor.saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        // The expected end date is twelve months from today, written as year-month-day by
        // LocalDate.toString.
        String till = LocalDate.now().plusMonths(12).toString();
        assertEquals(dashboard.getString(R.string.dashboard_subscription_active, till), text(dashboard, R.id.dashboard_subscription_status));
        assertEquals("1", prefs("user_pref").getString("payment_paid", null));
        assertEquals("1", prefs("user_pref").getString("gold_member_active", null));
        assertEquals("2", prefs("user_pref").getString("payment_id", null));
        assertEquals("0", prefs("expiry_pref").getString("is_website_expired", null));
    }

    /**
     * A link's code opens its screen (code 6: the friend requests); an invite link (code 14)
     * carries the inviting vendor, and opening it makes the two friends.
     */
    @Test
    public void linkExtrasOpenTheirScreens() throws Exception {
        VendorSession inviter = new VendorSession("Kiran Desai");
        new VendorSession("Omkar Shah").saveLogin();
        // Code 6 routes to the friend requests, opened on tab "2".
        VendorSession.open(driver, VendorSession.dashboardIntent().putExtra("class_name", "6").putExtra("booking_id", ""));
        Intent requests = driver.awaitStarted(1000);
        assertEquals("com.evbevex.carrentalvendor.Activitys.Friends.FriendListActivity", requests.getComponent().getClassName());
        assertEquals("2", requests.getStringExtra("tab_id"));

        Intent link = VendorSession.dashboardIntent().putExtra("class_name", "14").putExtra("vendor_id", inviter.vid);
        // The first opening of the invite makes the two vendors friends and says so in a toast.
        VendorSession.open(driver, link);
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are now friends with"));
        // Opening the same link again adds nothing and reports that they are already friends.
        VendorSession.open(driver, link);
        assertEquals("You are already friends", ShadowToast.getTextOfLatestToast());
    }

    /** Bookings the backend holds are counted; a new one turns the bell green. A pending request opens the requests. */
    @Test
    public void bookingsAndFriendRequestsReachTheDashboard() throws Exception {
        VendorSession vendor = new VendorSession("Vikram Singh");
        VendorSession friend = new VendorSession("Anil Gupta");
        // Backend dates are in seconds since the epoch.
        long now = System.currentTimeMillis() / 1000;
        AppDriver.post("/__stub/booking", Map.of("vendor_id", vendor.vid));
        // The second booking is confirmed and its ride has started, spanning from an hour ago to a
        // day ahead, so now falls inside it.
        AppDriver.post("/__stub/booking", Map.of("vendor_id", vendor.vid, "booking_status", "1", "ride_status", "1",
                "From_date", String.valueOf(now - 3600), "To_date", String.valueOf(now + 86400)));
        // The friend sends a request to this vendor's mobile number, leaving one request pending.
        AppDriver.post("/wsnew/send_request", Map.of("vendor_id", friend.vid, "mobile_no_requested_from", friend.mobile,
                "mobile_no_requested_to", vendor.mobile, "name", "Vikram"));
        vendor.saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        assertEquals(dashboard.getString(R.string.dashboard_new_bookings, 1), text(dashboard, R.id.dashboard_new_bookings));
        assertEquals(dashboard.getString(R.string.dashboard_upcoming_bookings, 1), text(dashboard, R.id.dashboard_upcoming_bookings));
        assertEquals(dashboard.getString(R.string.dashboard_live_bookings, 1), text(dashboard, R.id.dashboard_live_bookings));
        // A new booking stores "green" under the notification color key.
        assertEquals("green", prefs("Noti_color").getString("key", ""));
        assertEquals(dashboard.getString(R.string.dashboard_friend_requests, 1), text(dashboard, R.id.dashboard_friend_requests));
        // Tapping the friend-request count opens the requests on tab "2".
        dashboard.findViewById(R.id.dashboard_friend_requests).performClick();
        Intent requests = driver.awaitStarted(1000);
        assertEquals("2", requests.getStringExtra("tab_id"));
    }
}
