/*
 * Runs an outstation trip search form: from and to cities, a pickup address, start and end dates,
 * a half-hour pickup slot, car type and passenger count. The pickup address comes from Places
 * autocomplete or from a network location fix that is reverse-geocoded over HTTP. onCreateView
 * binds the views and adapters, builds the slot list for the chosen date and restores the last
 * form from the "outstation" preferences. Picker results return through onActivityResult, keyed by
 * request code. Search saves the form, validates it, turns the start date and slot into epoch
 * seconds and asks a server to accept that time; only on status "1" are parameters written to the
 * "Search" preferences and the host replaced by the result list.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList_sqlLite_DB;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.PricingModel;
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

import org.json.JSONObject;

public class OutstationFragmenrt extends Fragment implements MASTERURL, View.OnClickListener {
    View root;
    /**
     * Static, so the value is shared by every instance and reflects whichever instance last
     * received a visibility hint.
     */
    private static boolean m_iAmVisible;
    Button search;
    Spinner cartype, nofpess, packages, pickuptime;
    ArrayAdapter<String> adpnofpess2, adpbuscity2, adpbuscity, adpstate2, adpstimeslot, adpFromCity;
    ArrayAdapter<Make_POZO> adpCarType;
    ArrayAdapter<PricingModel> adap;
    ArrayList<String> alisttimeslot = new ArrayList<>(), alistnofpess = new ArrayList<>();
    List<String> alistbuscity = new ArrayList<>();
    List<String> alistbuscity2 = new ArrayList<>();
    /**
     * Choices copied from spinners and pickers; each stays null until its control reports a
     * selection or Searchget restores it.
     */
    String S_cartype, S_cartype_position, noofpessangers, key, picktime, number_of_days, time2;
    /**
     * Epoch seconds: strDate is the start date plus pickup slot, strDate2 is the end date at
     * midnight.
     */
    Long strDate, strDate2;
    EditText date, dateto, pickup_Location, from2, to2;
    ArrayList<Make_POZO> alistCarType_Outstation = new ArrayList<>();
    /**
     * Boxed, so they stay null until a place or fix sets them; string concatenation then saves
     * null as "null", which Searchget skips.
     */
    Double PickuLocation_F_Lat, PickuLocation_F_Long, To_City_F_Lat, To_City_F_Long;
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    String S_fromCity;
    boolean mUserVisibleHint = true;
    double longitude;
    double latitude;
    String address, address2, address3;
    ImageView get_location;
    /**
     * Autocomplete request codes for from city, to city and pickup address; the date pickers use
     * 101 and 102 directly in onClick.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 2;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE12 = 12;
    /**
     * Kept so onDestroyView can cancel a location request that has not yet delivered a fix.
     */
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    /**
     * Keeps the caller's list by reference; onCreate inserts into that same list.
     */
    public OutstationFragmenrt(ArrayList<Make_POZO> alistCarType_Outstation) {
        this.alistCarType_Outstation = alistCarType_Outstation;
    }

    public OutstationFragmenrt() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts "All" at position 0 of the list the car-type adapter shows, shifting the supplied
        // types down one position.
        alistCarType_Outstation.add(0, new Make_POZO("All", "All"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.outstationfragment, null);
        ClassPlaces.initialisePlaces(getContext());
        // findview must run first: it binds the views and creates adpstimeslot, which getTimeSlot
        // and Searchget use. CarType must precede Searchget, which notifies adpCarType. This first
        // getTimeSlot runs while selected_date is still empty; Searchget then restores the saved
        // date and rebuilds the slots.
        findview(view);
        CarType();
        listioners();
        getTimeSlot();
        Searchget();
        seatsno();
        googleTracking();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending fix so that a late location cannot start a geocode request that writes
        // into views already torn down.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroyView();
    }

    /**
     * Hours added to the current hour to get the earliest slot for today; findview reloads it from
     * the "TimeTravel" preferences. It must parse as an integer, otherwise getTimeSlot's outer
     * catch abandons the build.
     */
    String MinimumAdvanceBookingInterval = "5";
    /**
     * Backing list of the pickup-time adapter; it is mutated in place, so notifyDataSetChanged is
     * enough to refresh the spinner.
     */
    ArrayList<String> timeslot = new ArrayList<>();

    /**
     * For a date after today, builds "12:01 AM" followed by 00:30 through 23:30. For today, starts
     * at the current hour plus the advance interval and keeps only slots later than the current
     * HH:mm.
     */
    void getTimeSlot() {
        int startTime = 0;


        final DateFormat df = new SimpleDateFormat("HH");
        final DateFormat df2 = new SimpleDateFormat("HH:mm");

        DateFormat dateFormat2 = new SimpleDateFormat("dd");
        Date dateobj2 = new Date();
        String hor = df.format(dateobj2);
        String current_time_str = df2.format(dateobj2);

        String s = dateFormat2.format(dateobj2);


        DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");


        Date date_selection = null;
        Date date_today = null;

        // Today is reformatted and reparsed in the same pattern, so both dates compare at day
        // resolution.
        today_date = dateFormat.format(dateobj2);
        try {
            // When selected_date is empty or unparseable, date_selection stays null, the after
            // call below throws into the outer catch, and timeslot is left as it was.
            date_selection = dateFormat.parse(selected_date);
            date_today = dateFormat.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
        try {
            if (date_selection.after(date_today)) {
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                timeslot.add("12:01 AM");
            } else {
                int dataint = Integer.parseInt(hor);
                // Example: at 10:20 with interval 5, startTime is 15; the loop adds 30 minutes
                // before emitting, so the first slot is 15:30 ("03:30 PM").
                startTime = dataint + Integer.parseInt(MinimumAdvanceBookingInterval);
                Log.d("ho", startTime + "");
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            i_today_date = Integer.parseInt(s);


            SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            // clear resets the calendar to the epoch date, so only the time fields matter. Setting
            // is lenient: 21 + 5 = 26 rolls over to 02:00 of the next day, and the loop then runs
            // to the end of that day.
            calendar.clear();
            calendar.set(Calendar.HOUR_OF_DAY, startTime);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Log.e("cal", "" + calendar);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Half-hour slots until the end of the day
            while (calendar.get(Calendar.DAY_OF_MONTH) == day) {

                // Because the step comes before formatting, the first slot is startTime plus 30
                // minutes and the last pass yields 00:00 of the next day, which each branch below
                // rejects.
                calendar.add(Calendar.MINUTE, 30);
                String time_29_str = dateFormat1.format(calendar.getTime());
                Log.e("select = ", i_selected_date + "  --  " + i_today_date);


                if (date_selection.after(date_today)) {
                    // Rejects the closing midnight, so a future date gets 48 entries: "12:01 AM"
                    // plus 47 slots from 00:30 to 23:30.
                    if (!dateFormat1.format(calendar.getTime()).equals("00:00")) {
                        try {
                            Date date_add = calendar.getTime();
                            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                            // Removing dots and upper-casing turns markers written as
                            // "a.m."/"p.m." into "AM"/"PM", matching the English "hh:mm a" parse
                            // done at search.
                            String finalTime = String.valueOf(displayFormat.format(date_add).replace(".", "").toUpperCase());
                            timeslot.add(finalTime);
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Error date ", e + "");
                        }

                        try {
                            // Entry 0 is "12:01 AM" and entry k is k×30 minutes past midnight, so
                            // index 14 selects "07:00 AM".
                            pickuptime.setSelection(14);
                        } catch (Exception e) {

                        }

                    }
                } else {

                    // Zero-padded "HH:mm" strings sort in time order within a day, so past slots
                    // are skipped. Example of the rolled-over case: at 21:15 with interval 5 the
                    // first slot is 02:30; "21:15" is greater and the list is empty, so the
                    // placeholder is added and the loop stops. Search rejects that placeholder.
                    if (current_time_str.compareTo(time_29_str) > 0) {
                        if (timeslot.size() == 0) {
                            timeslot.add("Select Next Date");
                            try {
                                adpstimeslot.notifyDataSetChanged();
                            } catch (Exception e) {

                            }
                            break;
                        }
                        Log.d("data", time_29_str);
                    } else {
                        Date date_add = calendar.getTime();
                        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
                        String finalTime = String.valueOf(displayFormat.format(date_add).replace(".", "").toUpperCase());
                        timeslot.add(finalTime);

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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        m_iAmVisible = isVisibleToUser;
    }

    private void listioners() {
        date.setOnClickListener(this);
        dateto.setOnClickListener(this);
        search.setOnClickListener(this);
        to2.setOnClickListener(this);
        from2.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        get_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both date fields open the same calendar activity; only the request code, 101 or 102,
        // tells onActivityResult which field to fill.
        if (view == date) {
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "p2p");
            startActivityForResult(intent, 101);
        }
        if (view == dateto) {
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "p2p");
            startActivityForResult(intent, 102);
        }
        if (view == get_location) {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // Returns without any prompt when neither location permission is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // The listener removes itself on the first fix, which sends one reverse-geocode
            // request and overwrites pickup_Location, PickuLocation_F_Lat and PickuLocation_F_Long.
            if (mLocationListener != null) lm.removeUpdates(mLocationListener);
            mLocationManager = lm;
            // Zero time and distance thresholds let the first available network fix reach the
            // listener at once.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lm.removeUpdates(this);

                    GetAddress_From_Googoel(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), pickup_Location);
                }
            });

        }

        if (view == search) {
            String dateToText = dateto.getText().toString();
            String dateText = date.getText().toString();
            address2 = to2.getText().toString();
            address3 = from2.getText().toString();
            address = pickup_Location.getText().toString();

            // The form is saved before validation, so Searchget restores even an incomplete form
            // on the next visit.
            SharedPreferences.Editor editor_ = getActivity().getSharedPreferences("outstation", getContext().MODE_PRIVATE).edit();
            editor_.putString("from2", from2.getText().toString());
            editor_.putString("to2", to2.getText().toString());
            editor_.putString("date", date.getText().toString());
            editor_.putString("dateto", dateto.getText().toString());
            editor_.putString("pickup_Location", pickup_Location.getText().toString());
            // time2 holds the spinner's displayed text; picktime holds the same value and is the
            // one validated below.
            editor_.putString("pickuptime", time2);

            editor_.putString("F_Lat", "" + PickuLocation_F_Lat);
            editor_.putString("F_Long", "" + PickuLocation_F_Long);
            editor_.putString("F_Lat2", "" + To_City_F_Lat);
            editor_.putString("F_Long2", "" + To_City_F_Long);
            editor_.putString("picktime", picktime + "");
            editor_.putString("S_cartype", S_cartype + "");
            editor_.putString("S_cartype_position", S_cartype_position + "");
            editor_.putString("noofpessangers", noofpessangers + "");
            editor_.putString("number_of_days", number_of_days + "");
            editor_.putString("selectDate", selected_date + "");
            editor_.putString("toDate", today_date + "");
            editor_.commit();
            // The from city is not checked here, and the "Select Next Date" placeholder counts as
            // a missing pickup time.
            if (dateText.equals("") || picktime == null || picktime.equals("Select Next Date") || picktime.equals("") || dateToText.equals("") || address2.equals("") || address.equals("")) {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            } else {


                // The start date text and a slot such as "03:30 PM" are parsed together in English
                // and divided by 1000 to give epoch seconds; the end date has no time, so strDate2
                // is its midnight in the default time zone.
                SimpleDateFormat input = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                String DateTime2 = dateText + " " + picktime;
                try {
                    Date mDate = input.parse(DateTime2);
                    Date mDate2 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH).parse(dateToText);
                    long time =
                            mDate.getTime();
                    // This local long shadows the String field time2 for the rest of the block.
                    long time2 = mDate2.getTime();
                    strDate = time / 1000;
                    Log.e("strDate  = ", "" + strDate + " " + DateTime2);

                    strDate2 = time2 / 1000;
                    Log.e("strDate2  = ", "" + strDate2);
                } catch (Exception e) {
                    // A parse failure is only logged; strDate and strDate2 keep their earlier
                    // values, and Check_Time still runs with them.
                    Log.e("time error =", "" + e);

                }
                // Stored for INTENT, which runs only after the server accepts the time.
                key = "outstation";
                Check_Time();
            }

        }

        if (view == from2) {

            try {
                // City autocomplete for from and to; the pickup field below uses address
                // autocomplete instead.
                Intent intent = ClassPlaces.fetchCityData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == to2) {

            try {
                Intent intent = ClassPlaces.fetchCityData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (view == pickup_Location) {

            try {
                Intent intent = ClassPlaces.fetchAddressData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE12);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reverse-geocodes a fix through the Google Geocoding web API behind a non-cancellable
     * progress HUD. On status "OK" the first result's formatted_address fills the field and the
     * coordinates become the pickup point; any other status leaves both unchanged. The parameter
     * shadows the field of the same name, and onClick passes that same view.
     */
    private void GetAddress_From_Googoel(String lat, String longi, TextView pickup_Location) {
        KProgressHUD kProgressHUD;
        kProgressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        kProgressHUD.show();

        StringRequest sr = new StringRequest(Request.Method.GET, "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + longi + "&key=" + getResources().getString(R.string.google_maps_key), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                try {
                    Log.d("data", response);
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("OK")) {
                        String address = json.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                        pickup_Location.setText(address);
                        PickuLocation_F_Lat = Double.valueOf(lat);
                        PickuLocation_F_Long = Double.valueOf(longi);
                    }
                } catch (Exception ex) {
                    Log.e("Excc google address ", ex + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the HUD on failure as well, so it does not stay over the form.
                kProgressHUD.dismiss();
            }
        });
        App.requestQueue(getActivity()).add(sr);
    }

    /**
     * Asks the device Geocoder for one match and joins feature name, locality, admin area and
     * country with ", "; a part that is null prints as "null". Returns an empty string when
     * nothing matches or on IOException.
     */
    private String getAddress(double lat, double lng) {
        StringBuilder result = new StringBuilder();
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
            }
        } catch (IOException e) {

        }
        return result.toString();

    }


    /**
     * Saves Key under "key" in the "key" preferences, starts mClass and finishes the host
     * activity, so Back does not return to this form.
     */
    private void INTENT(Class mClass, String Key) {
        SharedPreferences.Editor editor_ = getActivity().getSharedPreferences("key", getContext().MODE_PRIVATE).edit();
        editor_.putString("key", Key);
        editor_.commit();
        Intent intent = new Intent(getActivity(), mClass);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            try {
                // With no result data, getStringExtra throws and the outer catch only logs it,
                // leaving the form unchanged.
                String date_ = data.getStringExtra("fromdate");
                date.setText(date_);
                Log.d("fromdate", date_);
                selected_date = date_;

                // Keeps the first space-separated token, the day of the month, e.g. "05 …" gives
                // 5.
                i_selected_date = Integer.parseInt(date_.split(" ")[0]);
                try {
                    Date date = new Date(date_);
                    Date date2 = null;

                    // An empty end date defaults to the start date, which makes the day count 0.
                    if (dateto.getText().toString().equals("")) {
                        dateto.setText(date_);
                        getDateCount(this.date.getText().toString(), dateto.getText().toString());
                        date2 = date;
                    } else {
                        date2 = new Date(dateto.getText().toString());
                        getDateCount(this.date.getText().toString(), dateto.getText().toString());
                    }
                    // Slots are rebuilt on every path, including the inner catch; an end date now
                    // earlier than the start is cleared.
                    if (date.equals(date2) || date2.after(date)) {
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
        if (requestCode == 102) {
            try {
                String date_ = data.getStringExtra("fromdate");
                // new Date(String) uses the legacy Date.parse, which throws
                // IllegalArgumentException on text it cannot read, such as an empty start field;
                // the outer catch then drops the result without feedback.
                Date date = new Date(date_);
                Date date2 = new Date(this.date.getText().toString());
                // Accepts the same day as the start or any later day.
                if (date.equals(date2) || date.after(date2)) {
                    dateto.setText(date_);

                } else {
                    Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
                    dateto.setText("");
                }
                getDateCount(this.date.getText().toString(), date_);

            } catch (Exception e) {

            }
        }


        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Only the address is kept for the from city; unlike the other two places, no
                // coordinates are stored.
                address3 = place.getAddress();

                from2.setText(place.getAddress());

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
                address2 = place.getAddress();

                to2.setText(place.getAddress());
                LatLng latLng = place.getLatLng();
                // Destination coordinates are saved to both preference files at search time.
                To_City_F_Lat = latLng.latitude;
                To_City_F_Long = latLng.longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE12) {

            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                address = place.getAddress();

                // Overwrites any pickup address and coordinates taken earlier from a location fix.
                pickup_Location.setText(place.getAddress());
                LatLng latLng = place.getLatLng();
                PickuLocation_F_Lat = latLng.latitude;
                PickuLocation_F_Long = latLng.longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }
        }
    }

    int i_selected_date = 0;
    int i_today_date = 0;
    /**
     * Both hold "dd MMM, yyyy" text; selected_date stays empty until a date is picked or restored.
     */
    String selected_date = "";
    String today_date = "";

    /**
     * Parses both dates and converts the millisecond difference to whole days, truncating; the
     * result is negative when the end comes first. Example: the same day gives "0", three days
     * apart gives "3". A parse failure leaves number_of_days as it was.
     */
    private void getDateCount(String date_str, String date_str2) {

        SimpleDateFormat dates = new SimpleDateFormat("dd MMM, yyyy");


        try {
            Date date1 = dates.parse(date_str);
            Date date2 = dates.parse(date_str2);
            long difference = date2.getTime() - date1.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
            number_of_days = String.valueOf(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
            Log.e("Days Count ", String.valueOf(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)));
        } catch (ParseException excep) {
            excep.printStackTrace();
            Log.e("Errorrpo = ", "" + excep);
        }
    }

    /**
     * Writes the accepted search to the "Search" preferences. The pickup coordinates appear twice,
     * under fromsLat/fromLong and under currentLat/currentLong.
     */
    private void SharedPre(Double PickuLocation_lat, Double PickuLocation_long, Double To_City_F_Lat, Double To_City_F_Long, String pickuptime, String s_cartype, String noofpessangers, String pkgs, String routeid, String pickup_lat, String pickup_long) {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Search", Context.MODE_PRIVATE).edit();
        editor.putString("fromsLat", PickuLocation_lat + "");
        editor.putString("fromLong", PickuLocation_long + "");
        editor.putString("fromsLat2", To_City_F_Lat + "");
        editor.putString("fromLong2", To_City_F_Long + "");
        editor.putString("pickuptime", pickuptime);
        editor.putString("date", strDate + "");
        editor.putString("date2", strDate2 + "");
        editor.putString("dateshow", date.getText().toString());
        editor.putString("dateshow2", dateto.getText().toString());
        editor.putString("artypeid", s_cartype);
        editor.putString("pkgs", pkgs);
        editor.putString("noofpessangers", noofpessangers);
        editor.putString("routeid", routeid);
        editor.putString("address", address + "");
        editor.putString("address2", address2 + "");
        editor.putString("currentLat", pickup_lat + "");
        editor.putString("currentLong", pickup_long + "");
        editor.putString("address3", address3 + "");
        // Makes the count inclusive: "0" becomes "1" and "3" becomes "4". When number_of_days is
        // null or non-numeric, parseInt throws; inside Check_Time that is caught before INTENT
        // runs, so no navigation happens.
        editor.putString("number_of_days", (Integer.parseInt(number_of_days) + 1) + "");

        // commit writes synchronously, so these values are stored before INTENT starts the next
        // activity.
        editor.commit();


    }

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


        SharedPreferences sharedPrefer = getActivity().getSharedPreferences("GetProfile", getContext().MODE_PRIVATE);
        String getlocation = sharedPrefer.getString("registered_address", "");


        SharedPreferences iss_registser = getActivity().getSharedPreferences("TimeTravel", getContext().MODE_PRIVATE);
        String timetravel_data = iss_registser.getString("date", "");
        // Per-install advance interval in hours, defaulting to "5".
        MinimumAdvanceBookingInterval = iss_registser.getString("MinimumAdvanceBookingInterval", "5");

        // Called here so that adpstimeslot exists before onCreateView's first getTimeSlot call.
        pickUpTimeSelection();


    }


    private void CarType() {
        adpCarType = new ArrayAdapter<Make_POZO>(getActivity(), R.layout.spinner2, R.id.text, alistCarType_Outstation);
        cartype.setAdapter(adpCarType);
        cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Make_POZO make_pozo = alistCarType_Outstation.get(position);
                // Stores the selected type's id and its position in the list that includes the
                // leading "All".
                S_cartype = make_pozo.getId();
                S_cartype_position = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private void seatsno() {
        // Fills the passenger spinner with the values "1" to "10".
        for (String no_pess : no) {
            alistnofpess.add(no_pess);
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
     * Posts strDate to the booking-time check. Status "1" saves the search and opens the result
     * list with key; any other status shows the server's message. Network errors are ignored, so a
     * failed request shows nothing.
     */
    private void Check_Time() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.carrental.example/check_datetime_for_booking", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status, message;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        // pkgs and routeid are passed empty for outstation searches.
                        SharedPre(PickuLocation_F_Lat, PickuLocation_F_Long, To_City_F_Lat, To_City_F_Long, picktime, S_cartype, noofpessangers, "", "", PickuLocation_F_Lat + "", PickuLocation_F_Long + "");
                        INTENT(SearchList_sqlLite_DB.class, key);
                    } else
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> GetParams = new HashMap<>();
                // Sends epoch seconds; a null strDate is sent as the text "null".
                GetParams.put("timestamp", strDate + "");
                Log.d("timestamp", "" + GetParams.toString());
                return GetParams;
            }
        };
        // Allows 60 seconds per attempt, with Volley's default retry count and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.requestQueue(getActivity()).add(sr);
    }

    public void Searchget() {
        SharedPreferences dataStatus = getActivity().getSharedPreferences("outstation", getContext().MODE_PRIVATE);
        try {
            String from2_ = dataStatus.getString("from2", "");
            String to2_ = dataStatus.getString("to2", "");
            String date_ = dataStatus.getString("date", "");
            String dateto_ = dataStatus.getString("dateto", "");
            String pickup_Location_ = dataStatus.getString("pickup_Location", "");
            String S_cartype_ = dataStatus.getString("S_cartype", "All");
            String S_cartype_position = dataStatus.getString("S_cartype_position", "0");
            // Requires CarType to have run first; otherwise this throws and the catch below skips
            // the whole restore.
            adpCarType.notifyDataSetChanged();
            selected_date = dataStatus.getString("selectDate", "");
            today_date = dataStatus.getString("toDate", "");
            Log.d("F_lat", dataStatus.getString("F_Lat", ""));
            if (!date_.equals("")) {
                i_selected_date = Integer.parseInt(date_.split(" ")[0]);
                // Rebuilds the slots for the saved date so that the saved time can be selected
                // further down.
                getTimeSlot();
            }


            // The text "null" comes from saving a null Double by concatenation and is skipped, as
            // is an empty value.
            if (!dataStatus.getString("F_Lat", "").equals("") && !dataStatus.getString("F_Lat", "").equals("null") && dataStatus.getString("F_Lat", "") != null) {
                PickuLocation_F_Lat = Double.parseDouble(dataStatus.getString("F_Lat", ""));
            }
            if (!dataStatus.getString("F_Long", "").equals("") && !dataStatus.getString("F_Long", "").equals("null") && dataStatus.getString("F_Long", "") != null) {
                PickuLocation_F_Long = Double.parseDouble(dataStatus.getString("F_Long", ""));
            }
            if (!dataStatus.getString("F_Lat2", "").equals("") && !dataStatus.getString("F_Lat2", "").equals("null") && dataStatus.getString("F_Lat2", "") != null) {
                To_City_F_Lat = Double.parseDouble(dataStatus.getString("F_Lat2", ""));
            }
            if (!dataStatus.getString("F_Long2", "").equals("") && !dataStatus.getString("F_Long2", "").equals("null") && dataStatus.getString("F_Long2", "") != null) {
                To_City_F_Long = Double.parseDouble(dataStatus.getString("F_Long2", ""));
            }
            if (!dataStatus.getString("noofpessangers", "").equals("") && !dataStatus.getString("noofpessangers", "").equals("null") && dataStatus.getString("noofpessangers", "") != null) {
                noofpessangers = dataStatus.getString("noofpessangers", "");
            }
            if (!dataStatus.getString("number_of_days", "").equals("") && !dataStatus.getString("number_of_days", "").equals("null") && dataStatus.getString("number_of_days", "") != null) {
                number_of_days = dataStatus.getString("number_of_days", "");
            }
            time2 = dataStatus.getString("pickuptime", "");


            // The text fields and the time are restored only when a from city was saved.
            if (from2_.equals("") || from2_.equals("null")) {

            } else {
                from2.setText(from2_);
                to2.setText(to2_);
                date.setText(date_);
                dateto.setText(dateto_);
                pickup_Location.setText(pickup_Location_);

                // getPosition returns -1 when the saved slot is no longer offered, for example an
                // earlier time today.
                int spinnerPosition = adpstimeslot.getPosition(time2);
                pickuptime.setSelection(spinnerPosition);

            }
        } catch (Exception e) {

            Log.e("Error", e.getMessage());
        }

    }


    private void pickUpTimeSelection() {

        adpstimeslot = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adpstimeslot);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both fields receive the selected slot text: picktime is validated and parsed at
                // search, and time2 is saved and restored.
                picktime = timeslot.get(position);

                time2 = pickuptime.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void googleTracking() {
        SharedPreferences sharedpref = getActivity().getSharedPreferences("VenderID", getContext().MODE_PRIVATE);
        String vid = sharedpref.getString("vid", "");
        SharedPreferences sharedpref2 = getActivity().getSharedPreferences("GetProfile", getContext().MODE_PRIVATE);
        String rgid = sharedpref2.getString("vendor_name", "");
        String rgid2 = sharedpref2.getString("firm_name", "");
        // Sends a "P2P_Outstation_Search" event labelled vendor id, vendor name and firm name
        // joined by "_"; a missing value contributes an empty string.
        GoogleTracking.tracking(getContext(), "P2P_Outstation_Search", vid + "_" + rgid + "_" + rgid2);
    }
}
