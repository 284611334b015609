/*
 * Shows the last edit step for a driver: two references, each with a name, address and mobile
 * number, filled from the "Driver" preferences, with empty ones marked by a red underline.
 * Personal details stored under lowercase keys, along with the licence and police-verification
 * dates, are read from the same preferences in onCreate. Tapping the button checks both mobile
 * numbers and then runs EditDriverTask. The task posts every field, form-encoded, to the
 * edit_driver web service off the main thread. On a JSON reply whose status is "1" it opens the
 * Driver screen; any other reply shows a toast. The progress HUD is created in onPreExecute and
 * dismissed in onPostExecute through the shared hud field.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG;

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
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditDriver4 extends BaseActivity implements View.OnClickListener, MASTERURL {
    Button btn;
    String result;
    EditText name1, add1, mob1, name2, add2, mob2;
    String S_name1, S_name2, S_add1, S_add2, S_mob1, S_mob2;
    View line_ref_name, line_ref_address, line_ref_mob, line_ref_name2, line_ref_address2, line_ref_mob2;
    /**
     * Same rule as the first step: 10 to 14 digits, with the whole string required to match.
     */
    String mobile_v = "[0-9]{10,14}";
    Boolean mobileValid;

    /**
     * Personal details loaded in onCreate and posted unchanged with the references; this screen
     * does not edit them.
     */
    String name, address, dob, mobile, laguage, qulification;

    /**
     * Validity dates for the licence and the police verification, read from the "licencedate" and
     * "datever" keys.
     */
    String licencedate, policedate;
    String driverid;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_driver4);



        Notification_Click notification_click = new Notification_Click();
        notification_click.go(EditDriver4.this,"Edit Driver Step 4","no");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn = (Button) findViewById(R.id.nextdid);
        name1 = (EditText) findViewById(R.id.name1);
        add1 = (EditText) findViewById(R.id.add1);
        mob1 = (EditText) findViewById(R.id.mob1);

        name2 = (EditText) findViewById(R.id.name2);
        add2 = (EditText) findViewById(R.id.add2);
        mob2 = (EditText) findViewById(R.id.mob2);

        line_ref_name = findViewById(R.id.line_ref_name);
        line_ref_name2 = findViewById(R.id.line_ref_name2);

        line_ref_address = findViewById(R.id.line_ref_address);
        line_ref_address2 = findViewById(R.id.line_ref_address2);

        line_ref_mob = findViewById(R.id.line_ref_mobile);
        line_ref_mob2 = findViewById(R.id.line_ref_mobile2);



        // A missing key reads as an empty string, and that empty string is then posted as the
        // field's value.
        SharedPreferences shvd = getSharedPreferences("Driver", MODE_PRIVATE);
        policedate = shvd.getString("datever", "");
        driverid = shvd.getString("driverid", "");
        licencedate = shvd.getString("licencedate", "");
        dob = shvd.getString("dob", "");
        name = shvd.getString("name", "");
        address = shvd.getString("address", "");
        mobile = shvd.getString("mobile", "");
        qulification = shvd.getString("qualification", "");
        laguage = shvd.getString("language", "");
        policedate = shvd.getString("datever", "");


        // Reference fields use the capitalised keys. An empty value marks the underline red
        // instead of filling the field.
        if (shvd.getString("Ref_Name_1","").equals("")){

            line_ref_name.setBackgroundColor(getResources().getColor(R.color.red));

        }else {
            name1.setText(shvd.getString("Ref_Name_1",""));
        }

        if (shvd.getString("Ref_Address_1","").equals("")){

            line_ref_address.setBackgroundColor(getResources().getColor(R.color.red));

        }else {
            add1.setText(shvd.getString("Ref_Address_1",""));
        }

        if (shvd.getString("Ref_Mobile_Number_1","").equals("")){

            line_ref_mob.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            mob1.setText(shvd.getString("Ref_Mobile_Number_1",""));
        }

        if (shvd.getString("Ref_Name_2","").equals("")){

            line_ref_name2.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            name2.setText(shvd.getString("Ref_Name_2",""));
            }
            if (shvd.getString("Ref_Address_", "").equals("")) {
            line_ref_address2.setBackgroundColor(getResources().getColor(R.color.red));
            } else {
            add2.setText(shvd.getString("Ref_Address_", ""));
        }

        if (shvd.getString("Ref_Mobile_Number_2","").equals("")){

            line_ref_mob2.setBackgroundColor(getResources().getColor(R.color.red));
            }
        else {

            mob2.setText(shvd.getString("Ref_Mobile_Number_2",""));
            }


        // The activity itself is the click listener, and onClick identifies the button by
        // reference.
        btn.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and the up arrow both open EditDiver3 and finish this screen.
        INTENT(EditDiver3.class);
    }

    void INTENT(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(),
                        EditDiver3.class));
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only btn is registered, and the reference check ensures no other view can start the
        // upload.
        if (v == btn) {

            S_name1 = name1.getText().toString();
            S_name2 = name2.getText().toString();


            S_mob1 = mob1.getText().toString();
            // The first number is checked before the second is read, so at most one error shows
            // per tap. Names and addresses are not validated and may be empty.
            mobileValid = isMatched(S_mob1, mobile_v);
            if (mobileValid == false) {
                mob1.setError("Enter Valid Mobile Number");
            } else {

                S_mob2 = mob2.getText().toString();
                mobileValid = isMatched(S_mob2, mobile_v);
                if (mobileValid == false) {
                    mob2.setError("Enter Valid Mobile Number");
                } else {

                    S_add1 = add1.getText().toString();
                    S_add2 = add2.getText().toString();
                    // The reference values are kept in fields before execute because
                    // doInBackground reads them from there on a worker thread. Each tap that
                    // passes validation starts a new task.
                    new EditDriverTask().execute();

                }
            }


        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a form-encoded body from the object's top-level keys in iterator order, joining pairs
     * with & and URL-encoding both key and value as UTF-8. For example, {"Name":"A
     * B","mobile":"98"} becomes Name=A+B&mobile=98.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first flag puts & only between pairs, never before the first pair or after the
            // last.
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

    /**
     * Runs the upload: the HUD shows on the main thread, the HTTP POST runs in doInBackground, and
     * the reply is handled back on the main thread.
     */
    class EditDriverTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD cannot be cancelled, so the user cannot dismiss it while the request runs.
            // The dim amount of 0.5 darkens the screen behind it by half.
            hud = KProgressHUD.create(EditDriver4.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Clears the shared result field so an earlier reply cannot carry over; it stays empty
            // on any failure.
            result = "";

            try {
                URL url = new URL("https://www.carrental.example/edit_driver_ws");

                // Keys here are the names the web service receives, each mapped to a value loaded
                // from preferences or typed on this screen.
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("driver_id", driverid);
                postDataParams.put("Name", name);
                postDataParams.put("Address", address);
                postDataParams.put("driver_dob", dob);
                postDataParams.put("mobile", mobile);
                postDataParams.put("Languages_Known", laguage);
                postDataParams.put("qualification", qulification);
                postDataParams.put("Policy_Verification_vali_till", policedate);
                postDataParams.put("license_valid_till", licencedate);
                postDataParams.put("ref_Name1", S_name1);
                postDataParams.put("ref_Address1", S_add1);
                postDataParams.put("ref_Mobile_Number1", S_mob1);
                postDataParams.put("ref_Name2", S_name2);
                postDataParams.put("ref_Address2", S_add2);
                postDataParams.put("ref_Mobile_Number2", S_mob2);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 15,000 ms, which is 15 seconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // setDoOutput enables a request body, so the POST parameters travel in the body
                // rather than the URL.
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The writer must be flushed and closed before getResponseCode, which sends the
                // request and waits for the reply.
                writer.write(getPostDataString(postDataParams));


                writer.flush();
                writer.close();
                os.close();

                // Only 200 OK counts. Any other status leaves result empty, and onPostExecute then
                // treats it as a failure.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line = "";



                    // readLine strips line terminators, so a multi-line reply is joined without
                    // newlines, which JSON parsing tolerates.
                    while ((line = in.readLine()) != null) {
                        result = result + line;
                    }
                    in.close();

                } else {
                    result = "";
                }
                conn.disconnect();
            } catch (Exception e) {
            }
            // Any exception, such as a timeout or network error, falls into the empty catch, and
            // whatever result holds at that point is returned.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The HUD is dismissed before parsing so that it disappears whatever the outcome.
            hud.dismiss();
            Log.e("result =", result);

            try {
                // An empty or non-JSON result throws here, which leaves the user on this screen
                // with an error message.
                JSONObject jobj = new JSONObject(result);
                // Both status and message must be present or getString throws and the generic
                // toast appears; status is compared as the string "1".
                String msg = jobj.getString("status");
                String responseMSg = jobj.getString("message");
                if (msg.equals("1")) {
                    // On success the user leaves the edit flow for the Driver screen, and this
                    // screen is finished.
                    INTENT(Driver.class);
                } else {
                    Toast.makeText(EditDriver4.this, responseMSg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(EditDriver4.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns whether the entire string matches the regex. For example, "9876543210" passes
     * "[0-9]{10,14}" and "98765" fails on length.
     */
    public boolean isMatched(String email, String alphabet) {
        String myEmail = email;
        boolean isValid = false;
        {

            isValid = Pattern.matches(alphabet, myEmail);
        }

        return isValid;
    }
}
