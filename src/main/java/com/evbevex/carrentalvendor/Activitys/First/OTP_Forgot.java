package com.evbevex.carrentalvendor.Activitys.First;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.SmsReciver.SMSReceiver;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the code sent by SMS to the number in extra mobile_no. With extra type "login" (from
 * LoginActivity's OTP mode, extras booking_id, class_name and token) a right code logs the vendor
 * in. Otherwise (the forgotten password, from ForgotActivity) it keeps the number and the pass
 * code the server gives in prefs "mobile_string" (mob, passcode) and opens UpdatePassword.
 */
public class OTP_Forgot extends BaseActivity implements SMSReceiver.OTPReceiveListener {
    EditText[] otpText;
    Button verify;
    TextView resend, otpHint;
    String type, mobile, bookingId, className, token;
    SMSReceiver smsReceiver;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_2);
        getSupportActionBar().hide();
        loader = new AppLoader(this);

        type = extra("type");
        mobile = extra("mobile_no");
        bookingId = extra("booking_id");
        className = extra("class_name");
        token = extra("token");

        otpText = OTP.boxes(this);
        verify = findViewById(R.id.verify);
        resend = findViewById(R.id.resend_otp);
        otpHint = findViewById(R.id.otp_hint);
        otpHint.setText("Enter the 4 digit code sent to " + mobile);

        smsReceiver = OTP.listen(this, this);

        verify.setOnClickListener(v -> {
            String otp = OTP.code(otpText);
            if (otp.length() != 4) {
                Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile_no", mobile);
            params.put("otp", otp);
            if (type.equals("login")) {
                params.put("mob_key", token.isEmpty() ? "blank" : token);
                OTP.post(this, loader, "https://www.carrental.example/wsnew/verify_otp_for_vendor_login", params, json -> {
                    OTP.saveLogin(this, json, "");
                    startActivity(OTP.home(this, bookingId, className));
                    finish();
                });
            } else {
                OTP.post(this, loader, "https://www.carrental.example/verify_forgot_password_otp_ws", params, json -> {
                    getSharedPreferences("mobile_string", MODE_PRIVATE).edit()
                            .putString("mob", mobile)
                            .putString("passcode", json.getString("passcode"))
                            .commit();
                    startActivity(new Intent(this, UpdatePassword.class));
                    finish();
                });
            }
        });

        resend.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("mobile_no", mobile);
            OTP.post(this, loader, "https://www.carrental.example/resend_otp_ws", params,
                    json -> Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show());
        });
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onOTPReceived(String otp) {
        OTP.fill(otpText, otp);
    }

    @Override
    public void onOTPTimeOut() {
        Log.d("OTP_Forgot", "SMS retriever timed out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        Log.e("OTP_Forgot", error);
    }
}
