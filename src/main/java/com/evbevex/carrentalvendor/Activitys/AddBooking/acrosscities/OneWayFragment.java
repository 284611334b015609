/*
 * Drives a one-way booking search form: the user picks a ride date, a half-hour pickup slot, a
 * pickup address, a route and a car band, and Search sends them to the quotation screen. The
 * pickup address comes from Places autocomplete or from a network location fix that the Google
 * Geocoding API turns into an address. Either way the city and its coordinates are posted to the
 * routes endpoint, whose answer refills rvlist, the list behind the route spinner. Form state is
 * saved to the "oneway" preferences on each Search and read back in onCreateView, which then
 * fetches the routes again and reselects the saved route. Search parameters go to the "Search"
 * preferences, and a BookingRequest built from the form starts CalculateQuotationActivity.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities;

import android.Manifest;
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
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.AddBooking.CarBottomSheet;
import com.evbevex.carrentalvendor.Activitys.AddBooking.OnBandClickListener;
import com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation.CalculateQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Adapters.Myadapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.RecyclePozo;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Utils;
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
 * onClick routes every click by comparing the clicked view with the stored widget fields, so
 * several branches can be checked on one call but only the matching one acts.
 */
public class OneWayFragment extends Fragment implements MASTERURL, View.OnClickListener {

    /**
     * Snackbar anchor found inside the layout by R.id.oneway; it is not the view that onCreateView
     * returns.
     */
    View root;
    EditText date, dateto, pickuploc, pickup_Location;
    Spinner nofpess, packages, pickuptime, route;
    Button search;
    TextView cartype;
    ImageView get_location;
    /**
     * Filled only by timeslotss as a separate copy of timeslot.
     */
    ArrayList<String> alisttimeslot = new ArrayList<>();
    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    Myadapter adp3;
    String address, address3;
    /**
     * S_cartype is read once from the cartype text in findview and is not updated when a band is
     * later picked; key is set to "oneway" just before INTENT.
     */
    String S_cartype, routename = "", S_fromCity, pkgs, noofpessangers, key;
    Geocoder coder;
    List<Address> addressList;
    ArrayAdapter<Make_POZO> adpCarType;
    /**
     * strDate holds the ride date and time in epoch seconds; strDate2 is set only by getDate.
     */
    Long strDate, strDate2;
    /**
     * Items of the route spinner, cleared and refilled by both route tasks; every route adapter
     * created in this class wraps this same list.
     */
    ArrayList<RecyclePozo> rvlist = new ArrayList<>();
    ArrayAdapter<RecyclePozo> adaprouts;
    ArrayAdapter<String> adpstimeslot, adpFromCity;
    /**
     * "no" means no route is selected; the Search check refuses it. Routename holds the
     * destination city of the chosen route.
     */
    String Route_id = "no", Routename;
    /**
     * Pickup_* are the coordinates of the exact pickup address and From_* those of the city sent
     * to the route lookup. Both pairs stay null until set, and Search writes a null as the string
     * "null".
     */
    Double Pickup_Location_F_Lat, Pickup_Location_F_Long, From_Loaction_F_Lat, From_Location_F_Long;
    /**
     * Request codes for the city and address autocomplete screens; the calendar screen uses 101
     * directly.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1, PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    /**
     * Index of the chosen car band in the bottom sheet; -1 means none has been picked yet.
     */
    private int selectedPos = -1;
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Live list behind adpstimeslot; its entries read like "02:30 PM" because they use an English
     * "hh:mm a" format in upper case.
     */
    ArrayList<String> timeslot = new ArrayList<>();
    /**
     * picktime follows the pickup-time spinner selection; time3 is the saved pickup time read back
     * from the "oneway" preferences.
     */
    String picktime, time3, currDate, city1, routeresult;
    /**
     * i_selected_date and i_today_date are days of the month, used only for logging;
     * Route_Position is the route spinner index that gets saved and restored.
     */
    int i_selected_date = 0, i_today_date = 0, Route_Position = 0;
    /**
     * Both dates use the "dd MMM, yyyy" format; selected_date is empty until a date is chosen or
     * restored.
     */
    String selected_date = "", today_date = "";
    Date Current_Date = new Date();

