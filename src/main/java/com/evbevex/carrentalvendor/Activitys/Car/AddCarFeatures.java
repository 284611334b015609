/*
 * Lets a vendor choose which features a car has and saves the choices. On create it reads the car
 * id from the CarImages preferences and chains two background requests. GetMyFeaturs loads the
 * names the car already has into featureList, and its onPostExecute then starts AllFeaturs.
 * AllFeaturs fills the parallel lists flist and flist2 and pre-checks matching rows by adding
 * their ids to fnum. Row clicks keep fnum in step with the checked rows. The Next button joins
 * fnum into a comma list that AddFeaturs posts, and status "1" opens AllCarsActivity; all three
 * tasks share the result field.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.My_Features;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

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

public class AddCarFeatures extends BaseActivity implements MASTERURL {
    Button btnnext;
    /**
     * Response body shared by all three tasks: each doInBackground resets it, and each
     * onPostExecute parses this field rather than its s argument.
     */
    String result;
    /**
     * redirectToNextPage and type_of_travel come from preferences read in onCreate; fid holds the
     * id of the last clicked row; fid4 is the comma-joined id list that AddFeaturs posts.
     */
    String redirectToNextPage, carid, fid, fid4;
    String type_of_travel;
    /**
     * flist holds id and name, and flist2 holds the name shown in the row; both are filled in the
     * same order, so one row position indexes both.
     */
    ArrayList<Make_POZO> flist = new ArrayList<Make_POZO>();
    ArrayList<String> flist2 = new ArrayList<String>();
    /**
     * Ids of the checked features; AllFeaturs seeds it from the car's existing features and row
     * clicks add or remove ids.
     */
    ArrayList<String> fnum = new ArrayList<String>();
    ListView lv;
    ArrayAdapter<String> adap;
    /**
     * Names, not ids, of features the car already has; AllFeaturs compares each feature_name
     * against them ignoring case.
     */
    private ArrayList<String> featureList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_features);
        btnnext = (Button) findViewById(R.id.step4id);
        lv = (ListView) findViewById(R.id.list);

        new Notification_Click().go(this, "Add Features", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedpreferences = getSharedPreferences("CarImages",
                Context.MODE_PRIVATE);
        // Empty when no car id was stored; it is still posted as car_id.
        carid = sharedpreferences.getString("CarId", "");
        GetMyFeaturs obj = new GetMyFeaturs();
        // The request starts before the adapter below exists; this works because onPostExecute is
        // delivered on the main thread, which is busy until onCreate returns.
        obj.execute();
        type_of_travel = sharedpreferences.getString("typeoftravel", "");
        redirectToNextPage = sharedpreferences.getString("redirect_to_next_page", "");
        adap = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, flist2);
        // In multiple choice mode the ListView toggles a row's checked state before onItemClick
        // runs, so the listener reads the new state.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adap);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // flist and the adapter share positions, so this is the clicked feature.
                Make_POZO obj = flist.get(position);
                fid = obj.getId();
                SparseBooleanArray position2 = lv.getCheckedItemPositions();
                boolean isChecked = position2.get(position);
                // keep the selected feature ids in sync with the checked rows
                if (isChecked) {
                    if (!fnum.contains(fid)) {
                        fnum.add(fid);
                    }
                } else {
                    if (fnum.contains(fid)) {
                        // fid is a String, so this removes by value, not by index.
                        fnum.remove(fid);
                    }
                }
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fnum.toString() gives e.g. "[3, 7]"; stripping both brackets and the spaces
                // yields "3,7". An empty fnum gives "", which is still posted.
                String fid3 = fnum.toString().replaceAll("]", "");
                fid4 = fid3.toString().replaceAll("\\[", "");
                fid4 = fid4.toString().replaceAll(" ", "");
                Log.e("Feaures =", fid4);
                AddFeaturs obj = new AddFeaturs();
                obj.execute();
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the context so ViewPump can intercept view inflation for this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back opens My_Features and ends this screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), My_Features.class));
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if ((item.getItemId()) == android.R.id.home) {
            // Up goes to My_Features, the same target as Back.
            startActivity(new Intent(getApplicationContext(), My_Features.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class AddFeaturs extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancellable spinner dims the screen until onPostExecute dismisses it.
            hud = KProgressHUD.create(AddCarFeatures.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset so a failed request leaves an empty body instead of an older response.
            result = "";
            try {

                URL url = new URL("https://www.carrentalvendor.example/add_car_features_ws");
                JSONObject param = new JSONObject();

                System.out.println("car features" + fid4);
                param.put("car_id", carid);
                // feature_id carries the comma-joined fid4 built by the Next click.
                param.put("feature_id", fid4);

                Log.e("params", param.toString());

                HttpURLConnection client = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds.
                client.setReadTimeout(15000);
                client.setConnectTimeout(15000);
                client.setRequestMethod("POST");
                client.setDoInput(true);
                client.setDoOutput(true);

                OutputStream os = client.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Sent as form-encoded key=value pairs built by getPostDataString.
                writer.write(getPostDataString(param));
                writer.flush();
                writer.close();
                os.close();

                int response_code = client.getResponseCode();

                // Only a 200 body is kept; any other code leaves result empty, which onPostExecute
                // cannot parse.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(client.getInputStream()));

                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();

                } else {
                    result = "";
                }
                client.disconnect();
            } catch (Exception e) {
            }

            // Exceptions are swallowed, so result holds whatever was read before the failure,
            // possibly nothing.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            hud.dismiss();
            super.onPostExecute(s);
            Log.e("result = ", result);
            try {
                // An empty or non-JSON result throws here and is caught, so the screen stays open
                // and a message is shown.
                JSONObject jObject = new JSONObject(result);
                String status = jObject.getString("status");
                String message = jObject.getString("message");

                // Only status "1" leaves the screen, and each branch below opens AllCarsActivity
                // and finishes. Any other status keeps the screen open without a message.
                if (status.equals("1")) {
                    if (redirectToNextPage.equals("yes")) {
                        if (!type_of_travel.equals("")) {

                            Intent i = new Intent(getApplicationContext(), AllCarsActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(getApplicationContext(), AllCarsActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(), AllCarsActivity.class);
                        startActivity(i);
                        finish();
                    }
                }

            } catch (Exception e) {
                Toast.makeText(AddCarFeatures.this, "Could not save features", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a form-encoded body from every key of params, URL-encoding keys and values as UTF-8
     * and joining pairs with "&". For example, car_id 12 and feature_id "3,7" produce the pairs
     * car_id=12 and feature_id=3%2C7. An empty object gives an empty string.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            // first suppresses the separator before the first pair.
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
     * Fetches the names of features this car already has into featureList. Their rows start checked
     * and selected.
     */
    class GetMyFeaturs extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(AddCarFeatures.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {

                URL url = new URL("https://www.carrentalvendor.example/get_all_features_of_particular_car");
                JSONObject param = new JSONObject();

                // Only car_id is sent; the response lists the features already attached to that
                // car.
                param.put("car_id", carid);
                Log.e("params", param.toString());

                HttpURLConnection client = (HttpURLConnection) url.openConnection();
                client.setReadTimeout(15000);
                client.setConnectTimeout(15000);
                client.setRequestMethod("POST");
                client.setDoInput(true);
                client.setDoOutput(true);

                OutputStream os = client.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(param));
                writer.flush();
                writer.close();
                os.close();

                int response_code = client.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(client.getInputStream()));

                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();

                } else {
                    result = "";
                }
                client.disconnect();
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            hud.dismiss();
            super.onPostExecute(s);
            Log.e("result = ", result);
            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String message = jobj.getString("message");

                // Any other status still starts AllFeaturs below, just with an empty featureList.
                if (status.equals("1")) {
                    JSONArray jsonArray = jobj.getJSONArray("car_features");
                    System.out.println("car features are" + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jTemp = jsonArray.getJSONObject(i);
                        featureList.add(jTemp.getString("feature_name"));

                    }
                }
                // AllFeaturs starts only here, after featureList is filled. If the body is not
                // JSON or lacks status or message, the catch skips this, so the feature list stays
                // empty.
                AllFeaturs obj = new AllFeaturs();
                obj.execute();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AddCarFeatures.this, "Could not load features", Toast.LENGTH_SHORT).show();
            }
        }

    }

    class AllFeaturs extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(AddCarFeatures.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
            hud.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                // A plain GET with default timeouts and no parameters.
                URL url = new URL("https://www.carrentalvendor.example/get_all_cars_features_ws");
                Log.e("url = ", url + "");
                HttpURLConnection bae = (HttpURLConnection) url.openConnection();

                // getInputStream throws for an error status, which lands in the catch below.
                InputStream in = new BufferedInputStream(bae.getInputStream());
                InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                int ch;
                // Appends one char at a time to the shared result string.
                while ((ch = reader.read()) != -1) {
                    result = result + ((char) ch);
                }
                reader.close();
                bae.disconnect();
            } catch (Exception e) {
                // The exception text is not JSON, so the parse in onPostExecute throws and is only
                // logged.
                result = e.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hud.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArray = jobj.getJSONArray("features");
                    JSONObject jTemp = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jTemp = jsonArray.getJSONObject(i);
                        Make_POZO obj = new Make_POZO();
                        String name = jTemp.getString("feature_name");
                        String id = jTemp.getString("feature_id");
                        obj.setName(name);
                        obj.setId(id);
                        int i1;
                        // pre-check the row of a feature the car already has, and keep it selected
                        for (i1 = 0; i1 < featureList.size(); i1++) {
                            String newFeature = featureList.get(i1);
                            if (name.equalsIgnoreCase(newFeature)) {
                                // i is the index this feature is about to get in flist and flist2,
                                // so the checked position matches its row.
                                lv.setItemChecked(i, true);
                                fnum.add(id);
                                adap.notifyDataSetChanged();
                            }
                        }
                        flist.add(obj);
                        flist2.add(name);
                        // Notifies after each row so the ListView sees every new item.
                        adap.notifyDataSetChanged();
                    }
                    // Runs once after all rows are added, so "2" is in fnum and its row is checked
                    // before any click. Only unchecking the row whose id is "2" removes it.
                    for (int i2 = 0; i2 < flist.size(); i2++) {
                        if (flist.get(i2).getId().equals("2")) {
                            lv.setItemChecked(i2, true);
                            if (!fnum.contains("2")) {
                                fnum.add("2");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure only logs; rows added before it stay in the list.
                Log.e("item add = ", e.toString());
            }

        }
    }

}
