/*
 * Shows the notification detail layout, passes this activity and the title "Notification" to
 * Notification_Click.go, and turns on the Up arrow. A connectivity check at creation shows a retry
 * dialog when offline. Up starts NotificationActivity and finishes this screen.
 */
package com.evbevex.carrentalvendor.Activitys.Notifiuvation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class NotificationViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);

        new Notification_Click().go(this, "Notification","no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //backbutton


        //Connection detector code
        Connection cd = new Connection();
        // The check runs once per onCreate, and when the device is online nothing further happens.
        Boolean isInternetPresent = cd.isConnectingToInternet(getApplicationContext());
        //if not connected with network or Wi-Fi
        if (isInternetPresent) {
            //nothing
        } else {
            //Internet Connection Alert Dialog method called
            alertInternetConnection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up starts a new NotificationActivity instead of returning to an existing one, so
            // that screen fetches its list again.
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context context) {

        // Wrapping the base context lets ViewPump's interceptors act on the views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * The retry button finishes this activity and restarts it from getIntent(), which keeps the
     * same extras and runs onCreate and this check again.
     */
    void alertInternetConnection(){
        final Dialog dialog_internet = new Dialog(this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);
        Button btntry_again = (Button) dialog_internet.findViewById(R.id.btn);
        btntry_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }
}
