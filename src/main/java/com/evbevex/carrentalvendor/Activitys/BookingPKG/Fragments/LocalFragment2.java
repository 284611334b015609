/*
 * Collects a local car-rental search: pickup city, pickup address, package, date and a half-hour
 * pickup time. It then saves these and opens the results screen in place of the current activity.
 * onCreateView binds the views, restores the last entry from the "local" preferences, builds the
 * time list and logs a tracking event. Choosing a city or address, by autocomplete or by a GPS fix
 * with reverse geocoding, reloads the shared plist through PKGTask_city, and the package field
 * opens a dialog over plist. The search tap validates the form, writes the "local" and "Search"
 * preferences and starts SearchList2.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.ListView;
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
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.PricingModel;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.Format;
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
 * A single onClick serves the date, search, city, address and GPS views, telling them apart by
 * comparing the clicked view with the bound fields.
 */
public class LocalFragment2 extends Fragment implements MASTERURL, View.OnClickListener {

    /**
     * key is set to "local" just before the search starts; noofpessangers is only ever filled from
     * the "local" preferences in SearchGet.
     */
    String key, noofpessangers;
    String pkgs_name;
    TextView cartype,  packageText, package_desciption;
    EditText packages, date , pickuploc, pickup_Location;
    Spinner pickuptime;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    Button search;
    String S_cartype;

    View root;
    ArrayAdapter<String> adpstimeslot, adpFromCity;
    ArrayAdapter<Make_POZO> adpCarType;
    ArrayList<String> alisttimeslot = new ArrayList<>();
    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    ArrayList<PricingModel> plist = new ArrayList<>();
    /**
     * pkgs holds the chosen package id; "no" means nothing has been picked yet, and the search tap
     * refuses both "no" and "Select Package".
     */
    String address3, pkgs = "no";
    ImageView get_location;
    /**
     * Request codes for the city and full-address autocomplete screens; the date picker uses 101,
     * which is matched directly in onActivityResult.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1, PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    String time1 = "", resultss, address,picktime;
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Backing list of the pickup-time spinner, holding "hh:mm AM/PM" labels; getTimeSlot mutates
     * it in place and adpstimeslot wraps this same list.
     */
    ArrayList<String> timeslot = new ArrayList<>();
    int i_selected_date = 0, i_today_date = 0;
    /**
     * selected_date holds the picked day in the "dd MMM, yyyy" form that getTimeSlot parses;
     * today_date is rewritten in that form on each getTimeSlot call.
     */
    String selected_date = "", today_date = "";
    Date Current_Date = new Date();
    String currDate;
    /**
     * strDate is the pickup moment in epoch seconds, computed on search and written to the
     * "Search" preferences and to Check_Time.
     */
    Long strDate, strDate2;
    /**
     * Boxed and possibly null; when null, string concatenation stores the text "null", which
     * SearchGet checks for before parsing.
     */
    Double Pickup_Location_F_Lat, Pickup_Location_F_Long;
    ArrayAdapter<PricingModel> adap;
    String selected_city;
    String pickuplocS;

    public LocalFragment2() {
    }

