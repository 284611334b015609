/*
 * Shows a car pricing screen with two drop-down spinners filled from fixed string lists: minimum
 * kilometres per day and route packages. In each list the first entry is a prompt, so real options
 * start at position 1. No selection listener or button action is set here. Up navigation returns
 * to AllCarsActivity, and the base context is wrapped by ViewPump.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class AddCarPricing extends BaseActivity {
    /**
     * spMinkmperday is bound to the view with id noofpassengers and spSelectPackges to
     * multipackgesid.
     */
    Spinner spMinkmperday, spSelectPackges;
    ArrayList<String> alistkmsdriven;
    ArrayAdapter<String> adpmake;
    ArrayList<String> alistSelectPackages;
    ArrayAdapter<String> adpSelctpckg;

    Button btnnext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_pricing);
        btnnext = (Button) findViewById(R.id.brouseid);
        spMinkmperday = (Spinner) findViewById(R.id.noofpassengers);
        spSelectPackges = (Spinner) findViewById(R.id.multipackgesid);

        new Notification_Click().go(this, "Add A New Car", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alistkmsdriven = new ArrayList<String>();
        // Position 0 is a prompt, so real choices start at index 1; for example, index 1 is
        // "150km" and index 8 is "500km", in 50 km steps.
        alistkmsdriven.add("Minimum KM/Day");
        alistkmsdriven.add("150km");
        alistkmsdriven.add("200km");
        alistkmsdriven.add("250km");
        alistkmsdriven.add("300km");
        alistkmsdriven.add("350km");
        alistkmsdriven.add("400km");
        alistkmsdriven.add("450km");
        alistkmsdriven.add("500km");
        adpmake = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, alistkmsdriven);
        spMinkmperday.setAdapter(adpmake);

        alistSelectPackages = new ArrayList<String>();
        // Same layout as the kilometre list: a prompt at position 0, then three package labels.
        alistSelectPackages.add("Select Routes(mult. packages ctrl+sel)");
        alistSelectPackages.add("4 hrs or 40KMS");
        alistSelectPackages.add("8 hrs or 80KMS");
        alistSelectPackages.add("2 hrs or 30KMS");
        adpSelctpckg = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, alistSelectPackages);
        spSelectPackges.setAdapter(adpSelctpckg);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if ((item.getItemId()) == android.R.id.home) {
            // Up returns to AllCarsActivity and closes this screen.
            startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Lets ViewPump intercept view inflation for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
