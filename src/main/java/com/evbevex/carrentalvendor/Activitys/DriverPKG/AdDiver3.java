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
 * The police verification (photo and valid-till date) of the driver passed as extra "data". It
 * returns to the driver list, whether opened from there or as the last step after AdDriver.
 */
public class AdDiver3 extends DriverStep {
    static final int PVC_PHOTO = 203;
    ImageView pvcimg;
    EditText pvcDate;
    Button upload;
    byte[] pvcBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_diver3);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(AdDiver3.this, "Police Verification", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pvcimg = findViewById(R.id.pvcimg);
        pvcDate = findViewById(R.id.pvcdate);
        upload = findViewById(R.id.next2id);

        driver = (Driverbean) getIntent().getSerializableExtra("data");
        pvcDate.setText(driver.getPolicy_Verification_vali_till());
        Picasso.with(this).load("https://www.carrental.example/uploads/driver/pvc/" + driver.getPolicy_Verification())
                .error(R.drawable.placeholder).into(pvcimg);

        pvcimg.setOnClickListener(v -> DriverHttp.choosePhoto(this, PVC_PHOTO));
        pvcDate.setOnClickListener(v -> pickDate(pvcDate));
        upload.setOnClickListener(v -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> photos = new LinkedHashMap<>();
            fields.put("driver_id", driver.getDriver_id());
            fields.put("Policy_Verification_vali_till", pvcDate.getText().toString());
            photos.put("Policy_Verification", pvcBytes);
            send(() -> DriverHttp.upload("add_driver_pvc_ws", fields, photos), reply -> INTENT(Driver.class));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = DriverHttp.photo(this, data);
        if (requestCode == PVC_PHOTO && bytes != null) {
            pvcBytes = bytes;
            show(pvcimg, bytes);
        }
    }
}
