/*
 * Collects a one-way ride search from the vendor: a pickup city and address, a route served from
 * that city, a date and a half-hour pickup time. It then stores them in SharedPreferences and
 * opens SearchList2. Choosing a place sets coordinates and address3 and starts GetRouts, whose
 * POST reply refills rvlist, the list behind the route spinner; a place comes from autocomplete or
 * from the device location reverse-geocoded through the Google Geocoding API. A date returned from
 * the calendar screen reruns getTimeSlot, which refills timeslot behind the time spinner. Earlier
 * entries are saved under the oneway preferences and restored by SearchGet when the view is
 * created again.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments;

import android.Manifest;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Adapters.Myadapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.RecyclePozo;
import com.evbevex.carrentalvendor.R;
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

public class OneWayFragment2 extends Fragment implements MASTERURL, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for the
     * city-level autocomplete and 12 for the full pickup address; the calendar screen's 101 is
     * written inline.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1, PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    EditText pickuploc, date, dateto, pickup_Location;
    ImageView get_location;
    String address, address3;
    List<android.location.Address> addressList;
    Spinner route;
    /**
     * Holds the chosen route's id. The value "no" means no route, which the search button treats
     * as an unfilled field, and GetRouts resets it to "no" each time it reloads routes.
     */
    String Route_id = "no";
    Spinner pickuptime, nofpess, packages;
    Button search;
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    TextView cartype;
    Geocoder coder;
    String city1;
    String time3;
    Myadapter adp3;
    String routeresult, Routename;
    String routename;
    ArrayAdapter<Make_POZO> adpCarType;
    ArrayList<String> alisttimeslot = new ArrayList<>();
    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    /**
     * Routes from the last route lookup. The same list instance backs every route adapter built in
     * this class, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<RecyclePozo> rvlist = new ArrayList<>();
    ArrayAdapter<RecyclePozo> adaprouts;
    /**
     * Pickup time labels such as "02:30 PM"; backs adpstimeslot and is refilled in place by
     * getTimeSlot.
     */
    ArrayList<String> timeslot = new ArrayList<>();
    ArrayAdapter<String> adpFromCity, adpstimeslot;
    View root;
    String noofpessangers, pkgs;
    /**
     * Pickup_* is the exact pickup point, saved for the search as fromsLat/fromLong; From_* is the
     * point sent to the route lookup. The city autocomplete sets only From_*, while the
     * current-location path sets both pairs to the same fix.
     */
    Double Pickup_Location_F_Lat, Pickup_Location_F_Long, From_Loaction_F_Lat, From_Location_F_Long;
    /**
     * strDate is the ride start in whole seconds since the epoch, filled by the search button and
     * sent by Check_Time; strDate2 is set only in getDate.
     */
    Long strDate, strDate2;
    /**
     * i_selected_date is the day-of-month number taken from the picked date text; i_today_date is
     * today's day of month.
     */
    int i_selected_date = 0, i_today_date = 0;
    int Route_Position = 0;
    /**
     * Date texts in the dd MMM, yyyy form; an empty selected_date means no date has been picked
     * yet.
     */
    String selected_date = "", today_date = "";
    Date Current_Date = new Date();
    String currDate, S_fromCity, S_cartype;
    String key, picktime;
    /**
     * Kept so onDestroyView can stop updates that a tap on get_location started and that have not
     * yet delivered a fix.
     */
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    /**
     * Used when the host already holds the car type list; it replaces the empty default list.
     */
    public OneWayFragment2(ArrayList<Make_POZO> alistCarType) {
        this.alistCarType = alistCarType;
    }

    /**
     * The no-argument form is what the framework uses when it recreates the fragment, in which
     * case alistCarType stays empty.
     */
    public OneWayFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onewayfrag_2, null);

        //initialise google places
        ClassPlaces.initialisePlaces(getContext());
        // findview must run first: it binds the views and creates adpstimeslot and adaprouts,
        // which SearchGet and getTimeSlot use. SearchGet runs before getTimeSlot so that a
        // restored selected_date decides which slots are built.
        findview(view);
        SearchGet();
        listioners();
        getTimeSlot();
        googleTracking();

        route.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes rvlist because the route adapter is built over that list;
                // selecting a route is what replaces the "no" sentinel in Route_id.
                RecyclePozo pozo = rvlist.get(i);
                try {
                    Route_id = pozo.getRoute_id();
                    // Routename is the route's destination text, later saved as Routename in the
                    // oneway preferences and as address6 in the Search preferences.
                    Routename = pozo.getCity_to();
                    Route_Position = i;
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops pending location updates so that a late fix cannot start a geocode request that
        // writes into views that are gone.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds timeslot for the picked date in 30-minute steps. For a date after today the list
     * begins with a fixed "12:01 AM" and then runs from 12:30 AM to 11:30 PM. For today it starts
     * at the current hour and keeps only slots not earlier than now. Worked example at 14:20
     * today: the calendar starts at 14:00, the first step gives 14:30, so the first entry is 02:30
     * PM and the last is 11:30 PM.
     */
    private void getTimeSlot() {
        int hours = 0;
        SimpleDateFormat Hourformatter = new SimpleDateFormat("HH");
        SimpleDateFormat MinuteFormatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat DateFormatter = new SimpleDateFormat("dd");
        Date now = new Date();
        String h = Hourformatter.format(now);
        // m is zero-padded HH:mm, so a plain string comparison with a slot in the same form orders
        // them by time of day.
        String m = MinuteFormatter.format(now);
        String d = DateFormatter.format(now);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        Date today = null;
        Date selectdate = null;

        // Both dates pass through the same day-only pattern, so the comparison below ignores the
        // time of day.
        today_date = sdf.format(now);

        try {
            // selected_date must be in the dd MMM, yyyy form produced by the calendar screen; if
            // it is empty or malformed, selectdate stays null.
            selectdate = sdf.parse(selected_date);
            today = sdf.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        try {
            if (selectdate.after(today)) {
                timeslot.clear();
                // The list is emptied before refilling because the adapter shares it; a second
                // date pick would otherwise append to the old slots.
                adpstimeslot.notifyDataSetChanged();
                timeslot.add("12:01 AM");
                hours = 0;
            } else {
                // Starting at the whole current hour means the half hour after it is the first
                // candidate; the comparison below drops any candidate earlier than now, for
                // example 14:30 when it is 14:40.
                hours = Integer.parseInt(h);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            i_today_date = Integer.parseInt(d);
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            // clear() resets the calendar to the epoch day, so only the hour and minute set here
            // matter. The loop ends once a 30-minute step crosses into the next day.
            calendar.clear();
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Log.e("cal", "" + calendar);

            // half-hour slots until the day rolls over
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The day check runs only after a step has been used, so the midnight that starts the
            // next day is still seen once inside the loop. It is then dropped by the "00:00" test,
            // or in today's branch because now compares greater, unless the current time is
            // exactly 00:00.
            while (calendar.get(Calendar.DAY_OF_MONTH) == currentDay) {
                calendar.add(Calendar.MINUTE, 30);
                // formatting the dateTime instance to receive a formatted date string
                String t = df.format(calendar.getTime());
                Log.e("select = ", i_selected_date + "  --  " + i_today_date);
                if (selectdate.after(today)) {
                    // Skips the midnight that ends the day; for a later date, the fixed 12:01 AM
                    // entry added above stands in for the start of the day.
                    if (!df.format(calendar.getTime()).equals("00:00")) {
                        try {
                            Date d1 = calendar.getTime();
                            // The hh:mm a pattern gives labels such as 07:00 AM. Dots are removed
                            // and the text is uppercased so that a locale writing the marker as
                            // a.m. still yields AM, the form the search button parses with the
                            // English locale.
                            timeslot.add(String.valueOf(new SimpleDateFormat("hh:mm a").format(d1).replace(".", "").toUpperCase()));
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Error date ", "" + e);
                        }
                        try {
                            // Index 14 is 07:00 AM: index 0 is 12:01 AM, and each index k after it
                            // is k half hours past midnight. The selection is set after every add,
                            // so it holds once the list has at least 15 entries.
                            pickuptime.setSelection(14);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The lexical comparison works because both strings are zero-padded HH:mm; a
                    // slot exactly equal to now is kept.
                    if (m.compareTo(t) > 0) {
                        // slot has already passed today
                    } else {
                        Date d1 = calendar.getTime();
                        timeslot.add(String.valueOf(new SimpleDateFormat("hh:mm a").format(d1).replace(".", "").toUpperCase()));
                        try {
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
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
     * and country of the first match with commas; it returns an empty string when there is no
     * match or an IOException occurs.
     */
    private String getAddress(double lat, double lng) {
        StringBuilder ad = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                ad.append(address.getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
            }
        } catch (IOException e) {
        }

        return ad.toString();
    }


    @Override
    public void onClick(View view) {
        // The calendar screen returns its choice under the fromdate extra, which onActivityResult
        // reads for request 101.
        if (view == date) {
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "self");
            startActivityForResult(intent, 101);
        }
        if (view == get_location) {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Either fine or coarse permission is enough; with neither, the tap does nothing and
            // no permission is requested here.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // no location permission granted
                return;
            }

            // Requests network-provider updates with zero minimum time and distance. The listener
            // removes itself on the first fix, which starts a reverse-geocode request whose result
            // fills pickup_Location.
            if (mLocationListener != null) lm.removeUpdates(mLocationListener);
            // Stored so onDestroyView can remove the listener if no fix has arrived by then.
            mLocationManager = lm;
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.00f, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lm.removeUpdates(this);
                    GetAddress_From_Googoel("" + location.getLatitude(), "" + location.getLongitude(), pickup_Location);

                }
            });
        }
        if (view == search) {
            String date1 = date.getText().toString();
            address3 = pickuploc.getText().toString();
            address = pickup_Location.getText().toString();
            routename = route.getSelectedItem() == null ? "" : route.getSelectedItem().toString();

            // The form is saved to the oneway preferences before validation, so even an incomplete
            // form is restored by SearchGet next time. Null coordinates are written as the text
            // "null", which SearchGet skips.
            SharedPreferences pref = getActivity().getSharedPreferences("oneway", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pickuploc", pickuploc.getText().toString());
            editor.putString("date", date.getText().toString());
            editor.putString("F_Lat", "" + Pickup_Location_F_Lat);
            editor.putString("F_Long", "" + Pickup_Location_F_Long);
            editor.putString("F_Lat2", "" + From_Loaction_F_Lat);
            editor.putString("F_Long2", "" + From_Location_F_Long);
            editor.putString("Route_id", Route_id);
            editor.putString("Routename", Routename);
            editor.putString("RoutePosition", "" + Route_Position);
            editor.putString("pickup_Location", pickup_Location.getText().toString());
            editor.putString("pickuptime", time3);
            editor.putString("selectDate", "" + selected_date);
            editor.putString("toDate", "" + today_date);
            editor.commit();


            // Every check must pass: a date, a real time slot, a selected route (Route_id not
            // "no") and both location fields; otherwise only the snackbar is shown.
            if (date1.equals("") || picktime == null || picktime.equals("Select Next Date") || picktime.equals("") || Route_id.equals("no") || pickuploc.getText().toString().equals("") || pickup_Location.getText().toString().equals("")) {

                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            } else {

                // finaldate joins the date text and slot text with a space, matching the dd MMM,
                // yyyy hh:mm a pattern parsed next.
                String finaldate = date1 + " " + picktime;
                try {
                    long longfromdate = new SimpleDateFormat("dd MMM, yyyy hh:mm a", java.util.Locale.ENGLISH).parse(finaldate).getTime();
                    // Dividing the milliseconds by 1000 truncates them to whole seconds, the unit
                    // stored under date in the Search preferences.
                    strDate = longfromdate / 1000;
                    Log.e("strDate  = ", strDate + " " + finaldate);

                    try {
                        Log.d("CurrDate", currDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Current_Date = sdf.parse(currDate);
                        // Both sides are cut to yyyy-MM-dd so that only the calendar day is
                        // compared: a ride earlier today still passes, while a ride on an earlier
                        // day clears the date and stops the search.
                        Date Ride_Date = sdf.parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date(longfromdate)));

                        if ((Current_Date).after(Ride_Date)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");
                            return;
                        }

                        Log.d("Current_Date", Current_Date + "");
                        Log.d("Ride_Date", "" + Ride_Date);
                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ee  = ", "" + e);
                }

                // SharedPre writes the Search preferences read by the next screen; the picked
                // pickup point is passed both as the from coordinates and as
                // currentLat/currentLong.
                key = "oneway";
                SharedPre(Pickup_Location_F_Lat, Pickup_Location_F_Long, picktime, S_cartype, noofpessangers,
                        pkgs, Route_id, Pickup_Location_F_Lat + "", Pickup_Location_F_Long + "", "aaa", routename);
                INTENT(SearchList2.class, key);
            }
        }
        // Opens city-level autocomplete; its result is handled under
        // PLACE_AUTOCOMPLETE_REQUEST_CODE.
        if (view == pickuploc) {
            try {
                startActivityForResult(ClassPlaces.fetchCityData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Opens address-level autocomplete; its result is handled under
        // PLACE_AUTOCOMPLETE_REQUEST_CODE2, which also derives the city from the address.
        if (view == pickup_Location) {
            try {
                startActivityForResult(ClassPlaces.fetchAddressData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Records the flow name under the key preference, opens the target screen and finishes the
     * host activity, so Back from that screen does not return to this form.
     */
    private void INTENT(Class activityclass, String key) {

        SharedPreferences pref1 = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref1.edit();
        editor.putString("key", key);
        editor.commit();
        Intent intent = new Intent(getActivity(), activityclass);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Reverse-geocodes a fix through the Google Geocoding web API with Volley. On an OK status it
     * puts the first formatted address into textView_set and pickuploc, sets both coordinate pairs
     * to the fix and starts the route lookup. Any other status, a parse error or a network error
     * only dismisses the progress dialog.
     */
    private void GetAddress_From_Googoel(String lat, String lang, TextView textView_set) {

        // The dialog cannot be cancelled by the user, so both the response listener and the error
        // listener dismiss it.
        final KProgressHUD progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressDialog.show();

        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lang + "&key=" + getResources().getString(R.string.google_maps_key);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("OK")) {

                                JSONArray array = jsonObject.getJSONArray("results");
                                JSONObject object = array.getJSONObject(0);
                                String full_add = object.getString("formatted_address");
                                textView_set.setText("" + full_add);

                                address3 = full_add;
                                From_Loaction_F_Lat = Double.valueOf(lat);
                                From_Location_F_Long = Double.valueOf(lang);
                                Pickup_Location_F_Lat = Double.valueOf(lat);
                                Pickup_Location_F_Long = Double.valueOf(lang);
                                // GetRouts runs on a worker thread and refills rvlist in place
                                // later; the adapter bound just below is built over that same
                                // list, so it shows the routes once they arrive.
                                new GetRouts().execute();

                                pickuploc.setText(full_add);
                                adaprouts = new ArrayAdapter<RecyclePozo>(getActivity(),
                                        android.R.layout.simple_dropdown_item_1line, rvlist);
                                route.setAdapter(adaprouts);

                            }
                        } catch (Exception e) {
                            Log.e("Excc google address ", "" + e);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();


            }
        });

        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calendar result text starts with the day number; for example, a value beginning "07
        // " gives 7. Any failure, such as a cancelled pick with null data, is ignored and leaves
        // the old date.
        if (requestCode == 101) {
            try {
                String message = data.getStringExtra("fromdate");
                date.setText(message);
                String date_only = message.split(" ")[0];
                i_selected_date = Integer.parseInt(date_only);
                selected_date = message;
                // Rebuilding the slots here makes the time list follow the picked date.
                getTimeSlot();
            } catch (Exception e) {
            }
        }
        // City choice: sets only the From_* coordinates and address3, which the route lookup
        // sends, then reloads the routes.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address3 = place.getAddress();
                From_Loaction_F_Lat = place.getLatLng().latitude;
                From_Location_F_Long = place.getLatLng().longitude;
                pickuploc.setText(place.getAddress());
                new GetRouts().execute();
                adaprouts = new ArrayAdapter<RecyclePozo>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line, rvlist);
                route.setAdapter(adaprouts);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address = place.getName() + "," + place.getAddress();
                pickup_Location.setText(address);
                // With name,A,B,C,D, the last three parts give B,C,D for pickuploc and address3.
                // Fewer than three comma parts throws, which shows no_data_found and skips the
                // route lookup.
                try {
                    // last three parts of the address give the city
                    String[] matches = address.split(",");
                    address3 = matches[matches.length - 3] + "," + matches[matches.length - 2] + "," + matches[matches.length - 1];
                    From_Loaction_F_Lat = place.getLatLng().latitude;
                    From_Location_F_Long = place.getLatLng().longitude;
                    pickuploc.setText(address3);
                    new GetRouts().execute();
                    adaprouts = new ArrayAdapter<RecyclePozo>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, rvlist);
                    route.setAdapter(adaprouts);
                } catch (Exception e) {
                    pickuploc.setText(getContext().getString(R.string.no_data_found));
                }
                // The exact pickup point is stored even when the city could not be derived.
                Pickup_Location_F_Lat = place.getLatLng().latitude;
                Pickup_Location_F_Long = place.getLatLng().longitude;

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }

        }
    }

    /**
     * Besides binding the views, creates the time and route adapters that later steps rely on;
     * S_cartype is read once here and not updated afterwards.
     */
    private void findview(View view) {
        cartype = view.findViewById(R.id.cartype11);
        nofpess = view.findViewById(R.id.nofpess);
        packages = view.findViewById(R.id.packageid);
        date = view.findViewById(R.id.date1);
        dateto = view.findViewById(R.id.dateto);
        pickuploc = view.findViewById(R.id.pickuploc);
        pickup_Location = view.findViewById(R.id.pickup_Location);
        pickuptime = view.findViewById(R.id.pickuptime);
        search = view.findViewById(R.id.search);
        root = view.findViewById(R.id.oneway);
        route = view.findViewById(R.id.route);
        get_location = view.findViewById(R.id.get_location);
        coder = new Geocoder(getActivity());

        pickUpLocation();
        routesDetails();

        S_cartype = cartype.getText().toString();
    }

    private void listioners() {
        date.setOnClickListener(this);
        search.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        get_location.setOnClickListener(this);
    }


    /**
     * Copies timeslot into alisttimeslot and binds a second adapter to the time spinner, replacing
     * the one from pickUpLocation; picktime is then taken from the copy.
     */
    private void timeslotss() {
        for (String ss : timeslot) {
            alisttimeslot.add(ss);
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
     * Reads dates from the host activity's intent. The start combines fromdate1 with the current
     * picktime and is stored in seconds in strDate, and todate gives strDate2. A missing extra or
     * a parse failure is ignored and leaves the earlier values, though the date text is already
     * set by then.
     */
    private void getDate() {
        try {
            Intent intent = getActivity().getIntent();
            String fromdate = intent.getStringExtra("fromdate");
            String todate = intent.getStringExtra("todate");
            String fromdate1 = intent.getStringExtra("fromdate1");
            date.setText(fromdate);
            String finaldate = fromdate1 + " " + picktime;
            Log.e("finaldate  = ", finaldate);
            long longfromdate = new SimpleDateFormat("dd MMM, yyyy hh:mm a").parse(finaldate).getTime();
            long longtodate = new SimpleDateFormat("dd MMM, yyyy").parse(todate).getTime();
            strDate = longfromdate / 1000;
            Log.e("strDate  = ", strDate + " " + finaldate);

            strDate2 = longtodate / 1000;
            Log.e("strDate2  = ", strDate2 + "");

        } catch (Exception e) {

        }
    }

    /**
     * Writes the Search preferences: date holds strDate in seconds and dateshow the visible date
     * text. routename, address, address3 and address6 come from fields, not parameters, so they
     * reflect the latest state of the form.
     */
    private void SharedPre(Double fromLoaction_F_Lat, Double from_Location_F_Long, String picktime, String artypeid,
                           String noofpessangers, String pkgs, String routeid, String s, String s1, String fromState, String selectedRoute) {

        SharedPreferences pref = getActivity().getSharedPreferences("Search", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fromsLat", "" + fromLoaction_F_Lat);
        editor.putString("fromLong", "" + from_Location_F_Long);
        editor.putString("pickuptime", picktime);
        editor.putString("date", "" + strDate);
        editor.putString("dateshow", date.getText().toString());
        editor.putString("artypeid", artypeid);
        editor.putString("pkgs", pkgs);
        editor.putString("noofpessangers", noofpessangers);
        editor.putString("routeid", routeid);
        editor.putString("routename", routename);
        editor.putString("address", "" + address);
        editor.putString("currentLat", "" + s);
        editor.putString("currentLong", "" + s1);
        editor.putString("address3", "" + address3);
        editor.putString("address6", "" + Routename);
        editor.putString("fromState", "" + fromState);
        editor.commit();
    }


    /**
     * Form-encodes a JSONObject as key=value pairs joined by &, in keys() order, with both sides
     * URL-encoded as UTF-8; for example, a city_name of A B becomes city_name=A+B. An empty object
     * gives an empty string.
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
     * POSTs strDate as timestamp to the booking time check; when the reply's status is not "1",
     * its message is shown as a toast. Parse and network errors are ignored.
     */
    private void Check_Time() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carrental.example/check_datetime_for_booking",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stutus = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (!stutus.equals("1")) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
                Map<String, String> map = new HashMap<String, String>();

                map.put("timestamp", strDate + "");
                return map;
            }

        };
        // 60-second initial timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(getActivity()).add(request);
    }

    /**
     * Restores the last form from the oneway preferences. The fields are filled only when a pickup
     * city was saved, and the route selection then depends on routes loaded afterwards.
     */
    public void SearchGet() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("oneway", Context.MODE_PRIVATE);
        // Defining Variable to read value from SharedPreferences
        String pick_up = sharedPreferences.getString("pickuploc", "");
        String date1 = sharedPreferences.getString("date", "");
        String pickup_Location_1 = sharedPreferences.getString("pickup_Location", "");
        String F_Lat = sharedPreferences.getString("F_Lat", "");
        String F_Long = sharedPreferences.getString("F_Long", "");
        String F_Lat2 = sharedPreferences.getString("F_Lat2", "");
        String F_Long2 = sharedPreferences.getString("F_Long2", "");
        String Route_id = sharedPreferences.getString("Route_id", "");
        String Routename = sharedPreferences.getString("Routename", "");
        // RoutePosition is saved as a decimal string and defaults to 0.
        Route_Position = Integer.parseInt(sharedPreferences.getString("RoutePosition", "0"));
        time3 = sharedPreferences.getString("pickuptime", "");
        selected_date = sharedPreferences.getString("selectDate", "");
        today_date = sharedPreferences.getString("toDate", "");
        if (!pick_up.equals("")) {

            pickuploc.setText(pick_up);
            address3 = pick_up;
            // The locals shadow the fields of the same names; this. writes the restored route id
            // and name back to the fields.
            this.Route_id = Route_id;
            this.Routename = Routename;

            pickup_Location.setText(pickup_Location_1);
            date.setText(date1);
            // The saved slot text is looked up in the adapter's list; getTimeSlot has not run yet
            // at this point, so the list may not contain it.
            int index = adpstimeslot.getPosition(time3);
            pickuptime.setSelection(index);

            // Coordinates are saved as "" plus a Double, so a missing one reads back as "null";
            // both that text and an empty string are skipped, which leaves the field null.
            if (!sharedPreferences.getString("F_Lat", "").equals("") && !sharedPreferences.getString("F_Lat", "").equals("null")
                    && sharedPreferences.getString("F_Lat", "") != null)
                Pickup_Location_F_Lat = Double.parseDouble(sharedPreferences.getString("F_Lat", ""));

            if (!sharedPreferences.getString("F_Long", "").equals("") && !sharedPreferences.getString("F_Long", "").equals("null")
                    && sharedPreferences.getString("F_Long", "") != null)
                Pickup_Location_F_Long = Double.parseDouble(sharedPreferences.getString("F_Long", ""));


            if (!sharedPreferences.getString("F_Lat2", "").equals("") && !sharedPreferences.getString("F_Lat2", "").equals("null")
                    && sharedPreferences.getString("F_Lat2", "") != null)
                From_Loaction_F_Lat = Double.parseDouble(sharedPreferences.getString("F_Lat2", ""));

            if (!sharedPreferences.getString("F_Long2", "").equals("") && !sharedPreferences.getString("F_Long2", "").equals("null")
                    && sharedPreferences.getString("F_Long2", "") != null)
                From_Location_F_Long = Double.parseDouble(sharedPreferences.getString("F_Long2", ""));
            // Unlike GetRouts, this loader keeps the restored Route_id and selects Route_Position
            // in the reloaded list.
            new GetRouts_session_data().execute();

        }

    }

    /**
     * Binds adpstimeslot to timeslot, the list that getTimeSlot refills, and makes each spinner
     * choice update picktime.
     */
    private void pickUpLocation() {
        adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adpstimeslot);

        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                picktime = timeslot.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Binds the route spinner to rvlist with the spinner2 row layout; later place choices rebind
     * it with the platform dropdown row.
     */
    private void routesDetails() {
        adaprouts = new ArrayAdapter<RecyclePozo>(getActivity(), R.layout.spinner2, R.id.text, rvlist);
        route.setAdapter(adaprouts);
    }

    /**
     * Reports the screen name with a label that joins vendor id, vendor name and firm name with
     * underscores; missing preferences give empty parts.
     */
    private void googleTracking() {

        // Getting User Id from SharedPreferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String v_id = sharedPreferences.getString("vid", "");

        // GetProfile for the vendor name and firm name
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vender_Name = sharedPreferences1.getString("vendor_name", "");
        String firm_name = sharedPreferences1.getString("firm_name", "");

        String screenPath = "Self_Oneway_Search";

        GoogleTracking.tracking(getContext(), screenPath, v_id + "_" + vender_Name + "_" + firm_name);

    }


    /**
     * Loads the routes for the chosen city. The worker thread POSTs lat, longi and city_name
     * form-encoded and collects the body of a 200 reply into routeresult; any other status leaves
     * it empty, and an exception leaves whatever was read. onPostExecute, on the main thread,
     * turns route_list into RecyclePozo items in rvlist.
     */
    private class GetRouts extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... maps) {
            routeresult = "";

            try {
                URL url = new URL("https://www.carrental.example/get_all_routes_by_city_ws");
                Log.e("URL = ", url + "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lat", From_Loaction_F_Lat);
                jsonObject.put("longi", From_Location_F_Long);
                jsonObject.put("city_name", address3);
                Log.e("params", jsonObject.toString());

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Both the connect and the read step time out after 15 seconds.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The POST body is the form encoding from getPostDataString, not JSON.
                bufferedWriter.write(getPostDataString(jsonObject));

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    // Lines are joined without separators, which JSON parsing does not need.
                    while ((line = bufferedReader.readLine()) != null) {
                        routeresult += line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                } else {
                    routeresult = "";
                }

            } catch (Exception e) {

            }
            return routeresult;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The field routeresult holds the same text as the parameter.
            Log.e("Routs = ", routeresult);
            rvlist.clear();
            // Resetting to "no" forces a new route choice before searching, since the old id came
            // from the previous lookup.
            Route_id = "no";
            try {
                JSONObject jsonObjectl = new JSONObject(routeresult);
                String status = jsonObjectl.getString("status");
                String message = jsonObjectl.getString("message");
                // Any status other than "1", or a reply that is not JSON, leaves rvlist empty.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObjectl.getJSONArray("route_list");
                    for (int b = 0; b < jsonArray.length(); b++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(b);
                        RecyclePozo pozo = new RecyclePozo();

                        String route_id = jsonObject.getString("route_id");
                        String from_city = jsonObject.getString("formatted_address_from");
                        String to_city = jsonObject.getString("formatted_address_to");
                        String max_km = jsonObject.getString("max_km");
                        String total_time = jsonObject.getString("total_time");

                        pozo.setRoute_id(route_id);
                        pozo.setCity_from(from_city);
                        pozo.setCity_to(to_city);
                        pozo.setMax_km(max_km);
                        pozo.setTotal_time(total_time);
                        rvlist.add(pozo);
                        adaprouts.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                Log.e("Err ", "" + e);
            }
            // Setting the adapter again selects the new city's first route, or none.
            route.setAdapter(adaprouts);
        }
    }

    /**
     * Sends the same request as GetRouts and is used when restoring a saved form. It does not
     * reset Route_id, and it selects the saved position once the list is filled.
     */
    private class GetRouts_session_data extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... maps) {
            routeresult = "";

            try {
                URL url = new URL("https://www.carrental.example/get_all_routes_by_city_ws");
                Log.e("URL = ", url + "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lat", From_Loaction_F_Lat);
                jsonObject.put("longi", From_Location_F_Long);
                jsonObject.put("city_name", address3);
                Log.e("params", jsonObject.toString());

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(getPostDataString(jsonObject));

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        routeresult += line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                } else {
                    routeresult = "";
                }

            } catch (Exception e) {

            }
            return routeresult;

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.e("Routs = ", routeresult);
            rvlist.clear();
            try {
                JSONObject jsonObjectl = new JSONObject(routeresult);
                String status = jsonObjectl.getString("status");
                String message = jsonObjectl.getString("message");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObjectl.getJSONArray("route_list");
                    for (int b = 0; b < jsonArray.length(); b++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(b);
                        RecyclePozo pozo = new RecyclePozo();
                        String route_id = jsonObject.getString("route_id");
                        String from_city = jsonObject.getString("formatted_address_from");
                        String to_city = jsonObject.getString("formatted_address_to");
                        String max_km = jsonObject.getString("max_km");
                        String total_time = jsonObject.getString("total_time");

                        pozo.setRoute_id(route_id);
                        pozo.setCity_from(from_city);
                        pozo.setCity_to(to_city);
                        pozo.setMax_km(max_km);
                        pozo.setTotal_time(total_time);
                        rvlist.add(pozo);
                        adaprouts.notifyDataSetChanged();

                    }
                    // Runs only on a status-1 reply; Route_Position is the index that the route
                    // spinner recorded and SearchGet restored.
                    route.setSelection(Route_Position);

                }
            } catch (Exception e) {
                Log.e("Error oneeway ", "" + e);
            }
        }
    }

}
