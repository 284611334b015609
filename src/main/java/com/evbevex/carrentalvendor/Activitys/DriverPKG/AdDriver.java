package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Adds a driver: personal details and two references, the same fields EditDriver and EditDriver4
 * edit. The new driver then goes on to AdDriver2 for the photos.
 */
public class AdDriver extends DriverStep {
    EditText etdrivrdob, name, address, mobile, language, qualification, name1, add1, mob1, name2, add2, mob2;
    Button next;
    String mobile_v = "[0-9]{10,14}";
    String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_driver);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(AdDriver.this, "Add Driver", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        next = findViewById(R.id.nextid2);
        etdrivrdob = findViewById(R.id.dobdriverid);
        name = findViewById(R.id.etdnam);
        address = findViewById(R.id.editText13);
        mobile = findViewById(R.id.editText10);
        language = findViewById(R.id.language);
        qualification = findViewById(R.id.qualification);
        name1 = findViewById(R.id.name1);
        add1 = findViewById(R.id.add1);
        mob1 = findViewById(R.id.mob1);
        name2 = findViewById(R.id.name2);
        add2 = findViewById(R.id.add2);
        mob2 = findViewById(R.id.mob2);

        SharedPreferences shvendorid = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = shvendorid.getString("vid", "");

        etdrivrdob.setOnClickListener(v -> new DatePickerDialog(AdDriver.this, (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            updateLabel();
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        next.setOnClickListener(v -> {
            // Each number must be 10 to 14 digits; the first one that fails shows the error.
            if (!Pattern.matches(mobile_v, mobile.getText().toString())) {
                mobile.setError("Enter Valid Mobile Number");
            } else if (!Pattern.matches(mobile_v, mob1.getText().toString())) {
                mob1.setError("Enter Valid Mobile Number");
            } else if (!Pattern.matches(mobile_v, mob2.getText().toString())) {
                mob2.setError("Enter Valid Mobile Number");
            } else {
                addDriver();
            }
        });
    }

    /** The driver must be over 18 by whole years of 365 days, as in EditDriver. */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            long diff = sdf.parse(sdf.format(Calendar.getInstance().getTime())).getTime()
                    - sdf.parse(sdf.format(myCalendar.getTime())).getTime();
            int y = (int) (diff / (24 * 1000 * 60 * 60)) / 365;
            if (y <= 18) {
                Toast.makeText(this, "Please Select Valid Date", Toast.LENGTH_LONG).show();
            } else {
                etdrivrdob.setText(sdf.format(myCalendar.getTime()));
            }
        } catch (Exception e) {
        }
    }

    void addDriver() {
        JSONObject params = new JSONObject();
        try {
            params.put("vendor_id", vid);
            params.put("Name", name.getText().toString());
            params.put("Address", address.getText().toString());
            params.put("driver_dob", etdrivrdob.getText().toString());
            params.put("mobile", mobile.getText().toString());
            params.put("Languages_Known", language.getText().toString());
            params.put("qualification", qualification.getText().toString());
            params.put("ref_Name1", name1.getText().toString());
            params.put("ref_Address1", add1.getText().toString());
            params.put("ref_Mobile_Number1", mob1.getText().toString());
            params.put("ref_Name2", name2.getText().toString());
            params.put("ref_Address2", add2.getText().toString());
            params.put("ref_Mobile_Number2", mob2.getText().toString());
        } catch (Exception e) {
        }
        // The new driver goes on to the photo step, then to police verification.
        send(() -> DriverHttp.post("add_driver_ws", params), reply -> next(AdDriver2.class, reply));
    }
}
