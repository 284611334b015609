/*
 * Lets the user set a new password for the mobile number and passcode saved in the "mobile_string"
 * preferences. The update button's listener checks that both fields are filled and equal, then
 * starts an Update task. The task shows a blocking progress overlay, posts passcode, mobile_no and
 * new_password as a URL-encoded form built by getPostDataString, and reads the reply. A status of
 * "1" opens LoginActivity; any other reply shows the server's message or a failure toast.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class UpdatePassword extends BaseActivity {
    Button update;
    TextInputEditText pass, confirmPass;
    /**
     * Shared between the click handler and the Update task, so the strings must be set before
     * execute is called.
     */
    String mobile_string, pass_string, conf_pass_string, passcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        update = findViewById(R.id.verify);
        pass = findViewById(R.id.pass);
        confirmPass = findViewById(R.id.confirmPass);

        SharedPreferences sharedPreferences = getSharedPreferences("mobile_string", MODE_PRIVATE);
        // Missing keys read as "" and are posted as empty values.
        mobile_string = sharedPreferences.getString("mob", "");
        passcode = sharedPreferences.getString("passcode", "");

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes spaces-only input count as empty and removes outer spaces, so "
                // abc " is sent as "abc".
                pass_string = pass.getText().toString().trim();
                conf_pass_string = confirmPass.getText().toString().trim();
                // Checks run in order: empty new password, empty confirmation, then equality. For
                // example, "abc" and "abd" get the not-matched toast.
                if (pass_string.equals("")) {
                    Toast.makeText(UpdatePassword.this, "Enter New Password", Toast.LENGTH_SHORT).show();
                } else if (conf_pass_string.equals("")) {
                    Toast.makeText(UpdatePassword.this, "Enter Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (pass_string.equals(conf_pass_string)) {
                    // A new task is created on each click, since one AsyncTask instance can be
                    // executed only once.
                    new Update().execute();
                } else {
                    Toast.makeText(UpdatePassword.this, "Password and Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the request off the main thread; the result field holds the response body and is what
     * onPostExecute parses.
     */
    private class Update extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay cannot be cancelled and dims the screen by half, so it blocks input
            // until onPostExecute dismisses it.
            hud = KProgressHUD.create(UpdatePassword.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://api.vendor-backend.example/update_password");
                // The JSONObject only holds the key/value pairs; getPostDataString sends them as
                // form fields, not as JSON.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("passcode", passcode);
                jsonObject.put("mobile_no", mobile_string);
                jsonObject.put("new_password", pass_string);

                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds: 15,000 ms is 15 seconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // For example, a new password "a b&c" goes out as new_password=a+b%26c.
                writer.write(getPostDataString(jsonObject));

                writer.flush();
                writer.close();
                os.close();

                // getResponseCode waits for the server's reply; only HTTP 200 reads a body, and
                // any other code leaves result empty.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    // The body's lines are joined with no separator, which JSON parsing does not
                    // need.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";

                }
            } catch (Exception e) {
                // a failed request leaves the result as read so far
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The overlay is dismissed first so it closes whatever the reply is.
            hud.dismiss();
            super.onPostExecute(s);
            Log.e("OTP = ", "" + result);
            try {
                // An empty or non-JSON result throws here; it is logged and the user is shown a
                // message. The response must hold string fields "status" and "message", and "1"
                // means success.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString( "message");

                if (status.equals("1")) {
                    // finish removes this screen, so Back from login does not return to it.
                    Intent intent = new Intent(UpdatePassword.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(UpdatePassword.this, "" + message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("error = ", "" + e);
                Toast.makeText(UpdatePassword.this, "Password update failed, please try again", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Joins each key and value as key=value with "&" between pairs and no leading or trailing "&".
     * For example, {"passcode":"p","mobile_no":"9"} gives "passcode=p&mobile_no=9", and an empty
     * object gives "". Both key and value are URL-encoded as UTF-8, and values are turned into
     * text with toString.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            // The flag puts "&" only between pairs, never before the first one.
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }
}
