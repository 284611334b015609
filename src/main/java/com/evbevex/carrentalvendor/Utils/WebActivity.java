/*
 * Shows a web page whose URL arrives in the "URL" intent extra, keeping all link navigation inside
 * an embedded WebView with JavaScript and pinch zoom enabled. When the user leaves, by the home
 * item or by back once the web history is used up, the "key" extra picks which app screen to open
 * before this activity finishes. onOptionsItemSelected and onBackPressed hold the same
 * key-to-screen table, so a new or changed key must be edited in both. Callers must pass a
 * non-null key, because both methods call key.equals on it.
 */
package com.evbevex.carrentalvendor.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.CompletedBooking;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.Before_PaymentScreen_Self;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.BookDetailsActivitySelf;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.BookDetailsActivityV2V;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList_sqlLite_DB;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.First.LoginActivity;
import com.evbevex.carrentalvendor.Activitys.First.signup.Signup;
import com.evbevex.carrentalvendor.Activitys.Notifiuvation.NotificationActivity;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class WebActivity extends BaseActivity {
    /**
     * url and key are read once from the launching intent in onCreate; key decides the screen
     * opened on exit.
     */
    WebView mWebView;
    String url, key;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        actionBar = getSupportActionBar();
        actionBar.hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        mWebView = findViewById(R.id.webView2);
        Intent intent = getIntent();
        // A missing "URL" extra leaves url null, which is then passed straight to loadUrl.
        url = intent.getStringExtra("URL");
        key = intent.getStringExtra("key");

        // Handling the URL here and returning true keeps every followed link inside this WebView
        // instead of handing it to a browser, so pages build up the history that onBackPressed
        // walks back through.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // This override and onLoadResource only call super, so they behave like the default
            // client.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        mWebView.loadUrl(url);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is turned on so scripted pages work.
        webSettings.setJavaScriptEnabled(true);

        // Together with the wide viewport, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Pinch zoom is allowed, but the on-screen zoom buttons are hidden.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        // scrollbars drawn over the content and always visible
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Matching is exact and case-sensitive. "noti", "bkg" and "PrivacyPolicy" all open
                // Dashboard, and "Booking_Dtl" and "Booking_Details" both open Booking_Details.
                // Each target starts with an empty intent carrying no extras. This activity always
                // finishes, so it never stays on the back stack.
                if (key.equals("v2v")) {
                    Intent searchlist = new Intent(WebActivity.this, SearchList.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("self")) {
                    Intent searchlist = new Intent(WebActivity.this, SearchList2.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("v2v2")) {
                    Intent searchlist = new Intent(WebActivity.this, Before_PaymentScreen.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("self2")) {


                    Intent searchlist = new Intent(WebActivity.this, Before_PaymentScreen_Self.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("self3")) {
                    Intent searchlist = new Intent(WebActivity.this, BookDetailsActivitySelf.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("v2v3")) {
                    Intent searchlist = new Intent(WebActivity.this, BookDetailsActivityV2V.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("noti")) {
                    Intent searchlist = new Intent(WebActivity.this, Dashboard.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("notification")) {
                    Intent searchlist = new Intent(WebActivity.this, NotificationActivity.class);
                    startActivity(searchlist);
                    this.finish();
                } else if (key.equals("Booking_Dtl")) {
                    Intent bDTL = new Intent(WebActivity.this, Booking_Details.class);
                    startActivity(bDTL);
                    this.finish();
                } else if (key.equals("signup")) {
                    Intent signup = new Intent(WebActivity.this, Signup.class);
                    startActivity(signup);
                    this.finish();
                } else if (key.equals("login")) {
                    Intent signup = new Intent(WebActivity.this, LoginActivity.class);
                    startActivity(signup);
                    this.finish();
                } else if (key.equals("Booking_Details")) {
                    Intent bDTL = new Intent(WebActivity.this, Booking_Details.class);
                    startActivity(bDTL);
                    this.finish();
                } else if (key.equals("bkg")) {
                    Intent bkg = new Intent(WebActivity.this, Dashboard.class);
                    startActivity(bkg);
                    this.finish();
                } else if (key.equals("v2v_search")) {
                    Intent v2v_search = new Intent(WebActivity.this, SearchList_sqlLite_DB.class);
                    startActivity(v2v_search);
                    this.finish();
                } else if (key.equals("CompletedBooking")) {
                    Intent completedBooking = new Intent(WebActivity.this, CompletedBooking.class);
                    startActivity(completedBooking);
                    this.finish();
                }  else if (key.equals("PrivacyPolicy")) {
                    Intent privacy = new Intent(WebActivity.this, Dashboard.class);
                    startActivity(privacy);
                    this.finish();
                } else {
                    this.finish();
                }

                // The home item is fully handled here, so the superclass does not see it.
                return true;
        }

        // Menu items other than home get the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back first steps through the web history, and the key takes effect only on the first
        // loaded page. For example, after following two links it takes three presses to leave.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // Same table as onOptionsItemSelected: "v2v" opens SearchList, "self" opens
            // SearchList2, and so on down to "PrivacyPolicy", which opens Dashboard.
            if (key.equals("v2v")) {
                Intent searchlist = new Intent(WebActivity.this, SearchList.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("self")) {
                Intent searchlist = new Intent(WebActivity.this, SearchList2.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("v2v2")) {
                Intent searchlist = new Intent(WebActivity.this, Before_PaymentScreen.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("self2")) {


                Intent searchlist = new Intent(WebActivity.this, Before_PaymentScreen_Self.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("self3")) {
                Intent searchlist = new Intent(WebActivity.this, BookDetailsActivitySelf.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("v2v3")) {
                Intent searchlist = new Intent(WebActivity.this, BookDetailsActivityV2V.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("noti")) {
                Intent searchlist = new Intent(WebActivity.this, Dashboard.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("notification")) {
                Intent searchlist = new Intent(WebActivity.this, NotificationActivity.class);
                startActivity(searchlist);
                this.finish();
            } else if (key.equals("Booking_Dtl")) {
                Intent bDTL = new Intent(WebActivity.this, Booking_Details.class);
                startActivity(bDTL);
                this.finish();
            } else if (key.equals("signup")) {
                Intent signup = new Intent(WebActivity.this, Signup.class);
                startActivity(signup);
                this.finish();
            } else if (key.equals("login")) {
                Intent signup = new Intent(WebActivity.this, LoginActivity.class);
                startActivity(signup);
                this.finish();
            } else if (key.equals("Booking_Details")) {
                Intent bDTL = new Intent(WebActivity.this, Booking_Details.class);
                startActivity(bDTL);
                this.finish();
            } else if (key.equals("bkg")) {
                Intent bkg = new Intent(WebActivity.this, Dashboard.class);
                startActivity(bkg);
                this.finish();
            } else if (key.equals("v2v_search")) {
                Intent v2v_search = new Intent(WebActivity.this, SearchList_sqlLite_DB.class);
                startActivity(v2v_search);
                this.finish();
            } else if (key.equals("CompletedBooking")) {
                Intent completedBooking = new Intent(WebActivity.this, CompletedBooking.class);
                startActivity(completedBooking);
                this.finish();
            } else if (key.equals("PrivacyPolicy")) {
                Intent privacy = new Intent(WebActivity.this, Dashboard.class);
                startActivity(privacy);
                this.finish();
            } else {
                this.finish();
            }
        }
    }
}
