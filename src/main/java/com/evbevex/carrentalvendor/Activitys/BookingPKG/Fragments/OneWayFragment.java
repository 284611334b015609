/*
 * Collects a one-way trip booking form (start city, pickup address, a route for that city, a date,
 * a half-hour pickup slot and a car type), checks the chosen moment with a server and then opens
 * the search list screen. onCreateView binds the views and adapters, builds the pickup slots, and
 * restores the last form from the "oneway" preferences; for a saved city it refetches routes and
 * reselects the saved route. A city picked through places autocomplete starts GetRouts, which
 * refills rvlist behind the route spinner, and a date picked in the calendar screen makes
 * getTimeSlot rebuild timeslot behind the pickup-time spinner. Search saves the form, turns date
 * plus slot into epoch seconds and posts them in Check_Time; on status "1" the search values go to
 * the "Search" preferences and the host activity is replaced. Listeners and results fill shared
 * fields such as picktime, Route_id and the coordinates, which Search and the route tasks read
 * later.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList_sqlLite_DB;
import com.evbevex.carrentalvendor.Adapters.Myadapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.RecyclePozo;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.base.ClassPlaces;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five views registered in listioners; onClick tells them apart
 * by comparing the clicked view with each field.
 */
public class OneWayFragment extends Fragment implements MASTERURL, View.OnClickListener {

    /**
     * cartype is backed by alistCarType_Oneway and route by rvlist; their selection listeners copy
     * the chosen item's id into S_cartype and Route_id.
     */
    Spinner  cartype, nofpess, packages,route;

    EditText date;

    /**
     * Holds the start city from the city autocomplete; its text is also sent as city_name when
     * routes are fetched.
     */
    EditText fromlocation;
    /**
     * Holds the exact pickup address, filled either by the address autocomplete or by geocoding
     * the current network location.
     */
    EditText pickup_Location;
    Spinner pickuptime;
    Button search;
    View root;
    RecyclerView rv;
    ImageView get_location;

    ArrayList<String> alisttimeslot = new ArrayList<>();
    ArrayAdapter<String> adpstimeslot;
    String []no = {"1","2","3","4","5","6","7","8","9","10"};
    String time3, Routename;
    /**
     * Backing list of the pickup-time spinner through adpstimeslot; getTimeSlot clears and refills
     * it in place, so the adapter has to be notified after changes.
     */
    ArrayList<String> timeslot = new ArrayList<>();
    String picktime, routeresult;
    /**
     * strDate is the pickup moment in epoch seconds, made in onClick from the date text and slot;
     * Check_Time sends it and SharedPre stores it.
     */
    Long strDate, strDate2;
    String key, noofpessangers;
    String address, address3;
    String pickuplocS, routes;
    Geocoder coder;
    List<Address> addressList;
    ArrayList<Make_POZO> alistCarType_Oneway = new ArrayList<>();
    ArrayList<RecyclePozo> rvlist = new ArrayList<>();
    ArrayAdapter<Make_POZO> adpCarType;
    Myadapter adp3;
    String pkgs;
    /**
     * Boxed so they stay null until a place or a location fix supplies them; a null is saved to
     * preferences as the text "null", which SearchGet skips when restoring.
     */
    Double PickUp_location_F_Lat,PickUp_location_F_Long;
    Double FromLocation_F_Lat,FromLocation_F_Long;
    /**
     * Two request codes keep the city and address autocomplete results apart in onActivityResult;
     * the calendar screen uses 101.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    ArrayAdapter<String> adpsFromCity;
    String S_fromCity;
    /**
     * Route_id starts as "no", the value Search treats as no route chosen.
     */
    String S_cartype,S_cartype_position,Route_id = "no";
    /**
     * Index of the chosen route, saved with the form so GetRouts_session_data can select the same
     * entry again after refetching.
     */
    int Route_Position=0;
    ArrayAdapter<RecyclePozo> adaprouts;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    public OneWayFragment() {
    }


    /**
     * Keeps a reference to the caller's list, so the "All" entry that onCreate inserts also
     * appears in that list.
     */
    public OneWayFragment(ArrayList<Make_POZO> alistCarType_Oneway) {
        this.alistCarType_Oneway = alistCarType_Oneway;
    }

