/*
 * Lists a vendor's cars of one category. The vendor id comes from the "VenderID" preferences; an
 * endpoint path and a category key come from the Intent. AllCarsTask POSTs the id form-encoded to
 * a fixed host plus that path. onPostExecute then picks the JSON array named by the key and
 * appends CarDetails to the list shared with AllCarsAdapter_Status. The task starts before the
 * adapter is attached, but onPostExecute runs on the main thread after onCreate returns, so myad
 * already exists when it notifies.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Adapters.AllCarsAdapter_Status;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Car_Status_Activity extends BaseActivity implements MASTERURL {
    ListView lv4;
    Context ctx;
    /**
     * URL is a path appended to a fixed host; key selects the response array: "1" booked_car, "2"
     * available_car, "3" garage_car.
     */
    String URL, key;
    String vid;
    String result;
    JSONObject obj;
    /**
     * The adapter holds this same list, so rows appended by the task show up after
     * notifyDataSetChanged.
     */
    ArrayList<CarDetails> list = new ArrayList<>();
    CarDetails cd;
    ArrayList<String> flist = new ArrayList<>();
    TextView cardetails, edit, viewcar, features,
            doc, photos,
            oneway_pricingid, Outstation_pricingid, local_pricingid, routsid, cartype;
    ImageView carindicator, caricon;
    AlertDialog.Builder builder;
    AllCarsAdapter_Status myad;
    String rightimage, leftimage, backimage, meterimg, interiourfrontimg, interiourbackimg, frontimg;
    Dialog dialog;
    View vb;
    TextView tv23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car__status_);

        lv4 = (ListView) findViewById(R.id.listView4);
        ctx = this;

        SharedPreferences sp = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sp.getString("vid", "");
        Intent i = getIntent();
        URL = i.getStringExtra("URL");
        key = i.getStringExtra("key");

        // The task's callback reads list and myad, and myad is set just below.
        new AllCarsTask().execute();

        myad = new AllCarsAdapter_Status(ctx, list);
        lv4.setAdapter(myad);

    }

    class AllCarsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // result is a field and onPostExecute reads it directly; resetting it gives an empty
            // string whenever no 200 response is read.
            result = "";
            HttpURLConnection connection = null;
            try {
                URL url = new URL("https://www.carrental.example/" + URL);
                Log.e("URL =", "" + url);
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("vendore_id", vid);
                Log.e("params", jsonParam.toString());

                connection = (HttpURLConnection) url.openConnection();
                // Connecting and reading each time out after 15 seconds.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded, not JSON; for vid "V12" it is "vendore_id=V12".
                writer.write(getPostDataString(jsonParam));
                writer.flush();
                writer.close();
                os.close();
                // Any status other than 200 leaves result as "", which the JSON parse in
                // onPostExecute rejects.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = buffer.readLine()) != null)
                        result += line;
                    buffer.close();
                } else
                    result = "";
            } catch (Exception e) {
            } finally {
                // Disconnecting in finally releases the connection on success, on an error status
                // and on an exception.
                if (connection != null)
                    connection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("result = ", "" + result);
            try {
                // An empty or non-JSON result throws here; the catch below logs it and the list
                // stays empty.
                JSONObject jsn = new JSONObject(result);
                String status = jsn.getString("status");
                String mes = jsn.getString("message");
                JSONArray array = null;
                // Only status "1" fills the list; any other status shows the server's message as a
                // toast.
                if (status.equals("1")) {
                    if (key.equals("1")) {
                        array = jsn.getJSONArray("booked_car");
                    } else if (key.equals("2")) {
                        array = jsn.getJSONArray("available_car");
                    } else if (key.equals("3")) {
                        array = jsn.getJSONArray("garage_car");
                    }
                    // With a key other than "1", "2" or "3", array stays null; the loop then
                    // throws, and the catch logs it.
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.getJSONObject(i);
                        cd = new CarDetails();
                        cd.setCar_id(obj.getString("car_id"));
                        cd.setVendor_id(obj.getString("vendor_id"));
                        cd.setMake(obj.getString("Make_name"));
                        cd.setModel(obj.getString("Model_name"));
                        cd.setModelid(obj.getString("Model"));
                        cd.setCar_type(obj.getString("car_type_name"));
                        cd.setCar_typeid(obj.getString("car_type"));
                        cd.setYear_of_Mfg(obj.getString("Year_of_Mfg"));
                        cd.setRate_per_km(obj.getString("Rate_per_km"));
                        cd.setCar_Number(obj.getString("Car_Number"));
                        // Spaces in the front image path become %20 so the path can be used as a
                        // URL.
                        String img = obj.getString("Front").replaceAll(" ", "%20");
                        cd.setFrontimage(img);
                        Log.e("img =", "" + obj.getString("Front").replaceAll(" ", "%20"));
                        list.add(cd);
                        // Notifying after each add lets the adapter see the list grow one row at a
                        // time.
                        myad.notifyDataSetChanged();
                    }
                } else
                    Toast.makeText(ctx, "" + mes, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.e("Errorro  = ", "" + e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then Dashboard is started, so back always returns to the
        // dashboard.
        super.onBackPressed();
        Intent i=new Intent(ctx,Dashboard.class);
        startActivity(i);
        finish();
    }

    /**
     * Joins every key of params as key=value pairs separated by "&", with each key and value
     * URL-encoded in UTF-8; for example {"vendore_id":"a b"} gives "vendore_id=a+b". Pair order
     * follows the JSONObject's key iteration.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            // The first flag keeps a "&" from being placed before the first pair.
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
