/*
 * Shows the vendor's floated bookings. On creation it shows a blocking spinner, reads the vendor
 * id from private preferences and asks FloatedPresenter to load the list. The presenter later
 * calls back into getFloatedBookings on this activity through the FloatedView interface. That
 * callback dismisses the spinner and then either fills the recycler with an adapter, whose row
 * taps open FloatedOfferActivity for the tapped booking id, or reveals the empty-state text. Both
 * the back button and the system back key start Dashboard and finish this screen.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.adapter.FloatBookingAdapter;
import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatoffer.FloatedOfferActivity;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

public class FloatedBookingsActivity extends BaseActivity implements FloatedView {
    private RecyclerView floatRecyclerView;
    private TextView noBookings;
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floated_bookings);
        bindViews();
        getSupportActionBar().hide();

        // Not cancellable, so the user cannot dismiss it. The presenter calls the view on every
        // outcome, so the callback below always closes it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        FloatedPresenter floatedPresenter = new FloatedPresenter(this, this);
        SharedPreferences sharedPreferences = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // If no id was ever stored, the empty default is still sent as vendor_id.
        String vendorId = sharedPreferences.getString("vid", "");
        hud.show();
        floatedPresenter.getFloatedBookings(vendorId);
    }

    private void bindViews() {
        floatRecyclerView = findViewById(R.id.float_recycler_view);
        floatRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        noBookings = findViewById(R.id.no_bookings);

        AppCompatImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(view -> {
            startActivity(new Intent(FloatedBookingsActivity.this, Dashboard.class));
            finish();
        });
    }

    @Override
    public void getFloatedBookings(List<ShowQuotationClass> showQuotationModalClassList) {
        // Null means the server status was not "1", the response could not be parsed or the
        // request failed. An empty list means status "1" with no records. Both cases show the
        // empty-state text.
        hud.dismiss();
        if (showQuotationModalClassList != null) {
            if (showQuotationModalClassList.size() > 0) {
                FloatBookingAdapter flotBookingAdapter = new FloatBookingAdapter(showQuotationModalClassList, new OnClickListener() {
                    @Override
                    public void onClick(String bookingId) {
                        Intent startIntent = FloatedOfferActivity.getStartIntent(getApplicationContext(), bookingId);
                        startActivity(startIntent);
                    }
                });
                floatRecyclerView.setAdapter(flotBookingAdapter);
            } else {
                noBookings.setVisibility(View.VISIBLE);
            }
        } else {
            noBookings.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(FloatedBookingsActivity.this, Dashboard.class));
        finish();
    }
}
