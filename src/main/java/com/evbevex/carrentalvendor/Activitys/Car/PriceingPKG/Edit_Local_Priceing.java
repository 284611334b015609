/*
 * Edits one car's local pricing package. The form is filled from a serialized package passed in
 * the launching Intent, typed prices are checked against admin bounds as they change, and the
 * result or a delete request is posted to web services. onCreate reads the car id from shared
 * preferences and the admin bounds from Intent extras, then calls desidePackagePrice to attach
 * text watchers before the fields are filled, so the initial setText calls already run the checks.
 * The watchers write shared fields (carFlag, strCustomerPrice and the three high flags) that the
 * Save handler and PricingAdd read later. Saving opens a dialog whose two buttons both start
 * PricingAdd with a different band value. The network AsyncTasks share the result field and move
 * to another screen when the reply status is "1".
 */
package com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.PackagesModel;
import com.evbevex.carrentalvendor.Model.PricingModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GetPricing2;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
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
 * State lives in plain instance fields so the text watchers, click listeners and the non-static
 * inner AsyncTask classes can all read and write it directly.
 */
public class Edit_Local_Priceing extends BaseActivity implements MASTERURL {
    View root;
    /**
     * spinner is an EditText; onCreate only fills it with the package title.
     */
    EditText spinner, Driver_Allowance, Additional_Hours_rate, Additional_KM_rate, Package_Price;
    /**
     * PKGTask adds one PricingModel per package entry in the web service reply.
     */
    ArrayList<PricingModel> plist = new ArrayList<>();
    ArrayAdapter<PricingModel> adap;

