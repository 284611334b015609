/*
 * Lets a vendor pick a driver for a booking. onCreate reads the vendor id from preferences and
 * reads the booking id, endpoint, heading, return key and time window from the launching Intent.
 * AllDriversTask then posts these to load the drivers into the list. Tapping an active driver asks
 * for confirmation, stores the driver id and the endpoint name in fields, and runs Assign to post
 * the assignment. The search box filters a kept copy of the full list by name. Both tasks write
 * the shared result field and form-encode their parameters with getPostDataString.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.DriverPKG.Driver;
import com.evbevex.carrentalvendor.Adapters.AssignDriverAdapter;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignDriver extends BaseActivity implements MASTERURL {
    RecyclerView lv;
    /**
     * These strings are shared between the callbacks and both tasks. They hold the Intent extras,
     * the vendor id, the driver id chosen in the dialog, the endpoint name in url_main, and
     * result, which each task's doInBackground rebuilds.
     */
    String vid,selectedurl,key,driverid,url_main,bookingid,result,head,start_time,end_time;
    /**
     * Holds the drivers parsed from the list response. It is only appended to.
     */
    ArrayList<Driverbean> dlist=new ArrayList<>();
    LinearLayout no_driver;
    AppCompatTextView errorText;
    CardView searchLayout;
    AppCompatEditText searchEditText;
    /**
     * The full list that search filters against. It is also restored when the query is shorter
     * than two characters.
     */
    private final ArrayList<Driverbean> driverList=new ArrayList<>();
    private AssignDriverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Notification_Click().go(AssignDriver.this,"Booking Details","no");
        setContentView(R.layout.activity_assign_driver);
        lv=findViewById(R.id.lv);
        no_driver=findViewById(R.id.no_driver);
        errorText = findViewById(R.id.error_text);
        searchEditText = findViewById(R.id.searchEditText);
        searchLayout = findViewById(R.id.searchLayout);
        AppCompatButton viewDriver = findViewById(R.id.view_driver);
        viewDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewDriverClick();
            }
        });
        SharedPreferences vid1 = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // Gives an empty string when no vendor id has been saved under VenderID.
        vid=vid1.getString("vid", "");

        Intent intent = getIntent();
        // Any missing extra is null. key and head are later compared with equals, so the caller
        // has to supply both.
        bookingid= intent.getStringExtra("bookingid");
        selectedurl= intent.getStringExtra("url");
        head= intent.getStringExtra("head");
        key= intent.getStringExtra("key");
        start_time= intent.getStringExtra("start_time");
        end_time= intent.getStringExtra("end_time");
        Connection cd = new Connection();
        // This only shows the retry dialog. onCreate goes on and still starts the list request
        // below.
        if (!cd.isConnectingToInternet(getApplicationContext())){
            alertInternetConnection();
        }
        System.out.println("head is"+selectedurl);
        // The task starts before the adapter is assigned below. This works because onPostExecute,
        // which uses the adapter, runs on the main thread only after onCreate has returned.
        new AllDriversTask().execute();

        // The adapter starts empty until the list loads. The click callback stores driverid before
        // showing any dialog, so Assign later reads the driver that was tapped.
        adapter=new AssignDriverAdapter(Collections.emptyList(), item -> {
            driverid=item.getDriver_id();
            String is_can =item.getIs_status();
            System.out.println("is can is "+is_can + "++"+item.getName());

            // An is_status of "0" marks an inactive driver, which only gets a toast. Any other
            // value leads to the confirmation dialog.
            if (is_can.equals("0")){
                Toast.makeText(AssignDriver.this, "This driver is inactive please Activate first",Toast.LENGTH_SHORT).show();
            }else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssignDriver.this);
                alertDialog.setMessage("Do You Want Assign " + item.getName());
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Connection cd = new Connection();
                        if (cd.isConnectingToInternet(getApplicationContext())) {
                            // head chooses the endpoint. "Select Driver" makes a first assignment,
                            // and any other heading changes the current driver. The name goes into
                            // url_main, which Assign reads.
                            if (head.equals("Select Driver")) {
                                url_main = "assign_driver_to_ride";
                                new Assign().execute();
                            } else {
                                url_main = "change_assign_driver_to_ride";
                                new Assign().execute();
                            }
                        } else {
                            alertInternetConnection();
                        }
                    }
                });
                alertDialog.show();
            }
        });
        lv.setLayoutManager(new LinearLayoutManager(AssignDriver.this));
        lv.setAdapter(adapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts at two characters. With zero or one character the full list
                // comes back and the error text hides, so "a" shows everyone and "an" filters.
                if (s.toString().length() > 1)
                    searchDrivers(s.toString());
                else {
                    adapter.swapItems(driverList);
                    errorText.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Keeps drivers whose name contains the query, ignoring case, so "AN" matches a name
     * containing "an". If nothing matches, the list hides and the error text names the query, and
     * the adapter keeps whatever items it had before.
     */
    private void searchDrivers(String string) {
        errorText.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        ArrayList<Driverbean> drivers = new ArrayList<>();
        for (int i = 0; i < driverList.size(); i++)
            if (driverList.get(i).getName().toLowerCase().contains(string.toLowerCase()))
                drivers.add(driverList.get(i));
        if (drivers.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(String.format("No Search Result for %s", string));
            lv.setVisibility(View.GONE);
        } else
            adapter.swapItems(drivers);
    }

    /**
     * Opens the driver screen. This activity stays on the back stack.
     */
    void onViewDriverClick() {
        startActivity(new Intent(AssignDriver.this, Driver.class));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));

    }
    /**
     * super runs first. Then key picks a screen: "detail" opens Booking_Details, "pen" opens
     * NewBooking and "chn" opens UpcomingBooking. Any other key gets no extra screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (key.equals("detail")) {
            startActivity(new Intent(getApplicationContext(), Booking_Details.class));
            finish();
        }
        if (key.equals("pen")) {
            startActivity(new Intent(getApplicationContext(), NewBooking.class));
            finish();
        }
        if (key.equals("chn")) {
            startActivity(new Intent(getApplicationContext(), UpcomingBooking.class));
            finish();
        }
    }

    //all_available_driver_task
    class AllDriversTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled by the user. Each branch of onPostExecute dismisses
            // it.
            hud = KProgressHUD.create(AssignDriver.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // This is a shared field. It stays empty on a non-200 response or any exception, so
            // onPostExecute fails to parse it and shows the no-driver message.
            result = "";
            try {
                // selectedurl is the endpoint path from the Intent, added to the end of the base
                // address.
                URL url = new URL("https://www.rental-api.example/" + selectedurl);
                System.out.println("url is"+selectedurl);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("vendor_id", vid);
                jsonObject.put("start_time",start_time);
                jsonObject.put("end_time",end_time);
                Log.e("params",jsonObject.toString());
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds. 15000 ms is 15 seconds.
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is sent form-encoded, not as JSON, for example
                // vendor_id=7&start_time=...&end_time=....
                writer.write(getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String line;
                    // Lines are joined with no separator between them, which still forms one JSON
                    // text.
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();

                } else {
                    result = "";
                }
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result = ", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Any status other than "1" hides the search bar and shows the no-driver view.
                if (status.equals("1")) {
                    hud.dismiss();
                    JSONArray jArray=jsonObject.getJSONArray("driver_list");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jo_inside = jArray.getJSONObject(i);
                        Driverbean gbn = new Driverbean();

                        // Every one of these keys must be present in each driver object. One
                        // missing key throws, and the catch below then shows the no-driver view.
                        gbn.setIs_status(jo_inside.getString("is_status"));
                        gbn.setDriver_id(jo_inside.getString("driver_id"));
                        gbn.setVendor_id(jo_inside.getString("vendor_id"));
                        gbn.setName(jo_inside.getString("Name"));
                        gbn.setAddress(jo_inside.getString("Address"));
                        gbn.setDOB(jo_inside.getString("DOB"));
                        gbn.setDriver_mobile_no(jo_inside.getString("driver_mobile_no"));
                        gbn.setPhoto(jo_inside.getString("Photo"));
                        gbn.setLanguages_Known(jo_inside.getString("Languages_Known"));
                        gbn.setQualification(jo_inside.getString("qualification"));
                        gbn.setDriving_license(jo_inside.getString("Driving_license"));
                        gbn.setLicense_valid_till(jo_inside.getString("license_valid_till"));
                        gbn.setPolicy_Verification(jo_inside.getString("Policy_Verification"));
                        gbn.setPolicy_Verification_vali_till(jo_inside.getString("Policy_Verification_vali_till"));

                        gbn.setRef_Name_1(jo_inside.getString("ref_Name_1"));
                        gbn.setRef_Address_1(jo_inside.getString("ref_Address_1"));
                        gbn.setRef_Mobile_Number_1(jo_inside.getString("ref_Mobile_Number_1"));
                        gbn.setRef_Name_2(jo_inside.getString("ref_Name_2"));
                        gbn.setRef_Address_2(jo_inside.getString("ref_Address_2"));
                        gbn.setRef_Mobile_Number_2(jo_inside.getString("ref_Mobile_Number_2"));

                        dlist.add(gbn);
                    }
                    // An empty driver_list only hides the search bar. On this path no_driver stays
                    // hidden.
                    if (dlist.isEmpty()) {
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        // The same parsed drivers go to the adapter and into driverList, which
                        // search filters against.
                        adapter.swapItems(dlist);
                        driverList.addAll(dlist);
                    }
                } else {
                    hud.dismiss();
                    searchLayout.setVisibility(View.GONE);
                    no_driver.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                hud.dismiss();
                searchLayout.setVisibility(View.GONE);
                no_driver.setVisibility(View.VISIBLE);
                Log.e("Error Assign ", "" + e);
            }

        }

    }

    /**
     * Builds a form-encoded body from the object's top-level keys, joining pairs with "&" and
     * encoding keys and values as UTF-8. For example, vendor_id 7 and booking_id 12 give
     * "vendor_id=7&booking_id=12", and a space in a value becomes "+". Values go through toString,
     * so a nested object would be sent as its JSON text.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            // first skips the "&" before the first pair only.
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
     * Posts the vendor id, bookingid and the driverid stored by the click callback to the endpoint
     * named in url_main.
     */
    class Assign extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(AssignDriver.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Exceptions are logged here and leave the empty result. That result then fails to
            // parse, so onPostExecute dismisses the dialog and shows a failure message.
            result = "";
            try {
                // url_main is set by the dialog just before this task runs.
                URL url = new URL("https://www.rental-api.example/" + url_main);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("vendor_id", vid);
                jsonObject.put("booking_id", bookingid);
                jsonObject.put("driver_id", driverid);
                Log.e("params",jsonObject.toString());
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();

                } else {
                    result = "";
                }
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result = ", result);
            // The spinner is dismissed before parsing, so every outcome, including a parse
            // failure, removes it.
            hud.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // On status "1" the server message is shown and key picks the next screen.
                // "detail" opens Booking_Details, while "pen" and "chn" both open UpcomingBooking.
                // Any other status only shows the message.
                if (status.equals("1")) {
                    Toast.makeText(AssignDriver.this, "" + message, Toast.LENGTH_SHORT).show();
                    if (key.equals("detail")) {
                        Intent intent = new Intent(getApplicationContext(), Booking_Details.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("pen")) {
                        Intent intent = new Intent(getApplicationContext(), UpcomingBooking.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("chn")) {
                        Intent intent = new Intent(getApplicationContext(), UpcomingBooking.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AssignDriver.this, "" + message, Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                Log.e("Eror", e.toString());
                // This is reached for an empty or non-JSON result, or a response without status or
                // message.
                Toast.makeText(AssignDriver.this, "Unable to assign driver, please try again", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Shows a dialog that cannot be cancelled. Its button restarts this activity with the same
     * Intent, which runs onCreate again, including the connectivity check and the list request.
     */
    void alertInternetConnection()
    {
        final Dialog dialog_internet = new Dialog(this,R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button btn = (Button)dialog_internet.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });

        dialog_internet.show();
    }

}
