/*
 * Loads the pricing packages for the car whose id is stored under "CarId" in the "CarImages"
 * preferences, shows them in a list, and opens the edit screen for a tapped package. MyPackages
 * posts the car id as form data built by getPostDataString. Its onPostExecute fills rList and
 * adminLimits together, one entry each per shown package, and refreshes PricingAdapter, which
 * draws rows straight from rList. A tap looks up both lists at the same position and forwards the
 * model, the two commission strings and that row's six admin limits. A status other than "1" sends
 * the user to Local_Priceing instead, and back or home returns to AllCarsActivity.
 */
package com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.PackagesModel;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllPackages extends BaseActivity implements MASTERURL {
    /**
     * Filled only in MyPackages.onPostExecute, and only with packages whose package_info is not
     * empty, so a list position always equals the matching adminLimits index.
     */
    ArrayList<PackagesModel> rList = new ArrayList<>();
    PricingAdapter adap;
    /**
     * Read from preferences in onCreate before the task starts, and sent as the "car_id" form
     * field.
     */
    String carid;
    /**
     * Shared between the two task steps: doInBackground builds the raw reply here and
     * onPostExecute parses it.
     */
    String result;
    ListView lv;
    PackagesModel rsm;
    /**
     * Holds the model of the most recently tapped row.
     */
    Context ctx;

    /**
     * Replaced from the reply only when its status is "1"; forwarded as a string to
     * Edit_Local_Priceing.
     */
    String percentage="0.0";
    String kd_commission="0.0";
    /** Each row's admin limits, at the row's index in rList. */
    ArrayList<String[]> adminLimits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences ss=getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        String carNumber=ss.getString("carnumber", "");

        String carname;
        // On a fresh start the car name comes from the launch extras; after recreation it comes
        // from the state saved by onSaveInstanceState, which copies the launch intent's extra.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                carname= null;
            } else {
                carname= extras.getString("carname");
            }
        } else {
            carname= (String) savedInstanceState.getSerializable("carname");
        }

        // Null and empty both end up as "", so the title then reads "Package ()".
        if (carname != null && !carname.equals("")){
        }else {
            carname="";
        }

        Notification_Click objj=new Notification_Click();
        // For a car name of "Swift" the title becomes "Package (Swift)".
        objj.go(AllPackages.this,"Package"+" ("+carname+")","no");
        setContentView(R.layout.activity_all_packages);
        lv=(ListView)findViewById(R.id.list);
        ctx=AllPackages.this;

        SharedPreferences ss1=getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        carid=ss1.getString("CarId", "");
        // The task starts before the adapter exists, but onPostExecute runs on the main thread
        // only after onCreate returns, so adap is set by the time it is notified.
        new MyPackages().execute();
        adap=new PricingAdapter();
        lv.setAdapter(adap);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
                // arg2 is the tapped position, which indexes rList and adminLimits alike because
                // both are appended in the same step.
                rsm=rList.get(arg2);
                Connection connection=new Connection();
                if (connection.isConnectingToInternet(getApplicationContext())){
                    Intent veh = new Intent(getApplicationContext(), Edit_Local_Priceing.class);
                    // Passing the model as an extra compiles only because PackagesModel is
                    // Serializable or Parcelable.
                    veh.putExtra("data", rsm);
                    veh.putExtra("percentage", percentage);
                    veh.putExtra("kd_comission", kd_commission);
                    // The six slots are read in the order onPostExecute stored them: package price
                    // min and max, per-km min and max, per-hour min and max.
                    String[] admin=adminLimits.get(arg2);
                    veh.putExtra("admin_package_price", admin[0]);
                    veh.putExtra("admin_max_package_price", admin[1]);
                    veh.putExtra("admin_chrges_per_km",admin[2]);
                    veh.putExtra("admin_max_chrges_per_km", admin[3]);
                    veh.putExtra("admin_chrges_per_hr", admin[4]);
                    veh.putExtra("admin_max_chrges_per_hr", admin[5]);
                    veh.putExtra("redirect","allPackages");
                    startActivity(veh);
                    // This screen closes, so the edit screen gets the "redirect" value
                    // "allPackages" to know where to return.
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the name from the launch intent, not the local variable, so a restored screen
        // shows the name it was first started with.
        outState.putSerializable("carname", getIntent().getStringExtra("carname"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.addroute, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.route) {
            Connection connection=new Connection();
            // Local_Priceing opens only with a connection; otherwise a toast is shown and this
            // screen stays.
            if (connection.isConnectingToInternet(getApplicationContext())){
                Intent veh=new Intent(this,Local_Priceing.class);
                startActivity(veh);
                finish();
            }else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
        // Checked separately from the route item, so the home arrow also returns to the car list.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; AllCarsActivity is then started so
        // back always lands on the car list.
        super.onBackPressed();
        startActivity(new Intent(this, AllCarsActivity.class));
        finish();
    }



    class MyPackages extends AsyncTask<String,Void,String>{
        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            hud = KProgressHUD.create(AllPackages.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset on each run so text from an earlier run never leaks into this reply.
            result="";
            HttpURLConnection conn = null;
            BufferedReader in = null;
            try {
                URL url = new URL("https://www.vendor-portal.example/get_particular_cars_package_by_vendor");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("car_id", carid);
                Log.e("params", postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds, so 15,000 ms is 15 seconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // With one key the body is just "car_id=" followed by the encoded id, for example
                // "car_id=42".
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();


                // Any non-200 code leaves result empty, which then fails JSON parsing in
                // onPostExecute and leaves the list empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null) {
                        result+=line;
                    }

                }
                else {
                    result="";

                }
            }
            catch (Exception e){
                // a failed request yields an empty reply
                Log.e("Err = ", e+"");
                result="";
            }
            finally {
                try {
                    // Closing the reader may itself fail; that is ignored so disconnect still
                    // runs.
                    if (in != null) in.close();
                } catch (Exception ignored) {
                }
                if (conn != null) conn.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("car model = ", result);
            hud.dismiss();
            try {
                // An empty or malformed reply throws here and is caught below, so the list stays
                // empty and no redirect happens.
                JSONObject jj=new JSONObject(result);
                String status=jj.getString("status");
                // Any other status, including a missing package list, sends the user to add
                // pricing in Local_Priceing.
                if (status.equals("1")){
                    percentage=jj.getString("package_data_percentage");
                    kd_commission=jj.getString("kd_comission");
                    JSONArray jar=jj.getJSONArray("packages");
                    Log.d("array",jar.toString());
                    for (int i = 0; i < jar.length(); i++) {
                        // A per-package try means one package with a missing key is skipped while
                        // the rest still load.
                        try {
                            JSONObject jj11=jar.getJSONObject(i);
                            PackagesModel rmp=new PackagesModel();
                            // This package's own admin limits, which a tap on its row forwards.
                            String[] admin={jj11.getString("admin_package_price"), jj11.getString("admin_max_package_price"),
                                    jj11.getString("admin_chrges_per_km"), jj11.getString("admin_max_chrges_per_km"),
                                    jj11.getString("admin_chrges_per_hr"), jj11.getString("admin_max_chrges_per_hr")};
                            rmp.setCar_pricing_package_id(jj11.getString("c_p_id"));
                            JSONObject jj1=jj11.getJSONObject("package_info");
                            // An empty package_info object is skipped entirely, so neither list
                            // grows and their indexes stay aligned.
                            if (!jj1.toString().equals("{}")){
                                String packageid=jj1.getString("package_id");
                                String packagePrice =jj11.getString("package_price");
                                String driverAllowance=jj11.getString("Driver_allowance");
                                String packagetitle=jj1.getString("package_title");
                                String packegehours=jj1.getString("Package_hrs");
                                String package_kms=jj1.getString("Package_Kms");
                                String hourlycharges=jj1.getString("Additonal_charges_per_hours");
                                String additionalcharges=jj1.getString("Additonal_charges_per_km");
                                String DailyPrice=jj11.getString("default_pricing");
                                String stringCustomerPrice=jj11.getString("minimum_per_day_price");

                                rmp.setPackage_id(packageid);
                                rmp.setPackage_id(packageid);
                                rmp.setPackage_price(packagePrice);
                                rmp.setPackage_title(packagetitle);
                                rmp.setPackage_hrs(packegehours);
                                rmp.setDriver_allowance(driverAllowance);
                                rmp.setPackage_Kms(package_kms);
                                rmp.setAdditonal_charges_per_hours(hourlycharges);
                                rmp.setAdditonal_charges_per_km(additionalcharges);

                                rmp.setPackageDefaultPrice(DailyPrice);
                                rmp.setStrApiCustomerPrice(stringCustomerPrice);
                                rList.add(rmp);
                                adminLimits.add(admin);
                                // Called once per added package, so the list redraws as rows
                                // arrive.
                                adap.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            Log.d("error",e.getMessage());
                        }
                    }

                }else {
                    
                    Intent veh=new Intent(AllPackages.this,Local_Priceing.class);
                    startActivity(veh);
                    finish();
                }
            }catch (Exception e){
                Log.e("Err = ",e+"");
            }
        }
    }


    /**
     * Draws rows straight from rList, so getCount and the rows follow every change once
     * notifyDataSetChanged is called.
     */
    class PricingAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return rList.size();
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
            // A new row view is inflated on every call; convertView is not used.
            View v=getLayoutInflater().inflate(R.layout.allroutesbase,null);
            TextView tv1=(TextView)v.findViewById(R.id.packageid);
            TextView tv2=(TextView)v.findViewById(R.id.priceidid);
            TextView pid=(TextView)v.findViewById(R.id.priceidid2);
            TextView pid3=(TextView)v.findViewById(R.id.priceidid3);
            PackagesModel rss=rList.get(position);
            tv1.setText(rss.getPackage_title());
            tv2.setText("Package Price: "+rss.getPackage_price());
            // A package of 4 hours and 40 km shows "Package Hour: 4Hr" and "Package Kms: 40Km".
            pid.setText("Package Hour: "+rss.getPackage_hrs()+"Hr");
            pid3.setText("Package Kms: "+rss.getPackage_Kms()+"Km");
            return v;
        }
    }


    @Override
    public void attachBaseContext(Context newBase){
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a form-urlencoded body by joining UTF-8-encoded key=value pairs with "&" in the order
     * JSONObject.keys returns them; {"car_id":"12 A"} becomes "car_id=12+A", because URLEncoder
     * turns a space into "+".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){

            String key= itr.next();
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

}
