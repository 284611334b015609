/*
 * Runs the vendor's home screen and keeps its counters and stored flags up to date. onCreate reads
 * the vendor id, wires the drawer and the tiles, then fires six presenter calls whose answers
 * return through the DashboardMvpView callbacks below, in any order. The subscription check chains
 * into an expiry update or a balance refresh, and both end in loadProfile. loadProfile fills the
 * profile field and the preference files before showSubscription draws the status line and the
 * share row. The profile and completed-trips requests run on this activity's own Volley queue,
 * which onDestroy empties and stops.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages.MyPackagesActivity;
import com.evbevex.carrentalvendor.Activitys.AddBooking.AddBookingActivity;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.ActiveBookings;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings.FloatBookings;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Book;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking.FloatedBookingsActivity;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SelfBook;
import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.ActivityQuotation;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.ShowAllQuotation;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.Dashboard_Vendor;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.KnowMoreActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.adapter.FeatureAdapter;
import com.evbevex.carrentalvendor.Activitys.BuisnessCarMessage.BuisnessCarActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.Settings_changePassword_Activity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.referral.RefferalActivity;
import com.evbevex.carrentalvendor.Activitys.Profile.Profiel_Open;
import com.evbevex.carrentalvendor.Activitys.Profile.paymentoption.PaymentOptionActivity;
import com.evbevex.carrentalvendor.Activitys.qrcode.QrCodeActivity;
import com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.ConfigureWebsiteActivity;
import com.evbevex.carrentalvendor.Activitys.GetNewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.Logs.AllLogs;
import com.evbevex.carrentalvendor.Activitys.Notifiuvation.NotificationActivity;
import com.evbevex.carrentalvendor.Activitys.NearbyMap.NearByUserActivity;
import com.evbevex.carrentalvendor.Activitys.News.NewsActivity;
import com.evbevex.carrentalvendor.Activitys.Reviews.ReviewActivity;
import com.evbevex.carrentalvendor.Activitys.Reviews.dialog.ReviewCompletedTripsDialog;
import com.evbevex.carrentalvendor.Activitys.Reviews.response.CompletedReviewResponse;
import com.evbevex.carrentalvendor.Activitys.Training.Training;
import com.evbevex.carrentalvendor.Activitys.Friends.FriendListActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.local.LocalPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.outstation.OutstationPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.airport.AirportPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Pricing.bandpricing.BandPricingActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.addfriend.AddFriendActivity;
import com.evbevex.carrentalvendor.Activitys.Performance.PerformanceActivity;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.Driver;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.driverpayment.DriverPaymentActivity;
import com.evbevex.carrentalvendor.Activitys.language.LocaleHelper;
import com.evbevex.carrentalvendor.Activitys.permission.PermissionActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.SubscriptionDetailActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.details.SubscriptionActivity;
import com.evbevex.carrentalvendor.Activitys.Wallet.WalletActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BookingResponse;
import com.evbevex.carrentalvendor.Model.BusinessCardCount;
import com.evbevex.carrentalvendor.Model.BusinessCardModel;
import com.evbevex.carrentalvendor.Model.CheckEntryRequest;
import com.evbevex.carrentalvendor.Model.FriendInviteRequest;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.GetNewOffer;
import com.evbevex.carrentalvendor.Model.InitiateSubResponse;
import com.evbevex.carrentalvendor.Model.KnowMore;
import com.evbevex.carrentalvendor.Model.OfferSchemeResponse;
import com.evbevex.carrentalvendor.Model.TipsPojo;
import com.evbevex.carrentalvendor.Model.UpdateExpiryDate;
import com.evbevex.carrentalvendor.Model.UpdateSubscriptionResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppConstants;
import com.evbevex.carrentalvendor.Utils.DeviceUtils;
import com.evbevex.carrentalvendor.Utils.PreviewBottomSheet;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.salesiqembed.ZohoSalesIQ;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vendor's home screen, opened after login, by deep links and by pushes. Its drawer leads to
 * every area of the app. It shows the vendor's bookings, pending friend requests and the new
 * features, and runs the subscription and expiry checks; their results go into the preferences
 * the other screens read (user_pref, expiry_pref, Noti_color, GetProfile, VENDOR_NAME).
 */