    /**
     * Puts an "All" entry with id "All" at index 0, so the car type spinner opens on it and
     * matches SearchGet's default id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Make_POZO make_pozo = new Make_POZO("All", "All");
        alistCarType_Oneway.add(0,make_pozo);
    }
/**
 * i_selected_date and i_today_date hold day-of-month numbers and are only logged; selected_date
 * and today_date are "dd MMM, yyyy" strings that getTimeSlot compares.
 * MinimumAdvanceBookingInterval is the hour count added to the current hour for today's slots,
 * default "5", replaced in findview from the "TimeTravel" preferences.
 */
int i_selected_date=0;
    int i_today_date=0;String selected_date = "";String today_date = "";
    String MinimumAdvanceBookingInterval = "5";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The order below matters: findview must run first because every later step uses its
        // views, and CarType must run before SearchGet because SearchGet notifies adpCarType.
        final View view = inflater.inflate(R.layout.onewayfrag, null);
        ClassPlaces.initialisePlaces(getContext());
        findview(view);
        CarType();
        listioners();
        // On a first visit selected_date is still empty, so the parse in getTimeSlot fails and the
        // method ends in its catch without changing the slots; SearchGet calls it again once a
        // saved date is restored.
        getTimeSlot();
        SearchGet();
        googleTracking();

