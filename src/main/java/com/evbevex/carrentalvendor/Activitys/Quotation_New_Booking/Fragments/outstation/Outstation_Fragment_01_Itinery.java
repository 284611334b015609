/*
 * Collects an outstation trip itinerary (start city, destination, optional extra stops, pickup
 * address, date range, half-hour pickup slot and car band) and runs it through a chain of backend
 * checks before the pricing fragment opens. Creating the view reads vendor settings from shared
 * preferences and starts the company-settings and band-list requests. Place and date pickers
 * return through onActivityResult, which fills fields, rebuilds the time slots and adds Google
 * driving distances into globalTotalKm. The search button builds a round-trip route list. Then the
 * route-distance, range and search-history requests run in turn, each started from the previous
 * response, and the last one replaces this fragment with Outstation_Fragment_02_Pricing.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.outstation;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.ClassSharedPreference;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.Class_SubString;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.NoInternetConnection;
import com.evbevex.carrentalvendor.base.ClassPlaces;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves every widget that registers this fragment as its listener, telling them apart
 * by view reference. Picker screens answer through onActivityResult, keyed by the request-code
 * fields below.
 */
public class Outstation_Fragment_01_Itinery extends Fragment implements View.OnClickListener, MASTERURL {

    /**
     * These fields are read back as plain text by searchCity and setLayoutSearchDistance.
     * edit_fromCity gets its text from the last three comma-separated parts of the pickup address.
     */
    EditText edit_fromCity, edit_toCity, edit_pickLocation, edit_fromDate, edit_toDate;
    ImageView icon_add, icon_remove, img_pickLocation;
    Button btn_search;
    Context context;
    ScrollView scrollView;
    Spinner spinner_pickupTime, spinner_cartype;
    /**
     * Holds the extra stop rows inflated from to_city_layout. Each row is cast to a LinearLayout
     * whose first child is read as the stop's TextView, and both searchCity and the code-504
     * result handler depend on that shape.
     */
    LinearLayout lay_to_parent;
    Outstation_Fragment_02_Pricing outstation_fragment_02_pricing;
    /**
     * The four autocomplete request codes pick the start city (501), the destination city (502),
     * the pickup address (503) and an extra stop row (504), whose target view is held in
     * global_Text.
     */
    Integer PLACE_AUTOCOMPLETE_REQUEST_CODE = 501;
    Integer PLACE_AUTOCOMPLETE_REQUEST_CODE_2 = 502;
    Integer PLACE_AUTOCOMPLETE_REQUEST_CODE_3 = 503;
    Integer PLACE_AUTOCOMPLETE_REQUEST_CODE_4 = 504;
    /**
     * Both date codes open the same picker screen. Only the code tells onActivityResult which
     * field the returned date belongs to.
     */
    Integer FROM_DATE_SELECTION = 101;
    Integer TO_DATE_SELECTION = 102;
    /**
     * selected_date holds the picked start date as "dd MMM, yyyy" text for getTimeSlot.
     * MinimumAdvanceBookingInterval is the number of hours added to the current hour for same-day
     * slots. sharedPreference() replaces its "5" default, and it must parse as an int.
     */
    String vendor_id, agent, selected_date = "", today_date = "", MinimumAdvanceBookingInterval = "5", globalBandId = "0";
    /**
     * global_PaymentApprovedFlag, global_Buffer_billing_percent and global_radius_for_float keep
     * their "0" defaults until the company-settings response sets them.
     * global_selected_spinner_time follows the pickup spinner's current text.
     */
    String TAG = getClass().toString(), global_Total_Estimated_Billing_for_Normal_Pricing = "00", global_PaymentApprovedFlag = "0";
    String global_Buffer_billing_percent = "0", global_radius_for_float = "0", global_selected_spinner_time = new String();
    /**
     * Day-of-month numbers: i_selected_date is parsed from the picked date and i_today_date from
     * the clock in getTimeSlot.
     */
    int i_selected_date = 0, i_today_date = 0;
    String globalMinimumBillingAmount = "0", globalPricingArray = "0";
    /**
     * Backs adpsTimeSlot directly. getTimeSlot edits this same list in place and calls
     * notifyDataSetChanged, so the adapter must stay bound to this instance.
     */
    ArrayList<String> arrayList_timeSlot = new ArrayList<>();
    ArrayAdapter<String> adpsTimeSlot;
    /**
     * The stop-row TextView that started the most recent code-504 autocomplete.
     * onCallGoogleApi_fragment sets it, and the result handler writes the chosen address into it.
     */
    TextView global_Text;
    /**
     * The route label built in searchCity: the getFirstComma value of each stop joined with " - ".
     * For returned values a, b and c the route [a, b, c, a] gives "a - b - c - a".
     */
    String Dash_Separate_String;
    SharedPreferences sharedPreferencesQuotation;
    /**
     * These two lists grow in step. list_to_city holds full addresses and is serialized to JSON
     * for the route check. list_to_city_first_comma holds the shortened forms used for
     * Dash_Separate_String. Both follow the order start, destination, filled stop rows, then start
     * again.
     */
    ArrayList<String> list_to_city = new ArrayList<>();
    ArrayList<String> list_to_city_first_comma = new ArrayList<>();
    ClassSharedPreference classSharedPreference;
    /**
     * Index 0 of arraylistCarType is always the "Select Band" placeholder with id "0", inserted
     * before the server's bands.
     */
    ArrayAdapter<BandCar> adpterCarType;
    ArrayList<BandCar> arraylistCarType = new ArrayList<>();

