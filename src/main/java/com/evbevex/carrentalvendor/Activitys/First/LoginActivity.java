/*
 * Shows the vendor sign-in screen and supports two ways to log in. The password path posts the
 * credentials to a vendor login web service. The OTP path asks the server to send a code and then
 * hands the number to OTP_Forgot. onCreate wires the views and restores the mobile number and
 * password saved in the "VenderID" preferences; when a number is saved, it starts LoginTask
 * straight away so a returning vendor is signed in automatically. Both background tasks read the
 * activity fields S_mobile, S_pass, token and version_name, store the raw reply in the shared
 * field result, and branch on the reply's "status" value. Phone-number entry is helped first by
 * the credentials hint picker, then by reading the SIM numbers once READ_PHONE_STATE is granted.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.First.signup.Signup;
import com.evbevex.carrentalvendor.Activitys.language.LanguageSelectionActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the login, sign-up and forgot-password views; onClick tells them
 * apart by comparing the view reference.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener , MASTERURL {
    Context context;
    Button login, loginWithOtp;
    TextView signup, forgLoginActivityass, new_version;
    View root;
    /**
     * result is shared by LoginTask and SendOtpTask: doInBackground fills it and onPostExecute
     * parses this field rather than its response parameter, which holds the same string.
     */
    String result, S_mobile, S_pass;
    String number = new String();
    /**
     * simOneNum, simTwoNum, newSim_1 and newSim_2 are set by getMobNumber; they are fields because
     * the dialog's click listeners read newSim_1 and newSim_2 after the method has returned.
     */
    String simOneNum, newSim_1 = new String();
    String simTwoNum, newSim_2 = new String();
    EditText mobileEditText, password;
    LinearLayout centerlayout, newu, otpLayout, passwordLayout, agreementLayout;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    TextView term_and_cond,loginWithPassword;
    String token;
    CheckBox checkbox;
    /**
     * Either "password" or "otp"; onClick uses it to choose LoginTask or SendOtpTask and to decide
     * whether the terms checkbox must be ticked.
     */
    private String loginType = "password";
    /**
     * Both start empty and are forwarded to every screen opened from here, so a booking context
     * passed into login survives the login step.
     */
    private String bookingId = "", className = "";

    /**
     * Wraps the number in a nested Bundle under "bundle"; onCreate treats the presence of that
     * bundle as the signal to open directly in OTP mode with the number prefilled.
     */
    public static Intent getStartIntent(Context context, String mobileNum) {
        Intent starter = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobile_num", mobileNum);
        starter.putExtra("bundle", bundle);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the action bar and sets the full-screen flag before super.onCreate; requireNonNull
        // throws if the theme provides no action bar.
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        context = this;
        // This token is only logged; the mob_key sent to the server is read from the "fcm"
        // preferences further down.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        if (token != null) {
                            Log.e("TOKEN", token);
                        }
                    }
                });

        setContentView(R.layout.loign);
        signup = findViewById(R.id.signup);
        login = findViewById(R.id.loginid1);
        forgLoginActivityass = findViewById(R.id.fpid);
        root = findViewById(R.id.login);
        mobileEditText = findViewById(R.id.etmobileid);
        password = findViewById(R.id.etpswdaid);
        centerlayout = findViewById(R.id.centerlayout);
        newu = findViewById(R.id.newu);
        new_version = findViewById(R.id.version_code);
        term_and_cond = findViewById(R.id.term_and_cond);
        checkbox = findViewById(R.id.checkbox);
        loginWithPassword = findViewById(R.id.login_with_password);
        otpLayout = findViewById(R.id.otp_layout);
        agreementLayout = findViewById(R.id.agreement_layout);
        passwordLayout = findViewById(R.id.passwordid);
        loginWithOtp = findViewById(R.id.login_with_otp);

        loginWithPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginWithPasswordClick();
            }
        });

        loginWithOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginWithOtpClick();
            }
        });

        // The saved number decides, a few lines below, whether the phone-number hint picker is
        // shown on start.
        SharedPreferences prefs = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String mobileNumber = prefs.getString("S_mobile", "");

        if(getIntent()!=null){
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // Same view changes as onLoginWithOtpClick, but without opening the hint picker,
            // because the caller already supplied the number.
            if(bundle!=null){
                String num = bundle.getString("mobile_num");
                mobileEditText.setText(num);
                passwordLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                loginWithOtp.setVisibility(View.GONE);
                agreementLayout.setVisibility(View.GONE);
                loginWithPassword.setVisibility(View.VISIBLE);
                login.setText("Send Otp");
                loginType = "otp";
            }
        }

        // The picker appears only when nothing is saved, so a returning vendor is not prompted
        // again.
        if(mobileNumber.isEmpty())
            requestPhoneNumber();

        StartAnimations();

        // Copied when present; both otherwise stay as empty strings and are still forwarded, as
        // empty extras, by INTENTS, Signup and SendOtpTask.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("booking_id") != null) {
                bookingId = getIntent().getStringExtra("booking_id");
            }
            if (getIntent().getStringExtra("class_name") != null) {
                className = getIntent().getStringExtra("class_name");
            }
        }

        signup.setOnClickListener(this);
        forgLoginActivityass.setOnClickListener(this);
        login.setOnClickListener(this);


        SharedPreferences prefs1 = getSharedPreferences("fcm", MODE_PRIVATE);
        // Falls back to "blank" when no token is stored; this is the value LoginTask sends as
        // mob_key and SendOtpTask passes on as "token".
        token = prefs1.getString("fcm_token", "blank");

        // Auto-login: with a saved number the form is shown and LoginTask runs with the saved
        // mobile and password; when offline, the no-internet dialog is shown instead. Any
        // exception in this block is swallowed, leaving the screen in its default state.
        try {
            SharedPreferences prefs2 = getSharedPreferences("VenderID", MODE_PRIVATE);
            S_mobile = prefs2.getString("S_mobile", "");
            S_pass = prefs2.getString("S_pass", "");
            if (!S_mobile.equals("")) mobileEditText.setText(S_mobile);
            password.setText(S_pass);
            if (!S_mobile.equals("")) {
                centerlayout.setVisibility(View.VISIBLE);
                login.setVisibility(View.VISIBLE);
                newu.setVisibility(View.VISIBLE);
                forgLoginActivityass.setVisibility(View.VISIBLE);
                Connection connection = new Connection();
                if (connection.isConnectingToInternet(getApplicationContext())) {
                    new LoginTask().execute();
                } else {
                    centerlayout.setVisibility(View.VISIBLE);
                    login.setVisibility(View.VISIBLE);
                    newu.setVisibility(View.VISIBLE);
                    forgLoginActivityass.setVisibility(View.VISIBLE);
                    alertInternetConnection();
                }
            }
        } catch (Exception e) {
        }

        // Replaces the field initialiser "V2" before any task runs, so both requests send "10.2"
        // as version_name; LoginTask separately sends the literal "V2" under "version".
        version_name = "10.2";
        new_version.setText(version_name);


        // The dialog is raised here only when no number is saved, because with a saved number the
        // auto-login block above has already handled the offline case.
        Connection connection = new Connection();
        if (connection.isConnectingToInternet(getApplicationContext())) {
            Log.d("Internet Connection", "ok");
        } else if (S_mobile == null || S_mobile.equals("")) {
            alertInternetConnection();
        }

        term_and_cond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The document address is URL-encoded before being appended as the viewer's
                    // url parameter, so its own slashes, colon and %20 survive as one query value.
                    // The login screen finishes once WebActivity starts.
                    String doc="https://www.carrental.example/uploads/etc/Customer%20Terms%20and%20Conditions.pdf";
                    String url = "http://docs.google.com/viewer?url=" + URLEncoder.encode(doc, "UTF-8");
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("URL",url);
                    intent.putExtra("key", "login");
                    startActivity(intent);
                    finish();
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds a hint request limited to phone-number identifiers, obtains the picker PendingIntent
     * through the credentials API and launches it with PHONE_NUMBER_HINT, so the chosen number
     * arrives in onActivityResult.
     */
    private void requestPhoneNumber() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        GoogleApiClient apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);

        try {
            startIntentSenderForResult(intent.getIntentSender(), PHONE_NUMBER_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the password, OTP and agreement areas, shows the link back to password login, relabels
     * the button and sets loginType to "otp", so the next login tap runs SendOtpTask without the
     * checkbox check. The hint picker is then reopened.
     */
    void onLoginWithOtpClick(){
        passwordLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        loginWithOtp.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        loginWithPassword.setVisibility(View.VISIBLE);
        login.setText("Send Otp");
        loginType = "otp";
        requestPhoneNumber();
    }

    /**
     * Exact reverse of onLoginWithOtpClick: restores the password form and agreement, and with
     * them the checkbox requirement, then reopens the hint picker.
     */
    void onLoginWithPasswordClick(){
        passwordLayout.setVisibility(View.VISIBLE);
        otpLayout.setVisibility(View.VISIBLE);
        loginWithOtp.setVisibility(View.VISIBLE);
        agreementLayout.setVisibility(View.VISIBLE);
        loginWithPassword.setVisibility(View.GONE);
        login.setText("PARTNER LOGIN");
        loginType = "password";
        requestPhoneNumber();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Opens mclass and finishes this screen. Only the Dashboard route checks the "first_time" flag
     * in "first_time_pref": when it is empty, LanguageSelectionActivity is opened with the booking
     * id and class name instead. Example: on a first login the flag is empty, so language
     * selection opens; once the flag is set, Dashboard opens directly with both extras.
     */
    private void INTENTS(Class mclass) {
        Intent intent;
        SharedPreferences sharedPreferences = getSharedPreferences(
                "first_time_pref", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("first_time", "");
        if (language.isEmpty() && mclass == Dashboard.class) {
            intent = LanguageSelectionActivity.Companion.intent(LoginActivity.this, bookingId, className);
        } else {
            intent = new Intent(LoginActivity.this, mclass);
            intent.putExtra("booking_id", bookingId);
            intent.putExtra("class_name", className);
        }
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        // The fields are copied into S_mobile and S_pass because both tasks read those fields, not
        // the views. In password mode the checkbox must be ticked; in OTP mode it is never
        // checked. Example: loginType "password" with the box unticked shows the snackbar and
        // sends nothing.
        if (v == login) {
            Connection connection = new Connection();
            if (connection.isConnectingToInternet(getApplicationContext())) {
                S_mobile = mobileEditText.getText().toString();
                S_pass = password.getText().toString();
                if ((checkbox.isChecked() && loginType.equalsIgnoreCase("password")) || loginType.equalsIgnoreCase("otp")) {
                    if(loginType.equalsIgnoreCase("password"))
                        new LoginTask().execute();
                    else
                        new SendOtpTask().execute();
                } else {
                    Snackbar.make(root, "Check Terms & Conditions", Snackbar.LENGTH_LONG).show();

                }

            } else {
                alertInternetConnection();
            }
        }
        // Sign-up starts Signup without finishing, so Back returns here; forgot-password goes
        // through INTENTS, which finishes this screen.
        if (v == signup) {
            Connection connection = new Connection();
            if (connection.isConnectingToInternet(getApplicationContext())) {
                Intent intent = new Intent(LoginActivity.this, Signup.class);
                intent.putExtra("booking_id", bookingId);
                intent.putExtra("class_name", className);
                startActivity(intent);
            } else {
                alertInternetConnection();
            }
        }
        if (v == forgLoginActivityass) {
            Connection connection = new Connection();
            if (connection.isConnectingToInternet(getApplicationContext())) {
                INTENTS(ForgotActivity.class);
            } else {
                alertInternetConnection();
            }
        }
    }


    /**
     * Posts the mobile number, password, FCM token and version values as a form-encoded body; the
     * execute() arguments are not used.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD cannot be cancelled, so it blocks the screen until onPostExecute dismisses
            // it, which it does before parsing the reply.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            // Cleared first so that a reply left over from an earlier task is never parsed as this
            // one's.
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/vendor_login_ws");
                // The JSONObject only collects the key/value pairs; getPostDataString turns them
                // into an application/x-www-form-urlencoded body, so the server receives form
                // fields rather than JSON.
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("mobile_no", S_mobile);
                jsonParam.put("password", S_pass);
                jsonParam.put("mob_key", token);
                jsonParam.put("version", "V2");
                jsonParam.put("version_name", version_name);
                conn = (HttpURLConnection) url.openConnection();
                // 15-second limits apply to both connecting and reading; a timeout surfaces as an
                // exception that is caught below.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written and the streams closed before getResponseCode, which sends
                // the request and waits for the status line.
                writer.write(getPostDataString(jsonParam));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // A non-200 status leaves result empty, so the JSON parse in onPostExecute throws
                // and the generic failure toast is shown. After an exception, result keeps
                // whatever had been read before it.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // Lines are joined without separators, which is harmless for a JSON reply.
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.e("result error = ", "" + e);
            } finally {
                if (conn != null) conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            hud.dismiss();

            super.onPostExecute(response);
            try {
                JSONObject Js = new JSONObject(result);
                String status = Js.getString("status");
                String message = Js.getString("message");

                // Status "1" is success: vendor_id and the first entry of vendor_data are read. An
                // empty vendor_data array makes getJSONObject throw, which ends in the generic
                // failure toast.
                if (status.equals("1")) {
                    String unique_id = Js.getString("vendor_id");

                    JSONArray array = Js.getJSONArray("vendor_data");
                    JSONObject vendor_data = array.getJSONObject(0);
                    String uniqueice_id, VENDOR_NAME = new String();
                    String login_as = vendor_data.getString("login_as_in");
                    String active = vendor_data.getString("is_status");
                    // A login_as_in of "agent" is stored as "Yes" under "agent"; any other value
                    // is stored as the literal "N0". is_status "1" becomes "Active"; anything else
                    // becomes "Inactive".
                    if (login_as.equals("agent"))
                        login_as = "Yes";
                    else
                        login_as = "N0";

                    if (active.equals("1"))
                        active = "Active";
                    else
                        active = "Inactive";

                    System.out.println("vendor details are" + vendor_data);

                    // The vendor id, credentials, name, email and the two flags go into
                    // "VenderID"; commit() writes synchronously, so the values are on disk before
                    // INTENTS opens the next screen. The saved mobile number is what triggers
                    // auto-login on the next launch.
                    SharedPreferences.Editor editor = getSharedPreferences("VenderID", MODE_PRIVATE).edit();
                    editor.putString("vid", unique_id);
                    editor.putString("S_mobile", S_mobile);
                    editor.putString("S_pass", S_pass);
                    editor.putString("vendor_name", vendor_data.getString("vendor_name"));
                    editor.putString("vendor_email", vendor_data.getString("email"));
                    editor.putString("agent", login_as);
                    editor.putString("admin_active", active);
                    editor.commit();
                    INTENTS(Dashboard.class);

                } else if (status.equals("2")) {

                    // Status "2" shows a dismissible dialog whose title is the fixed text and
                    // whose body is the server message; the screen stays on login.
                    alertDailog_delete_app(message, "Please Delete Application");

                } else if (status.equals("3")) {

                    // Status "3" stores vendor_id as "unique_id" in the "OTP" preferences and then
                    // opens OTP through INTENTS, which finishes this screen.
                    String unique_id = Js.getString("vendor_id");
                    SharedPreferences.Editor editor = getSharedPreferences("OTP", MODE_PRIVATE).edit();
                    editor.putString("unique_id", unique_id);
                    editor.commit();

                    INTENTS(OTP.class);

                } else if (status.equals("4")) {


                } else {

                    // Any other status re-shows the form views and toasts the server's message.
                    centerlayout.setVisibility(View.VISIBLE);
                    login.setVisibility(View.VISIBLE);
                    forgLoginActivityass.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("error = ", "" + e);
                Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts only the mobile number and version name. On status "1" it opens OTP_Forgot with type
     * "login", the number, the booking extras and the stored token, then finishes this screen; any
     * other status toasts the server message.
     */
    private class SendOtpTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            // Reset for the same reason as in LoginTask: onPostExecute parses the shared field,
            // not the response parameter.
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/wsnew/otp_for_vendor_login");
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("mobile_no", S_mobile);
                jsonParam.put("version_name", version_name);
                Log.e("params", jsonParam.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsonParam));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // As in LoginTask, a non-200 reply leaves result empty, so the parse below fails
                // and the "Unable to send OTP" toast appears.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.e("result error = ", "" + e);
            } finally {
                if (conn != null) conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            hud.dismiss();

            super.onPostExecute(response);
            try {
                JSONObject Js = new JSONObject(result);
                String status = Js.getString("status");
                String message = Js.getString("message");

                System.out.println("otp send " + message);

                if (status.equals("1")) {
                    // The token passed here is the value read from the "fcm" preferences in
                    // onCreate, so OTP_Forgot gets the same mob_key source that LoginTask uses.
                    Intent intent = new Intent(getApplicationContext(), OTP_Forgot.class);
                    intent.putExtra("type", "login");
                    intent.putExtra("mobile_no", S_mobile);
                    intent.putExtra("booking_id", bookingId);
                    intent.putExtra("class_name", className);
                    intent.putExtra("token", token);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("error = ", "" + e);
                Toast.makeText(LoginActivity.this, "Unable to send OTP, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Each image's animation is reset and any running one cleared before starting, so a repeated
     * call restarts every image from the first frame. cloud5 reuses the same "left" animation as
     * clour1.
     */
    private void StartAnimations() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.right);
        animation.reset();
        ImageView iv1 = findViewById(R.id.carimage);
        iv1.clearAnimation();
        iv1.startAnimation(animation);


        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.left);
        animation1.reset();
        ImageView iv1_5 = findViewById(R.id.clour1);
        iv1_5.clearAnimation();
        iv1_5.startAnimation(animation1);

        Animation animationnn = AnimationUtils.loadAnimation(this, R.anim.left3);
        animationnn.reset();
        ImageView iv1_3 = findViewById(R.id.cloud2);
        iv1_3.clearAnimation();
        iv1_3.startAnimation(animationnn);

        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.left2);
        animation3.reset();
        ImageView iv2 = findViewById(R.id.cloud3);
        iv2.clearAnimation();
        iv2.startAnimation(animation3);

        Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.left4);
        animation4.reset();
        ImageView iv3 = findViewById(R.id.cloud4);
        iv3.clearAnimation();
        iv3.startAnimation(animation4);

        Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.left);
        animation5.reset();
        ImageView iv4 = findViewById(R.id.cloud5);
        iv4.clearAnimation();
        iv4.startAnimation(animation5);
    }

    /**
     * Joins each key and value as key=value with "&" between pairs, URL-encoding both in UTF-8.
     * Example: {"mobile_no":"98 76","version_name":"10.2"} gives
     * "mobile_no=98+76&version_name=10.2", since URLEncoder turns a space into "+".
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.w("InUpdateActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w("InUpdateActivity", "onPause");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Uses body as the dialog's question line and msg as its text, hides the "later" button and
     * relabels the other one "Ok". OK only dismisses the dialog, and because the dialog is
     * cancelable, Back dismisses it too.
     */
    public void alertDailog_delete_app(String msg, String body) {

        final Dialog dialog = new Dialog(LoginActivity.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(true);

        TextView question = (TextView) dialog.findViewById(R.id.question);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button later = (Button) dialog.findViewById(R.id.later);
        Button delete = (Button) dialog.findViewById(R.id.ok);

        question.setText(body);
        text.setText(msg);
        later.setVisibility(View.GONE);
        delete.setText("Ok");

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        //Show alert
        dialog.show();
    }

    /**
     * Cannot be cancelled, so its button is the only way out. The button finishes and restarts
     * this activity with the same intent, which reruns onCreate's connectivity check and
     * auto-login and keeps the original extras.
     */
    private void alertInternetConnection() {
        final Dialog dialog_internet = new Dialog(LoginActivity.this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button button = (Button) dialog_internet.findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_internet.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
        dialog_internet.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity after the default handling closes every activity in this task, so Back
        // leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Request code shared by startIntentSenderForResult in requestPhoneNumber and the check in
     * onActivityResult.
     */
    private static final int PHONE_NUMBER_HINT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick is handled; a cancelled picker leaves the mobile field unchanged.
        if (requestCode == PHONE_NUMBER_HINT && resultCode == RESULT_OK) {

            try {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");

                // Every "+91" occurrence is removed from the credential id. Example:
                // "+919876543210" becomes "9876543210".
                String mobile = credential.getId().replace("+91","");

                mobileEditText.setText(mobile);
            } catch (Exception e) {
                // Any failure to read the credential falls back to the SIM numbers: with
                // READ_PHONE_STATE granted, getMobNumber runs on API 23 and above; otherwise the
                // permission is requested, and onRequestPermissionsResult calls getMobNumber once
                // it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getMobNumber();
                    }
                } else {
                    permission();
                }
            }

        }
    }

    /**
     * Request code that onRequestPermissionsResult checks for the permission asked for in
     * permission().
     */
    private static final int REQUEST_READ_PHONE_STATE = 121;
    String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };
    /**
     * Initial value only; onCreate sets it to "10.2" before either task can run.
     */
    String version_name = "V2";

    private void permission() {
        ActivityCompat.requestPermissions(
                LoginActivity.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_READ_PHONE_STATE
        );
    }

    /**
     * SubscriptionManager exists only from API 22, hence the early return below it. The method
     * collects the number of each active subscription, takes the first two as the SIM numbers,
     * trims each to a display form and offers them in a dialog; tapping one copies it into the
     * mobile field.
     */
    public void getMobNumber() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_mob);
            final RelativeLayout rl2 = (RelativeLayout) dialog.findViewById(R.id.rl2);
            final CardView rl3 = (CardView) dialog.findViewById(R.id.rl3);
            TextView txtNonofAbove = (TextView) dialog.findViewById(R.id.txtNonofAbove);

            //------Check Sim Number -----//
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getApplicationContext());

            // Rechecked here because reading the subscription list needs READ_PHONE_STATE; without
            // it the method returns without showing anything.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            // get the list
            Log.d("Test", "Current list = " + localList);

            ArrayList numbers = new ArrayList();
            Iterator<SubscriptionInfo> iterator = localList.iterator();
            while (iterator.hasNext()) {
                number = iterator.next().getNumber();
                numbers.add(number);

                Log.d("Test", " Number is  " + number);

            }
            // With a single SIM, get(1) throws and is caught, leaving simOneNum set and simTwoNum
            // unchanged.
            try {
                simOneNum = (String) numbers.get(0);
                simTwoNum = (String) numbers.get(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //---- Sim Purpose Complete ------//

            if (simOneNum.isEmpty() && simTwoNum.isEmpty()) {

            } else {
                // Trimming depends only on length: 10 characters are kept as is, 12 lose the first
                // two, and 14 lose the first two and the last two. Example: "919876543210" (12)
                // becomes "9876543210". Any other length leaves newSim_1 at its previous value.
                if (simOneNum != null && !simOneNum.equals("")) {
                    if (simOneNum.length() == 10) {
                        newSim_1 = simOneNum;
                    }
                    if (simOneNum.length() == 12) {
                        newSim_1 = simOneNum.substring(2, simOneNum.length());
                    }
                    if (simOneNum.length() == 14) {
                        newSim_1 = simOneNum.substring(2, simOneNum.length() - 2);
                    }
                    TextView txtNumber = (TextView) dialog.findViewById(R.id.txtNumber);
                    txtNumber.setText(newSim_1);
                    rl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mobileEditText.setText(newSim_1);
                            dialog.dismiss();
                        }
                    });

                }

                if (simTwoNum != null && !simTwoNum.equals("")) {
                    if (simTwoNum.length() == 10) {
                        newSim_2 = simTwoNum;
                    }
                    if (simTwoNum.length() == 12) {
                        newSim_2 = simTwoNum.substring(2, simTwoNum.length());
                    }
                    if (simTwoNum.length() == 14) {
                        newSim_2 = simTwoNum.substring(2, simTwoNum.length() - 2);
                    }
                    // The second card is made visible only here, once a second non-empty number
                    // exists; it uses the same length rules as the first SIM.
                    rl3.setVisibility(View.VISIBLE);
                    TextView txtNumber2 = (TextView) dialog.findViewById(R.id.txtNumber2);
                    txtNumber2.setText(newSim_2);
                    rl3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mobileEditText.setText(newSim_2);
                            dialog.dismiss();

                        }
                    });
                }

                // "None of the above" only closes the dialog, leaving the mobile field as it was.
                txtNonofAbove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }

        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the READ_PHONE_STATE request is handled; a denial or an empty result array does
        // nothing.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMobNumber();
            }
        }
    }
}
