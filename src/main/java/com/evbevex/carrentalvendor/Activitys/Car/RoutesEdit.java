/*
 * Lets a vendor edit the price, extra-hour rate and extra-km rate of one route for one car, or
 * delete that route from the car. onCreate reads the route from the "data" extra and the admin
 * limits from string extras, and reads the car id from the "CarImages" preferences. It attaches
 * the price watchers through desideRoutePrice before filling the fields, so the stored prices are
 * checked at once. The watchers keep carFlag, strCustomerPrice and the three limit flags up to
 * date, and the save button reads them before SubmitRoute posts the form. SubmitRoute and
 * DeleteRoute both write the shared result field and parse it when they finish, then move on
 * according to redirect.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.RoutesSpinnerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GetPricing2;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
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

import org.json.JSONObject;

public class RoutesEdit extends BaseActivity implements MASTERURL {
    ArrayList<RoutesSpinnerModel> rlist = new ArrayList<RoutesSpinnerModel>();
    /**
     * Response body that each network task builds in doInBackground; onPostExecute parses this
     * field through RoutesEdit.this.result, not its own parameter.
     */
    String result;
    public Double pricing = 0.0;
    ArrayAdapter<RoutesSpinnerModel> adap;
    /**
     * Filled from the "data" extra in onCreate. The save handler then overwrites rootprice and the
     * two rate fields with the field text, and SubmitRoute posts those values.
     */
    String routeid, name, rootprice, rootaddihourprice, rootaddikmprice, redirect, route_pricing_id;
    TextView ret_per_km_thumps;
    /**
     * The "0.0" defaults are replaced by the intent extras. An absent extra becomes null, so
     * parsing it in onCreate throws and the route details never load.
     */
    String percentage = "0.0", kd_comission = "0.0", admin_route_price = "0.0", admin_max_route_price = "0.0", admin_addition_hrs_rate = "0.0", admin_max_addition_hrs_rate = "0.0", admin_additional_km_rate = "0.0", admin_max_additional_km_rate = "0.0";
    EditText RouteAdditionalKMrate, RoutePrice, RouteAdditionalhourrate;
    Button save;
    String carid;
    TextView customerPrice;
    View root;
    String defaultRoutePrice;
    TextView txtRatePrice, txtHoursRate, txtKMRate, txtSelectedRoute;
    Spinner spinner;
    /**
     * Set by the route price watcher to "0" to "3" and posted as pricing_flag; it stays "" if the
     * watcher has never run.
     */
    String carFlag = "";
    String route_km, route_total_time;
    TextView txt_change, show_error;
    Animation blink_animation;
    /**
     * strCustomerPrice is the customer price worked out from the entered route price; save goes
     * ahead only when strApiCustomerPrice is strictly below it.
     */
    String strCustomerPrice = "0";
    String strApiCustomerPrice = "0";
    /**
     * Each flag is 1 while its field is above its admin maximum, and save is refused while any of
     * them is 1.
     */
    Integer flag_rate_price_high = 0;
    Integer flag_additional_hour_rate = 0;
    Integer flag_additional_km_rate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routeedit);

        SharedPreferences preferences = getSharedPreferences("CarImages", MODE_PRIVATE);
        String carnumber = preferences.getString("carnumber", "");
        Notification_Click notification_click = new Notification_Click();
        // The title text passed here ends with the stored car number in brackets, or "()" when
        // none is stored.
        notification_click.go(RoutesEdit.this, "Edit Routes (" + carnumber + ")", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        blink_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        RouteAdditionalKMrate = (EditText) findViewById(R.id.RouteAdditionalKMrate);
        RoutePrice = (EditText) findViewById(R.id.RoutePrice);
        RouteAdditionalhourrate = (EditText) findViewById(R.id.RouteAdditionalhourrate);
        save = (Button) findViewById(R.id.Routebtn);
        EditText pname = (EditText) findViewById(R.id.packagename);
        root = findViewById(R.id.activity_packages);
        customerPrice = findViewById(R.id.customerPrice);
        txtRatePrice = findViewById(R.id.txtRatePrice);
        txtHoursRate = findViewById(R.id.txtHoursRate);
        txtKMRate = findViewById(R.id.txtKMRate);
        txtSelectedRoute = findViewById(R.id.txtSelectedRoute);
        show_error = findViewById(R.id.show_error);
        customerPrice.startAnimation(blink_animation);

        SharedPreferences sh = getSharedPreferences("CarImages", MODE_PRIVATE);

        carid = sh.getString("CarId", "");

        txt_change = findViewById(R.id.txt_change);

        ret_per_km_thumps = findViewById(R.id.ret_per_km_thumps);

        save.setText("SAVE ROUTE");

        try {
            Intent beg = getIntent();
            percentage = beg.getStringExtra("percentage");
            kd_comission = beg.getStringExtra("kd_comission");
            admin_route_price = beg.getStringExtra("admin_route_price");
            admin_max_route_price = beg.getStringExtra("admin_max_route_price");
            admin_addition_hrs_rate = beg.getStringExtra("admin_addition_hrs_rate");
            admin_max_addition_hrs_rate = beg.getStringExtra("admin_max_addition_hrs_rate");
            admin_additional_km_rate = beg.getStringExtra("admin_additional_km_rate");
            admin_max_additional_km_rate = beg.getStringExtra("admin_max_additional_km_rate");
            redirect = beg.getStringExtra("redirect");
            // A missing "data" extra gives null here, and the next getter throws into the catch
            // below.
            RoutesSpinnerModel routesSpinnerModel = (RoutesSpinnerModel) beg.getSerializableExtra("data");
            routeid = routesSpinnerModel.getRoute_id();
            rootprice = routesSpinnerModel.getRoute_price();
            rootaddihourprice = routesSpinnerModel.getRoute_additional_hour_rate();
            rootaddikmprice = routesSpinnerModel.getRoute_additional_km_rate();
            route_pricing_id = routesSpinnerModel.getRoute_pricing_id();
            name = routesSpinnerModel.getName();
            defaultRoutePrice = routesSpinnerModel.getRouteDefaultPrice();
            route_km = routesSpinnerModel.getMax_km();
            route_total_time = routesSpinnerModel.getTotal_time();
            strApiCustomerPrice = routesSpinnerModel.getStrApiCustomerPrice();

            // The watchers are attached here, before the fields are filled below, so each setText
            // call fires them once and sets carFlag, strCustomerPrice and the limit flags from the
            // stored prices. Double.parseDouble throws on an empty value, and the catch at the
            // end of this block then skips every later step, leaving the fields empty.
            desideRoutePrice(Double.parseDouble(percentage), Double.parseDouble(defaultRoutePrice), Double.parseDouble(kd_comission), Double.parseDouble(admin_route_price), Double.parseDouble(admin_max_route_price), Double.parseDouble(admin_addition_hrs_rate), Double.parseDouble(admin_max_addition_hrs_rate), Double.parseDouble(admin_additional_km_rate), Double.parseDouble(admin_max_additional_km_rate));

            pname.setText(name);


            RoutePrice.setText(rootprice);
            RouteAdditionalhourrate.setText(rootaddihourprice);
            RouteAdditionalKMrate.setText(rootaddikmprice);

            // The route line is hidden only when both max km and total time are empty. Its text is
            // still set, so showing it later needs no reload.
            if (route_km.equals("") && route_total_time.equals("")) {
                txtSelectedRoute.setVisibility(View.GONE);
            } else {
                txtSelectedRoute.setVisibility(View.VISIBLE);
            }

            txtSelectedRoute.setText("(Max KM " + route_km + " Max Time " + route_total_time + ")");
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e));
            Snackbar.make(root, "Unable to load route details", Snackbar.LENGTH_LONG).show();
        }
        // Example: API customer price "1000" and computed price "1100" pass the first check. If
        // all three flags are 0 and all three fields hold text, a dialog asks about the band. If
        // the computed price equals or falls below "1000", only the error text is set.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Double.parseDouble(strApiCustomerPrice) < Double.parseDouble(strCustomerPrice)) {
                        // The flags are checked as well as the button state because each watcher
                        // re-enables save when its own field is in range, even while another field
                        // is still over its limit.
                        if (flag_rate_price_high == 0 && flag_additional_hour_rate == 0 && flag_additional_km_rate == 0) {
                            rootprice = RoutePrice.getText().toString();
                            rootaddihourprice = RouteAdditionalhourrate.getText().toString();
                            rootaddikmprice = RouteAdditionalKMrate.getText().toString();

                            // When any field is empty, nothing is shown and no request is made.
                            if (!rootprice.equals("") && !rootaddihourprice.equals("") && !rootaddikmprice.equals("")) {
                                final Dialog dialog = new Dialog(RoutesEdit.this, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_outstation_band);
                                dialog.setCancelable(false);
                                Button yes = (Button) dialog.findViewById(R.id.yes);
                                Button close = (Button) dialog.findViewById(R.id.close);
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // "Yes" sends all_band_type "1" and "close" sends "0";
                                        // both submit, so the dialog only picks the band value.
                                        new SubmitRoute("1").execute();
                                    }
                                });

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        new SubmitRoute("0").execute();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            Snackbar.make(root, "Please Check Your Price", Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        show_error.setText("Your Pricing is Too Low");
                    }


                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * super.onBackPressed already finishes the screen; the chosen activity is started on top. Only
     * "dashboard" leads to Dashboard, and "allRoutes" or any other value leads to AllRoutes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (redirect.equals("allRoutes")) {
            startActivity(new Intent(RoutesEdit.this, AllRoutes.class));
            finish();
        } else if (redirect.equals("dashboard")) {
            startActivity(new Intent(RoutesEdit.this, Dashboard.class));
            finish();
        } else {
            startActivity(new Intent(RoutesEdit.this, AllRoutes.class));
            finish();
        }
    }

    /**
     * Posts the car's route prices as a form; brangFlag comes from the band dialog and goes out as
     * all_band_type.
     */
    class SubmitRoute extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        String brangFlag;

        public SubmitRoute(String brangFlag) {
            this.brangFlag = brangFlag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(RoutesEdit.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset first, because the field may still hold the body of an earlier request.
            result = "";
            HttpURLConnection conn = null;
            try {

                URL url = new URL("https://www.vendorapp.example/vendor_user_car_routes_data_add_update");


                JSONObject postDataParams = new JSONObject();
                // Android's JSONObject.put with a null value removes the key, so a null route or
                // price field is left out of the form.
                postDataParams.put("car_id", carid);
                postDataParams.put("route_id", routeid);
                postDataParams.put("route_price", rootprice);
                postDataParams.put("route_additional_hour_rate", rootaddihourprice);
                postDataParams.put("route_additional_km_rate", rootaddikmprice);
                postDataParams.put("pricing_flag", carFlag);
                postDataParams.put("all_band_type", brangFlag);


                Log.e("params", postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Connecting and reading each time out after 15 seconds and throw into the catch
                // below. That catch keeps whatever result holds, usually empty, so onPostExecute
                // shows the error snackbar.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is URL-encoded form data, not JSON; the JSONObject only collects the
                // pairs.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    // A non-200 response leaves an empty string. new JSONObject("") in
                    // onPostExecute then throws, so the progress dialog closes and an error shows.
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("car model = ", RoutesEdit.this.result);

            // The progress dialog is closed before parsing, so it also closes when parsing fails.
            hud.dismiss();

            try {

                JSONObject jobject = new JSONObject(RoutesEdit.this.result);
                String status = jobject.getString("status");
                String message = jobject.getString("message");

                // Only status "1" counts as success, and it leaves the screen the same way the
                // back button does. Any other status shows the server's message and keeps the form
                // open.
                if (status.equals("1")) {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                    if (redirect.equals("allRoutes")) {
                        Intent a = new Intent(RoutesEdit.this, AllRoutes.class);
                        startActivity(a);
                        finish();
                    } else if (redirect.equals("dashboard")) {
                        Intent a = new Intent(RoutesEdit.this, Dashboard.class);
                        startActivity(a);
                        finish();
                    } else {
                        Intent a = new Intent(RoutesEdit.this, AllRoutes.class);
                        startActivity(a);
                        finish();
                    }


                } else {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Snackbar.make(root, "Unable to save route. Please try again", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Example: {"car_id":"7","route_id":"a b"} gives "car_id=7&route_id=a+b", because URLEncoder
     * turns a space into '+'. An empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first pair gets no leading '&'; every later pair is preceded by one.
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
     * Removes this route from the car. It is started directly from the delete menu item, with no
     * confirmation step.
     */
    class DeleteRoute extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(RoutesEdit.this)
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

                URL url = new URL("https://www.vendorapp.example/delete_car_route_from_list");


                JSONObject postDataParams = new JSONObject();
                postDataParams.put("route_pricing_id", route_pricing_id);
                postDataParams.put("route_id", routeid);
                postDataParams.put("car_id", carid);


                Log.e("params", postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("car model = ", RoutesEdit.this.result);

            hud.dismiss();

            try {

                JSONObject jobject = new JSONObject(RoutesEdit.this.result);
                String status = jobject.getString("status");
                String message = jobject.getString("message");

                // On success it always opens AllRoutes, whatever redirect holds; on failure it
                // stays here with the server's message.
                if (status.equals("1")) {

                    Intent a = new Intent(RoutesEdit.this, AllRoutes.class);
                    startActivity(a);
                    finish();

                } else {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Snackbar.make(root, "Unable to delete route. Please try again", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.routedelete, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delete starts the request and then falls through to super like any other item.
        if (id == R.id.delete) {

            new DeleteRoute().execute();
        }
        // Up always returns to AllRoutes, unlike the back button, which follows redirect.
        if (item.getItemId() == android.R.id.home) {
            Intent in = new Intent(getApplicationContext(),
                    AllRoutes.class);
            startActivity(in);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The watchers capture these parsed values, so later changes to the string fields do not
     * affect them. The route price watcher is always added. The hour and km watchers are added
     * only when their admin average rate is above zero; otherwise their flags stay 0 and their
     * hints never change.
     */
    public void desideRoutePrice(Double percentage, Double defaultRoutePrice, Double kd_comission, Double admin_route_price, Double admin_max_route_price, Double admin_addition_hrs_rate, Double admin_max_addition_hrs_rate, Double admin_additional_km_rate, Double admin_max_additional_km_rate) {
        RoutePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // This limit comes from GetPricing2, and the bands below compare the entry
                    // with both it and defaultRoutePrice.
                    Double admin_defaultPrice = GetPricing2.getPricing_outstation(percentage, defaultRoutePrice);

                    Double user_enterPrice = Double.parseDouble(RoutePrice.getText().toString());

                    strCustomerPrice = GetPricing2.getUserPrice(kd_comission, user_enterPrice);

                    customerPrice.setText("₹ " + GetPricing2.getUserPrice(kd_comission, user_enterPrice));

                    // Example: default 1000 and limit 1200. An entry of 1100 or 1200 gives "3",
                    // 1300 gives "2" with a warning, and 900 gives "1". The first test wins at the
                    // limit itself.
                    if (user_enterPrice >= defaultRoutePrice && user_enterPrice <= admin_defaultPrice) {

                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);

                    } else if (user_enterPrice > admin_defaultPrice) {

                        carFlag = "2";
                        txt_change.setText(R.string.less_chances);
                        txt_change.setTextColor(getResources().getColor(R.color.red));

                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_down_black_24dp, 0);

                    } else if (user_enterPrice < admin_defaultPrice) {

                        carFlag = "1";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_up_black_24dp, 0);

                    } else {

                        // Reached only when the entry is neither above nor below the limit and
                        // fails the first band, for example a NaN value.
                        carFlag = "2";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);

                    }
                } catch (Exception e) {
                    // An empty or non-numeric price resets the customer price to "0". Save then
                    // reports the price as too low unless the API price is negative.
                    carFlag = "0";
                    txt_change.setText("");
                    strCustomerPrice = "0";
                    customerPrice.setText("");
                    ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }

                // When the admin route price is zero or less, this check is skipped and
                // flag_rate_price_high keeps its last value.
                if (admin_route_price > 0) {

                    try {
                        Double user_enterPrice = Double.parseDouble(RoutePrice.getText().toString());

                        txtRatePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtRatePrice.setVisibility(View.VISIBLE);
                        // Cleared before the comparison, so a price brought back within the
                        // maximum enables save again.
                        flag_rate_price_high = 0;

                        // Example: admin price 1000 and max 1500. An entry of 1600 blocks save,
                        // while 1500, 1200, 1000 or 900 all hide the message.
                        if (user_enterPrice > admin_max_route_price) {
                            flag_rate_price_high = 1;
                            txtRatePrice.setText("Your Route Price Is Too High");
                            txtRatePrice.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(false);
                        } else if (user_enterPrice < admin_max_route_price && user_enterPrice > admin_route_price) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        } else if (user_enterPrice.equals(admin_max_route_price)) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        } else if (user_enterPrice < admin_route_price) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        } else if (user_enterPrice.equals(admin_route_price)) {
                            txtRatePrice.setVisibility(View.GONE);
                            txtRatePrice.setText("");
                        }
                    } catch (Exception e) {
                        // The flag and the button are left as they were, because the reset above
                        // comes after the parse that failed.
                        txtRatePrice.setText("Provide Price in Route Price");
                        txtRatePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (admin_addition_hrs_rate > 0) {
            RouteAdditionalhourrate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        Double user_enterPriceHours = Double.parseDouble(RouteAdditionalhourrate.getText().toString());
                        txtHoursRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtHoursRate.setVisibility(View.VISIBLE);
                        // Example: average 100 and max 150. An entry of 160 blocks save, 120 or
                        // 150 shows the above-average note in black, 90 shows "Good Price" in
                        // green, and 100 shows it in gray.
                        flag_additional_hour_rate = 0;
                        if (user_enterPriceHours > admin_max_addition_hrs_rate) {
                            flag_additional_hour_rate = 1;
                            txtHoursRate.setText("Your Additional Hour Rate Is Too High");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(false);
                        } else if (user_enterPriceHours < admin_max_addition_hrs_rate && user_enterPriceHours > admin_addition_hrs_rate) {
                            txtHoursRate.setText("Your Additional Hour Rate Is More Than Market Average");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (user_enterPriceHours.equals(admin_max_addition_hrs_rate)) {
                            txtHoursRate.setText("Your Additional Hour Rate Is More Than Market Average");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (user_enterPriceHours < admin_addition_hrs_rate) {
                            txtHoursRate.setText("Good Price");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (user_enterPriceHours.equals(admin_addition_hrs_rate)) {
                            txtHoursRate.setText("Good Price");
                            txtHoursRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }
                    } catch (Exception e) {
                        // A failed parse leaves flag_additional_hour_rate and the save button as
                        // they were.
                        txtHoursRate.setText("Provide Price in Additional Hour Rate");
                        txtHoursRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Same bands as the hour rate, using the km average and maximum.
        if (admin_additional_km_rate > 0) {
            RouteAdditionalKMrate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        Double user_enterPriceKM = Double.parseDouble(RouteAdditionalKMrate.getText().toString());
                        txtKMRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtKMRate.setVisibility(View.VISIBLE);
                        flag_additional_km_rate = 0;
                        // Example: average 10 and max 15. An entry of 16 sets the flag and
                        // disables save, and 12 or 15 gives the above-average note.
                        if (user_enterPriceKM > admin_max_additional_km_rate) {
                            flag_additional_km_rate = 1;
                            txtKMRate.setText("Your Additional Km Rate Is Too High");
                            txtKMRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(false);
                        } else if (user_enterPriceKM < admin_max_additional_km_rate && user_enterPriceKM > admin_additional_km_rate) {
                            txtKMRate.setText("Your Additional Km Rate Is More Than Market Average");
                            txtKMRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (user_enterPriceKM.equals(admin_max_additional_km_rate)) {
                            txtKMRate.setText("Your Additional Km Rate Is More Than Market Average");
                            txtKMRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (user_enterPriceKM < admin_additional_km_rate) {
                            txtKMRate.setText("Good Price");
                            txtKMRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (user_enterPriceKM.equals(admin_additional_km_rate)) {
                            txtKMRate.setText("Good Price");
                            txtKMRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }
                    } catch (Exception e) {
                        // A failed parse leaves flag_additional_km_rate and the save button as
                        // they were.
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