    /**
     * Running sum, in km, of every distance-matrix answer. onClick doubles it and, when the result
     * is under 100, asks for confirmation before searching. For example 40 km gives 80 and shows
     * the dialog, while 60 km gives 120 and searches directly.
     */
    Double globalTotalKm = 0.0;
    /**
     * Kept so that onDestroy, or a repeat tap on the location icon, can cancel a location request
     * that has not yet delivered a fix.
     */
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending network-location request so no fix is delivered after the fragment
        // is destroyed.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstation_itineray, container, false);

        findViewById(view);
        // context is set after the views are bound but before anything that builds a dialog, HUD
        // or preference store from it.
        context = getActivity();
        classSharedPreference = new ClassSharedPreference();
        classSharedPreference.initialiseSharedPreference(context);

        // The SharedPreferences returned here is the store later read for the band id and pickup
        // location. The ClassSharedPreference object supplies the key names and the add_* writers.
        sharedPreferencesQuotation = classSharedPreference.initialiseSharedPreference(context);

        // Places has to be initialised before the ClassPlaces autocomplete intents are built in
        // onClick.
        ClassPlaces.initialisePlaces(getContext());

        // Vendor id, agent flag and booking interval are loaded first. The time spinner's adapter
        // is created next, because getTimeSlot needs it. Then both lookups start at once, each
        // with its own HUD, and their responses may arrive in either order.
        sharedPreference();
        pickUpTimeSelection();
        api_getBasicCompanyLevelData();
        api_Car_Type();

