package com.evbevex.carrentalvendor.Activitys.AllBookings.New;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.MyCars;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.P2P;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking.All;
import com.evbevex.carrentalvendor.R;

/**
 * Live bookings (bktype "1", trips under way). The All and My Cars tabs run in live-trip mode
 * (type "live"): their rows end the trip and share the tracking link.
 */
public class ActiveBookings extends BookingTabsActivity {
    @Override
    protected String title() {
        return getString(R.string.live_bookings_tag);
    }

    @Override
    protected void addTabs() {
        addTab(getString(R.string.all), () -> new All(this, "1", "0", "live", "live"));
        addTab(getString(R.string.my_cars_tab), () -> new MyCars(this, "1", "0", "live"));
        addTab(getString(R.string.p2p_tab), () -> new P2P(this, "1", "0"));
    }
}
