/*
 * Shows the log for one car. onCreate reads the car id saved under "carid" in the "Log"
 * preferences and starts Task. Task posts to an endpoint with that id at the end of the path and
 * stores the reply in the activity's result field. When the JSON reply has status "1", the car
 * number and message fill the two text views. A non-cancellable spinner covers the screen from the
 * start of the request until the reply is handled. Pressing back opens AllLogs and finishes this
 * screen.
 */
package com.evbevex.carrentalvendor.Activitys.Logs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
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

import org.json.JSONObject;

public class LogDetails extends BaseActivity implements MASTERURL {

    /**
     * Read once in onCreate. If no id was stored it is empty, and the request URL then ends at the
     * trailing slash.
     */
    String car_id;
    /**
     * Shared by Task's two steps: doInBackground fills it, and onPostExecute parses this field
     * rather than its own parameter.
     */
    String result;
    TextView log , carid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_details);
        log  = (TextView)findViewById(R.id.log);
        carid = (TextView)findViewById(R.id.carid);
        SharedPreferences sss = getSharedPreferences("Log", MODE_PRIVATE);
        car_id = sss.getString("carid", "");


        // The connectivity check only warns. The request below still runs, and a failed request
        // ends in the "Unable to load" toast through the JSON parse.
        if (!new Connection().isConnectingToInternet(getApplicationContext())){
            Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }

        Task t = new Task();
        t.execute();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its view interceptors apply when this activity
        // inflates views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a new AllLogs screen is started and this one is
        // finished.
        super.onBackPressed();
        Intent back = new Intent(getApplicationContext(),AllLogs.class);
        startActivity(back);
        finish();
    }

    /**
     * Loads the log for car_id off the main thread and then fills the views. Only its result field
     * carries data between the two steps.
     */
    class Task extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user cannot dismiss it before onPostExecute runs and calls
            // dismiss.
            hud = KProgressHUD.create(LogDetails.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);

            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Starts empty. A non-200 reply or an exception leaves it empty, and parsing an empty
            // string fails in onPostExecute, which shows the error toast.
            result = "";
            HttpURLConnection con = null;
            try {

                URL url = new URL("https://www.carrentalvendor.example/crone/give_me_whats_pending_car/"+car_id);
                con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                // Opening and closing the output stream without writing anything sends a POST with
                // an empty body. The car id travels only in the path.
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = con.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line;
                    // readLine drops line breaks, so the lines are joined directly. That is
                    // harmless for a JSON body.
                    while ((line = in.readLine()) != null) {
                        result = result + line;
                    }
                    in.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.e("result error = ", "" + e);

            } finally {
                // Runs in finally, so the connection is released after both a successful read and
                // an exception.
                if (con != null) con.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            try {
                // JSONObject throws on an empty result, and getString throws if "status",
                // "message" or "car_number" is missing, so each of those cases reaches the catch.
                // A status other than "1" shows nothing and no toast.
                JSONObject jo = new JSONObject(result);
                String status = jo.getString("status");
                String   jsonObj = jo.getString("message");
                 String carlog = jo.getString("car_number");
                if (status.equals("1")){
                     carid.setText("Car number"+carlog);

                    // The regex "\\#" matches a literal '#', and each one becomes a blank line.
                    // For example, "Picked up#Returned" is shown as two paragraphs with an empty
                    // line between them.
                    String newString = jsonObj.replaceAll("\\#","\n\n");
                    log.setText(newString);

                }

            }catch (Exception e){
                Log.e("error = ", ""+e);
                Toast.makeText(getApplicationContext(),"Unable to load log details",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a form-encoded body from the object's keys in the order the JSONObject iterates them.
     * For example, {"a":"1 2","b":"x&y"} gives a=1+2&b=x%26y. An empty object gives "".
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

}
