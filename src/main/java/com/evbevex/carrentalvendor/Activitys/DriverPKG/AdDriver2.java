package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The driver's photo and driving licence (photo and valid-till date) for the driver passed as
 * extra "data". Opened from the driver list, it returns there; after AdDriver (extra add="1") it
 * goes on to AdDiver3 for the police verification.
 */
public class AdDriver2 extends BaseActivity implements MASTERURL {
    static final int DRIVER_PHOTO = 201;
    static final int LICENSE_PHOTO = 202;
    ImageView driverPhoto, licencepic;
    EditText licenseDate;
    Button upload;
    Driverbean driver;
    byte[] photoBytes, licenseBytes;
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_driver2);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(AdDriver2.this, "Driver Photos", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        driverPhoto = findViewById(R.id.driver_photo);
        licencepic = findViewById(R.id.licencepic);
        licenseDate = findViewById(R.id.dldate);
        upload = findViewById(R.id.next2id);

        driver = (Driverbean) getIntent().getSerializableExtra("data");
        licenseDate.setText(driver.getLicense_valid_till());
        Picasso.with(this).load("https://www.carrental.example/uploads/driver/diiver_photo/" + driver.getPhoto())
                .error(R.drawable.placeholder).into(driverPhoto);
        Picasso.with(this).load("https://www.carrental.example/uploads/driver/license/" + driver.getDriving_license())
                .error(R.drawable.placeholder).into(licencepic);

        driverPhoto.setOnClickListener(v -> DriverHttp.choosePhoto(this, DRIVER_PHOTO));
        licencepic.setOnClickListener(v -> DriverHttp.choosePhoto(this, LICENSE_PHOTO));
        licenseDate.setOnClickListener(v -> new DatePickerDialog(AdDriver2.this, (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            licenseDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());
        upload.setOnClickListener(v -> new UploadTask().execute());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = DriverHttp.photo(this, data);
        if (bytes == null) {
            return;
        }
        if (requestCode == DRIVER_PHOTO) {
            photoBytes = bytes;
            driverPhoto.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (requestCode == LICENSE_PHOTO) {
            licenseBytes = bytes;
            licencepic.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    class UploadTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> photos = new LinkedHashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(AdDriver2.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
            fields.put("driver_id", driver.getDriver_id());
            fields.put("license_valid_till", licenseDate.getText().toString());
            photos.put("Photo", photoBytes);
            photos.put("Driving_license", licenseBytes);
        }

        @Override
        protected String doInBackground(String... strings) {
            return DriverHttp.upload("add_driver_photo_ws", fields, photos);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hud.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                Toast.makeText(AdDriver2.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                if (jobj.getString("status").equals("1")) {
                    if ("1".equals(getIntent().getStringExtra("add"))) {
                        Intent intent = new Intent(AdDriver2.this, AdDiver3.class);
                        intent.putExtra("data", DriverHttp.bean(jobj.getJSONObject("data")));
                        intent.putExtra("add", "1");
                        startActivity(intent);
                        finish();
                    } else {
                        INTENT(Driver.class);
                    }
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
