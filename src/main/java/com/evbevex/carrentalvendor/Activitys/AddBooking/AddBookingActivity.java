package com.evbevex.carrentalvendor.Activitys.AddBooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities.OneWayFragment;
import com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities.PackageFragment;
import com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities.RoundTripFragment;
import com.evbevex.carrentalvendor.Activitys.AddBooking.withincities.CityTourFragment;
import com.evbevex.carrentalvendor.Activitys.AddBooking.withincities.airport.AirportFragment;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

/**
 * Add booking: a quotation for the vendor's own customer. Across cities it offers round trip, one
 * way and package; within a city, city tour and airport. Each tab's form leads to
 * CalculateQuotationActivity, where the quotation is priced, shared or booked.
 */
public class AddBookingActivity extends BaseActivity implements View.OnClickListener {

    private final int[] tabIds = {R.id.tab_round_trip, R.id.tab_one_way, R.id.tab_package, R.id.tab_city_tour, R.id.tab_airport};
    private final Fragment[] tabs = {new RoundTripFragment(), new OneWayFragment(), new PackageFragment(), new CityTourFragment(), new AirportFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_booking);
        setTitle(R.string.add_booking_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        onClick(findViewById(R.id.tab_round_trip));
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            TextView label = findViewById(tabIds[i]);
            boolean selected = view.getId() == tabIds[i];
            label.setTextColor(getResources().getColor(selected ? R.color.appgreen : R.color.black));
            if (selected) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.add_booking_container, tabs[i]).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }
}
