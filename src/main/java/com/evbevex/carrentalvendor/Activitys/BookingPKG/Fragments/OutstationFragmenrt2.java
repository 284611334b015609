/*
 * Collects an outstation trip search (source and destination city, pickup address, start and end
 * date, pickup time and passenger count), saves it to shared preferences and opens SearchList2.
 * onCreateView binds the views, restores the last form from the "outstation" preferences, wires
 * the clicks, fills the passenger and time-slot spinners and sends a tracking event. Dates come
 * from DateSelection_CalenderSingle and places from Places autocomplete. Both return through
 * onActivityResult, which updates the text, the coordinate fields, selected_date and
 * number_of_days, and rebuilds the time slots. On Next, the form is saved to "outstation" and
 * checked, then converted to epoch seconds. SharedPre writes it to the "Search" preferences, and
 * INTENT starts the result list and finishes the host activity.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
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

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

/**
 * Implements View.OnClickListener itself, so one onClick serves every registered view by comparing
 * v against each field.
 */
public class OutstationFragmenrt2 extends Fragment implements MASTERURL, View.OnClickListener {

    TextView cartype;
    EditText from2;
    EditText to2;
    EditText date;
    EditText dateto;
    EditText pickup_Location;

    Spinner nofpess;
    Spinner packages;
    Spinner pickuptime;

    Button search;
    ArrayAdapter<String> adpnofpess2;

    ArrayAdapter<String> adpstimeslot;
    /**
     * Passenger count as text. It is set by the spinner listener or restored from preferences, and
     * passed to SharedPre.
     */
    String noofpessangers;
    ArrayAdapter<Make_POZO> adpCarType;
    ArrayList<String> alisttimeslot = new ArrayList<>();
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    ArrayList<String> alistnofpess = new ArrayList<>();
    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    /**
     * picktime is the text of the current spinner slot, such as "07:00 AM", and is joined to the
     * start date on search. S_cartype is read once from the car type label in findview.
     */
    String picktime, S_cartype, S_fromCity;
    ArrayAdapter<String> adpFromCity;

    /**
     * Pickup coordinates, filled by the pickup autocomplete, the current-location geocode or
     * restored preferences. They are null until one of those runs, and a null is saved as the text
     * "null".
     */
    Double PickuLocation_F_Lat, PickuLocation_F_Long;
    /**
     * Destination coordinates, filled only by the destination autocomplete result or by restored
     * preferences.
     */
    Double To_City_F_Lat, To_City_F_Long;
    /**
     * Pickup time restored from the "picktime" preference. It is written back under "pickuptime"
     * on search.
     */
    String time2;


    /**
     * Request codes: 1 is the source city, 2 the destination city and 12 the pickup address. The
     * date pickers use the literals 101 and 102.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * address is the pickup text, address2 the destination city and address3 the source city. All
     * three are refreshed from the EditTexts on search and copied into the "Search" preferences.
     */
    String address;
    String address2;
    String address3;
    String key;
    View root;
    /**
     * Epoch seconds. strDate is the start date plus the pickup time, and strDate2 is the end date
     * at local midnight.
     */
    Long strDate, strDate2;
    /**
     * Choices for the passenger spinner.
     */
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    ImageView get_location;
    /**
     * Backing list of adpstimeslot. getTimeSlot clears and refills this same instance, so
     * reassigning it would leave the spinner showing the old list.
     */
    ArrayList<String> timeslot = new ArrayList<>();

    int PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 2;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE12 = 12;
    Long strFromDate;
    Long strToDate;
    String pickuplocS;
    String  currDate;
    /**
     * Whole days between start and end, as text. SharedPre parses it and adds one, so it must hold
     * an integer by the time search runs.
     */
    String number_of_days;
    int i_selected_date = 0, i_today_date = 0;
    /**
     * Both use the "dd MMM, yyyy" form. selected_date is the chosen start date and decides which
     * slot list getTimeSlot builds.
     */
    String selected_date = "", today_date = "";
    Date Current_Date =new Date();

    public OutstationFragmenrt2() {

    }

