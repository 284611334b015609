/*
 * Lets a vendor set outstation pricing for one car, whose id comes from the "CarImages" shared
 * preferences. On start, GetPricing posts the car id, passes the server's admin ranges to
 * desideOutstationPrice, and then fills the form from the reply. Because the text watchers are
 * attached before the fields are filled, the filled values at once recompute the customer price
 * and show the range hints. The save button checks the fields and compares the server's minimum
 * per-day price with the computed customer price, then asks a yes/no question; PricingAdd sends
 * the answer with the fields. Both tasks share the result field and post form-encoded bodies built
 * by getPostDataString, and a successful save moves on according to the redirect extras.
 */
package com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared by onCreate, both tasks and the text watchers. Only doInBackground
 * runs off the main thread, and it touches result, carid, carFlag and the S_ strings.
 */
public class Outstation_Priceing extends BaseActivity implements MASTERURL{
    EditText Minimum_km_per_day,ret_per_km,day_allounce,night_allounce,Buffer_Hours;
    Button save;
    /**
     * The save handler copies the five inputs into these strings just before PricingAdd runs, and
     * PricingAdd.doInBackground reads these copies rather than the EditTexts.
     */
    String S_Minimum_km_per_day,S_ret_per_km,S_day_allounce,S_night_allounce,S_Buffer_Hours;
    /**
     * Read once in onCreate and sent as car_id by both tasks; it is "" when no id was stored.
     */
    String carid;
    /**
     * Written by both tasks' doInBackground and read back in their onPostExecute, so whichever
     * task ran last owns its value.
     */
    String result;
    Animation blink_animation;
    View root;
    public Double pricing=0.0;
    TextView txt_change,ret_per_km_thumps;
    /**
     * Set by the rate watcher to "1", "2" or "3" by where the rate falls, or to "0" when the rate
     * can't be read. It stays "" if that watcher never ran, and PricingAdd sends it as
     * pricing_flag.
     */
    String carFlag="";
    /**
     * Taken from the "redirect" extra and may be null when the extra is absent; both onBackPressed
     * and PricingAdd branch on it.
     */
    String redirect="";
    /**
     * Keeps "" when the "redirect_local" extra is absent, so equals calls on it can't throw.
     */
    String redirect_local="";

    TextView customerPrice, txtMessageDriverDay_allowance, txtMessageDriverNight_allowance, txtMessageKMDay, txtMessageRateKm;
    TextView show_error;

    /**
     * The last price returned by GetPricing2.getUserPrice. It is "0" before any computation and
     * "1" after the rate watcher fails to read the rate.
     */
    String strCustomerPrice="0";
    /**
     * The server's minimum per-day price. It is "0" before the load finishes and after any load
     * failure, and "0" makes save skip the minimum check.
     */
    String strApiCustomerPrice="0";

