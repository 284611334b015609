/*
 * Shows the routes priced for one car, loaded from a web API, and lets the vendor open any route
 * to edit it. onCreate reads the car id from the "CarImages" preferences and starts MyRoute.
 * MyRoute posts that id as a form body, built by getPostDataString, on a background thread. Its
 * onPostExecute parses the JSON into RoutesSpinnerModel rows in rList, plus matching admin limits
 * in adminLimits, and PricingAdapter draws them. A tap sends the route, the commission values and
 * that row's limits to RoutesEdit, while back, home and the add-route menu item leave for other
 * screens and finish this one.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.OneWay_Pricesing;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.RoutesSpinnerModel;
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
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllRoutes extends BaseActivity implements MASTERURL {
    /**
     * rList and adminLimits are appended together, one pair per parsed route, so index i in one
     * always belongs to index i in the other; the row click handler depends on this pairing.
     */
    ArrayList<RoutesSpinnerModel> rList = new ArrayList<>();
    PricingAdapter adap;
    ListView lv;
    Context ctx;
    String carid;
    /**
     * Holds the most recently tapped route, which INTENT forwards as the "data" extra; it stays
     * null until a row is tapped.
     */
    RoutesSpinnerModel rsm;

    /**
     * Raw response body, written by doInBackground and read back by onPostExecute, which parses
     * this field rather than its output argument.
     */
    String result;
    /**
     * percentage and kd_comission stay "0.0" unless a status "1" response replaces them, and are
     * sent with every row tap.
     */
    String percentage = "0.0";
    String kd_comission = "0.0";

    /** Each row's admin limits, at the row's index in rList. */
    ArrayList<String[]> adminLimits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_routes);

        SharedPreferences tmpPref = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        tmpPref.getString("carnumber", "");

        String str_Car_name = "";
        // On a fresh start the car name comes from the intent extras, and on recreation it comes
        // from the same intent's string extra; a missing bundle yields null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                str_Car_name = null;
            } else {
                str_Car_name = extras.getString("carname");
            }
        } else {
            str_Car_name = getIntent().getStringExtra("carname");
        }
        // Null or empty becomes "", so the title then reads "All Routes ()".
        if (str_Car_name == null || str_Car_name.equals("")) str_Car_name = "";

        new Notification_Click().go(AllRoutes.this, "All Routes (" + str_Car_name + ")", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lv = (ListView) findViewById(R.id.list);
        ctx = AllRoutes.this;

        tmpPref = getSharedPreferences("CarImages", Context.MODE_PRIVATE);

        // An empty string is stored when no car id was saved, and that value is still posted to
        // the server.
        carid = tmpPref.getString("CarId", "");

        // The task starts before adap is assigned, but onPostExecute runs on the main thread after
        // onCreate returns, so adap is set by the time rows are added.
        new MyRoute().execute();

        adap = new PricingAdapter();
        lv.setAdapter(adap);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                rsm = rList.get(position);

                Intent go = new Intent(getApplicationContext(), RoutesEdit.class);
                go.putExtra("data", rsm);

                go.putExtra("percentage", percentage);
                go.putExtra("kd_comission", kd_comission);
                // Index order matches how onPostExecute builds the array: 0 route price, 1 max
                // route price, 2 extra-hours rate, 3 its max, 4 extra-km rate, 5 its max.
                String[] admin = adminLimits.get(position);
                go.putExtra("admin_route_price", admin[0]);
                go.putExtra("admin_max_route_price", admin[1]);
                go.putExtra("admin_addition_hrs_rate", admin[2]);
                go.putExtra("admin_max_addition_hrs_rate", admin[3]);
                go.putExtra("admin_additional_km_rate", admin[4]);
                go.putExtra("admin_max_additional_km_rate", admin[5]);

                go.putExtra("redirect", "allRoutes");
                startActivity(go);
                // Finishing keeps this list out of the back stack behind the editor.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity; the car list is then opened explicitly
        // instead of relying on whatever was below.
        startActivity(new Intent(AllRoutes.this, AllCarsActivity.class));
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to views in
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    class PricingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count tracks rList directly, so each notifyDataSetChanged after an append
            // shows the new route.
            return rList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int pos, View arg1, ViewGroup arg2) {
            LayoutInflater ll = getLayoutInflater();
            View rowView = ll.inflate(R.layout.allroutesbase, null);

            TextView pack = (TextView) rowView.findViewById(R.id.packageid);
            TextView pr = (TextView) rowView.findViewById(R.id.priceidid);
            TextView pr2 = (TextView) rowView.findViewById(R.id.priceidid2);
            TextView pr3 = (TextView) rowView.findViewById(R.id.priceidid3);

            // Each row shows the model's composed name and three prices, e.g. "Route Price: 1500"
            // and "Additional KM Rate: 12/KM".
            RoutesSpinnerModel rsm = rList.get(pos);
            pack.setText(rsm.getName());
            pr.setText("Route Price: " + rsm.getRoute_price());
            pr2.setText("Additional KM Rate: " + rsm.getRoute_additional_km_rate() + "/KM");
            pr3.setText("Additional Hour Rate: " + rsm.getRoute_additional_hour_rate() + "/HR");

            return rowView;
        }

    }

    /**
     * Offers two exits: close returns to the car list, add opens the one-way pricing screen; both
     * dismiss the dialog first.
     */
    void AlertDialog3() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.otherlayout4);
        dialog.setCancelable(true);

        Button cl = (Button) dialog.findViewById(R.id.close);
        Button add = (Button) dialog.findViewById(R.id.add);

        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                INTENT(AllCarsActivity.class);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                INTENT(OneWay_Pricesing.class);
            }
        });

        dialog.show();
    }

    /**
     * Forwards the rsm field as "data" and finishes, so the target replaces this screen.
     */
    void INTENT(Class clas) {
        Intent ii = new Intent(getApplicationContext(), clas);
        ii.putExtra("data", rsm);
        startActivity(ii);
        finish();
    }

    class MyRoute extends AsyncTask<String, Void, String> {
        /**
         * Non-cancellable spinner shown from onPreExecute until onPostExecute dismisses it.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(AllRoutes.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            // Cleared first so a body from an earlier run is never reused.
            result = "";
            try {
                URL url = new URL("https://www.vendorapi.example/get_car_routes_details");

                JSONObject postDataParams = new JSONObject();
                // The request carries a single car_id field.
                postDataParams.put("car_id", carid);
                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                // Both reading and connecting give up after 15 seconds, which raises an exception
                // caught below.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                try {
                    // With car id 42 the body written is car_id=42.
                    writer.write(getPostDataString(postDataParams));

                    writer.flush();
                } finally {
                    writer.close();
                }
                os.close();

                int responseCode = conn.getResponseCode();

                // A non-200 reply leaves result empty; onPostExecute then fails to parse "" and
                // only logs, leaving the list empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    String str = "";

                    try {
                        while ((str = in.readLine()) != null) {
                            result += str;
                        }
                    } finally {
                        in.close();
                    }
                    return result;
                } else
                    result = "";
                } finally {
                    // Runs on both the success return and the failure path, releasing the
                    // connection either way.
                    conn.disconnect();
                }
            } catch (Exception e) {
            }

            // Reached on non-200 replies and on any caught exception, returning whatever result
            // holds.
            return result;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            try {
                Log.e("car model = ", result);
                // Dismissed before parsing so the spinner closes even when the body is not valid
                // JSON.
                hud.dismiss();
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                // Only status "1" loads routes; any other status shows a toast and opens the
                // one-way pricing screen.
                if (status.equals("1")) {
                    percentage = jobj.getString("percentage");
                    kd_comission = jobj.getString("kd_comission");

                    JSONArray jary = jobj.getJSONArray("message");
                    for (int i = 0; i < jary.length(); i++) {

                        // Per-route try: an element missing any key is logged and skipped, and
                        // since the model and its limits are added only after every field is read,
                        // the two lists stay aligned.
                        try {

                            JSONObject details = jary.getJSONObject(i);
                            JSONObject default_pricing = details.getJSONObject("default_pricing");
                            RoutesSpinnerModel rsm = new RoutesSpinnerModel();


                            String  route_id=details.getString("route_id");
                            String  city_from=details.getString("from_city");
                            String  city_to=details.getString("to_city");
                            String  max_km=details.getString("max_km");
                            String  total_time=details.getString("total_time");
                            String  route_price=details.getString("route_price");
                            String  route_additional_km_rate=details.getString("route_additional_km_rate");
                            String  route_additional_hour_rate=details.getString("route_additional_hour_rate");
                            String  route_pricing_id=details.getString("route_pricing_id");

                            // The default price comes from the nested default_pricing object, not
                            // from the route itself.
                            String  route_default_price=default_pricing.getString("route_price");

                            // This route's own admin limits, which a tap on its row forwards.
                            String[] admin = {details.getString("admin_route_price"), details.getString("admin_max_route_price"),
                                    details.getString("admin_addition_hrs_rate"), details.getString("admin_max_addition_hrs_rate"),
                                    details.getString("admin_additional_km_rate"), details.getString("admin_max_additional_km_rate")};
                            String strApiCustomerPrice=details.getString("minimum_per_day_price");

                            rsm.setRouteDefaultPrice(route_default_price);
                            rsm.setRoute_price(route_price);
                            rsm.setRoute_pricing_id(route_pricing_id);
                            rsm.setRoute_additional_km_rate(route_additional_km_rate);
                            rsm.setRoute_additional_hour_rate(route_additional_hour_rate);
                            rsm.setRoute_id(route_id);
                            rsm.setCity_from(city_from);
                            rsm.setCity_to(city_to);
                            rsm.setMax_km(max_km);
                            rsm.setTotal_time(total_time);
                            rsm.setStrApiCustomerPrice(strApiCustomerPrice);

                            // With from "A", to "B", max_km 150 and total_time 4, the row title is
                            // "A-B(Max KM 150 Max Time 4)".
                            rsm.setName(city_from + "-" + city_to + "(Max KM " + max_km + " Max Time " + total_time + ")");
                            rList.add(rsm);
                            adminLimits.add(admin);
                            // Refreshing after each append makes rows appear as they are parsed.
                            adap.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.d("data", e.getMessage());
                        }
                    }
                } else {
                    Toast.makeText(AllRoutes.this, "No Route Found , Please Add route", Toast.LENGTH_LONG).show();
                    INTENT(OneWay_Pricesing.class);
                }


            } catch (Exception e) {
                // Catches parse failures of the whole body, including an empty result, and missing
                // top-level keys; the list then stays empty.
                Log.e("Err = ", e + "");
            }

        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body: each key and value is URL-encoded as
     * UTF-8, written as key=value and joined with "&" in the object's key order, e.g.
     * {"car_id":"42"} gives car_id=42; an empty object gives "".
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.addroute, menu);
        // Adds the items from the addroute menu resource to the action bar.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The route item opens the one-way pricing screen and the home arrow opens the car list;
        // each finishes this screen.
        if (item.getItemId() == R.id.route) {
            startActivity(new Intent(AllRoutes.this, OneWay_Pricesing.class));
            finish();
        }
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
            finish();
        }

        // The superclass result is returned even when an item above was handled.
        return super.onOptionsItemSelected(item);
    }

}
