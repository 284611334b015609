package com.evbevex.carrentalvendor.Activitys.First;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of a forgotten password: the vendor gives the registered mobile number, the server
 * sends a code by SMS, and OTP_Forgot checks it.
 */
public class ForgotActivity extends BaseActivity {
    EditText mobile;
    Button sendOtp;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        getSupportActionBar().hide();
        loader = new AppLoader(this);

        mobile = findViewById(R.id.forgot_mobile);
        sendOtp = findViewById(R.id.send_otp);
        mobile.setText(getSharedPreferences("VenderID", MODE_PRIVATE).getString("S_mobile", ""));

        sendOtp.setOnClickListener(v -> {
            String number = mobile.getText().toString().trim();
            if (!number.matches("[6-9][0-9]{9}")) {
                mobile.setError("Enter Mobile number");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile_no", number);
            OTP.post(this, loader, "https://www.carrental.example/forgot_password_ws", params, json -> {
                Intent intent = new Intent(this, OTP_Forgot.class);
                intent.putExtra("type", "forgot");
                intent.putExtra("mobile_no", number);
                startActivity(intent);
                finish();
            });
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
