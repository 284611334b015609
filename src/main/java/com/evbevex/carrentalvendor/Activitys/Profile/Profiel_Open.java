/*
 * Shows the vendor's profile menu, where five buttons each open an account or profile screen and
 * close this one, and back returns to the dashboard. On creation it logs a "Vendor_Profile"
 * tracking event labelled with the vendor id, vendor name and firm name read from the "GetProfile"
 * preferences. The profile-details button opens its screen directly. The bank, service tax, cheque
 * and invoice buttons first check connectivity; when offline they show a "No Internet Connection"
 * toast and stay on this screen.
 */
package com.evbevex.carrentalvendor.Activitys.Profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Accounts.Bank;
import com.evbevex.carrentalvendor.Activitys.Accounts.Cheque;
import com.evbevex.carrentalvendor.Activitys.Accounts.InvoiceLogo;
import com.evbevex.carrentalvendor.Activitys.Accounts.ServiceTaxNumber;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.ProfileDetailsActivity;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.DeviceUtils;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class Profiel_Open extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiel__first);

        final Button profile = findViewById(R.id.view_profile);
        final Button servicetax = findViewById(R.id.servicetax);
        final Button bank = findViewById(R.id.bank);
        final Button cheque = findViewById(R.id.cheque);
        final Button invoice = findViewById(R.id.invoice);

        SharedPreferences sharedPreferences = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        // Missing preference values default to empty strings, so the label always keeps its two
        // underscores; for example, VID "12" with no stored names gives "12__".
        GoogleTracking.tracking(Profiel_Open.this, "Vendor_Profile", sharedPreferences.getString("VID", "") + "_" + sharedPreferences.getString("vendor_name", "") + "_" + sharedPreferences.getString("firm_name", ""));

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens profile details through the companion factory in PROFILE_DETAILS mode and
                // finishes this screen; unlike the other buttons, this one does no connectivity
                // check first.
                Intent intent = ProfileDetailsActivity.Companion.intent(getApplicationContext(), DeviceUtils.PROFILE_DETAILS);
                startActivity(intent);
                finish();
            }
        });


        servicetax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                INTENTS(ServiceTaxNumber.class);

            }
        });


        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same online check as INTENTS, written out here so the Bank screen
                // can receive a "backPage" extra naming this screen.
                Connection connection = new Connection();
                if (connection.isConnectingToInternet(getApplicationContext())) {
                    Intent intent = new Intent(Profiel_Open.this, Bank.class);
                    intent.putExtra("backPage", "Profiel_Open");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                INTENTS(Cheque.class);
            }
        });


        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                INTENTS(InvoiceLogo.class);
            }
        });
    }

    /**
     * Shared navigation for the connectivity-gated buttons: when online it starts the given
     * activity class and finishes this one, otherwise it stays here and shows a long toast.
     */
    void INTENTS(Class s) {
        Connection connection = new Connection();
        if (connection.isConnectingToInternet(getApplicationContext())) {

            startActivity(new Intent(Profiel_Open.this, s));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started explicitly and this screen
        // finished, so back from the profile menu leads to the dashboard.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }
}
