package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments.ActiveBookingFragment;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.ShowAllQuotation;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 76: a shared quotation is listed under the active quotations and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class QuotationsTest {
    @Test
    public void activeQuotationIsListedAndDeleted() throws Exception {
        AppDriver driver = new AppDriver(false);
        VendorSession vendor = new VendorSession("Ravi Kulkarni");
        vendor.saveLogin();
        long from = System.currentTimeMillis() / 1000 + 2 * 86400;
        String id = VendorSession.json(AppDriver.post("/wsnew/share_quote_for_outstation_self_ws_new", Map.of(
                "booker_id", vendor.vid, "mobile_no", "9876500000", "booker_name", "Asha Rao", "Car_type_id", "3",
                "From_date", String.valueOf(from), "To_date", String.valueOf(from + 86400), "from_city", "Pune",
                "to_city", "Nashik", "iternary", "Pune|Nashik|Pune", "Total_payment", "7000"))).getString("booking_id");

        Dashboard dashboard = VendorSession.open(driver, VendorSession.dashboardIntent());
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_view_quotation));
        Activity list = driver.follow(1, 3000);
        assertEquals(ShowAllQuotation.class, list.getClass());
        AppDriver.idle(3000);
        View screen = null;
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof ActiveBookingFragment) screen = f.getView();
        }
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("BK" + id));

        screen.findViewById(R.id.id_delete_option).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        AppDriver.idle(3000);
        String left = AppDriver.post("/wsnew/show_quotations", Map.of("vendor_id", vendor.vid, "start", "0"));
        assertEquals(left, "0", VendorSession.json(left).getString("status"));
    }
}