    /**
     * The lists are kept by reference, so later clear and add calls on plist also change the
     * caller's list.
     */
    public LocalFragment2(ArrayList<PricingModel> plist, ArrayList<Make_POZO> alistCarType) {
        this.alistCarType = alistCarType;
        this.plist = plist;
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Adds a placeholder whose fields read "Select Package"; it stays at the top until a
        // package task clears plist.
        plist.add(new PricingModel("Select Package", "Select Package", "Select Package"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localfragment_2, null);
        // Places must be initialised before the city or address autocomplete intents are built in
        // onClick.
        ClassPlaces.initialisePlaces(getContext());

        // Order matters: findview creates adpstimeslot, which SearchGet needs to restore the saved
        // time, and getTimeSlot then rebuilds the slots for the restored selected_date.
        findview(view);
        SearchGet();
        listioners();
        getTimeSlot();
        googleTracking();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a GPS request still waiting for its first fix, so a late callback cannot write
        // into views that are gone.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds timeslot in 30-minute steps. For a day after today, the list is "12:01 AM" followed
     * by 12:30 AM through 11:30 PM, 48 entries in all. For today, it holds only slots at or after
     * the current time. For example, at 14:20 it runs 2:30 PM to 11:30 PM, and at 14:40 it starts
     * at 3:00 PM. The selected_date field must hold a date that parses in the "dd MMM, yyyy" form.
     */
    private void getTimeSlot() {
        DateFormat dateFormat7 = new SimpleDateFormat("HH");
        String t = dateFormat7.format(new Date());
        DateFormat dateFormat6 = new SimpleDateFormat("HH:mm");
        String time2 = dateFormat6.format(new Date());
        DateFormat dateFormat5 = new SimpleDateFormat("dd");
        String s = dateFormat5.format(new Date());

        // Both dates are parsed from day-only strings, so the after() check compares calendar
        // days, not times.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy");
        today_date = simpleDateFormat.format(new Date());
        Date date1 = null, date2 = null;

        try {
            date1 = simpleDateFormat.parse(selected_date);
            date2 = simpleDateFormat.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        try {
            int hour = 0;
            // A later day starts from midnight with a fixed first entry; otherwise the loop starts
            // at the current hour and filters out the slots that have passed.
            if (date1.after(date2)) {
                hour = 0;
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                timeslot.add("12:01 AM");
            } else {
                hour = Integer.parseInt(t);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception exx) {
                }
            }

            // i_today_date is the current day of the month, taken from the "dd" format.
            i_today_date = Integer.parseInt(s);

            Format formatter = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            // clear() drops the date fields, so only hour and minute matter. The loop ends when
            // 30-minute steps roll the calendar into the next day, making 23:30 the last slot
            // added.
            calendar.clear();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Log.e("cal", "" + calendar);
            int day = calendar.get(Calendar.DATE);
            while (calendar.get(Calendar.DATE) == day) {
                calendar.add(Calendar.MINUTE, 30);
                String time22 = formatter.format(calendar.getTime());
                Log.e("select = ", i_selected_date + "  --  " + i_today_date);

                if (date1.after(date2)) {
                    // The final step lands on 00:00 of the next day; skipping it here keeps the
                    // future-day list at 48 entries.
                    if (!formatter.format(calendar.getTime()).equals("00:00")) {
                        try {
                            Date mDate = calendar.getTime();
                            // Formats in 12-hour style, removes dots and upper-cases the result. A
                            // locale that writes "a.m." therefore yields "AM", matching the
                            // English "hh:mm a" pattern the search tap parses.
                            String strDate = new SimpleDateFormat("hh:mm a").format(mDate).replace(".", "").toUpperCase();
                            timeslot.add(String.valueOf(strDate));
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception ex) {
                            Log.e("Error date ", "" + ex);
                        }
                        try {
                            // Index 14 in the 48-entry future-day list is 7:00 AM. The call
                            // repeats on each pass, so the last call sets the selection.
                            pickuptime.setSelection(14);
                        } catch (Exception ex) {

                        }
                    }
                } else {
                    // Plain string comparison works because both values are zero-padded "HH:mm".
                    // For example, "14:20" against "14:30" gives a negative result, so 2:30 PM is
                    // kept.
                    int i = time2.compareTo(time22);
                    if (i <= 0) {
                        Date mDate = calendar.getTime();
                        String strDate = new SimpleDateFormat("hh:mm a").format(mDate).replace(".", "").toUpperCase();
                        timeslot.add(String.valueOf(strDate));
                        try {
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
    }

    /**
     * Shows a non-cancellable dialog listing plist through an ArrayAdapter, which labels rows with
     * each PricingModel's toString. Tapping a row stores its id and name, fills the package field
     * and shows or hides the description. The adapter is kept in adap so PKGTask_city can refresh
     * an open list.
     */
    private void AlertDialogStatus() {
        final Dialog dialogstatus = new Dialog(getActivity(), R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.selectpackage);
        dialogstatus.setCancelable(false);

        Button close = dialogstatus.findViewById(R.id.close);
        ListView list = dialogstatus.findViewById(R.id.list);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogstatus.dismiss();
            }
        });

        try {
            adap = new ArrayAdapter<PricingModel>(getActivity(), R.layout.spinner2, R.id.text, plist);
            list.setAdapter(adap);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    PricingModel pricingModel = plist.get(position);
                    pkgs = pricingModel.getPackageid();
                    pkgs_name = pricingModel.getPckname();
                    packages.setText(pricingModel.getPckname());

                    try {
                        // An empty description hides both description views. If getDescription
                        // returns null, the exception is swallowed and visibility is left as it
                        // was.
                        if (!pricingModel.getDescription().equals("")) {
                            package_desciption.setVisibility(View.VISIBLE);
                            packageText.setVisibility(View.VISIBLE);

                            package_desciption.setText(pricingModel.getDescription());
                        } else {
                            package_desciption.setVisibility(View.GONE);
                            packageText.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                    }
                    dialogstatus.dismiss();
                }
            });
        } catch (Exception exx) {
        }

        dialogstatus.show();
    }

    /**
     * Joins feature name, locality, admin area and country of the first Geocoder match with ", ".
     * It returns an empty string when there is no match or the lookup throws IOException.
     */
    private String getAddress(double fLatitude, double fLongitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(fLatitude, fLongitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", "
                        + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
            }
        } catch (IOException ex) {

        }
        return result.toString();
    }

    @Override
    public void onClick(View view) {
        // Opens the single-date picker tagged "self"; its answer returns under request code 101 as
        // the "fromdate" extra.
        if (view == date) {
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "self");
            startActivityForResult(intent, 101);
        }
        if (view == get_location) {
            final LocationManager locationManager;
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // If neither fine nor coarse location permission is granted, the tap does nothing; no
            // permission request is made here.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The listener removes itself on the first fix, so each tap starts one geocode request
            // and one package reload.
            if (mLocationListener != null) locationManager.removeUpdates(mLocationListener);
            // Keeping the manager and listener in fields lets onDestroyView cancel the request if
            // no fix has arrived.
            mLocationManager = locationManager;
            // Uses the network provider with zero minimum time and distance, so the first
            // available fix is delivered as soon as possible.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationManager.removeUpdates(this);

                    // Coordinates go out as strings to the reverse-geocode request, which fills
                    // pickup_Location and reloads packages.
                    GetAddress_From_Googoel("" + location.getLatitude(), "" + location.getLongitude(), pickup_Location);

                }
            });
        }

        if (view == search) {
            String datechk = date.getText().toString();

            address3 = pickuploc.getText().toString();
            address = pickup_Location.getText().toString();

            // The form is saved to "local" before validation, so even incomplete input is restored
            // by SearchGet the next time the fragment opens.
            SharedPreferences.Editor ee = getActivity().getSharedPreferences("local", Context.MODE_PRIVATE).edit();
            ee.putString("pickuploc", pickuploc.getText().toString());
            ee.putString("date", date.getText().toString());
            ee.putString("pkgs", pkgs);
            ee.putString("pkg_name", pkgs_name);
            ee.putString("pickup_Location", pickup_Location.getText().toString());
            ee.putString("pickuptime", picktime);
            ee.putString("F_Lat", Pickup_Location_F_Lat + "");
            ee.putString("F_Long", Pickup_Location_F_Long + "");
            ee.putString("noofpessangers", noofpessangers + "");
            ee.putString("selectDate", selected_date + "");
            ee.putString("toDate", today_date + "");

            ee.commit();

            // Every field must be filled: date, a real time slot, a package id other than the two
            // placeholder values, the city text and the address text.
            if (datechk.equals("") || picktime == null || picktime.equals("Select Next Date") || picktime.equals("") || pkgs.equals("Select Package") || pkgs.equals("no") || pickuploc.getText().toString().equals("") || pickup_Location.getText().toString().equals("")) {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            } else {
                // Joins the date text and slot label into "dd MMM, yyyy hh:mm a" and parses it
                // with Locale.ENGLISH. A parse failure shows the "set ride date again" toast and
                // stops the search.
                String date3 = datechk + " " + picktime;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date d = f.parse(date3);
                    strDate = d.getTime() / 1000;
                    Log.e("strDate  = ", strDate + " " + date3);
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c = Calendar.getInstance();
                        currDate = df.format(c.getTime());
                        Log.d("CurrDate", currDate);

                        // Both sides are cut to yyyy-MM-dd. As a result, only a ride on an earlier
                        // calendar day is rejected, and the date field is cleared; a time already
                        // passed today is not checked here.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Current_Date = sdf.parse(currDate);
                        Date Ride_Date = sdf.parse(new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()));
                        if (Current_Date.after(Ride_Date)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");
                            return;
                        }
                        Log.d("Current_Date", Current_Date + "");
                        Log.d("Ride_Date", Ride_Date + "");

                    } catch (Exception exc) {
                        Log.e("Error", exc.getMessage());
                    }

                } catch (Exception ex) {
                    Log.e("ee  = ", ex + "");
                    Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                    return;
                }

                key = "local";
                // Writes the "Search" preferences. The pickup coordinates double as the current
                // location, with an empty route id, placeholder from/to values and a day count of
                // "1".
                SharedPre(Pickup_Location_F_Lat, Pickup_Location_F_Long, picktime, S_cartype, noofpessangers, pkgs, "", Pickup_Location_F_Lat + "", Pickup_Location_F_Long + "", "aaa", "aaa", "1", packages.getText().toString());

                key = "local";
                // INTENT records "local" as the search mode, then replaces this activity with the
                // results list.
                INTENT(SearchList2.class, "local");
            }
        }
        if (view == pickuploc) {
            try {
                // Starts the city autocomplete; the result arrives under
                // PLACE_AUTOCOMPLETE_REQUEST_CODE.
                startActivityForResult(ClassPlaces.fetchCityData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        if (view == pickup_Location) {
            try {
                startActivityForResult(ClassPlaces.fetchAddressData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE2);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Stores the mode string under "key" in the "key" preferences for the next screen. It then
     * starts that screen and finishes the host activity, so Back does not return to this form.
     */
    private void INTENT(Class c, String data) {
        SharedPreferences.Editor e = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE).edit();
        e.putString("key", data);
        e.commit();
        Intent i = new Intent(getActivity(), c);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * Reverse-geocodes a coordinate pair through the Google Geocoding web service using Volley,
     * behind a non-cancellable spinner. On status "OK", it writes the first result's formatted
     * address into the passed view and the city field, stores the coordinates and reloads packages
     * for that address. Any other status, a parse error or a network error only dismisses the
     * spinner.
     */
    private void GetAddress_From_Googoel(String lat, String log, TextView data) {

        final KProgressHUD hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + log + "&key=" + getResources().getString(R.string.google_maps_key),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            JSONObject localjObject = new JSONObject(response);
                            if ((localjObject.getString("status").equals("OK"))) {


                                JSONArray array = localjObject.getJSONArray("results");
                                JSONObject loca1lObject = array.getJSONObject(0);


                                String mapFormatedAddress = loca1lObject.getString("formatted_address");
                                data.setText(mapFormatedAddress);
                                Pickup_Location_F_Lat = Double.valueOf(lat);
                                Pickup_Location_F_Long = Double.valueOf(log);
                                // The GPS path puts the full formatted address in the city field
                                // as well, while the autocomplete path keeps only the last three
                                // comma parts.
                                pickuploc.setText(mapFormatedAddress);
                                selected_city = mapFormatedAddress;
                                new PKGTask_city().execute();
                            }
                        } catch (Exception ex) {
                            Log.e("Excc google address ", "" + ex);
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
     * Binds the views and creates the time-slot adapter through pickUpTimeSelection, which must
     * happen before SearchGet calls adpstimeslot.getPosition.
     */
    private void findview(View view) {
        cartype = view.findViewById(R.id.cartype);
        packages = view.findViewById(R.id.packageid);
        date = view.findViewById(R.id.date);
        pickuploc = view.findViewById(R.id.pickuploc);
        pickup_Location = view.findViewById(R.id.pickup_Location);
        pickuptime = view.findViewById(R.id.pickuptime);
        search = view.findViewById(R.id.searchs);
        root = view.findViewById(R.id.local);
        get_location = view.findViewById(R.id.get_location);
        package_desciption = view.findViewById(R.id.package_desciption);
        packageText = view.findViewById(R.id.package_text);
        // The car type text is read once here; later changes to that view are not picked up by the
        // search.
        S_cartype = cartype.getText().toString();

        SharedPreferences preferences = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String email = preferences.getString("registered_address", "");

        pickUpTimeSelection();


    }


    private void listioners() {
        date.setOnClickListener(this);
        search.setOnClickListener(this);
        pickuploc.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        get_location.setOnClickListener(this);
    }

    /**
     * Appends timeslot's current entries to alisttimeslot, without clearing it first, and binds a
     * second adapter over that copy. Later changes to timeslot therefore do not reach the spinner
     * until this runs again.
     */
    private void timeslotss() {
        for (String i : timeslot) {
            alisttimeslot.add(i);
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
     * Handles three results: the picked date (101), a city place and a full-address place. Each
     * updates the form fields and, for places, reloads the package list.
     */
    public void onActivityResult(int i, int j, Intent k) {

        super.onActivityResult(i, j, k);

        if (i == 101) {
            try {
                // A cancelled picker returns no intent or no extra; the resulting exception is
                // caught and the date is left unchanged.
                String datetime = k.getStringExtra("fromdate");
                date.setText(datetime);
                String s_date = datetime.split(" ")[0];
                // The first space-separated token of the picked date is the day of the month, so
                // text starting "07" gives 7.
                i_selected_date = Integer.parseInt(s_date);
                selected_date = datetime;
                getTimeSlot();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (i == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (j == getActivity().RESULT_OK) {
                Place addresscity = Autocomplete.getPlaceFromIntent(k);
                address3 = addresscity.getAddress();
                pickuploc.setText(addresscity.getAddress());
                package_desciption.setVisibility(View.GONE);
                packageText.setVisibility(View.GONE);
                // A new city clears the shown package and its description, because the package
                // list is about to be replaced.
                packages.setText("");

                selected_city = addresscity.getAddress()+"";
                new PKGTask_city().execute();

                date.requestFocus();

            } else if (j == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(k);
                Log.i("Info", status.getStatusMessage());
            } else if (j == getActivity().RESULT_CANCELED) {

            }

        }
        if (i == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (j == getActivity().RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(k);
                // Stored as "name,address", which the split below works on.
                address = place.getName() + "," + place.getAddress();
                pickup_Location.setText(address);
                try {
                    String[] cArr = address.split(",");

                    // Keeps the last three comma-separated parts, so "A,B,C,D,E" becomes "C,D,E".
                    // With fewer than three parts the index goes out of range, the catch shows the
                    // no-data text and packages are not reloaded.
                    address3 = cArr[cArr.length - 3] + "," + cArr[cArr.length - 2] + "," + cArr[cArr.length - 1];
                    pickuploc.setText(address3);

                    package_desciption.setVisibility(View.GONE);
                    packageText.setVisibility(View.GONE);
                    packages.setText("");

                    selected_city = place.getAddress()+"";
                    new PKGTask_city().execute();

                    date.requestFocus();
                } catch (Exception ex) {
                    pickuploc.setText(getContext().getString(R.string.no_data_found));
                }

                // The coordinates are saved even when the city could not be derived above.
                LatLng latLng = place.getLatLng();
                Pickup_Location_F_Lat = latLng.latitude;
                Pickup_Location_F_Long = latLng.longitude;

            } else if (j == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(k);
                Log.i("Info", status.getStatusMessage());

            } else if (j == getActivity().RESULT_CANCELED) {
                // The user canceled the operation.
            }


        }


    }

    /**
     * Writes one search to the "Search" preferences. The date, display date, address, city and
     * package name come from fields, not parameters. Null boxed values end up stored as the text
     * "null".
     */
    private void SharedPre(Double fLatitude, Double fLongitude, String picktime, String cartypeid, String noofpessangers, String pkgs, String routeid, String currentLatitude, String currentLongitude, String from, String to, String days, String pckg) {
        SharedPreferences.Editor e = getActivity().getSharedPreferences("Search", Context.MODE_PRIVATE).edit();
        e.putString("fromsLat", fLatitude + "");
        e.putString("fromLong", fLongitude + "");
        e.putString("pickuptime", picktime);

        e.putString("date", strDate + "");
        e.putString("date2", strDate2 + "");

        e.putString("dateshow", date.getText().toString());
        e.putString("artypeid", cartypeid);
        e.putString("pkgs", pkgs);
        e.putString("package_name", pckg);
        e.putString("number_of_days", days);
        e.putString("noofpessangers", noofpessangers);
        e.putString("routeid", routeid);
        e.putString("address", address + "");

        e.putString("currentLat", currentLatitude + "");
        e.putString("currentLong", currentLongitude + "");

        e.putString("address3", address3 + "");
        e.putString("address7", pkgs_name + "");


        e.putString("fromState", from + "");
        e.putString("toState", to + "");

        e.commit();
    }


    /**
     * POSTs the pickup timestamp (strDate) as a form field. Any status other than "1" shows the
     * server's message in a toast; network and parse errors are ignored.
     */
    private void Check_Time() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/check_datetime_for_booking",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject localjObject = new JSONObject(response);
                            String status = localjObject.getString("status");
                            String message = localjObject.getString("message");

                            if (!status.equals("1")) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("timestamp", strDate + "");
                return params;
            }

        };
        // Volley's DefaultRetryPolicy arguments are timeout in milliseconds, retry count and
        // backoff multiplier: a 60-second timeout, one retry, no growth.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Form-encodes a JSON object's top-level pairs as key=value joined by "&", using URLEncoder.
     * For example, {"local_from":"A B"} becomes "local_from=A+B". An empty object gives "".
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
     * Restores the last saved form from the "local" preferences. It rebuilds the time slots for
     * the saved date, and loads the full package list when a city was saved. Coordinates and
     * passenger count are parsed only when the stored text is neither empty nor "null".
     */
    public void SearchGet() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("local", Context.MODE_PRIVATE);
        String pickuploc1 = sharedPreferences.getString("pickuploc", "");
        String pkgs1 = sharedPreferences.getString("pkgs", "");
        String date1 = sharedPreferences.getString("date", "");
        String pickup_Location1 = sharedPreferences.getString("pickup_Location", "");
        String packagee = sharedPreferences.getString("pkg_name", "");
        String pickupta = sharedPreferences.getString("pickuptime", "");
        selected_date = sharedPreferences.getString("selectDate", "");
        today_date = sharedPreferences.getString("toDate", "");
        try {
            if (!date1.equals("")) {
                // Same day-of-month parse as the date picker result: the leading token of the
                // saved date text.
                String s_date = date1.split(" ")[0];
                i_selected_date = Integer.parseInt(s_date);
                getTimeSlot();
            }
            if ((sharedPreferences.getString("F_Lat", "") != null) && (!sharedPreferences.getString("F_Lat", "").equals("")) && (!sharedPreferences.getString("F_Lat", "").equals("null"))) {
                Pickup_Location_F_Lat = Double.parseDouble(sharedPreferences.getString("F_Lat", ""));
            }
            if ((sharedPreferences.getString("F_Long", "") != null) && (!sharedPreferences.getString("F_Long", "").equals("")) && (!sharedPreferences.getString("F_Long", "").equals("null"))) {
                Pickup_Location_F_Long = Double.parseDouble(sharedPreferences.getString("F_Long", ""));
            }
            if ((sharedPreferences.getString("noofpessangers", "") != null) && (!sharedPreferences.getString("noofpessangers", "").equals("")) && (!sharedPreferences.getString("noofpessangers", "").equals("null"))) {
                noofpessangers = sharedPreferences.getString("noofpessangers", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!pickuploc1.equals("")) {
            pickuploc.setText(pickuploc1);
            packages.setText(packagee);
            address3 = pickuploc1;

            pkgs = pkgs1;
            pkgs_name = packagee;

            // Fetches the full package list instead of the city-specific one, so the restored
            // package can be chosen again from the dialog.
            new PKGTask().execute();
            pickup_Location.setText(pickup_Location1);

            date.setText(date1);


            // Looks up the saved time label in the adapter over timeslot, which getTimeSlot has
            // just filled when a date was saved.
            int position1 = adpstimeslot.getPosition(pickupta);
            pickuptime.setSelection(position1);
        }
    }

    /**
     * Binds the spinner directly to timeslot, so getTimeSlot's in-place changes and
     * notifyDataSetChanged calls reach it. Each selection copies the chosen label into picktime
     * and time1.
     */
    private void pickUpTimeSelection() {
        adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adpstimeslot);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                picktime = timeslot.get(i);
                time1 = pickuptime.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Logs a "Self_Local_Search" event labelled vendorId_name_firm. Missing preferences leave
     * empty parts, so a vendor id "V1" with no name or firm gives "V1__".
     */
    private void googleTracking() {
        String vendorID = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
        SharedPreferences preferences = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String name = preferences.getString("vendor_name", "");
        String firm_name = preferences.getString("firm_name", "");
        GoogleTracking.tracking(getContext(), "Self_Local_Search", vendorID + "_" + name + "_" + firm_name);

    }

    private void packages() {
    }

    /**
     * Fetches the packages offered for selected_city on a background thread and replaces plist
     * with them on the main thread.
     */
    private class PKGTask_city extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // resultss is a shared field; a non-200 reply or an exception leaves it empty or
            // partly filled, and the JSON parse then fails.
            resultss = "";

            try {
                URL url = new URL("https://www.carrental.example/ws/check_for_packages");

                JSONObject postDataParams = new JSONObject();
                // The city text is the only parameter; getPostDataString turns it into a
                // local_from form field.
                postDataParams.put("local_from", selected_city);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 60-second timeouts, as in Check_Time.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is the form-encoded parameter string, written as UTF-8.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        resultss += line;
                    }
                    br.close();

                } else {
                    resultss = "";
                }
                conn.disconnect();
            } catch (Exception e) {

            }
            return resultss;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Clearing first drops the placeholder and the previous city's packages; if parsing
            // then fails, plist stays empty.
            plist.clear();
            try {
                JSONArray array = new JSONArray(resultss);
                Log.d("result", array.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject1 = array.getJSONObject(i);

                    String package_id = jsonObject1.getString("package_id");
                    String package_title = jsonObject1.getString("package_title");
                    String Package_hrs = jsonObject1.getString("Package_hrs");
                    String Package_Kms = jsonObject1.getString("Package_Kms");
                    String description = jsonObject1.getString("description");

                    PricingModel model = new PricingModel();
                    model.setPackageid(package_id);
                    // Builds the dialog label from title, hours and kilometres, for example "Basic
                    // (8 hrs or 80 KMS)".
                    model.setPckname(package_title + " (" + Package_hrs + " hrs" + " or " + Package_Kms + " KMS)");
                    model.setDescription(description);

                    plist.add(model);
                }

                // The package field only opens the dialog once a response has parsed; before that,
                // tapping it does nothing.
                packages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialogStatus();
                    }
                });

            } catch (Exception ex) {
                Log.e("Errorro  = ", ex.toString());
            }
            // Refreshes the dialog's list if the dialog has already been built, since adap wraps
            // this same plist.
            if (adap != null) adap.notifyDataSetChanged();
        }
    }


    /**
     * Loads the full package list with a plain GET and fills plist only when the reply's status is
     * "1". Unlike PKGTask_city, it sets no descriptions.
     */
    private class PKGTask extends AsyncTask<String, Void, String> {

        String pkgresult;

        @Override
        protected String doInBackground(String... strings) {

            // On any exception the exception text becomes the result; that text is not JSON, so
            // onPostExecute logs a parse error.
            pkgresult = "";

            try {
                URL url = new URL("https://www.carrental.example/get_all_packages_list_ws");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // Reads char by char through a UTF-8 reader, so multi-byte characters are decoded
                // whole.
                InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                int data = reader.read();
                while (data != -1) {
                    char current = (char) data;
                    data = reader.read();
                    pkgresult += current;
                }
                reader.close();
                urlConnection.disconnect();

            } catch (Exception e) {
                pkgresult = e.toString();
            }
            return pkgresult;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("result =", pkgresult);
            // plist is cleared before parsing, so a failed or non-"1" reply leaves the package
            // dialog with nothing to show.
            plist.clear();
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(pkgresult);
                String status = jsonObject.getString("status");
                // Only status "1" fills the list and enables the package dialog; any other status
                // keeps plist empty.
                if (status.equals("1")) {
                    JSONArray array = jsonObject.getJSONArray("packages");
                    Log.d("arr", array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);

                        String package_id = jsonObject1.getString("package_id");
                        String package_title = jsonObject1.getString("package_title");
                        String Package_hrs = jsonObject1.getString("Package_hrs");
                        String Package_Kms = jsonObject1.getString("Package_Kms");

                        PricingModel model = new PricingModel();
                        model.setPackageid(package_id);
                        model.setPckname(package_title + " (" + Package_hrs + " hrs" + " or " + Package_Kms + " KMS)");

                        plist.add(model);
                    }

                    packages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialogStatus();
                        }
                    });
                }
            } catch (Exception ex) {
                Log.e("post error  = ", ex.toString());
            }
        }
    }
}
