/*
 * Checks that the Dashboard's offers tile opens GetNewOfferActivity and that its list shows only
 * the offers the backend runs for a freshly registered vendor.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evbevex.carrentalvendor.Activitys.GetNewOfferActivity;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The offers the backend runs for this vendor, from the Dashboard to the offers list. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    @Test
    public void offersListShowsTheVendorsRunningOffers() throws Exception {
        // Each test builds its own driver and vendor, so no state carries over between tests.
        AppDriver driver = new AppDriver(false);
        // The Dashboard reads its vendor from the saved login, so the login has to be written
        // before the Dashboard opens.
        new VendorSession("Lata Mehta").saveLogin();
        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        dashboard.findViewById(R.id.dashboard_offers).performClick();
        // The activity the click started is taken as the offers screen, and the next line checks
        // its class.
        Activity offers = driver.follow(1, 2000);
        assertEquals(GetNewOfferActivity.class, offers.getClass());
        List<String> texts = AppDriver.texts(offers.findViewById(R.id.offers_recycler_view));
        // The joined texts serve as the failure message, so a failing run shows what the list
        // actually held.
        assertTrue(texts.toString(), texts.contains("Refer a partner") && texts.contains("Website at a lower price"));
        // These two titles must stay hidden even though the backend holds them, which is why an
        // assertFalse is needed.
        assertFalse(texts.toString(), texts.contains("Agent bonus") || texts.contains("Expired festival offer"));
    }
}
