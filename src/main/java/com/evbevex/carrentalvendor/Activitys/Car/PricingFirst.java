package com.evbevex.carrentalvendor.Activitys.Car;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

/**
 * First step of the legacy car pricing: the car's rates. Next keeps them in prefs "PricingFirst",
 * under the keys Pricing reads when it saves them with the package prices, and opens Pricing.
 */
public class PricingFirst extends BaseActivity {
    /** Pref key of each field, in the order of FIELDS. */
    static final String[] KEYS = {"minkmperday", "rateperkmS", "dayallounceS", "nightallounceS", "bufferhoursS",
            "additionalhoursS", "additionalkmrateS", "driverallounceS"};
    static final int[] FIELDS = {R.id.pricing_min_km_per_day, R.id.pricing_rate_per_km, R.id.pricing_day_allowance,
            R.id.pricing_night_allowance, R.id.pricing_buffer_hours, R.id.pricing_additional_hours_rate,
            R.id.pricing_additional_km_rate, R.id.pricing_driver_allowance};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pricing);
        final SharedPreferences saved = getSharedPreferences("PricingFirst", Context.MODE_PRIVATE);
        for (int i = 0; i < KEYS.length; i++) {
            ((EditText) findViewById(FIELDS[i])).setText(saved.getString(KEYS[i], ""));
        }
        findViewById(R.id.pricing_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = saved.edit();
                for (int i = 0; i < KEYS.length; i++) {
                    editor.putString(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString());
                }
                editor.commit();
                startActivity(new Intent(PricingFirst.this, Pricing.class));
                finish();
            }
        });
    }
}