    /**
     * Stays null until a band is picked in the car bottom sheet, and INTENT reads its id.
     */
    private BandCar bandCar;
    private ArrayList<BandCar> arraylistCarType = new ArrayList<>();
    /**
     * Volley queue owned by this fragment for the car band request, so onDestroy can stop it; the
     * other requests go through App.requestQueue.
     */
    private RequestQueue carTypeQueue;
    /**
     * Kept so onDestroy can cancel a location request that is still waiting for its first fix.
     */
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public OneWayFragment() {
    }

    /**
     * Stores the given list reference as alistCarType; a list passed here is not restored when the
     * framework recreates the fragment.
     */
    public OneWayFragment(ArrayList<Make_POZO> alistCarType) {
        this.alistCarType = alistCarType;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts the car band request that this fragment owns, and the location
        // listener is removed so no callback reaches a destroyed fragment.
        if (carTypeQueue != null) {
            carTypeQueue.stop();
            carTypeQueue = null;
        }
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onewayfrag_2, null);

        // The order matters: findview creates the time and route adapters, and SearchGet and
        // getTimeSlot both call methods on adpstimeslot, so findview must run before them. The car
        // band request is started first so its network call overlaps with view setup.
        ClassPlaces.initialisePlaces(getContext());
        api_Car_Type();
        findview(view);
        SearchGet();
        listioners();
        getTimeSlot();
        googleTracking();

