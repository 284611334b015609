package com.evbevex.carrentalvendor.Activitys.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Profile.Profiel_Open;
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step;
import com.evbevex.carrentalvendor.Activitys.Wallet.WalletActivity;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The bank account the vendor is paid into. Extra backPage names the screen that opened it
 * ("Profiel_Open" or "WalletActivity"), where Back and a save return; the wallet also passes the
 * security deposit (extra securityDepositeAmount), shown above the form.
 */
public class Bank extends BaseActivity {
    private static final String[] KEYS = {"account_holder_name", "bank_name", "account_number", "ifsc_code", "branch_name"};

    EditText[] fields;
    String vid, backPage;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loader = new AppLoader(this);
        fields = new EditText[]{findViewById(R.id.account_holder_name), findViewById(R.id.bank_name),
                findViewById(R.id.account_number), findViewById(R.id.IFSCcode), findViewById(R.id.Branch)};
        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");
        backPage = getIntent().getStringExtra("backPage");

        String deposit = getIntent().getStringExtra("securityDepositeAmount");
        TextView depositText = findViewById(R.id.security_deposit);
        if (deposit != null) {
            depositText.setText(getString(R.string.security_deposite) + ": \u20B9 " + deposit);
        } else {
            depositText.setVisibility(TextView.GONE);
        }

        Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/get_vendor_bank_details_ws",
                Collections.singletonMap("vendor_id", vid), Collections.emptyMap(), json -> {
                    JSONObject data = json.getJSONObject("data");
                    for (int i = 0; i < KEYS.length; i++) {
                        fields[i].setText(data.optString(KEYS[i]));
                    }
                });

        findViewById(R.id.save).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("vendor_id", vid);
            for (int i = 0; i < KEYS.length; i++) {
                params.put(KEYS[i], fields[i].getText().toString().trim());
            }
            Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/add_vendor_bank_details_ws",
                    params, Collections.emptyMap(), json -> {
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
        startActivity(new Intent(this, "WalletActivity".equals(backPage) ? WalletActivity.class : Profiel_Open.class));
        finish();
    }
}
