package com.evbevex.carrentalvendor.Activitys.AllBookings.New;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.MyCars;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.P2P;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking.All;
import com.evbevex.carrentalvendor.R;

/**
 * Completed bookings (bktype "4"), with the invoice and the billing summary of each row.
 */
public class CompletedBooking extends BookingTabsActivity {
    @Override
    protected String title() {
        return getString(R.string.completed_bookings_tag);
    }

    @Override
    protected void addTabs() {
        addTab(getString(R.string.all), () -> new All(this, "4", "0"));
        addTab(getString(R.string.my_cars_tab), () -> new MyCars(this, "4", "0"));
        addTab(getString(R.string.p2p_tab), () -> new P2P(this, "4", "0"));
    }
}
