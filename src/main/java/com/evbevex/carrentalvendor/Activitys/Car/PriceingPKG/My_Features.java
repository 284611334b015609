/*
 * Lists the feature names of the car whose id is stored under "CarId" in the "CarImages"
 * preferences, and gates the add-feature menu item on the car's active status. When getStartIntent
 * passes a redirect value, onCreate forwards straight to AddCarFeatures and closes. Otherwise
 * onCreate starts Check_Vendor_Status, whose onPostExecute starts GetMyFeaturs, so the two POST
 * requests run one after the other. GetMyFeaturs appends names to flist, which the ArrayAdapter
 * shows directly. Check_Vendor_Status sets vendorActive, which onOptionsItemSelected reads to
 * decide whether the add item does anything.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.AddCarFeatures;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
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

public class My_Features extends BaseActivity implements MASTERURL {
    /**
     * Key under which getStartIntent nests its bundle; onCreate reads the same key.
     */
    public static final String BUNDLE_EXTRA = "bundle_extra";
    /**
     * Only whether a value is present under this key matters; onCreate never reads the value
     * itself.
     */
    public static final String REDIRECT = "redirect";
    /**
     * Backing list of the ArrayAdapter; GetMyFeaturs appends feature names here.
     */
    ArrayList<String> flist=new ArrayList<>();
    ArrayAdapter<String> adap;
    ListView lv;
    String carid;
    /**
     * Raw feature reply, written by GetMyFeaturs.doInBackground and parsed in its onPostExecute.
     */
    String result;
    /**
     * Starts as "1", so until the status check finishes, the add button only logs. AddCarFeatures
     * opens from the menu only when vendorActive is anything other than "1".
     */
    String vendorActive="1";

    /**
     * Any non-null redirect string makes onCreate skip this screen and open AddCarFeatures.
     */
    public static Intent getStartIntent(Context context, String redirect) {
        Intent intent = new Intent(context, My_Features.class);
        Bundle bundle = new Bundle();
        bundle.putString(REDIRECT, redirect);
        intent.putExtra(BUNDLE_EXTRA, bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__features);
        lv=(ListView)findViewById(R.id.list);

        String carname;
        // A fresh start reads the car name from the extras; a recreated screen reads the same
        // intent extra again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                carname= null;
            } else {
                carname= extras.getString("carname");
            }
        } else {
            carname= getIntent().getStringExtra("carname");
        }

        // Null and empty both become "", so the title reads "Car Features()".
        if (carname != null && !carname.equals("")){
        }else {
            carname="";
        }

        Bundle bundle = getIntent().getBundleExtra(BUNDLE_EXTRA);
        // Any non-null redirect string triggers the jump to AddCarFeatures, whatever its value.
        if (bundle != null && bundle.getString(REDIRECT) != null) {
            startActivity(new Intent(this, AddCarFeatures.class));
            // finish() does not return from onCreate, so return here to skip the setup below.
            finish();
            return;
        }



        Notification_Click objj=new Notification_Click();
        // For a car name of "Swift" the title is "Car Features(Swift)".
        objj.go(My_Features.this,"Car Features"+"("+carname+")","no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences ss=getSharedPreferences("CarImages", Context.MODE_PRIVATE);
        carid=ss.getString("CarId", "");
        // Only the status check starts here; it starts the feature load itself when it finishes.
        new Check_Vendor_Status().execute();
        // The adapter works on flist itself, so adding to flist and notifying is enough to update
        // the rows.
        adap=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,flist);
        lv.setAdapter(adap);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; the car list is then opened explicitly.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.addroute, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.route) {
            // While vendorActive is "1" the tap is only logged; the initial value "1" keeps the
            // item inert until the status reply says otherwise.
            if (vendorActive.equals("1")){
                Log.d("click_sdds","click sdds");
            }else {
                startActivity(new Intent(getApplicationContext(),AddCarFeatures.class));
                finish();
            }
        }if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), AllCarsActivity.class));
            finish();
        }
        // Every item tap is reported as handled.
        return true;
    }


    /**
     * Runs with no progress spinner; GetMyFeaturs shows the spinner.
     */
    class Check_Vendor_Status extends AsyncTask<String,Void,String>{
        String vid;
        /**
         * Built in doInBackground and read in onPostExecute instead of the result parameter; both
         * hold the same text.
         */
        String resultss;

        @Override
        protected String doInBackground(String... path) {
            resultss="";
            SharedPreferences ss=getSharedPreferences("GetProfile",MODE_PRIVATE);
            vid=ss.getString("VID", "");
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.vendor-portal.example/car_id_active_or_deactive");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("car_id",carid);
                Log.e("params",postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 15 seconds in milliseconds.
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
                int responseCode=conn.getResponseCode();


                // A non-200 reply leaves resultss empty, so parsing fails below and vendorActive
                // is unchanged.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in=new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null) {
                        resultss+=line;
                    }
                    in.close();

                }
                else{
                    resultss="";

                }
            }
            catch (Exception e){
                // drop any partial text read before the failure
                resultss="";
            }
            finally {
                if (conn != null) conn.disconnect();
            }
            return resultss;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result = ",resultss);
            try {
                // Started before the reply is parsed, so features load even when the status reply
                // is empty or malformed.
                new GetMyFeaturs().execute();
                JSONObject jr=new JSONObject(resultss);
                String status=jr.getString("status");
                String message=jr.getString("message");
                // A status other than "1" also sets vendorActive to "0", which enables the add
                // item.
                if (status.equals("1")){
                    // Only this exact message counts as active. Status "1" with any other message
                    // sets vendorActive to "0".
                    if (message.equals("Vendor is activate.")){
                        vendorActive="1";
                    }else {
                        vendorActive="0";
                    }
                }else {
                    vendorActive="0";
                }
            }catch (Exception e){
                // If parsing fails, vendorActive keeps its previous value, which is "1" on first load.
                Log.e("Errorro  = ",e.toString());
            }
        }
    }


    class GetMyFeaturs  extends AsyncTask<String,Void,String>{
        KProgressHUD hud;
        /**
         * Set only when the request throws; a non-200 reply leaves it false.
         */
        boolean failed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(My_Features.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared at the start of each run; on failure the catch leaves any partial text here.
            result="";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.vendor-portal.example/get_all_features_of_particular_car");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("car_id",carid);
                Log.e("params",postDataParams.toString());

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
                int responseCode=conn.getResponseCode();


                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in=new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    String line;
                    while ((line = in.readLine()) != null) {
                        result+=line;
                    }
                    in.close();

                }
                else {
                    result="";

                }
            }
            catch(Exception e){
                // keep whatever was read before the failure
                failed=true;
            }
            finally {
                if (conn != null) conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            hud.dismiss();
            // The toast is shown but parsing still runs, which fails on partial text and leaves
            // the list as it was.
            if (failed) Toast.makeText(My_Features.this, "Could not load features", Toast.LENGTH_SHORT).show();
            super.onPostExecute(s);
            Log.e("result = ",result);

            try {
                // An empty or partial reply throws here; the trace is printed and flist is
                // unchanged.
                JSONObject ll=new JSONObject(result);
                String status=ll.getString("status");
                // Required even though unused: a reply without "message" throws before any feature
                // is added.
                String message=ll.getString("message");
                if (status.equals("1")){
                    // Only a status of "1" adds features; any other status leaves the list empty
                    // without a message.
                    JSONArray jar=ll.getJSONArray("car_features");
                    System.out.println("car features are" + jar);
                    for (int i = 0; i < jar.length(); i++) {
                        JSONObject jj=jar.getJSONObject(i);
                        String feature_name =jj.getString("feature_name");
                        flist.add(feature_name);
                        // Notified after each name, so rows appear one by one.
                        adap.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same form-urlencoded builder as AllPackages: UTF-8-encoded key=value pairs joined by "&";
     * {"car_id":"7"} gives "car_id=7".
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
