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
 * Edit step 3: the police verification's valid-till date. It starts from "policedate" (stored by
 * the driver list) and is kept as "datever" in the "Driver" preferences, where EditDriver4 reads it.
 */
public class EditDiver3 extends BaseActivity implements MASTERURL {
    EditText pvcDate;
    Button next;
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diver3);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(EditDiver3.this, "Edit Driver Step 3", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pvcDate = findViewById(R.id.pvcdate);
        next = findViewById(R.id.next2id);

        SharedPreferences shvd = getSharedPreferences("Driver", MODE_PRIVATE);
        pvcDate.setText(shvd.getString("policedate", ""));

        pvcDate.setOnClickListener(v -> new DatePickerDialog(EditDiver3.this, (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            pvcDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        next.setOnClickListener(v -> {
            shvd.edit().putString("datever", pvcDate.getText().toString()).commit();
            INTENT(EditDriver4.class);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        INTENT(EditDriver2.class);
    }

    void INTENT(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            INTENT(EditDriver2.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
