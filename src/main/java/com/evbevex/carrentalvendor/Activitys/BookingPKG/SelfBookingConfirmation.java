/*
 * Shows a self-booking confirmation screen whose button opens a dialog. Pressing that dialog's
 * closebook button opens the dashboard and finishes this activity. attachBaseContext wraps the
 * base context with ViewPump so the library can intercept view inflation for this screen.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SelfBookingConfirmation extends BaseActivity {

    Button confirmbook;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_booking_confirmation);

        confirmbook = findViewById(R.id.confirmbook);
        ctx = this;

        confirmbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog();
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The dialog is cancelable, so dismissing it with back just closes it without navigating. Only
     * the closebook button leads to the dashboard.
     */
    void AlertDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.otherlayout3);
        dialog.setCancelable(true);

        Button close = dialog.findViewById(R.id.closebook);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SelfBookingConfirmation.this, Dashboard.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen, so pressing back from the
                // dashboard does not return here.
                finish();
            }
        });
        dialog.show();
    }
}