public class Dashboard extends BaseActivity implements DashboardMvpView, FeatureClickListener,
        NavigationView.OnNavigationItemSelectedListener, MASTERURL {

    /**
     * Tag for the error logs of both Volley requests and for the campaign status log.
     */
    private static final String TAG = "Dashboard";
    /**
     * loadProfile POSTs vendor_id here as a form parameter; a usable reply carries status "1" and
     * a vendor_profile_details object.
     */
    private static final String PROFILE_URL = "https://www.vendorhost.example/get_particular_vendor_profile_ws";
    /**
     * showCompletedTrips sends a JSON body here and parses the whole reply into
     * CompletedReviewResponse.
     */
    private static final String COMPLETED_TRIPS_URL = "https://www.carrental.example/wsnew/get_latest_compeleted_trips";
    /**
     * Both pages open in WebActivity from the drawer, passed under the "URL" extra.
     */
    private static final String PRIVACY_URL = "https://www.vendorhost.example/privacy-policy";
    private static final String ABOUT_URL = "https://www.vendorhost.example/about-us";
    /** Profile flags kept in user_pref for the booking and offer screens. */
    private static final String[] USER_KEYS = {DeviceUtils.USER_GOLD_MEMBER, DeviceUtils.USER_GOLD_MEMBER_ACTIVE,
            DeviceUtils.USER_DRIVER_OPTION, DeviceUtils.PAYMENT_PAID, DeviceUtils.MEMBER_ACCEPTANCE_COUNT,
            DeviceUtils.IS_BLOCK_FOR_BOOKING, DeviceUtils.IS_BLOCK_DATE, DeviceUtils.IS_UNBLOCK_DATE,
            DeviceUtils.IS_BLOCK_BOOKING_URL, DeviceUtils.USER_ACCESS_CAR, DeviceUtils.USER_ACCESS_DRIVER};
    /** Profile flags kept in expiry_pref for the offer screens. */
    private static final String[] EXPIRY_KEYS = {DeviceUtils.IS_CAR_ACTIVE, DeviceUtils.IS_WEBSITE_EXPIRED,
            DeviceUtils.PAID_WEBSITE_DATE, DeviceUtils.WEBSITE_CREATED_FLAG};

    /**
     * Created near the end of onCreate, after every view it may update through the callbacks
     * exists.
     */
    private DashboardPresenter presenter;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private FeatureAdapter featureAdapter;
    /**
     * Filled only by callbacks; subscriptionStatus gets its text once loadProfile succeeds, the
     * others when their presenter replies arrive.
     */
    private TextView subscriptionStatus, newBookings, upcomingBookings, liveBookings, friendRequests;
    /**
     * Read from VenderID in onCreate, "" when no login is saved; every request and presenter call
     * in this class sends it.
     */
    private String vid;
    /** The vendor's profile as last read, or none yet. */
    private JSONObject profile = new JSONObject();
    /**
     * Created in onCreate before any request is added; onDestroy cancels and stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dashboard_design);
        // The id and the vendor's name and mobile all come from the login file; a missing key
        // reads as "".
        SharedPreferences login = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = login.getString("vid", "");
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // LoginActivity asks for the language until the first dashboard has opened.
        getSharedPreferences(DeviceUtils.IS_FIRST_TIME_PREF, MODE_PRIVATE).edit()
                .putString(DeviceUtils.FIRST_TIME, "1").apply();

        setTitle(R.string.dashboard_title);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle is also a drawer listener, so the home icon follows the drawer as it opens
        // and closes.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.dashboard_drawer_open, R.string.dashboard_drawer_close);
        drawer.addDrawerListener(toggle);
        showDrawerButton();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header index 0 is the navigation view's first header, whose name and mobile lines are
        // filled from the login file.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.nav_header_name)).setText(login.getString("vendor_name", ""));
        ((TextView) header.findViewById(R.id.nav_header_mobile)).setText(login.getString("S_mobile", ""));

        ((TextView) findViewById(R.id.dashboard_welcome)).setText(getString(R.string.dashboard_welcome, login.getString("vendor_name", "")));
        subscriptionStatus = findViewById(R.id.dashboard_subscription_status);
        newBookings = findViewById(R.id.dashboard_new_bookings);
        upcomingBookings = findViewById(R.id.dashboard_upcoming_bookings);
        liveBookings = findViewById(R.id.dashboard_live_bookings);
        // Each counter tile opens the list behind its count.
        newBookings.setOnClickListener(v -> startActivity(new Intent(this, NewBooking.class)));
        upcomingBookings.setOnClickListener(v -> startActivity(new Intent(this, UpcomingBooking.class)));
        liveBookings.setOnClickListener(v -> startActivity(new Intent(this, ActiveBookings.class)));
        friendRequests = findViewById(R.id.dashboard_friend_requests);
        // tab_id "2" is the same tab that deep-link code "6" opens in handleLink.
        friendRequests.setOnClickListener(v -> startActivity(new Intent(this, FriendListActivity.class).putExtra("tab_id", "2")));
        RecyclerView features = findViewById(R.id.dashboard_features);
        features.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; onFeatureResponse swaps in the list when it arrives.
        featureAdapter = new FeatureAdapter(new ArrayList<>(), this);
        features.setAdapter(featureAdapter);
        // profile and the website flag are read at tap time; before loadProfile succeeds the URL
        // is "" (the empty initial object) and websiteCreated gives "0".
        findViewById(R.id.dashboard_read_more).setOnClickListener(v -> startActivity(
                ReadMoreActivity.Companion.intent(this, websiteCreated(), profile.optString("website_url"))));
        findViewById(R.id.dashboard_calendar).setOnClickListener(v -> startActivity(new Intent(this, Dashboard_Vendor.class)));
        findViewById(R.id.nearby_layout).setOnClickListener(v -> startActivity(new Intent(this, NearByUserActivity.class)));
        findViewById(R.id.news_read_news).setOnClickListener(v -> startActivity(new Intent(this, NewsActivity.class)));
        findViewById(R.id.completed_trips_help).setOnClickListener(v -> showCompletedTrips());

        // Built before handleLink runs, because link code "14" calls it.
        presenter = new DashboardPresenter(this);
        // Starts the chain onCheckEntryResponse, then updateExpiryDate or refreshBalance, then
        // loadProfile; the five calls after it do not depend on it.
        presenter.checkIfWebsiteSubscribed(new CheckEntryRequest(vid));
        presenter.updateSubscriptionDetails(new BusinessCardCount(vid));
        presenter.getAllBookings(vid);
        presenter.getAllFriendInvites(this, vid);
        presenter.getNewFeaturesList();
        presenter.getNewOffer(new GetNewOffer(vid));
        // Runs on the intent that started this activity, after the presenter exists.
        handleLink(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The filter accepts every request, so queued and running ones are cancelled before the
        // dispatchers stop and their reply listeners are not called.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }

    private void showDrawerButton() {
        // Needs an action bar from the activity's theme to show the drawer's home button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the indicator to match the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Deep links and pushes pass their code as class_name (DeepLinkingHandler's codes; a link
     * opened before login comes here through LoginActivity), and a booking under booking_id. Code
     * "14" is a partner's invite link: its vendor_id becomes this vendor's friend.
     */
    private void handleLink(Intent intent) {
        // Without class_name the intent is a plain launch and no other extra is read.
        String className = intent.getStringExtra("class_name");
        if (className == null) {
            return;
        }
        String referrerId = intent.getStringExtra("vendor_id");
        switch (className) {
            case "6":
            case "7":
                // Code "6" opens the friend list on tab "2", code "7" on tab "1".
                startActivity(new Intent(this, FriendListActivity.class).putExtra("tab_id", className.equals("6") ? "2" : "1"));
                break;
            case "4":
                startActivity(new Intent(this, NewOfferActivity.class));
                break;
            case "10":
            case "12":
                startActivity(new Intent(this, AddBookingActivity.class));
                break;
            case "8":
                startActivity(new Intent(this, WebsiteSubscriptionActivity.class));
                break;
            case "11":
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case "13":
                startActivity(new Intent(this, PerformanceActivity.class));
                break;
            case "14":
                // An absent or empty vendor_id sends nothing; otherwise the referrer's id and this
                // vendor's id go to the presenter as one invite.
                if (referrerId != null && !referrerId.isEmpty()) {
                    presenter.sendFriendInvite(new FriendInviteRequest(referrerId, vid));
                }
                break;
            default:
                // Codes whose screens are not in the build yet; each area wires its own.
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle consumes the home button by opening or closing the drawer; every other item
        // falls through to the superclass.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it; the activity is left on a second press.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first for every item, including those that open a dialog or the chat.
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.friends:
                startActivity(new Intent(this, FriendListActivity.class));
                break;
            case R.id.my_subscription:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
            case R.id.nav_car:
                startActivity(new Intent(this, AllCarsActivity.class));
                break;
            case R.id.nav_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.nav_driver:
                startActivity(new Intent(this, Driver.class));
                break;
            case R.id.nav_driver_payment:
                startActivity(new Intent(this, DriverPaymentActivity.class));
                break;
            case R.id.nav_local_pricing:
                startActivity(new Intent(this, LocalPricingActivity.class));
                break;
            case R.id.nav_outstation_pricing:
                startActivity(new Intent(this, OutstationPricingActivity.class));
                break;
            case R.id.nav_airport_pricing:
                startActivity(new Intent(this, AirportPricingActivity.class));
                break;
            case R.id.nav_band_pricing:
                startActivity(new Intent(this, BandPricingActivity.class));
                break;
            case R.id.nav_my_packages:
                startActivity(new Intent(this, MyPackagesActivity.class));
                break;
            // The bookings entry opens the completed list, while the all-bookings entry below
            // opens the upcoming list.
            case R.id.nav_bookings:
                startActivity(new Intent(this, CompletedBooking.class));
                break;
            case R.id.nav_allbookings:
                startActivity(new Intent(this, UpcomingBooking.class));
                break;
            case R.id.nav_add_booking:
                startActivity(new Intent(this, AddBookingActivity.class));
                break;
            case R.id.nav_new_quotation:
                startActivity(new Intent(this, ActivityQuotation.class));
                break;
            case R.id.nav_view_quotation:
                startActivity(new Intent(this, ShowAllQuotation.class));
                break;
            case R.id.nav_float_bookings:
                startActivity(new Intent(this, FloatBookings.class));
                break;
            case R.id.nav_flotting:
                startActivity(new Intent(this, NewOfferActivity.class));
                break;
            case R.id.nav_my_floated_bookings:
                startActivity(new Intent(this, FloatedBookingsActivity.class));
                break;
            case R.id.nav_book_partner_car:
                startActivity(new Intent(this, Book.class));
                break;
            case R.id.nav_self_book:
                startActivity(new Intent(this, SelfBook.class));
                break;
            case R.id.nav_language:
                showLanguageDialog();
                break;
            case R.id.nav_share:
                showShareDialog();
                break;
            case R.id.nav_support:
                openSupportChat();
                break;
            case R.id.nav_logout:
                confirmLogout();
                break;
            case R.id.nav_profile:
                startActivity(new Intent(this, Profiel_Open.class));
                break;
            case R.id.nav_buisness_car:
                startActivity(new Intent(this, BuisnessCarActivity.class));
                break;
            case R.id.nav_qr_code:
                startActivity(new Intent(this, QrCodeActivity.class));
                break;
            case R.id.nav_payment_modes:
                startActivity(new Intent(this, PaymentOptionActivity.class));
                break;
            case R.id.nav_referral:
                startActivity(new Intent(this, RefferalActivity.class));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, Settings_changePassword_Activity.class));
                break;
            case R.id.nav_permissions:
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            case R.id.nav_configure_website:
                startActivity(new Intent(this, ConfigureWebsiteActivity.class));
                break;
            case R.id.nav_performance_score:
                startActivity(new Intent(this, PerformanceActivity.class));
                break;
            case R.id.nav_reviews:
                startActivity(new Intent(this, ReviewActivity.class));
                break;
            case R.id.nav_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.nav_log:
                startActivity(new Intent(this, AllLogs.class));
                break;
            case R.id.nav_training:
                startActivity(new Intent(this, Training.class));
                break;
            case R.id.nav_privacy_policy:
                startActivity(new Intent(this, WebActivity.class).putExtra("URL", PRIVACY_URL).putExtra("key", "PrivacyPolicy"));
                break;
            case R.id.nav_about:
                startActivity(new Intent(this, WebActivity.class).putExtra("URL", ABOUT_URL).putExtra("key", "PrivacyPolicy"));
                break;
        }
        // Returns true for every id, matched or not, so the tapped item is shown as selected.
        return true;
    }

    /** Lets the vendor pick English or Hindi; the dashboard reopens in the chosen language. */
    public void showLanguageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_choose_language);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        AppCompatRadioButton english = dialog.findViewById(R.id.rb_eng);
        AppCompatRadioButton hindi = dialog.findViewById(R.id.rb_hindi);
        AppCompatButton positive = dialog.findViewById(R.id.positive_button);
        // An unset preference reads as "", which is not Hindi, so English starts checked.
        String selected = getSharedPreferences(DeviceUtils.LANGUAGE_SHARED_PREF, MODE_PRIVATE)
                .getString(DeviceUtils.SELECTED_LANGUAGE_PREF, "");
        boolean isHindi = AppConstants.LNG_HINDI.equalsIgnoreCase(selected);
        english.setChecked(!isHindi);
        hindi.setChecked(isHindi);
        // Each click unchecks the other button, so exactly one of the two stays checked.
        english.setOnClickListener(v -> hindi.setChecked(false));
        hindi.setOnClickListener(v -> english.setChecked(false));
        positive.setOnClickListener(v -> {
            // The choice goes through LocaleHelper, then a fresh Dashboard starts and this one
            // finishes, so every view inflates again under the new language.
            LocaleHelper.setLocale(this, english.isChecked() ? AppConstants.LNG_ENGLISH : AppConstants.LNG_HINDI);
            dialog.dismiss();
            startActivity(new Intent(this, Dashboard.class));
            finish();
        });
        dialog.show();
    }

    private void showShareDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_dashboard_share);
        // The same text, which includes the store link from DeviceUtils, is shown in the dialog
        // and sent as the shared text.
        String message = getString(R.string.dashboard_share_message, DeviceUtils.PLAY_STORE_APP_URL);
        ((TextView) dialog.findViewById(R.id.dashboard_share_text)).setText(message);
        Button share = dialog.findViewById(R.id.dashboard_share_button);
        share.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser lets the vendor pick any app that accepts plain text.
            startActivity(Intent.createChooser(send, getString(R.string.dashboard_share)));
            dialog.dismiss();
        });
        dialog.show();
    }

    private void openSupportChat() {
        SharedPreferences login = getSharedPreferences("VenderID", MODE_PRIVATE);
        // The chat visitor's name, email and number come from the login file and are "" when
        // missing.
        ZohoLiveChat.Chat.setTitle("Chat Support");
        ZohoSalesIQ.Visitor.setName(login.getString("vendor_name", ""));
        ZohoSalesIQ.Visitor.setEmail(login.getString("vendor_email", ""));
        ZohoSalesIQ.Visitor.setContactNumber(login.getString("S_mobile", ""));
        ZohoLiveChat.Chat.open();
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dashboard_logout_question)
                .setPositiveButton(R.string.drawer_logout, (dialog, which) -> logout())
                .setNegativeButton(R.string.dashboard_cancel, null)
                .show();
    }

    /** Forgets the saved login and the vendor's flags, then starts the app again from its launcher. */
    private void logout() {
        // commit, not apply, so each file is cleared before the restart below; VENDOR_NAME, the
        // language choice and the first-time flag are kept.
        for (String name : new String[]{"VenderID", "GetProfile", DeviceUtils.USER_PREF,
                DeviceUtils.EXPIRY_DATE_PREF, "Noti_color"}) {
            getSharedPreferences(name, MODE_PRIVATE).edit().clear().commit();
        }
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot return to a
        // screen of the old login.
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(start);
        finish();
    }

    // ---- subscription and expiry ------------------------------------------------------------

    /**
     * A vendor with a subscription entry has its expiry brought up to date; a vendor without one
     * (a new vendor) goes through the backend's rule for new users. Either way the flags are then
     * read from the profile.
     */
    @Override
    public void onCheckEntryResponse(@NonNull String status) {
        // Any status other than "1" counts as having no subscription entry.
        if (status.equals("1")) {
            presenter.updateExpiryDate(new UpdateExpiryDate(vid));
        } else {
            presenter.refreshBalance(vid);
        }
    }

    @Override
    public void onUpdateExpiryResponse() {
        // After the expiry date is updated, the profile holds the new flags, so they are read now.
        loadProfile();
    }

    @Override
    public void refreshBalance() {
        // Ends the new-vendor path the same way as the expiry path.
        loadProfile();
    }

    /**
     * Keeps the profile's subscription, car and booking-block flags, the referral code and the
     * vendor's name for the other screens.
     */
    private void loadProfile() {
        // The reply listener runs on the main thread, so it can update views directly.
        StringRequest request = new StringRequest(Request.Method.POST, PROFILE_URL, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // A status other than "1" leaves profile, the preferences and the status line as
                // they were.
                if (!reply.getString("status").equals("1")) {
                    return;
                }
                // profile is replaced only here, on success; read-more, the status tap and the
                // share row all read this object.
                profile = reply.getJSONObject("vendor_profile_details");
                SharedPreferences.Editor user = getSharedPreferences(DeviceUtils.USER_PREF, MODE_PRIVATE).edit();
                for (String key : USER_KEYS) {
                    // optString writes "" for a key the reply lacks, overwriting any value stored
                    // earlier.
                    user.putString(key, profile.optString(key));
                }
                // commit writes synchronously, so websiteCreated below already reads the new
                // value.
                user.commit();
                SharedPreferences.Editor expiry = getSharedPreferences(DeviceUtils.EXPIRY_DATE_PREF, MODE_PRIVATE).edit();
                for (String key : EXPIRY_KEYS) {
                    expiry.putString(key, profile.optString(key));
                }
                expiry.commit();
                getSharedPreferences("GetProfile", MODE_PRIVATE).edit()
                        .putString("vendor_referral_code", profile.optString("vendor_referral_code")).commit();
                getSharedPreferences("VENDOR_NAME", MODE_PRIVATE).edit().putString("vendor_name", profile.optString("vendor_name")).commit();
                // Called after the preferences are written, so the status tap reads the new
                // website flag.
                showSubscription();
            } catch (JSONException e) {
                // A missing status or vendor_profile_details throws before anything is stored;
                // optString reads never throw.
                Log.e(TAG, "profile: " + e);
            }
        }, error -> Log.e(TAG, "profile: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as a form field, since StringRequest posts the map from getParams.
                params.put("vendor_id", vid);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * The vendor's card goes to the share row (WhatsApp, Facebook, Telegram). Without a running
     * subscription, a tap on its status shows what the website subscription gives.
     */
    private void showSubscription() {
        // "" when the reply has no expiry date, which then shows in the status text as is.
        String expiryDate = profile.optString("website_expiry_date");
        // Rebuilt on each successful load from the profile's fields, with "" in the seventh place.
        BusinessCardModel card = new BusinessCardModel(profile.optString("vendor_name"), profile.optString("firm_name"),
                profile.optString("mobile_1"), profile.optString("mobile_2"), profile.optString("registered_address"),
                profile.optString("email"), "", profile.optString("website_url"), profile.optString("vendor_logo_image"));
        // Each successful load replaces these listeners, so the share row always sends the newest
        // card.
        findViewById(R.id.whatsapp_tag).setOnClickListener(v -> shareCard(card, "whatsapp"));
        findViewById(R.id.facebook_text).setOnClickListener(v -> shareCard(card, "facebook"));
        findViewById(R.id.telegram_tag).setOnClickListener(v -> shareCard(card, "telegram"));
        // is_paid "1" takes precedence over is_for_new_website, and the tap is removed so a
        // listener set in an earlier unpaid state no longer fires.
        if (profile.optString("is_paid").equals("1")) {
            subscriptionStatus.setText(getString(R.string.dashboard_subscription_active, expiryDate));
            subscriptionStatus.setOnClickListener(null);
            return;
        }
        // When unpaid, is_for_new_website "1" shows the expired text with its date and any other
        // value shows the no-subscription text; both cases get the tap.
        if (profile.optString("is_for_new_website").equals("1")) {
            subscriptionStatus.setText(getString(R.string.dashboard_subscription_expired, expiryDate));
        } else {
            subscriptionStatus.setText(R.string.dashboard_subscription_none);
        }
        subscriptionStatus.setOnClickListener(v -> startActivity(SubscriptionDetailActivity.Companion.intent(
                this, card, websiteCreated(), profile.optString("website_url"))));
    }

    private void shareCard(BusinessCardModel card, String type) {
        // The share type also serves as the fragment tag.
        new PreviewBottomSheet(card, this, type).show(getSupportFragmentManager(), type);
    }

    /**
     * The vendor's completed trips whose customer review has come in and is not yet read (the
     * service keeps those for unread_review "1"); a tap on one shows its review, whose OK marks it read.
     */
    private void showCompletedTrips() {
        // unread_review "1" asks only for trips with an unread review.
        Map<String, String> body = new HashMap<>();
        body.put("vendor_id", vid);
        body.put("unread_review", "1");
        // Built from the map, so the body is {"vendor_id": vid, "unread_review": "1"}.
        JSONObject params = new JSONObject(body);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, COMPLETED_TRIPS_URL, params, response -> {
            // A status other than "1" shows the service's message as a toast and opens no dialog.
            if (!response.optString("status").equals("1")) {
                Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The whole reply goes through Gson; getData is copied into a new list for the dialog.
            CompletedReviewResponse trips = new Gson().fromJson(response.toString(), CompletedReviewResponse.class);
            new ReviewCompletedTripsDialog(this, new ArrayList<>(trips.getData())).showDialog();
        }, error -> Log.e(TAG, "completed trips: " + error));
        requestQueue.add(request);
    }

    private String websiteCreated() {
        // Gives "0" before the first successful profile load and after logout clears the file.
        return getSharedPreferences(DeviceUtils.EXPIRY_DATE_PREF, MODE_PRIVATE).getString(DeviceUtils.WEBSITE_CREATED_FLAG, "0");
    }

    /** The package of the vendor's current subscription, or none. */
    @Override
    public void onUpdateSubscriptionDetails(UpdateSubscriptionResponse item) {
        // A null item removes PACKAGE_ID rather than leaving a package id from an earlier
        // subscription.
        SharedPreferences.Editor user = getSharedPreferences(DeviceUtils.USER_PREF, MODE_PRIVATE).edit();
        if (item != null) {
            user.putString(DeviceUtils.PACKAGE_ID, item.getPackageId());
        } else {
            user.remove(DeviceUtils.PACKAGE_ID);
        }
        user.commit();
    }

    @Override
    public void onInitiateResponse(InitiateSubResponse item, @NonNull String message) {
        // Only the message is shown; the response item is not used here.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelRenewSubscription(@NonNull String status) {
        // Reruns the whole chain from the entry check, so the status line and the stored flags
        // follow the change.
        presenter.checkIfWebsiteSubscribed(new CheckEntryRequest(vid));
    }

    @Override
    public void onAgentDetailsUpdate(@NonNull String status) {
        // Only status "1" marks the vendor as an agent; any other status leaves the login file as
        // it is.
        if (status.equals("1")) {
            getSharedPreferences("VenderID", MODE_PRIVATE).edit().putString("agent", "Yes").commit();
        }
    }

    @Override
    public void onUpdateCampaignData(@NonNull String status) {
        // Only logged; no view or preference changes.
        Log.d(TAG, "campaign: " + status);
    }

    // ---- bookings, friends, features, offers ------------------------------------------------

    /**
     * Counts the new (not yet confirmed, from yesterday on), upcoming and live bookings. New ones
     * turn the header's bell green, as the new-bookings list clears it when there are none.
     */
    @Override
    public void onAllBookingResponse(List<BookingResponse> items) {
        // The counts can overlap, since a new booking can also be counted as upcoming or live.
        int fresh = 0, upcoming = 0, live = 0;
        // Local midnight at the start of the previous day: at 10:00 on any day, the bound is
        // 00:00:00 of the day before, while the milliseconds keep the current value.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        // Epoch seconds, the unit that seconds() reads the booking dates in.
        long now = System.currentTimeMillis() / 1000;
        if (items != null) {
            for (BookingResponse b : items) {
                // is_canceled "0" marks a cancelled booking (as AllBookingAdapter reads it).
                if ("0".equals(b.isCancelled())) {
                    continue;
                }
                // 0 when the date is missing or not a number, which fails both date tests below.
                long from = seconds(b.getFromDate());
                String driver = b.getDriverAllotmentStatus();
                // New means booking status "0", a driver allotment of "" or "3", and a start no
                // earlier than yesterday's midnight; one that started yesterday at 20:00 still
                // counts.
                if ("0".equals(b.getBookingStatus()) && ("".equals(driver) || "3".equals(driver))
                        && from >= yesterday.getTimeInMillis() / 1000) {
                    fresh++;
                }
                // Ride status "1" counts as live whatever its date; "2" is never upcoming; any
                // other status counts as upcoming only while its start is still ahead, so one that
                // started an hour ago counts as neither.
                if ("1".equals(b.getRideStatus())) {
                    live++;
                } else if (!"2".equals(b.getRideStatus()) && from >= now) {
                    upcoming++;
                }
            }
        }
        newBookings.setText(getString(R.string.dashboard_new_bookings, fresh));
        upcomingBookings.setText(getString(R.string.dashboard_upcoming_bookings, upcoming));
        liveBookings.setText(getString(R.string.dashboard_live_bookings, live));
        // While any new booking exists the file holds "green" under "key"; with none, clear
        // removes the key.
        SharedPreferences.Editor color = getSharedPreferences("Noti_color", MODE_PRIVATE).edit();
        if (fresh > 0) {
            color.putString("key", "green");
        } else {
            color.clear();
        }
        color.commit();
    }

    /**
     * A null date throws NullPointerException, a RuntimeException, so it also returns 0, the same
     * as text that is not a number.
     */
    private static long seconds(String epoch) {
        try {
            return Long.parseLong(epoch.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void getAllFriendInvites(List<? extends FriendResponse> mList) {
        // A null or empty list hides the row instead of showing a count of zero.
        if (mList == null || mList.isEmpty()) {
            friendRequests.setVisibility(View.GONE);
        } else {
            friendRequests.setText(getString(R.string.dashboard_friend_requests, mList.size()));
            friendRequests.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFriendRequestResponse(@NonNull String status, @NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFeatureResponse(List<TipsPojo> items) {
        // A null list becomes an empty one, so the adapter never receives null.
        featureAdapter.swapItems(items == null ? new ArrayList<>() : items);
    }

    /** A tapped feature opens the list of all the features with their descriptions. */
    @Override
    public void onItemClick(@NonNull TipsPojo item) {
        ArrayList<KnowMore> list = new ArrayList<>();
        // Every feature in the adapter's order is sent, not only the tapped one.
        for (TipsPojo tip : featureAdapter.getAllItems()) {
            list.add(new KnowMore(tip.getTitle(), tip.getDescription()));
        }
        startActivity(KnowMoreActivity.Companion.intent(this, list));
    }

    /** The offers running for this vendor; a tap lists them. */
    @Override
    public void onNewOffer(@NonNull List<OfferSchemeResponse> offers) {
        TextView offersView = findViewById(R.id.dashboard_offers);
        // An empty list hides the row; the count text is still set in either case.
        offersView.setVisibility(offers.isEmpty() ? View.GONE : View.VISIBLE);
        offersView.setText(getString(R.string.dashboard_offers, offers.size()));
        // Copied when the reply arrives, so a tap sends that copy even if the caller's list
        // changes later.
        ArrayList<OfferSchemeResponse> list = new ArrayList<>(offers);
        offersView.setOnClickListener(v -> startActivity(GetNewOfferActivity.Companion.intent(this, list)));
    }
}