        // Copies the chosen route's id, destination city and index; setting the adapter in
        // GetRouts and setSelection in GetRouts_session_data also fire this listener.
        route.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                RecyclePozo recyclePozo = rvlist.get(i);
                Route_id = recyclePozo.getRoute_id();
                Routename = recyclePozo.getCity_to();
                Route_Position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Stops network location updates so a late fix cannot touch the form after its views are gone.
     */
    @Override
    public void onDestroyView() {
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds timeslot as half-hour steps over one day. For a date after today it lists "12:01
     * AM" and then 12:30 AM to 11:30 PM, 48 entries, and the repeated setSelection(14) leaves
     * 07:00 AM chosen. For today or an earlier date it starts at current hour plus the interval:
     * at 14:20 with interval 5 the calendar starts at 19:00 and the slots run 07:30 PM to 11:30
     * PM. At 21:10 the hour becomes 26, which the lenient calendar rolls to 02:00 of the next day;
     * the first slot "02:30" sorts before "21:10", so the list becomes only "Select Next Date".
     */
    private void getTimeSlot() {

        DateFormat df = new SimpleDateFormat("HH");
        final DateFormat df2 = new SimpleDateFormat("HH:mm");
        DateFormat df3 = new SimpleDateFormat("dd");
        final Date dateobj = new Date();
        final String hours = df.format(dateobj);
        final String time = df2.format(dateobj);
        final String date = df3.format(dateobj);

        // today_date is recomputed from the clock here, replacing the value SearchGet restored
        // from preferences.
        SimpleDateFormat tf = new SimpleDateFormat("dd MMM, yyyy");
        today_date = tf.format(dateobj);
        Date toDateconvertTime = null;
        Date toDateconvertTime2 = null;
        try {
            toDateconvertTime = tf.parse(selected_date);
            toDateconvertTime2 = tf.parse(today_date);

        } catch (Exception e1) {
            Log.e("Error", e1.getMessage());
        }



        try {
            // a later date offers the whole day, today starts after the minimum advance interval
            int ho = 0;
            if (toDateconvertTime.after(toDateconvertTime2)) {
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                timeslot.add("12:01 AM");
            } else {

                // A non-numeric interval from preferences throws here and ends the method in the
                // outer catch.
                ho = Integer.parseInt(hours) + Integer.parseInt(MinimumAdvanceBookingInterval);
                Log.d("ho", ho + "");
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            i_today_date = Integer.parseInt(date);
            DateFormat df1 = new SimpleDateFormat("HH:mm");
            Calendar cal = Calendar.getInstance();
            // clear() unsets every field, so the calendar sits on a fixed base day; only the hour
            // set below and the day change at midnight are used.
            cal.clear();
            cal.set(Calendar.HOUR_OF_DAY, ho);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Log.e("cal",cal + "");

            // The day is read after the hour is set, so an hour of 24 or more has already moved
            // the calendar to the next day and the loop covers that day.
            int day = cal.get(Calendar.DATE);
            // The minute step comes before formatting, so the starting hour itself is never
            // listed, and the step that reaches midnight yields "00:00", which is skipped in the
            // later-date branch and falls into the comparison branch for today.
            while (cal.get(Calendar.DATE) == day) {
                cal.add(Calendar.MINUTE, +30);
                String data = df1.format(cal.getTime());
                Log.e("select = ", i_selected_date + "" + "  --  " + i_today_date);
                if (toDateconvertTime.after(toDateconvertTime2)) {

                    if (!df1.format(cal.getTime()).equals("00:00")) {
                        try {
                            Date date_object = cal.getTime();
                            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                            // Removing dots and upper-casing turns forms such as "a.m." into "AM",
                            // matching the English parse of date plus slot in onClick.
                            timeslot.add("" + String.valueOf(sdf2.format(date_object).replace(".","").toUpperCase()));
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception ex) {
                            Log.e("Error date ", "" + ex);
                        }

                        try {
                            pickuptime.setSelection(14);

                        } catch (Exception e) {

                        }

                    }


                } else if (time.compareTo(data) > 0) {
                    if (timeslot.size() == 0) {
                        timeslot.add("Select Next Date");
                        break;
                    }

                    Log.d("data", data);

                } else {

                    Date date_object = cal.getTime();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
                    timeslot.add("" + String.valueOf(sdf2.format(date_object).replace(".","").toUpperCase()));
                    try {
                        adpstimeslot.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        try {
            adpstimeslot.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Reverse-geocodes with the platform Geocoder and joins feature name, locality, admin area and
     * country with commas; a missing part prints as "null", and no match or an IOException returns
     * an empty string.
     */
    private String getAddress(double LATITUDE, double LONGITUDE) {
        //Set Address
        String myaddress = "";
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);

                StringBuilder strReturnedAddress = new StringBuilder();
                myaddress = "" + addresses.get(0).getFeatureName() + ", " +
                        addresses.get(0).getLocality() + ", " +
                        addresses.get(0).getAdminArea() + ", " +
                        addresses.get(0).getCountryName() + "";

                return strReturnedAddress.toString() + myaddress;
            }
        } catch (IOException e) {
        }
        return myaddress;
    }

    @Override
    public void onClick(View view) {

        if (view == date) {
            // Opens the calendar screen with key "p2p"; its "fromdate" result arrives in
            // onActivityResult under request code 101.
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "p2p");
            startActivityForResult(intent, 101);

        }
        if(view == get_location){
            LocationManager locationManager = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);

            // Without fine or coarse location permission the click does nothing; no permission
            // request is made here.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The listener removes itself on the first network fix, which starts one geocode
            // request and rewrites pickup_Location, PickUp_location_F_Lat and
            // PickUp_location_F_Long.
            if (mLocationListener != null) locationManager.removeUpdates(mLocationListener);
            // Kept in a field so onDestroyView can remove the same listener.
            mLocationManager = locationManager;
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationManager.removeUpdates(this);

                    String Lat,Long;
                    // The fix is passed on as decimal strings; the pickup coordinates change only
                    // if the geocoding reply has status "OK".
                    Lat = String.valueOf(location.getLatitude());
                    Long= String.valueOf(location.getLongitude());
                    GetAddress_From_Googoel(Lat,Long,pickup_Location);
                }
            });
        }

            if (view == search) {

                String date_From_calendar = date.getText().toString();
                address3 = fromlocation.getText().toString();
                address = pickup_Location.getText().toString();
                // These keys are exactly what SearchGet reads back; "pickuploc" holds the start
                // city text while "pickup_Location" holds the exact address.
                SharedPreferences pref = getActivity().getSharedPreferences("oneway", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pickuploc", fromlocation.getText().toString());
                editor.putString("date", date.getText().toString());

                editor.putString("F_Lat", "" + PickUp_location_F_Lat);
                editor.putString("F_Long", "" + PickUp_location_F_Long);

                editor.putString("F_Lat2", "" + FromLocation_F_Lat);
                editor.putString("F_Long2", "" + FromLocation_F_Long);
                editor.putString("Route_id", Route_id);
                editor.putString("Routename", Routename);
                editor.putString("RoutePosition", Route_Position+"");
                editor.putString("pickup_Location", pickup_Location.getText().toString());
                // Saves time3, the spinner's selected text, which SearchGet looks up again in the
                // slot adapter.
                editor.putString("pickuptime", time3);
                editor.putString("selectDate", "" + selected_date);
                editor.putString("toDate", "" + today_date);
                editor.putString("S_cartype", "" + S_cartype);
                editor.putString("S_cartype_position", "" + S_cartype_position);


                editor.commit();


                // The preferences are committed above, before this check, so an incomplete form is
                // still restored on the next visit. A picktime not yet set by the pickup time
                // listener counts as empty. Route_id "no" means no route has been chosen yet.
                if (date_From_calendar.equals("")
                        || picktime == null
                        || picktime.equals("Select Next Date")
                        || picktime.equals("")
                        || Route_id.equals("no")
                        || Route_id.equals("")
                        || fromlocation.getText().toString().equals("")
                        || pickup_Location.getText().toString().equals("")
                ) {
                    Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
                } else {

                    // Joins the "dd MMM, yyyy" date text and a slot such as "07:30 PM" and parses
                    // them with the English pattern; dividing by 1000 turns milliseconds into
                    // seconds. A failed parse is only logged, and Check_Time then sends the
                    // previous strDate, "null" if none was set.
                    String final_date = date_From_calendar + " " + picktime;
                    try {
                        strDate = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).parse(final_date).getTime() / 1000;
                        Log.e("strDate  = ", strDate + " " + final_date);
                    } catch (Exception e) {

                        Log.e("ee  = ", e + "");
                    }


                    Check_Time();

                    // Volley delivers the reply on the main thread after this handler returns, so
                    // key is already "oneway" when Check_Time's listener passes it to INTENT.
                    key = "oneway";
                }
            }
            if (view == fromlocation) {
                try {

                    // The intent is built by ClassPlaces; its place comes back under
                    // PLACE_AUTOCOMPLETE_REQUEST_CODE and starts the route fetch.
                    Intent intent_fetch = ClassPlaces.fetchCityData(getContext());
                    startActivityForResult(intent_fetch, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(view == pickup_Location){
                try {
                    // The chosen address comes back under PLACE_AUTOCOMPLETE_REQUEST_CODE2 and
                    // sets the pickup coordinates.
                    Intent intent_fetch = ClassPlaces.fetchAddressData(getContext());
                    startActivityForResult(intent_fetch,PLACE_AUTOCOMPLETE_REQUEST_CODE2);
                }catch (Exception e){
                    Log.e("Error",""+e.getMessage());
                }



            }

    }

    /**
     * Shows a non-cancellable spinner, sends a GET to the geocoding web service with "lat,long"
     * and the key from resources, and dismisses the spinner on reply or error. Only status "OK"
     * writes the first result's formatted_address into et and stores Lat and Long as the pickup
     * coordinates, whichever TextView was passed.
     */
    private void GetAddress_From_Googoel(String Lat, String Long,TextView et) {
        KProgressHUD hud;
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + Lat + "," + Long + "&key=" + getResources().getString(R.string.google_maps_key),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        hud.dismiss();

                        try {
                            JSONObject jobj_main = new JSONObject(response);
                            String Status = jobj_main.getString("status");

                            if (Status.equals("OK")) {
                                JSONArray result_array = jobj_main.getJSONArray("results");
                                JSONObject firstResult = result_array.getJSONObject(0);
                                String formatedaddress = firstResult.getString("formatted_address");
                                et.setText(formatedaddress);
                                PickUp_location_F_Lat = Double.valueOf(Lat);
                                PickUp_location_F_Long = Double.valueOf(Long);
                            }


                        } catch (Exception e) {
                            Log.e("Excc google address ", e + "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                hud.dismiss();
            }
        });

        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


    /**
     * Writes key to the "key" preferences for the next screen, starts c and finishes the host
     * activity, so Back does not return to this form.
     */
    private void INTENT(Class c, String key) {
        SharedPreferences pref = getActivity().getSharedPreferences("key", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("key", key);
        editor.commit();

        startActivity(new Intent(getActivity(), c));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs without a result code check; a null intent or a missing extra throws inside the try
        // and is swallowed, skipping the slot rebuild.
        if (requestCode == 101) {


            try {

                String finalDate = data.getStringExtra("fromdate");

                date.setText(finalDate);
                 // The first space-separated token of the "dd MMM, yyyy" text is the day of month,
                 // e.g. "07" from "07 ...".
                 i_selected_date = Integer.parseInt(finalDate.split(" ")[0]);
                selected_date = finalDate;
                // Rebuilds the slots now that selected_date holds the new date, choosing between
                // the whole-day and today paths.
                getTimeSlot();
            } catch (Exception e) {

            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address3 = place.getAddress();
                fromlocation.setText(place.getAddress());
                LatLng latLng = place.getLatLng();
                FromLocation_F_Lat = latLng.latitude;
                FromLocation_F_Long = latLng.longitude;



                // A new task is created each time because an AsyncTask instance can be executed
                // once.
                GetRouts getRouts = new GetRouts();
                getRouts.execute();

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {

            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                address = place.getAddress();
                pickup_Location.setText(place.getAddress());
                LatLng latLng = place.getLatLng();
                PickUp_location_F_Lat = latLng.latitude;
                PickUp_location_F_Long = latLng.longitude;

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {

            }
        }
    }

    /**
     * Binds the view fields, gives the pickup-time and route spinners their adapters, and reads
     * the advance interval from the "TimeTravel" preferences.
     */
    private void findview(View view) {

            cartype = (Spinner) view.findViewById(R.id.cartype);
            nofpess = (Spinner) view.findViewById(R.id.nofpess);
            packages = (Spinner) view.findViewById(R.id.packageid);
            route = (Spinner) view.findViewById(R.id.route);
            date = (EditText) view.findViewById(R.id.date);
            fromlocation = (EditText) view.findViewById(R.id.pickuploc);
            pickup_Location = (EditText) view.findViewById(R.id.pickup_Location);
            pickuptime = (Spinner) view.findViewById(R.id.pickuptime);
            search = (Button) view.findViewById(R.id.search);
            root = view.findViewById(R.id.oneway);
            rv = (RecyclerView) view.findViewById(R.id.recycle);
            get_location = view.findViewById(R.id.get_location);
            coder = new Geocoder(getActivity());
            // Must run before getTimeSlot, which calls notifyDataSetChanged on the adapter created
            // here.
            pickUpTimeSelection();
            getRoutes();

        SharedPreferences pref = getActivity().getSharedPreferences("TimeTravel", MODE_PRIVATE);
        String date = pref.getString("date", "");
        MinimumAdvanceBookingInterval = pref.getString("MinimumAdvanceBookingInterval", "5");
        }


    /**
     * Registers this fragment as click handler for the date, search, city, address and
     * current-location views.
     */
    private void listioners() {
            date.setOnClickListener(this);
            search.setOnClickListener(this);
            fromlocation.setOnClickListener(this);
            pickup_Location.setOnClickListener(this);
            get_location.setOnClickListener(this);
        }


        /**
         * The spinner shows each Make_POZO through its toString; the listener stores the item's id
         * and its index as text, both saved with the form on Search.
         */
        private void CarType() {
            adpCarType = new ArrayAdapter<Make_POZO>(getActivity(), R.layout.spinner2, R.id.text, alistCarType_Oneway);
            cartype.setAdapter(adpCarType);
            cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    Make_POZO make_pozo = alistCarType_Oneway.get(i);
                    S_cartype = make_pozo.getId();
                    S_cartype_position = String.valueOf(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        /**
         * Copies the current timeslot entries into alisttimeslot and binds the spinner to that
         * copy, so later changes to timeslot do not reach this adapter.
         */
        private void timeslotss() {

            for (String s : timeslot) {
                alisttimeslot.add(s);
            }
            adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, alisttimeslot);
            pickuptime.setAdapter(adpstimeslot);

            pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    picktime = alisttimeslot.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        /**
         * Reads "fromdate", "todate" and "fromdate1" extras from the host activity's intent;
         * strDate comes from "fromdate1" plus picktime and strDate2 from "todate", both in
         * seconds. Any missing or unparsable value ends in the empty catch, leaving both unchanged
         * from that point.
         */
        private void getDate() {

            try {
                Intent intent = getActivity().getIntent();
                String date1 = intent.getStringExtra("fromdate");
                String date2 = intent.getStringExtra("todate");
                String date_From_calendar = intent.getStringExtra("fromdate1");
                date.setText(date1);
                final String final_date = date_From_calendar + " " + picktime;

                Log.e("finaldate  = ", final_date + "");
                long date_from_calendar = new SimpleDateFormat("dd MMM, yyyy hh:mm a").parse(final_date).getTime();

                long date_to_calendar = new SimpleDateFormat("dd MMM, yyyy").parse(date2).getTime();


                //converting milliseconds to seconds
                strDate = date_from_calendar / 1000;
                strDate2 = date_to_calendar / 1000;
            } catch (Exception e) {

            }
        }

        /**
         * Saves the search for the next screen in the "Search" preferences; null numbers become
         * the text "null", "date" is strDate in seconds, "address6" is the route's destination and
         * "address3" the start city.
         */
        private void SharedPre(Double sLat, Double sLong, String time, String ar, String pess, String pkgs, String rid, String currLat, String currlong) {
            SharedPreferences preferences = getActivity().getSharedPreferences("Search", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("fromsLat", sLat + "");
            editor.putString("fromLong", sLong + "");
            editor.putString("pickuptime", time);
            editor.putString("date", "" + strDate);
            editor.putString("dateshow", date.getText().toString());
            editor.putString("artypeid", ar);
            editor.putString("pkgs", pkgs);
            editor.putString("noofpessangers", pess);
            editor.putString("routeid", rid);
            editor.putString("address", address + "");
            editor.putString("currentLat", currLat + "");
            editor.putString("currentLong", currlong + "");
            editor.putString("address6", Routename + "");
            editor.putString("address3", address3 + "");
            editor.commit();

        }

        /**
         * Builds a form-encoded body from the object's keys, joining pairs with "&" and encoding
         * both sides as UTF-8; for example city_name "A B" becomes "city_name=A+B".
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
         * Stores display values in the "SearchData" preferences with an empty "to" and strDate2 as
         * "dateto".
         */
        private void SearchData() {
            SharedPreferences preferences = getActivity().getSharedPreferences("SearchData", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("froms", address);
            editor.putString("to", "");
            editor.putString("pickuptime", String.valueOf(picktime));
            editor.putString("date", date.getText().toString());
            editor.putString("dateto", "" + strDate2);
            editor.putString("dateshow", date.getText().toString());
            editor.putString("pkgs", pkgs);
            editor.putString("noofpessangers", noofpessangers);
            editor.commit();
        }

        /**
         * Posts the start coordinates and city name to the route service on a background thread
         * and parses the reply on the main thread into rvlist.
         */
        private class GetRouts extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... strings) {
                // Reset because routeresult is a shared field that the read loop appends to; a
                // non-200 reply leaves it empty, and an exception leaves whatever had been read,
                // which then fails to parse.
                routeresult = "";
                try {
                    URL url1 = new URL("https://www.rentalhost.example/get_all_routes_by_city_ws");
                    Log.e("URL = ", url1 + "");

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("lat", FromLocation_F_Lat);
                    postDataParams.put("longi", FromLocation_F_Long);
                    postDataParams.put("city_name", address3);
                    Log.e("params", postDataParams.toString());

                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();

                    // Both waits time out after 15 seconds.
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

                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()));
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            // Lines are joined without separators, which is enough for a JSON
                            // reply.
                            routeresult += inputLine;
                        }
                        in.close();
                        conn.disconnect();
                    } else {
                        routeresult = "";
                    }
                } catch (Exception e) {
                }

                return routeresult;

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // This reads the shared routeresult field rather than s, and both route tasks
                // write that field. Status "1" means routes were found. Any other outcome leaves
                // the list cleared and no route chosen.
                Log.e("Routs = ", routeresult);
                rvlist.clear();
                Route_id = "no";
                try {
                    JSONObject jo = new JSONObject(routeresult);
                    String sstaus = jo.getString("status");
                    String msg = jo.getString("message");
                    if (sstaus.equals("1")) {
                        JSONArray route_list = jo.getJSONArray("route_list");
                        for (int l = 0; l < route_list.length(); l++) {
                            JSONObject job3 = route_list.getJSONObject(l);

                            RecyclePozo recyclePozo = new RecyclePozo();

                            String route_id = job3.getString("route_id");
                            String formatted_address_from = job3.getString("formatted_address_from");
                            String formatted_address_to = job3.getString("formatted_address_to");
                            String max_km = job3.getString("max_km");
                            String total_time = job3.getString("total_time");

                            recyclePozo.setRoute_id(route_id);
                            recyclePozo.setCity_from(formatted_address_from);
                            recyclePozo.setCity_to(formatted_address_to);
                            recyclePozo.setMax_km(max_km);
                            recyclePozo.setTotal_time(total_time);
                            rvlist.add(recyclePozo);
                            // Notifying per item keeps the spinner in step with rvlist while the
                            // loop runs.
                            adaprouts.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    Log.e("Error oneeway ", "" + e);
                }
                // Setting the adapter again selects the new city's first route, or none.
                route.setAdapter(adaprouts);

            }
        }

        /**
         * Sends the same request as GetRouts but, for restoring a saved form, keeps the restored
         * Route_id and reselects the saved Route_Position instead of resetting the adapter.
         */
        private class GetRouts_session_data extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... strings) {
                routeresult = "";
                try {
                    URL url1 = new URL("https://www.rentalhost.example/get_all_routes_by_city_ws");
                    Log.e("URL = ", url1 + "");

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("lat", FromLocation_F_Lat);
                    postDataParams.put("longi", FromLocation_F_Long);
                    postDataParams.put("city_name", address3);
                    Log.e("params", postDataParams.toString());

                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();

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

                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()));
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            routeresult += inputLine;
                        }
                        in.close();
                        conn.disconnect();
                    } else {
                        routeresult = "";
                    }
                } catch (Exception e) {
                }

                return routeresult;

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("Routs = ", routeresult);
                // Route_id is not reset here, so the value restored by SearchGet stays until the
                // selection below fires the route listener.
                rvlist.clear();
                try {
                    JSONObject jo = new JSONObject(routeresult);
                    String sstaus = jo.getString("status");
                    String msg = jo.getString("message");
                    if (sstaus.equals("1")) {
                        JSONArray route_list = jo.getJSONArray("route_list");
                        for (int l = 0; l < route_list.length(); l++) {
                            JSONObject job3 = route_list.getJSONObject(l);

                            RecyclePozo recyclePozo = new RecyclePozo();

                            String route_id = job3.getString("route_id");
                            String formatted_address_from = job3.getString("formatted_address_from");
                            String formatted_address_to = job3.getString("formatted_address_to");
                            String max_km = job3.getString("max_km");
                            String total_time = job3.getString("total_time");

                            recyclePozo.setRoute_id(route_id);
                            recyclePozo.setCity_from(formatted_address_from);
                            recyclePozo.setCity_to(formatted_address_to);
                            recyclePozo.setMax_km(max_km);
                            recyclePozo.setTotal_time(total_time);
                            rvlist.add(recyclePozo);
                            adaprouts.notifyDataSetChanged();
                        }
                        // Selecting the saved index makes the route listener copy that entry's id
                        // and name, replacing the restored values.
                        route.setSelection(Route_Position);

                    }
                } catch (Exception e) {
                    Log.e("Error oneeway ", "" + e);
                }

            }
        }


