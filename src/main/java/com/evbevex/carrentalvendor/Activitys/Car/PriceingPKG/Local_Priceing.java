/*
 * Lets a vendor set the local package price and extra hour and kilometre rates for one car, then
 * posts them to the server. onCreate reads the car id from the "CarImages" preferences and starts
 * PKGTask, which fills the spinner with the car's packages. Choosing a package clears the fields
 * and runs select_package_specific_data, which calls desidePackagePrice to attach text watchers
 * and then writes the stored values into the fields. Those watchers compute the customer price,
 * carFlag and the hint texts whenever a field changes. Save checks those values, asks a yes/close
 * question in a dialog, and either answer runs PricingAdd to post the form and leave the screen.
 * The three AsyncTasks and the listeners pass data only through the activity's fields, including
 * the one result string that every task writes.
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

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.PricingModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GetPricing2;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in fields so the listeners, the watchers and the three AsyncTasks can read what
 * the others wrote. No values are passed as task arguments.
 */
public class Local_Priceing extends BaseActivity implements MASTERURL {

    /**
     * Driver_Allowance is looked up, but the save flow always sends "0" as the allowance and never
     * reads this field.
     */
    EditText Driver_Allowance, Additional_Hours_rate, Additional_KM_rate, Package_Price;
    Button save;
    View root;
    TextView txt_change;
    TextView customerPrice;
    Spinner spinner;
    ArrayAdapter<PricingModel> adap;
    /**
     * result is the response buffer shared by all three tasks. Each task clears it at the start of
     * doInBackground and parses it in onPostExecute. id1 and pack_id both hold the selected
     * package id, and carid holds the car id from preferences.
     */
    String result, carid, id1, name1, pack_id, S_Driver_Allowance, S_Additional_Hours_rate, S_Additional_KM_rate, S_Package_Price;
    TextView ret_per_km_thumps, package_desciption, show_error;
    Animation blink_animation;
    ArrayList<PricingModel> plist = new ArrayList<>();
    public Double pricing = 0.0;
    /**
     * Set by the package-price watcher to "0" (unparseable price), "1", "2" or "3". PricingAdd
     * sends it as pricing_flag.
     */
    String carId = "";
    String carFlag = "";
    /**
     * Each watcher sets its flag to 1 when the entered value is above the server's maximum and
     * back to 0 on the next parseable edit.
     */
    Integer flag_Package_price_high = 0, flag_additional_hr_high = 0, flag_additional_km_high = 0;
    TextView txtPackagePrice, txtAdditionalHrRate, txtAdditionalKmRate;
    /**
     * Kept so that the next desidePackagePrice call can detach the watchers that the previous call
     * attached.
     */
    TextWatcher packagePriceWatcher, hrRateWatcher, kmRateWatcher;
    String redirect = "";
    /**
     * strCustomerPrice is the customer price from the latest package-price edit, or "0" when that
     * field does not parse. strApiCustomerPrice is the server's minimum_per_day_price. While it is
     * "0", save skips the minimum check.
     */
    String strCustomerPrice = "0", strApiCustomerPrice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local__priceing);

        // carnumber is used only in the title text. carId and carid below read the same preference
        // key, so both hold the same car id.
        SharedPreferences pref1 = getSharedPreferences("CarImages", MODE_PRIVATE);
        String carnumber = pref1.getString("carnumber", "");
        carId = pref1.getString("CarId", "");
        Notification_Click notification_click = new Notification_Click();
        notification_click.go(Local_Priceing.this, "Package Pricing (" + carnumber + ")", "no");
        blink_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);


        spinner = findViewById(R.id.all_packages_spinner);
        Driver_Allowance = findViewById(R.id.Driver_Allowance);
        Additional_Hours_rate = findViewById(R.id.Additional_Hours_rate);
        Additional_KM_rate = findViewById(R.id.Additional_KM_rate);
        Package_Price = findViewById(R.id.Package_Price);
        save = findViewById(R.id.save);
        root = findViewById(R.id.activity_local__priceing);
        package_desciption = findViewById(R.id.package_desciption);
        customerPrice = findViewById(R.id.customerPrice);
        show_error = findViewById(R.id.show_error);
        txtPackagePrice = findViewById(R.id.txtPackagePrice);
        txtAdditionalHrRate = findViewById(R.id.txtAdditionalHrRate);
        txtAdditionalKmRate = findViewById(R.id.txtAdditionalKmRate);
        txt_change = findViewById(R.id.txt_change);
        ret_per_km_thumps = findViewById(R.id.ret_per_km_thumps);

        Intent intent = getIntent();
        // Only the value "dashboard" changes behaviour: after a successful save it sends the user
        // to Dashboard instead of AllPackages.
        if (intent.getStringExtra("redirect") != null) {
            redirect = intent.getStringExtra("redirect");
        }

        // Starts the blink animation on the customer price label, then puts the cursor in the
        // package price field.
        customerPrice.startAnimation(blink_animation);
        Package_Price.requestFocus();

        SharedPreferences pref2 = getSharedPreferences("CarImages", MODE_PRIVATE);
        carid = pref2.getString("CarId", "");


        // The task starts before adap exists. Its onPostExecute runs on the main thread, which
        // cannot happen until onCreate returns, so adap is assigned before PKGTask adds packages
        // and calls notifyDataSetChanged.
        PKGTask task = new PKGTask();
        task.execute();
        // The adapter is backed by plist itself, so items PKGTask adds to plist appear once
        // notifyDataSetChanged is called.
        adap = new ArrayAdapter<PricingModel>(this, android.R.layout.simple_spinner_dropdown_item, plist);
        spinner.setAdapter(adap);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match plist indexes because plist is the adapter's backing
                // list.
                PricingModel model = plist.get(position);
                name1 = model.getPrice();
                id1 = model.getPackageid();
                pack_id = id1;
                // Clearing the fields fires any watchers attached for the previous package. Their
                // parse fails on the empty text, so carFlag and strCustomerPrice drop to "0" until
                // the new package data is written in.
                Package_Price.setText("");
                Additional_Hours_rate.setText("");
                Additional_KM_rate.setText("");
                package_desciption.setText("");

                select_package_specific_data s_p_s = new select_package_specific_data();
                s_p_s.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The minimum check applies only once the server has sent a non-zero minimum.
                    // For example, with a minimum of "500", a customer price of "450" or exactly
                    // "500" shows "Your Pricing is Too Low", and "501" continues. Because the
                    // comparison is strict, a price equal to the minimum is rejected.
                    if (!strApiCustomerPrice.equalsIgnoreCase("0")) {
                        if (Double.parseDouble(strApiCustomerPrice) < Double.parseDouble(strCustomerPrice)) {
                            S_Additional_Hours_rate = Additional_Hours_rate.getText().toString();
                            S_Additional_KM_rate = Additional_KM_rate.getText().toString();
                            // The allowance is fixed at "0" here and in the branch below, whatever
                            // Driver_Allowance contains.
                            S_Driver_Allowance = "0";
                            S_Package_Price = Package_Price.getText().toString();

                            // An empty or non-numeric field makes parseDouble throw. The exception
                            // is caught at the bottom of this listener, the dialog does not open
                            // and the user is shown a message.
                            if (Double.parseDouble(S_Additional_Hours_rate) == 0 ||
                                    Double.parseDouble(S_Package_Price) == 0 ||
                                    Double.parseDouble(S_Additional_KM_rate) == 0) {
                                Snackbar.make(root, "Please Do Not Set Values to Zero", Snackbar.LENGTH_LONG).show();
                            } else {
                                /**
                                 * get ready for submitting details
                                 */
                                final Dialog dialog = new Dialog(Local_Priceing.this, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_outstation_band);
                                dialog.setCancelable(false);

                                final Button yes = dialog.findViewById(R.id.yes);
                                Button close = dialog.findViewById(R.id.close);

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        // yes sends all_band_type "1".
                                        PricingAdd pricingAdd = new PricingAdd("1");
                                        pricingAdd.execute();

                                    }
                                });

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // close also saves, sending all_band_type "0".
                                        PricingAdd pricingAdd = new PricingAdd("0");
                                        pricingAdd.execute();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // The message stays in show_error and nothing is sent. The pricing
                            // fields keep their values so the user can raise the price and press
                            // save again.
                            show_error.setText("Your Pricing is Too Low");
                        }
                    } else {
                        // No minimum is loaded yet, or the server sent "0", so this branch runs
                        // the zero check and the dialog without comparing against a minimum.
                        S_Additional_Hours_rate = Additional_Hours_rate.getText().toString();
                        S_Additional_KM_rate = Additional_KM_rate.getText().toString();
                        S_Driver_Allowance = "0";
                        S_Package_Price = Package_Price.getText().toString();

                        if (Double.parseDouble(S_Additional_Hours_rate) == 0 ||
                                Double.parseDouble(S_Package_Price) == 0 ||
                                Double.parseDouble(S_Additional_KM_rate) == 0) {
                            Snackbar.make(root, "Please Do Not Set Values to Zero", Snackbar.LENGTH_LONG).show();
                        } else {
                            final Dialog dialog = new Dialog(Local_Priceing.this, R.style.CustomDialog);
                            dialog.setContentView(R.layout.dialog_outstation_band);
                            dialog.setCancelable(false);

                            final Button yes = dialog.findViewById(R.id.yes);
                            Button close = dialog.findViewById(R.id.close);

                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    PricingAdd pricingAdd = new PricingAdd("1");
                                    pricingAdd.execute();

                                }
                            });

                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    PricingAdd pricingAdd = new PricingAdd("0");
                                    pricingAdd.execute();

                                }
                            });
                            dialog.show();

                        }
                    }
                } catch (Exception e) {
                    // Any parse failure in the save flow ends here with a log entry and a message.
                    Snackbar.make(root, "Please enter valid values", Snackbar.LENGTH_LONG).show();
                    Log.e("Error", e.getMessage());
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen. The car list is then started explicitly
        // so the user returns to it instead of to whatever was below this activity.
        super.onBackPressed();
        startActivity(new Intent(Local_Priceing.this, AllCarsActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes to the package list, unlike the back key, which goes to the
        // car list.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), AllPackages.class);
            startActivity(intent);
            finish();
        }
        // Returns true for every item, marking it as handled even when it is not the home button.
        return true;

    }


    /**
     * Turns a flat JSONObject into an application/x-www-form-urlencoded body. Each key and the
     * toString of its value are UTF-8 URL-encoded and joined as key=value with "&" between pairs.
     * For example {"car_id":"12","response_type":"android"} becomes
     * "car_id=12&response_type=android", and a space in a value becomes "+". The first flag adds
     * the separator only before the second and later pairs. An empty object gives "".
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


    /**
     * Each call removes the watchers added by the previous call and adds new ones. It runs once
     * per element of package_data on every package selection, so only the most recent call's
     * watchers remain, and its texts and flags are what remain on screen.
     */
    public void desidePackagePrice(final Double percent, final Double price, final Double kd_commission, final Double admin_package_price, final Double max_admin_package_price, final Double admin_additional_hr_rate, final Double admin_max_additional_hr_rate, final Double admin_additional_km_rate, final Double admin_max_additional_km_rate) {


        // Detaching first keeps at most one watcher of each kind on each field. Otherwise every
        // package selection would stack another watcher, and all of them would fire on each
        // keystroke.
        Package_Price.removeTextChangedListener(packagePriceWatcher);
        Additional_Hours_rate.removeTextChangedListener(hrRateWatcher);
        Additional_KM_rate.removeTextChangedListener(kmRateWatcher);
        Package_Price.addTextChangedListener(packagePriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // above is the upper edge of the neutral band, derived from the stored package
                    // price and the percent the server sent.
                    Double above = GetPricing2.getPricing_outstation(percent, price);
                    Double center_price = Double.parseDouble(Package_Price.getText().toString());

                    // The customer price is worked out from the entered price and the server's
                    // commission value. It is stored for the save check and also shown in rupees.
                    strCustomerPrice = GetPricing2.getUserPrice(kd_commission, center_price);
                    customerPrice.setText("₹ " + GetPricing2.getUserPrice(kd_commission, center_price));

                    // Example, with a stored price of 1000 and above worked out as 1200: entering
                    // 1100 gives flag "3" and the neutral thumb, 1300 gives "2" with the red
                    // less-chances text and thumbs down, and 900 gives "1" with thumbs up. The
                    // final else catches values that compare false both ways, such as NaN.
                    if (center_price >= price && center_price <= above) {
                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    } else if (center_price > above) {
                        carFlag = "2";
                        txt_change.setText(R.string.less_chances);
                        txt_change.setTextColor(getResources().getColor(R.color.red));
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_down_black_24dp, 0);
                    } else if (center_price < above) {
                        carFlag = "1";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_up_black_24dp, 0);
                    } else {
                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    }
                } catch (Exception e) {
                    // Runs for empty or non-numeric text. It resets the flag, the stored customer
                    // price and the icon, so the save check then sees a customer price of "0".
                    carFlag = "0";
                    txt_change.setText("");
                    strCustomerPrice = "0";
                    customerPrice.setText("");
                    ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // A server value of zero or less turns off the package-price hint completely, and
                // the text stays as it was.
                if (admin_package_price > 0) {
                    try {
                        Double center_price = Double.parseDouble(Package_Price.getText().toString());
                        txtPackagePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtPackagePrice.setVisibility(View.VISIBLE);
                        flag_Package_price_high = 0;
                        // Only a price above the maximum shows a message. With admin 1000 and max
                        // 1500, entering 1600 shows "Too High" in red, while 1500, 1200, 1000 and
                        // 900 all hide the hint. save stays enabled in every case.
                        if (center_price > max_admin_package_price) {
                            flag_Package_price_high = 1;
                            txtPackagePrice.setText("Your Package Price Is Too High");
                            txtPackagePrice.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if (center_price < max_admin_package_price && center_price > admin_package_price || center_price.equals(max_admin_package_price)) {
                            txtPackagePrice.setVisibility(View.GONE);
                            txtPackagePrice.setText("");
                        } else if (center_price < admin_package_price) {
                            txtPackagePrice.setVisibility(View.GONE);
                            txtPackagePrice.setText("");
                        } else if (center_price.equals(admin_package_price)) {
                            txtPackagePrice.setVisibility(View.GONE);
                            txtPackagePrice.setText("");
                        }
                    } catch (Exception e) {
                        // The catch changes only the text and colour, not the visibility. If an
                        // earlier edit hid the hint, this message stays hidden.
                        txtPackagePrice.setText("Provide Price in Package Price");
                        txtPackagePrice.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Without a positive server rate no hour watcher is attached. The one detached above stays
        // detached, and the hour hint keeps its last text.
        if (admin_additional_hr_rate > 0) {
            Additional_Hours_rate.addTextChangedListener(hrRateWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        Double center_price = Double.parseDouble(Additional_Hours_rate.getText().toString());
                        txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtAdditionalHrRate.setVisibility(View.VISIBLE);
                        flag_additional_hr_high = 0;
                        // With admin 100 and max 150: 160 shows the red "Too High" text, 150 and
                        // 120 show the black "More Than Market Average" text, exactly 100 shows a
                        // grey "Good Price", and 80 shows a green "Good Price".
                        if (center_price > admin_max_additional_hr_rate) {
                            flag_additional_hr_high = 1;
                            txtAdditionalHrRate.setText("Your Additional Hour Rate Is To High");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if (center_price < admin_max_additional_hr_rate && center_price > admin_additional_hr_rate || center_price.equals(admin_max_additional_hr_rate)) {
                            txtAdditionalHrRate.setText("Your Additional Hour Rate Is More Than Market Average");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (center_price < admin_additional_hr_rate) {
                            txtAdditionalHrRate.setText("Good Price");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (center_price.equals(admin_additional_hr_rate)) {
                            txtAdditionalHrRate.setText("Good Price");
                            txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }
                    } catch (Exception e) {
                        // Runs when the hour field is empty or non-numeric, including when the
                        // field is cleared on a new package selection.
                        txtAdditionalHrRate.setText("Provide Price in Additional Hour Rate");
                        txtAdditionalHrRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // txtAdditionalKmRate
        if (admin_additional_km_rate > 0) {
            // The kilometre watcher follows the same four tiers as the hour watcher, using the
            // kilometre values. With admin 10 and max 15, 16 is too high, 15 is above average, and
            // 10 or 8 is a good price.
            Additional_KM_rate.addTextChangedListener(kmRateWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        Double center_price = Double.parseDouble(Additional_KM_rate.getText().toString());
                        txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);
                        txtAdditionalKmRate.setVisibility(View.VISIBLE);
                        flag_additional_km_high = 0;
                        if (center_price > admin_max_additional_km_rate) {
                            flag_additional_km_high = 1;
                            txtAdditionalKmRate.setText("Your Additional Km Rate Is To High");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if (center_price < admin_max_additional_km_rate && center_price > admin_additional_km_rate || center_price.equals(admin_max_additional_km_rate)) {
                            txtAdditionalKmRate.setText("Your Additional Km Rate Is More Than Market Average");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.black));
                        } else if (center_price < admin_additional_km_rate) {
                            txtAdditionalKmRate.setText("Good Price");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.appgreen));
                        } else if (center_price.equals(admin_additional_km_rate)) {
                            txtAdditionalKmRate.setText("Good Price");
                            txtAdditionalKmRate.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }
                    } catch (Exception e) {
                        // Runs when the kilometre field is empty or non-numeric. The text and
                        // colour change but the visibility does not.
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


    /**
     * to upload pricing to server
     */
    class PricingAdd extends AsyncTask<String, Void, String> {
        /**
         * The HUD cannot be cancelled, so the screen stays blocked from onPreExecute until
         * onPostExecute dismisses it.
         */
        KProgressHUD hud;
        /**
         * Sent as all_band_type. It is "1" from the dialog's yes button and "0" from close.
         */
        String brangFlag = "";

        public PricingAdd(String brangFlag) {
            this.brangFlag = brangFlag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(Local_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Clears the shared buffer so a failure before any response is read leaves it empty.
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/add_particular_car_pricing_for_local_ws");
                JSONObject params = new JSONObject();
                // These values are read on the background thread from the fields the save listener
                // set just before the dialog opened. carFlag is whatever the package-price watcher
                // last computed.
                params.put("car_id", carid);
                params.put("Additional_Hours_rate", S_Additional_Hours_rate);
                params.put("Additional_KM_rate", S_Additional_KM_rate);
                params.put("Driver_allowance", S_Driver_Allowance);
                params.put("package_id", id1);
                params.put("package_price", S_Package_Price);
                params.put("pricing_flag", carFlag);
                params.put("all_band_type", brangFlag);

                Log.e("params", params.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds. 15,000 ms is 15 seconds, so a stalled server
                // keeps the progress HUD up for at most that long per wait.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body is written and the stream closed before getResponseCode, which waits
                // for the server's reply to the completed POST.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    // A non-200 reply leaves result empty. new JSONObject("") then throws in
                    // onPostExecute, which is logged and reported to the user.
                    result = "";

                }
                conn.disconnect();
            } catch (Exception e) {

            }

            // Errors in the try block are swallowed. Whatever had been read into result before the
            // failure is returned, which is usually "".
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reads the shared result field, not the parameter s.
            Log.e("Outsation Pricesing = ", result);
            hud.dismiss();

            try {
                JSONObject jsb = new JSONObject(result);
                /**
                 * get status code
                 */
                String statusCode = jsb.getString("status");
                String statusMessage = jsb.getString("message");

                // Only status "1" counts as success. After the toast the activity moves to the
                // screen chosen by redirect and finishes, so it cannot be returned to with back.
                if (statusCode.equals("1")) {
                    Toast.makeText(Local_Priceing.this, statusMessage, Toast.LENGTH_SHORT).show();
                    if (redirect.equals("dashboard")) {
                        Intent i = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), AllPackages.class);
                        startActivity(i);
                        finish();
                    }


                } else {
                    // Any other status shows the server's own message and keeps the user on this
                    // screen with the entered values.
                    Snackbar.make(root, statusMessage, Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("Error", "Error " + e.toString());
                Snackbar.make(root, "Could not save pricing", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * get the package details
     */
    class PKGTask extends AsyncTask<String, Void, String> {
        /**
         * As in PricingAdd, the HUD blocks the screen until the package list request finishes.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(Local_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                // Only car_id is sent. The reply is expected to list every package for that car.
                URL url = new URL("https://www.carrental.example/ws/get_all_packages_list_ws_against_car");
                JSONObject params = new JSONObject();
                params.put("car_id", carid);

                Log.e("params", params.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                // A non-200 reply leaves result empty, and parsing "" fails in onPostExecute. That
                // failure is only logged, so the spinner stays empty with no message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";

                }
                conn.disconnect();
            } catch (Exception e) {
                // Unlike the other tasks, the exception text is stored. It is not JSON, so
                // onPostExecute logs a parse error.
                result = e.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            hud.dismiss();
            super.onPostExecute(s);

            try {
                JSONObject jsb = new JSONObject(result);
                /**
                 * get status code
                 */
                String statusCode = jsb.getString("status");
                String statusMessage = jsb.getString("message");
                // Any status other than "1" is ignored here, with no message shown and no items
                // added.
                if (statusCode.equals("1")) {
                    JSONArray jsonArray = jsb.getJSONArray("packages");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String pck_id = jsonObject.getString("package_id");
                        String pck_name = jsonObject.getString("package_title");
                        String hours = jsonObject.getString("Package_hrs");
                        String kms = jsonObject.getString("Package_Kms");
                        String prices = jsonObject.getString("Package_price");

                        String fair_name = jsonObject.getString("description");

                        // Only the id, the stored price and a display label are kept. The
                        // description read above is not used for the spinner.
                        PricingModel pricingModel = new PricingModel();

                        pricingModel.setPackageid(pck_id);
                        pricingModel.setPrice(prices);
                        // For example, a package titled "Half Day" with hours "4" and kms "40" is
                        // labelled "Half Day (4 hrs or 40 KMS)".
                        pricingModel.setPckname(pck_name + " (" +
                                hours + " hrs or " +
                                kms + " KMS" +
                                ")");

                        plist.add(pricingModel);
                        // The adapter is notified after each item rather than once after the loop.
                        // Items added before a failing element stay in the spinner.
                        adap.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Log.e("post error  = ", e.toString());
            }
        }
    }

    /**
     * get the existing details
     */

    class select_package_specific_data extends AsyncTask<String, Void, String> {
        /**
         * Shown while the selected package's stored values load, which keeps the user from editing
         * fields that are about to be overwritten.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(Local_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL url = new URL("https://www.carrental.example/get_specific_package_data");
                JSONObject params = new JSONObject();
                // pack_id comes from the latest spinner selection. car_id uses carId, which holds
                // the same preference value as carid.
                params.put("package_id", pack_id);
                params.put("response_type", "android");
                params.put("car_id", carId);


                Log.e("params", params.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                } else {
                    // A non-200 reply leaves result empty. onPostExecute then fails to parse it
                    // and shows "Could not load package data".
                    result = "";

                }
                conn.disconnect();
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Like the other tasks, this logs and parses the shared result field rather than s.
            Log.e("Local Pricesing = ", result);
            hud.dismiss();

            try {
                JSONObject jsb = new JSONObject(result);
                /**
                 * get status code
                 */
                String statusCode = jsb.getString("status");
                String statusMessage = jsb.getString("message");
                // The top-level values are read once and used for every element of package_data. A
                // missing key makes getString throw into the outer catch before any field is
                // filled.
                if (statusCode.equals("1")) {
                    JSONArray jsonArray = jsb.getJSONArray("package_data");

                    String percentage = jsb.getString("package_data_percentage");
                    String kd_commision = jsb.getString("kd_comission");
                    String admin_package_price = jsb.getString("admin_package_price");
                    String max_admin_package_price = jsb.getString("max_admin_package_price");
                    String admin_additional_hr_rate = jsb.getString("admin_charges_per_hr");
                    String admin_max_additional_hr_rate = jsb.getString("max_admin_charges_per_hr");
                    String admin_additional_km_rate = jsb.getString("admin_charges_per_km");
                    String admin_max_additional_km_rate = jsb.getString("max_admin_charges_per_km");


                    // Stored before the loop so the save listener's minimum check uses this
                    // package's minimum. For example, "500" here makes any customer price of 500
                    // or less fail on save.
                    strApiCustomerPrice = jsb.getString("minimum_per_day_price");


                    // Each element overwrites the fields, so with two elements the second one's
                    // price, rates and description are what remain on screen. An empty array
                    // leaves the fields blank, as the selection listener cleared them.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String price = "";
                        String addonal_hr_rate = "";
                        String addonal_km_rate = "";
                        String desc = "";

                        // the server may send either spelling of each key
                        try {
                            // If neither spelling is present, getString throws into the outer
                            // catch. A log is written, a message shown and the remaining elements skipped.
                            price = jsonArray.getJSONObject(i).getString("Package_price");
                        } catch (Exception e) {
                            price = jsonArray.getJSONObject(i).getString("package_price");
                        }

                        try {
                            // The hour and kilometre rates use the same two-spelling fallback as
                            // the price. If neither key exists, the outer catch skips the rest of
                            // the loop.
                            addonal_hr_rate = jsonArray.getJSONObject(i).getString("Additonal_charges_per_hours");
                        } catch (Exception e) {
                            addonal_hr_rate = jsonArray.getJSONObject(i).getString("Additional_Hours_rate");
                        }

                        try {
                            addonal_km_rate = jsonArray.getJSONObject(i).getString("Additonal_charges_per_km");
                        } catch (Exception e) {
                            addonal_km_rate = jsonArray.getJSONObject(i).getString("Additional_KM_rate");
                        }

                        // No fallback is tried for description. If it is missing, the outer catch
                        // ends the loop before this element's values are written.
                        desc = jsonArray.getJSONObject(i).getString("description");


                        try {
                            // The watchers are attached before the fields are filled so the
                            // setText calls below fire them, which sets the customer price,
                            // carFlag and the hints for the loaded values. If any value fails to
                            // parse, this call is skipped and the watchers from the previous
                            // package stay attached.
                            desidePackagePrice(
                                    Double.parseDouble(percentage),
                                    Double.parseDouble(price),
                                    Double.parseDouble(kd_commision),
                                    Double.parseDouble(admin_package_price),
                                    Double.parseDouble(max_admin_package_price),
                                    Double.parseDouble(admin_additional_hr_rate),
                                    Double.parseDouble(admin_max_additional_hr_rate),
                                    Double.parseDouble(admin_additional_km_rate),
                                    Double.parseDouble(admin_max_additional_km_rate)
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each setText fires the watchers just attached. For example, a stored
                        // price of "1100" immediately sets strCustomerPrice and carFlag without
                        // the user typing.
                        Package_Price.setText(price);
                        Additional_Hours_rate.setText(addonal_hr_rate);
                        Additional_KM_rate.setText(addonal_km_rate);
                        package_desciption.setText(desc);

                    }
                } else {
                    // A status other than "1" shows the server's message, and the fields stay
                    // empty from the selection listener.
                    Snackbar.make(root, statusMessage, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Also reached when the reply is empty or not JSON, or when a required key is
                // missing from the response.
                Log.e("errorrorro == ", e.toString());
                Snackbar.make(root, "Could not load package data", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
