/*
 * Exercises the app's screens and entry points outside the main booking flows: the website
 * settings tabs, place search, the training video, the audio dialog, push notifications, in-app
 * message logging, deep links and the web page's Back routing. Most tests log a vendor in through
 * LoggedInVendor, whose constructor writes the VenderID prefs. Some tests later clear those prefs
 * to check that the same entry point then leads to the login screen. Pushes go through
 * LoggedInVendor.push, which returns the tap intent of notification 1. Deep links go through link,
 * which hands over the VIEW intent the manifest resolves. opens compares a started component with
 * the package prefix APP.
 */
package com.evbevex.carrentalvendor.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.ConfigureWebsiteActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.Performance.tips.TipsActivity;
import com.evbevex.carrentalvendor.Activitys.YoutubePlayer.YoutubePlayerActivity;
import com.evbevex.carrentalvendor.Activitys.play_audio.ShowMusicPlayerDialog;
import com.evbevex.carrentalvendor.Activitys.play_video.VideoViewActivity;
import com.evbevex.carrentalvendor.Utils.location.LocationUtilsActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.tabs.TabLayout;

import com.evbevex.carrentalvendor.GCM.FCMPushReceiverService;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Other screens and entry points. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Explicit intent for a screen class in the test application.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static Activity tab(Activity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.configure_view_pager)).setCurrentItem(position);
        // The short wait lets the newly shown page load its data. The screen is returned so calls
        // can be chained.
        AppDriver.idle(300);
        return screen;
    }

    /** The five tabs of the website; Terms saves and reads back. */
    @Test
    public void configureWebsiteTermsSaveAndReadBack() throws Exception {
        new LoggedInVendor("Site Owner");
        AppDriver driver = new AppDriver(false);
        Activity site = LoggedInVendor.fromDashboard(driver, R.id.nav_configure_website);
        AppDriver.idle(1500);
        TabLayout tabs = site.findViewById(R.id.tab_layout);
        // Five tabs, indexed from 0, so "About Us" is the fourth.
        assertEquals(5, tabs.getTabCount());
        assertEquals("About Us", tabs.getTabAt(3).getText().toString());

        tab(site, 2);
        // Page 2 lists destinations; one of them must read "Lonavala".
        assertTrue(AppDriver.texts(site.findViewById(R.id.destination_recycler_view)).contains("Lonavala"));
        tab(site, 3);
        assertEquals("We run cars for local and outstation trips.",
                ((EditText) site.findViewById(R.id.about_us_edit_text)).getText().toString());

        tab(site, 4);
        EditText terms = site.findViewById(R.id.terms_edit_text);
        assertEquals("Tolls and parking are paid by the customer.", terms.getText().toString());
        // Saving an empty field only shows a toast. The non-empty save after it is the one that
        // reaches the backend.
        terms.setText("");
        site.findViewById(R.id.save_terms).performClick();
        AppDriver.idle(1000);
        assertEquals("Please enter your terms of use", ShadowToast.getTextOfLatestToast());
        terms.setText("No pets in the car.");
        site.findViewById(R.id.save_terms).performClick();
        AppDriver.idle(1000);
        assertEquals("Terms of use updated", ShadowToast.getTextOfLatestToast());

        // A fresh instance must show the saved terms, which it can only get from the backend, not
        // from the edited field.
        Activity again = tab(driver.open(intent(ConfigureWebsiteActivity.class)), 4);
        AppDriver.idle(1500);
        // Tab 4 is selected again after the load wait before its field is read.
        tab(again, 4);
        assertEquals("No pets in the car.", ((EditText) again.findViewById(R.id.terms_edit_text)).getText().toString());
    }

    /** The place search lists the places that match and hands the chosen one back. */
    @Test
    public void placeSearchReturnsTheChosenPlace() throws Exception {
        // No vendor is built in this test, so the backend is waited for before the search queries
        // it.
        AppDriver.awaitBackend();
        Activity search = new AppDriver(false).open(LocationUtilsActivity.Companion.intent(RuntimeEnvironment.getApplication(), "from_location"));
        ((EditText) search.findViewById(R.id.search_location)).setText("Pu");
        AppDriver.idle(800);
        RecyclerView list = search.findViewById(R.id.location_recycler_view);
        // After the wait, the two-letter query "Pu" has still set no adapter on the list.
        assertEquals(null, list.getAdapter());
        ((EditText) search.findViewById(R.id.search_location)).setText("Pune Air");
        AppDriver.idle(1500);
        assertEquals("[Pune Airport, Pune, Maharashtra, India]", AppDriver.texts(list).toString());
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Tapping a place finishes the search with result code 2. The intent carries the place
        // name and echoes back the location type the screen was opened with.
        assertEquals(2, shadowOf(search).getResultCode());
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals("Pune Airport, Pune, Maharashtra, India", chosen.getStringExtra(LocationUtilsActivity.LOCATION_NAME));
        assertEquals("from_location", chosen.getStringExtra(LocationUtilsActivity.LOCATION_TYPES));
    }

    /** The training video refuses Back and the early close until it is watched; the end records it. */
    @Test
    public void trainingVideoEarlyCloseIsRefused() throws Exception {
        new LoggedInVendor("Trainee");
        // This is a static flag, so it is reset before the screen reads it, keeping the video
        // marked as unwatched.
        VideoViewActivity.isVideoComplete = false;
        AppDriver driver = new AppDriver(false);
        Activity training = LoggedInVendor.fromDashboard(driver, R.id.nav_training);
        ListView videos = training.findViewById(R.id.listtraining);
        assertTrue(AppDriver.texts(videos).contains("How to add Package price ?"));
        // Position 1 is the second training item, whose video path is checked below.
        videos.performItemClick(videos.getChildAt(1), 1, 0);
        Activity video = driver.follow(1, 1000);
        assertTrue(video instanceof YoutubePlayerActivity);
        VideoView view = video.findViewById(R.id.video_view);
        assertEquals("https://youtu.be/AbrkjEGuB70", shadowOf(view).getVideoPath());

        video.onBackPressed();
        // Back is swallowed while the video is unwatched.
        assertFalse(video.isFinishing());
        video.findViewById(R.id.img_close).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("You Need to Watch this Video Again for you Training Completion.",
                ((TextView) refused.findViewById(R.id.text)).getText().toString());
        // The close button only shows the refusal. Its ok is what finishes the screen.
        refused.findViewById(R.id.ok).performClick();
        assertTrue(video.isFinishing());

        Activity again = driver.open(YoutubePlayerActivity.Companion.intent(RuntimeEnvironment.getApplication(), "AbrkjEGuB70"));
        VideoView played = again.findViewById(R.id.video_view);
        // The completion listener is called directly, as if playback had ended, which records the
        // video as watched.
        shadowOf(played).getOnCompletionListener().onCompletion(null);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button leads to the Dashboard and closes the player.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent next = driver.awaitStarted(3000);
        assertEquals(LoggedInVendor.DASHBOARD, next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The audio dialog shows the clip's length, plays and pauses it, and closes. */
    @Test
    public void audioDialogPlaysPausesAndCloses() throws Exception {
        // Every source reports a duration of 125000 ms. The dialog shows this as "02:05" (125 s is
        // 2 min 5 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        Activity host = new AppDriver(false).open(intent(TipsActivity.class));
        new ShowMusicPlayerDialog(host).showMusicDialog(R.raw.agreement_pending);
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("02:05", ((TextView) player.findViewById(R.id.txt_duration)).getText().toString());
        // The dialog starts out playing, so pause is shown. Tapping it swaps in the play button
        // and hides pause.
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_pause).getVisibility());
        player.findViewById(R.id.img_pause).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_play).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.img_pause).getVisibility());
        player.findViewById(R.id.img_close).performClick();
        assertFalse(player.isShowing());
    }

    private static final String APP = "com.evbevex.carrentalvendor.";

    /**
     * Builds a push body with title, message, link and id, as the receiver reads them. The message
     * is the title plus " message".
     */
    private static Intent push(String title, String id, String link) throws Exception {
        return LoggedInVendor.push(new JSONObject().put("title", title).put("message", title + " message")
                .put("link", link).put("id", id).toString());
    }

    private static void opens(String screen, Intent tap) {
        assertEquals(APP + screen, tap.getComponent().getClassName());
    }

    /** A push of each family of titles opens its screen, with an id and without; logged out, the login. */
    @Test
    public void pushesOpenTheirScreens() throws Exception {
        new LoggedInVendor("Push Owner");
        // Each push is read back from notification 1, so a later push's tap intent replaces the
        // earlier one.
        Intent booking = push("KulDew Booking Confirmation", "55", "");
        opens("Booking.Booking_Details", booking);
        assertEquals("55", booking.getStringExtra("booking_id"));
        // A second booking push with id 92 must carry 92, not the 55 of the notification before
        // it.
        assertEquals("a second push's tap opens its own booking", "92", push("KulDew Booking Confirmation", "92", "").getStringExtra("booking_id"));
        opens("Activitys.AllBookings.New.NewBooking", push("Assign Driver", "", ""));
        // A trip-end push with a link opens the in-app web page, with the link in its URL extra.
        Intent page = push("KulDew Trip end", "", "https://www.vendor-portal.example/FinalBookingInfo/NTU=");
        opens("Utils.WebActivity", page);
        assertEquals("https://www.vendor-portal.example/FinalBookingInfo/NTU=", page.getStringExtra("URL"));
        assertEquals("55", push("Booking Floater", "55", "").getStringExtra("booking_id"));
        opens("Activitys.NewOffer.ShowNewOfferBookingDetails", push("Offer Confirmation", "56", ""));
        opens("Activitys.NewOffer.NewOfferActivity", push("Offer Lost", "", ""));
        opens("Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard", push("KulDew Partner", "", ""));
        // A friend request push asks its screen for tab 2.
        assertEquals("2", push("Friend Request Received", "", "").getStringExtra("tab_id"));
        opens("Activitys.Friends.FriendListActivity", push("Friends Network", "", ""));
        opens("Activitys.Reviews.Reviews", push("Review From Customer", "", ""));
        opens("Activitys.BuisnessCarMessage.BuisnessCarActivity", push("Share Business Card on WhatsApp/Facebook", "7", ""));
        opens("Activitys.AddBooking.AddBookingActivity", push("Share Quotation / Billing", "", ""));
        opens("Activitys.subscription.WebsiteSubscriptionActivity", push("Get your Car rental Website", "", ""));
        opens("Activitys.Performance.PerformanceActivity", push("Improve ratings | More business", "", ""));
        opens("Activitys.driveracceptance.DriverAcceptanceActivity", push("Offer Acceptance", "57", ""));
        // One service gets a confirmation, then a plain push: only the confirmation says "Booking Confirmed".
        FCMPushReceiverService service = Robolectric.setupService(FCMPushReceiverService.class);
        for (String title : new String[] {"Assign Driver", "Weekend offer"}) {
            service.onMessageReceived(new RemoteMessage.Builder("vendor@fcm.example").addData("body", new JSONObject()
                    .put("title", title).put("message", title).put("link", "").put("id", "").toString()).build());
        }
        assertNull(shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification(1).extras.getCharSequence(android.app.Notification.EXTRA_SUB_TEXT));
        // A title with no screen of its own but with a link opens that link with a plain VIEW
        // intent.
        Intent other = push("Weekend offer", "", "https://www.carrental.example/offers");
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://www.carrental.example/offers", other.getDataString());

        // Clearing the saved login makes the same kind of push open the login screen instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit().clear().commit();
        opens("Activitys.First.LoginActivity", push("Booking Floater", "58", ""));
    }

    /** A refresh push on an open offers screen shows the refresh dialog. */
    @Test
    public void refreshPushShowsTheDialog() throws Exception {
        new LoggedInVendor("Offer Watcher");
        AppDriver driver = new AppDriver(false);
        driver.open(intent(NewOfferActivity.class));
        AppDriver.idle(1000);
        FCMPushReceiverService service = Robolectric.setupService(FCMPushReceiverService.class);
        // A refresh push arrives under the "data" key instead of "body". With the offers screen
        // open, it shows a dialog with the push's message.
        service.onMessageReceived(new RemoteMessage.Builder("vendor@fcm.example").addData("data",
                new JSONObject().put("refresh", 1).put("message", "Your offer for booking 9 was lost").put("booking_id", "").toString()).build());
        AppDriver.idle(500);
        Dialog refresh = ShadowDialog.getLatestDialog();
        assertEquals("Your offer for booking 9 was lost", ((TextView) refresh.findViewById(R.id.dialog_message)).getText().toString());
        refresh.findViewById(R.id.positive_button).performClick();
        // The dialog's positive button restarts the offers list.
        opens("Activitys.NewOffer.NewOfferActivity", driver.awaitStarted(1000));
    }

    /** A tapped in-app message whose action has no URL is logged with the URL "null". */
    @Test
    public void inAppMessageWithoutUrlIsLogged() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream console = System.out;
        // System.out is redirected to capture what the handler prints. The finally block restores
        // it even if the handler throws.
        System.setOut(new java.io.PrintStream(out, true));
        try {
            new com.evbevex.carrentalvendor.GCM.FirebaseInAppMessaging().messageClicked(
                    new com.google.firebase.inappmessaging.model.InAppMessage("c1", "Offer", "Ten per cent off"),
                    new com.google.firebase.inappmessaging.model.Action(null));
        } finally {
            System.setOut(console);
        }
        // The null URL is concatenated into the logged text, giving "url isnull".
        assertTrue(out.toString(), out.toString().contains("in App Message url isnull"));
    }

    /** Opens a link as Android hands it over: the VIEW intent the manifest routes, with the link's data. */
    private static Intent link(AppDriver driver, String deepLink) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.carrental.example/a1"));
        // The package manager resolves the short link's VIEW intent to the manifest's activity, so
        // the test opens whatever activity the app really routes it to.
        view.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name));
        // The deep link travels in the extra that Firebase Dynamic Links reads, serialized the way
        // the library expects it.
        view.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", SafeParcelableSerializer.serializeToBytes(
                new DynamicLinkData("https://links.carrental.example/a1", deepLink, 0, 0L, new Bundle(), null)));
        driver.open(view);
        // Returns the screen the link handler starts next, or null if none starts within 2 s.
        return driver.awaitStarted(2000);
    }

    /** A deep link of each code opens its screen when logged in, and the login (keeping the code) when not. */
    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        // Firebase is set up through its init provider before any link is handled.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evbevex.carrentalvendor.firebaseinitprovider");
        new LoggedInVendor("Link Owner");
        AppDriver driver = new AppDriver(false);
        // The class code is appended to this base, and booking_id 55 is carried along. Code 3
        // comes last in the table.
        String base = "https://www.links.carrental.example/go*booking_id!55*class!";
        String[][] codes = {{"1", "Activitys.NewOffer.ShowNewOfferBookingDetails"}, {"2", "Booking.Booking_Details"},
                {"4", "Activitys.NewOffer.NewOfferActivity"}, {"5", "Activitys.AllBookings.New.UpcomingBooking"},
                {"6", "Activitys.Friends.FriendListActivity"}, {"9", "Activitys.BuisnessCarMessage.BuisnessCarActivity"},
                {"10", "Activitys.AddBooking.AddBookingActivity"}, {"11", "Activitys.Friends.addfriend.AddFriendActivity"},
                {"13", "Activitys.Performance.PerformanceActivity"}, {"3", "Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard"}};
        for (String[] code : codes) {
            Intent next = link(driver, base + code[0]);
            opens(code[1], next);
            // Every link screen must get booking_id 55 from the link.
            assertEquals("55", next.getStringExtra("booking_id"));
        }
        opens("Activitys.subscription.WebsiteSubscriptionActivity", link(driver, "https://www.links.carrental.example/website"));
        Intent invite = link(driver, "https://www.links.carrental.example/1001/addfriends");
        opens("Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard", invite);
        // The invite link opens the Dashboard with class_name 14. The vendor id taken from the
        // link's path is passed as vendor_id.
        assertEquals("14", invite.getStringExtra("class_name"));
        assertEquals("1001", invite.getStringExtra("vendor_id"));

        // Logged out, the login screen receives the link's class code, booking id and inviting
        // vendor, keeping them for after the login.
        RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit().clear().commit();
        Intent login = link(driver, base + "2");
        opens("Activitys.First.LoginActivity", login);
        assertEquals("2", login.getStringExtra("class_name"));
        assertEquals("55", login.getStringExtra("booking_id"));
        Intent loginInvite = link(driver, "https://www.links.carrental.example/1001/addfriends");
        opens("Activitys.First.LoginActivity", loginInvite);
        assertEquals("1001", loginInvite.getStringExtra("vendor_id"));
    }

    /** A web page leaves by Back to the screen its key names (or just closes for another key). */
    @Test
    public void webPageBackKeys() throws Exception {
        new LoggedInVendor("Web Reader");
        AppDriver driver = new AppDriver(false);
        String[][] keys = {{"noti", "Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard"},
                {"notification", "Activitys.Notifiuvation.NotificationActivity"}, {"Booking_Dtl", "Booking.Booking_Details"},
                {"login", "Activitys.First.LoginActivity"}, {"CompletedBooking", "Activitys.AllBookings.New.CompletedBooking"},
                {"v2v3", "Activitys.BookingPKG.BookDetailsActivityV2V"}, {"PrivacyPolicy", "Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard"}};
        // Each key in the table makes Back start its mapped screen and finish the web page.
        for (String[] key : keys) {
            Activity page = driver.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), APP + "Utils.WebActivity")
                    .putExtra("URL", "https://www.vendor-portal.example/FinalBookingInfo/NTU=").putExtra("key", key[0]));
            page.onBackPressed();
            opens(key[1], driver.awaitStarted(500));
            assertTrue(page.isFinishing());
        }
        Activity other = driver.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), APP + "Utils.WebActivity")
                .putExtra("URL", "https://www.vendor-portal.example/FinalBookingInfo/NTU=").putExtra("key", "estimate"));
        // A key outside the table makes Back start nothing within 300 ms and only finish the page.
        other.onBackPressed();
        assertEquals(null, driver.awaitStarted(300));
        assertTrue(other.isFinishing());
    }
}