    /**
     * Keeps a reference to the caller's list, so the "All" entry added in onCreate also lands in
     * that list.
     */
    public OutstationFragmenrt2(ArrayList<Make_POZO> carTypePOZOList) {
        this.alistCarType = carTypePOZOList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends an "All" car type entry on each onCreate call.
        alistCarType.add(new Make_POZO("All", "All"));
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.outstationfragment_2, null);
        ClassPlaces.initialisePlaces(getContext());
        // Order matters here. findview creates adpstimeslot, which Searchget uses to reselect the
        // time. Searchget also restores selected_date before getTimeSlot reads it.
        findview(view);
        Searchget();
        listioners();
        seatsno();
        getTimeSlot();
        googleTracking();


        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops location updates so that an update arriving after the views are gone does not
        // start a geocode that writes into them.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds timeslot for selected_date. For a later day the list is "12:01 AM" followed by
     * every half hour from 12:30 AM to 11:30 PM, 48 entries in all, and the selection moves to
     * index 14 (07:00 AM). For today the list starts at the current hour and keeps only half-hour
     * marks not earlier than now; at 14:40 it gives 03:00 PM through 11:30 PM. If selected_date
     * does not parse, strDate stays null and the outer catch leaves the list as it was.
     */
    private void getTimeSlot() {

        // HH gives the starting hour and HH:mm the comparison key. Both use the device time zone.
        DateFormat df = new SimpleDateFormat("HH");
        DateFormat df2 = new SimpleDateFormat("HH:mm");
        DateFormat df3 = new SimpleDateFormat("dd");
        Date date = new Date();
        String currentTime = df.format(date);
        String currenttime2 = df2.format(date);
        String currentdate = df3.format(date);

        SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM, yyyy");

        today_date = sdfDate.format(date); // Find todays date
        Date strDate = null;
        Date strDate2 = null;
        try {
            strDate = sdfDate.parse(selected_date);
            strDate2 = sdfDate.parse(today_date);

        } catch (Exception ignored) {
            Log.e("Error", ignored.getMessage());
        }
        try {

            int start = 0;
            // Compares calendar days only, because both values were parsed from a day-level
            // format. Today itself takes the else branch.
            if (strDate.after(strDate2)) {
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                // A first slot at one minute past midnight, because the loop below starts at 00:30
                // and drops 00:00.
                timeslot.add("12:01 AM");

            } else {

                // Starts at the top of the current hour. The first slot produced is half past that
                // hour, so at 14:10 the list begins at 02:30 PM.
                start = Integer.parseInt(currentTime);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }


            // Used only in the log line inside the loop.
            i_today_date = Integer.parseInt(currentdate);


            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
            java.util.Calendar cal = java.util.Calendar.getInstance();
            // clear() resets the calendar to the epoch day, so only the time of day matters. The
            // loop ends once adding 30 minutes rolls into the next day.
            cal.clear();
            cal.set(java.util.Calendar.HOUR_OF_DAY, start);
            cal.set(java.util.Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Log.e("cal", "" + cal);

            int strday = cal.get(Calendar.DAY_OF_MONTH);

            // Half-hour slots until the end of the day
            while (cal.get(Calendar.DAY_OF_MONTH) == strday) {
                cal.add(java.util.Calendar.MINUTE, 30);

                String d = sdfTime.format(cal.getTime());

                Log.e("select = ", i_selected_date + "  --  " + i_today_date);

                if (strDate.after(strDate2)) {
                    // The last step lands on 00:00 of the next day; skipping it keeps midnight out
                    // of the later-day list.
                    if (!sdfTime.format(cal.getTime()).equals("00:00")) {
                        try {
                            Date formatdate = cal.getTime();
                            // Gives 12-hour text such as "07:00 AM". Dots are stripped and the
                            // text is upper-cased, so a locale that prints "a.m." still yields the
                            // "AM" form that the search parses with Locale.ENGLISH.
                            String timeAMPM = String.valueOf(new SimpleDateFormat("hh:mm a").format(formatdate).replace(".", "").toUpperCase());
                            timeslot.add(timeAMPM);
                            adpstimeslot.notifyDataSetChanged();

                        } catch (Exception e) {
                            Log.e("Error date ", "" + e);
                        }
                        try {
                            // Index 14 is 07:00 AM in the 48-entry list. It is set on every pass
                            // and takes effect once the list is that long.
                            pickuptime.setSelection(14);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // String comparison works because HH:mm is zero-padded. Slots before the
                    // current minute are skipped, and the closing 00:00 is skipped the same way.
                    if (currenttime2.compareTo(d) > 0) {
                    } else {
                        Date formatdate = cal.getTime();
                        String timeAMPM = String.valueOf(new SimpleDateFormat("hh:mm a").format(formatdate).replace(".", "").toUpperCase());
                        timeslot.add(timeAMPM);
                        try {
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

    }

    /**
     * Reverse-geocodes with the platform Geocoder and joins the feature name, locality, admin area
     * and country of the first match with commas. Any missing part appears as "null". Returns an
     * empty string when there is no match or the lookup throws IOException.
     */
    private String getAddress(double lat, double lng) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder(addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
                result.append(strReturnedAddress.toString());
            }
        } catch (IOException e) {
        }
        return result.toString();
    }

    @Override
    public void onClick(View v) {

        // Compares view identity. Both date fields open the same single-date picker and are told
        // apart only by request code 101 or 102.
        if (v == this.date) {

            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "self");
            startActivityForResult(intent, 101);
        }
        if (v == dateto) {
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "self");
            startActivityForResult(intent, 102);
        }

        if (v == get_location) {

            LocationManager location_manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Returns silently when neither location permission is granted; no permission request
            // is made here.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The listener removes itself on the first network fix, which sends one geocode
            // request. It overwrites the pickup text and PickuLocation_F_Lat/Long.
            if (mLocationListener != null) location_manager.removeUpdates(mLocationListener);
            mLocationManager = location_manager;
            // Minimum time and distance of 0 accept the first network location update at once, and
            // the listener unregisters after that one.
            location_manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    location_manager.removeUpdates(this);
                    GetAddress_From_Googoel(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), pickup_Location);
                }
            });
        }

        if (v == search) {

            String gettodate = dateto.getText().toString();

            String strdate = date.getText().toString();
            address2 = to2.getText().toString();
            address3 = from2.getText().toString();
            address = pickup_Location.getText().toString();

            // The raw form is saved to "outstation" before validation, so Searchget restores even
            // an incomplete form next time. Unset coordinates and counts are written as the text
            // "null", which Searchget filters out.
            SharedPreferences sp = getActivity().getSharedPreferences("outstation", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString("from2", from2.getText().toString());
            editor.putString("to2", to2.getText().toString());
            editor.putString("date", date.getText().toString());
            editor.putString("dateto", dateto.getText().toString());
            editor.putString("pickup_Location", pickup_Location.getText().toString());
            // Searchget reads the time back from "picktime". This "pickuptime" entry holds the
            // time2 restored earlier.
            editor.putString("pickuptime", time2);
            editor.putString("F_Lat", "" + PickuLocation_F_Lat);
            editor.putString("F_Long", "" + PickuLocation_F_Long);
            editor.putString("F_Lat2", "" + To_City_F_Lat);
            editor.putString("F_Long2", "" + To_City_F_Long);
            editor.putString("picktime", "" + picktime);
            editor.putString("S_cartype", "" + S_cartype);
            editor.putString("noofpessangers", "" + noofpessangers);
            editor.putString("number_of_days", "" + number_of_days);
            // Lets Searchget restore selected_date, so that getTimeSlot rebuilds the right list
            // when the view is created again.
            editor.putString("selectDate", "" + selected_date);
            editor.putString("toDate", "" + today_date);


            editor.commit();

            // Required fields are the start date, a chosen time other than the placeholder, the
            // end date, the destination and the pickup address. The source city is not checked.
            if (!strdate.equals("") && picktime != null && !picktime.equals("Select Next Date") && !picktime.equals("") && !gettodate.equals("") && !address2.equals("") && !address.equals("")) {
                // Start date text, a space, then the slot text, which matches the pattern parsed
                // next.
                final String FinalDate = strdate + " " + picktime;

                try {
                    // Locale.ENGLISH makes month abbreviations and AM/PM parse the same whatever
                    // the device language.
                    SimpleDateFormat sdfDate2 = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date strDate = sdfDate2.parse(FinalDate);
                    long startMilis = strDate.getTime();

                    sdfDate2 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                    Date strDate2 = sdfDate2.parse(gettodate);
                    long startMilis2 = strDate2.getTime();

                    // Converts milliseconds to seconds. SharedPre stores these two values as
                    // "date" and "date2".
                    this.strDate = startMilis / 1000;
                    Log.e("strDate  = ", this.strDate + " " + FinalDate);
                    this.strDate2 = startMilis2 / 1000;

                    Log.e("strDate2  = ", "" + this.strDate2);
                    // Reject a ride date earlier than today
                    try {

                        @SuppressLint("SimpleDateFormat")
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        //Current Date
                        Calendar calendar = Calendar.getInstance();
                        currDate = dateFormat.format(calendar.getTime());
                        Log.d("CurrDate", currDate);

                        // Both sides are reduced to yyyy-MM-dd, so only the calendar day is
                        // compared and a ride earlier today still passes.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        Current_Date =fmt.parse(currDate);
                        Date Ride_Date =fmt.parse(new SimpleDateFormat("yyyy-MM-dd").format(startMilis));

                        // Returns before SharedPre and INTENT, so nothing is written to "Search"
                        // and the form stays open with both dates cleared.
                        if (Current_Date.after(Ride_Date)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");
                            dateto.setText("");
                            return;
                        }
                        Log.d("Current_Date", Current_Date.toString());
                        Log.d("Ride_Date", Ride_Date.toString());
                    } catch (Exception e) {

                        Log.e("Error", e.getMessage());
                    }


                } catch (Exception e) {

                    // A parse failure is only logged. The flow still goes on to SharedPre with
                    // whatever strDate and strDate2 held before.
                    Log.e("time error =", "" + e);
                }

                key = "outstation";

                // Passes empty package and route ids, the pickup coordinates again as the current
                // location, and "aaa" for both states.
                SharedPre(PickuLocation_F_Lat, PickuLocation_F_Long, To_City_F_Lat, To_City_F_Long, picktime, S_cartype, noofpessangers, "", "", "" + PickuLocation_F_Lat, "" + PickuLocation_F_Long, "aaa", "aaa");

                // Stores "outstation" under "key" and then opens SearchList2.
                INTENT(SearchList2.class, key);
            } else {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            }
        }

        if (v == from2) {
            try {
                // The picker intent comes from ClassPlaces, and its result returns to
                // onActivityResult under code 1.
                Intent intent = ClassPlaces.fetchCityData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (v == to2) {

            try {
                Intent intent = ClassPlaces.fetchCityData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (v == pickup_Location) {
            try {
                Intent intent = ClassPlaces.fetchAddressData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE12);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Writes the validated search to the "Search" preferences. Coordinates go in as text, or
     * "null" when unset. date and date2 are the epoch seconds set in onClick, and dateshow and
     * dateshow2 are the visible date text. number_of_days is stored plus one, so a start and end
     * on the same day count 0 and store 1. A null or non-numeric count throws
     * NumberFormatException.
     */
    private void SharedPre(Double gepickLat, Double PickLong, Double PickLat2, Double gepickLong2, String gettime, String artypeid, String noofpessanger, String pkgid, String routeid, String currentlat, String currentlong, String fromState, String toState) {

        SharedPreferences sp = getActivity().getSharedPreferences("Search", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("fromsLat", "" + gepickLat);
        editor.putString("fromLong", "" + PickLong);
        // In onClick's call, the third and fourth coordinates are the destination's.
        editor.putString("fromsLat2", "" + PickLat2);
        editor.putString("fromLong2", "" + gepickLong2);
        editor.putString("pickuptime", gettime);
        editor.putString("date", "" + strDate);
        editor.putString("date2", "" + strDate2);
        editor.putString("dateshow", date.getText().toString());
        editor.putString("dateshow2", dateto.getText().toString());
        editor.putString("artypeid", artypeid);
        editor.putString("pkgs", pkgid);
        editor.putString("noofpessangers", noofpessanger);
        editor.putString("routeid", routeid);
        editor.putString("address", "" + address);
        editor.putString("address2", "" + address2);
        editor.putString("currentLat", "" + currentlat);
        editor.putString("currentLong", "" + currentlong);
        editor.putString("address3", "" + address3);
        editor.putString("fromState", "" + fromState);
        editor.putString("toState", "" + toState);
        editor.putString("number_of_days", "" + (Integer.parseInt(number_of_days) + 1));
        editor.commit();

    }

    /**
     * Posts strDate, in epoch seconds, as "timestamp" to the booking-time check endpoint. The
     * server's message is shown whenever status is anything but "1". Parse errors and network
     * failures are ignored.
     */
    private void Check_Time() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.vendor-backend.example/check_datetime_for_booking", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");

                    if (!status.equals("1")) {

                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("timestamp", strDate + "");
                return param;
            }
        };


        // A 60-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.requestQueue(getActivity()).add(stringRequest);
    }

    /**
     * Shows a blocking progress spinner and reverse-geocodes the coordinates through the Google
     * Geocoding web service. On status "OK" it writes the first result's formatted_address into
     * ref and records the coordinates as the pickup location. Any other status, an empty results
     * array or a parse error leaves ref and the coordinates unchanged.
     */
    private void GetAddress_From_Googoel(String Lat, String Long, TextView ref) {

        KProgressHUD hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        // The API key is read from the string resource and sent as the key query parameter.
        String KEY = getResources().getString(R.string.google_maps_key);
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + Lat + "," + Long + "&key=" + KEY;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed on both success and error, because setCancellable(false) means the
                // user cannot close it.
                hud.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("OK")) {

                        JSONArray results = jsonObject.getJSONArray("results");

                        JSONObject favindex = results.getJSONObject(0);

                        String address = favindex.getString("formatted_address");

                        //For formatted address you can use this
                        ref.setText(address);
                        // Coordinates are parsed back from the strings passed in, so they match
                        // the point that was geocoded.
                        PickuLocation_F_Lat = Double.valueOf(Lat);
                        PickuLocation_F_Long = Double.valueOf(Long);
                    }
                } catch (Exception e) {
                    Log.e("Excc google address ", "" + e);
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
     * Saves the search kind under "key", opens the given screen and finishes the host activity, so
     * going back from the new screen does not return to this form.
     */
    private void INTENT(Class class_name, String key) {

        SharedPreferences sp = getActivity().getSharedPreferences("key", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("key", key);
        editor.commit();
        startActivity(new Intent(getActivity(), class_name));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
        super.onActivityResult(requestCode1, resultCode, data);

        if (requestCode1 == 101) {
            try {

                String sDate = data.getStringExtra("fromdate");


                date.setText(sDate);
                selected_date = sDate;
                // The picker returns "dd MMM, yyyy", so the first token is the day of month.
                String[] date_arr = sDate.split(" ");
                i_selected_date = Integer.parseInt(date_arr[0]);


                Date a = null;
                Date b = null;
                try {
                    // If this parse throws, the catch below still rebuilds the time slots.
                    a = new Date(sDate);

                    // An empty end date is set to the start date, giving a day count of 0. A set
                    // end date gives the new day count, and one earlier than the new start is
                    // cleared. Every branch rebuilds the time slots, because today and later days
                    // get different lists.
                    if (dateto.getText().toString().equals("")) {
                        dateto.setText(sDate);
                        b = a;
                        getDateCount(date.getText().toString(), dateto.getText().toString());
                    } else {
                        b = new Date(dateto.getText().toString());
                        getDateCount(date.getText().toString(), dateto.getText().toString());
                    }

                    if (a.equals(b)) {
                        getTimeSlot();
                    } else if (b.after(a)) {
                        getTimeSlot();
                    } else {
                        dateto.setText("");
                        getTimeSlot();
                    }

                } catch (Exception e) {
                    getTimeSlot();
                }


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }

        if (requestCode1 == 102) {
            try {

                String sDate = data.getStringExtra("fromdate");


                // a is the new end date and b the current start. An equal or later end is
                // accepted; an earlier one shows a toast and clears the field.
                Date a = new Date(sDate);
                Date b = new Date(date.getText().toString());

                if (a.equals(b)) {

                    dateto.setText(sDate);
                } else if (a.after(b)) {

                    dateto.setText(sDate);
                } else {
                    Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
                    dateto.setText("");
                }
                // Recomputes number_of_days from the start and the picked date.
                getDateCount(date.getText().toString(), sDate);


            } catch (Exception ignored) {

            }
        }

        // Source city: only the text and address3 are set, and no coordinates are kept for it.
        if (requestCode1 == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address3 = place.getAddress();
                from2.setText(place.getAddress());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
        if (requestCode1 == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address2 = place.getAddress();
                to2.setText(place.getAddress());

                // These become the second coordinate pair that onClick passes to SharedPre.
                LatLng latLng = place.getLatLng();
                To_City_F_Lat = latLng.latitude;
                To_City_F_Long = latLng.longitude;

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
        if (requestCode1 == PLACE_AUTOCOMPLETE_REQUEST_CODE12) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Name and address are joined, so the pickup text starts with the place name.
                address = place.getName() + "," + place.getAddress();
                String pickup_Loc = "";
                pickup_Loc = place.getName() + "," + place.getAddress();
                pickup_Location.setText(pickup_Loc);
                try {
                    // Last three comma-separated parts of the address become the source city
                    String[] strings = address.split(",");
                    // "A, B, C, D, E" gives " C, D, E", keeping the spaces. With fewer than three
                    // parts an index exception is raised, and the source city shows the no-data
                    // string instead.
                    address3 = strings[strings.length - 3] + "," + strings[strings.length - 2] + "," + strings[strings.length - 1];
                    from2.setText(address3);
                } catch (Exception e) {
                    from2.setText(getContext().getString(R.string.no_data_found));
                }


                LatLng latLng = place.getLatLng();
                PickuLocation_F_Lat = latLng.latitude;
                PickuLocation_F_Long = latLng.longitude;


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }

    }

    /**
     * Counts whole days between two "dd MMM, yyyy" strings, truncated toward zero; a start two
     * days before the end gives "2", and an end before the start gives a negative count. If either
     * string fails to parse, number_of_days keeps its previous value.
     */
    private void getDateCount(String date, String date2) {


        SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM, yyyy");
        try {
            Date date1 = myFormat.parse(date);
            Date date22 = myFormat.parse(date2);
            long diff = date22.getTime() - date1.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            number_of_days = String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            Log.e("Days Count ", String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Binds the views, creates the time-slot adapter and renames the search button to "Next".
     * S_cartype is taken from the car type label's text once, at this point.
     */
    private void findview(View view) {


        cartype = view.findViewById(R.id.cartype);
        from2 = view.findViewById(R.id.from2);
        to2 = view.findViewById(R.id.to2);
        nofpess = view.findViewById(R.id.nofpess);
        packages = view.findViewById(R.id.packageid);
        pickup_Location = view.findViewById(R.id.pickup_Location);
        date = view.findViewById(R.id.date);
        dateto = view.findViewById(R.id.dateto);
        pickuptime = view.findViewById(R.id.pickuptime);
        search = view.findViewById(R.id.search);
        root = view.findViewById(R.id.outstationfrag);
        get_location = view.findViewById(R.id.get_location);

        String pickup_loc = getActivity().getSharedPreferences("GetProfile", MODE_PRIVATE).getString("registered_address", "");

        // Must run before Searchget and getTimeSlot, which both use adpstimeslot.
        pickUpTimeSelection();
        search.setText("Next");

        S_cartype = cartype.getText().toString();

    }

    /**
     * Makes this fragment the click handler for the two date fields, the search button, the pickup
     * address, the destination field and the current-location icon.
     */
    private void listioners() {

        date.setOnClickListener(this);
        dateto.setOnClickListener(this);
        search.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        to2.setOnClickListener(this);
        get_location.setOnClickListener(this);


    }

    /**
     * Fills the passenger spinner with 1 to 10 and stores the picked value as text in
     * noofpessangers.
     */
    private void seatsno() {


        for (String s : no) {
            alistnofpess.add(s);
        }

        adpnofpess2 = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, alistnofpess);
        nofpess.setAdapter(adpnofpess2);

        nofpess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                noofpessangers = alistnofpess.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Reads "fromdate", "todate" and "fromdate1" from the host activity's intent and fills the
     * date fields. strDate comes from fromdate1 plus picktime and strDate2 from todate, both in
     * epoch seconds. A missing extra or a parse failure is swallowed, and any field not yet
     * reached keeps its old value.
     */
    private void getDate() {
        try {
            Intent i = getActivity().getIntent();
            String str = i.getStringExtra("fromdate");
            String str2 = i.getStringExtra("todate");
            String sDate = i.getStringExtra("fromdate1");

            date.setText(str);
            dateto.setText(str2);

            final String finalDate = sDate + " " + picktime;
            Log.e("finaldate  = ", finalDate);
            SimpleDateFormat sdfDate2 = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
            Date strDate = sdfDate2.parse(finalDate);
            long startMilis = strDate.getTime();

            sdfDate2 = new SimpleDateFormat("dd MMM, yyyy");
            Date strDate2 = sdfDate2.parse(str2);
            long startMilis2 = strDate2.getTime();


            this.strDate = startMilis / 1000;
            Log.e("strDate  = ", this.strDate + " " + finalDate);

            this.strDate2 = startMilis2 / 1000;
            Log.e("strDate2  = ", this.strDate2 + "");

        } catch (Exception ignored) {

        }
    }

    /**
     * Restores the form that onClick saved in the "outstation" preferences. Coordinates, passenger
     * count and day count are taken only when present and not the text "null", because onClick
     * writes unset values that way. The visible fields are filled only when a source city was
     * saved.
     */
    public void Searchget() {

        SharedPreferences sp = getActivity().getSharedPreferences("outstation", MODE_PRIVATE);

        try {
            String ascity = sp.getString("from2", "");
            String tocity = sp.getString("to2", "");
            String fromdate = sp.getString("date", "");
            String todate = sp.getString("dateto", "");
            String pickuplocation = sp.getString("pickup_Location", "");
            selected_date=sp.getString("selectDate","");
            today_date=sp.getString("toDate","");

            Log.d("F_lat", sp.getString("F_Lat", ""));


            if (!sp.getString("F_Lat", "").equals("") && !sp.getString("F_Lat", "").equals("null") && sp.getString("F_Lat", "") != null) {
                PickuLocation_F_Lat = Double.parseDouble(sp.getString("F_Lat", ""));
            }
            if (!sp.getString("F_Long", "").equals("") && !sp.getString("F_Long", "").equals("null") && sp.getString("F_Long", "") != null) {
                PickuLocation_F_Long = Double.parseDouble(sp.getString("F_Long", ""));
            }
            if (!sp.getString("F_Lat2", "").equals("") && !sp.getString("F_Lat2", "").equals("null") && sp.getString("F_Lat2", "") != null) {
                To_City_F_Lat = Double.parseDouble(sp.getString("F_Lat2", ""));
            }
            if (!sp.getString("F_Long2", "").equals("") && !sp.getString("F_Long2", "").equals("null") && sp.getString("F_Long2", "") != null) {
                To_City_F_Long = Double.parseDouble(sp.getString("F_Long2", ""));
            }

            if (!sp.getString("noofpessangers", "").equals("") && !sp.getString("noofpessangers", "").equals("null") && sp.getString("noofpessangers", "") != null) {
                noofpessangers = sp.getString("noofpessangers", "");
            }

            if (!sp.getString("number_of_days", "").equals("") && !sp.getString("number_of_days", "").equals("null") && sp.getString("number_of_days", "") != null) {
                number_of_days = sp.getString("number_of_days", "");
            }

            // Read from "picktime", which onClick wrote from the selected slot text.
            time2 = sp.getString("picktime", "");


            if (!ascity.equals("") && !ascity.equals("null")) {

                from2.setText(ascity);
                to2.setText(tocity);
                date.setText(fromdate);
                dateto.setText(todate);
                pickup_Location.setText(pickuplocation);
                int spinnerPosition = adpstimeslot.getPosition(time2);
                pickuptime.setSelection(spinnerPosition);


            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Binds the time spinner to the shared timeslot list and keeps picktime equal to the text of
     * the selected slot.
     */
    private void pickUpTimeSelection() {

        adpstimeslot = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adpstimeslot);

        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                picktime = timeslot.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Sends a "Self_Outstation_Search" event labelled with the vendor id, vendor name and firm
     * name joined by underscores, read from the "VenderID" and "GetProfile" preferences. Missing
     * values leave empty segments, so all three missing gives "__".
     */
    private void googleTracking() {
        SharedPreferences preferences = getActivity().getSharedPreferences("VenderID", MODE_PRIVATE);
        String sl_vid = preferences.getString("vid", "");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GetProfile", MODE_PRIVATE);
        String vendor_name = sharedPreferences.getString("vendor_name", "");
        String firm_name = sharedPreferences.getString("firm_name", "");

        GoogleTracking.tracking(getContext(), "Self_Outstation_Search", sl_vid + "_" + vendor_name + "_" + firm_name);
    }
}
