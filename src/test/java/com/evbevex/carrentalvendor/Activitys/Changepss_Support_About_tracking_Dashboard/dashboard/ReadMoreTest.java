/*
 * Checks three Dashboard entry points against a newly registered vendor. The first feature opens
 * KnowMoreActivity, which lists backend tips. Read more loads a web page whose subscribe button
 * starts WebsiteSubscriptionActivity. The subscription status opens SubscriptionDetailActivity,
 * which has a sample digital card showing the vendor's own name and mobile. All three are reached
 * from one Dashboard instance, and each is followed in turn as the activity it starts.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.KnowMoreActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.SubscriptionDetailActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The features, the business-cloud page and the subscription benefits, from the Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ReadMoreTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(false);

    @Test
    public void benefitScreensShowWhatTheBackendHolds() throws Exception {
        VendorSession vendor = new VendorSession("Pooja Nair");
        vendor.saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());

        RecyclerView features = dashboard.findViewById(R.id.dashboard_features);
        // Only the first feature row is checked, and it must open KnowMoreActivity.
        features.getChildAt(0).performClick();
        Activity knowMore = driver.follow(1, 2000);
        assertEquals(KnowMoreActivity.class, knowMore.getClass());
        List<String> texts = AppDriver.texts(knowMore.findViewById(R.id.know_more_recycler_view));
        assertTrue(texts.toString(), texts.contains("Complete your profile") && texts.contains("Share quotations quickly"));
        // A tip the backend holds but that should not be listed must be absent.
        assertFalse(texts.toString(), texts.contains("Old tip"));

        dashboard.findViewById(R.id.dashboard_read_more).performClick();
        Activity readMore = driver.follow(1, 2000);
        assertEquals("https://www.vendorcloud.example/car-owner-business-cloud",
                shadowOf((WebView) readMore.findViewById(R.id.web_view)).getLastLoadedUrl());
        readMore.findViewById(R.id.subscribe_button).performClick();
        // The subscription intent is only inspected, not opened, so its target class and extras
        // are what is checked.
        Intent subscribe = driver.awaitStarted(1000);
        assertEquals(WebsiteSubscriptionActivity.class.getName(), subscribe.getComponent().getClassName());
        // A fresh vendor has no website, so the flag passed on is "0".
        assertEquals("0", subscribe.getStringExtra("is_website_created"));

        dashboard.findViewById(R.id.dashboard_subscription_status).performClick();
        Activity details = driver.follow(1, 2000);
        assertEquals(SubscriptionDetailActivity.class, details.getClass());
        details.findViewById(R.id.view_digital_card_sample).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        List<String> cardTexts = AppDriver.texts(card.getWindow().getDecorView());
        // The card's texts must include the vendor's registered name and mobile.
        assertTrue(cardTexts.toString(), cardTexts.contains("Pooja Nair") && cardTexts.contains(vendor.mobile));
        Button video = details.findViewById(R.id.video_button);
        video.performClick();
        // After the click, the button's label reads the play_video_tag string.
        assertEquals(details.getString(R.string.play_video_tag), video.getText().toString());
    }
}