    /**
     * Each flag is reset to 0 on every readable edit of its field and set to 1 when the value is
     * above its admin maximum.
     */
    Integer flag_day_driver_to_high=0, flag_night_driver_to_high=0, flag_km_day_to_high=0, flag_rate_km_high=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstation__priceing);

        String carName = null;
        // On a fresh start the name comes from the intent extras; with no extras bundle it stays
        // null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                carName= null;
            } else {
                carName= extras.getString("carname");
            }
        } else {
            // On recreation the car name comes from the launching intent. A null or empty name becomes
            // "", so the title reads "Outstation Pricing ()".
            carName= getIntent().getStringExtra("carname");
        }
        if (carName == null || carName.equals("")) {
            carName = "";
        }
        new Notification_Click().go(this, "Outstation Pricing ("+carName+")","no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loaded once and started on the customer price label, so that label keeps blinking.
        blink_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

        Minimum_km_per_day=(EditText)findViewById(R.id.Minimum_km_per_day);
        ret_per_km=(EditText)findViewById(R.id.ret_per_km);
        day_allounce=(EditText)findViewById(R.id.day_allounce);
        night_allounce=(EditText)findViewById(R.id.night_allounce);
        Buffer_Hours=(EditText)findViewById(R.id.Buffer_Hours);
        save=(Button)findViewById(R.id.save);
        root=findViewById(R.id.activity_outstation__priceing);
        txt_change=(TextView)findViewById(R.id.txt_change);
        ret_per_km_thumps=(TextView)findViewById(R.id.ret_per_km_thumps);
        customerPrice = (TextView) findViewById(R.id.customerPrice);
        txtMessageDriverDay_allowance=(TextView)findViewById(R.id.txtMessageDayDriver);
        txtMessageDriverNight_allowance=(TextView)findViewById(R.id.txtMessageNightDriver);
        txtMessageKMDay=(TextView)findViewById(R.id.txtMessageKMDay);
        txtMessageRateKm=(TextView)findViewById(R.id.txtMessageRateKm);
        show_error=(TextView) findViewById(R.id.show_error);


        customerPrice.startAnimation(blink_animation);

        ret_per_km.requestFocus();

        // id of the car being priced
        SharedPreferences shared = getSharedPreferences("CarImages",Context.MODE_PRIVATE);
        // The default "" is sent unchanged as car_id when no id was stored.
        carid=shared.getString("CarId", "");


        Intent intent=getIntent();
        // Null when the launching intent has no "redirect" extra.
        redirect=intent.getStringExtra("redirect");
        if(intent.getStringExtra("redirect_local")!=null){
            redirect_local=intent.getStringExtra("redirect_local");
        }


        // The watchers and the server minimum only exist after this task's onPostExecute runs, so
        // a save before then takes the no-minimum branch.
        new GetPricing().execute();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // "0" means no server minimum is known, either because the load has not
                    // finished or because it failed, so only the field checks apply.
                    if (strApiCustomerPrice.equalsIgnoreCase("0")) {

                        S_Minimum_km_per_day=Minimum_km_per_day.getText().toString();
                        S_ret_per_km=ret_per_km.getText().toString();
                        S_day_allounce=day_allounce.getText().toString();
                        S_night_allounce=night_allounce.getText().toString();
                        S_Buffer_Hours=Buffer_Hours.getText().toString();

                        // Only min km, rate and day allowance are required; night allowance and
                        // buffer hours may be blank. A non-numeric value makes parseDouble throw,
                        // and the outer catch logs it and shows a message.
                        if (!S_Minimum_km_per_day.equals("") && !S_ret_per_km.equals("") && !S_day_allounce.equals("")) {
                            // For example, min km "0" or rate "0.0" parses to zero and shows the
                            // zero message. The day allowance may be zero, since only the first
                            // two are tested.
                            if (Double.parseDouble(S_Minimum_km_per_day) != 0 && Double.parseDouble(S_ret_per_km) != 0) {


                                // The dialog can't be cancelled, so the user must pick one button,
                                // and either button goes on to save.
                                final Dialog dialog = new Dialog(Outstation_Priceing.this, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_outstation_band);
                                dialog.setCancelable(false);

                                Button yes = (Button) dialog.findViewById(R.id.yes);
                                Button no = (Button) dialog.findViewById(R.id.close);
                                yes.setOnClickListener(new Button.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // "1" travels to the server as all_band_type.
                                        new PricingAdd("1").execute();
                                    }
                                });

                                no.setOnClickListener(new Button.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // "0" travels as all_band_type; this still saves and does
                                        // not abort.
                                        new PricingAdd("0").execute();
                                    }
                                });
                                dialog.show();
                            } else {
                                Snackbar.make(root, "Please Do Not Set Values to Zero", Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            Snackbar.make(root, "Please Fill All Fields", Snackbar.LENGTH_LONG).show();
                        }
                    } else {

                        // the customer price must be above the minimum per day price
                        if (Double.parseDouble(strApiCustomerPrice) < Double.parseDouble(strCustomerPrice)) {


                            // From here the steps match the no-minimum branch above: the same
                            // required fields, the same zero check and the same dialog.
                            S_Minimum_km_per_day = Minimum_km_per_day.getText().toString();
                            S_ret_per_km = ret_per_km.getText().toString();
                            S_day_allounce = day_allounce.getText().toString();
                            S_night_allounce = night_allounce.getText().toString();
                            S_Buffer_Hours = Buffer_Hours.getText().toString();


                            if (!S_Minimum_km_per_day.equals("") && !S_ret_per_km.equals("") && !S_day_allounce.equals("")) {
                                if (Double.parseDouble(S_Minimum_km_per_day) != 0 && Double.parseDouble(S_ret_per_km) != 0) {


                                    final Dialog dialog = new Dialog(Outstation_Priceing.this, R.style.CustomDialog);
                                    dialog.setContentView(R.layout.dialog_outstation_band);
                                    dialog.setCancelable(false);

                                    Button yes = (Button) dialog.findViewById(R.id.yes);
                                    Button no = (Button) dialog.findViewById(R.id.close);
                                    yes.setOnClickListener(new Button.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            new PricingAdd("1").execute();
                                        }
                                    });

                                    no.setOnClickListener(new Button.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            new PricingAdd("0").execute();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    Snackbar.make(root, "Please Do Not Set Values to Zero", Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                Snackbar.make(root, "Please Fill All Fields", Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            // This goes to the show_error label rather than a snackbar, and no
                            // dialog opens.
                            show_error.setText("Your Pricing is Too Low");
                        }

                    }
                }catch (Exception e){
                    // Reached when any parseDouble fails, whether on a field or on either price
                    // string, for example "12a" in the rate field.
                    Snackbar.make(root, "Please Enter Valid Values", Snackbar.LENGTH_LONG).show();
                    Log.e("Error",e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and the code below then opens the
        // screen chosen by redirect.
        super.onBackPressed();

        try {
            // When redirect is null, equals throws and the catch below opens the all cars screen.
            if (redirect.equals("dashboard")) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                finish();
            } else if(redirect.equals("allcars")){
                Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                startActivity(intent);
                finish();
            }else if(redirect.equals("AllPackages")){
                Intent intent = new Intent(getApplicationContext(), AllPackages.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                startActivity(intent);
                finish();
            }
        }catch (Exception e){
            Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button always goes to all cars, whatever redirect holds.
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        // Returns true for every item, including ones other than home.
        return true;
    }

    //Get Pricing Details
    class GetPricing extends AsyncTask<String,Void,String> {
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The HUD can't be cancelled, so it blocks input until onPostExecute dismisses it.
            hud= KProgressHUD.create(Outstation_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);

            hud.show();
        }

        @Override
        protected String doInBackground(String... param) {

            // Cleared first because the field may still hold a previous task's reply.
            result="";

            try {
                URL url=new URL("https://www.rentalhost.example/get_particular_car_pricing_ws");
                JSONObject p=new JSONObject();
                // Sent even when carid is "", so the server sees an empty car_id.
                p.put("car_id",carid);
                Log.e("params",p.toString());

                HttpURLConnection con=(HttpURLConnection)url.openConnection();
                // Connect and read each time out after 15000 ms, that is 15 seconds, and the catch
                // below absorbs the timeout.
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);

                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                OutputStream os=con.getOutputStream();
                BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
                // The body is form-encoded, for example car_id=42, not JSON, even though it is
                // built as a JSONObject.
                writer.write(getPostDataString(p));

                writer.flush();
                writer.close();
                os.close();
                int responseCode=con.getResponseCode();
                // Any other status leaves result as "". An exception is absorbed and leaves result
                // as far as reading got, which is "" unless lines had arrived.
                if (responseCode==HttpURLConnection.HTTP_OK){
                    BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line;
                    while ((line=br.readLine())!=null){

                        result+=line;
                    }
                    br.close();
                    con.disconnect();
                }else {
                    result="";
                }
            }catch (Exception e) {
            }

           return result;


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The HUD is dismissed before parsing, so a parse failure still dismisses it.
            hud.dismiss();
            Log.e("result",result);
            try {
                // An empty result throws here, which sends control to the catch and its "Unable to
                // Load Pricing" message.
                JSONObject jBJOt = new JSONObject(result);
                String status1=jBJOt.getString("status");
                String message=jBJOt.getString("message");
                // Every key read here is required; a missing one throws and resets
                // strApiCustomerPrice in the catch.
                String default_pricing=jBJOt.getString("default_pricing");
                String percentage=jBJOt.getString("percentage");
                String kd_commision=jBJOt.getString("kd_commision");
                String admin_daycutoff=jBJOt.getString("admin_daycutoff");
                String admin_max_day_cutoff=jBJOt.getString("admin_max_day_cutoff");
                System.out.println("admin max day cuttoff "+admin_max_day_cutoff+"admin_daycutoff"+admin_daycutoff);
                String admin_nightcutoff=jBJOt.getString("admin_nightcutoff");
                String admin_max_night_cutoff=jBJOt.getString("admin_max_night_cutoff");
                String admin_km_day=jBJOt.getString("admin_km");
                String admin_max_km_day=jBJOt.getString("admin_max_km");
                String admin_rate_km=jBJOt.getString("admin_rate_per_km");
                String admin_max_rate_km=jBJOt.getString("admin_max_rate_per_km");
                // Stored before the status is checked, so it is kept even for a status other than
                // 1 or 2, unless a later step throws.
                strApiCustomerPrice =jBJOt.getString("minimum_per_day_price");

                System.out.println("str customer price api"+status1);

                if(status1.equals("1")){

                    JSONArray jsonArray=jBJOt.getJSONArray("pricing_details");
                    System.out.println("str customer price api"+jsonArray);
                    // Called before the fields are filled, so each setText below fires the new
                    // watchers and refreshes the customer price and hints. Any of the eleven
                    // strings that isn't numeric throws here instead.
                    desideOutstationPrice(Double.parseDouble(percentage),Double.parseDouble(default_pricing),Double.parseDouble(kd_commision),Double.parseDouble(admin_daycutoff), Double.parseDouble(admin_max_day_cutoff), Double.parseDouble(admin_nightcutoff), Double.parseDouble(admin_max_night_cutoff), Double.parseDouble(admin_km_day), Double.parseDouble(admin_max_km_day), Double.parseDouble(admin_rate_km), Double.parseDouble(admin_max_rate_km));

                    if(jsonArray.length()!=0){
                        // Each element overwrites all five fields, so with several entries the
                        // last one wins.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);

                            ret_per_km.setText(jsonObject.getString("per_km_rate"));
                            day_allounce.setText(jsonObject.getString("Day_Driver_allowance"));
                            night_allounce.setText(jsonObject.getString("Night_river_allowance"));
                            Buffer_Hours.setText(jsonObject.getString("buffer_Hours"));
                            Minimum_km_per_day.setText(jsonObject.getString("min_km_per_day"));
                        }

                    }else{
                        ret_per_km.setText("");
                        day_allounce.setText("");
                        night_allounce.setText("");
                        // An empty pricing list clears the inputs but sets buffer hours to "0",
                        // not "".
                        Buffer_Hours.setText("0");
                        Minimum_km_per_day.setText("");
                    }
                }else if(status1.equals("2")){

                    // For status 2, pricing_details is an object rather than an array; its
                    // defaults fill the form.
                    JSONObject adminDetrails=jBJOt.getJSONObject("pricing_details");
                    System.out.println("admin detrails"+adminDetrails+"admin_daycutoff"+admin_daycutoff);

                    desideOutstationPrice(Double.parseDouble(percentage),Double.parseDouble(default_pricing),Double.parseDouble(kd_commision),Double.parseDouble(admin_daycutoff), Double.parseDouble(admin_max_day_cutoff), Double.parseDouble(admin_nightcutoff), Double.parseDouble(admin_max_night_cutoff), Double.parseDouble(admin_km_day), Double.parseDouble(admin_max_km_day), Double.parseDouble(admin_rate_km), Double.parseDouble(admin_max_rate_km));


                    // length() counts keys, so an object with no keys clears the form like an
                    // empty list.
                    if (adminDetrails.length()==0){
                        ret_per_km.setText("");
                        day_allounce.setText("");
                        night_allounce.setText("");
                        Buffer_Hours.setText("0");
                        Minimum_km_per_day.setText("");
                    }else{

                        // other_data is required once the object has any key. The last element
                        // wins, and buffer hours is not touched in this branch.
                        JSONArray jsonArray=adminDetrails.getJSONArray("other_data");
                        for(int i =0 ; i<jsonArray.length() ; i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            day_allounce.setText(jsonObject1.getString("day_allowance"));
                            night_allounce.setText(jsonObject1.getString("night_allowance"));
                            Minimum_km_per_day.setText(jsonObject1.getString("Minimum"));

                        }

                        // rate is optional: a missing key is absorbed and leaves the rate field as
                        // it was.
                        try {
                            String rate = adminDetrails.getString("rate");
                            ret_per_km.setText(rate);
                        }catch (Exception e){}
                    }
                }else{
                    // For any other status, the server's message is shown and the form stays
                    // empty.
                    Snackbar.make(root,message, Snackbar.LENGTH_LONG).show();
                }
            }catch (Exception e){
                // Reset so that a failed load makes save skip the minimum check.
                strApiCustomerPrice ="0";
                Snackbar.make(root, "Unable to Load Pricing", Snackbar.LENGTH_LONG).show();
                Log.e("errorrorro == ",e.toString());
            }
        }
    }


    class PricingAdd extends AsyncTask<String,Void,String> {

        KProgressHUD hud;

        String brangFlag;

        /**
         * The dialog choice, "1" or "0", sent as all_band_type.
         */
        public PricingAdd(String brangFlag) {
            this.brangFlag=brangFlag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = KProgressHUD.create(Outstation_Priceing.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... param) {

            // Reset for the same reason as in GetPricing, since the field is shared.
            result = "";

            try {
                URL url = new URL("https://www.rentalhost.example/add_particular_car_pricing_for_outstation_ws");
                JSONObject p = new JSONObject();
                p.put("car_id", carid);
                // These values are the save handler's copies, taken when the button was pressed.
                p.put("min_km_per_day", S_Minimum_km_per_day);
                p.put("per_km_rate", S_ret_per_km);
                p.put("Day_Driver_allowance", S_day_allounce);
                // The night allowance field value may be blank.
                p.put("Night_Driver_allowance", S_night_allounce);
                p.put("buffer_Hours", S_Buffer_Hours);
                // Whatever the rate watcher last stored: "", "0", "1", "2" or "3".
                p.put("pricing_flag",carFlag);
                p.put("all_band_type",brangFlag);

                Log.e("params", p.toString());

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);

                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(p));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {

                        result += line;
                    }
                    br.close();
                    con.disconnect();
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
            Log.e("Outsation Pricesing = ", result);
            hud.dismiss();

            try {
                // "" covers a non-200 reply and a failed connection, and the user stays on this
                // screen.
                if (result.equals("")) {
                    Snackbar.make(root, "Unable to Save Pricing", Snackbar.LENGTH_LONG).show();
                    return;
                }
                JSONObject jBJOt = new JSONObject(result);
                String status = jBJOt.getString("status");
                String message = jBJOt.getString("message");

                // Only status "1" counts as saved and leaves the screen.
                if (status.equals("1")) {

                    Toast.makeText(Outstation_Priceing.this, message, Toast.LENGTH_SHORT).show();
                    // A null redirect throws here after the toast, and the catch opens all cars.
                    if (redirect.equals("dashboard")) {
                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(intent);
                        finish();
                    } else if (redirect_local.equals("Local_Priceing")) {
                        Intent intent = new Intent(getApplicationContext(), Local_Priceing.class);
                        intent.putExtra("redirect", "dashboard");
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // On a refusal the server's message is shown and the user stays to edit and
                    // retry.
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }

            } catch (Exception e) {

                // Any parse failure of a non-empty reply leaves this screen for all cars.
                Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                startActivity(intent);
                finish();

                Log.e("errorrorro == ", e.toString());

            }
        }
    }

    /**
     * Joins each key and value as key=value with "&" between pairs, in the order keys() returns
     * them. For example, {"car_id":"7","buffer_Hours":"2"} becomes car_id=7&buffer_Hours=2, and an
     * empty object gives "".
     */
    public  String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The flag makes "&" go before each pair except the first, so no "&" leads or trails.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            // Values are form-encoded: "a b" becomes "a+b" and "&" becomes "%26", so user text
            // can't split pairs.
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }


    /**
     * Attaches the four input watchers using server values from GetPricing. price is the default
     * rate, the cutoff pairs are the average and the maximum, and Kd_commission feeds the customer
     * price.
     */
    public void desideOutstationPrice(final Double percentage, final Double price, final Double Kd_commission, final Double admin_daycutoff,final Double admin_max_day_cutoff,final Double admin_nightcutoff, final Double admin_max_night_cutoff,final Double admin_km_day, final Double admin_max_km_day, final Double admin_rate_km,final Double admin_max_rate_km) {
        // The rate watcher is attached unconditionally, whereas the day and night watchers depend
        // on their admin cutoffs.
        ret_per_km.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // The upper bound for the rate comes from the helper, given the percentage and
                    // the default price.
                    Double pricing = GetPricing2.getPricing_outstation(percentage, price);
                    Double Desired_Price = Double.parseDouble(ret_per_km.getText().toString());
                    // The customer price needs rate, day allowance and min km all readable; if one
                    // isn't, the error is logged and the label keeps its old text.
                    try{

                        Double dayDriverAmount = Double.parseDouble(day_allounce.getText().toString());
                        Double minimumKmperDay = Double.parseDouble(Minimum_km_per_day.getText().toString());

                        strCustomerPrice= GetPricing2.getUserPrice(Kd_commission,Desired_Price,dayDriverAmount,minimumKmperDay);
                        // The helper is called a second time with the same arguments for the
                        // label, so the label matches strCustomerPrice.
                        customerPrice.setText("\u20B9 "+ GetPricing2.getUserPrice(Kd_commission,Desired_Price,dayDriverAmount,minimumKmperDay));

                    } catch (Exception e){
                        Log.e("error", e.getMessage());
                    }



                    // For example, with a default of 10 and a bound of 14: a rate of 12 gives "3"
                    // (neutral), 15 gives "2" (red warning), and 8 gives "1" (thumbs up).
                    if (Desired_Price >= price && Desired_Price <= pricing) {
                        carFlag = "3";
                        txt_change.setText("");

                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    } else if (Desired_Price > pricing) {
                        carFlag = "2";
                        txt_change.setText(R.string.less_chances);
                        txt_change.setTextColor(getResources().getColor(R.color.red));
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_down_black_24dp, 0);
                    } else if (Desired_Price < pricing) {
                        carFlag = "1";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumb_up_black_24dp, 0);
                    } else {
                        carFlag = "3";
                        txt_change.setText("");
                        ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_thumbs_up_down_black_24dp, 0);
                    }
                } catch (Exception e) {
                    // An unreadable rate clears the flag and the label and sets strCustomerPrice
                    // to "1", so a later save with a positive server minimum reports "Too Low".
                    carFlag = "0";
                    txt_change.setText("");
                    strCustomerPrice="1";
                    customerPrice.setText("");
                    ret_per_km_thumps.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }


                // The rate hint is kept up only when the server gives a positive average rate.
                if(admin_rate_km>0){

                    try{

                        Double rate_for_test=Double.parseDouble(ret_per_km.getText().toString());

                        txtMessageRateKm.setTextColor(getResources().getColor(R.color.light_gray_2));
                        // Every setEnabled call in these watchers passes true, so the hints only
                        // inform and never block saving.
                        save.setEnabled(true);

                        txtMessageRateKm.setVisibility(View.VISIBLE);

                        flag_rate_km_high=0;

                        // For example, with an average of 12 and a maximum of 18, a rate of 20
                        // shows "Too High" and sets the flag, while 15, 18, 10 or 12 hide the
                        // hint.
                        if(rate_for_test>admin_max_rate_km) {
                            flag_rate_km_high = 1;
                            txtMessageRateKm.setText("Your Rate Per Km Is Too High");
                            txtMessageRateKm.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if((rate_for_test < admin_max_rate_km) && (rate_for_test > admin_rate_km) || rate_for_test.equals(admin_max_rate_km)){
                            txtMessageRateKm.setVisibility(View.GONE);
                            txtMessageRateKm.setText("");
                            txtMessageRateKm.setTextColor(getResources().getColor(R.color.red));
                        }else if(rate_for_test < admin_rate_km){
                            txtMessageRateKm.setVisibility(View.GONE);
                            txtMessageRateKm.setText("");
                            txtMessageRateKm.setTextColor(getResources().getColor(R.color.appgreen));
                        }else if(rate_for_test.equals(admin_rate_km)){
                            txtMessageRateKm.setVisibility(View.GONE);
                            txtMessageRateKm.setText("");
                            txtMessageRateKm.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    }catch (Exception e){
                        // Shown when the rate can't be parsed, for example when the field was
                        // cleared.
                        txtMessageRateKm.setText("Provide Price in Rate Per Km");
                        txtMessageRateKm.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //-------------------Day cutoff---------------------------

        if(admin_daycutoff>0) {
            // Attached only for a positive day cutoff, so with a cutoff of 0, day allowance edits
            // also leave the customer price stale.
            day_allounce.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try{
                        // The same three-field recomputation as in the rate watcher; a failure
                        // here is absorbed without a log.
                        Double Desired_Price = Double.parseDouble(ret_per_km.getText().toString());

                        Double dayDriverAmount = Double.parseDouble(day_allounce.getText().toString());
                        Double minimumKmperDay = Double.parseDouble(Minimum_km_per_day.getText().toString());

                        strCustomerPrice= GetPricing2.getUserPrice(Kd_commission,Desired_Price,dayDriverAmount,minimumKmperDay);
                        customerPrice.setText("\u20B9 "+ GetPricing2.getUserPrice(Kd_commission,Desired_Price,dayDriverAmount,minimumKmperDay));

                    } catch (Exception e){
                    }


                    try{
                        Double desired_day_cutoff = Double.parseDouble(day_allounce.getText().toString());

                        txtMessageDriverDay_allowance.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);

                        txtMessageDriverDay_allowance.setVisibility(View.VISIBLE);

                        flag_day_driver_to_high=0;

                        // For example, with an average of 300 and a maximum of 500: 600 is too
                        // high (red), 400 or 500 is above average (black), 200 is green "Good
                        // Price", and 300 is grey "Good Price".
                        if(desired_day_cutoff>admin_max_day_cutoff) {
                            flag_day_driver_to_high = 1;
                            txtMessageDriverDay_allowance.setText("Your Driver allowance Is Too High");
                            txtMessageDriverDay_allowance.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if((desired_day_cutoff < admin_max_day_cutoff) && (desired_day_cutoff > admin_daycutoff) || desired_day_cutoff.equals(admin_max_day_cutoff)){
                            txtMessageDriverDay_allowance.setText("Your Driver allowance Is More Than Market Average");
                            txtMessageDriverDay_allowance.setTextColor(getResources().getColor(R.color.black));
                        }else if(desired_day_cutoff < admin_daycutoff){
                            txtMessageDriverDay_allowance.setText("Good Price");
                            txtMessageDriverDay_allowance.setTextColor(getResources().getColor(R.color.appgreen));
                        }else if(desired_day_cutoff.equals(admin_daycutoff)){
                            txtMessageDriverDay_allowance.setText("Good Price");
                            txtMessageDriverDay_allowance.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    }catch (Exception e){
                        txtMessageDriverDay_allowance.setText("Provide Price in Driver allowance");
                        txtMessageDriverDay_allowance.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        //-------------------Night cutoff---------------------------

        if(admin_nightcutoff>0){
            // Attached only for a positive night cutoff. This watcher updates the hint only and
            // never touches the customer price.
            night_allounce.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try{
                        Double desired_night_cutoff = Double.parseDouble(night_allounce.getText().toString());

                        txtMessageDriverNight_allowance.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);

                        txtMessageDriverNight_allowance.setVisibility(View.VISIBLE);

                        flag_night_driver_to_high=0;

                        // The bands match the day allowance: above the maximum, up to the maximum,
                        // below the average, or equal to the average.
                        if(desired_night_cutoff>admin_max_night_cutoff) {
                            flag_night_driver_to_high = 1;
                            txtMessageDriverNight_allowance.setText("Your Driver Night allowance Is Too High");
                            txtMessageDriverNight_allowance.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if((desired_night_cutoff < admin_max_night_cutoff) && (desired_night_cutoff > admin_nightcutoff) || desired_night_cutoff.equals(admin_max_night_cutoff)){
                            txtMessageDriverNight_allowance.setText("Your Driver Night allowance is More Than Market Average");
                            txtMessageDriverNight_allowance.setTextColor(getResources().getColor(R.color.black));
                        }else if(desired_night_cutoff < admin_nightcutoff){
                            txtMessageDriverNight_allowance.setText("Good Price");
                            txtMessageDriverNight_allowance.setTextColor(getResources().getColor(R.color.appgreen));
                        }else if(desired_night_cutoff.equals(admin_nightcutoff)){
                            txtMessageDriverNight_allowance.setText("Good Price");
                            txtMessageDriverNight_allowance.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    }catch (Exception e){
                        txtMessageDriverNight_allowance.setText("Provide Price in Driver Night allowance");
                        txtMessageDriverNight_allowance.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        //---------------KM/Day-----------------------------

        {
            // Editing min km also refreshes the customer price. The min km hint is kept up only
            // for a positive admin_km.
            Minimum_km_per_day.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try{
                        // The customer price is recomputed here even when the min km hint is off.
                        Double per_km_rate = Double.parseDouble(ret_per_km.getText().toString());

                        Double dayDriverAmount = Double.parseDouble(day_allounce.getText().toString());
                        Double minimumKmperDay = Double.parseDouble(Minimum_km_per_day.getText().toString());

                        strCustomerPrice= GetPricing2.getUserPrice(Kd_commission,per_km_rate,dayDriverAmount,minimumKmperDay);
                        customerPrice.setText("\u20B9 "+ GetPricing2.getUserPrice(Kd_commission,per_km_rate,dayDriverAmount,minimumKmperDay));

                    } catch (Exception e){
                    }

                    // Without a positive admin_km, the hint label is left as the layout shows it.
                    if(admin_km_day>0){
                    try{
                        Double desired_km_day = Double.parseDouble(Minimum_km_per_day.getText().toString());

                        txtMessageKMDay.setTextColor(getResources().getColor(R.color.light_gray_2));
                        save.setEnabled(true);

                        txtMessageKMDay.setVisibility(View.VISIBLE);

                        flag_km_day_to_high=0;

                        // For example, with an average of 250 and a maximum of 400: 450 is too
                        // high, 300 or 400 is above average, and 200 or 250 is "Good Price".
                        if(desired_km_day>admin_max_km_day) {
                            flag_km_day_to_high = 1;
                            txtMessageKMDay.setText("Your Minimum KM/Day Is Too High");
                            txtMessageKMDay.setTextColor(getResources().getColor(R.color.red));
                            save.setEnabled(true);
                        } else if((desired_km_day < admin_max_km_day) && (desired_km_day > admin_km_day) || desired_km_day.equals(admin_max_km_day)){
                            txtMessageKMDay.setText("Your Minimum KM/Day is More Than Market Average");
                            txtMessageKMDay.setTextColor(getResources().getColor(R.color.black));
                        }else if(desired_km_day < admin_km_day){
                            txtMessageKMDay.setText("Good Price");
                            txtMessageKMDay.setTextColor(getResources().getColor(R.color.appgreen));
                        }else if(desired_km_day.equals(admin_km_day)){
                            txtMessageKMDay.setText("Good Price");
                            txtMessageKMDay.setTextColor(getResources().getColor(R.color.light_gray_2));
                        }

                    }catch (Exception e){
                        txtMessageKMDay.setText("Provide Price in Minimum KM/Day");
                        txtMessageKMDay.setTextColor(getResources().getColor(R.color.light_gray_2));
                    }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


    }

}
