package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Edit step 2: the licence's valid-till date. It starts from "licedate" (stored by the driver
 * list) and is kept as "licencedate" in the "Driver" preferences, where EditDriver4 reads it.
 */
public class EditDriver2 extends BaseActivity implements MASTERURL {
    EditText licenseDate;
    Button next;
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_driver2);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(EditDriver2.this, "Edit Driver Step 2", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        licenseDate = findViewById(R.id.dldate);
        next = findViewById(R.id.next2id);

        SharedPreferences shvd = getSharedPreferences("Driver", MODE_PRIVATE);
        licenseDate.setText(shvd.getString("licedate", ""));

        licenseDate.setOnClickListener(v -> new DatePickerDialog(EditDriver2.this, (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            licenseDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        next.setOnClickListener(v -> {
            shvd.edit().putString("licencedate", licenseDate.getText().toString()).commit();
            INTENT(EditDiver3.class);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        INTENT(EditDriver.class);
    }

    void INTENT(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            INTENT(EditDriver.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
