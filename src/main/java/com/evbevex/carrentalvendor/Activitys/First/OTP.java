package com.evbevex.carrentalvendor.Activitys.First;

import android.app.Activity;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion.AccountCreatedActivity;
import com.evbevex.carrentalvendor.Activitys.language.LanguageSelectionActivity;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.SmsReciver.SMSReceiver;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms the vendor's mobile number with the 4-digit code the server sent by SMS, after sign-up
 * (extra new_sign_up "yes") or when a password login answers that the number is not verified yet
 * (status 3). The vendor id is in prefs "OTP" (unique_id), written by the screen before. The vendor
 * sets the account's password here; a right code logs in as LoginActivity does, and a new sign-up
 * goes on to AccountCreatedActivity.
 */
public class OTP extends BaseActivity implements SMSReceiver.OTPReceiveListener {
    static final String PASSWORD_PATTERN = "[a-zA-Z0-9@#$]{6,15}";

    EditText[] otpText;
    EditText password;
    Button verify;
    TextView resend;
    String uniqueId, bookingId = "", className = "", newSignUp = "";
    SMSReceiver smsReceiver;
    AppLoader loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        getSupportActionBar().hide();
        loader = new AppLoader(this);

        otpText = boxes(this);
        password = findViewById(R.id.set_password);
        verify = findViewById(R.id.verify);
        resend = findViewById(R.id.resend_otp);

        SharedPreferences otpPref = getSharedPreferences("OTP", MODE_PRIVATE);
        uniqueId = otpPref.getString("unique_id", "");
        if (getIntent().getStringExtra("booking_id") != null) {
            bookingId = getIntent().getStringExtra("booking_id");
        }
        if (getIntent().getStringExtra("class_name") != null) {
            className = getIntent().getStringExtra("class_name");
        }
        if (getIntent().getStringExtra("new_sign_up") != null) {
            newSignUp = getIntent().getStringExtra("new_sign_up");
        }
        String name = otpPref.getString("vendor_name", "");
        if (!name.isEmpty()) {
            ((TextView) findViewById(R.id.enter_otp)).setText("Hi " + name + ", verify your mobile number");
        }

        smsReceiver = listen(this, this);

        verify.setOnClickListener(v -> {
            String otp = code(otpText);
            String pass = password.getText().toString();
            if (otp.length() != 4) {
                Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show();
            } else if (!pass.matches(PASSWORD_PATTERN)) {
                password.setError("Enter Minimum 6 Alphanumeric Characters");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("unique_id", uniqueId);
                params.put("otp", otp);
                params.put("password", pass);
                params.put("mob_key", getSharedPreferences("fcm", MODE_PRIVATE).getString("fcm_token", "blank"));
                post(this, loader, "https://www.carrental.example/vendor_otp_verification_ws", params, json -> {
                    saveLogin(this, json, pass);
                    if ("yes".equals(newSignUp)) {
                        startActivity(new Intent(this, AccountCreatedActivity.class));
                    } else {
                        startActivity(home(this, bookingId, className));
                    }
                    finish();
                });
            }
        });

        resend.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("unique_id", uniqueId);
            post(this, loader, "https://www.carrental.example/resend_otp_ws", params,
                    json -> Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show());
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onOTPReceived(String otp) {
        fill(otpText, otp);
    }

    @Override
    public void onOTPTimeOut() {
        Log.d("OTP", "SMS retriever timed out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        Log.e("OTP", error);
    }

    /** A reply of the server with status "1", as JSON. */
    interface Success {
        void onSuccess(JSONObject json) throws Exception;
    }

    /** The four one-digit boxes of the screen; typing a digit moves on to the next box. */
    static EditText[] boxes(Activity activity) {
        EditText[] boxes = {activity.findViewById(R.id.otpText1), activity.findViewById(R.id.otpText2),
                activity.findViewById(R.id.otpText3), activity.findViewById(R.id.otpText4)};
        for (int i = 0; i < boxes.length - 1; i++) {
            EditText next = boxes[i + 1];
            boxes[i].addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        next.requestFocus();
                    }
                }
            });
        }
        return boxes;
    }

    static String code(EditText[] boxes) {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText().toString().trim());
        }
        return code.toString();
    }

    /** Puts a received code into the boxes, one digit each. */
    static void fill(EditText[] boxes, String otp) {
        for (int i = 0; i < boxes.length && i < otp.length(); i++) {
            boxes[i].setText(otp.substring(i, i + 1));
        }
    }

    /**
     * Registers an SMSReceiver for this screen and asks Play services to hand over the next SMS
     * that carries the app's hash, so the code fills in by itself. Unregister it in onDestroy.
     */
    static SMSReceiver listen(Activity activity, SMSReceiver.OTPReceiveListener listener) {
        SMSReceiver receiver = new SMSReceiver();
        receiver.setOTPListener(listener);
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null);
        }
        try {
            SmsRetriever.getClient(activity).startSmsRetriever();
        } catch (Exception e) {
            Log.e("OTP", "SMS retriever not started: " + e);
        }
        return receiver;
    }

    /**
     * POSTs a form; status "1" goes to onSuccess, any other status shows the server's message.
     */
    static void post(Activity activity, AppLoader loader, String url, Map<String, String> params, Success onSuccess) {
        loader.showDialog("Please wait");
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            loader.dismissDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("1")) {
                    onSuccess.onSuccess(json);
                } else {
                    Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("OTP", "" + e);
            }
        }, error -> {
            loader.dismissDialog();
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        App.requestQueue(activity).add(request);
    }

    /** Stores a login reply (vendor_id, vendor_data[0]) in prefs "VenderID", as LoginActivity does. */
    static void saveLogin(Context context, JSONObject json, String password) throws Exception {
        JSONObject vendor = json.getJSONArray("vendor_data").getJSONObject(0);
        context.getSharedPreferences("VenderID", MODE_PRIVATE).edit()
                .putString("vid", json.getString("vendor_id"))
                .putString("S_mobile", vendor.getString("mobile_1"))
                .putString("S_pass", password)
                .putString("vendor_name", vendor.getString("vendor_name"))
                .putString("vendor_email", vendor.getString("email"))
                .putString("agent", vendor.getString("login_as_in").equals("agent") ? "Yes" : "N0")
                .putString("admin_active", vendor.getString("is_status").equals("1") ? "Active" : "Inactive")
                .commit();
    }

    /** The first screen after a login: the language choice once, the dashboard after that. */
    static Intent home(Context context, String bookingId, String className) {
        String language = context.getSharedPreferences("first_time_pref", MODE_PRIVATE).getString("first_time", "");
        if (language.isEmpty()) {
            return LanguageSelectionActivity.Companion.intent(context, bookingId, className);
        }
        Intent intent = new Intent(context, Dashboard.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("class_name", className);
        return intent;
    }
}
