package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The driver's photo and driving licence (photo and valid-till date) for the driver passed as
 * extra "data". Opened from the driver list, it returns there; after AdDriver (extra add="1") it
 * goes on to AdDiver3 for the police verification.
 */
public class AdDriver2 extends DriverStep {
    static final int DRIVER_PHOTO = 201;
    static final int LICENSE_PHOTO = 202;
    ImageView driverPhoto, licencepic;
    EditText licenseDate;
    Button upload;
    byte[] photoBytes, licenseBytes;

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
        licenseDate.setOnClickListener(v -> pickDate(licenseDate));
        upload.setOnClickListener(v -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> photos = new LinkedHashMap<>();
            fields.put("driver_id", driver.getDriver_id());
            fields.put("license_valid_till", licenseDate.getText().toString());
            photos.put("Photo", photoBytes);
            photos.put("Driving_license", licenseBytes);
            send(() -> DriverHttp.upload("add_driver_photo_ws", fields, photos), reply -> {
                if ("1".equals(getIntent().getStringExtra("add"))) {
                    next(AdDiver3.class, reply);
                } else {
                    INTENT(Driver.class);
                }
            });
        });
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
            show(driverPhoto, bytes);
        } else if (requestCode == LICENSE_PHOTO) {
            licenseBytes = bytes;
            show(licencepic, bytes);
        }
    }
}