        /**
         * Binds the pickup-time spinner directly to timeslot; picktime, checked by Search, and
         * time3, saved to preferences, both receive the selected slot text.
         */
        private void pickUpTimeSelection() {
            adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
            pickuptime.setAdapter(adpstimeslot);
            pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    picktime = timeslot.get(i);
                    time3 = pickuptime.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        /**
         * Binds the route spinner to rvlist; each RecyclePozo is shown through its toString.
         */
        private void getRoutes() {
            adaprouts = new ArrayAdapter<RecyclePozo>(getActivity(),R.layout.spinner2,R.id.text,rvlist);
            route.setAdapter(adaprouts);
        }

        /**
         * Posts strDate as the "timestamp" form field; status "1" saves the search and opens the
         * list screen, another status shows the server's message, and network or parse errors are
         * dropped silently.
         */
        private void Check_Time(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalhost.example/check_datetime_for_booking", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jo = new JSONObject(response);
                    String sstaus = jo.getString("status");
                    String msg = jo.getString("message");
                    if (sstaus.equals("1")) {

                        // The pickup coordinates are passed twice, as the start position and again
                        // as text for the current position keys.
                        SharedPre(PickUp_location_F_Lat, PickUp_location_F_Long, picktime,S_cartype ,noofpessangers, pkgs, Route_id,PickUp_location_F_Lat+"" ,PickUp_location_F_Long+"");

                        INTENT(SearchList_sqlLite_DB.class, key);
                    }else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("timestamp", ""+strDate);
                return params;
            }
        };