        // The position indexes rvlist directly, because every route adapter wraps that same list.
        route.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RecyclePozo recyclePozo = rvlist.get(position);
                try {
                    Route_id = recyclePozo.getRoute_id();
                    Routename = recyclePozo.getCity_to();
                    Route_Position = position;
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Rebuilds timeslot in place and notifies adpstimeslot. For a date after today the list begins
     * with "12:01 AM" and then has every half hour through 11:30 PM. For today it begins with the
     * first half-hour slot later than the current time. When selected_date is empty or cannot be
     * parsed, date2 stays null, and the outer catch ends the method after no slots have been
     * added.
     */
    private void getTimeSlot() {
        DateFormat simpleDateformat1 = new SimpleDateFormat("HH");
        DateFormat simpleDateformat = new SimpleDateFormat("HH:mm");
        DateFormat dateformat = new SimpleDateFormat("dd");
        Date now = new Date();

        String i_current_hour = simpleDateformat1.format(now);
        String h_current_hour = simpleDateformat.format(now);
        String i_current_date = dateformat.format(now);
        SimpleDateFormat sdformat = new SimpleDateFormat("dd MMM, yyyy");
        // Formatting today and then parsing it back gives midnight today, so the comparison with
        // the selected date, also parsed to midnight, is made by calendar day only.
        today_date = sdformat.format(now);

        Date date2 = null, currentDateTime = null;

        try {
            date2 = sdformat.parse(selected_date);
            currentDateTime = sdformat.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
        try {
            int i_current_hour1 = 0;
            // A strictly later day starts from hour 0 with the extra "12:01 AM" entry; today
            // starts from the current hour instead.
            if (date2.after(currentDateTime)) {
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                timeslot.add("12:01 AM");
                i_current_hour1 = 0;
            } else {
                i_current_hour1 = Integer.parseInt(i_current_hour);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }

            i_today_date = Integer.parseInt(i_current_date);

            SimpleDateFormat simpleDateformat3 = new SimpleDateFormat("HH:mm");
            // clear() resets the calendar to its epoch date, so only the hour and minute set next
            // matter; day keeps that fixed date so the loop can tell when adding minutes crosses
            // midnight.
            Calendar now1 = Calendar.getInstance();
            now1.clear();
            now1.set(Calendar.HOUR_OF_DAY, i_current_hour1);
            now1.set(Calendar.MINUTE, 0);
            now1.set(Calendar.SECOND, 0);

            Log.e("cal", "" + now1);

            // half-hour slots until the day rolls over
            final int day = now1.get(Calendar.DATE);
            // Each pass adds 30 minutes before formatting. At 14:20 today the calendar starts at
            // 14:00, so the first slot checked is 14:30, and the last pass reaches 00:00 on the
            // next date, which ends the loop.
            while (now1.get(Calendar.DATE) == day) {
                now1.add(Calendar.MINUTE, 30);
                String slot = simpleDateformat3.format(now1.getTime());

                Log.e("select = ", i_selected_date + "  --  " + i_today_date);

                if (date2.after(currentDateTime)) {
                    // 00:00 is the rollover value produced on the final pass; it is left out so a
                    // later day ends at 11:30 PM.
                    if (!simpleDateformat3.format(now1.getTime()).equals("00:00")) {
                        try {
                            Date d = now1.getTime();
                            timeslot.add(String.valueOf(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d).replace(".", "").toUpperCase()));
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Error date ", "" + e);
                        }
                        try {
                            // On a later day index 0 is "12:01 AM" and index k, for k of 1 or
                            // more, lies k times 30 minutes after midnight, so index 14 selects
                            // "07:00 AM".
                            pickuptime.setSelection(14);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Zero-padded "HH:mm" strings sort in time order, so a plain string compare
                    // drops past slots. At 14:20 the slot "14:00" is never produced, "14:30" is
                    // kept, and the final "00:00" is dropped.
                    if (h_current_hour.compareTo(slot) > 0)
                        continue;
                    Date d = now1.getTime();
                    timeslot.add(String.valueOf(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d).replace(".", "").toUpperCase()));
                    try {
                        adpstimeslot.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Reverse-geocodes with the platform Geocoder, using only the first match, and joins its
     * feature name, locality, admin area and country. It returns an empty string when there is no
     * match or the lookup throws IOException.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
            }
        } catch (IOException ignored) {
        }
        return result.toString();
    }

    @Override
    public void onClick(View view) {
        // Opens the single-date calendar; its result comes back in onActivityResult under code
        // 101, which then rebuilds the time slots.
        if (view == date) {
            Intent i = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            Utils.setCalendarDateToEnglish(getContext());
            i.putExtra("key", "self");
            startActivityForResult(i, 101);
        }
        if (view == get_location) {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Returns silently only when both fine and coarse location are denied; no permission
            // prompt is shown from here.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Removing the previous listener first keeps repeated taps from stacking several
            // active location requests.
            if (mLocationListener != null) lm.removeUpdates(mLocationListener);
            mLocationManager = lm;
            // With zero minimum time and distance the first network fix triggers the callback at
            // once, and removeUpdates(this) makes it a one-shot request; the fix is then
            // reverse-geocoded into pickup_Location.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lm.removeUpdates(this);
                    GetAddress_From_Googoel(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), pickup_Location);
                }
            });
        }
        if (view == search) {
            // routename falls back to "" when the route spinner has no selection, so the check
            // below rejects an empty route list.
            String date1 = date.getText().toString();
            address3 = pickuploc.getText().toString();
            address = pickup_Location.getText().toString();
            routename = route.getSelectedItem() == null ? "" : route.getSelectedItem().toString();
            // The form is saved before validation, so even an incomplete form is restored the next
            // time the fragment is created.
            SharedPreferences sp = getActivity().getSharedPreferences("oneway", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("pickuploc", pickuploc.getText().toString());
            ed.putString("date", date.getText().toString());
            // Concatenating a null Double yields the text "null", which SearchGet skips when it
            // parses the coordinates back.
            ed.putString("F_Lat", Pickup_Location_F_Lat + "");
            ed.putString("F_Long", Pickup_Location_F_Long + "");
            ed.putString("F_Lat2", From_Loaction_F_Lat + "");
            ed.putString("F_Long2", From_Location_F_Long + "");
            ed.putString("Route_id", Route_id);
            ed.putString("Routename", Routename);
            ed.putString("RoutePosition", Route_Position + "");
            ed.putString("pickup_Location", pickup_Location.getText().toString());
            ed.putString("pickuptime", time3);
            ed.putString("selectDate", selected_date + "");
            ed.putString("toDate", today_date + "");
            ed.commit();

            // Each field must be filled, a real time slot chosen, a route id other than "no"
            // present and the car type text changed by the bottom sheet; otherwise only the
            // Snackbar is shown.
            if (!date1.equals("") && pickuptime.getSelectedItemPosition() >= 0 && !picktime.equals("Select Next Date") && !picktime.equals("") && !Route_id.equals("no") && !routename.equals("") && !pickuploc.getText().toString().equals("") && !pickup_Location.getText().toString().equals("") && !cartype.getText().toString().equalsIgnoreCase("Select Car Type")) {
                String finaldate = date1 + " " + picktime;
                try {
                    // The date text and slot text are joined, for example "05 Mar, 2025 02:30 PM",
                    // parsed with an English locale so the AM/PM marker matches, and divided by
                    // 1000 to get epoch seconds.
                    long d = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).parse(finaldate).getTime();
                    strDate = d / 1000;
                    Log.e("strDate  = ", strDate + " " + finaldate);
                    try {
                        // Both the current date and the ride date are reduced to "yyyy-MM-dd", so
                        // only a ride on an earlier calendar day is rejected; an earlier time on
                        // today's date passes.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        currDate = sdf.format(Calendar.getInstance().getTime());
                        Log.d("CurrDate", currDate);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        Current_Date = sdf1.parse(currDate);
                        Date Ride_Date = sdf1.parse(new SimpleDateFormat("yyyy-MM-dd").format(d));
                        if (Current_Date.after(Ride_Date)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");
                            return;
                        } else {
                            Log.d("Current_Date", Current_Date.toString());
                            Log.d("Ride_Date", Ride_Date.toString());
                        }

                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ee  = ", "" + e);
                }

                key = "oneway";
                // The pickup coordinates are passed both as the from pair and as the current pair;
                // "aaa" is what ends up stored under "fromState".
                SharedPre(Pickup_Location_F_Lat, Pickup_Location_F_Long, picktime, S_cartype, noofpessangers, pkgs, Route_id, Pickup_Location_F_Lat + "", Pickup_Location_F_Long + "", "aaa", routename);
                INTENT(SearchList2.class, key);
            } else {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            }
        }
        if (view == pickuploc) {

            try {
                Intent intent = ClassPlaces.fetchCityData(getContext());
                // Result arrives under PLACE_AUTOCOMPLETE_REQUEST_CODE and sets the city used for
                // the route lookup.
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == pickup_Location) {
            try {
                // Result arrives under PLACE_AUTOCOMPLETE_REQUEST_CODE2; besides the pickup
                // address it takes the last three address fields as the city.
                Intent intent = ClassPlaces.fetchAddressData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE2);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores key in the "key" preferences, reads the vendor id saved under "VenderID", and opens
     * the quotation screen with the chosen band and a request whose destination city and return
     * date are empty.
     */
    private void INTENT(Class nextscreen, String key) {
        SharedPreferences sp = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("key", key);
        ed.commit();
        String vid = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
        BookingRequest bookingRequest = new BookingRequest();
        // Reads the slot text from timeslot by the spinner position, which works because the
        // spinner adapter wraps that same list.
        bookingRequest.setPickupTime(timeslot.get(pickuptime.getSelectedItemPosition()));
        bookingRequest.setFromCity(pickup_Location.getText().toString());
        bookingRequest.setToCity("");
        bookingRequest.setFromDate(date.getText().toString());
        // bandCar is null unless a band was picked in the bottom sheet, which also changes the
        // cartype text checked before this call.
        bookingRequest.setCarBandId(bandCar.getId());
        bookingRequest.setToDate("");
        bookingRequest.setVendorId(vid);
        bookingRequest.setSearchType("oneway");
        startActivity(CalculateQuotationActivity.getStartIntent(getContext(), bandCar, bookingRequest));
    }

    /**
     * Shows a non-cancellable spinner while the Geocoding API turns the coordinates into an
     * address. On status "OK" the first formatted address fills the target view and pickuploc, and
     * both coordinate pairs take the fix. Any other status or a network error only dismisses the
     * spinner.
     */
    private void GetAddress_From_Googoel(String latitude, String longitude, TextView set_Destination) {
        KProgressHUD pd = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=" + getResources().getString(R.string.google_maps_key), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    String success = jsonRootObject.getString("status");
                    if (success.equals("OK")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("results");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String address = jsonObject.getString("formatted_address");
                        set_Destination.setText(address);
                        address3 = address;
                        // A device fix serves as both the pickup point and the city point for the
                        // route lookup.
                        From_Loaction_F_Lat = Double.valueOf(latitude);
                        From_Location_F_Long = Double.valueOf(longitude);
                        Pickup_Location_F_Lat = Double.valueOf(latitude);
                        Pickup_Location_F_Long = Double.valueOf(longitude);
                        // GetRouts reads address3 and the From coordinates on its worker thread,
                        // so they are set first. The adapter replacement below runs before
                        // onPostExecute, so that method notifies and reinstalls the new adapter.
                        new GetRouts().execute();

                        pickuploc.setText(address);

                        adaprouts = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, rvlist);

                        route.setAdapter(adaprouts);

                    }

                } catch (Exception e) {
                    Log.e("Excc google address ", "" + e);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
            }
        });

        // Uses the app-wide queue, which onDestroy does not stop.
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            try {
                // The result code is not checked; a cancelled calendar usually gives null data,
                // and the resulting exception is swallowed, leaving the date unchanged.
                String fromDate = data.getStringExtra("fromdate");
                date.setText(fromDate);

                // The day is the first space-separated token, for example "05 Mar, 2025" gives 5.
                i_selected_date = Integer.parseInt(fromDate.split(" ")[0]);
                selected_date = fromDate + "";

                getTimeSlot();
            } catch (Exception e) {
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Only the city fields change here; the exact pickup coordinates keep their
                // earlier values.
                address3 = place.getAddress();
                LatLng gps = place.getLatLng();
                From_Loaction_F_Lat = gps.latitude;
                From_Location_F_Long = gps.longitude;

                pickuploc.setText(place.getAddress());

                // Starts a new route lookup for the chosen city and binds a fresh adapter over
                // rvlist.
                new GetRouts().execute();
                adaprouts = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, rvlist);
                route.setAdapter(adaprouts);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == getActivity().RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The place name is joined to its address with a comma before being split below.
                address = place.getName() + "," + place.getAddress();
                pickup_Location.setText(address);

                try {
                    // city part: the last three comma-separated fields of the address
                    String[] arrSplit = address.split(",");
                    // For "Gate 2,12 Park Road, Pune, Maharashtra 411001, India" the split gives
                    // five fields, and the last three form " Pune, Maharashtra 411001, India",
                    // leading spaces kept.
                    String newAddress = arrSplit[arrSplit.length - 3] + "," + arrSplit[arrSplit.length - 2] + "," + arrSplit[arrSplit.length - 1];
                    address3 = newAddress;
                    LatLng gps = place.getLatLng();
                    From_Loaction_F_Lat = gps.latitude;
                    From_Location_F_Long = gps.longitude;

                    pickuploc.setText(address3);

                    new GetRouts().execute();
                    adaprouts = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, rvlist);
                    route.setAdapter(adaprouts);
                } catch (Exception e) {
                    // With fewer than three comma fields the index goes negative and this fallback
                    // text is shown; no route lookup is started in that case.
                    pickuploc.setText(getContext().getString(R.string.no_data_found));
                }

