/*
 * Shows one car's details to a vendor and lets them send the car to a status-change screen.
 * onCreate binds the views, reads the car id saved under "CarImages" preferences and starts
 * GETCarsTask. That task POSTs the id as form data built by getPostDataString. onPostExecute
 * parses the reply, fills the text views and turns seven image URLs into vlist, which
 * CustomPagerAdapter reads to show one picture per page. Back and up navigation start a list or
 * dashboard screen and then finish this one.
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
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.kaopiz.kprogresshud.KProgressHUD;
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

public class CarView extends BaseActivity implements MASTERURL {

    /**
     * Shared between onPostExecute, which appends the image URLs, and CustomPagerAdapter, which
     * reads them by position; the adapter's page count is this list's size.
     */
    ArrayList<ViewpagerModel> vlist = new ArrayList<>();
    ViewPager viewPager;
    /**
     * result is written by GETCarsTask on its background thread and read back in onPostExecute;
     * CarId is read once in onCreate and sent as the request's car_id.
     */
    String Premium,Fitness_Certificate,Fitness_Expiry_date,PUC_Expiry_date,frontimg,backimage,leftimage,rightimage,interiourfrontimg,interiourbackimg,meterimg,result,CarId;

    TextView maketv,modeltv,carnotv,cartypetv,seattv,caragetv,fuletv,puctv,insurance_du_datetv,typetv,permittv;
    TextView airporttv,amenitiestv,bootspacetv,car_availablefortv,carriertv,from_totv,hour_offeredtv,insurance_notv,insurancetv,kmtv,locationtv,packagecosttv,pkm_cost_no_ac_tv,pkm_costtv,taxtv;
    Context ctx;
    String[] imagesall;
    Button change_status;
    /**
     * Intent extra that picks the back target: "home" returns to Dashboard, any other value to
     * AllCarsActivity.
     */
    String key;

    String make, makeid, km, modelid, caryear, carnumber, numberofpassenger, cartype, fuletype, typeoftravel, Insurance_Company, Insurance_copy, Registration_date, RC_Book, RTO_Zone, PUC, statuschange, Expiry_Date;
    ArrayList<String> splist = new ArrayList<>();
    ArrayAdapter<String> adap;
    Spinner sp6;


    String t_permit_valid_till, t_permit_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        Notification_Click notification_click = new Notification_Click();
        notification_click.go(CarView.this,"View Car","no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);


        maketv = findViewById(R.id.textView42);
        modeltv = findViewById(R.id.textView43);
        carnotv = findViewById(R.id.textView44);
        cartypetv = findViewById(R.id.textView46);
        seattv = findViewById(R.id.textView48);
        caragetv = findViewById(R.id.textView50);

        fuletv = findViewById(R.id.textView52);

        typetv = findViewById(R.id.textView58);
        puctv = findViewById(R.id.textView60);
        permittv = findViewById(R.id.textView62);
        insurance_du_datetv = findViewById(R.id.textView68);
        change_status = findViewById(R.id.change);
        key = getIntent().getStringExtra("key");

        sp6 = findViewById(R.id.spinner6);
        ctx = this;
        // Index 0 is a prompt label rather than a status, so the button does nothing while it is
        // selected.
        splist.add("Change Status");
        splist.add("Available");
        splist.add("Garage");

        adap = new ArrayAdapter<String>(this, R.layout.spinnerlay, R.id.spinner, splist);
        sp6.setAdapter(adap);

        SharedPreferences sharedPreferences = getSharedPreferences("CarImages", MODE_PRIVATE);
        // Falls back to an empty string when no id was saved, and that empty id is then posted to
        // the server as is.
        CarId = sharedPreferences.getString("CarId", "");
        sp6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text, not the index; the button compares against this text.
                statuschange = splist.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        change_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "Garage" leads anywhere; choosing "Available" or leaving the prompt
                // selected makes the click do nothing.
                if(statuschange.equals("Garage"))
                {
                    Intent intent=new Intent(CarView.this, ChangeStatus_Of_Car.class);
                    intent.putExtra("CarId",CarId);
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, so returning from
                    // ChangeStatus_Of_Car does not land back on it.
                    finish();
                }
            }
        });


        // Started after every view is bound, because onPostExecute writes straight into the text
        // views and the pager.
        new GETCarsTask().execute();

    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context so that layout inflation for this activity goes through ViewPump.
        super.attachBaseContext( ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The up arrow always goes to AllCarsActivity, unlike the back button, which also
            // checks key.
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), AllCarsActivity.class);
                startActivity(intent);
                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The default handling runs first, and then a fresh target screen is started and this one
        // finished.
        super.onBackPressed();
      if(key.equals("home")){

          Intent intent=new Intent(CarView.this,Dashboard.class);
          startActivity(intent);
          finish();
      }else{
          Intent intent=new Intent(CarView.this,AllCarsActivity.class);
          startActivity(intent);
          finish();
      }
    }


    /**
     * Turns a JSON object into a URL-encoded form body, in the object's key iteration order. For
     * example {"car_id":"12 A"} becomes "car_id=12+A", since URLEncoder turns spaces into plus
     * signs.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // The first pair gets no separator; each later pair is preceded by "&".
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
     * Fetches one car's details off the UI thread and fills the screen with them in onPostExecute.
     */
    class GETCarsTask extends AsyncTask<String, Void, String> {

        KProgressHUD hud;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable HUD dims the screen so the user can't act until the reply has
            // arrived and the HUD is dismissed.
            hud = KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            // Cleared first so that a failed request leaves an empty string, which onPostExecute
            // then fails to parse.
            result = "";
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL("https://www.vendorapi.example/get_particular_car_details_by_car_id_ws");

                JSONObject postDataParams = new JSONObject();

                postDataParams.put("car_id",CarId);

                Log.e("params", postDataParams.toString());
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Sends the single pair car_id=<id> as the POST body.
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                String line;
                // Only an HTTP 200 reply is read; any other code leaves result empty, and an
                // exception leaves whatever had been read so far.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without the line breaks, which makes no difference to
                        // parsing the JSON.
                        result += line;
                    }
                    br.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {

            } finally {
                // Runs on success and on failure, so the connection is released in both cases.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result2) {
            super.onPostExecute(result2);
            // Logs and parses the activity field result, which holds the same text as result2.
            Log.e("result = ", result);
            hud.dismiss();
            try {
                // An empty or non-JSON reply throws here and ends up in the catch below, leaving
                // the screen unfilled.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String message = object.getString("message");

                // Anything other than status "1" is ignored silently; message is read but not
                // shown.
                if (status.equals("1")) {

                    JSONArray array = object.getJSONArray("car_details");
                    // Only the first element of car_details is used; an empty array throws and
                    // skips the whole update.
                    JSONObject object1 = array.getJSONObject(0);
                    CarDetails carDetails=null;
                    carDetails = new CarDetails();

                    frontimg=object1.getString("Front");
                    // Spaces are escaped so that the path loads as a URL: "car front.jpg" becomes
                    // "car%20front.jpg". Each image field below gets the same treatment.
                    frontimg=frontimg.replaceAll(" ","%20");
                    backimage = object1.getString("Back");
                    backimage=backimage.replaceAll(" ","%20");
                    leftimage = object1.getString("Side_left");
                    leftimage=leftimage.replaceAll(" ","%20");
                    rightimage = object1.getString("Side_rigth");
                    rightimage=rightimage.replaceAll(" ","%20");
                    interiourfrontimg = object1.getString("Interior_Front");
                    interiourfrontimg=interiourfrontimg.replaceAll(" ","%20");
                    interiourbackimg = object1.getString("Interior_Back");
                    interiourbackimg=interiourbackimg.replaceAll(" ","%20");
                    meterimg = object1.getString("Meter_Reading");
                    meterimg=meterimg.replaceAll(" ","%20");


                    carDetails.setCar_id(object1.getString("car_id"));
                    carDetails.setVendor_id(object1.getString("vendor_id"));
                    carDetails.setYear_of_Mfg(object1.getString("Year_of_Mfg"));
                    String year=object1.getString("Year_of_Mfg");
                    carDetails.setRate_per_km(object1.getString("Rate_per_km"));
                    carDetails.setKm_driven(object1.getString("km_driven"));
                    carDetails.setNo_of_Luggage_allowed(object1.getString("No_of_Luggage_allowed"));
                    carDetails.setRC_Book(object1.getString("RC_Book").replaceAll(" ","%20"));
                    carDetails.setRegistration_date(object1.getString("Registration_date"));
                    carDetails.setRTO_Zone(object1.getString("RTO_Zone"));
                    carDetails.setPUC(object1.getString("PUC").replaceAll(" ","%20"));
                    carDetails.setInsurance_copy(object1.getString("Insurance_copy").replaceAll(" ","%20"));
                    carDetails.setInsurance_Company(object1.getString("Insurance_Company"));
                    carDetails.setPremium(object1.getString("Premium"));
                    carDetails.setFitness_Certificate(object1.getString("Fitness_Certificate").replaceAll(" ","%20"));
                    carDetails.setFitness_Expiry_date(object1.getString("Fitness_Expiry_date"));
                    carDetails.setT_permit_img(object1.getString("t_permit_img").replaceAll(" ","%20"));

                    // The order here sets the page order: front, back, left, right, interior
                    // front, interior back, meter.
                    imagesall = new String[]{frontimg, backimage, leftimage, rightimage, interiourfrontimg, interiourbackimg, meterimg};



                    // Appends one model per URL, seven in all, and does not clear earlier entries
                    // from vlist.
                    for (String s : imagesall) {
                        vlist.add(new ViewpagerModel(s));
                        Log.e("image url  == ", s);

                    }




                    // The adapter is attached only after vlist is filled, so its first getCount
                    // already sees all seven pages.
                    CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(getApplicationContext());
                    viewPager.setAdapter(mCustomPagerAdapter);



                    // getString throws on a missing key, and that stops every setText after it,
                    // leaving the later fields blank.
                    maketv.setText(object1.getString("Make_name"));
                    modeltv.setText(object1.getString("Model_name"));
                    carnotv.setText(object1.getString("Car_Number"));
                    System.out.println("car type is"+object1.getString("No_of_Passengers"));
                    cartypetv.setText(object1.getString("car_type_name"));
                    caragetv.setText(object1.getString("Year_of_Mfg"));

                    fuletv.setText(object1.getString("fuel_type_name"));

                    typetv.setText(object1.getString("Type_of_Travel"));
                    puctv.setText(object1.getString("PUC_Expiry_date"));
                    permittv.setText(object1.getString("t_permit_valid_till"));
                    insurance_du_datetv.setText(object1.getString("Expiry_Date"));
                    seattv.setText(object1.getString("No_of_Passengers"));




                }




            } catch (Exception e) {
                // Every parsing or missing-field error ends here and is only logged.
                Log.e("Errorro  = ", e.toString());


            }
        }
    }

    /**
     * Pages over vlist, building one image view per URL as it is needed.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // position runs from 0 to getCount() - 1, so it always indexes into vlist.
            ViewpagerModel viewpagerbean = vlist.get(position);
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.viewpageradapter, null);
            RoundedImageView imageView=layout.findViewById(R.id.imageView6);
            // A URL that fails to load shows the placeholder drawable in its place.
            Picasso.with(ctx).load(viewpagerbean.getImage()).error(R.drawable.placeholder).into(imageView);
            collection.addView(layout);
            // The inflated layout itself serves as the page key, which isViewFromObject and
            // destroyItem rely on.
            return layout;
        }
        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The object passed in is the layout returned by instantiateItem, so it can be removed
            // directly.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return vlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A simple identity check is enough because each page's key is its own view.
            return view == object;
        }
    }
}
