/*
 * Shows a vendor's log entries in a list, and a tap on an entry opens the car-editing screen for
 * the car that entry belongs to. onCreate reads the vendor id from preferences and starts
 * AllCarsTask, which POSTs it form-encoded through getPostDataString. Back on the UI thread,
 * AllCarsTask turns each element of the response's "features" array into a LogModel for display
 * and a CarDetails for the click handler. The two go into llist and list_car in step, so one row
 * position indexes both. The click handler copies the chosen car into the "CarImages" preferences
 * before starting AddCarActivity3. Task is a second loader that fills only llist, from a "data"
 * array.
 */
package com.evbevex.carrentalvendor.Activitys.Logs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.AddCarActivity3;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.Model.LogModel;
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
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The response body is kept in the shared field result. It is written on the background thread and
 * read back in onPostExecute.
 */
public class AllLogs extends BaseActivity implements MASTERURL {
    ListView list;
    JSONObject obj;
    /**
     * Backing list for LogAdap. Entries are only appended, on the UI thread, in the tasks'
     * onPostExecute methods.
     */
    ArrayList<LogModel> llist = new ArrayList<>();
    /**
     * Each doInBackground resets this to an empty string, so a failed or non-200 request leaves ""
     * here. Parsing "" in onPostExecute throws, and that exception is caught and logged.
     */
    String result;
    /**
     * Comes from the "VenderID" preferences under "vid", defaulting to an empty string when
     * absent, and is sent as the vendor_id form field.
     */
    String vendor_id;
    LogAdap adap;
    String CarId, frontimg, backimage, leftimage, rightimage, interiourfrontimg, interiourbackimg, meterimg, is_ready_to_live;
    /**
     * Kept parallel to llist: AllCarsTask adds one CarDetails here for every LogModel it adds
     * there, so list_car.get(position) is the car for the tapped row.
     */
    ArrayList<CarDetails> list_car = new ArrayList<>();
    /**
     * Reassigned for every array element in AllCarsTask; after a load it holds the last car
     * parsed.
     */
    CarDetails cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_logs);
        list = (ListView) findViewById(R.id.list);

        SharedPreferences venderpref = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vendor_id = venderpref.getString("vid", "");

        // The task starts before adap is assigned, but onPostExecute is delivered on the main
        // thread, which is still running onCreate. By the time notifyDataSetChanged is called,
        // adap is set.
        new AllCarsTask().execute();
        adap = new LogAdap();
        list.setAdapter(adap);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local cd shadows the CarDetails field of the same name inside the listener.
                Connection cd = new Connection();
                boolean isconnect = cd.isConnectingToInternet(getApplicationContext());

                if (isconnect) {
                    // Relies on list_car staying the same length and order as llist; the row
                    // position comes from the adapter, which counts llist.
                    CarDetails carData = list_car.get(position);
                    CarId = carData.getCar_id();

                    frontimg = carData.getFrontimage();
                    backimage = carData.getBackimage();
                    leftimage = carData.getSide_leftimage();
                    rightimage = carData.getSide_rigthimage();


                    interiourfrontimg = carData.getInterior_Frontimage();
                    interiourbackimg = carData.getInterior_Backimage();
                    meterimg = carData.getMeter_Readingimage();

                    String RC_Book = carData.getRC_Book();
                    String RC_Book_1 = carData.getRc_book_1();
                    String RC_Book_2 = carData.getRc_book_2();

                    String T_Permit_1 = carData.getT_permit_img_1();
                    String T_Permit_2 = carData.getT_permit_img_2();

                    // AllCarsTask fills Cars_currrent_status from the server key
                    // "is_ready_to_live", so this field and Cars_currrent_status below hold the
                    // same value.
                    is_ready_to_live = carData.getCars_currrent_status();

                    String Registration_date = carData.getRegistration_date();
                    String RTO_Zone = carData.getRTO_Zone();

                    String PUC = carData.getPUC();
                    String PUC_Expiry_date = carData.getPUC_Expiry_date();

                    String Insurance_copy = carData.getInsurance_copy();
                    String Expiry_Date = carData.getExpiry_Date();
                    String Insurance_Company = carData.getInsurance_Company();
                    String Premium = carData.getPremium();

                    String Fitness_Certificate = carData.getFitness_Certificate();
                    String Fitness_Expiry_date = carData.getFitness_Expiry_date();

                    String t_permit_img = carData.getT_permit_img();
                    String t_permit_valid_till = carData.getT_permit_valid_till();


                    String Make = carData.getMake();
                    // The getters don't mirror the server keys. getMake2 holds "Make_id",
                    // getCar_type holds "car_type_name", getCar_typeid holds "car_type", getModel
                    // holds "Model_name" and getModelid holds "Model". So the "model" preference
                    // ends up with the server's Model_name and "modelid" with its Model.
                    String Make_id = carData.getMake2();
                    String Model_name = carData.getCar_type();
                    String M_id_2 = carData.getCar_typeid();
                    String Model = carData.getModel();
                    String Model_id = carData.getModelid();
                    String Year_of_Mfg = carData.getYear_of_Mfg();
                    String Fuel = carData.getFuel();
                    String km_driven = carData.getKm_driven();
                    String No_of_Passengers = carData.getNo_of_Passengers();
                    String Car_Number = carData.getCar_Number();
                    String Type_of_Travel = carData.getType_of_Travel();
                    String Cars_currrent_status = carData.getCars_currrent_status();

                    // All car fields go into one editor and one apply(). apply updates the
                    // in-memory preferences at once, so the screen started right after can read
                    // them.
                    SharedPreferences userschagepref = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = userschagepref.edit();

                    editor.putString("carnumber", Car_Number);
                    editor.putString("CarId", CarId);
                    editor.putString("make", Make);
                    editor.putString("makeid", Make_id);
                    editor.putString("model", Model);
                    editor.putString("modelid", Model_id);
                    editor.putString("cartype", Model_name);
                    editor.putString("cartypeid", M_id_2);
                    editor.putString("caryear", Year_of_Mfg);
                    editor.putString("fuletype", Fuel);
                    editor.putString("km", km_driven);
                    editor.putString("numberofpassenger", No_of_Passengers);
                    editor.putString("typeoftravel", Type_of_Travel);
                    editor.putString("frontimg", frontimg);
                    editor.putString("backimage", backimage);
                    editor.putString("leftimage", leftimage);
                    editor.putString("rightimage", rightimage);

                    editor.putString("interiourfrontimg", interiourfrontimg);
                    editor.putString("interiourbackimg", interiourbackimg);
                    editor.putString("meterimg", meterimg);

                    editor.putString("RC_Book", RC_Book);
                    editor.putString("RC_Book_1", RC_Book_1);
                    editor.putString("RC_Book_2", RC_Book_2);

                    editor.putString("T_Permit_1", T_Permit_1);
                    editor.putString("T_Permit_2", T_Permit_2);
                    editor.putString("Registration_date", Registration_date);
                    editor.putString("RTO_Zone", RTO_Zone);


                    editor.putString("PUC", PUC);
                    editor.putString("PUC_Expiry_date", PUC_Expiry_date);
                    editor.putString("Insurance_copy", Insurance_copy);
                    editor.putString("Expiry_Date", Expiry_Date);
                    editor.putString("Insurance_Company", Insurance_Company);
                    editor.putString("Premium", Premium);
                    editor.putString("Fitness_Certificate", Fitness_Certificate);
                    editor.putString("Fitness_Expiry_date", Fitness_Expiry_date);


                    editor.putString("t_permit_img", t_permit_img);
                    editor.putString("t_permit_valid_till", t_permit_valid_till);

                    editor.putString("fromated_address", carData.getFromated_address());

                    editor.putString("Cars_currrent_status", Cars_currrent_status);
                    // Every tap from this screen stores the fixed value "no" under this key.
                    editor.putString("redirect_to_next_page", "no");
                    editor.apply();

                    // finish() removes this screen, so leaving AddCarActivity3 does not come back
                    // to this list.
                    Intent intent = new Intent(getApplicationContext(), AddCarActivity3.class);
                    startActivity(intent);
                    finish();
                } else {
                    // When offline, nothing is written to preferences and no screen is opened.
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. Dashboard is then started explicitly, so
        // back always lands on Dashboard whatever is beneath on the stack.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(in);
        finish();
    }

    /**
     * Renders llist, one row per LogModel, showing its log text and log time.
     */
    class LogAdap extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows llist, so new entries show up once notifyDataSetChanged is
            // called after they are appended.
            return llist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LogModel model = llist.get(position);
            LayoutInflater inflor = getLayoutInflater();
            // A new row is inflated on every call rather than reusing convertView, and the two
            // TextViews are looked up again each time.
            View vi = inflor.inflate(R.layout.logbase, null);
            TextView name = (TextView) vi.findViewById(R.id.logname);
            TextView time = (TextView) vi.findViewById(R.id.logdate);
            name.setText(model.getLog_text());
            time.setText(model.getLog_time());
            return vi;
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body from a flat JSONObject. For example,
     * {"vendor_id":"12 a"} gives "vendor_id=12+a", because URLEncoder turns a space into '+'.
     * Pairs follow the object's key iteration order, and an empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            // Nested values are encoded through their toString(), which for a JSONObject or
            // JSONArray is their JSON text.
            Object value = params.get(key);

            // The flag puts '&' only between pairs, never before the first one. Two keys give
            // "a=1&b=2".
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

    /**
     * Loads the same vendor's logs, reading the "data" array and building only LogModel entries.
     * It adds nothing to list_car and shows no progress indicator.
     */
    class Task extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Resetting the shared field keeps an earlier response from being parsed again if this
            // request fails before any line is read.
            result = "";

            try {

                URL url = new URL("https://www.vendor-portal.example/give_me_logs");
                JSONObject jsob = new JSONObject();
                jsob.put("vendor_id", vendor_id);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsob));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // Any status other than 200 yields "", and onPostExecute then logs a JSON error
                // and adds nothing.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // readLine strips the line breaks, so the lines are joined without
                        // separators. That doesn't change how the JSON parses.
                        result = result + line;
                    }
                } else {
                    result = "";
                }
                return result;
            } catch (Exception e) {
                // If reading fails partway, result keeps the lines read so far, and that partial
                // text is what onPostExecute tries to parse.
                Log.e("result error = ", "" + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Parses the field result rather than the parameter s; both hold the same string
                // once doInBackground returns.
                JSONObject ojbresult = new JSONObject(result);
                String status = ojbresult.getString("status");
                String message = ojbresult.getString("message");

                // status is compared as the string "1". Any other value adds nothing and shows no
                // message in this task.
                if (status.equals("1")) {
                    JSONArray data = ojbresult.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject ojb = data.getJSONObject(i);
                        LogModel lm = new LogModel();

                        // getString throws when a key is missing. That ends the loop at that
                        // element, while entries already added stay in llist.
                        String log_id = ojb.getString("log_id");
                        String car_id = ojb.getString("car_id");
                        String vendor_id = ojb.getString("vendor_id");
                        String log_text = ojb.getString("log_text");
                        String log_time = ojb.getString("log_time");

                        lm.setCar_id(car_id);
                        lm.setLog_id(log_id);
                        lm.setVendor_id(vendor_id);
                        lm.setLog_text(log_text);
                        lm.setLog_time(log_time);
                        llist.add(lm);
                        // The adapter is notified once per appended element, inside the loop.
                        adap.notifyDataSetChanged();


                    }
                }
            } catch (Exception e) {
                Log.e("error = ", "" + e);
            }
        }
    }

    /**
     * Main loader, started from onCreate. It shows a blocking spinner while the request runs, then
     * fills both llist and list_car from the response.
     */
    class AllCarsTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancellable(false) means the user can't dismiss the spinner; only onPostExecute
            // hides it. The 0.5 dim darkens the screen behind it by half.
            hud = KProgressHUD.create(AllLogs.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            // Declared outside the try so the finally block can disconnect whether the request
            // succeeds or throws.
            HttpURLConnection conn = null;

            try {
                // Same endpoint and same vendor_id body as Task, but this task expects each array
                // element to carry the car's fields alongside the log fields.
                URL url = new URL("https://www.vendor-portal.example/give_me_logs");
                Log.e("URL All Cars", "" + url);
                JSONObject jsob = new JSONObject();
                jsob.put("vendor_id", vendor_id);

                Log.e("params", jsob.toString());
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds, so 15000 is 15 seconds. A stalled server keeps
                // the non-cancellable spinner up at most that long per wait.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsob));
                writer.flush();
                writer.close();
                os.close();
                // getResponseCode waits for the server's reply, within the 15-second read timeout
                // set above.
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        result = result + line;
                    }
                    reader.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The spinner is dismissed before parsing, so it goes away even when the JSON is
            // invalid or the request failed.
            hud.dismiss();
            super.onPostExecute(s);
            Log.e("result = ", result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String Masseg = object.getString("message");

                if (status.equals("1")) {
                    // The rows come from "features" here, while Task reads "data". A response with
                    // status "1" but without "features" throws and is only logged.
                    JSONArray ary = object.getJSONArray("features");
                    Log.d("arrr length", "" + ary.length());
                    for (int i = 0; i < ary.length(); i++) {

                        // The obj field is overwritten on each pass and ends up holding the last
                        // element.
                        obj = ary.getJSONObject(i);
                        JSONObject items = ary.getJSONObject(i);

                        LogModel lm = new LogModel();

                        String log_id = items.getString("log_id");
                        String car_id = items.getString("car_id");
                        String vendor_id = items.getString("vendor_id");
                        String log_text = items.getString("log_text");
                        String log_time = items.getString("log_time");

                        lm.setCar_id(car_id);
                        lm.setLog_id(log_id);
                        lm.setVendor_id(vendor_id);
                        lm.setLog_text(log_text);
                        lm.setLog_time(log_time);


                        cd = new CarDetails();
                        // The value is discarded, but the call still throws when "Make" is
                        // missing. That skips this element and every later one.
                        items.getString("Make");
                        cd.setCar_id(items.getString("car_id"));
                        cd.setVendor_id(items.getString("vendor_id"));
                        cd.setMake(items.getString("Make"));
                        cd.setMake2(items.getString("Make_id"));
                        cd.setModel(items.getString("Model_name"));
                        cd.setModelid(items.getString("Model"));
                        cd.setCar_type(items.getString("car_type_name"));
                        cd.setCar_typeid(items.getString("car_type"));
                        cd.setYear_of_Mfg(items.getString("Year_of_Mfg"));
                        cd.setRate_per_km(items.getString("Rate_per_km"));
                        cd.setCarrier(items.getString("Carrier"));
                        cd.setFuel(items.getString("Fuel"));
                        cd.setKm_driven(items.getString("km_driven"));
                        cd.setNo_of_Passengers(items.getString("No_of_Passengers"));
                        cd.setNo_of_Luggage_allowed(items.getString("No_of_Luggage_allowed"));
                        cd.setType_of_Travel(items.getString("Type_of_Travel"));
                        cd.setCar_Number(items.getString("Car_Number"));
                        cd.setRTO_Zone(items.getString("RTO_Zone"));
                        // Only spaces are percent-encoded, so "front img.jpg" becomes
                        // "front%20img.jpg"; other characters pass through unchanged. Every image
                        // and document path below gets the same treatment, while the date and text
                        // fields are stored as received.
                        cd.setFrontimage(items.getString("Front").replaceAll(" ", "%20"));
                        cd.setBackimage(items.getString("Back").replaceAll(" ", "%20"));
                        cd.setSide_leftimage(items.getString("Side_left").replaceAll(" ", "%20"));
                        cd.setSide_rigthimage(items.getString("Side_rigth").replaceAll(" ", "%20"));
                        cd.setInterior_Frontimage(items.getString("Interior_Front").replaceAll(" ", "%20"));
                        cd.setInterior_Backimage(items.getString("Interior_Back").replaceAll(" ", "%20"));
                        cd.setMeter_Readingimage(items.getString("Meter_Reading").replaceAll(" ", "%20"));
                        cd.setRC_Book(items.getString("RC_Book").replaceAll(" ", "%20"));
                        cd.setRc_book_1(items.getString("RC_Book_1").replaceAll(" ", "%20"));
                        cd.setRc_book_2(items.getString("RC_Book_2").replaceAll(" ", "%20"));
                        cd.setRegistration_date(items.getString("Registration_date"));
                        cd.setPUC(items.getString("PUC").replaceAll(" ", "%20"));
                        cd.setPUC_Expiry_date(items.getString("PUC_Expiry_date"));
                        cd.setInsurance_copy(items.getString("Insurance_copy").replaceAll(" ", "%20"));
                        cd.setExpiry_Date(items.getString("Expiry_Date"));
                        cd.setInsurance_Company(items.getString("Insurance_Company"));
                        cd.setPremium(items.getString("Premium"));
                        cd.setFitness_Certificate(items.getString("Fitness_Certificate").replaceAll(" ", "%20"));
                        cd.setFitness_Expiry_date(items.getString("Fitness_Expiry_date"));

                        cd.setT_permit_img(items.getString("t_permit_img").replaceAll(" ", "%20"));
                        cd.setT_permit_img_1(items.getString("t_permit_img_1").replaceAll(" ", "%20"));
                        cd.setT_permit_img_2(items.getString("t_permit_img_2").replaceAll(" ", "%20"));

                        cd.setT_permit_valid_till(items.getString("t_permit_valid_till"));
                        cd.setFromated_address(items.getString("fromated_address"));
                        cd.setCars_currrent_status(items.getString("is_ready_to_live"));
                        // A missing or non-numeric rating is ignored, leaving the CarDetails
                        // default rating in place; it never aborts the row.
                        try {
                            cd.setRating(Float.parseFloat(items.getString("rating")));
                        } catch (Exception e) {

                        }
                        // Both lists are appended only after every required key has been read. An
                        // element missing a key adds to neither list, which keeps the two the same
                        // length for the click handler.
                        list_car.add(cd);
                        llist.add(lm);
                        adap.notifyDataSetChanged();

                    }

                } else {
                    // For any status other than "1", the server's message is shown as a short
                    // toast and both lists stay unchanged.
                    Toast.makeText(AllLogs.this, "" + Masseg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors, including the one from an empty result after a failed request, are
                // only logged. The list simply stays as it was.
                Log.e("Errorro  = ", "" + e.toString());
            }

        }
    }

}
