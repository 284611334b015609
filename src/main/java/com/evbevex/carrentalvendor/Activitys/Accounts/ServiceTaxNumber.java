package com.evbevex.carrentalvendor.Activitys.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Profile.Profiel_Open;
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The vendor's service tax (GST) number, shown from the profile and saved on its own. Opened from
 * the profile hub, where Back and a save return.
 */
public class ServiceTaxNumber extends BaseActivity {
    EditText number;
    String vid;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_tax_number);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loader = new AppLoader(this);
        number = findViewById(R.id.service_tax_number);
        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");

        Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/get_particular_vendor_profile_ws",
                Collections.singletonMap("vendor_id", vid), Collections.emptyMap(),
                json -> number.setText(json.getJSONObject("vendor_profile_details").optString("service_tax_number")));

        findViewById(R.id.save).setOnClickListener(v -> {
            Map<String, String> fields = new HashMap<>();
            fields.put("vendor_id", vid);
            fields.put("service_tax_number", number.getText().toString().trim());
            Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/add_vendor_service_tax_number_ws",
                    fields, Collections.emptyMap(), json -> {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    });
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Profiel_Open.class));
        finish();
    }
}
