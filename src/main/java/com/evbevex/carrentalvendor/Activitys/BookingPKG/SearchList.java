/*
 * Lists the cars found for a booking search, in one of three trip kinds chosen by the stored key:
 * outstation, local, or one way for any other value. onCreate reads the search inputs from
 * SharedPreferences, fills the header and starts the matching AsyncTask. That task POSTs
 * URL-encoded fields built from a JSONObject by getPostDataString, then on the main thread turns
 * each search_result row into a SearchListModel appended to slist, which backs the RecyclerView
 * adapter. The sort dialog and the filter screen rerun the search through three filter tasks that
 * clear slist first. All tasks share the activity's input fields, the result buffer and sort_type.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Profile.Profile;
import com.evbevex.carrentalvendor.Adapters.SearchAdapter;
import com.evbevex.carrentalvendor.Adapters.SearchRecyclerViewAdapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the sort and filter layouts, so a single onClick
 * compares the clicked view against both of those fields.
 */
public class SearchList extends BaseActivity implements MASTERURL, View.OnClickListener {
    RecyclerView list;
    SearchRecyclerViewAdapter rv;
    /**
     * Backing list handed to the adapter in onCreate by reference. The first search appends to it
     * without clearing, while every filter or sort rerun clears it before parsing, so rows do not
     * pile up across reruns.
     */
    ArrayList<SearchListModel> slist = new ArrayList<>();
    /**
     * result is one buffer shared by all six tasks: doInBackground writes the response text into
     * it and onPostExecute parses the field rather than its parameter. key holds the trip kind.
     * VID comes from the GetProfile store and is sent as vesitor_id, while vid comes from the
     * VenderID store and is sent as vendor_id. sort_type stays null until the sort dialog sets it
     * and is reset to an empty string after each status-1 reply.
     */
    String result, key, VID, shortcar_number, vid, sort_type;
    SearchListModel sm;
    /**
     * context and ctx both end up pointing at this activity; context is passed to the spinners and
     * to tracking, ctx to the dialogs.
     */
    Context context;
    /**
     * Layouts that act as the sort and filter buttons; onClick matches the clicked view against
     * these exact references.
     */
    LinearLayout sort, filter;
    SearchAdapter adap;
    /**
     * tvpickuptime shows the stored pickup time, and tvtotaldistance shows the doubled distance
     * written by the outstation parses.
     */
    TextView tvpickuptime, tvfeatures, tvcolour, tvmodel, tvCarAge, tvtotaldistance;

    ArrayAdapter<Integer> adapy;
    ArrayList<Make_POZO> flist = new ArrayList<>(), colorlist = new ArrayList<>(), modrellist = new ArrayList<>();
    ArrayList<Integer> yearlist = new ArrayList<>();
    ArrayAdapter<Make_POZO> adapf;
    Make_POZO mp;
    int years;
    /**
     * Search inputs are copied from the Search preferences in onCreate and read later by the
     * background tasks; each defaults to an empty string when its key is missing. modelid,
     * colorid, featureid, years_S and isver stay null until the filter screen returns. sorting
     * starts as asc and becomes desc only when the sort dialog's vf button is checked. diss holds
     * the estimated kilometres with commas removed.
     */
    String date, date2, email, mobile, address, address2, fromlat, fromlong, tolat, tolong, dateshow, dateshow2,
            pickuptime, pickloc, number_of_days, routeid, artypeid, pkgs, address7, fromcity, tocity, fromstate, tostate,
            modelid, colorid, featureid, years_S, isver, noofpessangers, sorting = "asc", diss;
    Context ctx;
    ImageView fromtoimg, fromtodateimg;
    /**
     * These stay null when the stored coordinates fail to parse. Putting a null Double into the
     * request JSON removes that key, so the server then receives no user_lat or user_long.
     */
    Double currentLat, currentLong;
    /**
     * nodata is made visible when a reply carries a status that leads to no rows; empty is looked
     * up from the no layout in onCreate.
     */
    LinearLayout empty, nodata;
    /**
     * Doubled kilometre estimate of the most recently parsed outstation row. Because it is shared,
     * the header label ends up showing the last row's value.
     */
    float dis;

