package com.evbevex.carrentalvendor.Activitys.AllBookings.New;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.MyCars;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.P2P;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking.All;
import com.evbevex.carrentalvendor.R;

/**
 * New bookings (bktype "2": not yet started, driver still to be selected), where the new-booking
 * notification and the driver screen's back lead. The Pending ("5") and Failed ("6") tabs list the
 * bookings still waiting for acceptance and those whose payment failed.
 */
public class NewBooking extends BookingTabsActivity {
    @Override
    protected String title() {
        return getString(R.string.new_bookings_tag);
    }

    @Override
    protected void addTabs() {
        addTab(getString(R.string.all), () -> new All(this, "2", "1", "", "upcoming"));
        addTab(getString(R.string.my_cars_tab), () -> new MyCars(this, "2", "1"));
        addTab(getString(R.string.p2p_tab), () -> new P2P(this, "2", "1"));
        addTab(getString(R.string.pending_tag), () -> new All(this, "5", "1"));
        addTab(getString(R.string.payment_failed_tag), () -> new All(this, "6", "1"));
    }
}
