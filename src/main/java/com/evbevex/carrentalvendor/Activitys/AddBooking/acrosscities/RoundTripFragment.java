/*
 * Collects a round-trip outstation booking on one form and hands it to CalculateQuotationActivity.
 * When the view is created, it reads vendor and membership flags from shared preferences, loads
 * car bands from one of two endpoints, restores the last search from the "outstation" preferences
 * and builds half-hour pickup slots for the chosen start date. The date pickers, Places
 * autocomplete and the add-stop screen all report back through onActivityResult, which fills the
 * fields, coordinates and day count. Pressing search saves the form, checks it, stores derived
 * values under "Search" and builds a BookingRequest whose itinerary starts and ends at the pickup
 * location.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities;

import static android.content.Context.MODE_PRIVATE;
import com.evbevex.carrentalvendor.Utils.App;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.AddBooking.CarBottomSheet;
import com.evbevex.carrentalvendor.Activitys.AddBooking.OnBandClickListener;
import com.evbevex.carrentalvendor.Activitys.AddBooking.PassLatLongClickListener;
import com.evbevex.carrentalvendor.Activitys.AddBooking.adapter.AddLocationAdapter;
import com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation.CalculateQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.Candidates;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.location.LocationUtilsActivity;
import com.evbevex.carrentalvendor.base.BaseFragment;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is also the click handler for the date fields, pickup field, to-city field,
 * location icon and search button; onClick routes each click by comparing the clicked view with
 * these fields.
 */
public class RoundTripFragment extends BaseFragment implements MASTERURL, View.OnClickListener {

    /**
     * date is the start date and dateto the end date, both holding "dd MMM, yyyy" text from the
     * calendar screen; pickup_Location holds the full pickup address text.
     */
    EditText date, dateto, pickup_Location;
    EditText from2, to2;
    Spinner nofpess, pickuptime, packages;
    Button search;
    View root;
    /**
     * Pickup time text restored from the "picktime" preference, used after the slots are built to
     * reselect the same entry in the pickup spinner.
     */
    String time2;
    ArrayList<String> alisttimeslot = new ArrayList<>();
    ArrayList<String> alistnofpess = new ArrayList<>();
    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    ArrayAdapter<Make_POZO> adpCarType;
    ArrayAdapter<String> adpstimeslot, adpnofpess2, adpFromCity;
    /**
     * picktime follows the pickup spinner, noofpessangers follows the seats spinner, and
     * number_of_days holds the whole-day gap from getDateCount as text.
     */
    String picktime, noofpessangers, number_of_days;
    /**
     * Request codes for the from-city, to-city and pickup-address autocomplete screens; the
     * calendar screens use 101 and 102 and the add-stop screen uses ADD_LOCATION.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 2;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE12 = 12;
    private String vid;

    /**
     * Boxed values stay null until a place is chosen or restored; onClick then saves a null as the
     * text "null", which Searchget skips when reading back.
     */
    Double To_City_F_Lat;
    Double To_City_F_Long;
    Double PickuLocation_F_Lat;
    Double PickuLocation_F_Long;
    ImageView get_location;
    /**
     * Choices for the passenger spinner, copied into alistnofpess by seatsno.
     */
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    String key;
    /**
     * Epoch seconds: strDate is the start date at the chosen pickup time, strDate2 is the end date
     * at midnight.
     */
    Long strDate, strDate2;

    /**
     * Backing list of the pickup spinner adapter; getTimeSlot clears and refills this same list so
     * the adapter sees each change after notifyDataSetChanged.
     */
    ArrayList<String> timeslot = new ArrayList<String>();
    int i_selected_date = 0, i_today_date = 0;
    /**
     * selected_date holds the chosen start-date text and today_date the current date in the same
     * format; getTimeSlot compares the two to choose between a full-day slot list and a
     * rest-of-today list.
     */
    String selected_date = "", today_date = "";
    Date Current_Date = new Date();
    String currDate;
    String address, address2, address3, pickuplocS;
    String S_cartype, S_fromCity;
    TextView cartype;
    private RecyclerView moreRecyclerView;
    private static final String LOCATION_NAME = "location name";
    private static final int ADD_LOCATION = 1002;
    private AddLocationAdapter locationAdapter;
    private ConstraintLayout addLocationLayout;
    private Context mContext;
    private String userGoldMember,goldMemberActive,agent;
    public RoundTripFragment() {

    }

    Long strFromDate, strToDate;

    /**
     * Takes the caller's car type list; onCreate then appends an "All" entry to whichever list is
     * held.
     */
    public RoundTripFragment(ArrayList<Make_POZO> alistCarType) {
        this.alistCarType = alistCarType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a recreated fragment appends another "All" entry to the same
        // list.
        alistCarType.add(new Make_POZO("All", "All"));
    }

