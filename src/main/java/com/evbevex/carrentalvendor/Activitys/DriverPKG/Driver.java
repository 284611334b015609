package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.DriverFragment.MyDrivers;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The driver list screen ("All Driver"). It hosts the MyDrivers fragment, which loads the list and
 * opens the driver screens; the header button and the menu open AdDriver.
 */
public class Driver extends BaseActivity implements MASTERURL {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydrivers);

        // "All Driver" is the page name for which the header shows its add-driver button.
        Notification_Click notification_click = new Notification_Click();
        notification_click.go(Driver.this, "All Driver", "no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.driver_container, new MyDrivers())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menuaddcar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_new_driver) {
            INTENT(AdDriver.class);
        }
        // Up goes to the Dashboard, as back does: the driver screens finish this one when they
        // open, so nothing else lies below it.
        if (item.getItemId() == android.R.id.home) {
            INTENT(Dashboard.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        INTENT(Dashboard.class);
    }

    void INTENT(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
