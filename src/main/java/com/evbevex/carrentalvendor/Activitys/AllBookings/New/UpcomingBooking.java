package com.evbevex.carrentalvendor.Activitys.AllBookings.New;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.MyCars;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.P2P;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking.All;
import com.evbevex.carrentalvendor.R;

/**
 * Upcoming bookings (bktype "3"): confirmed and new bookings from yesterday on. The All tab has
 * the cancelled box (trip type "upcoming") and the car allocation and float actions.
 */
public class UpcomingBooking extends BookingTabsActivity {
    @Override
    protected String title() {
        return getString(R.string.upcoming_bookings_tag);
    }

    @Override
    protected void addTabs() {
        addTab(getString(R.string.all), () -> new All(this, "3", "1", "", "upcoming"));
        addTab(getString(R.string.my_cars_tab), () -> new MyCars(this, "3", "1"));
        addTab(getString(R.string.p2p_tab), () -> new P2P(this, "3", "1"));
    }
}