    /**
     * result holds the raw response body of the task that ran last, and each doInBackground resets
     * it to "" first. The Package_* strings come from the PackagesModel extra. The S_* strings are
     * snapshots of the form taken when Save is pressed, and PricingAdd sends those.
     */
    String result, carid, Package_id, Package_price, Package_hrs, Package_Kms, Package_title, S_Driver_Allowance, S_Additional_Hours_rate;
    /**
     * car_package_pricing_id picks the row DeletePackage removes. redirect chooses the next screen
     * after Back or a successful save.
     */
    String S_Additional_KM_rate, S_Package_Price, name1, id1, car_package_pricing_id, Driver_allowance, redirect;
    Animation blink_animation;
    public Double pricing = 0.0;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which yields null for an
     * absent extra. Parsing a null later throws, and the catch in onCreate handles it.
     */
    String PacakgeDefaultPrice, package_percentage = "0.0", kd_commission = "0.0", admin_package_price = "0.0", admin_max_package_price = "0.0";
    /**
     * carFlag is sent as pricing_flag. It stays "" until the package price watcher runs, then
     * holds "1", "2" or "3" from the band check, or "0" when the price text does not parse.
     */
    String admin_chrges_per_km = "0.0", admin_max_chrges_per_km = "0.0", admin_chrges_per_hr = "0.0", admin_max_chrges_per_hr = "0.0", carFlag = "";
    /**
     * Each is reset to 0 on every successful parse of its field and set to 1 when the value
     * exceeds the matching admin maximum.
     */
    Integer flag_Package_price_high = 0, flag_additional_hr_high = 0, flag_additional_km_high = 0;
    TextView customerPrice, show_error, txtPackagePrice, txtAdditionalHrRate, txtAdditionalKmRate, txt_change, ret_per_km_thumps;
    Button save;
    /**
     * strCustomerPrice is rewritten by the package price watcher. strApiCustomerPrice comes from
     * the model, and a value of "0" makes Save skip the low-price comparison.
     */
    String strCustomerPrice = "0", strApiCustomerPrice = "0";

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price);

        // The car id is read from the "CarImages" preferences and falls back to "" when absent.
        SharedPreferences carImages = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        carid = carImages.getString("CarId", "");
        String carnumber = carImages.getString("carnumber", "");
        // Passes a title built from the stored car number, with "no" as the last argument.
        new Notification_Click().go(Edit_Local_Priceing.this, "Edit Package (" + carnumber + ")", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        blink_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

        spinner = (EditText) findViewById(R.id.all_packages_spinner);
        Driver_Allowance = (EditText) findViewById(R.id.Driver_Allowance);
        Additional_Hours_rate = (EditText) findViewById(R.id.Additional_Hours_rate);
        Additional_KM_rate = (EditText) findViewById(R.id.Additional_KM_rate);
        Package_Price = (EditText) findViewById(R.id.Package_Price);
        save = (Button) findViewById(R.id.save);
        root = findViewById(R.id.activity_local__priceing);
        customerPrice = findViewById(R.id.customerPrice);
        show_error = findViewById(R.id.show_error);
        txtPackagePrice = findViewById(R.id.txtPackagePrice);
        txtAdditionalHrRate = findViewById(R.id.txtAdditionalHrRate);
        txtAdditionalKmRate = findViewById(R.id.txtAdditionalKmRate);
        txt_change = findViewById(R.id.txt_change);
        ret_per_km_thumps = findViewById(R.id.ret_per_km_thumps);

        // The customer price text blinks for as long as the screen is shown.
        customerPrice.startAnimation(blink_animation);
        try {

            Intent intent = getIntent();
            redirect = intent.getStringExtra("redirect");
            package_percentage = intent.getStringExtra("percentage");
            kd_commission = intent.getStringExtra("kd_comission");
            admin_package_price = intent.getStringExtra("admin_package_price");
            admin_max_package_price = intent.getStringExtra("admin_max_package_price");
            admin_chrges_per_km = intent.getStringExtra("admin_chrges_per_km");
            admin_max_chrges_per_km = intent.getStringExtra("admin_max_chrges_per_km");
            admin_chrges_per_hr = intent.getStringExtra("admin_chrges_per_hr");
            admin_max_chrges_per_hr = intent.getStringExtra("admin_max_chrges_per_hr");

            System.out.println("max_admin_package_price" + admin_max_package_price + "admin package price" + admin_package_price);
            System.out.println("max_admin_additional_price" + admin_max_chrges_per_km + "admin additional price" + admin_chrges_per_hr);
            System.out.println("max_admin_km_price" + admin_max_chrges_per_km + "admin additional price" + admin_chrges_per_km);

            // Casting a missing extra gives null, so the first getter throws and control jumps to
            // the catch, leaving every field empty.
            PackagesModel model = (PackagesModel) intent.getSerializableExtra("data");
            Package_id = model.getPackage_id();
            Package_price = model.getPackage_price();
            Package_hrs = model.getAdditonal_charges_per_hours();
            Package_Kms = model.getAdditonal_charges_per_km();
            Package_title = model.getPackage_title();
            Driver_allowance = model.getDriver_allowance();
            strApiCustomerPrice = model.getStrApiCustomerPrice();
            PacakgeDefaultPrice = model.getPackageDefaultPrice();
            car_package_pricing_id = model.getCar_pricing_package_id();

            // Watchers are wired only for a non-empty default price. Every bound is parsed here,
            // so one unparsable or null bound throws before the fields below are filled.
            if (!(PacakgeDefaultPrice.equals(""))) {
                // The watchers are registered before the setText calls below, so filling the
                // fields fires onTextChanged and the customer price, carFlag and hints are ready
                // before the user types anything.
                desidePackagePrice(Double.parseDouble(package_percentage), Double.parseDouble(PacakgeDefaultPrice),
                        Double.parseDouble(kd_commission), Double.parseDouble(admin_package_price),
                        Double.parseDouble(admin_max_package_price), Double.parseDouble(admin_chrges_per_hr),
                        Double.parseDouble(admin_max_chrges_per_hr), Double.parseDouble(admin_chrges_per_km),
                        Double.parseDouble(admin_max_chrges_per_km));
            }


            Additional_Hours_rate.setText(Package_hrs);
            Additional_KM_rate.setText(Package_Kms);
            Package_Price.setText(Package_price);
            Driver_Allowance.setText(Package_Kms);
            spinner.setText(Package_title);
            Driver_Allowance.setText(Driver_allowance);

        } catch (Exception e) {
            // After a failed setup this value makes Save go straight to the dialog without
            // comparing prices.
            strApiCustomerPrice = "0";
            e.printStackTrace();
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The comparison runs only when the model carried a nonzero API price.
                    // Example: an API price of "500" against a customer price of "450" gives 500 <
                    // 450 false, so the error text shows and nothing is sent. A customer price of
                    // "550" opens the dialog instead.
                    if (!strApiCustomerPrice.equalsIgnoreCase("0")) {
                        if (Double.parseDouble(strApiCustomerPrice) < Double.parseDouble(strCustomerPrice)) {

                            S_Additional_Hours_rate = Additional_Hours_rate.getText().toString();
                            S_Additional_KM_rate = Additional_KM_rate.getText().toString();
                            // Driver allowance is always posted as "0"; the Driver_Allowance field
                            // is shown but not read.
                            S_Driver_Allowance = "0";
                            S_Package_Price = Package_Price.getText().toString();

                            // The dialog is not cancelable, so Back and outside touches are
                            // ignored and the user must pick a button. Both buttons submit.
                            final Dialog dialog = new Dialog(Edit_Local_Priceing.this, R.style.CustomDialog);
                            dialog.setContentView(R.layout.dialog_outstation_band);
                            dialog.setCancelable(false);
                            Button yesButton = dialog.findViewById(R.id.yes);
                            Button closeButton = dialog.findViewById(R.id.close);

                            yesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Yes submits with all_band_type "1". The dialog is dismissed
                                    // first so only the progress HUD stays on screen.
                                    new PricingAdd("1").execute();
                                }
                            });

                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Close also submits, with all_band_type "0".
                                    new PricingAdd("0").execute();
                                }
                            });
                            dialog.show();

                        } else {
                            // Nothing is posted in this branch; the message stays until the next
                            // Save.
                            show_error.setText("Your Pricing is Too Low");
                        }
                    } else {
                        // This branch has the same flow without the price comparison and is used
                        // when no API customer price is known.
                        S_Additional_Hours_rate = Additional_Hours_rate.getText().toString();
                        S_Additional_KM_rate = Additional_KM_rate.getText().toString();
                        S_Driver_Allowance = "0";
                        S_Package_Price = Package_Price.getText().toString();

                        final Dialog dialog = new Dialog(Edit_Local_Priceing.this, R.style.CustomDialog);
                        dialog.setContentView(R.layout.dialog_outstation_band);
                        dialog.setCancelable(false);
                        Button yesButton = dialog.findViewById(R.id.yes);
                        Button closeButton = dialog.findViewById(R.id.close);

                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                new PricingAdd("1").execute();
                            }
                        });

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                new PricingAdd("0").execute();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    // If either price string fails to parse, execution ends here, so Save has no
                    // visible effect.
                    Log.e("Error", e.getMessage());
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs before the next screen is chosen. redirect "allPackages"
        // opens AllPackages, while "dashboard" and any other value open Dashboard.
        super.onBackPressed();

        if (redirect.equals("dashboard")) {
            Intent i = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(i);
            finish();
        } else if (redirect.equals("allPackages")) {
            Intent i = new Intent(getApplicationContext(), AllPackages.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(i);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.routedelete, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete item starts DeletePackage. The home arrow below always opens AllCarsActivity,
        // whatever redirect says. Every item returns true, so none reaches the superclass handler.
        if (item.getItemId() == R.id.delete) {
            new DeletePackage().execute();
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent i = new Intent(getApplicationContext(), AllCarsActivity.class);
            startActivity(i);
            finish();
        }
        return true;
    }

    /**
     * Builds an application/x-www-form-urlencoded body by URL-encoding each key and each value's
     * toString(), in the order keys() yields them. Example: {"car_id":"7","c_p_id":"a b"} gives
     * car_id=7&c_p_id=a+b, because URLEncoder turns a space into "+". An empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        // The first flag keeps a leading "&" off the body.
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


    /**
     * Posts the car id and the car package pricing id to the delete service behind a
     * non-cancellable HUD. On status "1" it opens AllPackages; otherwise it shows the server
     * message.
     */
    class DeletePackage extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(Edit_Local_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(.5f)
                    .setAnimationSpeed(2);

            hud.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Resetting the shared field keeps an earlier task's body out of this parse.
            result = "";
            try {
                URL url = new URL("https://www.vendorhost.example/ws/delete_car_package_from_list");
                JSONObject postDataParams = new JSONObject();

                // org.json's put removes a key whose value is null, so a missing id is left out of
                // the body entirely.
                postDataParams.put("c_p_id", car_package_pricing_id);
                postDataParams.put("car_id", carid);
                Log.e("params", postDataParams.toString());

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 15 seconds. A timeout throws into the empty catch, leaving
                // result as "" or as the lines already read, and onPostExecute then reports the
                // failure.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(

                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                // The body must be flushed and closed before getResponseCode so the whole POST is
                // sent first.
                writer.flush();
                writer.close();
                os.close();

                // Any non-200 reply or exception leaves result as "". That fails JSON parsing in
                // onPostExecute, which then shows a failure message.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null) {
                        // readLine strips line breaks, so a multi-line reply is joined without
                        // them; JSON parsing does not need them.
                        result = result + line;
                    }
                    in.close();
                    urlConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String status, message;
            // The shared result field is read here; doInBackground returned that same field as s.
            Log.e("car model = ", result);
            // The HUD is dismissed before parsing so it closes on success, on error and on an
            // unparsable body.
            hud.dismiss();
            try {
                JSONObject obj = new JSONObject(result);
                status = obj.getString("status");
                message = obj.getString("message");
                if (status.equals("1")) {

                    Intent i = new Intent(Edit_Local_Priceing.this, AllPackages.class);
                    startActivity(i);
                    finish();

                } else {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Covers an empty or non-JSON body and a reply missing status or message.
                Snackbar.make(root, "Could not delete package", Snackbar.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Fetches the package list with a plain GET and turns each entry into a PricingModel for
     * plist.
     */
    class PKGTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL url = new URL("https://www.vendorhost.example/get_all_packages_list_ws");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Each byte read is cast to one char, so a multi-byte UTF-8 character becomes
                // several chars in result.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                int i;

                while ((i = in.read()) != -1) {
                    result = result + (char) i;
                }
                in.close();
                urlConnection.disconnect();

            } catch (Exception e) {
                // On failure result holds the exception text. That fails JSON parsing in
                // onPostExecute and is only logged.
                result = e.toString();
            }

            return result;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject vj = new JSONObject(result);
                String status = vj.getString("status");
                String msg = vj.getString("message");
                // Any status other than "1" adds nothing to plist.
                if (status.equals("1")) {

                    JSONArray all_packages = vj.getJSONArray("packages");

                    for (int i = 0; i < all_packages.length(); i++) {

                        JSONObject pack = all_packages.getJSONObject(i);

                        String package_id = pack.getString("package_id");
                        String package_title = pack.getString("package_title");
                        String Package_hrs = pack.getString("Package_hrs");
                        String Package_Kms = pack.getString("Package_Kms");
                        String Package_price = pack.getString("Package_price");

                        PricingModel model = new PricingModel();
                        model.setPackageid(package_id);
                        model.setPrice(Package_price);
                        // Example: Package_hrs "8" and Package_Kms "80" give the label "8 hrs or
                        // 80 KMS". The entry's Package_price is stored separately.
                        model.setPckname(Package_hrs + " hrs or " + Package_Kms + " KMS");

                        plist.add(model);

                        adap.notifyDataSetChanged();

                    }

                }

            } catch (Exception e) {
                Log.e("post error  = ", e.toString());
            }

        }
    }

    /**
     * Posts the Save-time snapshot, carFlag and the dialog's band value to the local pricing
     * service. On status "1" it toasts the server message and routes by redirect the same way
     * onBackPressed does.
     */
    class PricingAdd extends AsyncTask<String, Void, String> {
        /**
         * Either "1" or "0" is passed here, depending on which dialog button started the task.
         */
        String brangFlag;
        KProgressHUD hud;

        public PricingAdd(String brangFlag) {
            this.brangFlag = brangFlag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(Edit_Local_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(.5f)
                    .setAnimationSpeed(2);

            hud.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL url = new URL("https://www.vendorhost.example/add_particular_car_pricing_for_local_ws");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("car_id", carid);
                postDataParams.put("Additional_Hours_rate", S_Additional_Hours_rate);
                postDataParams.put("Additional_KM_rate", S_Additional_KM_rate);
                postDataParams.put("Driver_allowance", S_Driver_Allowance);
                postDataParams.put("package_id", Package_id);
                postDataParams.put("package_price", S_Package_Price);
                // This is carFlag as last set by the package price watcher, or "" if that watcher
                // never ran.
                postDataParams.put("pricing_flag", carFlag);
                postDataParams.put("all_band_type", brangFlag);
                Log.e(" local params", postDataParams.toString());

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(

                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null) {
                        result = result + line;
                    }
                    in.close();
                    urlConnection.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String status, message;
            Log.e("local Pricesing = ", result);
            // The HUD is dismissed first so it closes whatever the reply holds.
            hud.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                status = jobj.getString("status");
                message = jobj.getString("message");
                if (status.equals("1")) {

                    Toast.makeText(Edit_Local_Priceing.this, message, Toast.LENGTH_SHORT).show();
                    if (redirect.equals("dashboard")) {
                        Intent i = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(i);
                        finish();
                    } else if (redirect.equals("allPackages")) {
                        Intent i = new Intent(getApplicationContext(), AllPackages.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(i);
                        finish();
                    }

                } else {
                    // A reply with a status other than "1" keeps the user on this screen with the
                    // server's message.
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("errorrorro == ", e.toString());
                // Reached for an empty body (non-200 reply or exception) or for JSON missing
                // status or message.
                Snackbar.make(root, "Could not save pricing", Snackbar.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Attaches live validators to the three price fields. The parsed bounds are captured as final
     * arguments, so each watcher compares against values fixed at setup. The package price watcher
     * is always added; the hour and km watchers are added only for positive admin rates. Each
     * further call adds another set of watchers to the same fields.
     */
    public void desidePackagePrice
            (final Double percent, final Double price, final Double kd_comission, final Double admin_package_price, final Double max_admin_package_price, final Double admin_additional_hr_rate,
             final Double admin_max_additional_hr_rate, final Double admin_additional_km_rate, final Double admin_max_additional_km_rate) {
        Package_Price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // finalPrice comes from the captured percentage and default price and serves
                    // as the upper edge of band "3" below. It is recomputed on every change from
                    // the same inputs.
                    Double finalPrice = GetPricing2.getPricing_outstation(percent, price);
                    // Empty or non-numeric text throws NumberFormatException here and is handled
                    // by the catch below.
                    Double sub_categori_price = Double.parseDouble(Package_Price.getText().toString());
                    // strCustomerPrice feeds Save's comparison with the API price, and the same
                    // value is shown in customerPrice.
                    strCustomerPrice = GetPricing2.getUserPrice(kd_comission, sub_categori_price);
                    customerPrice.setText("₹ " + GetPricing2.getUserPrice(kd_comission, sub_categori_price));
                    // Example: with a default price of 1000 and finalPrice 1200, entering 1100
                    // sets "3", 1300 sets "2" with the red warning, and 900 sets "1".
                    if (sub_categori_price >= price && sub_categori_price <= finalPrice) {
                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    } else if (sub_categori_price > finalPrice) {
                        carFlag = "2";
                        txt_change.setText(R.string.less_chances);
                        txt_change.setTextColor(getResources().getColor(R.color.red));
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_down_black_24dp, 0);
                    } else if (sub_categori_price < finalPrice) {
                        carFlag = "1";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_up_black_24dp, 0);
                    } else {
                        carFlag = "2";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    }
                } catch (Exception e) {
                    // A failed parse clears the customer price and the thumbs icon and resets both
                    // shared values.
                    carFlag = "0";
                    txt_change.setText("");
                    strCustomerPrice = "0";
                    customerPrice.setText("");
                    ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }

                // The bounds check reparses the text only when the admin minimum is positive, so
                // an unparsable value shows the prompt in the catch below.
                if (admin_package_price > 0.0) {
                    try {
                        Double packagePriceData = Double.parseDouble(Package_Price.getText().toString());

                        txtPackagePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtPackagePrice.setVisibility(View.VISIBLE);
                        flag_Package_price_high = 0;
                        // Only a price above the maximum shows text. Example: with min 800 and max
                        // 1500, entering 1600 shows the red "Too High" hint.
                        if (packagePriceData > max_admin_package_price) {
                            flag_Package_price_high = 1;
                            txtPackagePrice.setText("Your Package Price Is Too High");
                            txtPackagePrice.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if (packagePriceData < max_admin_package_price && packagePriceData > admin_package_price || packagePriceData.equals(max_admin_package_price)) {
                            txtPackagePrice.setVisibility(View.GONE);
                            txtPackagePrice.setText("");
                        } else if (packagePriceData < admin_package_price) {
                            txtPackagePrice.setVisibility(View.GONE);
                            txtPackagePrice.setText("");
                        } else if (packagePriceData.equals(admin_package_price)) {
                            txtPackagePrice.setVisibility(View.GONE);
                            txtPackagePrice.setText("");
                        }
                    } catch (Exception e) {
                        txtPackagePrice.setText("Provide Price in Package Price");
                        txtPackagePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // With an admin hour rate of zero or less, the hour field gets no watcher and so no hints.
        if (admin_additional_hr_rate > 0.0) {
            Additional_Hours_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        Double additional_charges_per_hours_data = Double.parseDouble(Additional_Hours_rate.getText().toString());
                        txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtAdditionalHrRate.setVisibility(View.VISIBLE);
                        flag_additional_hr_high = 0;

                        // Example with min 100 and max 150: 160 shows the red "Too High" text, and
                        // 120 or exactly 150 shows the black above-average text.
                        if (additional_charges_per_hours_data > admin_max_additional_hr_rate) {
                            flag_additional_hr_high = 1;
                            txtAdditionalHrRate.setText("Your Additional Hour Rate Is Too High");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if (additional_charges_per_hours_data < admin_max_additional_hr_rate && additional_charges_per_hours_data > admin_additional_hr_rate || additional_charges_per_hours_data.equals(admin_max_additional_hr_rate)) {
                            txtAdditionalHrRate.setText("Your Additional Hour Rate Is More Than Market Average");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (additional_charges_per_hours_data < admin_additional_hr_rate) {
                            txtAdditionalHrRate.setText("Good Price");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (additional_charges_per_hours_data.equals(admin_additional_hr_rate)) {
                            txtAdditionalHrRate.setText("Good Price");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    } catch (Exception e) {
                        // Empty or non-numeric text lands here, so clearing the field replaces any
                        // earlier hint with this prompt.
                        txtAdditionalHrRate.setText("Provide Price in Additional Hour Rate");
                        txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        }

        //Additional Km Rate
        if (admin_additional_km_rate > 0.0) {
            // Same banding as the hour rate, against the km bounds. With min 10 and max 15, 16 is
            // too high, 12 or 15 is above average, 8 is green and 10 is gray.
            Additional_KM_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        Double admin_chrges_per_km_data = Double.parseDouble(Additional_KM_rate.getText().toString());

                        txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtAdditionalKmRate.setVisibility(View.VISIBLE);
                        flag_additional_km_high = 0;


                        if (admin_chrges_per_km_data > admin_max_additional_km_rate) {
                            flag_additional_km_high = 1;
                            txtAdditionalKmRate.setText("Your Additional Km Rate Is Too High");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if (admin_chrges_per_km_data < admin_max_additional_km_rate && admin_chrges_per_km_data > admin_additional_km_rate || admin_chrges_per_km_data.equals(admin_max_additional_km_rate)) {
                            txtAdditionalKmRate.setText("Your Additional Km Rate Is More Than Market Average");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (admin_chrges_per_km_data < admin_additional_km_rate) {
                            txtAdditionalKmRate.setText("Good Price");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (admin_chrges_per_km_data.equals(admin_additional_km_rate)) {
                            txtAdditionalKmRate.setText("Good Price");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    } catch (Exception e) {
                        // Clearing the km field shows this prompt in place of the previous hint.
                        txtAdditionalKmRate.setText("Provide Price in Additional Km Rate");
                        txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