                // The pickup coordinates are set even when the city split above failed.
                LatLng gps = place.getLatLng();
                Pickup_Location_F_Lat = gps.latitude;
                Pickup_Location_F_Long = gps.longitude;

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
    }

    /**
     * Binds the widgets, creates the time and route adapters, and wires the car type picker.
     */
    private void findview(View view) {

        cartype = view.findViewById(R.id.cartype);
        nofpess = view.findViewById(R.id.nofpess);
        packages = view.findViewById(R.id.packageid);
        date = view.findViewById(R.id.date);
        dateto = view.findViewById(R.id.dateto);
        pickuploc = view.findViewById(R.id.pickuploc);
        pickup_Location = view.findViewById(R.id.pickup_Location);
        pickuptime = view.findViewById(R.id.pickuptime);
        search = view.findViewById(R.id.search);
        root = view.findViewById(R.id.oneway);
        route = view.findViewById(R.id.route);
        get_location = view.findViewById(R.id.get_location);
        coder = new Geocoder(getActivity());

        // Both adapters must exist before SearchGet, getTimeSlot or a route task tries to notify
        // them.
        pickUpLocation();
        routesDetails();

        S_cartype = cartype.getText().toString();

        // Each tap builds a new bottom sheet that gets the last selected index and
        // arraylistCarType, the list that api_Car_Type clears and refills when its response
        // arrives.
        cartype.setOnClickListener(view1 -> {
            OnBandClickListener bandClickListener = (selectedPos, bandCar) -> {
                this.selectedPos = selectedPos;
                this.bandCar = bandCar;
                cartype.setText(bandCar.getMasterName());
            };

            CarBottomSheet carBottomSheet = new CarBottomSheet(selectedPos, arraylistCarType, bandClickListener);

            carBottomSheet.show(getFragmentManager(), "Show");
        });
    }

    /**
     * Registers onClick for the date, Search, pickup address and location icon; cartype gets its
     * own lambda in findview and the spinners use item-selected listeners.
     */
    private void listioners() {
        date.setOnClickListener(this);
        search.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        get_location.setOnClickListener(this);
    }

    /**
     * Builds a pickuptime adapter over the alisttimeslot copy, so later changes to timeslot do not
     * reach this adapter, and its listener reads picktime from the copy.
     */
    private void timeslotss() {


        for (String i : timeslot) {
            alisttimeslot.add(i);
        }
        adpstimeslot = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, alisttimeslot);
        pickuptime.setAdapter(adpstimeslot);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                picktime = alisttimeslot.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads "fromdate", "todate" and "fromdate1" from the hosting activity's intent, then sets
     * strDate from fromdate1 plus picktime and strDate2 from todate, both in epoch seconds.
     */
    private void getDate() {
        try {

            Intent i = getActivity().getIntent();
            String fromDate = i.getStringExtra("fromdate");
            String toDate = i.getStringExtra("todate");
            String fromDate1 = i.getStringExtra("fromdate1");

            date.setText(fromDate);

            String finaldate = fromDate1 + " " + picktime;
            Log.e("finaldate  = ", finaldate);
            // These parse with the default locale, unlike the English locale used in onClick; any
            // failure is swallowed and leaves the earlier values in place.
            long d = new SimpleDateFormat("dd MMM, yyyy hh:mm a").parse(finaldate).getTime();
            long d2 = new SimpleDateFormat("dd MMM, yyyy").parse(toDate).getTime();
            strDate = d / 1000;
            Log.e("strDate  = ", strDate + " " + finaldate);

            strDate2 = d2 / 1000;
            Log.e("strDate2  = ", strDate2 + "");

        } catch (Exception e) {
        }
    }

    /**
     * Writes the search parameters to the "Search" preferences, with the date as strDate seconds
     * and also as the displayed text.
     */
    private void SharedPre(Double fromLat, Double fromLong, String pickuptime1, String cartypeid, String noofpess, String packages, String routeid, String currentLat, String currentLong, String address, String address6) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Search", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fromsLat", fromLat + "");
        editor.putString("fromLong", fromLong + "");
        editor.putString("pickuptime", pickuptime1);
        editor.putString("date", strDate + "");
        editor.putString("dateshow", date.getText().toString());
        editor.putString("artypeid", cartypeid);
        editor.putString("pkgs", packages);
        editor.putString("noofpessangers", noofpess);
        editor.putString("routeid", routeid);
        editor.putString("routename", routename);
        // this.address holds the pickup_Location text, while the parameter named address is
        // written under "fromState" below.
        editor.putString("address", this.address + "");
        editor.putString("currentLat", currentLat + "");
        editor.putString("currentLong", currentLong + "");
        editor.putString("address3", address3 + "");
        // Stores the Routename field, the selected route's destination city, not the address6
        // parameter.
        editor.putString("address6", Routename + "");
        editor.putString("fromState", address + "");

        editor.commit();
    }

    /**
     * Form-encodes the top-level JSON keys in UTF-8, joined by "&" in the object's key order, for
     * example {"lat":18.5,"city_name":"Pune, MH"} gives "lat=18.5&city_name=Pune%2C+MH".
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
     * Posts strDate as "timestamp" and shows the server message only when its status is not "1";
     * network and parse errors are ignored.
     */
    private void Check_Time() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/check_datetime_for_booking", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    String success = jsonRootObject.getString("status");
                    String message = jsonRootObject.getString("message");
                    if (!success.equals("1")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("timestamp", strDate + "");
                return params;
            }
        };

        // Allows 60 seconds per attempt with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the routes for the current city on a worker thread and refills rvlist on the main
     * thread.
     */
    private class GetRouts extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // routeresult is a field shared with GetRouts_session_data; doInBackground builds the
            // body into it and onPostExecute reads it back.
            routeresult = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.carrental.example/get_all_routes_by_city_ws");
                Log.e("URL = ", "" + url);
                JSONObject jsonObjectparams = new JSONObject();

                // On Android, JSONObject.put with a null value removes the key, so unset
                // coordinates are left out of the posted body.
                jsonObjectparams.put("lat", From_Loaction_F_Lat);
                jsonObjectparams.put("longi", From_Location_F_Long);
                jsonObjectparams.put("city_name", address3);

                Log.e("params", jsonObjectparams.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded, not JSON, even though it is built from a JSONObject.
                writer.write(getPostDataString(jsonObjectparams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                // Any status other than 200 leaves an empty body, which makes the JSON parse in
                // onPostExecute throw; the exception is logged and the route list stays empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        routeresult += line;
                    }
                    br.close();
                } else {
                    routeresult = "";
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) conn.disconnect();
            }
            return routeresult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Routs = ", routeresult);
            // Clearing the list and resetting Route_id to "no" means Search stays blocked until a
            // route of the new city is selected.
            rvlist.clear();
            Route_id = "no";
            try {
                JSONObject jsonRootObject = new JSONObject(routeresult);
                String success = jsonRootObject.getString("status");
                String message = jsonRootObject.getString("message");
                if (success.equals("1")) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("route_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RecyclePozo recyclePozo = new RecyclePozo();
                        String route_id = jsonObject.getString("route_id");
                        String city_from = jsonObject.getString("formatted_address_from");
                        String city_to = jsonObject.getString("formatted_address_to");
                        String max_km = jsonObject.getString("max_km");
                        String total_time = jsonObject.getString("total_time");
                        recyclePozo.setRoute_id(route_id);
                        recyclePozo.setCity_from(city_from);
                        recyclePozo.setCity_to(city_to);
                        recyclePozo.setMax_km(max_km);
                        recyclePozo.setTotal_time(total_time);
                        rvlist.add(recyclePozo);
                        // Notifies after each added item; the adapter notified is whichever one
                        // adaprouts refers to when this runs.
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
     * Runs the same request as GetRouts for restored form state, but keeps the restored Route_id
     * and selects the saved route index instead of reinstalling the adapter.
     */
    private class GetRouts_session_data extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            routeresult = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.carrental.example/get_all_routes_by_city_ws");
                Log.e("URL = ", "" + url);
                JSONObject jsonObjectparams = new JSONObject();

                jsonObjectparams.put("lat", From_Loaction_F_Lat);
                jsonObjectparams.put("longi", From_Location_F_Long);
                jsonObjectparams.put("city_name", address3);

                Log.e("params", jsonObjectparams.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(jsonObjectparams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        routeresult += line;
                    }
                    br.close();
                } else {
                    routeresult = "";
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) conn.disconnect();
            }
            return routeresult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Routs = ", routeresult);
            // Route_id is not reset here, so the value restored by SearchGet is still used by
            // Search.
            rvlist.clear();
            try {
                JSONObject jsonRootObject = new JSONObject(routeresult);
                String success = jsonRootObject.getString("status");
                String message = jsonRootObject.getString("message");
                if (success.equals("1")) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("route_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RecyclePozo recyclePozo = new RecyclePozo();
                        String route_id = jsonObject.getString("route_id");
                        String city_from = jsonObject.getString("formatted_address_from");
                        String city_to = jsonObject.getString("formatted_address_to");
                        String max_km = jsonObject.getString("max_km");
                        String total_time = jsonObject.getString("total_time");
                        recyclePozo.setRoute_id(route_id);
                        recyclePozo.setCity_from(city_from);
                        recyclePozo.setCity_to(city_to);
                        recyclePozo.setMax_km(max_km);
                        recyclePozo.setTotal_time(total_time);
                        rvlist.add(recyclePozo);
                        adaprouts.notifyDataSetChanged();
                    }
                    // Restores the saved spinner index, and with it the selected route, only when
                    // the server reports status "1".
                    route.setSelection(Route_Position);
                }

            } catch (Exception e) {
                Log.e("Error oneeway ", "" + e);
            }
        }
    }

    /**
     * Reads the state saved by the last Search; the fields are restored only when a city was
     * saved, but the route index, pickup time and both date strings are always loaded.
     */
    public void SearchGet() {
        SharedPreferences sp = getActivity().getSharedPreferences("oneway", getActivity().MODE_PRIVATE);
        String pickuploc2 = sp.getString("pickuploc", "");
        String date2 = sp.getString("date", "");
        String pickup_Location2 = sp.getString("pickup_Location", "");
        String F_Lat = sp.getString("F_Lat", "");
        String F_Long = sp.getString("F_Long", "");
        String F_Lat2 = sp.getString("F_Lat2", "");
        String F_Long2 = sp.getString("F_Long2", "");
        String Route_id = sp.getString("Route_id", "");
        String Routename = sp.getString("Routename", "");
        // A missing value defaults to "0", so the first route is selected.
        Route_Position = Integer.parseInt(sp.getString("RoutePosition", "0"));
        time3 = sp.getString("pickuptime", "");
        selected_date = sp.getString("selectDate", "");
        today_date = sp.getString("toDate", "");

        if (!pickuploc2.equals("")) {
            pickuploc.setText(pickuploc2);
            address3 = pickuploc2;
            // The local variables shadow the fields, hence the explicit this.
            this.Route_id = Route_id;
            this.Routename = Routename;
            pickup_Location.setText(pickup_Location2);
            date.setText(date2);

            // Selects the saved slot by its text among the slots currently in adpstimeslot.
            int position = adpstimeslot.getPosition(time3);
            pickuptime.setSelection(position);
            // Skips coordinates saved as "" or as the "null" text that Search writes for an unset
            // value.
            if (!sp.getString("F_Lat", "").equals("") && !sp.getString("F_Lat", "").equals("null") && sp.getString("F_Lat", "") != null)
                Pickup_Location_F_Lat = Double.parseDouble(sp.getString("F_Lat", ""));
            if (!sp.getString("F_Long", "").equals("") && !sp.getString("F_Long", "").equals("null") && sp.getString("F_Long", "") != null)
                Pickup_Location_F_Long = Double.parseDouble(sp.getString("F_Long", ""));
            if (!sp.getString("F_Lat2", "").equals("") && !sp.getString("F_Lat2", "").equals("null") && sp.getString("F_Lat2", "") != null)
                From_Loaction_F_Lat = Double.parseDouble(sp.getString("F_Lat2", ""));
            if (!sp.getString("F_Long2", "").equals("") && !sp.getString("F_Long2", "").equals("null") && sp.getString("F_Long2", "") != null)
                From_Location_F_Long = Double.parseDouble(sp.getString("F_Long2", ""));
            // Fetches the routes again with the restored city and coordinates so the saved route
            // index can be reselected.
            new GetRouts_session_data().execute();

        }


    }

    /**
     * Installs the pickup-time adapter over the live timeslot list, so the in-place rebuilds in
     * getTimeSlot appear after notifyDataSetChanged; the listener copies the chosen slot into
     * picktime.
     */
    private void pickUpLocation() {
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
     * Initial route adapter over rvlist; location changes later replace it with dropdown-style
     * adapters over the same list.
     */
    private void routesDetails() {
        adaprouts = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, rvlist);
        route.setAdapter(adaprouts);
    }

    /**
     * Sends a "Self_Oneway_Search" tracking event labelled with the vendor id, vendor name and
     * firm name joined by underscores, each empty when not saved.
     */
    private void googleTracking() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String vid = sharedPreferences.getString("vid", "");
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vname = sharedPreferences1.getString("vendor_name", "");
        String fname = sharedPreferences1.getString("firm_name", "");
        GoogleTracking.tracking(getContext(), "Self_Oneway_Search", vid + "_" + vname + "_" + fname);
    }

    /**
     * Loads the car bands shown in the bottom sheet behind a non-cancellable spinner. A status of
     * "1" fills arraylistCarType with one BandCar per entry; any other status shows the server
     * message, and parse or network errors only dismiss the spinner.
     */
    public void api_Car_Type() {
        KProgressHUD progressDialog = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/band_masters", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    // The list is cleared before parsing, so a failed or rejected response leaves
                    // it empty.
                    arraylistCarType.clear();
                    JSONObject jsonRootObject = new JSONObject(response);
                    String success = jsonRootObject.getString("status");
                    String message = jsonRootObject.getString("message");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            BandCar bandCar = new BandCar();
                            String id = jsonObject.getString("id");
                            String masterName = jsonObject.getString("master_name");
                            String carBandName = jsonObject.getString("car_band_name");
                            String models = jsonObject.getString("models");
                            String rank = jsonObject.getString("rank");
                            String bags = jsonObject.getString("bags");
                            String seats = jsonObject.getString("seats");
                            String imagePath = jsonObject.getString("image_path");
                            bandCar.setId(id);
                            bandCar.setMasterName(masterName);
                            bandCar.setCarBandName(carBandName);
                            bandCar.setModels(models);
                            bandCar.setRank(rank);
                            bandCar.setBags(bags);
                            bandCar.setSeats(seats);
                            bandCar.setImage(imagePath);
                            bandCar.setSeats(seats);
                            arraylistCarType.add(bandCar);
                        }
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request is posted with no form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created once from the application context and reused until onDestroy stops
        // it.
        if (carTypeQueue == null) {
            carTypeQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        carTypeQueue.add(stringRequest);
    }
}