        edit_toCity.setOnClickListener(this);
        edit_pickLocation.setOnClickListener(this);
        edit_fromDate.setOnClickListener(this);
        edit_toDate.setOnClickListener(this);
        img_pickLocation.setOnClickListener(this);
        icon_add.setOnClickListener(this);
        icon_remove.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        return view;
    }

    /**
     * Binds every widget from the inflated layout. It must run before any listener is attached or
     * any field is read.
     */
    private void findViewById(View view) {

        edit_fromCity = view.findViewById(R.id.edit_fromCity);
        edit_toCity = view.findViewById(R.id.edit_toCity);
        edit_pickLocation = view.findViewById(R.id.edit_pickLocation);
        edit_fromDate = view.findViewById(R.id.edit_fromDate);
        edit_toDate = view.findViewById(R.id.edit_toDate);
        spinner_pickupTime = view.findViewById(R.id.spinner_pickupTime);
        img_pickLocation = view.findViewById(R.id.img_pickLocation);
        lay_to_parent = view.findViewById(R.id.lay_to_parent);
        icon_add = view.findViewById(R.id.icon_add);
        icon_remove = view.findViewById(R.id.icon_remove);
        btn_search = view.findViewById(R.id.btn_search);
        scrollView = view.findViewById(R.id.scrollView);
        spinner_cartype = view.findViewById(R.id.spinner_cartype);

    }

    @Override
    public void onClick(View v) {
        if (v == edit_fromCity) {
            try {
                startActivityForResult(ClassPlaces.fetchCityData(context),PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The destination autocomplete answers under code 502. That result also starts a distance
        // lookup from the start city.
        if (v == edit_toCity) {
            try {
                startActivityForResult(ClassPlaces.fetchCityData(context),PLACE_AUTOCOMPLETE_REQUEST_CODE_2);
            }catch (Exception e){Log.e("Error",""+e.getMessage());}
        }
        // The address autocomplete answers under code 503. That result also fills edit_fromCity
        // from the address's trailing parts.
        if (v == edit_pickLocation) {
            try {
                startActivityForResult(ClassPlaces.fetchAddressData(context), PLACE_AUTOCOMPLETE_REQUEST_CODE_3);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Both date fields open the same picker with key "p2p". Only the request code differs.
        if (v == edit_fromDate) {
            Intent in = new Intent(getActivity(), DateSelection_CalenderSingle.class).putExtra("key", "p2p");
            startActivityForResult(in, FROM_DATE_SELECTION);
        }
        if (v == edit_toDate) {
            Intent in = new Intent(getActivity(), DateSelection_CalenderSingle.class).putExtra("key", "p2p");
            startActivityForResult(in, TO_DATE_SELECTION);
        }
        if (v == img_pickLocation) {
            // With fine or coarse location granted, the first network-provider fix is
            // reverse-geocoded into the pickup field, and the listener then removes itself. Without
            // either permission the tap does nothing.
            final LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED ) {
                return;
            }
            // A previous listener that is still waiting is removed, so repeated taps do not pile
            // up listeners that would each start a geocode request.
            if (mLocationListener != null) lm.removeUpdates(mLocationListener);
            mLocationManager = lm;
            // A minimum time and distance of zero ask for the first network fix as soon as one is
            // available. The listener is stored in mLocationListener so it can be cancelled later.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    // The listener unregisters itself before geocoding, so only the first fix
                    // produces a request.
                    lm.removeUpdates(this);
                    GetAddress_From_Google(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), edit_pickLocation);

                }
            });

        }
        // The add icon appends a stop row at the bottom, and the remove icon drops the bottom row.
        if (v == icon_add) {
            onAddField_fragment(icon_add);

        }
        if (v == icon_remove) {
            onDelete_fragment(icon_remove);

        }
        if (v == btn_search) {
            try{
                // A round trip is estimated as twice the summed legs. Any exception here still
                // leads to searchCity, just without the prompt.
                if(globalTotalKm * 2 <100){
                    dialogSearchKm();
                }else{
                    searchCity();
                }
            }catch (Exception e){
                searchCity();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the start-city field shows the place's full address. On RESULT_ERROR only
        // the status message is logged, and a cancelled picker changes nothing.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                edit_fromCity.setText(place.getAddress());

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_2) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                edit_toCity.setText(place.getAddress());
                // All spaces are stripped before the lookup. For example "Some Town, Region"
                // becomes "SomeTown,Region". The lookup runs only when both cities end up
                // non-empty.
                String fromCity = edit_fromCity.getText().toString().replaceAll(" ", "");
                String toCity = edit_toCity.getText().toString().replaceAll(" ", "");
                if (!fromCity.equals("") && !toCity.equals("")) {
                    getGoogleDistanceInTwoAddress(fromCity, toCity);
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_3) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                String name = place.getName();
                String addr = place.getAddress();
                // The pickup field shows the place name and address joined by a comma. The start
                // city is then derived from the address alone.
                edit_pickLocation.setText(name + "," + addr);
                try {
                    // A place with no address makes split throw, and the catch then shows the
                    // no-data text in the start-city field.
                    String[] getCity = place.getAddress().split(",");
                    fromCity(getCity,edit_fromCity);
                }catch (Exception e){
                    edit_fromCity.setText(context.getString(R.string.no_data_found));
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_4) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                // global_Text must already point at a stop row, which onCallGoogleApi_fragment
                // ensures before it starts this picker.
                global_Text.setText(place.getAddress());

                try {
                    // The leg measured always ends at the last row. With one row it runs from the
                    // destination city to that row. With two or more it runs from the
                    // second-to-last row to the last row. Spaces are stripped as in the code-502
                    // branch.
                    int tot_child = lay_to_parent.getChildCount();
                    if(tot_child==1){
                        LinearLayout layout_box = (LinearLayout) lay_to_parent.getChildAt(tot_child-1);

                        TextView tv_to_city_box = (TextView)layout_box.getChildAt(0);
                        getGoogleDistanceInTwoAddress(edit_toCity.getText().toString().replaceAll(" ", ""),
                                tv_to_city_box.getText().toString().replaceAll(" ", ""));
                    }else{
                        LinearLayout layout_box1 = (LinearLayout) lay_to_parent.getChildAt(tot_child-2);
                        LinearLayout layout_box2 = (LinearLayout) lay_to_parent.getChildAt(tot_child-1);

                        TextView tv_to_city_box1 = (TextView)layout_box1.getChildAt(0);
                        TextView tv_to_city_box2 = (TextView)layout_box2.getChildAt(0);
                        getGoogleDistanceInTwoAddress(tv_to_city_box1.getText().toString().replaceAll(" ", ""),
                                tv_to_city_box2.getText().toString().replaceAll(" ", ""));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }

        // The picker returns the date under "fromdate" for both requests. Leaving it without a
        // date (Back gives no result, Up an empty "fromdate") changes nothing. The first
        // space-separated token must parse as an int (the day), or the whole result handling
        // throws. The same text must match "dd MMM, yyyy" for getTimeSlot.
        if (requestCode == FROM_DATE_SELECTION && resultCode == RESULT_OK && !"".equals(data.getStringExtra("fromdate"))) {
            String from_date;
            from_date = data.getStringExtra("fromdate");
            edit_fromDate.setText(from_date);
            Log.d("fromdate", from_date);
            selected_date = from_date;
            // The picked text is expected to begin with the day number, so "07 ..." gives 7.
            i_selected_date = Integer.parseInt(from_date.split(" ")[0]);

            try {
                // The date text is parsed with the lenient Date(String) constructor. If parsing
                // fails, the catch still rebuilds the time slots for the newly picked date.
                Date fromDate = new Date(from_date);
                Date toDate;
                // An empty to-date takes the new from-date, so a one-day trip needs only one pick.
                if (edit_toDate.getText().toString().equals("")) {
                    edit_toDate.setText(from_date);
                    toDate = fromDate;
                } else {
                    toDate = new Date(edit_toDate.getText().toString());
                }
                if (fromDate.equals(toDate) || toDate.after(fromDate)) { // start date on or before end date
                    getTimeSlot();


                } else {
                    // The end date was earlier than the new start date, so it is cleared and must
                    // be picked again.
                    edit_toDate.setText("");
                    getTimeSlot();
                }
            } catch (Exception e) {
                getTimeSlot();
            }
        }
        if (requestCode == TO_DATE_SELECTION && resultCode == RESULT_OK && !"".equals(data.getStringExtra("fromdate"))) {
            String fromdate;
            fromdate = data.getStringExtra("fromdate");
            // The from-date falls back to the new to-date when the from-date is empty, which makes
            // the check below always pass.
            Date toDate = new Date(fromdate);
            Date fromDate = edit_fromDate.getText().toString().equals("") ? toDate : new Date(edit_fromDate.getText().toString());
            // The to-date is accepted only when it is on or after the from-date, or when no
            // from-date is set yet. Otherwise the field is cleared.
            if ((fromDate.equals(toDate)) || toDate.after(fromDate)) {
                edit_toDate.setText(fromdate);
            } else {
                Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
                edit_toDate.setText("");
            }

        }
    }

    /**
     * Rebuilds the pickup-slot list for selected_date in half-hour steps. For a date after today
     * the list is "12:01 AM" followed by 12:30 AM through 11:30 PM, 48 entries, with index 14
     * (07:00 AM) selected. For today or an earlier date, slots start 30 minutes after current hour
     * plus MinimumAdvanceBookingInterval and run to 11:30 PM. For example, at 10:20 with interval
     * 5 the slots are 03:30 PM to 11:30 PM, 17 entries. If selected_date does not parse,
     * selecteddate stays null and the outer catch leaves the list unchanged.
     */
    private void getTimeSlot() {
        // The three patterns give the hour for the start-hour sum, zero-padded "HH:mm" text for
        // string comparison with each slot, and the day of month.
        SimpleDateFormat df = new SimpleDateFormat("HH");
        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat df_date = new SimpleDateFormat("dd");

        String currentTime = "", currentTime2 = "", currentTime_date = "";
        Date d = new Date();
        currentTime = df.format(d);
        currentTime2 = df2.format(d);
        currentTime_date = df_date.format(d);


        // Today is formatted and parsed back with the picker's pattern, so both Dates fall at
        // midnight and after() compares calendar days only.
        SimpleDateFormat df_date2 = new SimpleDateFormat("dd MMM, yyyy");
        today_date = df_date2.format(d);
        Date selecteddate = null, changedToday = null;
        try {
            selecteddate = df_date2.parse(selected_date);
            changedToday = df_date2.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }

        try {
            int i_start_time = 0;
            if (selecteddate.after(changedToday)) {
                arrayList_timeSlot.clear();
                adpsTimeSlot.notifyDataSetChanged();
                arrayList_timeSlot.add("12:01 AM");
                i_start_time = 0;

            } else {
                // The sum may reach 24 or more. For example hour 20 plus 5 gives 25, which the
                // lenient Calendar rolls into the next day at 01:00. The first slot then compares
                // earlier than the current time, and the list becomes just "Select Next Date".
                int ho = Integer.parseInt(currentTime) + Integer.parseInt(MinimumAdvanceBookingInterval);
                i_start_time = ho;
                Log.d("ho", "" + i_start_time);

                try {
                    arrayList_timeSlot.clear();
                    adpsTimeSlot.notifyDataSetChanged();
                } catch (Exception e) {
                }

            }
            i_today_date = Integer.parseInt(currentTime_date);
            DateFormat df2_s = new SimpleDateFormat("HH:mm");
            Calendar cal = Calendar.getInstance();
            // clear() drops the current date, so only the hour set below matters. The loop needs
            // nothing more than noticing when the day of month changes at midnight.
            cal.clear();
            cal.set(Calendar.HOUR_OF_DAY, i_start_time);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Log.e("cal", "" + cal);
            // half-hour slots until the day rolls over
            int today = cal.get(Calendar.DAY_OF_MONTH);
            while (cal.get(Calendar.DAY_OF_MONTH) == today) {
                cal.add(Calendar.MINUTE, 30);
                // Zero-padded "HH:mm" strings sort in time order, so compareTo against
                // currentTime2 acts as a time comparison. For example "10:20" compared with
                // "15:30" is negative.
                String data = df2_s.format(cal.getTime());
                Log.e("select = ", i_selected_date + "  --  " + i_today_date);
                if ((selecteddate.after(changedToday))) {
                    // The step that crosses midnight formats as "00:00" and is skipped, so the
                    // midnight slot is represented only by the "12:01 AM" entry added earlier.
                    if (!df2_s.format(cal.getTime()).equals("00:00")) {
                        try {
                            SimpleDateFormat localDateFormat = new SimpleDateFormat("hh:mm a");
                            Date date = cal.getTime();
                            // Periods are removed and the text is upper-cased, so locale forms
                            // such as "p.m." appear as "PM".
                            String formattedDate2 = String.valueOf(localDateFormat.format(date).replace(".", "").toUpperCase());
                            arrayList_timeSlot.add(formattedDate2);
                            adpsTimeSlot.notifyDataSetChanged();


                        } catch (Exception e) {
                            Log.e("Error date ", "" + e);
                        }
                        try {
                            spinner_pickupTime.setSelection(14);
                        } catch (Exception e) {

                        }
                    }
                } else if ((currentTime2.compareTo(data) > 0)) {
                    // This is reached when a slot is already earlier than now. With an empty list
                    // (start hour rolled past midnight) the placeholder is added and the loop
                    // stops. Otherwise it is the final "00:00" step after today's slots and is
                    // only logged.
                    if (arrayList_timeSlot.size() == 0) {
                        arrayList_timeSlot.add("Select Next Date");
                        try {
                            adpsTimeSlot.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                        break;

                    } else {
                        Log.d("data", "" + data);
                    }


                } else {
                    SimpleDateFormat localDateFormat = new SimpleDateFormat("hh:mm a");
                    Date date = cal.getTime();
                    String formattedDate2 = String.valueOf(localDateFormat.format(date).replace(".", "").toUpperCase());
                    arrayList_timeSlot.add(formattedDate2);

                    try {

                        adpsTimeSlot.notifyDataSetChanged();
                    } catch (Exception e) {
                    }


                }
            }
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }
    }


    /**
     * Must run before getTimeSlot, which calls notifyDataSetChanged on this adapter. The listener
     * copies the chosen slot text into global_selected_spinner_time.
     */
    private void pickUpTimeSelection() {
        adpsTimeSlot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, arrayList_timeSlot);
        spinner_pickupTime.setAdapter(adpsTimeSlot);
        spinner_pickupTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                global_selected_spinner_time = spinner_pickupTime.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reverse-geocodes a coordinate with the Google Geocoding API under a blocking HUD. When
     * status is "OK", the first result's formatted_address fills editText, and its last three
     * comma parts fill the start city. Any other status, parse error or network error only
     * dismisses the HUD or logs.
     */
    private void GetAddress_From_Google(String lat, String lon, final EditText editText) {

        String uri = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&key=" + getResources().getString(R.string.google_maps_key);
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();
        StringRequest request = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                hud.dismiss();
                try {
                    Log.d("data", s);
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (status.equals("OK")) {
                        String full_address = jsonObject.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                        editText.setText(full_address);
                        String[] getCity = full_address.split(",");
                        fromCity(getCity,edit_fromCity);
                    }
                } catch (Exception e) {
                    Log.e("Excc google address ", "" + e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
            }
        }
        );
        RequestQueue rQueue = App.requestQueue(getActivity());
        rQueue.add(request);
    }


    //add layout in fragment
    public void onAddField_fragment(View v) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent and appended after the existing rows, so row
            // order matches the order of stops.
            View rowView = layoutInflater.inflate(R.layout.to_city_layout, null);
            // insert into main view
            lay_to_parent.addView(rowView, lay_to_parent.getChildCount());
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }
    }

    /**
     * Looks up driving distance between two places and adds it to globalTotalKm. Callers strip
     * spaces first, and any remaining spaces are encoded as %20. Every call goes through the app's
     * one RequestQueue.
     */
    private void getGoogleDistanceInTwoAddress(String origin, String desti) {

        String api_link = "https://maps.googleapis.com/maps/api/distancematrix/json?origins=" + origin + "&destinations=" + desti + "&mode=driving&sensor=false&key="+getResources().getString(R.string.google_maps_key);
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api_link.replace(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hud.dismiss();
                        try {
                            Log.d("data", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("OK")) {

                                // One origin and one destination are sent, so the answer is the
                                // first element of the first row.
                                JSONArray arr_rows = jsonObject.getJSONArray("rows");
                                JSONObject jsonObject_rows = arr_rows.getJSONObject(0);

                                JSONArray arr_elements = jsonObject_rows.getJSONArray("elements");
                                JSONObject jsonObject_elements = arr_elements.getJSONObject(0);

                                JSONObject jsonObject_distance = jsonObject_elements.getJSONObject("distance");
                                // The distance value is in metres. For example 152340 becomes
                                // 152.34 km, added to the running total.
                                Double km = Double.parseDouble(jsonObject_distance.getString("value")) / 1000;
                                globalTotalKm = globalTotalKm + km;

                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();


            }
        }
        );
        RequestQueue requestQueue = App.requestQueue(getActivity());

        requestQueue.add(stringRequest);
    }

    //delete layout in fragment
    public void onDelete_fragment(View v) {
        try {
            // Removes the most recently added stop row.
            lay_to_parent.removeViewAt(lay_to_parent.getChildCount() - 1);
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }

    }

    //get google api
    public void onCallGoogleApi_fragment(View v) {
        try {
            if (v instanceof TextView) {
                global_Text = (TextView) v;
            }
            Intent intent = ClassPlaces.fetchCityData(getContext());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE_4);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //clear global array
    private void clear_array_list() {
        list_to_city.clear();
        list_to_city_first_comma.clear();
    }

    //1 Check before submit
    private void api_Check_To_City_Available(final String toCity_Json_array) {
        String api_links = "https://api.vendorapp.example/wsnew/get_route_distance";
        Log.e("Link", api_links);
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api_links,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            btn_search.setEnabled(true);
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {
                                String totalKm = jsonObject.getString("total_km");
                                // This stores the itinerary through ClassSharedPreference before
                                // setNextPage reads the pickup location and band id back by that
                                // class's keys.
                                setLayoutSearchDistance(Dash_Separate_String, totalKm, toCity_Json_array);

                                setNextPage();

                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                clear_array_list();
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            Log.e(TAG, "" + e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                btn_search.setEnabled(true);

                Log.e("error", "" + volleyError.getMessage());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("locations_array", toCity_Json_array);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating request queue
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Makes two writes: the route label with the server's total distance, then the raw form values
     * with the JSON route list. The pickup time is read from the spinner itself, not from
     * global_selected_spinner_time.
     */
    private void setLayoutSearchDistance(String Dash_Separate_String, String totalKm, String toCity_Json_array) {

        classSharedPreference.add_Itinerary_Values(Dash_Separate_String, totalKm);

        String fromCity = edit_fromCity.getText().toString();
        String toCity = edit_toCity.getText().toString();
        String fromDate = edit_fromDate.getText().toString();
        String toDate = edit_toDate.getText().toString();
        String pickUpTime = spinner_pickupTime.getSelectedItem().toString();
        String pickUpLocation = edit_pickLocation.getText().toString();
        classSharedPreference.add_Itinerary_Values(fromCity, toCity, toCity_Json_array, fromDate, toDate, pickUpTime, pickUpLocation);
    }

    /**
     * Posts the start-city text and band id with type "1". On status "1" the
     * data.minimum_per_day_price value is stored through ClassSharedPreference. Any other outcome
     * only dismisses the HUD or logs.
     */
    private void api_get_minimum_pricing(final String strFromCity, final String strBandId) {
        String api_links = "https://api.vendorapp.example/wsnew/get_minimum_pricing_amount";
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api_links,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String minimumAmount = data.getString("minimum_per_day_price");
                                classSharedPreference.add_CarType_MinimumBillingAmount(minimumAmount);
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            Log.e(TAG, "" + e.getMessage());

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e(TAG, "" + volleyError.getMessage());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city", strFromCity);
                params.put("band_id", strBandId);
                params.put("type", "1");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating request queue
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server whether the band is available around the pickup location. On status "1" it
     * reads the stored itinerary back and records the search. The whole range response is passed
     * along so setPaymentLayout can use it after the history call returns. Any other status shows
     * the server message and stops the chain.
     */
    private void api_Check_Rage_Given_Band(final String pickLocation, final String bandId) {
        String api_links = "https://api.vendorapp.example/wsnew/get_range";
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api_links,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {
                                // Values are read from the preferences file named
                                // "sharedPreferencesQuotation" under ClassSharedPreference's key
                                // names.
                                SharedPreferences sp = getActivity().getSharedPreferences("sharedPreferencesQuotation", Context.MODE_PRIVATE);
                                String fromCity = sp.getString(classSharedPreference.fromCity, "");
                                //to_city
                                String toCity = sp.getString(classSharedPreference.toCity, "");
                                //from_date
                                String fromDate = sp.getString(classSharedPreference.fromDate, "");
                                //to_date
                                String toDate = sp.getString(classSharedPreference.toDate, "");
                                //pickupTime
                                String pickupTime = sp.getString(classSharedPreference.pickUpTime, "");
                                //pickUpLocation
                                String pickUpLocation = sp.getString(classSharedPreference.pickUpLocation, "");
                                //band_id
                                String band_id = sp.getString(classSharedPreference.bandId, "");
                                String is_available = jsonObject.getString("is_available");
                                String user_type = "";
                                // agent comes from the VenderID preferences. Any value other than
                                // "Yes", including the empty default, is sent as owner.
                                if (agent.equals("Yes")) {
                                    user_type = "agent";
                                } else {
                                    user_type = "owner";
                                }
                                api_Save_Search_history(fromCity, toCity, fromDate,
                                        toDate, pickupTime, pickUpLocation, band_id,
                                        is_available, user_type, jsonObject);


                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            Log.e(TAG, e.getMessage());

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e("error", "" + volleyError.getMessage());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("band_id", bandId);
                params.put("city", pickLocation);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating request queue
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the search with vendor_id from preferences. getRangeResponse is kept in the closure,
     * so the payment values come from the range answer, not from this response. On status "1" the
     * pricing page opens, and otherwise the message is shown.
     */
    private void api_Save_Search_history(final String from_city, final String to_city, final String St_Date,
                                         final String End_Date, final String St_time, final String pickup_city,
                                         final String car_type, final String is_available, final String user_type,
                                         final JSONObject getRangeResponse) {

        String api_links = "https://api.vendorapp.example/wsnew/save_search_history";
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, api_links,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {
                                setPaymentLayout(getRangeResponse);
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            Log.e(TAG, e.getMessage());

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e("error", "" + volleyError.getMessage());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("from_city", from_city);
                params.put("to_city", to_city);
                params.put("St_Date", St_Date);
                params.put("End_Date", End_Date);
                params.put("St_time", St_time);
                params.put("pickup_city", pickup_city);
                params.put("car_type", car_type);
                params.put("is_available", is_available);
                params.put("user_type", user_type);
                params.put("vendor_id", vendor_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating request queue
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Reads market_rate, Minimum and day_allowance from the range response and stores them, with a
     * fixed "0" as the second value. A missing key throws, is logged, and leaves the user on this
     * page. On success it opens the pricing fragment.
     */
    private void setPaymentLayout(JSONObject jsonObject) {
        try {
            //market_rate



            String markup = jsonObject.getString("market_rate");
            String minimumAmount = "0";
            String minimumAmount_ = jsonObject.getString("Minimum");
            String perDayAmount = jsonObject.getString("day_allowance");

            classSharedPreference.add_CarType_Payment_Layout_Values(markup,minimumAmount,minimumAmount_,perDayAmount);


            outstation_fragment_02_pricing = new Outstation_Fragment_02_Pricing();
            addFragment(outstation_fragment_02_pricing, true, TAG);



        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void setPageScrollBottom() {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 700);
    }

    /**
     * Loads the booking interval from "TimeTravel" and vendor id and agent flag from "VenderID",
     * with defaults "5", "" and "".
     */
    private void sharedPreference() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("TimeTravel", Context.MODE_PRIVATE);
        MinimumAdvanceBookingInterval = sharedPreferences.getString("MinimumAdvanceBookingInterval", "5");

        SharedPreferences sharedPreferences_vendor_id = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vendor_id = sharedPreferences_vendor_id.getString("vid", "");
        agent = sharedPreferences_vendor_id.getString("agent", "");
    }


    //1 Company Level Data
    private void api_getBasicCompanyLevelData() {
        String api_link = "https://api.vendorapp.example/wsnew/get_company_level_settings";
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);
        // Show Dialog
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, api_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                global_PaymentApprovedFlag = data.getString("to_accept_below_buffer");
                                global_Buffer_billing_percent = data.getString("buffer_for_vendor_markup");
                                global_radius_for_float = data.getString("radius_for_float");


                            }

                        } catch (Exception e) {
                            hud.dismiss();
                            Log.e(TAG, "" + e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e(TAG, "" + volleyError.getMessage());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating request queue
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Swaps the given fragment into frame_container_quotation, optionally on the back stack under
     * tag, so Back returns to this itinerary. commitAllowingStateLoss allows committing from a
     * network callback even after the activity has saved its state, at the risk of losing the
     * change on restore.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.replace(R.id.frame_container_quotation, fragment, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    /**
     * Fetches the car bands and rebuilds arraylistCarType as the placeholder followed by each
     * band. The spinner adapter is created only on status "1". A band missing any read field
     * throws, ends the loop, and leaves the spinner unbound.
     */
    public void api_Car_Type() {
        final String api_link = "https://api.vendorapp.example/wsnew/band_masters";
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(.5f)
                .setAnimationSpeed(2);

        // Show Dialog
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, api_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            arraylistCarType.clear();

                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // The placeholder keeps the spinner on "Select Band" at first. Its id
                            // "0" makes searchCity refuse to continue.
                            arraylistCarType.add(0, new BandCar("0", "Select Band", "Select Band", "Select Band", "0", "0", "0", "0", "0"));

                            if (status.equals("1")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                                    BandCar vendor = new BandCar();

                                    String id = jsonObject1.getString("id");
                                    String master_name = jsonObject1.getString("master_name");
                                    String car_band_name = jsonObject1.getString("car_band_name");
                                    String models = jsonObject1.getString("models");
                                    String rank = jsonObject1.getString("rank");
                                    String bags = jsonObject1.getString("bags");
                                    String seats = jsonObject1.getString("seats");
                                    String image = jsonObject1.getString("image");
                                    String is_active = jsonObject1.getString("is_active");

                                    vendor.setId(id);
                                    vendor.setMasterName(master_name);
                                    vendor.setCarBandName(car_band_name);
                                    vendor.setModels(models);
                                    vendor.setRank(rank);
                                    vendor.setBags(bags);
                                    vendor.setSeats(seats);
                                    vendor.setImage(image);
                                    vendor.setSeats(seats);
                                    vendor.setIsActive(is_active);

                                    arraylistCarType.add(vendor);
                                }
                                CarType();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            Log.e(TAG, "" + e.getMessage());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e(TAG, "" + volleyError.getMessage());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Creating request queue
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Each BandCar is shown through its toString, as ArrayAdapter does. Every selection, including
     * the placeholder's "0", writes the band id to preferences, where searchCity and setNextPage
     * read it.
     */
    private void CarType() {

        adpterCarType = new ArrayAdapter<BandCar>(getActivity(), R.layout.spinner2, R.id.text, arraylistCarType);
        spinner_cartype.setAdapter(adpterCarType);
        spinner_cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BandCar countryDetail = arraylistCarType.get(position);
                classSharedPreference.add_CarType_Band_Type(countryDetail.getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reads the stored pickup location and band id and starts the range check with them.
     */
    private void setNextPage() {
        //pickUpLocation
        String pickUpLocation = sharedPreferencesQuotation.getString(classSharedPreference.pickUpLocation, "");
        //band_id
        String band_id = sharedPreferencesQuotation.getString(classSharedPreference.bandId, "");

        api_Check_Rage_Given_Band(pickUpLocation, band_id);
    }

    /**
     * Writes the last three comma-separated parts, rejoined with commas. For example "A, B, C, D"
     * gives " B, C, D". With fewer than three parts the index goes negative, and the no-data text
     * is shown.
     */
    private void fromCity(String[] getCity, EditText editText) {
        try {
            editText.setText(getCity[getCity.length - 3] + "," + getCity[getCity.length - 2] + "," + getCity[getCity.length - 1]);
        } catch (Exception e) {
            editText.setText(context.getString(R.string.no_data_found));
        }
    }



    /**
     * Shows a non-cancelable notice with only its OK button visible. Pressing OK closes it and
     * continues the search.
     */
    private void dialogSearchKm() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(false);

        TextView question = (TextView) dialog.findViewById(R.id.question);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button later = (Button) dialog.findViewById(R.id.later);
        later.setVisibility(View.GONE);


        question.setText("Search Result");
        text.setText("Your Total Distance is less than 100 KM,\nYou Still Want to Continue.");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                searchCity();
            }
        });

        dialog.show();
    }

    /**
     * Validates the form, builds the route lists and label, and starts the route check and the
     * minimum-pricing lookup. Any exception while reading the fields, for example an empty time
     * spinner returning null, ends in the same fill-all-fields message.
     */
    private void searchCity(){
        try {
            String fromCity = edit_fromCity.getText().toString();
            String toCity = edit_toCity.getText().toString();
            String fromDate = edit_fromDate.getText().toString();
            String toDate = edit_toDate.getText().toString();
            String pickUpLocation = edit_pickLocation.getText().toString();
            String pickupTime = spinner_pickupTime.getSelectedItem().toString();
            String bandId = sharedPreferencesQuotation.getString(classSharedPreference.bandId,"");

            // Every field is required, and the band must be one picked from the server list, not
            // the placeholder's "0".
            if (fromCity.equals("") || toCity.equals("") || fromDate.equals("") || toDate.equals("") || pickupTime.equals("") || pickUpLocation.equals("")||
                    bandId.equals("")||bandId.equals("0")) {
                Toast.makeText(context, "Please fill all fields...", Toast.LENGTH_SHORT).show();
            } else {


                try {
                    clear_array_list();
                    list_to_city.add(fromCity);
                    list_to_city.add(toCity);

                    list_to_city_first_comma.add(Class_SubString.getFirstComma(fromCity));
                    list_to_city_first_comma.add(Class_SubString.getFirstComma(toCity));


                    // Stop rows with empty text are skipped. A child that does not have the
                    // expected row shape ends the loop at that point.
                    int tot_child = lay_to_parent.getChildCount();
                    for (int i = 0; i < tot_child; i++) {
                        try {
                            LinearLayout layout_box = (LinearLayout) lay_to_parent.getChildAt(i);
                            TextView tv_to_city_box = (TextView) layout_box.getChildAt(0);
                            if ((!tv_to_city_box.getText().toString().equals("") && !tv_to_city_box.getText().toString().equals(null))) {
                                list_to_city.add(tv_to_city_box.getText().toString());

                                list_to_city_first_comma.add(Class_SubString.getFirstComma(tv_to_city_box.getText().toString()));
                            }

                        } catch (Exception e) {
                            Log.e("Error", "" + e.getMessage());
                            break;
                        }
                    }
                    // The start city is added again, so the route returns home. For example start
                    // A, destination B and stop C give [A, B, C, A].
                    list_to_city.add(fromCity);
                    list_to_city_first_comma.add(Class_SubString.getFirstComma(fromCity));

                    Dash_Separate_String = new String();
                    for (int i = 0; i < list_to_city.size(); i++) {
                        if (i == 0) {
                            Dash_Separate_String = list_to_city_first_comma.get(i);
                        } else {
                            Dash_Separate_String = Dash_Separate_String + " - " + list_to_city_first_comma.get(i);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                }
                // Gson turns the list into a JSON string array such as ["A","B","C","A"], which is
                // posted as locations_array and stored with the itinerary.
                String toCity_Json_array = new Gson().toJson(list_to_city);

                // The search button stays disabled until api_Check_To_City_Available gets a
                // response or fails. The minimum pricing request goes out at the same time and is
                // not awaited by the chain that opens the pricing page.
                if (new Connection().isConnectingToInternet(getContext())) {
                    btn_search.setEnabled(false);
                    api_Check_To_City_Available(toCity_Json_array);

                    api_get_minimum_pricing(fromCity, bandId);
                } else
                    NoInternetConnection.showNoInternetDialog(getActivity(), getContext());
            }

        }catch (Exception e){
            Toast.makeText(context, "Please fill all fields...", Toast.LENGTH_SHORT).show();
        }
    }
}