    /**
     * selectedPos is -1 until a band is picked in the bottom sheet; bandCar is the picked band and
     * INTENT reads its id for the booking request.
     */
    private int selectedPos = -1;
    private BandCar bandCar;
    /**
     * Filled by the api_Car_Type response and passed to CarBottomSheet; it is cleared before each
     * refill, so a repeated response does not duplicate bands.
     */
    private final ArrayList<BandCar> arraylistCarType = new ArrayList<>();
    /**
     * Builds the form in an order the fields depend on: preferences before the band request, views
     * and the slot adapter before restoring saved values, and restored dates before the slot list
     * is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.outstationfragment_2, null);

        // Places must be initialised before ClassPlaces builds any autocomplete intent in onClick.
        ClassPlaces.initialisePlaces(getContext());

        // vid and agent must be read before api_Car_Type, which sends vid and uses agent to choose
        // its endpoint.
        SharedPreferences shrd_vid = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = shrd_vid.getString("vid", "");
        agent =shrd_vid.getString("agent","");

        // Both gold flags must equal "1" for the gold band endpoint; an empty default sends the
        // request to the general band list.
        SharedPreferences shrd_usergold = getContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        userGoldMember = shrd_usergold.getString("gold_member", "");
        goldMemberActive = shrd_usergold.getString("gold_member_active", "");

        api_Car_Type();

        // Starts with no stops; removeLocation removes the tapped stop, while adding is done
        // through onActivityResult rather than this callback.
        locationAdapter = new AddLocationAdapter(Collections.emptyList(), new AddLocationListener() {
            @Override
            public void addLocation(int position, Candidates candidates) {

            }

            @Override
            public void removeLocation(int position, Candidates candidates) {
                locationAdapter.removeItem(candidates);
            }
        });
        moreRecyclerView = view.findViewById(R.id.more_location_recycler_view);
        addLocationLayout = view.findViewById(R.id.add_location_layout);
        // Opens the location screen; its result is appended as an extra stop in onActivityResult
        // under ADD_LOCATION.
        addLocationLayout.setOnClickListener(v -> {
            startActivityForResult(new Intent(getContext(), LocationUtilsActivity.class), ADD_LOCATION);
        });
        moreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        moreRecyclerView.setAdapter(locationAdapter);
        // findview creates adpstimeslot, which Searchget and getTimeSlot use, so it has to run
        // first.
        findview(view);
        // Searchget loads selected_date from preferences, which getTimeSlot needs to decide which
        // slots to offer.
        Searchget();
        listioners();
        seatsno();
        getTimeSlot();
        // The selection made inside Searchget ran while the slot list was still empty, so it is
        // applied again here once getTimeSlot has filled it; getPosition returns -1 when time2 is
        // not among the slots, and that case is skipped.
        if (!date.getText().toString().equals("") && adpstimeslot.getPosition(time2) >= 0) {
            pickuptime.setSelection(adpstimeslot.getPosition(time2));
        }
        googleTracking();
        return view;
    }

    /**
     * Rebuilds the pickup slots in half-hour steps. For a start date after today, the list is
     * "12:01 AM" followed by 12:30 AM through 11:30 PM, 48 entries. For today or an earlier date,
     * only slots at or after the current time are kept. When selected_date does not parse,
     * startSource stays null and the outer catch leaves the list as already cleared.
     */
    private void getTimeSlot() {
        DateFormat df = new SimpleDateFormat("HH");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        DateFormat df2 = new SimpleDateFormat("dd");
        Date date = new Date();
        String currentTime = df.format(date);
        String currentTime_2 = time.format(date);
        String currentDate = df2.format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        // Today's date in the same English "dd MMM, yyyy" format as the calendar text, so the two
        // parse alike.
        today_date = sdf.format(date);
        Date startSource = null, endSource = null;
        try {
            startSource = sdf.parse(selected_date);
            endSource = sdf.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
        try {
            int cur_time = 0;
            // A strictly later start date offers the whole day; the same day falls through to the
            // rest-of-today branch.
            if (startSource.after(endSource)) {
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                // Extra first slot just after midnight, since the loop below skips the "00:00" it
                // reaches at the end of the day.
                timeslot.add("12:01 AM");
            } else {
                // Current hour, for example 14 at 14:37, becomes the loop's starting hour; the
                // future-date branch keeps 0 and starts at midnight.
                cur_time = Integer.parseInt(currentTime);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i_today_date = Integer.parseInt(currentDate);

            DateFormat inputFormat = new SimpleDateFormat("HH:mm");

            Calendar calender = Calendar.getInstance();
            // clear() resets every field, so the calendar sits on a fixed day at the chosen hour;
            // only the change of day matters below.
            calender.clear();
            calender.set(Calendar.HOUR_OF_DAY, cur_time);//change the hour as per need
            calender.set(Calendar.MINUTE, 0);
            calender.set(Calendar.SECOND, 0);
            Log.e("cal", "" + calender);
            // The loop runs until adding 30 minutes moves the calendar onto the next day, giving
            // at most 48 steps.
            int end_date = calender.get(Calendar.DATE);

            while (calender.get(Calendar.DATE) == end_date) {
                calender.add(Calendar.MINUTE, 30);//change the minute as per need
                String input = inputFormat.format(calender.getTime());

                Log.e("select = ", i_selected_date + "  --  " + i_today_date);

                if (startSource.after(endSource)) {
                    // The last step lands on "00:00" of the next day; it is left out here, and
                    // "12:01 AM" stands in for midnight at the head of the list.
                    if (!inputFormat.format(calender.getTime()).equals("00:00")) {
                        try {
                            Date d = calender.getTime();
                            SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            String formatter = fmt.format(d);
                            // Formatted in English, so the marker is "AM" or "PM". This matches
                            // the "hh:mm a" text that onClick parses with Locale.ENGLISH.
                            timeslot.add(formatter.replace(".", "").toUpperCase());
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception ev) {
                            Log.e("Error date ", "" + ev);
                        }
                        try {
                            // Index 14 is 07:00 AM in the future-date list: index 0 is 12:01 AM,
                            // and index k from 1 up is k times 30 minutes after midnight.
                            pickuptime.setSelection(14);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Both sides are zero-padded "HH:mm" text, so string order is time order. At
                    // 14:37, 14:30 is dropped and 15:00 is kept, and 15:00 through 23:30 gives 18
                    // slots; the closing "00:00" sorts before the current time and is dropped too.
                    if (currentTime_2.compareTo(input) > 0);
                    else {
                        Date d = calender.getTime();
                        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        String formatter = fmt.format(d);
                        timeslot.add(formatter.replace(".", "").toUpperCase());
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
     * Reverse-geocodes a point into "feature, locality, admin area, country" from the first match;
     * it returns an empty string when there is no match or the lookup throws IOException, and a
     * missing part appears as "null".
     */
    private String getAddress(double lat, double lng) {
        StringBuilder sb = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                Address obj = addresses.get(0);
                sb.append(addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
            }
        } catch (IOException ignored) {

        }
        return sb.toString();
    }

    /**
     * Dispatches on the clicked view; each branch is independent, and the date and place pickers
     * deliver their results later to onActivityResult under their request codes.
     */
    @Override
    public void onClick(View v) {

        /*=====Open Calender For Taking DATE =======*/
        if (v == date) {
            Intent in = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            in.putExtra("key", "self");
            // Request code 101 marks the start date in onActivityResult; 102 below marks the end
            // date.
            startActivityForResult(in, 101);
        }

        /*=====Open Calender For Taking DATE =======*/
        if (v == dateto) {
            Intent in = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            in.putExtra("key", "self");
            startActivityForResult(in, 102);
        }

        if (get_location == v) {
            // The callback stores the device location's coordinates as the pickup point, the same
            // fields that a pickup autocomplete result sets.
            getLocation(pickup_Location, new PassLatLongClickListener() {
                @Override
                public void PassLatLongOnClick(Double F_Lat, Double F_Long) {
                    PickuLocation_F_Lat = F_Lat;
                    PickuLocation_F_Long = F_Long;
                }
            });
        }
        if (v == search) {
            String sdateto = dateto.getText().toString();
            String sdate = date.getText().toString();
            address2 = to2.getText().toString();
            address3 = from2.getText().toString();
            address = pickup_Location.getText().toString();
            // Every field is saved before validation, so Searchget restores the form on the next
            // visit even when the check below fails. Null values are written as the text "null".
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("outstation", Context.MODE_PRIVATE).edit();
            editor.putString("from2", from2.getText().toString());
            editor.putString("to2", to2.getText().toString());
            editor.putString("date", date.getText().toString());
            editor.putString("dateto", dateto.getText().toString());
            editor.putString("pickup_Location", pickup_Location.getText().toString());
            editor.putString("pickuptime", time2);
            editor.putString("F_Lat", "" + PickuLocation_F_Lat);
            editor.putString("F_Long", "" + PickuLocation_F_Long);
            editor.putString("F_Lat2", "" + To_City_F_Lat);
            editor.putString("F_Long2", "" + To_City_F_Long);
            editor.putString("picktime", "" + picktime);
            editor.putString("S_cartype", "" + S_cartype);
            editor.putString("noofpessangers", "" + noofpessangers);
            editor.putString("number_of_days", "" + number_of_days);
            editor.putString("selectDate", "" + selected_date);
            editor.putString("toDate", "" + today_date);
            editor.commit();
            // Requires a start date, a selected slot, a real pickup time, an end date, a to-city,
            // a pickup address and a chosen car type; otherwise the snackbar asks the user to fill
            // all fields.
            if (!sdate.equals("") && pickuptime.getSelectedItemPosition() >= 0 && !picktime.equals("Select Next Date") && !picktime.equals("") && !sdateto.equals("") && !address2.equals("") && !address.equals("") && !cartype.getText().toString().equalsIgnoreCase("Select Car Type")) {

                // Joins the start-date text with the slot text, such as "07:00 AM", to match the
                // "dd MMM, yyyy hh:mm a" pattern below.
                String fromDateTime = sdate + " " + picktime;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date d = f.parse(fromDateTime);
                    long milliseconds = d.getTime();
                    f = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                    Date dd = f.parse(sdateto);
                    long milliseconds2 = dd.getTime();

                    // Converted from milliseconds to epoch seconds for the "Search" preferences.
                    strDate = milliseconds / 1000;
                    Log.e("strDate  = ", strDate + " " + fromDateTime);
                    strDate2 = milliseconds2 / 1000;
                    Log.e("strDate2  = ", strDate2 + "");

                    try {
                        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calobj = Calendar.getInstance();
                        currDate = currentDate.format(calobj.getTime());
                        Log.d("CurrDate", currDate);

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Current_Date = format.parse(currDate);

                        // Only the calendar day is compared, so a pickup earlier today still
                        // passes and only a day before today is rejected.
                        Date enteredDate = format.parse(new SimpleDateFormat("yyyy-MM-dd").format(milliseconds));
                        if (Current_Date.after(enteredDate)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");
                            dateto.setText("");
                            // Both dates are cleared so the user has to pick them again.
                            return;
                        }
                        Log.d("Current_Date", Current_Date.toString());
                        Log.d("Ride_Date", enteredDate.toString());

                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("time error =", e + "");
                    Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                    return;
                }

                key = "outstation";
                // Pickup coordinates are passed twice, as the start point and as the
                // current-location values; "aaa" fills the from-state and to-state entries.
                SharedPre(PickuLocation_F_Lat, PickuLocation_F_Long, To_City_F_Lat, To_City_F_Long, picktime, S_cartype, noofpessangers, "", "", PickuLocation_F_Lat + "", PickuLocation_F_Long + "", "aaa", "aaa");
                INTENT(CalculateQuotationActivity.class, key);

            } else {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            }
        }

        if (v == from2) {
            try {
                startActivityForResult(ClassPlaces.fetchCityData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v == to2) {
            try {
                startActivityForResult(ClassPlaces.fetchCityData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v == pickup_Location) {
            try {
                startActivityForResult(ClassPlaces.fetchAddressData(getContext()), PLACE_AUTOCOMPLETE_REQUEST_CODE12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves the search key, then builds the booking request. The itinerary joins pickup, to-city,
     * each added stop and the pickup again with "|", so pickup A, to B and one stop C give
     * "A|B|C|A". bandCar must have been set by the band picker before this runs.
     */
    private void INTENT(Class back, String key) {
        // Put Shared Prefs value
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("key", MODE_PRIVATE).edit();
        editor.putString("key", key);
        editor.commit();

        StringBuilder sb = new StringBuilder(pickup_Location.getText().toString() + "|" + to2.getText().toString());
        if (locationAdapter.getItemCount() > 0) {
            for (int i = 0; i < locationAdapter.getItemCount(); i++) {
                sb.append("|");
                sb.append(locationAdapter.getItem(i).getDescription());
            }
        }
        sb.append("|");
        sb.append(pickup_Location.getText().toString());
        SharedPreferences shrd_vid = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String vendor_id = shrd_vid.getString("vid", "");
        BookingRequest bookingRequest = new BookingRequest();
        // Reads the slot text at the spinner position directly from the backing list.
        bookingRequest.setPickupTime(timeslot.get(pickuptime.getSelectedItemPosition()));
        bookingRequest.setFromCity(pickup_Location.getText().toString());
        bookingRequest.setToCity(to2.getText().toString());
        bookingRequest.setIternary(sb.toString());
        bookingRequest.setFromDate(date.getText().toString());
        bookingRequest.setCarBandId(bandCar.getId());
        bookingRequest.setToDate(dateto.getText().toString());
        bookingRequest.setVendorId(vendor_id);
        bookingRequest.setIsTollIncluded("0");
        bookingRequest.setIsTPermitIncluded("0");
        System.out.println("iternaray is" +sb.toString());
        bookingRequest.setSearchType("outstation");
        startActivity(CalculateQuotationActivity.getStartIntent(getContext(), bandCar, bookingRequest));

    }


    /**
     * Handles results from every screen this fragment opens; each request code is checked
     * separately, and the calendar branches catch their own errors.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned intent adds a stop, whatever the result code; the stop's name is used for
        // both its text values.
        if (requestCode == ADD_LOCATION && data != null) {
            moreRecyclerView.setVisibility(View.VISIBLE);
            String newlocation = data.getStringExtra(LOCATION_NAME);
            locationAdapter.appendItem(new Candidates(newlocation, "", "", newlocation));
        }
        // Start date chosen: it is stored as selected_date, and its day number is taken from the
        // text before the first space.
        if (requestCode == 101) {
            try {
                String fromdate = data.getStringExtra("fromdate");
                date.setText(fromdate);
                selected_date = fromdate;
                String[] fd = fromdate.split(" ");
                i_selected_date = Integer.parseInt(fd[0]);
                try {
                    Date d1 = new Date(fromdate);
                    Date d2 = null;
                    // With no end date yet, the end date copies the start date, giving a one-day
                    // trip.
                    if (dateto.getText().toString().equals("")) {
                        dateto.setText(fromdate);
                        getDateCount(date.getText().toString(), dateto.getText().toString());
                        d2 = d1;
                    } else {
                        d2 = new Date(dateto.getText().toString());
                    }
                    // An end date on or after the new start date is kept and the day count is
                    // refreshed; an earlier one is cleared. The slot list is rebuilt in each case
                    // because the start date changed.
                    if (d1.equals(d2) || d2.after(d1)) {
                        getDateCount(date.getText().toString(), dateto.getText().toString());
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
                String fromdate = data.getStringExtra("fromdate");
                Date d1 = new Date(fromdate);
                Date d2 = new Date(date.getText().toString());
                // The end date is accepted only on or after the start date; getDateCount still
                // runs with the picked date even when it is rejected.
                if (d1.equals(d2) || d1.after(d2)) {
                    dateto.setText(fromdate);
                } else {
                    Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
                    dateto.setText("");
                }
                getDateCount(date.getText().toString(), fromdate);
            } catch (Exception e) {
            }
        }
        // The from-city result sets only the text and address3; no coordinates are kept for it.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = null;
                place = Autocomplete.getPlaceFromIntent(data);
                address3 = place.getAddress();
                from2.setText(place.getAddress());

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = null;
                status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = null;
                place = Autocomplete.getPlaceFromIntent(data);
                // The to-city address and coordinates become the trip's destination fields used by
                // SharedPre and INTENT.
                address2 = place.getAddress();
                to2.setText(place.getAddress());
                LatLng latLng = place.getLatLng();
                To_City_F_Lat = latLng.latitude;
                To_City_F_Long = latLng.longitude;

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = null;
                status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE12) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = null;
                place = Autocomplete.getPlaceFromIntent(data);
                // The place name is joined before the address, and the resulting text is what
                // onClick checks and sends as the from-city.
                address = place.getName() + "," + place.getAddress();
                pickup_Location.setText(address);
                try {
                    String[] str = address.split(",");
                    // The last three comma parts become the from-city text: "Hotel,12 Road, Town,
                    // State, Country" gives " Town, State, Country". With fewer than three parts
                    // the index is negative and the catch shows the no-data text instead.
                    address3 = str[str.length - 3] + "," + str[str.length - 2] + "," + str[str.length - 1];
                    from2.setText(address3);
                } catch (Exception e) {
                    from2.setText(getContext().getString(R.string.no_data_found));
                }
                LatLng latLng = place.getLatLng();
                PickuLocation_F_Lat = latLng.latitude;
                PickuLocation_F_Long = latLng.longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = null;
                status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
    }

    /**
     * Computes the whole-day gap between two "dd MMM, yyyy" texts into number_of_days; on a parse
     * failure the earlier value stays.
     */
    private void getDateCount(String fromDate, String toDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date startDate = myFormat.parse(fromDate);
            Date endDate = myFormat.parse(toDate);
            // The difference is truncated to whole days, so 47 hours counts as 1. Both dates parse
            // to UTC midnight, so the span is always a whole number of days.
            long diff = endDate.getTime() - startDate.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            number_of_days = String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            Log.e("Days Count ", String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Binds the views, creates the pickup slot adapter through pickUpTimeSelection, and sets up
     * the car-type picker.
     */
    private void findview(View view) {
        cartype = (TextView) view.findViewById(R.id.cartype);
        from2 = (EditText) view.findViewById(R.id.from2);
        to2 = (EditText) view.findViewById(R.id.to2);
        nofpess = (Spinner) view.findViewById(R.id.nofpess);
        packages = (Spinner) view.findViewById(R.id.packageid);
        pickup_Location = (EditText) view.findViewById(R.id.pickup_Location);
        date = (EditText) view.findViewById(R.id.date);
        dateto = (EditText) view.findViewById(R.id.dateto);
        pickuptime = (Spinner) view.findViewById(R.id.pickuptime);
        search = (Button) view.findViewById(R.id.search);
        root = view.findViewById(R.id.outstationfrag);
        get_location = (ImageView) view.findViewById(R.id.get_location);
        SharedPreferences prefs = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String save_address = prefs.getString("registered_address", "");

        pickUpTimeSelection();
        search.setText("Next");
        // S_cartype starts with the field text here. Each band choice sets S_cartype to the band
        // id, and S_cartype is what gets saved and passed on.
        S_cartype = cartype.getText().toString();
        // Each tap opens a bottom sheet with the bands loaded so far, which may still be empty
        // while the band request is in flight.
        cartype.setOnClickListener(v -> {
            OnBandClickListener bandClickListener = (position, band) -> {
                this.selectedPos = position;
                this.bandCar = band;
                S_cartype = band.getId();
                cartype.setText(band.getMasterName());
            };
            // The sheet gets the last picked position, -1 before any pick, and the listener above,
            // which updates the field text, S_cartype and bandCar.
            CarBottomSheet carBottomSheet = new CarBottomSheet(selectedPos,arraylistCarType,bandClickListener);
            carBottomSheet.show(getFragmentManager(), "Show");
        });

    }

    /**
     * Only these six views send clicks to onClick.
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
     * Fills the seats spinner with 1 to 10 and keeps noofpessangers in step with the selected
     * text.
     */
    private void seatsno() {
        for (String m : no) {
            String gettin = m;
            alistnofpess.add(gettin);
        }

        adpnofpess2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, alistnofpess);
        nofpess.setAdapter(adpnofpess2);
        nofpess.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The position maps to alistnofpess, which holds the same order as the spinner's
                // adapter.
                noofpessangers = alistnofpess.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Reads start and end dates from the host activity's intent and derives the same epoch-second
     * values as onClick, using the "fromdate1" text with the current pickup time. Any failure is
     * caught silently and leaves earlier values in place.
     */
    private void getDate() {
        try {

            Intent i = getActivity().getIntent();
            String start = i.getStringExtra("fromdate");
            String end = i.getStringExtra("todate");
            String dateTime = i.getStringExtra("fromdate1");
            date.setText(start);
            dateto.setText(end);

            String fromDateTime = dateTime + " " + picktime;
            Log.e("finaldate  = ", fromDateTime);

            SimpleDateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
            Date d = f.parse(fromDateTime);
            long milliseconds = d.getTime();
            f = new SimpleDateFormat("dd MMM, yyyy");
            Date dd = f.parse(end);
            long milliseconds2 = dd.getTime();

            strDate = milliseconds / 1000;
            Log.e("strDate  = ", strDate + " " + fromDateTime);
            strDate2 = milliseconds2 / 1000;
            Log.e("strDate2  = ", strDate2 + "");

        } catch (Exception e) {
        }
    }

    /**
     * Writes the derived search values to the "Search" preferences for the next screen. Null
     * numbers become the text "null". The stored day count is one more than the gap, so a same-day
     * trip (gap 0) stores 1 and a trip ending two days later stores 3.
     */
    private void SharedPre(Double fromsLat, Double fromLong, Double lat2, Double long2, String ptime, String cartypeid, String pessangers, String pkgid, String routeid, String curlat, String curlong, String address1, String address22) {

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("Search", MODE_PRIVATE).edit();
        editor.putString("fromsLat", fromsLat + "");
        editor.putString("fromLong", fromLong + "");
        editor.putString("fromsLat2", lat2 + "");
        editor.putString("fromLong2", long2 + "");
        editor.putString("pickuptime", ptime);
        // Epoch seconds worked out by onClick just before this call.
        editor.putString("date", strDate + "");
        editor.putString("date2", strDate2 + "");
        editor.putString("dateshow", date.getText().toString());
        editor.putString("dateshow2", dateto.getText().toString());
        editor.putString("artypeid", cartypeid);
        editor.putString("pkgs", pkgid);
        editor.putString("noofpessangers", pessangers);
        editor.putString("routeid", routeid);
        editor.putString("address", address + "");
        editor.putString("address2", address2 + "");
        editor.putString("currentLat", curlat + "");
        editor.putString("currentLong", curlong + "");
        editor.putString("address3", address3 + "");
        editor.putString("fromState", address1 + "");
        editor.putString("toState", address22 + "");
        int days = Integer.parseInt(number_of_days) + 1;
        editor.putString("number_of_days", "" + days);
        editor.commit();
    }

    /**
     * Posts strDate to the booking-time check; only a reply whose status is not "1" is shown, as a
     * toast, and network or parse errors produce nothing.
     */
    private void Check_Time() {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.carvendor.example/check_datetime_for_booking", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    String message = jobj.getString("message");

                    if (status.equals("1")) {
                    } else {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("timestamp", strDate + "");
                return params;
            }

        };
        int socketTimeout = 60 * 1000;
        // 60-second timeout, one retry and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq.setRetryPolicy(policy);
        RequestQueue requestQueue = App.requestQueue(getActivity());
        requestQueue.add(jsonObjReq);

    }

    /**
     * Restores the previous search from the "outstation" preferences written by onClick. Values
     * saved from nulls read back as "null" and are skipped, so the fields keep their defaults.
     */
    public void Searchget() {


        // Get Shared Prefs Value
        SharedPreferences prefs = getActivity().getSharedPreferences("outstation", MODE_PRIVATE);
        try {
            String fromloa = prefs.getString("from2", "");
            String toloa = prefs.getString("to2", "");
            String fromdate = prefs.getString("date", "");
            String todate = prefs.getString("dateto", "");
            String Pickup_Location = prefs.getString("pickup_Location", "");
            selected_date = prefs.getString("selectDate", "");
            // selected_date must be restored before getTimeSlot runs, or the slot list cannot be
            // built for the saved date.
            today_date = prefs.getString("toDate", "");

            Log.d("F_lat", prefs.getString("F_Lat", ""));
            if (!prefs.getString("F_Lat", "").equals("")) {
                if (!prefs.getString("F_Lat", "").equals("null")) {
                    if (prefs.getString("F_Lat", "") != null) {
                        PickuLocation_F_Lat = Double.parseDouble(prefs.getString("F_Lat", ""));
                    }
                }
            }

            if (!prefs.getString("F_Long", "").equals("")) {
                if (!prefs.getString("F_Long", "").equals("null")) {
                    if (prefs.getString("F_Long", "") != null) {
                        PickuLocation_F_Long = Double.parseDouble(prefs.getString("F_Long", ""));
                    }
                }
            }
            if (!prefs.getString("F_Lat2", "").equals("")) {
                if (!prefs.getString("F_Lat2", "").equals("null")) {
                    if (prefs.getString("F_Lat2", "") != null) {
                        To_City_F_Lat = Double.parseDouble(prefs.getString("F_Lat2", ""));
                    }
                }
            }

            if (!prefs.getString("F_Long2", "").equals("")) {
                if (!prefs.getString("F_Long2", "").equals("null")) {
                    if (prefs.getString("F_Long2", "") != null) {
                        To_City_F_Long = Double.parseDouble(prefs.getString("F_Long2", ""));
                    }
                }
            }
            if (!prefs.getString("noofpessangers", "").equals("")) {
                if (!prefs.getString("noofpessangers", "").equals("null")) {
                    if (prefs.getString("noofpessangers", "") != null) {
                        noofpessangers = prefs.getString("noofpessangers", "");
                    }
                }
            }

            if (!prefs.getString("number_of_days", "").equals("")) {
                if (!prefs.getString("number_of_days", "").equals("null")) {
                    if (prefs.getString("number_of_days", "") != null) {
                        number_of_days = prefs.getString("number_of_days", "");
                    }
                }
            }

            // Read from the "picktime" key, the slot text that was selected when search was last
            // pressed.
            time2 = prefs.getString("picktime", "");
            // Text fields are restored only when a from-city was saved; this early in onCreateView
            // the slot list is empty, so the spinner position here is -1.
            if (!fromloa.equals("")) {
                if (!fromloa.equals("null")) {
                    if (fromloa != null) {
                        from2.setText(fromloa);
                        to2.setText(toloa);
                        date.setText(fromdate);
                        dateto.setText(todate);
                        pickup_Location.setText(Pickup_Location);
                        int spinnerPosition = adpstimeslot.getPosition(time2);
                        pickuptime.setSelection(spinnerPosition);
                    }
                }
            }

        } catch (Exception e) {
        }

    }


    /**
     * Backs the pickup spinner with the timeslot list itself, so getTimeSlot's in-place changes
     * show up after notifyDataSetChanged, and keeps picktime equal to the selected slot text.
     */
    private void pickUpTimeSelection() {
        adpstimeslot = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adpstimeslot);
        pickuptime.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                picktime = timeslot.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Sends a search event tagged with vendor id, vendor name and firm name joined by "_";
     * mContext comes from onAttach, which runs before onCreateView.
     */
    private void googleTracking() {
        SharedPreferences shrd_vid = mContext.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String vid = shrd_vid.getString("vid", "");
        SharedPreferences pref = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String myName = pref.getString("vendor_name", "");
        String firmName = pref.getString("firm_name", "");
        GoogleTracking.tracking(getContext(), "Self_Outstation_Search", vid + "_" + myName + "_" + firmName);
    }


    /**
     * Loads the car bands into arraylistCarType behind a non-cancellable spinner. Agents and
     * active gold members get the outstation band list, posted as JSON with vendor_id; everyone
     * else gets the general band list with no parameters. Every outcome dismisses the spinner:
     * success, a parse error and a network error.
     */
    public void api_Car_Type() {

        // SHOW PROGRESS DIALOG
        KProgressHUD hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        // agent, userGoldMember and goldMemberActive must already be read; onCreateView does this
        // just before the call.
        if(agent.equals("Yes") || (userGoldMember.equalsIgnoreCase("1") && goldMemberActive.equalsIgnoreCase("1"))){

            Map<String, String> map = new HashMap<>();
            map.put("vendor_id", vid);
            JSONObject parameter = new JSONObject(map);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://www.carvendor.example/wsnew/get_bands_for_outstation", parameter,
                    response -> {

                        try {
                            hud.dismiss();
                            arraylistCarType.clear();
                            JSONObject jobj = response;
                            String status = jobj.getString("status");
                            String message = jobj.getString("message");
                            if (status.equals("1")) {
                                JSONArray arry = jobj.getJSONArray("data");
                                for (int i = 0; i < arry.length(); i++) {
                                    JSONObject c = arry.optJSONObject(i);
                                    BandCar band = new BandCar();
                                    // This endpoint names the band id "band_id"; the general list
                                    // below uses "id", and both end up as the BandCar id that
                                    // INTENT sends.
                                    String id = c.getString("band_id");
                                    System.out.println("band is is" + id);
                                    String masterName = c.getString("master_name");
                                    String carBandName = c.getString("car_band_name");
                                    String models = c.getString("models");
                                    String rank = c.getString("rank");
                                    String bags = c.getString("bags");
                                    String seats = c.getString("seats");
                                    String imagePath = c.getString("image_path");
                                    band.setId(id);
                                    band.setMasterName(masterName);
                                    band.setCarBandName(carBandName);
                                    band.setModels(models);
                                    band.setRank(rank);
                                    band.setBags(bags);
                                    band.setSeats(seats);
                                    band.setImage(imagePath);
                                    band.setSeats(seats);

                                    arraylistCarType.add(band);
                                }
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            System.out.println("message of band is" + e.getMessage());
                        }
                    }, error -> {
                        hud.dismiss();
                        error.printStackTrace();
                    }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // Same retry settings as the other requests: 60-second timeout and one retry.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            RequestQueue requestQueue = App.requestQueue(getContext());
            requestQueue.add(request);

        }else{
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://www.carvendor.example/wsnew/band_masters", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        hud.dismiss();
                        arraylistCarType.clear();
                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("status");
                        String message = jobj.getString("message");
                        if (status.equals("1")) {
                            JSONArray arry = jobj.getJSONArray("data");
                            for (int i = 0; i < arry.length(); i++) {
                                JSONObject c = arry.optJSONObject(i);
                                BandCar band = new BandCar();
                                String id = c.getString("id");
                                System.out.println("band is is" +id);
                                String masterName = c.getString("master_name");
                                String carBandName = c.getString("car_band_name");
                                String models = c.getString("models");
                                String rank = c.getString("rank");
                                String bags = c.getString("bags");
                                String seats = c.getString("seats");
                                String imagePath = c.getString("image_path");
                                band.setId(id);
                                band.setMasterName(masterName);
                                band.setCarBandName(carBandName);
                                band.setModels(models);
                                band.setRank(rank);
                                band.setBags(bags);
                                band.setSeats(seats);
                                band.setImage(imagePath);
                                band.setSeats(seats);
                                arraylistCarType.add(band);
                            }
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        hud.dismiss();
                        System.out.println("message of band is" + e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hud.dismiss();
                    System.out.println("message of band is" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;

                }
            };
            int socketTimeout = 60 * 1000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsonObjReq.setRetryPolicy(policy);
            RequestQueue requestQueue = App.requestQueue(getContext());
            requestQueue.add(jsonObjReq);

        }
    }

    /**
     * Keeps the context for api_Car_Type and googleTracking, which both run during onCreateView
     * after this call.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

}
