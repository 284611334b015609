package com.evbevex.carrentalvendor.Activitys.AllBookings.New;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Host of one booking list: a tab per list fragment (All, MyCars, P2P with the list's bktype),
 * shown one at a time in id_frame_container. The first tab opens at start. Back and up go to
 * Dashboard, as the list fragments finish their host when they open another screen.
 */
public abstract class BookingTabsActivity extends BaseActivity {
    private final List<Supplier<Fragment>> tabs = new ArrayList<>();
    private TabLayout tabLayout;

    /** The header title of this list. */
    protected abstract String title();

    /** Adds this list's tabs through addTab, in order. */
    protected abstract void addTabs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_tabs);
        new Notification_Click().go(this, title(), "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout = findViewById(R.id.booking_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a fresh fragment, which loads its list again.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.id_frame_container, tabs.get(tab.getPosition()).get())
                        .commitAllowingStateLoss();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Adding the first tab selects it, which shows its fragment.
        addTabs();
    }

    protected void addTab(String name, Supplier<Fragment> fragment) {
        tabs.add(fragment);
        tabLayout.addTab(tabLayout.newTab().setText(name));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