    /**
     * Sets up the screen only when both email and mobile are stored in the GetProfile preferences.
     * Otherwise it shows the profile prompt and leaves the list without an adapter, the sort and
     * filter views without listeners, and key unset. In the normal path it loads the search
     * inputs, picks the branch by key, fills the header and starts the first search task before
     * attaching the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        nodata = findViewById(R.id.nodata);
        ctx = this;
        list = findViewById(R.id.list);
        final TextView fromcity = findViewById(R.id.fromcity);
        final TextView tocity = findViewById(R.id.tocity);
        final TextView fromdate = findViewById(R.id.fromdate);
        final TextView todate = findViewById(R.id.todate);
        fromtoimg = findViewById(R.id.fromtoimg);
        fromtodateimg = findViewById(R.id.fromtodateimg);
        tvpickuptime = findViewById(R.id.pickuptime);
        tvtotaldistance = findViewById(R.id.totaldistance);
        // Missing profile values default to the empty string, which the check below treats as not
        // filled in.
        SharedPreferences sp = getSharedPreferences("GetProfile", MODE_PRIVATE);
        VID = sp.getString("VID", "");
        email = sp.getString("email", "");
        mobile = sp.getString("mobile_1", "");
        // context must be assigned before googleTracking and before any task's onPreExecute, since
        // both pass this field on.
        context = SearchList.this;
        googleTracking();
        if (!email.equals("") && email != null) {
            if (!mobile.equals("") && mobile != null) {

                // The Search store holds the trip the user entered. fromsLat and fromLong give the
                // start point and fromsLat2 and fromLong2 the destination. The pickup location is
                // read from the same address key as the start city.
                SharedPreferences shred = getSharedPreferences("Search", MODE_PRIVATE);
                fromlat = shred.getString("fromsLat", "");
                fromlong = shred.getString("fromLong", "");
                tolat = shred.getString("fromsLat2", "");
                tolong = shred.getString("fromLong2", "");
                address = shred.getString("address", "");
                address2 = shred.getString("address2", "");
                date = shred.getString("date", "");
                artypeid = shred.getString("artypeid", "");
                date2 = shred.getString("date2", "");
                pickloc = shred.getString("address", "");
                pickuptime = shred.getString("pickuptime", "");
                artypeid = shred.getString("artypeid", "");
                pkgs = shred.getString("pkgs", "");
                dateshow = shred.getString("dateshow", "");
                dateshow2 = shred.getString("dateshow2", "");
                number_of_days = shred.getString("number_of_days", "");
                noofpessangers = shred.getString("noofpessangers", "");
                String address6 = shred.getString("address6", "");
                address7 = shred.getString("address7", "");
                String currentriill = shred.getString("currentLat", "");
                String currentriil1 = shred.getString("currentLong", "");
                // The user's coordinates are stored as text; an empty or malformed string throws
                // NumberFormatException, which is swallowed here. With lat "18.5" and long "",
                // currentLat becomes 18.5 and currentLong stays null.
                try {
                    currentLat = Double.parseDouble(currentriill);
                    currentLong = Double.parseDouble(currentriil1);
                } catch (Exception e) {
                }
                routeid = shred.getString("routeid", "");
                sort = findViewById(R.id.sort);
                filter = findViewById(R.id.filter);
                empty = findViewById(R.id.no);
                // key picks the trip kind below, and vid from the VenderID store is sent as
                // vendor_id by every request.
                SharedPreferences shr = getSharedPreferences("key", MODE_PRIVATE);
                key = shr.getString("key", "");
                shr = getSharedPreferences("VenderID", MODE_PRIVATE);
                vid = shr.getString("vid", "");
                tvpickuptime.setText(pickuptime);
                // Outstation shows both dates and the address2 destination, and runs the
                // round-trip search that also fills the total distance label.
                if (key.equals("outstation")) {

                    new Notification_Click().go(SearchList.this, "Outstation Search", "no");
                    fromcity.setText(address);
                    tocity.setText(address2);
                    fromdate.setText(dateshow);
                    todate.setText(dateshow2);
                    // The task starts before the adapter is created below. This still works
                    // because onPostExecute is posted to the main thread, which stays busy with
                    // onCreate until the adapter is assigned.
                    new OutStation_Search().execute();
                } else if (key.equals("local")) {

                    // Local hides the return date and its icon and shows address7 as the second
                    // label; its search sends the stored package id and a fixed day count.
                    new Notification_Click().go(SearchList.this, "Local Search", "no");
                    fromcity.setText(address);
                    tocity.setText(address7);
                    fromdate.setText(dateshow);
                    todate.setVisibility(View.GONE);
                    fromtoimg.setVisibility(View.VISIBLE);
                    fromtodateimg.setVisibility(View.GONE);
                    new Local_Search().execute();
                } else {

                    new Notification_Click().go(SearchList.this, "One Way Search", "no");
                    fromcity.setText(address);
                    tocity.setText(address6);
                    fromdate.setText(dateshow);
                    todate.setVisibility(View.GONE);
                    fromtoimg.setVisibility(View.VISIBLE);
                    fromtodateimg.setVisibility(View.GONE);
                    new OneWay_Search().execute();
                }

                // slist is passed in, and the tasks later append to that same list and call
                // notifyDataSetChanged, so rows appear without rebuilding the adapter. The details
                // screen class, number_of_days and the p2p tag are also handed to the adapter.
                rv = new SearchRecyclerViewAdapter(slist, SearchList.this, key, BookDetailsActivityV2V.class, number_of_days, "p2p");
                // A grid with a span of one lays the cards out as a single column.
                GridLayoutManager gl = new GridLayoutManager(SearchList.this, 1);
                list.setLayoutManager(gl);
                list.setItemAnimator(new DefaultItemAnimator());
                list.setAdapter(rv);

                sort.setOnClickListener(this);
                filter.setOnClickListener(this);
            } else
                AlertDialogUser();
        } else
            AlertDialogUser();
        // Enabling the home arrow routes taps to onOptionsItemSelected, which returns to the
        // booking form tab for the current trip kind.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Opens class2 with the sm field under the data extra and finishes this screen, but only when
     * Connection reports network. When offline it shows a toast and the current screen stays.
     */
    void INTENT(Class class2) {
        if (new Connection().isConnectingToInternet(getApplicationContext())) {
            Intent i = new Intent(getApplicationContext(), class2);
            i.putExtra("data", sm);
            startActivity(i);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the round-trip search: it builds the request from the shared input fields on a worker
     * thread, then fills slist on the main thread. Unlike the filter tasks, it appends to slist,
     * and a status 3 reply opens the temporary-unavailable dialog.
     */
    class OutStation_Search extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first so a stale reply from an earlier task is not parsed again. Any exception
            // below is only logged, so the field keeps whatever was read before the failure,
            // usually the empty string.
            result = "";
            try {
                URL u = new URL("https://www.carbooking.example/search_for_Outstation_v2v_ws");
                Log.e("outstation url =", "" + u);
                JSONObject jo = new JSONObject();
                jo.put("Car_type_id", artypeid);
                jo.put("vendor_id", vid);
                // Both state fields carry the literal aa, and the cities are sent as the stored
                // address text.
                jo.put("from_state", "aa");
                jo.put("from_city", address);
                jo.put("to_state", "aa");
                jo.put("to_city", address2);
                jo.put("from_date", date);
                jo.put("to_date", date2);
                jo.put("pickup_location", pickloc);
                jo.put("pickup_time", pickuptime);
                jo.put("sorting", sorting);
                // On the first search sort_type is null, and putting null into a JSONObject
                // removes the key, so the request has no sort_type until the sort dialog sets one.
                // After a status-1 reply it is sent as an empty string.
                jo.put("sort_type", sort_type);
                jo.put("lat", fromlat);
                jo.put("longi", fromlong);
                jo.put("user_lat", currentLat);
                jo.put("user_long", currentLong);
                jo.put("vesitor_id", VID);
                jo.put("visitors_no", mobile);
                jo.put("visitor_email", email);
                // The JSON is only a container: getPostDataString turns it into URL-encoded
                // name=value pairs, which are written as the request body.
                Log.e("params out = ", "" + jo);

                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                // Connecting and reading may each wait up to 15 seconds before throwing, which the
                // catch below logs.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The body is written and the stream closed before getResponseCode, which sends
                // the request and waits for the status.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jo));
                writer.flush();
                writer.close();
                os.close();
                // Any status other than 200 gives an empty result. onPostExecute then fails to
                // parse it and only logs, so the list stays as it was and the no-data view is not
                // shown.
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    // readLine drops line breaks and the lines are joined with nothing between
                    // them, which leaves a JSON reply intact.
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else
                    result = "";
            } catch (Exception e) {
                Log.e("Errororo", "" + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);

            Log.e("result outstation = ", "" + result);
            try {
                // An empty or non-JSON result throws here and lands in the catch at the end, which
                // only logs.
                JSONObject jo2 = new JSONObject(result);
                String coderp = jo2.getString("status");
                String message = jo2.getString("message");
                if (coderp.equals("1")) {
                    sort_type = "";
                    JSONArray ja2 = jo2.getJSONArray("search_result");


                    // Each getString or getJSONObject throws when its key is missing, and the
                    // catch sits outside the loop, so one bad row ends the loop while the rows
                    // added before it stay in the list.
                    for (int k = 0; k < ja2.length(); k++) {
                        JSONObject jo3 = ja2.getJSONObject(k);
                        SearchListModel spojo = new SearchListModel();
                        // car_id is stored through setCity_id and vendor_id through setCity_name,
                        // so code reading these models must use those getters for the car and
                        // vendor ids.
                        String city_id = jo3.getString("car_id");
                        String city_name = jo3.getString("vendor_id");
                        String make = jo3.getString("Make");
                        String model = jo3.getString("Model");
                        String car_type = jo3.getString("car_type");
                        String Year_of_Mfg = jo3.getString("Year_of_Mfg");
                        String Fuel = jo3.getString("Fuel");
                        String No_of_Passengers = jo3.getString("No_of_Passengers");
                        String Type_of_Travel = jo3.getString("Type_of_Travel");
                        String Car_Number = jo3.getString("Car_Number");
                        String car_city = jo3.getString("car_city");
                        String car_state = jo3.getString("car_state");
                        String Front = jo3.getString("Front");
                        String Back = jo3.getString("Back");
                        String Side_left = jo3.getString("Side_left");
                        String Side_rigth = jo3.getString("Side_rigth");
                        String Interior_Front = jo3.getString("Interior_Front");
                        String Interior_Back = jo3.getString("Interior_Back");
                        String is_created = jo3.getString("is_created");
                        String Make_name = jo3.getString("Make_name");
                        String Model_name = jo3.getString("Model_name");
                        String car_type_name = jo3.getString("car_type_name");
                        String fuel_type_name = jo3.getString("fuel_type_name");
                        spojo.setRating(jo3.getString("rating"));
                        // Keeps the last four characters of the plate: "AB12CD3456" gives 3456,
                        // shown as XXXX-3456. A plate shorter than four characters makes substring
                        // throw, which ends the loop.
                        shortcar_number = Car_Number.substring(Car_Number.length() - 4);
                        // This distance is replaced further down by the doubled kilometre
                        // estimate, which is the value the row keeps.
                        spojo.setDistance(shortcar_number);
                        spojo.setCar_Number("XXXX-" + shortcar_number);
                        spojo.setTotal_Estimated_Price(jo3.getString("Total_Estimated_Price"));
                        // Every pricing key read from this object must be present, since a missing
                        // one throws and stops the remaining rows from being added.
                        JSONObject pricing_details = jo3.getJSONObject("pricing_details");
                        String Rate_per_km = pricing_details.getString("Rate_per_km");
                        String Minimum_day_KM = pricing_details.getString("Minimum_day_KM");
                        String Night_driver_Allowance = pricing_details.getString("Night_driver_Allowance");
                        String Day_Driver_allowance = pricing_details.getString("Day_Driver_allowance");
                        String Estimated_Billing_KM = pricing_details.getString("Estimated_Billing_KM");
                        String Billing_Days = pricing_details.getString("Billing_Days");
                        String Estimated_KM_Price = pricing_details.getString("Estimated_KM_Price");
                        String Total_Night_driver_Allowance = pricing_details.getString("Total_Night_driver_Allowance");
                        String Total_Day_Driver_allowances = pricing_details.getString("Total_Day_Driver_allowances");
                        String Total_Estimated_Billing = pricing_details.getString("Total_Estimated_Billing");
                        String Estimated_billing_with_service_tax = pricing_details.getString("Estimated_billing_with_service_tax");
                        String Advance_paid_online = pricing_details.getString("Advance_paid_online");
                        String Service_Tax_percentage = pricing_details.getString("Service_Tax_percentage");
                        String Additiona_Km_Rate = pricing_details.getString("Additional_KM_rate");
                        String Service_Tax_amount = pricing_details.getString("Service_Tax_amount");

                        spojo.setService_Tax_percentage(Service_Tax_percentage);
                        spojo.setService_Tax_amount(Service_Tax_amount);

                        // The model's Additiona_Km_Rate is filled from Rate_per_km.
                        spojo.setAdditiona_Km_Rate(Rate_per_km);
                        spojo.setDistance_between_user_and_car(jo3.getString("distance_between_user_and_car"));
                        spojo.setFrom_latitude(fromlat);
                        spojo.setFrom_longitude(fromlong);
                        spojo.setTo_latitude(tolat);
                        spojo.setTo_latitude(tolong);
                        spojo.setCar_features(jo3.getString("car_features"));

                        // The whole pricing_details object is also kept as JSON text, alongside
                        // the individual fields copied below.
                        spojo.setPrice_Json(pricing_details + "");
                        spojo.setRate_per_km(Rate_per_km);
                        spojo.setMinimum_day_KM(Minimum_day_KM);
                        spojo.setNight_driver_Allowance(Night_driver_Allowance);
                        spojo.setDay_Driver_allowance(Day_Driver_allowance);
                        spojo.setEstimated_Billing_KM(Estimated_Billing_KM);
                        spojo.setBilling_Days(Billing_Days);
                        spojo.setEstimated_KM_Price(Estimated_KM_Price);
                        spojo.setTotal_Night_driver_Allowance(Total_Night_driver_Allowance);
                        spojo.setTotal_Day_Driver_allowances(Total_Day_Driver_allowances);
                        spojo.setTotal_Estimated_Billing(Total_Estimated_Billing);
                        spojo.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                        spojo.setAdvance_paid_online(Advance_paid_online);

                        spojo.setCity_id(city_id);
                        spojo.setMake_name(Make_name);
                        spojo.setModel_name(Model_name);
                        spojo.setCar_type_name(car_type_name);
                        spojo.setFuel_type_name(fuel_type_name);
                        spojo.setCity_name(city_name);
                        spojo.setMake(make);
                        spojo.setModel(model);
                        spojo.setCar_type(car_type);
                        spojo.setYear_of_Mfg(Year_of_Mfg);
                        spojo.setFuel(Fuel);
                        spojo.setFrontImage(Front);
                        spojo.setBackImage(Back);
                        spojo.setSide_rigthImage(Side_rigth);
                        spojo.setSide_leftImage(Side_left);
                        spojo.setInterior_FrontImage(Interior_Front);
                        spojo.setInterior_BackImage(Interior_Back);
                        spojo.setIs_created(is_created);
                        spojo.setNo_of_Passengers(No_of_Passengers);
                        spojo.setType_of_Travel(Type_of_Travel);
                        spojo.setCar_city(car_city);
                        spojo.setCar_state(car_state);
                        // round trip: the one-way estimate is doubled
                        String estimated_km = jo3.getString("Estimated_google_km");
                        // Commas are removed before parsing: "1,234.5" becomes 1234.5 and,
                        // doubled, 2469.0. An empty value gives 0. A JSON null arrives as the text
                        // null, and that or any other non-numeric text makes parseFloat throw,
                        // which ends the loop.
                        if (estimated_km.equals("") || estimated_km == null) {
                            dis = 0;
                        } else {
                            if (estimated_km.contains(",")) {
                                diss = estimated_km.replaceAll(",", "");
                            } else {
                                diss = estimated_km;
                            }
                            dis = Float.parseFloat(diss) * 2;
                        }
                        // The float is stored as text, so 2469.0 becomes "2469.0". The header
                        // label is overwritten for each row and ends showing the last row's value,
                        // for example Distance 2469.0kms.
                        spojo.setDistance(dis + "");
                        tvtotaldistance.setText("Distance " + dis + "kms");

                        slist.add(spojo);
                        // Called once per row, so the adapter refreshes the whole list after every
                        // append.
                        rv.notifyDataSetChanged();
                    }
                } else if (coderp.equals("3")) {
                    // Status 3 opens a non-cancellable dialog whose button leads back to the
                    // booking form; the list stays as it was.
                    temporary_not_available(message);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Outstation err = ", "" + e);
            }
        }
    }

    /**
     * Runs the local package search. It sends the stored package id and a fixed day count, and has
     * no to_city. Exceptions during the request are swallowed without logging, leaving result
     * empty or partly filled.
     */
    class Local_Search extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL u = new URL("https://www.carbooking.example/search_for_local_v2v_ws");

                JSONObject jo = new JSONObject();
                jo.put("Car_type_id", artypeid);
                jo.put("vendor_id", vid);
                // The start coordinates go under the from_state and from_city keys, and this
                // request has no lat or longi keys.
                jo.put("from_state", fromlong);
                jo.put("from_city", fromlat);
                jo.put("from_date", date);
                jo.put("to_date", date2);
                jo.put("pickup_location", pickloc);
                jo.put("pickup_time", pickuptime);
                // Local searches always ask for one day, whatever number_of_days the stored search
                // holds.
                jo.put("no_of_days", "1");
                jo.put("package_id", pkgs);
                jo.put("sorting", sorting);
                jo.put("sort_type", sort_type);
                jo.put("user_lat", currentLat);
                jo.put("user_long", currentLong);
                jo.put("vesitor_id", VID);
                jo.put("visitors_no", mobile);
                jo.put("visitor_email", email);

                Log.e("params", jo.toString());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jo));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else
                    result = "";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            Log.e("result local= ", "" + result);
            try {
                JSONObject jo2 = new JSONObject(result);
                String coderp = jo2.getString("status");
                String message = jo2.getString("message");
                if (coderp.equals("1")) {
                    sort_type = "";
                    JSONArray ja2 = jo2.getJSONArray("search_result");

                    for (int k = 0; k < ja2.length(); k++) {
                        JSONObject jo3 = ja2.getJSONObject(k);
                        SearchListModel spojo = new SearchListModel();
                        String city_id = jo3.getString("car_id");
                        String city_name = jo3.getString("vendor_id");
                        String make = jo3.getString("Make");
                        String model = jo3.getString("Model");
                        String car_type = jo3.getString("car_type");
                        String Year_of_Mfg = jo3.getString("Year_of_Mfg");
                        String Fuel = jo3.getString("Fuel");
                        // Rows of this reply carry Rate_per_km at the top level rather than inside
                        // pricing_details. Every key read here must be present in each row, or
                        // getString throws and ends the loop.
                        String Rate_per_km = jo3.getString("Rate_per_km");
                        String Carrier = jo3.getString("Carrier");
                        String km_driven = jo3.getString("km_driven");
                        String No_of_Passengers = jo3.getString("No_of_Passengers");
                        String No_of_Luggage_allowed = jo3.getString("No_of_Luggage_allowed");
                        String Type_of_Travel = jo3.getString("Type_of_Travel");
                        String Car_Number = jo3.getString("Car_Number");
                        String car_city = jo3.getString("car_city");
                        String car_state = jo3.getString("car_state");
                        String Front = jo3.getString("Front");
                        String Back = jo3.getString("Back");
                        String Side_left = jo3.getString("Side_left");
                        String Side_rigth = jo3.getString("Side_rigth");
                        String Interior_Front = jo3.getString("Interior_Front");
                        String Interior_Back = jo3.getString("Interior_Back");
                        String Meter_Reading = jo3.getString("Meter_Reading");
                        String is_created = jo3.getString("is_created");
                        String Make_name = jo3.getString("Make_name");
                        String Model_name = jo3.getString("Model_name");
                        String car_type_name = jo3.getString("car_type_name");
                        String fuel_type_name = jo3.getString("fuel_type_name");
                        spojo.setDistance_between_user_and_car(jo3.getString("distance_between_user_and_car"));
                        spojo.setRating(jo3.getString("rating"));
                        // The plate is masked as in the outstation parse, and the distance set
                        // here is cleared just below.
                        shortcar_number = Car_Number.substring(Car_Number.length() - 4);
                        spojo.setDistance(shortcar_number);
                        spojo.setCar_Number("XXXX-" + shortcar_number);
                        spojo.setCar_features(jo3.getString("car_features"));
                        // Local rows keep an empty distance, and the header distance label is left
                        // untouched.
                        spojo.setDistance("");
                        // The package id comes from the stored search, not from the reply, so each
                        // row carries the package the user picked.
                        spojo.setPackage_id(pkgs);
                        JSONObject pricing_details = jo3.getJSONObject("pricing_details");
                        String price = pricing_details.getString("price");
                        String package_hours = pricing_details.getString("package_hours");
                        String package_km = pricing_details.getString("package_km");
                        String Additonal_charges_per_hours = pricing_details.getString("Additonal_charges_per_hours");
                        String Additonal_charges_per_km = pricing_details.getString("Additonal_charges_per_km");
                        String Day_Driver_allowance = pricing_details.getString("Day_Driver_allowance");
                        String Service_Tax = pricing_details.getString("Service_Tax");
                        String Online_Trasaction_charges = pricing_details.getString("Online_Trasaction_charges");
                        String kuldev_commission = pricing_details.getString("kuldev_commission");
                        String Bufer_Hours = pricing_details.getString("Bufer_Hours");
                        String v2v_Booking_Commission = pricing_details.getString("v2v_Booking_Commission");
                        String Advance_paid_online_if_any = pricing_details.getString("Advance_paid_online_if_any");
                        // The total price is read from the row itself, not from pricing_details.
                        String Total_Estimated_Price = jo3.getString("Total_Estimated_Price");
                        String Service_Tax_percentage = pricing_details.getString("Service_Tax_percentage");
                        String Service_Tax_amount = pricing_details.getString("Service_Tax_amount");

                        spojo.setService_Tax_percentage(Service_Tax_percentage);
                        spojo.setService_Tax_amount(Service_Tax_amount);

                        spojo.setFrom_latitude(fromlat);
                        spojo.setFrom_longitude(fromlong);
                        spojo.setTo_latitude(tolat);
                        spojo.setTo_latitude(tolong);

                        spojo.setPrice_Json(pricing_details + "");
                        spojo.setPrice(price);
                        spojo.setPackage_hours(package_hours);
                        spojo.setPackage_km(package_km);
                        spojo.setAdditonal_charges_per_hours(Additonal_charges_per_hours);
                        spojo.setAdditonal_charges_per_km(Additonal_charges_per_km);
                        spojo.setDay_Driver_allowance(Day_Driver_allowance);
                        spojo.setService_Tax(Service_Tax);
                        spojo.setOnline_Trasaction_charges(Online_Trasaction_charges);
                        spojo.setKuldev_commission(kuldev_commission);
                        spojo.setBufer_Hours(Bufer_Hours);
                        spojo.setV2v_Booking_Commission(v2v_Booking_Commission);
                        spojo.setAdvance_paid_online_if_any(Advance_paid_online_if_any);
                        // Both advance fields receive the Advance_paid_online_if_any value from
                        // the reply.
                        spojo.setAdvance_paid_online(Advance_paid_online_if_any);
                        spojo.setTotal_Estimated_Price(Total_Estimated_Price);

                        spojo.setCar_city(car_city);
                        spojo.setCar_state(car_state);
                        spojo.setCity_id(city_id);
                        spojo.setMake_name(Make_name);
                        spojo.setModel_name(Model_name);
                        spojo.setCar_type_name(car_type_name);
                        spojo.setFuel_type_name(fuel_type_name);
                        spojo.setCity_name(city_name);
                        spojo.setMake(make);
                        spojo.setModel(model);
                        spojo.setCar_type(car_type);
                        spojo.setYear_of_Mfg(Year_of_Mfg);
                        spojo.setFuel(Fuel);
                        spojo.setFrontImage(Front);
                        spojo.setBackImage(Back);
                        spojo.setSide_rigthImage(Side_rigth);
                        spojo.setSide_leftImage(Side_left);
                        spojo.setInterior_FrontImage(Interior_Front);
                        spojo.setInterior_BackImage(Interior_Back);
                        spojo.setIs_created(is_created);
                        spojo.setNo_of_Passengers(No_of_Passengers);
                        spojo.setType_of_Travel(Type_of_Travel);
                        spojo.setRate_per_km(Rate_per_km);
                        slist.add(spojo);
                        rv.notifyDataSetChanged();
                    }
                } else if (coderp.equals("3")) {
                    temporary_not_available(message);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Err local", "" + e);
            }
        }
    }

    /**
     * Runs the one-way route search with the stored routeid and only the start date. Like the
     * local search, it sends the coordinates under the from_state and from_city keys. It swallows
     * request and parse errors without logging, so a failed call leaves the list unchanged with no
     * message.
     */
    class OneWay_Search extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();
        }

        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL u = new URL("https://www.carbooking.example/search_for_one_way_v2v_ws");
                Log.e("URL  + ", "" + u);

                JSONObject jo = new JSONObject();
                jo.put("Car_type_id", artypeid);
                jo.put("vendor_id", vid);
                jo.put("from_state", fromlong);
                jo.put("from_city", fromlat);
                jo.put("from_date", date);
                // route_id comes from the stored search, and this request carries no to_date.
                jo.put("route_id", routeid);
                jo.put("pickup_location", pickloc);
                jo.put("pickup_time", pickuptime);
                jo.put("sorting", sorting);
                jo.put("sort_type", sort_type);
                jo.put("user_lat", currentLat);
                jo.put("user_long", currentLong);

                jo.put("vesitor_id", VID);
                jo.put("visitors_no", mobile);
                jo.put("visitor_email", email);

                Log.e("params", jo.toString());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jo));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else
                    result = "";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            Log.e("result oneway= ", "" + result);
            try {
                JSONObject jo2 = new JSONObject(result);
                String coderp = jo2.getString("status");
                String message = jo2.getString("message");
                // Status 1 appends rows, status 3 opens the temporary-unavailable dialog, and any
                // other status shows the no-data view.
                if (coderp.equals("1")) {
                    sort_type = "";
                    JSONArray ja2 = jo2.getJSONArray("search_result");

                    for (int k = 0; k < ja2.length(); k++) {
                        JSONObject jo3 = ja2.getJSONObject(k);
                        SearchListModel spojo = new SearchListModel();
                        String city_id = jo3.getString("car_id");
                        String city_name = jo3.getString("vendor_id");
                        String make = jo3.getString("Make");
                        String model = jo3.getString("Model");
                        String car_type = jo3.getString("car_type");
                        String Year_of_Mfg = jo3.getString("Year_of_Mfg");
                        String Fuel = jo3.getString("Fuel");
                        String Rate_per_km = jo3.getString("Rate_per_km");
                        String No_of_Passengers = jo3.getString("No_of_Passengers");
                        String No_of_Luggage_allowed = jo3.getString("No_of_Luggage_allowed");
                        String Type_of_Travel = jo3.getString("Type_of_Travel");
                        String Car_Number = jo3.getString("Car_Number");
                        String car_city = jo3.getString("car_city");
                        String car_state = jo3.getString("car_state");
                        String Front = jo3.getString("Front");
                        String Back = jo3.getString("Back");
                        String Side_left = jo3.getString("Side_left");
                        String Side_rigth = jo3.getString("Side_rigth");
                        String Interior_Front = jo3.getString("Interior_Front");
                        String Interior_Back = jo3.getString("Interior_Back");
                        String Meter_Reading = jo3.getString("Meter_Reading");
                        String is_created = jo3.getString("is_created");
                        String Make_name = jo3.getString("Make_name");
                        String Model_name = jo3.getString("Model_name");
                        String car_type_name = jo3.getString("car_type_name");
                        String fuel_type_name = jo3.getString("fuel_type_name");
                        JSONObject pricing_details = jo3.getJSONObject("pricing_details");
                        // The one-way pricing object uses the key Additiona_Km_Rate, copied
                        // straight into the model, plus route values such as included kilometres,
                        // included hours and the route price.
                        String Additiona_Km_Rate = pricing_details.getString("Additiona_Km_Rate");
                        String KM_Included_in_route = pricing_details.getString("KM_Included_in_route");
                        String Hours_included = pricing_details.getString("Hours_included");
                        String Driver_allowance = pricing_details.getString("Driver_allowance");
                        String Extra_hour_charges = pricing_details.getString("Extra_hour_charges");
                        String Billing_Days = pricing_details.getString("Billing_Days");
                        String Route_price = pricing_details.getString("Route_price");
                        String Total_Estimated_Billing = pricing_details.getString("Total_Estimated_Billing");
                        String Estimated_billing_with_service_tax = pricing_details.getString("Estimated_billing_with_service_tax");
                        String Advance_paid_online = pricing_details.getString("Advance_paid_online");
                        String Service_Tax_percentage = pricing_details.getString("Service_Tax_percentage");
                        String Service_Tax_amount = pricing_details.getString("Service_Tax_amount");

                        spojo.setService_Tax_percentage(Service_Tax_percentage);
                        spojo.setService_Tax_amount(Service_Tax_amount);

                        shortcar_number = Car_Number.substring(Car_Number.length() - 4);
                        spojo.setDistance(shortcar_number);
                        spojo.setCar_Number("XXXX-" + shortcar_number);
                        spojo.setRoute_id(routeid);
                        // The row keeps an empty distance and the stored routeid, and the header
                        // distance label is not changed for one-way results.
                        spojo.setDistance("");
                        spojo.setRating(jo3.getString("rating"));
                        spojo.setCar_features(jo3.getString("car_features"));
                        spojo.setDistance_between_user_and_car(jo3.getString("distance_between_user_and_car"));

                        spojo.setFrom_latitude(fromlat);
                        spojo.setFrom_longitude(fromlong);
                        spojo.setTo_latitude(tolat);
                        spojo.setTo_latitude(tolong);

                        spojo.setPrice_Json(pricing_details + "");

                        spojo.setAdditiona_Km_Rate(Additiona_Km_Rate);
                        spojo.setKM_Included_in_route(KM_Included_in_route);
                        spojo.setHours_included(Hours_included);
                        // The one-way Driver_allowance goes into the model's day driver allowance
                        // field, the same field the other trip kinds fill from
                        // Day_Driver_allowance.
                        spojo.setDay_Driver_allowance(Driver_allowance);
                        spojo.setExtra_hour_charges(Extra_hour_charges);
                        spojo.setBilling_Days(Billing_Days);
                        spojo.setRoute_price(Route_price);
                        spojo.setTotal_Estimated_Billing(Total_Estimated_Billing);
                        spojo.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                        spojo.setAdvance_paid_online(Advance_paid_online);
                        spojo.setTotal_Estimated_Price(jo3.getString("Total_Estimated_Price"));

                        spojo.setMake_name(Make_name);
                        spojo.setModel_name(Model_name);
                        spojo.setCar_type_name(car_type_name);
                        spojo.setFuel_type_name(fuel_type_name);
                        spojo.setCity_id(city_id);
                        spojo.setCity_name(city_name);
                        spojo.setMake(make);
                        spojo.setModel(model);
                        spojo.setCar_type(car_type);
                        spojo.setYear_of_Mfg(Year_of_Mfg);
                        spojo.setFuel(Fuel);
                        spojo.setFrontImage(Front);
                        spojo.setBackImage(Back);
                        spojo.setSide_rigthImage(Side_rigth);
                        spojo.setSide_leftImage(Side_left);
                        spojo.setInterior_FrontImage(Interior_Front);
                        spojo.setInterior_BackImage(Interior_Back);
                        spojo.setIs_created(is_created);
                        spojo.setNo_of_Passengers(No_of_Passengers);
                        spojo.setType_of_Travel(Type_of_Travel);
                        spojo.setRate_per_km(Rate_per_km);

                        spojo.setCar_city(car_city);
                        spojo.setCar_state(car_state);
                        slist.add(spojo);
                        rv.notifyDataSetChanged();
                    }
                } else if (coderp.equals("3")) {
                    temporary_not_available(message);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (key.equals("outstation")) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent i = new Intent(getApplicationContext(), Book.class);
                    i.putExtra("pos", 0);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else if (key.equals("local")) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent i = new Intent(getApplicationContext(), Book.class);
                    i.putExtra("pos", 1);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent i = new Intent(getApplicationContext(), Book.class);
                    i.putExtra("pos", 2);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (key.equals("outstation")) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent i = new Intent(getApplicationContext(), Book.class);
                i.putExtra("pos", 0);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else if (key.equals("local")) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent i = new Intent(getApplicationContext(), Book.class);
                i.putExtra("pos", 1);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                Intent i = new Intent(getApplicationContext(), Book.class);
                i.putExtra("pos", 2);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sort) {
            AlertDialogShort();
        }
        if (view == filter) {
            if (new Connection().isConnectingToInternet(getApplicationContext())) {
                startActivityForResult(new Intent(SearchList.this, Filters_Selection.class), 101);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a cancellable dialog from dialog_otherlayout whose close button only dismisses it.
     */
    void AlertDialog3() {
        final Dialog dialogs = new Dialog(ctx, R.style.CustomDialog);
        dialogs.setContentView(R.layout.dialog_otherlayout);
        dialogs.setCancelable(true);
        Button close = dialogs.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    /**
     * Prompts the user to complete the profile. The go button dismisses the dialog and opens
     * Profile through INTENT, which finishes this screen when online and only shows a toast when
     * offline, leaving the dialog closed.
     */
    void AlertDialogUser() {
        final Dialog my_dialog4 = new Dialog(ctx, R.style.CustomDialog);
        my_dialog4.setContentView(R.layout.dialog_user_data);
        my_dialog4.setCancelable(true);
        Button ok = my_dialog4.findViewById(R.id.go);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                my_dialog4.dismiss();
                INTENT(Profile.class);
            }
        });
        my_dialog4.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                modelid = data.getStringExtra("modelid");
                colorid = data.getStringExtra("colorid");
                featureid = data.getStringExtra("featureid");
                years_S = data.getStringExtra("years_S");
                isver = data.getStringExtra("isver");
                // A filter is applied only when at least one of model, colour, feature and age
                // differs from "0". With all four at "0", nothing is sent and the current list
                // stays. A filter never confirmed in Filters_Selection comes back null, which
                // differs from "0".
                if (!("0".equals(modelid) && "0".equals(colorid) && "0".equals(featureid) && "0".equals(years_S))) {

                    // Dispatches to the filter task for the trip kind, and each of those clears
                    // the list before adding the filtered rows.
                    if (key.equals("outstation")) {
                        new SearchFeatures().execute();
                    } else if (key.equals("local")) {
                        new SearchLocalFeatures().execute();
                    } else {
                        new SearchOneWayFeatures().execute();
                    }
                }
            }
        }
    }

    /**
     * Encodes every entry of params as form-urlencoded text: keys in the order the object yields
     * them, each name and value URL-encoded as UTF-8, joined by &. For {"a":"x y","b":1} it
     * returns a=x+y&b=1, and an empty object gives an empty string. The local result and key
     * shadow the activity fields, so this method never touches the shared response buffer or the
     * trip kind.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            // Values become text through toString, so a Double coordinate such as 18.5 is sent as
            // 18.5 and numbers keep Java's decimal form.
            Object value = params.get(key);
            // The first pair gets no leading separator, and every later pair is preceded by &.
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

    // search feaures
    class SearchFeatures extends AsyncTask<String, Void, String> {
        /**
         * Outstation filter and sort search: the base round-trip request plus Feature_ids,
         * car_color, car_model, car_age and is_verified. hud is the spinner shown while it runs.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();
        }

        /**
         * Filter fields never returned from the filter screen are null and, like a null sort_type,
         * drop out of the request instead of being sent as empty.
         */
        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL u = new URL("https://www.carbooking.example/search_for_Outstation_v2v_with_filters_ws");
                JSONObject jo = new JSONObject();
                jo.put("Car_type_id", artypeid);
                jo.put("vendor_id", vid);
                jo.put("from_state", "aa");
                jo.put("from_city", address);
                jo.put("to_state", "aa");
                jo.put("to_city", address2);
                jo.put("from_date", date);
                jo.put("to_date", date2);
                jo.put("pickup_location", pickloc);
                jo.put("pickup_time", pickuptime);

                jo.put("Feature_ids", featureid);
                jo.put("car_color", colorid);
                jo.put("car_model", modelid);
                jo.put("car_age", years_S);
                jo.put("is_verified", isver);

                jo.put("sorting", sorting);
                jo.put("sort_type", sort_type);
                jo.put("lat", fromlat);
                jo.put("longi", fromlong);
                jo.put("user_lat", currentLat);
                jo.put("user_long", currentLong);

                jo.put("vesitor_id", VID);
                jo.put("visitors_no", mobile);
                jo.put("visitor_email", email);

                Log.e("params out params", "" + jo.toString());

                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jo));
                writer.flush();
                writer.close();
                os.close();

                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else
                    result = "";
            } catch (Exception e) {
                // On an exception, result becomes the exception's text. That text fails to parse
                // afterwards, so the list, already cleared by then, stays empty.
                result = "" + e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            try {
                // The clear sits in its own try, so a failure here still lets the reply be parsed
                // below.
                slist.clear();
                rv.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("error", "onPostExecute: oserr " + e);
            }
            try {
                JSONObject jo2 = new JSONObject(result);
                String coderp = jo2.getString("status");
                String message = jo2.getString("message");
                if (coderp.equals("1")) {
                    sort_type = "";
                    JSONArray ja2 = jo2.getJSONArray("search_result");

                    for (int k = 0; k < ja2.length(); k++) {
                        JSONObject jo3 = ja2.getJSONObject(k);
                        SearchListModel spojo = new SearchListModel();
                        String city_id = jo3.getString("car_id");
                        String city_name = jo3.getString("vendor_id");
                        String make = jo3.getString("Make");
                        String model = jo3.getString("Model");
                        String car_type = jo3.getString("car_type");
                        String Year_of_Mfg = jo3.getString("Year_of_Mfg");
                        String Fuel = jo3.getString("Fuel");
                        String No_of_Passengers = jo3.getString("No_of_Passengers");
                        String Type_of_Travel = jo3.getString("Type_of_Travel");
                        String Car_Number = jo3.getString("Car_Number");
                        String car_city = jo3.getString("car_city");
                        String car_state = jo3.getString("car_state");
                        String Front = jo3.getString("Front");
                        String Back = jo3.getString("Back");
                        String Side_left = jo3.getString("Side_left");
                        String Side_rigth = jo3.getString("Side_rigth");
                        String Interior_Front = jo3.getString("Interior_Front");
                        String Interior_Back = jo3.getString("Interior_Back");
                        String is_created = jo3.getString("is_created");
                        String Make_name = jo3.getString("Make_name");
                        String Model_name = jo3.getString("Model_name");
                        String car_type_name = jo3.getString("car_type_name");
                        String fuel_type_name = jo3.getString("fuel_type_name");
                        spojo.setCar_features(jo3.getString("car_features"));
                        // Same plate masking as the first search: the last four characters, or an
                        // exception that ends the loop when the plate is shorter.
                        shortcar_number = Car_Number.substring(Car_Number.length() - 4);
                        spojo.setDistance(shortcar_number);
                        spojo.setCar_Number("XXXX-" + shortcar_number);
                        spojo.setDistance_between_user_and_car(jo3.getString("distance_between_user_and_car"));

                        // round trip: the one-way estimate is doubled
                        String estimated_km = jo3.getString("Estimated_google_km");
                        // Same doubling as the first search: "850" gives 1700.0, stored on the row
                        // and shown in the header as Distance 1700.0kms.
                        if (estimated_km.equals("") || estimated_km == null) {
                            dis = 0;
                        } else {
                            if (estimated_km.contains(",")) {
                                diss = estimated_km.replaceAll(",", "");
                            } else {
                                diss = estimated_km;
                            }
                            dis = Float.parseFloat(diss) * 2;
                        }
                        spojo.setDistance(dis + "");
                        tvtotaldistance.setText("Distance " + dis + "kms");
                        spojo.setTotal_Estimated_Price(jo3.getString("Total_Estimated_Price"));
                        JSONObject pricing_details = jo3.getJSONObject("pricing_details");
                        String Rate_per_km = pricing_details.getString("Rate_per_km");
                        String Minimum_day_KM = pricing_details.getString("Minimum_day_KM");
                        String Night_driver_Allowance = pricing_details.getString("Night_driver_Allowance");
                        String Day_Driver_allowance = pricing_details.getString("Day_Driver_allowance");
                        String Estimated_Billing_KM = pricing_details.getString("Estimated_Billing_KM");
                        String Billing_Days = pricing_details.getString("Billing_Days");
                        String Estimated_KM_Price = pricing_details.getString("Estimated_KM_Price");
                        String Total_Night_driver_Allowance = pricing_details.getString("Total_Night_driver_Allowance");
                        String Total_Day_Driver_allowances = pricing_details.getString("Total_Day_Driver_allowances");
                        String Total_Estimated_Billing = pricing_details.getString("Total_Estimated_Billing");
                        String Estimated_billing_with_service_tax = pricing_details.getString("Estimated_billing_with_service_tax");
                        String Advance_paid_online = pricing_details.getString("Advance_paid_online");
                        String Service_Tax_percentage = pricing_details.getString("Service_Tax_percentage");
                        String Additiona_Km_Rate = pricing_details.getString("Additional_KM_rate");
                        String Service_Tax_amount = pricing_details.getString("Service_Tax_amount");

                        spojo.setService_Tax_percentage(Service_Tax_percentage);
                        spojo.setService_Tax_amount(Service_Tax_amount);

                        // As in the unfiltered outstation parse, the additional kilometre rate
                        // field is filled from Rate_per_km.
                        spojo.setAdditiona_Km_Rate(Rate_per_km);
                        spojo.setFrom_latitude(fromlat);
                        spojo.setFrom_longitude(fromlong);
                        spojo.setTo_latitude(tolat);
                        spojo.setTo_latitude(tolong);
                        spojo.setRating(jo3.getString("rating"));

                        spojo.setPrice_Json(pricing_details + "");
                        spojo.setRate_per_km(Rate_per_km);
                        spojo.setMinimum_day_KM(Minimum_day_KM);
                        spojo.setNight_driver_Allowance(Night_driver_Allowance);
                        spojo.setDay_Driver_allowance(Day_Driver_allowance);
                        spojo.setEstimated_Billing_KM(Estimated_Billing_KM);
                        spojo.setEstimated_KM_Price(Estimated_KM_Price);
                        spojo.setTotal_Night_driver_Allowance(Total_Night_driver_Allowance);
                        spojo.setTotal_Day_Driver_allowances(Total_Day_Driver_allowances);
                        spojo.setTotal_Estimated_Billing(Total_Estimated_Billing);
                        spojo.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                        spojo.setAdvance_paid_online(Advance_paid_online);

                        spojo.setCity_id(city_id);
                        spojo.setMake_name(Make_name);
                        spojo.setModel_name(Model_name);
                        spojo.setCar_type_name(car_type_name);
                        spojo.setFuel_type_name(fuel_type_name);
                        spojo.setCity_name(city_name);
                        spojo.setMake(make);
                        spojo.setModel(model);
                        spojo.setCar_type(car_type);
                        spojo.setYear_of_Mfg(Year_of_Mfg);
                        spojo.setFuel(Fuel);
                        spojo.setFrontImage(Front);
                        spojo.setBackImage(Back);
                        spojo.setSide_rigthImage(Side_rigth);
                        spojo.setSide_leftImage(Side_left);
                        spojo.setInterior_FrontImage(Interior_Front);
                        spojo.setInterior_BackImage(Interior_Back);
                        spojo.setIs_created(is_created);
                        spojo.setNo_of_Passengers(No_of_Passengers);
                        spojo.setType_of_Travel(Type_of_Travel);
                        spojo.setCar_city(car_city);
                        spojo.setCar_state(car_state);

                        slist.add(spojo);

                        rv.notifyDataSetChanged();
                    }
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("error 22 ", "oserr " + e);
            }
        }
    }

    //search local filter
    class SearchLocalFeatures extends AsyncTask<String, Void, String> {
        /**
         * Local filter and sort search: the local request plus the filter ids, without is_verified
         * and without to_date. Request errors are swallowed, so result stays empty and nothing is
         * logged.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();
        }

        /**
         * The keys go in a different order from the unfiltered local request, which only changes
         * the order of pairs in the encoded body.
         */
        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL u = new URL("https://www.carbooking.example/search_for_local_v2v_with_filters_ws");

                JSONObject jo = new JSONObject();
                jo.put("Car_type_id", artypeid);
                jo.put("from_state", fromlong);
                jo.put("from_city", fromlat);
                jo.put("from_date", date);
                jo.put("vendor_id", vid);
                jo.put("pickup_location", pickloc);
                jo.put("pickup_time", pickuptime);

                jo.put("package_id", pkgs);
                jo.put("Feature_ids", featureid);
                jo.put("car_color", colorid);
                jo.put("car_model", modelid);
                jo.put("car_age", years_S);

                jo.put("no_of_days", "1");

                jo.put("sorting", sorting);
                jo.put("sort_type", sort_type);
                jo.put("user_lat", currentLat);
                jo.put("user_long", currentLong);

                jo.put("vesitor_id", VID);
                jo.put("visitors_no", mobile);
                jo.put("visitor_email", email);

                Log.e("params", jo.toString());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jo));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else
                    result = "";
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Clears the list first, then parses as in the local search. Any status other than 1 or an
         * unparsable reply leaves the list empty, and only a status other than 1 shows the no-data
         * view.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            try {
                slist.clear();
                rv.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("error", "oserr " + e);
            }
            try {
                JSONObject jo2 = new JSONObject(result);
                String coderp = jo2.getString("status");
                String message = jo2.getString("message");
                if (coderp.equals("1")) {
                    sort_type = "";
                    JSONArray ja2 = jo2.getJSONArray("search_result");

                    for (int k = 0; k < ja2.length(); k++) {
                        JSONObject jo3 = ja2.getJSONObject(k);
                        SearchListModel spojo = new SearchListModel();
                        String city_id = jo3.getString("car_id");
                        String city_name = jo3.getString("vendor_id");
                        String make = jo3.getString("Make");
                        String model = jo3.getString("Model");
                        String car_type = jo3.getString("car_type");
                        String Year_of_Mfg = jo3.getString("Year_of_Mfg");
                        String Fuel = jo3.getString("Fuel");
                        String Rate_per_km = jo3.getString("Rate_per_km");
                        String Carrier = jo3.getString("Carrier");
                        String km_driven = jo3.getString("km_driven");
                        String No_of_Passengers = jo3.getString("No_of_Passengers");
                        String No_of_Luggage_allowed = jo3.getString("No_of_Luggage_allowed");
                        String Type_of_Travel = jo3.getString("Type_of_Travel");
                        String Car_Number = jo3.getString("Car_Number");
                        String car_city = jo3.getString("car_city");
                        String car_state = jo3.getString("car_state");
                        String Front = jo3.getString("Front");
                        String Back = jo3.getString("Back");
                        String Side_left = jo3.getString("Side_left");
                        String Side_rigth = jo3.getString("Side_rigth");
                        String Interior_Front = jo3.getString("Interior_Front");
                        String Interior_Back = jo3.getString("Interior_Back");
                        String Meter_Reading = jo3.getString("Meter_Reading");
                        String is_created = jo3.getString("is_created");
                        String Make_name = jo3.getString("Make_name");
                        String Model_name = jo3.getString("Model_name");
                        String car_type_name = jo3.getString("car_type_name");
                        String fuel_type_name = jo3.getString("fuel_type_name");
                        shortcar_number = Car_Number.substring(Car_Number.length() - 4);
                        spojo.setDistance(shortcar_number);
                        spojo.setCar_Number("XXXX-" + shortcar_number);
                        // Filtered local rows also keep an empty distance and leave the header
                        // label unchanged.
                        spojo.setDistance("");
                        spojo.setCar_features(jo3.getString("car_features"));
                        spojo.setDistance_between_user_and_car(jo3.getString("distance_between_user_and_car"));
                        JSONObject pricing_details = jo3.getJSONObject("pricing_details");
                        String price = pricing_details.getString("price");
                        String package_hours = pricing_details.getString("package_hours");
                        String package_km = pricing_details.getString("package_km");
                        String Additonal_charges_per_hours = pricing_details.getString("Additonal_charges_per_hours");
                        String Additonal_charges_per_km = pricing_details.getString("Additonal_charges_per_km");
                        String Day_Driver_allowance = pricing_details.getString("Day_Driver_allowance");
                        String Service_Tax = pricing_details.getString("Service_Tax");
                        String Online_Trasaction_charges = pricing_details.getString("Online_Trasaction_charges");
                        String kuldev_commission = pricing_details.getString("kuldev_commission");
                        String Bufer_Hours = pricing_details.getString("Bufer_Hours");
                        String v2v_Booking_Commission = pricing_details.getString("v2v_Booking_Commission");
                        String Advance_paid_online_if_any = pricing_details.getString("Advance_paid_online_if_any");
                        String Total_Estimated_Price = jo3.getString("Total_Estimated_Price");
                        spojo.setRating(jo3.getString("rating"));
                        String Service_Tax_percentage = pricing_details.getString("Service_Tax_percentage");
                        String Service_Tax_amount = pricing_details.getString("Service_Tax_amount");

                        spojo.setService_Tax_percentage(Service_Tax_percentage);
                        spojo.setService_Tax_amount(Service_Tax_amount);

                        spojo.setPackage_id(pkgs);
                        spojo.setFrom_latitude(fromlat);
                        spojo.setFrom_longitude(fromlong);
                        spojo.setTo_latitude(tolat);
                        spojo.setTo_latitude(tolong);

                        spojo.setPrice_Json(pricing_details + "");
                        spojo.setPrice(price);
                        spojo.setPackage_hours(package_hours);
                        spojo.setPackage_km(package_km);
                        spojo.setAdditonal_charges_per_hours(Additonal_charges_per_hours);
                        spojo.setAdditonal_charges_per_km(Additonal_charges_per_km);
                        spojo.setDay_Driver_allowance(Day_Driver_allowance);
                        spojo.setService_Tax(Service_Tax);
                        spojo.setOnline_Trasaction_charges(Online_Trasaction_charges);
                        spojo.setKuldev_commission(kuldev_commission);
                        spojo.setBufer_Hours(Bufer_Hours);
                        spojo.setV2v_Booking_Commission(v2v_Booking_Commission);
                        spojo.setAdvance_paid_online_if_any(Advance_paid_online_if_any);
                        spojo.setAdvance_paid_online(Advance_paid_online_if_any);
                        spojo.setTotal_Estimated_Price(Total_Estimated_Price);

                        spojo.setMake_name(Make_name);
                        spojo.setModel_name(Model_name);
                        spojo.setCar_type_name(car_type_name);
                        spojo.setFuel_type_name(fuel_type_name);
                        spojo.setCity_id(city_id);
                        spojo.setCity_name(city_name);
                        spojo.setMake(make);
                        spojo.setModel(model);
                        spojo.setCar_type(car_type);
                        spojo.setYear_of_Mfg(Year_of_Mfg);
                        spojo.setFuel(Fuel);
                        spojo.setFrontImage(Front);
                        spojo.setBackImage(Back);
                        spojo.setSide_rigthImage(Side_rigth);
                        spojo.setSide_leftImage(Side_left);
                        spojo.setInterior_FrontImage(Interior_Front);
                        spojo.setInterior_BackImage(Interior_Back);
                        spojo.setIs_created(is_created);
                        spojo.setNo_of_Passengers(No_of_Passengers);
                        spojo.setType_of_Travel(Type_of_Travel);
                        spojo.setRate_per_km(Rate_per_km);

                        spojo.setCar_city(car_city);
                        spojo.setCar_state(car_state);
                        slist.add(spojo);
                        rv.notifyDataSetChanged();
                    }
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Error loc filter ", "" + e);
            }
        }
    }

    //search oneway filter
    class SearchOneWayFeatures extends AsyncTask<String, Void, String> {
        /**
         * One-way filter and sort search: the one-way request plus the filter ids and route id.
         * Both request and parse errors are swallowed silently, so after the list is cleared a
         * failed call shows an empty list with no message.
         */
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2)
                    .show();
        }

        /**
         * As in the other tasks, null filter values and a null sort_type drop out of the request
         * instead of being sent as empty.
         */
        @Override
        protected String doInBackground(String... strings) {
            result = "";
            try {
                URL u = new URL("https://www.carbooking.example/search_for_one_way_v2v_with_filters_ws");
                JSONObject jo = new JSONObject();
                jo.put("Car_type_id", artypeid);
                jo.put("vendor_id", vid);
                jo.put("from_state", fromlong);
                jo.put("from_city", fromlat);
                jo.put("from_date", date);
                jo.put("pickup_location", pickloc);
                jo.put("pickup_time", pickuptime);

                jo.put("Feature_ids", featureid);
                jo.put("car_color", colorid);
                jo.put("car_model", modelid);
                jo.put("car_age", years_S);

                jo.put("route_id", routeid);

                jo.put("sorting", sorting);
                jo.put("sort_type", sort_type);
                jo.put("user_lat", currentLat);
                jo.put("user_long", currentLong);

                jo.put("vesitor_id", VID);
                jo.put("visitors_no", mobile);
                jo.put("visitor_email", email);

                Log.e("params", jo.toString());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jo));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();
                    conn.disconnect();
                } else
                    result = "";
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Same clear-then-parse order as the other filter tasks, with every non-1 status showing
         * the no-data view.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            hud.dismiss();
            super.onPostExecute(aVoid);
            try {
                slist.clear();
                rv.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("error", "oserr " + e);
            }
            try {
                JSONObject jo2 = new JSONObject(result);
                String coderp = jo2.getString("status");
                String message = jo2.getString("message");
                if (coderp.equals("1")) {
                    sort_type = "";
                    JSONArray ja2 = jo2.getJSONArray("search_result");
                    for (int k = 0; k < ja2.length(); k++) {
                        JSONObject jo3 = ja2.getJSONObject(k);
                        SearchListModel spojo = new SearchListModel();
                        String city_id = jo3.getString("car_id");
                        String city_name = jo3.getString("vendor_id");
                        String make = jo3.getString("Make");
                        String model = jo3.getString("Model");
                        String car_type = jo3.getString("car_type");
                        String Year_of_Mfg = jo3.getString("Year_of_Mfg");
                        String Fuel = jo3.getString("Fuel");
                        String Rate_per_km = jo3.getString("Rate_per_km");
                        String Carrier = jo3.getString("Carrier");
                        String km_driven = jo3.getString("km_driven");
                        String No_of_Passengers = jo3.getString("No_of_Passengers");
                        String No_of_Luggage_allowed = jo3.getString("No_of_Luggage_allowed");
                        String Type_of_Travel = jo3.getString("Type_of_Travel");
                        String Car_Number = jo3.getString("Car_Number");
                        String car_city = jo3.getString("car_city");
                        String car_state = jo3.getString("car_state");
                        String Front = jo3.getString("Front");
                        String Back = jo3.getString("Back");
                        String Side_left = jo3.getString("Side_left");
                        String Side_rigth = jo3.getString("Side_rigth");
                        String Interior_Front = jo3.getString("Interior_Front");
                        String Interior_Back = jo3.getString("Interior_Back");
                        String Meter_Reading = jo3.getString("Meter_Reading");
                        String is_created = jo3.getString("is_created");
                        String Make_name = jo3.getString("Make_name");
                        String Model_name = jo3.getString("Model_name");
                        String car_type_name = jo3.getString("car_type_name");
                        String fuel_type_name = jo3.getString("fuel_type_name");
                        JSONObject pricing_details = jo3.getJSONObject("pricing_details");
                        String Additiona_Km_Rate = pricing_details.getString("Additiona_Km_Rate");
                        String KM_Included_in_route = pricing_details.getString("KM_Included_in_route");
                        String Hours_included = pricing_details.getString("Hours_included");
                        String Driver_allowance = pricing_details.getString("Driver_allowance");
                        String Extra_hour_charges = pricing_details.getString("Extra_hour_charges");
                        String Billing_Days = pricing_details.getString("Billing_Days");
                        String Route_price = pricing_details.getString("Route_price");
                        String Total_Estimated_Billing = pricing_details.getString("Total_Estimated_Billing");
                        String Estimated_billing_with_service_tax = pricing_details.getString("Estimated_billing_with_service_tax");
                        String Advance_paid_online = pricing_details.getString("Advance_paid_online");

                        spojo.setPrice_Json(pricing_details + "");

                        String Service_Tax_percentage = pricing_details.getString("Service_Tax_percentage");
                        String Service_Tax_amount = pricing_details.getString("Service_Tax_amount");

                        spojo.setService_Tax_percentage(Service_Tax_percentage);
                        spojo.setService_Tax_amount(Service_Tax_amount);

                        spojo.setDistance_between_user_and_car(jo3.getString("distance_between_user_and_car"));
                        spojo.setFrom_latitude(fromlat);
                        spojo.setFrom_longitude(fromlong);
                        spojo.setTo_latitude(tolat);
                        spojo.setTo_latitude(tolong);
                        // Plate masking, the empty distance and the stored routeid follow the
                        // unfiltered one-way parse.
                        shortcar_number = Car_Number.substring(Car_Number.length() - 4);
                        spojo.setDistance(shortcar_number);
                        spojo.setCar_Number("XXXX-" + shortcar_number);
                        spojo.setCar_features(jo3.getString("car_features"));
                        spojo.setDistance("");
                        spojo.setRoute_id(routeid);
                        spojo.setAdditiona_Km_Rate(Additiona_Km_Rate);
                        spojo.setKM_Included_in_route(KM_Included_in_route);
                        spojo.setHours_included(Hours_included);
                        spojo.setDay_Driver_allowance(Driver_allowance);
                        spojo.setExtra_hour_charges(Extra_hour_charges);
                        spojo.setBilling_Days(Billing_Days);
                        spojo.setRoute_price(Route_price);
                        spojo.setTotal_Estimated_Billing(Total_Estimated_Billing);
                        spojo.setEstimated_billing_with_service_tax(Estimated_billing_with_service_tax);
                        spojo.setAdvance_paid_online(Advance_paid_online);
                        spojo.setTotal_Estimated_Price(jo3.getString("Total_Estimated_Price"));

                        spojo.setMake_name(Make_name);
                        spojo.setModel_name(Model_name);
                        spojo.setCar_type_name(car_type_name);
                        spojo.setFuel_type_name(fuel_type_name);
                        spojo.setCity_id(city_id);
                        spojo.setCity_name(city_name);
                        spojo.setMake(make);
                        spojo.setModel(model);
                        spojo.setCar_type(car_type);
                        spojo.setYear_of_Mfg(Year_of_Mfg);
                        spojo.setFuel(Fuel);
                        spojo.setFrontImage(Front);
                        spojo.setBackImage(Back);
                        spojo.setSide_rigthImage(Side_rigth);
                        spojo.setSide_leftImage(Side_left);
                        spojo.setInterior_FrontImage(Interior_Front);
                        spojo.setInterior_BackImage(Interior_Back);
                        spojo.setIs_created(is_created);
                        spojo.setNo_of_Passengers(No_of_Passengers);
                        spojo.setType_of_Travel(Type_of_Travel);
                        spojo.setRate_per_km(Rate_per_km);
                        spojo.setCar_city(car_city);
                        spojo.setCar_state(car_state);
                        slist.add(spojo);
                        rv.notifyDataSetChanged();
                    }
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the sort dialog. Done maps the checked criterion to sort_type (distance, price or
     * rating) and keeps the previous sort_type when none is checked. It sets sorting to desc when
     * vf is checked and asc otherwise, then reruns the search through the filter task for the trip
     * kind and closes the dialog. Close only dismisses it.
     */
    void AlertDialogShort() {
        final Dialog dialog2 = new Dialog(ctx, R.style.CustomDialog);
        dialog2.setContentView(R.layout.sortdialog);
        dialog2.setCancelable(true);
        final Button close = dialog2.findViewById(R.id.close);
        final Button Done = dialog2.findViewById(R.id.Done);
        final RadioButton vf = dialog2.findViewById(R.id.vf);
        final RadioButton uvf = dialog2.findViewById(R.id.uvf);
        RadioButton distance = dialog2.findViewById(R.id.distance);
        RadioButton Price = dialog2.findViewById(R.id.Price);
        RadioButton Rating = dialog2.findViewById(R.id.Rating);
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (distance.isChecked()) {
                    sort_type = "distance";
                } else if (Price.isChecked()) {
                    sort_type = "price";
                } else if (Rating.isChecked()) {
                    sort_type = "rating";
                }

                // Any exception in the check or dispatch is swallowed, and the dialog then stays
                // open because dismiss is reached only after a task starts.
                try {
                    if (sort_type.equals("sort_type"))
                        Snackbar.make(v, "Select Short Type", Snackbar.LENGTH_LONG).show();
                    else {
                        // Only vf decides the direction, so with uvf or neither checked the order
                        // is ascending.
                        if (vf.isChecked()) {
                            sorting = "desc";
                        } else {
                            sorting = "asc";
                        }
                        // Sorting always goes through the filter endpoints, which also send the
                        // last filter values returned from the filter screen, so a sort keeps the
                        // active filters and replaces the list.
                        if (key.equals("outstation")) {
                            new SearchFeatures().execute();
                        } else if (key.equals("local")) {
                            new SearchLocalFeatures().execute();
                        } else {
                            new SearchOneWayFeatures().execute();
                        }
                        dialog2.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    /**
     * Shows the server message in a dialog that cannot be cancelled, with the later button hidden.
     * OK calls INTENT for Book without dismissing the dialog: when online this screen finishes,
     * and when offline only a toast appears while the dialog stays.
     */
    public void temporary_not_available(String msg) {
        final Dialog dialog_temp = new Dialog(SearchList.this, R.style.CustomDialog);
        dialog_temp.setContentView(R.layout.dialog_call_as_condition);
        dialog_temp.setCancelable(false);

        TextView tvque = dialog_temp.findViewById(R.id.question);
        TextView tv = dialog_temp.findViewById(R.id.text);
        Button ok = dialog_temp.findViewById(R.id.ok);
        Button later = dialog_temp.findViewById(R.id.later);
        tvque.setText("Temporary Unavailable");

        tv.setText(msg);
        later.setVisibility(View.GONE);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENT(Book.class);
            }
        });
        dialog_temp.show();
    }

    /**
     * Reports a screen event named Self_CarList with a label that joins vid, vendor name and firm
     * name with underscores: 12, A and B give 12_A_B, and empty preferences give __. It uses the
     * context field, so onCreate must assign context before calling it.
     */
    private void googleTracking() {
        SharedPreferences sp = getSharedPreferences("VenderID", MODE_PRIVATE);
        // This reads vid from the same VenderID store as the field does, because onCreate sets the
        // field only later and only in the profile-complete branch.
        String vid = sp.getString("vid", "");
        sp = getSharedPreferences("GetProfile", MODE_PRIVATE);
        String vendor_name = sp.getString("vendor_name", "");
        String firm_name = sp.getString("firm_name", "");
        GoogleTracking.tracking(context, "Self_CarList", vid + "_" + vendor_name + "_" + firm_name);
    }
}
