/*
 * Lets a vendor set one-way route prices for one car. onCreate reads the car id from shared
 * preferences and starts AllRoutesS, which fills the route spinner. Picking a route calls
 * getSpecificRoutePricing, a Volley request whose response passes server bounds to
 * desideRoutePrice and then fills the three price fields. desideRoutePrice attaches text watchers
 * that check each typed value, set carFlag and compute strCustomerPrice. The save button compares
 * that price with the server minimum, asks a yes/no dialog and runs RouteAdd, which posts the
 * captured field values with carFlag. Both AsyncTasks write and read the shared result field.
 */
package com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Car.AllRoutes;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.RoutesSpinnerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GetPricing2;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneWay_Pricesing extends BaseActivity implements MASTERURL {
    TextView customerPrice;
    EditText Additional_Hours_rate, Additional_KM_rate, Route_Price;
    Button save;
    Animation blink_animation;
    String carid;
    /**
     * Copies of the three inputs, taken in the save handler just before the dialog opens; RouteAdd
     * reads these copies on its background thread, not the live fields.
     */
    String S_Additional_Hours_rate, S_Additional_KM_rate, S_Route_Price;
    View root;
    /**
     * Response text shared by AllRoutesS and RouteAdd: each task clears it in doInBackground and
     * parses it again in onPostExecute.
     */
    String result;
    Spinner spinner;
    /**
     * Backs the spinner adapter, so a spinner position is an index into this list; only AllRoutesS
     * adds to it.
     */
    ArrayList<RoutesSpinnerModel> rlist = new ArrayList<>();
    ArrayAdapter<RoutesSpinnerModel> adap;
    /**
     * routeid stays null until the spinner reports a selection with a non-empty route id; the save
     * handler and RouteAdd both read it.
     */
    String routeid, id1;
    TextView ret_per_km_thumps;
    /**
     * Stays empty until the route price watcher first runs; after that it holds "0" to "3" and
     * RouteAdd sends it as pricing_flag.
     */
    String carFlag = "";
    TextView show_error;
    /**
     * Set true only when the route list holds just the "Route Not Available" placeholder; while it
     * is true the save button only shows a toast.
     */
    private boolean isRouteAvailable = false;
    public Double pricing = 0.0;
    TextView txtRatePrice, txtHoursRate, txtKMRate, txtSelectedRoute;
    Integer flag_rate_price_high = 0;
    Integer flag_additional_hour_rate = 0;
    Integer flag_additional_km_rate = 0;
    TextView txt_change;
    /**
     * Prices kept as text. strCustomerPrice comes from the route price watcher, and
     * strApiCustomerPrice from the pricing response's minimum_per_day_price. The save handler
     * skips its minimum check while the latter is exactly "0".
     */
    String strCustomerPrice = "0",strApiCustomerPrice="0";
    /**
     * Created lazily by getSpecificRoutePricing and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Kept so desideRoutePrice can detach the previous route's watchers before it attaches new
     * ones.
     */
    TextWatcher routePriceWatcher, hoursRateWatcher, kmRateWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_way__pricesing);

        new Notification_Click().go(this, "One Way Pricesing", "no");
        blink_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

        spinner = findViewById(R.id.all_routs_spinner);
        Additional_Hours_rate = findViewById(R.id.Additional_Hours_rate);
        Additional_KM_rate = findViewById(R.id.Additional_KM_rate);
        Route_Price = findViewById(R.id.Route_Price);
        save = findViewById(R.id.save);
        root = findViewById(R.id.activity_one_way__pricesing);
        customerPrice = findViewById(R.id.customerPrice);
        txtRatePrice = findViewById(R.id.txtRatePrice);
        txtHoursRate = findViewById(R.id.txtHoursRate);
        txtKMRate = findViewById(R.id.txtKMRate);
        txtSelectedRoute = findViewById(R.id.txtSelectedRoute);
        show_error = findViewById(R.id.show_error);
        txt_change = findViewById(R.id.txt_change);
        ret_per_km_thumps = findViewById(R.id.ret_per_km_thumps);

        customerPrice.startAnimation(blink_animation);

        Route_Price.requestFocus();
        SharedPreferences shar = getSharedPreferences("CarImages", MODE_PRIVATE);
        // Falls back to an empty string when no car id was stored, and that empty value is then
        // sent with every request.
        carid = shar.getString("CarId", "");

        // The task only finishes later on the main thread, so the adapter created below already
        // exists when its onPostExecute calls notifyDataSetChanged.
        new AllRoutesS().execute();

        adap = new ArrayAdapter<RoutesSpinnerModel>(this, android.R.layout.simple_spinner_dropdown_item, rlist);
        spinner.setAdapter(adap);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection, including the spinner's automatic first one, fetches pricing
                // for the chosen route and so replaces the field values and watchers.
                RoutesSpinnerModel model = rlist.get(position);

                if (!model.getRoute_id().isEmpty()) {
                    routeid = model.getRoute_id();
                    String max_km = model.getMax_km();
                    String total_time = model.getTotal_time();
                    // The label is hidden only when both limits are empty. Its text is still set,
                    // so it reads "(Max KM  Max Time )" if it is shown again later.
                    if (max_km.equals("") && total_time.equals("")) {
                        txtSelectedRoute.setVisibility(View.GONE);
                    } else {
                        txtSelectedRoute.setVisibility(View.VISIBLE);
                    }
                    txtSelectedRoute.setText("(Max KM " + max_km + " Max Time " + total_time + ")");
                    getSpecificRoutePricing(carid, routeid);
                } else {
                    Utils.showToastMessage(getApplicationContext(), getString(R.string.no_route_found_tag));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the placeholder state nothing is posted. Any exception in the branch below,
                // such as a price that does not parse or a routeid that is still null, is only
                // logged.
                if (!isRouteAvailable) {
                    try {

                        // Strict comparison against the server minimum. With a minimum of "500", a
                        // customer price of "600" opens the dialog, while "500" or "450" shows
                        // "Your Pricing is Too Low". A price that failed to parse is stored as
                        // "0", so it always counts as too low here.
                        if (!strApiCustomerPrice.equalsIgnoreCase("0")) {
                            if (Double.parseDouble(strApiCustomerPrice) < Double.parseDouble(strCustomerPrice)) {
                                S_Additional_Hours_rate = Additional_Hours_rate.getText().toString();
                                S_Additional_KM_rate = Additional_KM_rate.getText().toString();
                                S_Route_Price = Route_Price.getText().toString();
                                // Route id "0" belongs to the placeholder entry, so for that id no
                                // dialog opens and nothing is saved.
                                if (!routeid.equals("0")) {

                                    // The dialog cannot be cancelled, so the user has to press one
                                    // of its two buttons. Each button dismisses it and starts
                                    // RouteAdd, with "1" for yes and "0" for close; that value is
                                    // sent as all_band_type.
                                    final Dialog dialog = new Dialog(OneWay_Pricesing.this, R.style.CustomDialog);
                                    dialog.setContentView(R.layout.dialog_outstation_band);
                                    dialog.setCancelable(false);
                                    final Button yes = dialog.findViewById(R.id.yes);
                                    final Button close = dialog.findViewById(R.id.close);

                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            new RouteAdd("1").execute();
                                        }
                                    });
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            new RouteAdd("0").execute();
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                show_error.setText("Your Pricing is Too Low");
                            }
                        } else {
                            // Same capture and dialog as above, taken when the server gave no
                            // minimum, so any entered price can be saved.
                            S_Additional_Hours_rate = Additional_Hours_rate.getText().toString();
                            S_Additional_KM_rate = Additional_KM_rate.getText().toString();
                            S_Route_Price = Route_Price.getText().toString();
                            if (!routeid.equals("0")) {

                                final Dialog dialog = new Dialog(OneWay_Pricesing.this, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_outstation_band);
                                dialog.setCancelable(false);
                                final Button yes = dialog.findViewById(R.id.yes);
                                final Button close = dialog.findViewById(R.id.close);

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        new RouteAdd("1").execute();
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        new RouteAdd("0").execute();
                                    }
                                });
                                dialog.show();
                            }
                        }

                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }
                } else {
                    Utils.showToastMessage(getApplicationContext(), getString(R.string.no_route_found_tag));
                }
            }
        });

    }

    /**
     * Home opens the route list and finishes this screen. The method returns true for every item,
     * so no menu item reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), AllRoutes.class);
                startActivity(intent);
                finish();
                break;
        }
        return true;
    }

    /**
     * Stopping the queue halts Volley's dispatchers, so a route-pricing request still pending is
     * not delivered to this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Back always opens the all-cars list and finishes, instead of only returning to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(OneWay_Pricesing.this, AllCarsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a form body of key=value pairs joined by "&", with both sides URL-encoded as UTF-8.
     * For example, {"car_id":"12"} becomes "car_id=12" and a space becomes "+". Pairs follow the
     * JSONObject's key iteration order, and an empty object gives an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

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
     * Loads the routes for carid into rlist behind a progress HUD that cannot be cancelled, and
     * then refreshes the spinner.
     */
    class AllRoutesS extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(OneWay_Pricesing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared first because the field may still hold text from an earlier task.
            result = "";
            HttpURLConnection conn = null;
            try {
                String your_url = "https://www.rentals.example/get_all_routes_list_for_particular_car_ws";
                URL url = new URL(your_url);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("car_id", carid);

                Log.e("params", postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Connect and read timeouts of 60 seconds each; a timeout lands in the catch
                // below.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                // A non-200 status leaves an empty result, which makes the JSON parse in
                // onPostExecute throw, so the list stays empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";

                    while ((line = in.readLine()) != null) {

                        result += line;

                    }
                    in.close();

                } else {
                    result = "";
                }
            } catch (Exception e) {
                // The exception's text replaces the response. It is not JSON, so onPostExecute
                // only logs the parse failure.
                result = "" + e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("All rt = ", result);

            // The HUD is dismissed before parsing, so a malformed response cannot leave it
            // showing.
            hud.dismiss();
            try {

                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");

                // Status "1" means a packages array follows. Any other status adds a single
                // placeholder entry instead.
                if (status.equals("1")) {
                    JSONArray rr = obj.getJSONArray("packages");

                    for (int i = 0; i < rr.length(); i++) {
                        JSONObject json1 = rr.getJSONObject(i);
                        RoutesSpinnerModel model = new RoutesSpinnerModel();

                        String routeId = json1.getString("route_id");
                        String from_city = json1.getString("from_city");
                        String to_city = json1.getString("to_city");
                        String max_km = json1.getString("max_km");
                        String total_time = json1.getString("total_time");

                        model.setRoute_id(routeId);
                        model.setCity_from(from_city);
                        model.setCity_to(to_city);
                        model.setMax_km(max_km);
                        model.setTotal_time(total_time);

                        // Display name built from the route fields. For from_city "A", to_city
                        // "B", max_km "300" and total_time "6" it gives "A-B(Max KM 300 Max Time
                        // 6)".
                        model.setName(from_city + "-" + to_city + "(Max KM " + max_km + " Max Time " + total_time + ")");

                        rlist.add(model);
                        System.out.println("rlis tis" + rlist);
                        if (rlist.size() == 1) {
                            RoutesSpinnerModel model1 = rlist.get(0);
                            if (model1.getName().equalsIgnoreCase("Route Not Available")) {
                                isRouteAvailable = true;

                                Route_Price.setEnabled(false);
                                Additional_Hours_rate.setEnabled(false);
                                Additional_KM_rate.setEnabled(false);
                                txtSelectedRoute.setVisibility(View.GONE);
                            }
                        }
                        // The adapter is notified after each added route, so the spinner sees the
                        // list grow one entry at a time.
                        adap.notifyDataSetChanged();
                    }

                } else {

                    // Placeholder shown when the server reports no routes. Its route id "0" is
                    // what the save handler checks for.
                    RoutesSpinnerModel model = new RoutesSpinnerModel();
                    model.setRoute_id(String.valueOf("0"));
                    model.setCity_from(String.valueOf("0"));
                    model.setCity_to(String.valueOf("0"));
                    model.setMax_km(String.valueOf("0"));
                    model.setTotal_time(String.valueOf("0"));
                    model.setName("Route Not Available");
                    rlist.add(model);
                    System.out.println("rlis tis" + rlist);
                    // On the first load the placeholder is the only entry. The three price inputs
                    // are then disabled and isRouteAvailable is set, which blocks saving.
                    if (rlist.size() == 1) {
                        RoutesSpinnerModel model1 = rlist.get(0);
                        if (model1.getName().equalsIgnoreCase("Route Not Available")) {
                            isRouteAvailable = true;

                            Route_Price.setEnabled(false);
                            Additional_Hours_rate.setEnabled(false);
                            Additional_KM_rate.setEnabled(false);
                            txtSelectedRoute.setVisibility(View.GONE);
                        }
                    }
                    adap.notifyDataSetChanged();
                }

            } catch (Exception e1) {
                Log.e("Errr= ", "" + e1);
            }
        }
    }

    /**
     * Posts the captured prices for routeid behind a progress HUD that cannot be cancelled, and
     * leaves the screen on success.
     */
    class RouteAdd extends AsyncTask<String, Void, String> {

        KProgressHUD kProgressHUD;
        String brangFlag;

        /**
         * Stores the dialog's choice, which is sent unchanged as all_band_type.
         */
        public RouteAdd(String brangFlag) {
            this.brangFlag = brangFlag;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD = KProgressHUD.create(OneWay_Pricesing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            kProgressHUD.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared because AllRoutesS writes to the same field.
            result = "";
            HttpURLConnection conn = null;
            try {
                String your_url = "https://www.rentals.example/add_particular_car_pricing_for_one_way_ws";
                URL url = new URL(your_url);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("car_id", carid);
                postDataParams.put("route_id", routeid);
                postDataParams.put("route_additional_hour_rate", S_Additional_Hours_rate);
                postDataParams.put("route_price", S_Route_Price);
                postDataParams.put("route_additional_km_rate", S_Additional_KM_rate);
                // carFlag is whatever the route price watcher last computed, or empty if it has
                // not run.
                postDataParams.put("pricing_flag", carFlag);
                postDataParams.put("all_band_type", brangFlag);

                Log.e("params", postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";

                    while ((line = in.readLine()) != null) {

                        result += line;

                    }
                    in.close();

                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.e("RouteAdd", "" + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Outsation Pricesing = ", result);
            kProgressHUD.dismiss();

            try {
                JSONObject obj = new JSONObject(result);

                String status = obj.getString("status");
                String message = obj.getString("message");
                // On status "1" the server message is toasted and the all-cars list opens. On any
                // other status the message is shown in a Snackbar and the user stays here.
                if (status.equals("1")) {
                    Toast.makeText(OneWay_Pricesing.this, message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("errorrorro == ", e.toString());
                Snackbar.make(root, "Unable to save pricing, please try again", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Volley POST carrying car_id and route_id as form parameters. Volley runs the listeners on
     * the main thread, so they can touch the views directly. The response supplies the minimum
     * customer price, the admin bounds and the default prices for the fields.
     */
    public void getSpecificRoutePricing(final String carId, final String routeId) {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.rentals.example/ws/get_pricing_of_routes", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String msg = json.getString("message");

                    // Every key here is read before status is checked. A response that lacks any
                    // of them throws into the catch below, which shows a load error instead of
                    // filling the fields.
                    String percentage = json.getString("percentage");
                    String kd_commision = json.getString("kd_commision");
                    String addition_hrs_rate = json.getString("addition_hrs_rate");
                    String max_addition_hrs_rate = json.getString("max_addition_hrs_rate");
                    String additional_km_rate = json.getString("additional_km_rate");
                    String max_additional_km_rate = json.getString("max_additional_km_rate");
                    String route_price = json.getString("route_price");
                    String max_route_price = json.getString("max_route_price");
                    // Stored before the status check, so a response whose status is not "1" still
                    // replaces the minimum that the save handler compares against.
                    strApiCustomerPrice = json.getString("minimum_per_day_price");

                    // A missing default_price object throws and shows the load-error toast
                    // instead.
                    JSONObject price_obj = json.getJSONObject("default_price");

                    if (status.equals("1")) {

                        String route_price_d = price_obj.getString("route_price");

                        String route_additional_km_rate;
                        String route_additional_hour_rate;

                        // Accepts either key name for the default km rate; if neither is present,
                        // the exception reaches the outer catch.
                        try {
                            route_additional_km_rate = price_obj.getString("route_additional_km_rate");
                        } catch (Exception e) {
                            route_additional_km_rate = price_obj.getString("route_additional_km");
                        }

                        // Same fallback for the hour rate, using the alternative key
                        // additional_hours_rate.
                        try {
                            route_additional_hour_rate = price_obj.getString("route_additional_hour_rate");
                        } catch (Exception e) {
                            route_additional_hour_rate = price_obj.getString("additional_hours_rate");

                        }

                        // The bounds are parsed as doubles here, so a non-numeric value throws to
                        // the outer catch before any field changes.
                        desideRoutePrice(Double.parseDouble(percentage), Double.parseDouble(route_price_d),
                                Double.parseDouble(kd_commision), Double.parseDouble(route_price),
                                Double.parseDouble(max_route_price), Double.parseDouble(addition_hrs_rate),
                                Double.parseDouble(max_addition_hrs_rate), Double.parseDouble(additional_km_rate), Double.parseDouble(max_additional_km_rate));

                        // The fields are filled only after desideRoutePrice has attached its
                        // watchers. These setText calls therefore run the new watchers, so
                        // carFlag, the customer price and the labels match the loaded defaults at
                        // once.
                        Route_Price.setText(route_price_d);
                        Additional_KM_rate.setText(route_additional_km_rate);
                        Additional_Hours_rate.setText(route_additional_hour_rate);

                    } else {
                        // The fields and watchers keep their previous route's values.
                        Toast.makeText(OneWay_Pricesing.this, msg, Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    Toast.makeText(OneWay_Pricesing.this, "Unable to load route pricing", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on network failure or timeout, after the single retry allowed below.
                Toast.makeText(OneWay_Pricesing.this, "Unable to load route pricing", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Concatenation turns a null id into the text "null" instead of putting a null
                // value in the map.
                params.put("car_id", "" + carId);
                params.put("route_id", "" + routeId);

                Log.e("params", params.toString());
                return params;
            }
        };

        // Each attempt gets a 60-second timeout, with one retry. The backoff multiplier of 1.0
        // keeps the retry's timeout at 60 seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        // One queue is created on first use and reused, so every route selection adds its request to it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(sr);
    }


    /**
     * percent and price go to GetPricing2.getPricing_outstation to get the upper edge of the
     * suggested range, and price itself is the lower edge. kd_commission turns the route price
     * into the customer price, and the admin_* values are the market and maximum bounds for each
     * field.
     */
    public void desideRoutePrice(final Double percent, final Double price, final Double kd_commission, final Double admin_route_price, final Double admin_max_route_price, final Double admin_hour_rate, final Double admin_max_hour_rate, final Double admin_km_rate, final Double admin_max_km_rate) {

        // Watchers from an earlier route are removed so only the current route's bounds apply.
        if (routePriceWatcher != null) Route_Price.removeTextChangedListener(routePriceWatcher);
        if (hoursRateWatcher != null) Additional_Hours_rate.removeTextChangedListener(hoursRateWatcher);
        if (kmRateWatcher != null) Additional_KM_rate.removeTextChangedListener(kmRateWatcher);

        // The watcher is assigned in the same expression that attaches it, so the next call can
        // remove it. This watcher is attached on every call, while the other two depend on their
        // admin rates.
        Route_Price.addTextChangedListener(routePriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int poss, int lebgth, int cha) {
                try {
                    Double pricingOF100Hr = GetPricing2.getPricing_outstation(percent, price);
                    Double route = Double.parseDouble((Route_Price.getText().toString()));
                    // The customer price is stored as text for the save handler's minimum check
                    // and also shown with a rupee sign.
                    strCustomerPrice = GetPricing2.getUserPrice(kd_commission, route);
                    customerPrice.setText("₹ " + GetPricing2.getUserPrice(kd_commission, route));

                    // For example, with price 1000 and an upper edge of 1200, a route price of
                    // 1100 gives "3", 1300 gives "2" plus the less-chances warning, and 900 gives
                    // "1".
                    if (route >= price && route <= pricingOF100Hr) {
                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);

                    } else if (route > pricingOF100Hr) {
                        carFlag = "2";
                        txt_change.setText(R.string.less_chances);
                        txt_change.setTextColor(getResources().getColor(R.color.red));
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_down_black_24dp, 0);

                    } else if (route < pricingOF100Hr) {
                        carFlag = "1";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_up_black_24dp, 0);

                    } else {
                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    }
                } catch (Exception e) {
                    carFlag = "0";
                    txt_change.setText("");
                    strCustomerPrice = "0";
                    customerPrice.setText("");
                    ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }

                // The route label is updated only when the server gave a positive admin route
                // price; otherwise the label is left as it was.
                if (admin_route_price > 0) {
                    try {

                        Double enteredValue = Double.parseDouble(Route_Price.getText().toString());
                        txtRatePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtRatePrice.setVisibility(View.VISIBLE);
                        flag_rate_price_high = 0;
                        // With an admin price of 1000 and a maximum of 1500, an entry of 1600 sets
                        // the flag and shows the red warning, while 1200, 1500, 1000 or 800 hide
                        // the label. Save stays enabled in every branch.
                        if (enteredValue > admin_max_route_price) {
                            flag_rate_price_high = 1;
                            txtRatePrice.setText("Your Route Price Is Too High");
                            txtRatePrice.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if ((enteredValue < admin_max_route_price && enteredValue > admin_route_price) || enteredValue.equals(admin_max_route_price)) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        } else if (enteredValue < admin_route_price) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        } else if (enteredValue.equals(admin_route_price)) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        }

                    } catch (Exception e) {
                        // Only the text and colour change here, so the hint is seen only if the
                        // label was already visible.
                        txtRatePrice.setText("Provide Price in Route Price");
                        txtRatePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The previous route's watcher was removed above. A zero or negative admin hour rate
        // therefore leaves this field with no live check at all.
        if (admin_hour_rate > 0) {
            Additional_Hours_rate.addTextChangedListener(hoursRateWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int poss, int lebgth, int cha) {
                    try {

                        Double enteredValue = Double.parseDouble(Additional_Hours_rate.getText().toString());
                        txtHoursRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtHoursRate.setVisibility(View.VISIBLE);
                        flag_additional_hour_rate = 0;
                        // With an admin rate of 100 and a maximum of 150, 160 shows the red
                        // too-high text and sets the flag. 120 or 150 shows the black
                        // above-average text, 80 shows green "Good Price", and exactly 100 shows
                        // "Good Price" in grey.
                        if (enteredValue > admin_max_hour_rate) {
                            flag_additional_hour_rate = 1;
                            txtHoursRate.setText("Your Additional Hour Rate Is Too High");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if ((enteredValue < admin_max_hour_rate && enteredValue > admin_hour_rate) || enteredValue.equals(admin_max_hour_rate)) {
                            txtHoursRate.setText("Your Additional Hour Rate Is More Than Market Average");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.black));

                        } else if (enteredValue < admin_hour_rate) {
                            txtHoursRate.setText("Good Price");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (enteredValue.equals(admin_hour_rate)) {
                            txtHoursRate.setText("Good Price");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    } catch (Exception e) {
                        // Unlike the branches above, this does not make the label visible.
                        txtHoursRate.setText("Provide Price in Additional Hour Rate");
                        txtHoursRate.setTextColor(getResources().getColor(R.color.light_gray_2));

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }


        // Same rule as the hour rate: the km field is checked live only when the admin km rate is
        // positive.
        if (admin_km_rate > 0) {
            Additional_KM_rate.addTextChangedListener(kmRateWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int poss, int lebgth, int cha) {
                    try {

                        Double enteredValue = Double.parseDouble(Additional_KM_rate.getText().toString());
                        txtKMRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtKMRate.setVisibility(View.VISIBLE);
                        flag_additional_km_rate = 0;
                        // With an admin rate of 10 and a maximum of 15, 16 shows the red warning
                        // and sets the flag. 12 or 15 shows the black above-average text, 8 shows
                        // green "Good Price", and exactly 10 shows "Good Price" in grey.
                        if (enteredValue > admin_max_km_rate) {
                            flag_additional_km_rate = 1;
                            txtKMRate.setText("Your Additional Km Rate Is Too High");
                            txtKMRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);

                        } else if ((enteredValue < admin_max_km_rate && enteredValue > admin_km_rate) || enteredValue.equals(admin_max_km_rate)) {
                            txtKMRate.setText("Your Additional Km Rate Is More Than Market Average");
                            txtKMRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (enteredValue < admin_km_rate) {
                            txtKMRate.setText("Good Price");
                            txtKMRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (enteredValue.equals(admin_km_rate)) {
                            txtKMRate.setText("Good Price");
                            txtKMRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    } catch (Exception e) {
                        // Empty or non-numeric km input lands here, and the label's visibility is
                        // left unchanged.
                        txtKMRate.setText("Provide Price in Additional Km Rate");
                        txtKMRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

    }

}
