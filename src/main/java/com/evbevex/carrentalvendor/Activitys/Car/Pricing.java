/*
 * Shows hire packages fetched from a web service in a spinner, lets the user attach a price to
 * chosen packages, and posts those prices together with the car's base rates to another service.
 * The car id and eight base-rate values come from SharedPreferences ("CarImages" and
 * "PricingFirst"). Added packages go into pidlist for display and into pidliststring, which is
 * flattened into mainprising for the request. PKGTask fills plist on load, the get button grows
 * the lists, and the save button runs PricingAdd, which reads all these fields. Back and home both
 * return to PricingFirst.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.PriceSaveDate;
import com.evbevex.carrentalvendor.Model.PricingModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedInputStream;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pricing extends BaseActivity implements MASTERURL, View.OnClickListener {

    Spinner sp;
    Button save;
    ListView lv;
    /**
     * Spinner items filled by PKGTask; adap wraps this same list, so notifyDataSetChanged shows
     * new entries.
     */
    ArrayList<PricingModel> plist = new ArrayList<>();
    ArrayAdapter<PricingModel> adap;

    ImageView get;
    EditText ed;
    /**
     * name1 and id1 track the spinner's current package; mainprising is the flattened "id_price"
     * list sent as packages.
     */
    String price, name1, id1, mainprising;
    String carid, minkmperday, rateperkmS, dayallounceS, nightallounceS, bufferhoursS,
            additionalhoursS, additionalkmrateS, driverallounceS, result;
    PricingAdapter padap;

    /**
     * Parallel records of added packages, both in add order: pidlist feeds the list view,
     * pidliststring the request string.
     */
    List<PriceSaveDate> pidlist = new ArrayList<>();
    List<String> pidliststring = new ArrayList<>();
    View root;
    CheckBox cb;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);

        SharedPreferences CarDetailsSP = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        String carnumber = CarDetailsSP.getString("carnumber", "");
        // A label holding the car number from "CarImages" is passed to Notification_Click along
        // with "no".
        new Notification_Click().go(Pricing.this, "Pricing (" + carnumber + ")", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sp = findViewById(R.id.spinner);
        save = findViewById(R.id.save);
        lv = findViewById(R.id.pricinglist);
        get = findViewById(R.id.get);
        ed = findViewById(R.id.edit);
        root = findViewById(R.id.activity_pricing);


        SharedPreferences sp12 = getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        carid = sp12.getString("CarId", "");
        // Clearing the last-added id lets the first add on each visit go through, even for the
        // package added last time.
        getSharedPreferences("Add", MODE_PRIVATE).edit().remove("id").apply();

        SharedPreferences sp123 = getSharedPreferences("PricingFirst", Context.MODE_PRIVATE);
        // Base rates saved under "PricingFirst"; each missing key becomes an empty string and is
        // sent that way.
        minkmperday = sp123.getString("minkmperday", "");
        rateperkmS = sp123.getString("rateperkmS", "");
        dayallounceS = sp123.getString("dayallounceS", "");
        nightallounceS = sp123.getString("nightallounceS", "");
        bufferhoursS = sp123.getString("bufferhoursS", "");
        additionalhoursS = sp123.getString("additionalhoursS", "");
        additionalkmrateS = sp123.getString("additionalkmrateS", "");
        driverallounceS = sp123.getString("driverallounceS", "");


        // The task starts before adap exists. This works because onPostExecute runs on the main
        // thread, which is still inside onCreate, so adap and the spinner are set before any
        // package arrives.
        new PKGTask().execute();

        adap = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, plist);
        sp.setAdapter(adap);

        save.setOnClickListener(this);
        get.setOnClickListener(this);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Selecting a package clears the price box and shows the package label as its
                // hint, so each price is typed for the package shown.
                PricingModel temp = plist.get(position);
                name1 = temp.getPckname();
                id1 = temp.getPackageid();
                ed.setText("");
                ed.setHint(name1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home opens PricingFirst explicitly and finishes, so this screen is not left on the
            // stack.
            startActivity(new Intent(getApplicationContext(), PricingFirst.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Save sends whatever has been added so far; packages are added only through the get
        // button.
        if (v == save) {
            new PricingAdd().execute();
        }
        if (v == get) {
            price = ed.getText().toString();
            // A price is added only when the box is non-empty and a package is selected; id1 stays
            // null until the spinner reports a selection.
            if (!price.equals("") && id1 != null) {

                // "Add" keeps only the most recently added package id, and it is cleared each
                // time this screen opens. Adding A then A keeps one entry, but A, B, A keeps all three.
                SharedPreferences sp = getSharedPreferences("Add", MODE_PRIVATE);
                String idchk = sp.getString("id", "");
                if (!id1.equals(idchk)) {
                    SharedPreferences.Editor pis = sp.edit();
                    pis.putString("id", id1);
                    pis.commit();
                    pidlist.add(new PriceSaveDate(name1, "" + id1, "" + price));
                    pidliststring.add(((id1 + "_" + price)));

                    // List.toString gives "[3_500, 7_900]"; removing spaces and both brackets
                    // leaves "3_500,7_900". Spaces typed inside a price are removed as well.
                    mainprising = "" + pidliststring.toString().replaceAll(" ", "")
                            .replaceAll("]", "").replaceAll("\\[", "");
                }

                // A new adapter is set on each add, so the list view redraws with every entry in
                // pidlist.
                padap = new PricingAdapter();
                lv.setAdapter(padap);
                adap.notifyDataSetChanged();
            }
        }

    }

    /**
     * Loads the package list: a spinner overlay blocks the screen while the request runs, then the
     * spinner entries are appended.
     */
    class PKGTask extends AsyncTask<String, Void, String> {

        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(Pricing.this)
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
                URL url = new URL("https://www.carrental.example/get_all_packages_list_ws");
                // No request method is set, so the connection uses GET.
                HttpURLConnection conn1 = (HttpURLConnection) url.openConnection();
                // The body is decoded as UTF-8. The string grows by concatenation, one character
                // at a time.
                InputStreamReader is = new InputStreamReader(new BufferedInputStream(conn1.getInputStream()), "UTF-8");
                int ch;
                while ((ch = is.read()) != -1) {
                    result = result + ((char) ch);
                }
                is.close();
                conn1.disconnect();
            } catch (Exception e) {
                // When the server answers with an error code, getInputStream throws and result
                // becomes the exception text; parsing it in onPostExecute fails and is only
                // logged, leaving the spinner empty.
                result = e.toString();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            hud.dismiss();
            super.onPostExecute(s);
            try {
                JSONObject pckg = new JSONObject(s);
                String status = pckg.getString("status");
                String message = pckg.getString("message");
                // Packages are read only when status is "1"; any other status leaves plist
                // unchanged and shows no message.
                if (status.equals("1")) {
                    JSONArray ja = pckg.getJSONArray("packages");
                    for (int j = 0; j < ja.length(); j++) {
                        JSONObject list = ja.getJSONObject(j);
                        String pcid = list.getString("package_id");
                        String pcname = list.getString("package_title");
                        String hrs = list.getString("Package_hrs");
                        String kms = list.getString("Package_Kms");

                        PricingModel temp = new PricingModel();
                        temp.setPackageid(pcid);
                        // The spinner label is built from hours and kilometres, e.g. "4" and "40"
                        // give "4 hrs or 40 KMS".
                        temp.setPckname(hrs + " hrs or " + kms + " KMS");
                        plist.add(temp);
                        adap.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Log.e("post error  = ", e.toString());
            }
        }
    }

    /**
     * Starts the given activity and finishes this one.
     */
    void INTENTS(Class nn) {
        Intent i = new Intent(this, nn);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; INTENTS then opens PricingFirst.
        super.onBackPressed();
        INTENTS(PricingFirst.class);
    }

    /**
     * List rows for pidlist: each shows a package label and its price.
     */
    class PricingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pidlist.size();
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
            // Each call inflates a new row from pricingbase and fills it from pidlist at the same
            // position.
            View v1 = getLayoutInflater().inflate(R.layout.pricingbase, null);


            TextView packageid = v1.findViewById(R.id.packageid);
            TextView priceid = v1.findViewById(R.id.priceidid);


            PriceSaveDate ss = pidlist.get(position);
            packageid.setText(ss.getName());
            priceid.setText("Price: " + ss.getPrice());

            return v1;
        }
    }


    /**
     * Turns params into a URL-encoded form body: UTF-8 encoded key=value pairs joined with "&" in
     * the order keys() returns. For example {"car_id":"12","packages":"3_500,7_900"} gives
     * "car_id=12&packages=3_500%2C7_900".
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
     * Posts the car's pricing without a progress overlay, so the screen stays usable while the
     * request runs.
     */
    class PricingAdd extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.carrental.example/add_particular_car_pricing_ws");
                JSONObject params = new JSONObject();
                // Every field comes from earlier state: car id and base rates from preferences
                // read in onCreate, packages from the get button.
                params.put("car_id", carid);
                params.put("min_km_per_day", minkmperday);
                params.put("per_km_rate", rateperkmS);
                params.put("Day_Driver_allowance", dayallounceS);
                params.put("Night_Driver_allowance", nightallounceS);
                params.put("buffer_Hours", bufferhoursS);
                params.put("Additional_Hours_rate", additionalhoursS);
                params.put("Additional_KM_rate", additionalkmrateS);
                params.put("Driver_allowance", driverallounceS);
                params.put("packages", mainprising);

                Log.e("params", "" + params.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Read and connect timeouts are 15 seconds each, given in milliseconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(params));
                writer.flush();
                writer.close();
                os.close();

                // A non-200 status leaves result empty.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result = result + line;
                    }
                    in.close();
                } else {
                    result = "";
                }

            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }


            // Any exception is caught without a log, so result keeps what was built before it,
            // normally empty; onPostExecute then fails to parse it and shows the save error.
            return result;
        }


        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            Log.e("Make2 = ", s);
            try {
                JSONObject ps = new JSONObject(s);
                String s1 = ps.getString("status");
                String s2 = ps.getString("message");

                // Both branches show the server's message and stay on this screen.
                if (s1.equals("1")) {

                    Snackbar.make(root, s2, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(root, s2, Snackbar.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                Log.e("errorrorro == ", "" + e.toString());
                // An empty or non-JSON reply, or one missing status or message, ends here with a
                // fixed error message.
                Snackbar.make(root, "Pricing could not be saved", Snackbar.LENGTH_LONG).show();

            }

        }
    }


}