        // 60 seconds timeout with 1 retry; Volley grows the timeout by timeout times the
        // multiplier, so the retry waits 120 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

        /**
         * Refills the form from the "oneway" preferences; fields, dates, coordinates and routes
         * are restored only when a start city was saved.
         */
        public void SearchGet() {

        SharedPreferences pref = getActivity().getSharedPreferences("oneway", MODE_PRIVATE);
        String pickuploc = pref.getString("pickuploc", "");
        String date1 = pref.getString("date", "");
        String pickuploc1 = pref.getString("pickup_Location", "");
        String F_Lat1 = pref.getString("F_Lat", "");
        String F_Long1 = pref.getString("F_Long", "");

        String F_Lat2 = pref.getString("F_Lat2", "");
        String F_Long2 = pref.getString("F_Long2", "");
        String Route_id1 = pref.getString("Route_id", "");
        String Routename1 = pref.getString("Routename", "");



        String Cartypeid = pref.getString("S_cartype", "All");
        String Cartypeid_position = pref.getString("S_cartype_position", "0");

            adpCarType.notifyDataSetChanged();

            // The index was saved as text; "0" is used when nothing was stored.
            Route_Position = Integer.parseInt(pref.getString("RoutePosition", "0"));

            time3 = pref.getString("pickuptime", "");

            String selectedDate = pref.getString("selectDate","");
            String ToDate = pref.getString("toDate","");

            // Set before getTimeSlot runs below so it can compare the saved date with today.
            selected_date = selectedDate;
            today_date = ToDate;



        if (!pickuploc.equals("")) {

                fromlocation.setText(pickuploc);
                address3=pickuploc;
                routes=Routename1;

                Route_id = Route_id1;
                Routename = Routename1;
                pickup_Location.setText(pickuploc1);
                date.setText(date1);
              int p =  adpstimeslot.getPosition(time3);
               pickuptime.setSelection(p);

               // An empty saved date skips the slot rebuild, leaving the slots from onCreateView's
               // call.
               if(!date1.equals("")) {

                    i_selected_date = Integer.parseInt(date1.split(" ")[0]);

                    getTimeSlot();
                }

            // Skips values saved from null coordinates, which were written as "null", and empty
            // values from a first visit.
            if (!pref.getString("F_Lat", "").equals("") && !pref.getString("F_Lat", "").equals("null") && pref.getString("F_Lat", "") != null) {
                PickUp_location_F_Lat = Double.parseDouble(pref.getString("F_Lat", ""));
            }
            if (!pref.getString("F_Long", "").equals("") && !pref.getString("F_Long", "").equals("null") && pref.getString("F_Long", "") != null) {
                PickUp_location_F_Long = Double.parseDouble(pref.getString("F_Long", ""));
            }
            if (!pref.getString("F_Lat2", "").equals("") && !pref.getString("F_Lat2", "").equals("null") && pref.getString("F_Lat2", "") != null) {
                FromLocation_F_Lat = Double.parseDouble(pref.getString("F_Lat2", ""));
            }
            if (!pref.getString("F_Long2", "").equals("") && !pref.getString("F_Long2", "").equals("null") && pref.getString("F_Long2", "") != null) {
                FromLocation_F_Long = Double.parseDouble(pref.getString("F_Long2", ""));
            }




            // Refetches routes for the restored city so the saved route index can be selected once
            // they arrive.
            GetRouts_session_data getRouts = new GetRouts_session_data();
            getRouts.execute();

            }
        }

        /**
         * Sends a screen view tagged "P2P_Oneway_Search" with a name made of vendor id, vendor
         * name and firm name joined by underscores; with nothing stored the name is "__".
         */
        private void googleTracking(){
            String tag = "P2P_Oneway_Search";
            SharedPreferences preferences_Name_ID = getActivity().getSharedPreferences("VenderID",MODE_PRIVATE);
            String id = preferences_Name_ID.getString("vid","");

            SharedPreferences profilepreferences = getActivity().getSharedPreferences("GetProfile",MODE_PRIVATE);
            String vendor_name = profilepreferences.getString("vendor_name","");
            String firm_name = profilepreferences.getString("firm_name","");
            String screenName =  id+"_"+vendor_name+"_"+firm_name;
            GoogleTracking.tracking(getContext(),tag,screenName);
        }


}
