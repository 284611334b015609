package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Adds a driver: personal details and two references, the same fields EditDriver and EditDriver4
 * edit. The new driver then goes on to AdDriver2 for the photos.
 */
public class AdDriver extends BaseActivity implements MASTERURL {
    EditText etdrivrdob, name, address, mobile, language, qualification, name1, add1, mob1, name2, add2, mob2;
    Button next;
    String mobile_v = "[0-9]{10,14}";
    String vid;
    final Calendar myCalendar = Calendar.getInstance();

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
                new AddDriverTask().execute();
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

    class AddDriverTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        JSONObject params = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(AdDriver.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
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
        }

        @Override
        protected String doInBackground(String... strings) {
            return DriverHttp.post("add_driver_ws", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hud.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                Toast.makeText(AdDriver.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                if (jobj.getString("status").equals("1")) {
                    // The new driver goes on to the photo step, then to police verification.
                    Intent intent = new Intent(AdDriver.this, AdDriver2.class);
                    intent.putExtra("data", DriverHttp.bean(jobj.getJSONObject("data")));
                    intent.putExtra("add", "1");
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        INTENT(Driver.class);
    }

    void INTENT(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            INTENT(Driver.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
