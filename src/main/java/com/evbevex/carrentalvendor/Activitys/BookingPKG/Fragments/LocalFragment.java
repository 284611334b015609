/*
 * Drives a local package-booking search form: the vendor picks a car type, a pickup city, a
 * package offered for that city, a pickup address, a date and a half-hour pickup slot, then runs a
 * search. City and address come from Places autocomplete screens and the date from a calendar
 * screen; the address can also be filled from a network location fix that is reverse-geocoded over
 * HTTP. Package lists are fetched in background tasks into plist, which the package dialog shows,
 * while timeslot backs the pickup-time spinner and getTimeSlot rebuilds it whenever the date
 * changes. On search the form is saved to the "local" preferences, validated, its date and time
 * turned into epoch seconds and posted to a server check, and only an accepted time leads to the
 * "Search" preferences being written and the results screen opening. When the view is created,
 * SearchGet restores the last saved form from "local".
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.Fragments;

import android.Manifest;
import android.app.Activity;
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

import androidx.annotation.Nullable;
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
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList_sqlLite_DB;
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

public class LocalFragment extends Fragment implements MASTERURL, View.OnClickListener {
    /**
     * Copy of timeslot used only by timeslotss, which rebinds the pickup-time spinner to it.
     */
    ArrayList<String> alisttimeslot = new ArrayList<>();
    View root;
    Spinner cartype, pickuptime;
    ArrayAdapter<Make_POZO> adpCarType;
    ArrayList<Make_POZO> alistCarType_Package = new ArrayList<>();
    EditText packages, date, pickup_Location, From_city;
    Button search;
    /**
     * Pickup date and time in epoch seconds, built from the date text plus the chosen slot;
     * strDate is what Check_Time posts and SharedPre stores.
     */
    Long strDate, strDate2;
    TextView packageText;
    String key;
    ArrayAdapter<PricingModel> adap;
    ArrayAdapter<String> adpsFromCity, adpstimeslot;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    ArrayList<PricingModel> plist = new ArrayList<>();
    /**
     * onActivityResult tells city results (1) from pickup address results (12) by these codes; the
     * calendar screen uses 101.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    /**
     * pkgs holds the chosen package id and starts as "no", which the search validation rejects, so
     * a package has to be picked from the dialog first.
     */
    String address, pkgs = "no", pkgs_name, selected_city, address3, picktime, resultss, time1 = "";
    /**
     * Set together with the pickup address text, either from an autocomplete place or from a
     * successful reverse geocode; they stay null until then and are saved as the text "null".
     */
    Double Pickup_Location_F_Lat, Pickup_Location_F_Long;
    String noofpessangers;
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    TextView package_desciption;
    /**
     * Backs adpstimeslot, created in pickUpLocation, so the spinner shows getTimeSlot's changes
     * once notifyDataSetChanged is called.
     */
    ArrayList<String> timeslot = new ArrayList<>();
    int i_selected_date = 0, i_today_date = 0;
    /**
     * selected_date and today_date share the "dd MMM, yyyy" form so getTimeSlot can parse both and
     * compare whole days.
     */
    String selected_date = "", today_date = "";

    /**
     * Hours added to the current hour to find today's earliest pickup slot; kept as a string
     * because findview reads it from the "TimeTravel" preferences, and getTimeSlot parses it as an
     * int.
     */
    String MinimumAdvanceBookingInterval = "5";

    String pickuplocS;

    ImageView get_location;

    public LocalFragment() {

    }
    /**
     * Receives the list shown in the car type spinner; onCreate inserts an "All" entry at the
     * front of this same list object.
     */
    public LocalFragment(ArrayList<Make_POZO> alistCarType_Package) {
        this.alistCarType_Package=alistCarType_Package;
    }

    /**
     * Id and spinner position of the chosen car type, written by the car type spinner listener and
     * saved with the search.
     */
    String S_cartype,S_cartype_position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Puts an entry with id "All" at position 0, so the spinner's first row, selected by
        // default, gives S_cartype the id "All".
        alistCarType_Package.add(0,new Make_POZO("All","All"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; root is the inner view with id local, used as the Snackbar
        // anchor.
        View view = inflater.inflate(R.layout.localfragment, null);

        // Runs before the city or address field can be tapped, since those taps request
        // autocomplete intents from ClassPlaces.
        ClassPlaces.initialisePlaces(getContext());

        // Order matters: findview binds views and creates the time-slot adapter, CarType creates
        // adpCarType, and SearchGet then uses both adapters and may call getTimeSlot, which needs
        // adpstimeslot to exist.
        findview(view);
        CarType();
        listioners();

        getTimeSlot();

        SearchGet();
        googleTracking();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending network location request so its listener cannot fire and write into
        // the address field after the view is gone.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroyView();
    }

    // Fills the pickup time slots: every half hour of the day for a future date,
    // otherwise only the slots after the current hour plus the minimum advance interval.
    private void getTimeSlot() {

        // These formatters use the default locale and time zone; reportDate is the current hour
        // (e.g. "10") and reportDate2 the current "HH:mm" (e.g. "10:20"), which is compared as
        // text with each slot.
        DateFormat df = new SimpleDateFormat("HH");
        DateFormat df2 = new SimpleDateFormat("HH:mm");
        DateFormat setting_basic_Date = new SimpleDateFormat("dd");
        Date today = new Date();
        String reportDate = df.format(today);
        String reportDate2 = df2.format(today);
        String basic_Date = setting_basic_Date.format(today);

        // Formatting and parsing in this day-only pattern puts both dates at midnight, so
        // date1.after(date2) is true only when the selected day is strictly later than today.
        DateFormat selected_today_date_format = new SimpleDateFormat("dd MMM, yyyy");
        today_date = selected_today_date_format.format(today);

        Date date1=null,date2=null;

        try {

            date1 = selected_today_date_format.parse(selected_date);
            date2 = selected_today_date_format.parse(today_date);

        } catch (Exception ex) {

            Log.e("Error",ex.getMessage());
        }
        try {

            int reportDate2_h = 0;
            // Future day: the list restarts with "12:01 AM" and reportDate2_h stays 0, so the loop
            // below starts from midnight.
            if(date1.after(date2)){
                timeslot.clear();

                adpstimeslot.notifyDataSetChanged();

                timeslot.add("12:01 AM");
            }
            else{
                // Today: the first candidate hour is now plus the advance interval, e.g. 10 + 5 =
                // 15, so the first slot offered is 15:30, shown as 03:30 PM.
                reportDate2_h = Integer.parseInt(reportDate) + Integer.parseInt(MinimumAdvanceBookingInterval);

                Log.d("ho", "" + reportDate2_h);
                try {
                    timeslot.clear();

                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }


            i_today_date = Integer.parseInt(basic_Date);

            DateFormat df3 = new SimpleDateFormat("HH:mm");

            Calendar cal1 = Calendar.getInstance();
            // clear() resets every field, so only the hour matters; the calendar is lenient, so an
            // hour of 24 or more rolls into the next day, e.g. 20 + 5 = 25 becomes 01:00 of the
            // following day.
            cal1.clear();
            cal1.set(Calendar.HOUR_OF_DAY, reportDate2_h);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);

            Log.e("cal", "" + cal1);

            // The day is read after the hour is set, so the loop runs until the half-hour steps
            // cross into the day after the starting one.
            final int day = cal1.get(Calendar.DATE);

            do {
                // step through the day in 30-minute slots
                cal1.add(Calendar.MINUTE, 30);
                String dateStampHour = df3.format(cal1.getTime());

                Log.e("select = ", i_selected_date + "  --  " + i_today_date);

                // Future day: every step from 00:30 to 11:30 PM is added and the midnight step
                // that ends the loop is skipped, giving 48 slots with "12:01 AM" first.
                if (date1.after(date2)) {

                    if(!df3.format(cal1.getTime()).equals("00:00")) {

                        try {
                            Date dateStamp = cal1.getTime();
                            // Dropping dots and uppercasing turns marker forms like "p.m." into
                            // "PM", which the English-locale parser in the search handler reads.
                            String timeStamp6 = new SimpleDateFormat("hh:mm a").format(dateStamp).replace(".", "").toUpperCase();

                            timeslot.add(String.valueOf(timeStamp6));

                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception ex) {

                            Log.e("Error date ", "" + ex);
                        }

                        try {
                            // Position 14 is 07:00 AM in the future-day list, because position 0
                            // is "12:01 AM" and position k is k half hours after midnight.
                            pickuptime.setSelection(14);
                        } catch (Exception e) {

                        }
                    }
                } else {

                    // current time is later than this slot
                    if (reportDate2.compareTo(dateStampHour) > 0) {

                        // If no slot has been added yet, the start already lies behind the current
                        // time, as with the rolled-over 01:30 at 20:10. The list then becomes the
                        // single "Select Next Date" entry, which the search handler rejects, and
                        // the loop stops.
                        if (timeslot.size() == 0) {

                            timeslot.add("Select Next Date");
                            try {
                                adpstimeslot.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                            break;
                        } else {
                            // A past slot after slots were already added can only be the midnight
                            // step at the end of the day, which is left out.
                            Log.d("data", dateStampHour);
                        }

                    } else {

                        // Slots from the first one at or after the current "HH:mm" through 11:30
                        // PM are added in order.
                        Date dateStamp = cal1.getTime();
                        String timeStamp6 = new SimpleDateFormat("hh:mm a").format(dateStamp).replace(".", "").toUpperCase();

                        timeslot.add(String.valueOf(timeStamp6));

                        try {
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                }

            } while (cal1.get(Calendar.DATE) == day);

        } catch (Exception e){
            Log.e("Error",e.getMessage());
        }
    }

    private void AlertDialogStatus()
    {
        // Back presses and outside taps do not close the dialog; only the close button or picking
        // a package does.
        final Dialog dialogstatus = new Dialog(getActivity(),R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.selectpackage);
        dialogstatus.setCancelable(false);
        Button close = (Button)dialogstatus.findViewById(R.id.close);
        ListView items = (ListView)dialogstatus.findViewById(R.id.list);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialogstatus.dismiss();
            }
        });

        try {

            // ArrayAdapter shows each PricingModel through toString, and its list is plist itself,
            // as filled by PKGTask_city or PKGTask.
            adap = new ArrayAdapter<PricingModel>(getActivity(),R.layout.spinner2,R.id.text,plist);
            items.setAdapter(adap);

            items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    PricingModel pm = plist.get(position);

                    // The package id goes into pkgs for validation and saving, and the label goes
                    // into pkgs_name and the field text.
                    pkgs = pm.getPackageid();
                    pkgs_name = pm.getPckname();

                    packages.setText(pm.getPckname());

                    //description

                    try {

                        // The description and its heading are shown only for a non-empty
                        // description; otherwise both are hidden so an earlier package's text does
                        // not stay on screen.
                        if(pm.getDescription()!=null &&
                                !pm.getDescription().equals("")){

                            package_desciption.setVisibility(View.VISIBLE);
                            packageText.setVisibility(View.VISIBLE);


                            package_desciption.setText(pm.getDescription());
                        } else{

                            package_desciption.setVisibility(View.GONE);
                            packageText.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e){

                    }

                    dialogstatus.dismiss();
                }
            });


        }catch (Exception e){

        }


        dialogstatus.show();
    }

    /**
     * Reverse-geocodes on the calling thread with the platform Geocoder and returns "feature,
     * locality, admin area, country" for the first match, or an empty string when there is no
     * match or the lookup throws IOException.
     */
    private String getAddress(double latitude, double longitude) {


        StringBuilder result = new StringBuilder();
        try {

            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses.size() > 0) {

                Address address = addresses.get(0);
                String add = addresses.get(0).getFeatureName() + ", "
                        + addresses.get(0).getLocality() + ", "
                        + addresses.get(0).getAdminArea() + ", "
                        + addresses.get(0).getCountryName();

                result.append(add);

            }

        } catch (IOException e) {

        }
        return result.toString();
    }

    @Override
    public void onClick(View view) {

        // Each branch compares the tapped view by identity, so at most one of them acts per click.
        if (view == date) {
            Intent intent=new Intent(getActivity(), DateSelection_CalenderSingle.class);
            // The calendar result comes back to onActivityResult under request 101, with the
            // chosen day in the "fromdate" extra.
            intent.putExtra("key", "p2p");
            startActivityForResult(intent,101);
        }

        if(view==get_location){

            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

            // Check Permissions Now
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either location permission the tap does nothing; no permission request
                // is made here.
                return;
            } else {

                // The network provider is used with zero time and distance thresholds. The listener
                // removes itself on the first fix, which starts one reverse-geocode request that fills
                // the address text and, with it, the stored coordinates.
                if (mLocationListener != null) locationManager.removeUpdates(mLocationListener);
                // Kept so onDestroyView can cancel the request if no fix arrives before the view
                // is destroyed.
                mLocationManager = locationManager;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Removing updates first makes the first fix the only one that triggers a
                        // geocode request.
                        locationManager.removeUpdates(this);

                        GetAddress_From_Googoel(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),pickup_Location);
                    }
                });
            }

        }


        if(view==search){

            String Strdate = date.getText().toString();
            address3=From_city.getText().toString();
            address=pickup_Location.getText().toString();

            // The form is saved before validation, so SearchGet restores even an incomplete form
            // next time.
            SharedPreferences.Editor datesSP = getActivity().getSharedPreferences("modify_search", Activity.MODE_PRIVATE).edit();
            datesSP.putString("modify","Package");
            datesSP.commit();

            SharedPreferences.Editor scartypeSP = getActivity().getSharedPreferences("local", Activity.MODE_PRIVATE).edit();
            scartypeSP.putString("pickuploc",From_city.getText().toString());
            scartypeSP.putString("date",date.getText().toString());
            scartypeSP.putString("pkgs",pkgs);
            scartypeSP.putString("pkg_name",pkgs_name);

            scartypeSP.putString("pickup_Location",pickup_Location.getText().toString());
            scartypeSP.putString("pickuptime",time1);
            scartypeSP.putString("F_Lat",Pickup_Location_F_Lat+"");
            scartypeSP.putString("F_Long",Pickup_Location_F_Long+"");

            scartypeSP.putString("noofpessangers",noofpessangers+"");

            // The raw date strings are saved so SearchGet can rebuild the slot list for the same
            // day.
            scartypeSP.putString("selectDate",selected_date+"");
            scartypeSP.putString("toDate",today_date+"");

            scartypeSP.putString("S_cartype",S_cartype+"");
            scartypeSP.putString("S_cartype_position",S_cartype_position+"");

            scartypeSP.commit();

            // A search needs a date, a real time slot rather than the "Select Next Date"
            // placeholder, a package other than the initial "no", a city and a pickup address.
            if(Strdate.equals("") || picktime == null || picktime.equals("Select Next Date") || picktime.equals("") || pkgs.equals("Select Package") || pkgs.equals("no") || From_city.getText().toString().equals("") || pickup_Location.getText().toString().equals("")) {

                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            }
            else {


                String date_Pick = Strdate +" "+picktime; // 2 jan 2017 5:00 pm

                try {
                    // Parsed with the English locale and the "dd MMM, yyyy" day form the date text
                    // uses; if parsing fails, strDate keeps its previous value.
                    SimpleDateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date d = f.parse(date_Pick);
                    strDate = d.getTime()/1000;

                    Log.e("strDate  = ",strDate+" "+date_Pick);

                }
                catch (Exception e){

                    Log.e("ee  = ",""+e);
                }


                // INTENT saves this value to the "key" preferences once the time check succeeds.
                key = "local";


                // Navigation happens only in Check_Time's response handler, after the server
                // accepts strDate.
                Check_Time();
            }
        }


        if(view==From_city)
        {
            try {
                // City and pickup address use separate request codes so their results update
                // different fields.
                startActivityForResult(ClassPlaces.fetchCityData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE);

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        if(view==pickup_Location){

            try {

                startActivityForResult(ClassPlaces.fetchAddressData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE2);

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

    }

    private void GetAddress_From_Googoel(String lat,String lng,TextView pickuplocls)
    {

        // The non-cancellable spinner covers the screen until the geocode response or error
        // arrives.
        final KProgressHUD hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        hud.show();



        // Latitude and longitude are sent as the decimal strings taken from the Location fix.
        String addressURL = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+lat+","+lng+"&key=" + getResources().getString(R.string.google_maps_key);

        StringRequest request = new StringRequest(Request.Method.GET, addressURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                hud.dismiss();

                try{

                    JSONObject jsonRootObject = new JSONObject(response);
                    String status = jsonRootObject.getString("status");

                    // Any status other than "OK" leaves the address text and coordinates
                    // unchanged; on "OK" the first result is used.
                    if(status.equals("OK")){

                        JSONArray jsonArray = jsonRootObject.getJSONArray("results");
                        JSONObject object1 = jsonArray.getJSONObject(0);

                        String formatted_address = object1.getString("formatted_address");

                        pickuplocls.setText(formatted_address);
                        // Coordinates are stored only together with the address text, so the saved
                        // address and position stay paired.
                        Pickup_Location_F_Lat = Double.valueOf(lat);
                        Pickup_Location_F_Long = Double.valueOf(lng);
                    }

                }
                catch (Exception e)
                {

                    Log.e("Excc google address ",""+e);
                }

            }
        }, new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) {
            // The progress indicator is also dismissed on failure, and the form is left as it was.
            hud.dismiss();
        } });

        RequestQueue queue = App.requestQueue(getActivity());
        queue.add(request);

    }

    private void INTENT(Class toClass, String result)
    {
        // The mode string is committed synchronously before the next activity starts.
        SharedPreferences.Editor datesSP = getActivity().getSharedPreferences("key", Activity.MODE_PRIVATE).edit();

        datesSP.putString("key",result);
        datesSP.commit();

        startActivity(new Intent(getActivity(), toClass));
        // Finishing the host activity removes this form from the back stack.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==101){

            try {


                // Cancelling the calendar leaves data null; the resulting exception is swallowed
                // and the form is unchanged.
                String pickup = data.getStringExtra("fromdate");

                date.setText(pickup);

                // The date text starts with the day of month, so its first space-separated token
                // parses to that day.
                i_selected_date = Integer.parseInt(pickup.split(" ")[0]);

                selected_date = pickup;

                // Rebuilds the slots for the new day; selected_date is set first because
                // getTimeSlot parses it.
                getTimeSlot();

            }
            catch (Exception e){

            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                address3=place.getAddress();

                From_city.setText(place.getAddress());

                // selected_city is the value PKGTask_city posts as local_from.
                selected_city=place.getAddress()+"";

                // A new city clears the shown package and its description, and the package list is
                // fetched again for that city.
                package_desciption.setVisibility(View.GONE);
                packageText.setVisibility(View.GONE);

                packages.setText("");

                PKGTask_city city = new PKGTask_city();
                city.execute();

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

                address=place.getAddress();

                pickup_Location.setText(place.getAddress());

                LatLng latLng=place.getLatLng();

                // The coordinates come from the place itself, so autocomplete picks need no
                // geocode request.
                Pickup_Location_F_Lat=latLng.latitude;
                Pickup_Location_F_Long=latLng.longitude;

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }
        }
    }

    private void findview(View view) {
        cartype = view.findViewById(R.id.cartype);
        packages = view.findViewById(R.id.packageid);
        date = view.findViewById(R.id.date);
        From_city = view.findViewById(R.id.pickuploc);
        pickup_Location=view.findViewById(R.id.pickup_Location);
        pickuptime=view.findViewById(R.id.pickuptime);
        search=view.findViewById(R.id.search);
        root=view.findViewById(R.id.local);

        get_location=view.findViewById(R.id.get_location);

        package_desciption=view.findViewById(R.id.package_desciption);
        packageText=view.findViewById(R.id.package_text);

        String pickuploc = getActivity().getSharedPreferences("GetProfile", Activity.MODE_PRIVATE).getString("registered_address","");

        // Creates adpstimeslot over timeslot here, before getTimeSlot and SearchGet use it.
        pickUpLocation();

        SharedPreferences myIntt = getActivity().getSharedPreferences("TimeTravel", Context.MODE_PRIVATE);
        String date=myIntt.getString("date","");

        // Defaults to 5 hours when the preference has never been written.
        MinimumAdvanceBookingInterval = myIntt.getString("MinimumAdvanceBookingInterval","5");

    }

    private void listioners() {


        // The package field gets its click listener later, once a package list has loaded in
        // PKGTask_city or PKGTask.
        date.setOnClickListener(this);

        search.setOnClickListener(this);

        From_city.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);

        get_location.setOnClickListener(this);
    }

    private void packages() {

    }

    private void CarType() {

        // The adapter wraps the list passed to the constructor, including the "All" entry added in
        // onCreate.
        final ArrayAdapter<Make_POZO> adapter = adpCarType = new ArrayAdapter<Make_POZO>(getActivity(), R.layout.spinner2, R.id.text, alistCarType_Package);
        cartype.setAdapter(adapter);
        cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Make_POZO makeModelYearPozo = alistCarType_Package.get(i);
                // SharedPre saves the id as artypeid; the position is saved as text with the
                // "local" form.
                S_cartype =  makeModelYearPozo.getId();
                S_cartype_position =  String.valueOf(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }






    private void timeslotss()
    {
        // Copies the current slots and rebinds the spinner to the copy, so later rebuilds of
        // timeslot do not reach the spinner.
        for(String x:timeslot)
        {
            alisttimeslot.add(x);
        }
        final  ArrayAdapter<String> adapter = adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, alisttimeslot);
        pickuptime.setAdapter(adapter);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                picktime = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    private void getDate()
    {

        try{

            // Reads the day from the host activity's intent rather than from the calendar result,
            // and combines it with the current picktime in the format the search handler parses.
            String getDate=getActivity().getIntent().getStringExtra("fromdate");
            date.setText(getDate);

            String date_Pick = getDate +" "+picktime; // 2 jan 2017 5:00 pm
            Log.e("finaldate  = ",date_Pick);

            try {
                SimpleDateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a",Locale.ENGLISH);
                Date d = f.parse(date_Pick);
                strDate = d.getTime()/1000;

                Log.e("strDate  = ",strDate+" "+date_Pick);
            }
            catch (Exception e){


            }


        }catch (Exception e){

        }
    }

    private void SharedPre(Double fromsLat,Double fromLong,String pickuptime,String artypeid,String noofpessangers,String pkgs,String routeid,String currentLat,String currentLong)
    {

        // Holds the committed search: coordinates, address texts, the epoch-second date, car type
        // id, package id and name. Double and Long values are written as text, so a null becomes
        // "null".
        SharedPreferences.Editor datesSP = getActivity().getSharedPreferences("Search", Activity.MODE_PRIVATE).edit();

        datesSP.putString("fromsLat",fromsLat+"");
        datesSP.putString("fromLong",fromLong+"");
        datesSP.putString("address",address + "");
        datesSP.putString("pickuptime",pickuptime);
        datesSP.putString("date",strDate + "");
        datesSP.putString("date2",strDate2 + "");

        datesSP.putString("dateshow",date.getText().toString());

        datesSP.putString("artypeid",artypeid);
        datesSP.putString("pkgs",pkgs);

        datesSP.putString("noofpessangers",noofpessangers);

        datesSP.putString("routeid",routeid);
        datesSP.putString("currentLat",currentLat+"");
        datesSP.putString("currentLong",currentLong+"");
        Log.e("Shared Date  = ",strDate + "  ==  "+strDate2);

        datesSP.putString("address3",address3 + "");
        datesSP.putString("address7",pkgs_name + "");


        datesSP.commit();

    }

    private void Check_Time()
    {
        // Server-side check of the pickup time; only status "1" proceeds, and any other status
        // shows the server's message as a toast.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carvendor.example/check_datetime_for_booking" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {

                try
                {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if(status.equals("1"))
                    {
                        SharedPreferences getProfile = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
                        String aid=getProfile.getString("VID","");
                        String email=getProfile.getString("email","");
                        String phone=getProfile.getString("mobile_1","");
                        Log.e("UserData = ",""+aid+" "+email+" "+phone);

                        // Saves the search, then INTENT opens the results screen and finishes the
                        // host activity.
                        SharedPre(Pickup_Location_F_Lat, Pickup_Location_F_Long, picktime,S_cartype,noofpessangers,pkgs,"",Pickup_Location_F_Lat+"",Pickup_Location_F_Long+"");
                        INTENT(SearchList_sqlLite_DB.class,key);

                    }
                    else
                    {
                        Toast.makeText(getActivity(),"" +message, Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e) { }
            }
        }, new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) {  } })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Sent as a form field; a null strDate is sent as the text "null".
                params.put("timestamp",strDate+"");


                return params;
            }
        };
        // The first attempt times out after 60 s and there is one retry; with a backoff multiplier
        // of 1.0, Volley doubles the timeout to 120 s for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1,1.0f));
        RequestQueue queue = App.requestQueue(getActivity());
        queue.add(request);
    }

    /**
     * Builds a form-encoded body: each key and value is URL-encoded as UTF-8 and joined as
     * key=value with "&", e.g. {"a":"x y","b":"1"} gives "a=x+y&b=1"; a value of any type is
     * encoded from its toString.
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

    // Restores the last local search from shared preferences
    public void SearchGet(){

        SharedPreferences exShared = getActivity().getSharedPreferences("local", Activity.MODE_PRIVATE);

        // The empty defaults mean a first run restores nothing visible and the form stays blank.
        String  query = exShared.getString("pickuploc","");
        String  pckgs = exShared.getString("pkgs","");
        String  datess = exShared.getString("date","");
        String  add = exShared.getString("pickup_Location","");
        String  pkg_name = exShared.getString("pkg_name","");
        time1 = exShared.getString("pickuptime","");

        exShared.getString("S_cartype","All");
        exShared.getString("S_cartype_position","0");

        // Restored before getTimeSlot so the slot list is rebuilt for the saved day; getTimeSlot
        // then overwrites today_date with the real current date.
        selected_date = exShared.getString("selectDate","");
        today_date = exShared.getString("toDate","");

        adpCarType.notifyDataSetChanged();

        try {

            if(!datess.equals("")) {

                i_selected_date = Integer.parseInt(datess.split(" ")[0]);

                getTimeSlot();
            }

            // Stored coordinates can be the text "null" when none was set, so that value and the
            // empty default are skipped.
            if (exShared.getString("F_Lat", "") != null && !exShared.getString("F_Lat", "").equals("") && !exShared.getString("F_Lat", "").equals("null"))
                Pickup_Location_F_Lat = Double.parseDouble(exShared.getString("F_Lat", ""));

            if (exShared.getString("F_Long", "") != null && !exShared.getString("F_Long", "").equals("") && !exShared.getString("F_Long", "").equals("null"))
                Pickup_Location_F_Long = Double.parseDouble(exShared.getString("F_Long", ""));


            if (exShared.getString("noofpessangers", "") != null && !exShared.getString("noofpessangers", "").equals("") && !exShared.getString("noofpessangers", "").equals("null"))
                noofpessangers = exShared.getString("noofpessangers", "");

        }
        catch (Exception e){}

        // The saved city decides whether the rest is restored; with a city, the full package list
        // is loaded so the package dialog works again, and the saved slot is looked up in the
        // rebuilt list.
        if (!query.equals("")){

            From_city.setText(query);

            packages.setText(pkg_name);
            address3 = query;
            // pkgs and pkgs_name are restored directly, so a search can run without reopening the
            // package dialog.
            pkgs = pckgs;
            pkgs_name = pkg_name;

            PKGTask task = new PKGTask();
            task.execute();

            pickup_Location.setText(add);

            date.setText(datess);

            // Runs after getTimeSlot above has filled timeslot, so the saved slot can be found by
            // its text.
            int spinnerPos = adpstimeslot.getPosition(time1);
            pickuptime.setSelection(spinnerPos);
        }
    }



    public void pickUpLocation()
    {
        // The spinner is bound directly to timeslot.
        final  ArrayAdapter<String> adapter = adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adapter);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                picktime = adapterView.getItemAtPosition(i).toString();
                // time1 is saved as "pickuptime" and used by SearchGet to reselect the slot;
                // picktime is what validation and the date parse use.
                time1=pickuptime.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private class PKGTask_city extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread; plist is emptied at the start so a failed fetch leaves no
            // packages from an earlier city.
            resultss = "";

            plist.clear();

            try {

                String PKG_URL = "https://www.carvendor.example/ws/check_for_packages";
                URL url = new URL(PKG_URL);
                JSONObject postDataParams = new JSONObject();

                // The chosen city text is sent as the form field local_from through
                // getPostDataString.
                postDataParams.put("local_from",selected_city);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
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

                // Only a 200 response body is kept; any other code or exception leaves resultss
                // empty, which fails JSON parsing in onPostExecute and leaves plist empty.
                int responseCode=conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        resultss += line;
                    }
                    reader.close();
                    conn.disconnect();

                }
                else {
                    resultss="";

                }
            } catch (Exception e) {
            }
            return resultss;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Reads the field resultss, which holds the same text as the result argument; the
                // response is a bare JSON array of package objects.
                JSONArray jsonArray = new JSONArray(resultss);

                Log.d("result", jsonArray.toString());

                for(int i=0;i<jsonArray.length();i++){


                    JSONObject b = jsonArray.getJSONObject(i);

                    String package_id = b.getString("package_id");
                    String package_title = b.getString("package_title");
                    String Package_hrs = b.getString("Package_hrs");
                    String Package_kms = b.getString("Package_Kms");
                    String description = b.getString("description");

                    PricingModel ks = new PricingModel();
                    ks.setPackageid(package_id);
                    // Label example: title "Basic", hours "8" and kms "80" give "Basic (8 hrs or
                    // 80 KMS)".
                    ks.setPckname(package_title+" ("+Package_hrs+" hrs or "+Package_kms+" KMS)");
                    ks.setDescription(description);
                    plist.add(ks);

                }


                // The package field opens the dialog only once a list has parsed without error.
                packages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        AlertDialogStatus();
                    }
                });

            }
            catch (Exception e) {
                Log.e("Errorro  = ",e.toString());
            }


        }

    }

    private class PKGTask extends AsyncTask<String, Void, String> {

        String pkgresult;

        @Override
        protected String doInBackground(String... args) {
            // Plain GET of the full package list, read one character at a time as UTF-8.
            pkgresult="";

            try {

                URL url = new URL("https://www.carvendor.example/get_all_packages_list_ws");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                InputStreamReader in = new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream()), "UTF-8");

                int ch;

                while ((ch = in.read()) != -1)
                {
                    pkgresult += (char) ch;
                }
                in.close();
                urlConnection.disconnect();

            } catch (Exception e) {
                // On failure the exception text becomes the result; it then fails JSON parsing and
                // is logged.
                pkgresult = e.toString();
            }
            return pkgresult;
        }

        @Override
        protected void onPostExecute(String result)
        {

            Log.e("Local result =",pkgresult);

            // Cleared on the UI thread before parsing; only status "1" refills it, from the
            // "packages" array.
            plist.clear();

            super.onPostExecute(result);
            try {

                JSONObject jobj=new JSONObject(pkgresult);
                String status=jobj.getString("status");

                if (status.equals("1"))
                {
                    JSONArray jsonArray=jobj.getJSONArray("packages");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject b = jsonArray.getJSONObject(i);
                        String package_id = b.getString("package_id");
                        String package_title = b.getString("package_title");
                        String Package_hrs = b.getString("Package_hrs");
                        String Package_kms = b.getString("Package_Kms");

                        // Entries built here get no description.
                        PricingModel ks = new PricingModel();
                        ks.setPackageid(package_id);
                        ks.setPckname(package_title+" ("+Package_hrs+" hrs or "+Package_kms+" KMS)");
                        plist.add(ks);
                    }

                    packages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            AlertDialogStatus();
                        }
                    });
                }

            } catch (Exception e) {
                Log.e("post error  = ",e.toString());
            }
        }
    }

    private void googleTracking() {
        // Builds "vid_vendorname_firmname" from two preference files, with empty parts where a
        // value is missing, and reports it under the event name "P2P_Local_Search".
        SharedPreferences venderID = getActivity().getSharedPreferences("VenderID",Context.MODE_PRIVATE);
        String vid = venderID.getString("vid","");

        SharedPreferences prefsss = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);

        String vendor_name = prefsss.getString("vendor_name","");
        String firm_name = prefsss.getString("firm_name","");

        String vendorString = vid+"_"+vendor_name+"_"+firm_name;
        GoogleTracking.tracking(getContext(),"P2P_Local_Search",vendorString);
    }

}
