/*
 * Lets a vendor change their password. The save button checks the three fields locally and then
 * runs a Change task. The task posts the vendor id with the current and new passwords as a
 * URL-encoded form, then reads the JSON reply's status and message. Status "1" saves the new
 * password and returns to Dashboard; any other status only shows the message. The click handler,
 * the background work and the result handler share the fields newpassword_S, current_pass_S,
 * vendor_id and result, so onClick must fill them before the task starts. Back and the home arrow
 * both open Dashboard and finish this screen.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Settings_changePassword_Activity extends BaseActivity implements MASTERURL {

    EditText current_pass,newpassword,con_newpassword;
    Button save;
    String newpassword_S,current_pass_S,vendor_id;
    /**
     * A valid new password has 6 to 15 characters, each a letter, a digit, @, # or $. For example,
     * "abc12" fails on length and "abc 123" fails on the space.
     */
    String password_v="[a-zA-Z0-9@#$]{6,15}";
    boolean b1;
    KProgressHUD hud;
    /**
     * Holds the response body. doInBackground builds it and onPostExecute reads it back; it stays
     * empty after a non-200 reply or an early failure.
     */
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_change_password);
        new Notification_Click().go(Settings_changePassword_Activity.this, "Change Password", "no");
        ActionBar bar1 = getSupportActionBar();
        bar1.setDisplayHomeAsUpEnabled(true);
        SharedPreferences vender_Id_shared = getSharedPreferences("VenderID", MODE_PRIVATE);
        // Holds an empty string if "vid" was never stored, and is sent as it is.
        vendor_id = vender_Id_shared.getString("vid", "");
        con_newpassword=findViewById(R.id.con_newpassword);
        current_pass=findViewById(R.id.editTextoldpassword0);
        newpassword=findViewById(R.id.newpassword);
        save=findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newpassword_S=newpassword.getText().toString();
                current_pass_S=current_pass.getText().toString();
                // All three fields are checked for emptiness before any pattern test, so an empty
                // field gets a toast rather than a field error.
                if(con_newpassword.getText().toString().equals("") || newpassword_S.equals("") || current_pass_S.equals("")){
                    Toast.makeText(Settings_changePassword_Activity.this,"Please Fill Password",Toast.LENGTH_SHORT).show();
                }else {

                    // The whole new password must match password_v, not just part of it.
                    b1=isMatched(newpassword_S, password_v);
                    if (!b1) {
                        newpassword.setError("Enter Minimum 6 Alphanumeric Characters");
                    } else {

                        // the confirmation is compared literally, not as a pattern
                        b1 = isMatched(newpassword_S, Pattern.quote(con_newpassword.getText().toString()));
                        if (!b1) {
                            con_newpassword.setError("Password Not Match");
                        }else {
                            // Each tap creates a new task, because an AsyncTask instance can be
                            // executed only once.
                            new Change().execute();
                        }
                    }

                }
            }
        });

    }

    /**
     * Compiles pass2 as a regex on every call and requires all of pass to match. For example,
     * isMatched("abc123", password_v) is true, but isMatched("abc123!", password_v) is false
     * because of the "!".
     */
    public boolean isMatched(String pass, String pass2) {
        Pattern p = Pattern.compile(pass2);
        Matcher m = p.matcher(pass);

        return m.matches();

    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so that this activity's layout inflation goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back always ends on a fresh Dashboard, whatever screen opened this one.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow enabled in onCreate arrives here as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    class Change extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD cannot be cancelled, so it blocks the screen until onPostExecute dismisses
            // it.
            hud = KProgressHUD.create(Settings_changePassword_Activity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Resets result so that a later run does not append to the text from an earlier run.
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.carhire-partner.example/vendor_change_password");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("vendor_id", vendor_id);
                postDataParams.put("current_password", current_pass_S);
                postDataParams.put("new_password", newpassword_S);

                conn = (HttpURLConnection) url.openConnection();
                // 15,000 ms is 15 seconds for each of the two timeouts.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                // The body must be fully written and closed before getResponseCode, which waits
                // for the server's reply.
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"))) {
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                }
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {

                        // Lines are joined without separators, which is harmless for a JSON reply.
                        result += line;
                    }
                    }
                } else {
                    // A non-200 reply leaves result empty. Parsing "" in onPostExecute then throws
                    // and the user is told that the change failed.
                    result = "";

                }
            } catch (Exception e) {
                // Returns whatever result holds at this point, either empty or the text read so
                // far; parsing it later decides the outcome.
                return result;
            } finally {
                // Runs on both the normal path and the exception path, so the connection is always
                // released.
                if (conn != null) conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The HUD is dismissed first, so it goes away even if parsing below throws.
            hud.dismiss();
            super.onPostExecute(result);

            Log.e("LoginActivity = ", "" + Settings_changePassword_Activity.this.result);


            try {

                // Parses the outer field, which holds the same string as the parameter because
                // doInBackground returned it.
                JSONObject resultObject = new JSONObject(Settings_changePassword_Activity.this.result);
                // getString throws if "status" or "message" is missing, which leads to the generic
                // failure toast.
                String status = resultObject.getString("status");
                String status_msg = resultObject.getString("message");

                if (status.equals("1")) {
                    // The saved login LoginActivity uses at launch carries the new password from now on.
                    getSharedPreferences("VenderID", MODE_PRIVATE).edit().putString("S_pass", newpassword_S).commit();
                    Toast.makeText(Settings_changePassword_Activity.this, "" + status_msg, Toast.LENGTH_SHORT).show();
                    Intent logint = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(logint);
                    finish();

                } else {

                    Toast.makeText(Settings_changePassword_Activity.this, "" + status_msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("error = ", "" + e);
                Toast.makeText(Settings_changePassword_Activity.this, "Password change failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }}


    /**
     * Builds a form body of key=value pairs joined by "&", with keys and values URL-encoded as
     * UTF-8. For example, vendor_id 7 and new_password "a@b#1" give
     * "vendor_id=7&new_password=a%40b%231". An empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first pair gets no leading "&"; every later pair is preceded by one.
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
}
