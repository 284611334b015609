/*
 * Lists the vendor's cars so one can be picked for self-booking. onCreate reads the vendor id from
 * the "VenderID" preferences, starts AllCarsTask and attaches MyAdapter to the ListView. The task
 * posts the id as a form-encoded body on a worker thread, then on the UI thread parses the JSON
 * reply into CarDetails objects, appends them to the shared list field and notifies the adapter,
 * which builds one row per entry. Tapping a row opens CarViewSelfBook when Connection reports
 * connectivity; otherwise a blocking dialog restarts this screen.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.squareup.picasso.Picasso;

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

public class AllCarsSelfBook extends BaseActivity implements MASTERURL{

    ListView allcars;
    TextView cardetails;
    View vb;
    ImageView caricon;
    String vid, result;
    JSONObject obj;
    CarDetails cd;
    /**
     * Sole data source for MyAdapter; entries are only ever appended, one per car, in
     * onPostExecute.
     */
    ArrayList<CarDetails> list = new ArrayList<CarDetails>();
    MyAdapter adap;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_cars_self_book);
        allcars = findViewById(R.id.listView7);
        ctx = this;

        SharedPreferences sp=getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which is still sent as vendor_id.
        vid=sp.getString("vid","");

        // onPostExecute is posted to the main thread, which is still running onCreate here, so
        // adap is always assigned below before the task's result is applied.
        new AllCarsTask().execute();

        adap = new MyAdapter();
        allcars.setAdapter(adap);

        allcars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The Intent carries no extras, so every row opens the target screen the same way.
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent i = new Intent(AllCarsSelfBook.this, CarViewSelfBook.class);
                    startActivity(i);
                } else {
                    alertInternetConnection();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        // ViewPump must wrap the base context here, before setContentView, so that all inflated
        // views pass through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds an application/x-www-form-urlencoded body: each key and each value (via toString) is
     * URL-encoded as UTF-8 and the pairs are joined with "&". Example: {"vendor_id":"12 a"}
     * becomes "vendor_id=12+a", since URLEncoder turns a space into "+". An empty object gives an
     * empty string, and pair order follows the JSONObject's key iteration.
     */
    public String getPostDataString(JSONObject params) throws Exception
    {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator itr = params.keys();

        while (itr.hasNext()) {
            String key = (String) itr.next();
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
     * doInBackground runs the request on a worker thread and hands the body back; onPostExecute
     * parses it on the UI thread, where touching list and adap is allowed. The varargs parameter
     * is not read.
     */
    class AllCarsTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... vehical)
        {
            // Resets the shared field so that a failed request leaves an empty string instead of
            // an earlier response body.
            result="";
            HttpURLConnection conn = null;
            try
            {
                URL url = new URL("https://www.vendorapi.example/get_particular_vendors_all_car_list_ws");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("vendor_id",vid);

                Log.e("params",postDataParams.toString());

                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds; 15000 ms is 15 seconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body has to be written and the stream closed before getResponseCode, which
                // sends the request and waits for the reply.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();

                // Only HTTP 200 reads the body; any other code leaves result empty.
                int responseCode=conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader in=new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null)
                    {
                        // readLine strips line terminators, so the lines are joined without
                        // separators, which does not affect JSON parsing.
                        result+=line;
                    }
                    in.close();
                }
                else
                {
                    result="";

                }
            }
            catch(Exception e)
            {
            }
            finally
            {
                // Runs whether the request succeeded or threw, so the connection is always
                // released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Reads the field result, which holds the same string that doInBackground returned as
            // s.
            Log.e("result = ",result);
            try
            {
                // An empty result throws a JSONException here; the catch below logs it and the
                // list is left unchanged.
                JSONObject jo=new JSONObject(result);

                // Both "status" and "message" must be present or parsing stops before any car is
                // added; status is compared as the string "1", and any other value adds nothing.
                String status=jo.getString("status");
                String errormessage = jo.getString("message");

                if(status.equals("1")){
                    JSONArray ja = jo.getJSONArray("features");

                    // Every key is read with getString, so one missing key in an entry throws and
                    // ends the loop, keeping only the cars already added before it.
                    for(int i=0;i<ja.length();i++){
                        obj = ja.getJSONObject(i);
                        cd = new CarDetails();

                        String cmm = obj.getString("Make");

                        cd.setCar_id(obj.getString("car_id"));
                        cd.setVendor_id(obj.getString("vendor_id"));
                        cd.setMake(obj.getString("Make"));
                        cd.setMake2(obj.getString("Make_id"));
                        cd.setModel(obj.getString("Model"));

                        cd.setCar_type(obj.getString("car_type"));
                        cd.setYear_of_Mfg(obj.getString("Year_of_Mfg"));
                        cd.setRate_per_km(obj.getString("Rate_per_km"));
                        cd.setCarrier(obj.getString("Carrier"));

                        cd.setFuel(obj.getString("Fuel"));
                        cd.setKm_driven(obj.getString("km_driven"));
                        cd.setNo_of_Passengers(obj.getString("No_of_Passengers"));
                        cd.setNo_of_Luggage_allowed(obj.getString("No_of_Luggage_allowed"));
                        cd.setType_of_Travel(obj.getString("Type_of_Travel"));

                        cd.setCar_Number(obj.getString("Car_Number"));

                        // Spaces in image file names become %20 so the names can be appended to a
                        // URL path, for example "my car.jpg" turns into "my%20car.jpg".
                        cd.setFrontimage(obj.getString("Front").replaceAll(" ","%20"));
                        cd.setBackimage(obj.getString("Back").replaceAll(" ","%20"));
                        cd.setSide_leftimage(obj.getString("Side_left").replaceAll(" ","%20"));
                        cd.setSide_rigthimage(obj.getString("Side_rigth").replaceAll(" ","%20"));
                        cd.setInterior_Frontimage(obj.getString("Interior_Front").replaceAll(" ","%20"));
                        cd.setInterior_Backimage(obj.getString("Interior_Back").replaceAll(" ","%20"));
                        cd.setMeter_Readingimage(obj.getString("Meter_Reading").replaceAll(" ","%20"));

                        cd.setRC_Book(obj.getString("RC_Book").replaceAll(" ","%20"));
                        cd.setRegistration_date(obj.getString("Registration_date"));
                        cd.setRTO_Zone(obj.getString("RTO_Zone"));
                        cd.setPUC(obj.getString("PUC").replaceAll(" ","%20"));
                        cd.setPUC_Expiry_date(obj.getString("PUC_Expiry_date"));
                        cd.setInsurance_copy(obj.getString("Insurance_copy").replaceAll(" ","%20"));
                        cd.setExpiry_Date(obj.getString("Expiry_Date"));
                        cd.setInsurance_Company(obj.getString("Insurance_Company"));
                        cd.setPremium(obj.getString("Premium"));
                        cd.setFitness_Certificate(obj.getString("Fitness_Certificate").replaceAll(" ","%20"));
                        cd.setFitness_Expiry_date(obj.getString("Fitness_Expiry_date"));
                        cd.setT_permit_img(obj.getString("t_permit_img").replaceAll(" ","%20"));
                        cd.setT_permit_valid_till(obj.getString("t_permit_valid_till"));

                        list.add(cd);
                        // Called inside the loop, so the ListView is refreshed once per car added.
                        adap.notifyDataSetChanged();
                    }

                }
            }
            catch(Exception e)
            {
                Log.e("Errorro  = ",e.toString());
            }
        }
    }

    class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The row count follows the list, so rows appear only after onPostExecute has appended
            // entries.
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int posi, View cv, ViewGroup pa)
        {
            // A new row is inflated on each call and cv is not reused; vb, cardetails and caricon
            // are activity fields overwritten for every row, so they only ever refer to the most
            // recently built row.
            vb = getLayoutInflater().inflate(R.layout.allcarsadapter, null);

            cardetails = vb.findViewById(R.id.CarFirstID);
            TextView cnumber = vb.findViewById(R.id.carnumber);

            LinearLayout distancelay = vb.findViewById(R.id.distancelay);
            // The distance section is hidden on every row of this list.
            distancelay.setVisibility(View.GONE);

            try
            {
                caricon = vb.findViewById(R.id.imgViewCARICON);
                CarDetails cd = list.get(posi);

                cardetails.setText(cd.getMake());
                cnumber.setText("Car Number: " + cd.getCar_Number());

                // Loads the front photo by appending its file name to the car_front upload path;
                // the stored name already has %20 in place of spaces, so this second replace finds
                // none. fit() scales to the ImageView bounds and the demo drawable shows if
                // loading fails, while the surrounding catch lets the row be returned even if a
                // lookup throws.
                Picasso.with(caricon.getContext())
                        .load("https://www.vendorapi.example/uploads/Car_Photo/car_front/" + cd.getFrontimage().replaceAll(" ", "%20"))
                        .fit()
                        .error(R.drawable.carimagedemo).into(caricon);
            }
            catch(Exception e){}

            return vb;
        }
    }

    void alertInternetConnection()
    {
        // Not cancelable, so Back and outside taps cannot close it; the button is the only way
        // out.
        final Dialog dialog_internet = new Dialog(this, R.style.CustomDialog);
        dialog_internet.setContentView(R.layout.dialog_no_internet);
        dialog_internet.setCancelable(false);

        Button btn = dialog_internet.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing and then starting the same Intent recreates the activity, so onCreate
                // runs again with an empty list and a fresh fetch.
                finish();
                startActivity(getIntent());
                dialog_internet.dismiss();
            }
        });
        dialog_internet.show();
    }
}
