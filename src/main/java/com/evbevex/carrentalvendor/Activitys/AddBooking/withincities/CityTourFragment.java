/*
 * Drives a city-tour booking search form: pickup city, pickup address, date, half-hour pickup
 * slot, package and car band, ending in a quotation screen. onCreateView first reads vendor and
 * gold-member flags, which decide how api_Car_Type loads the car bands. It then binds the views,
 * restores the last search from the "local" preferences and rebuilds the slot list. Autocomplete
 * results fill the location fields and start PKGTask_city, which refills plist for the package
 * dialog. A search validates the form, saves it to the "local" and "Search" preferences, and
 * INTENT starts CalculateQuotationActivity with a BookingRequest built from the chosen band and
 * slot. findview must run before SearchGet and getTimeSlot, because both use its views and the
 * slot adapter it creates.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.withincities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.AddBooking.CarBottomSheet;
import com.evbevex.carrentalvendor.Activitys.AddBooking.OnBandClickListener;
import com.evbevex.carrentalvendor.Activitys.AddBooking.PassLatLongClickListener;
import com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation.CalculateQuotationActivity;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle;
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.PricingModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.base.BaseFragment;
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

public class CityTourFragment extends BaseFragment implements MASTERURL, View.OnClickListener {

    /**
     * cartype shows the chosen band's master name, and the search step rejects the form while its
     * text still equals "Select Car Type" (case-insensitive); packageText and package_desciption
     * show a package description only when the chosen package has a non-empty one.
     */
    TextView cartype, packageText, package_desciption;
    /**
     * pickup_Location holds the full pickup address, pickuploc holds the city part, packages shows
     * the chosen package name, and date holds the text that is parsed with outputFormat.
     */
    EditText pickup_Location, date, packages, pickuploc;
    /**
     * picktime is the slot label last chosen in the spinner; currDate is today's date as
     * yyyy-MM-dd, set during a search.
     */
    String picktime, currDate;
    Button search;
    Spinner pickuptime;
    /**
     * resultss collects the raw PKGTask_city response, and selected_city is the value sent as
     * local_from; noofpessangers is only restored from preferences, and S_cartype is read once
     * from the car type text in findview.
     */
    String resultss, pickuplocS, pkgs_name, selected_city, noofpessangers, key, S_cartype;
    /**
     * strDate is the pickup instant in seconds since the epoch, written as "date" to the "Search"
     * preferences and posted by Check_Time; strDate2 is written there as "date2".
     */
    Long strDate, strDate2;
    String address, address3;
    ImageView get_location;
    /**
     * Set from address autocomplete, from the getLocation callback, or from saved preferences;
     * they can still be null, and string concatenation then stores them as "null".
     */
    Double Pickup_Location_F_Lat, Pickup_Location_F_Long;
    View root;
    /**
     * Slot labels copied from timeslot by timeslotss; adpstimeslot is the spinner adapter and is
     * bound to whichever list was used last.
     */
    ArrayList<String> alisttimeslot = new ArrayList<>();
    ArrayAdapter<String> adpstimeslot;
    ArrayList<Make_POZO> alistCarType = new ArrayList<>();
    ArrayAdapter<Make_POZO> adpCarType;
    /**
     * Package choices shown by AlertDialogStatus; onCreate appends a "Select Package" entry, and
     * PKGTask and PKGTask_city clear the list before refilling it.
     */
    ArrayList<PricingModel> plist = new ArrayList<PricingModel>();
    ArrayAdapter<PricingModel> adap;
    /**
     * Index of the band picked in CarBottomSheet, or -1 before any pick; it is passed back to the
     * sheet so the sheet can preselect it.
     */
    private int selectedPos = -1;
    ArrayAdapter<String> adpFromCity;
    /**
     * Id of the chosen package; the search step rejects both "no" and "Select Package".
     */
    String pkgs = "no";
    /**
     * Request codes that tell the city autocomplete (1) apart from the address autocomplete (12)
     * in onActivityResult; the date picker uses 101.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    String time1 = "";
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Backing list of the pickup time spinner, holding labels such as "07:00 AM" that the search
     * step parses with "hh:mm a".
     */
    ArrayList<String> timeslot = new ArrayList<>();
    /**
     * agent and the two gold-member flags choose which band endpoint api_Car_Type calls; vid is
     * the vendor id sent there.
     */
    private String agent, vid;
    private String goldMemberActive;
    private String userGoldMember;
    /**
     * Band chosen in the bottom sheet; INTENT reads its id, so a band must be picked before a
     * search reaches INTENT.
     */
    private BandCar bandCar;
    /**
     * Filled in place by api_Car_Type and handed to CarBottomSheet, so the sheet only lists bands
     * whose request has already answered.
     */
    private ArrayList<BandCar> arraylistCarType = new ArrayList<>();
    /**
     * Created on first use by api_Car_Type and stopped in onDestroy.
     */
    private RequestQueue carTypeQueue;

    public CityTourFragment() {

    }

    /**
     * Keeps the given lists as its own; onCreate then appends the "Select Package" entry to the
     * given plist.
     */
    public CityTourFragment(ArrayList<PricingModel> plist, ArrayList<Make_POZO> alistCarType) {
        this.alistCarType = alistCarType;
        this.plist = plist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its package id "Select Package" is the value the search validation rejects if the user
        // picks this row.
        plist.add(new PricingModel("Select Package", "Select Package", "Select Package"));
        // Must exist before getTimeSlot and onActivityResult run, since both parse and format
        // dates with it in the form day, short English month, comma, year.
        outputFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
    }

    @Override
    public void onDestroy() {
        // Stopping the private band queue halts its dispatchers, so queued band requests are not
        // processed after the fragment is gone.
        if (carTypeQueue != null) {
            carTypeQueue.stop();
            carTypeQueue = null;
        }
        super.onDestroy();
    }

    /**
     * selected_date and today_date hold outputFormat strings; getTimeSlot parses both to decide
     * whether the chosen day lies after today.
     */
    private SimpleDateFormat outputFormat;
    /**
     * Day of month taken from the first token of the date text; it is only logged inside the slot
     * loop.
     */
    int i_selected_date = 0;
    int i_today_date = 0;
    String selected_date = "";
    String today_date = "";
    Date Current_Date = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against a container.
        View view = inflater.inflate(R.layout.localfragment_2, null);
        ClassPlaces.initialisePlaces(getContext());
        // The vendor and gold-member values are read before api_Call_Type runs, because that call
        // branches on them; missing keys fall back to "".
        SharedPreferences pref2 = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = pref2.getString("vid", "");
        agent = pref2.getString("agent", "");
        SharedPreferences pref = getContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE); // 0 - for private mode
        userGoldMember = pref.getString("gold_member", "");
        goldMemberActive = pref.getString("gold_member_active", "");
        // Order matters: findview creates adpstimeslot, which SearchGet and getTimeSlot use, and
        // SearchGet restores selected_date before getTimeSlot rebuilds the slots.
        api_Car_Type();
        findview(view);
        SearchGet();
        listioners();
        getTimeSlot();
        googleTracking();
        return view;
    }

    /**
     * Rebuilds timeslot in half-hour steps for the chosen day. A later day gets "12:01 AM", then
     * 12:30 AM to 11:30 PM. Today gets only slots at or after the current minute. Both
     * selected_date and today_date must parse, because the branch below dereferences the parsed
     * selected date.
     */
    private void getTimeSlot() {
        DateFormat df = new SimpleDateFormat("HH", Locale.ENGLISH);
        DateFormat df2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        DateFormat df3 = new SimpleDateFormat("dd", Locale.ENGLISH);
        Date date = new Date();
        String currenttime = df.format(date);
        String currentMin = df2.format(date);
        String currentDate = df3.format(date);


        // today_date is refreshed to now here, but selected_date comes from the date picker or
        // from saved preferences.
        today_date = outputFormat.format(date);
        Date _selected_date = null;
        Date today_date_ = null;
        try {
            _selected_date = outputFormat.parse(selected_date);
            today_date_ = outputFormat.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
        int c_hours = 0;

        try {
            // after() on dates that have no time part is true only when the selected day is at
            // least one calendar day later than today.
            if (_selected_date.after(today_date_)) {
                c_hours = 0;
                timeslot.clear();
                adpstimeslot.notifyDataSetChanged();
                // the generated slots start at 12:30 AM, so midnight is offered separately
                timeslot.add("12:01 AM");

            } else {
                // On today, the loop starts from the current hour; for example, at 14:40 c_hours
                // is 14.
                c_hours = Integer.parseInt(currenttime);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
            i_today_date = Integer.parseInt(currentDate);
            DateFormat df4 = new SimpleDateFormat("HH:mm");

            Calendar calendar = Calendar.getInstance();
            // clear() sets the calendar to the epoch day; only the hour and minute are set, so the
            // loop can detect the move to the next day by watching DATE.
            calendar.clear();
            calendar.set(Calendar.HOUR_OF_DAY, c_hours);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            Log.e("cal", "" + calendar);

            // The loop adds 30 minutes before formatting, so the first candidate is c_hours:30,
            // and it ends once a candidate rolls over to the next day.
            int menit = calendar.get(Calendar.DATE);
            while (calendar.get(Calendar.DATE) == menit) {

                calendar.add(Calendar.MINUTE, 30);
                String newData = df4.format(calendar.getTime());
                Log.e("select = ", i_selected_date + "  --  " + i_today_date);
                if (_selected_date.after(today_date_)) {
                    // Skips the rollover candidate "00:00" so midnight is not listed again after
                    // the separate "12:01 AM" entry.
                    if (!df4.format(calendar.getTime()).equals("00:00")) {
                        try {

                            Date date3 = calendar.getTime();
                            // The AM/PM marker is formatted in English, which the search step
                            // parses with "hh:mm a" in Locale.ENGLISH.
                            timeslot.add(String.valueOf(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date3).replace(".", "")
                                    .toUpperCase()));

                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Error date ", "" + e);
                        }

                        try {
                            // Index 14 of a later day's list is 07:00 AM, because index 0 is 12:01
                            // AM and each later index adds 30 minutes from 12:30 AM; it runs after
                            // every slot is added.
                            pickuptime.setSelection(14);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // today only offers slots that are not already past
                    if (currentMin.compareTo(newData) > 0) {

                    } else {
                        // Reached when the candidate is not earlier than now. Zero-padded 24-hour
                        // strings compare in time order, so at 14:40 the 14:30 candidate is
                        // skipped, 15:00 is the first slot kept, and 11:30 PM is the last.
                        Date date3 = calendar.getTime();
                        timeslot.add(String.valueOf(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date3).replace(".", "")
                                .toUpperCase()));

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
     * Shows plist in a dialog that cannot be cancelled. Picking a row stores the package id and
     * name and shows its description only when it has a non-empty one. A row with no description
     * leaves the description views unchanged, because the exception is swallowed.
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
            // A new adapter is made on each opening and stored in adap, so PKGTask_city can
            // refresh the list while the dialog is open.
            adap = new ArrayAdapter<PricingModel>(getActivity(), R.layout.spinner2, R.id.text, plist);
            list.setAdapter(adap);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PricingModel p1 = plist.get(position);
                    pkgs = p1.getPackageid();
                    System.out.println("package id is" + pkgs);
                    pkgs_name = p1.getPckname();
                    packages.setText(p1.getPckname());
                    try {
                        if (!p1.getDescription().equals("")) {

                            package_desciption.setVisibility(View.VISIBLE);
                            packageText.setVisibility(View.VISIBLE);
                            package_desciption.setText(p1.getDescription());

                        } else {
                            package_desciption.setVisibility(View.GONE);
                            packageText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                    dialogstatus.dismiss();
                }
            });
        } catch (Exception e) {
        }
        dialogstatus.show();

    }

    /**
     * Reverse-geocodes the first match into "feature, locality, admin area, country"; it returns
     * "" when there is no match or an IOException occurs, and a missing part appears as "null".
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Only the first of at most one result is used.
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", "
                        + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
            }

        } catch (IOException e) {

        }
        return result.toString();

    }

    /**
     * Picks the action by comparing the clicked view's identity with each field; only one branch
     * matches per click.
     */
    @Override
    public void onClick(View v) {
        // The calendar screen answers with request code 101, and onActivityResult reads its
        // "fromdate" extra.
        if (v == date) {
            Intent intent = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            intent.putExtra("key", "self");
            startActivityForResult(intent, 101);
        }
        // Hands the address field and a callback to getLocation; the callback keeps the
        // coordinates it receives for the search step.
        if (v == get_location) {
            getLocation(pickup_Location, new PassLatLongClickListener() {
                @Override
                public void PassLatLongOnClick(Double lat, Double lng) {
                    Pickup_Location_F_Lat = lat;
                    Pickup_Location_F_Long = lng;
                }
            });
        }
        if (v == search) {

            String datess = date.getText().toString();
            address3 = pickuploc.getText().toString();
            address = pickup_Location.getText().toString();
            // The form is saved to "local" before validation, so even an incomplete form is
            // restored by SearchGet next time; these keys must match the ones SearchGet reads.
            SharedPreferences preferences1 = getActivity().getSharedPreferences("local", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = preferences1.edit();
            editor1.putString("pickuploc", pickuploc.getText().toString());
            editor1.putString("date", date.getText().toString());
            editor1.putString("pkgs", pkgs);
            editor1.putString("pkg_name", pkgs_name);
            editor1.putString("pickup_Location", pickup_Location.getText().toString());
            editor1.putString("pickuptime", picktime);
            editor1.putString("F_Lat", Pickup_Location_F_Lat + "");
            editor1.putString("F_Long", Pickup_Location_F_Long + "");
            editor1.putString("noofpessangers", "" + noofpessangers);
            editor1.putString("selectDate", "" + selected_date);
            editor1.putString("toDate", "" + today_date);
            editor1.commit();
            // Every field must be set: date text, a slot that is neither empty nor "Select Next
            // Date", a real package id, the city, the address, and a car type other than the
            // initial text.
            if (!datess.equals("") && pickuptime.getSelectedItemPosition() >= 0 && !picktime.equals("Select Next Date") && !picktime.equals("") && !pkgs.equals("Select Package") && !pkgs.equals("no")
                    && !pickuploc.getText().toString().equals("") && !pickup_Location.getText().toString().equals("") && !cartype.getText().toString().equalsIgnoreCase("Select Car Type")) {
                // Joins the date text and slot label into the "dd MMM, yyyy hh:mm a" form parsed
                // next, such as the date text followed by " 07:00 AM".
                String pickupdate = datess + " " + picktime;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date d = f.parse(pickupdate);
                    long milliseconds = d.getTime();
                    // Dividing by 1000 turns milliseconds into seconds; if parsing fails, the
                    // exception is only logged and strDate keeps its previous value.
                    strDate = milliseconds / 1000;
                    Log.e("strDate  = ", strDate + " " + pickupdate);


                    try {
                        // Both dates are cut down to yyyy-MM-dd, so only a ride on an earlier
                        // calendar day is rejected; an earlier hour of today passes this check.
                        currDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                        Log.d("CurrDate", currDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Current_Date = sdf.parse(currDate);
                        Date Last_Date = sdf.parse(new SimpleDateFormat("yyyy-MM-dd").format(milliseconds));


                        // A past day clears the date field and stops here, without writing the
                        // "Search" preferences or starting the next screen.
                        if (Current_Date.after(Last_Date)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");

                            return;
                        } else {
                            Log.d("Current_Date", Current_Date.toString());
                            Log.d("Ride_Date", Last_Date.toString());

                        }

                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }
                } catch (Exception e) {
                    Log.e("ee  = ", e + "");
                }
                // key is set to "local" both before and after SharedPre, and the same value is
                // passed to INTENT.
                key = "local";
                // Passes the coordinates twice, once as the pickup point and once as the current
                // point, together with the fixed values "aaa", "aaa" and one day.
                SharedPre(Pickup_Location_F_Lat, Pickup_Location_F_Long, picktime, S_cartype, noofpessangers, pkgs, "", Pickup_Location_F_Lat + "", Pickup_Location_F_Long + "", "aaa", "aaa", "1", packages.getText().toString());
                key = "local";
                INTENT(SearchList2.class, "local");
            } else {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            }


        }
        // Opens the city autocomplete; onActivityResult handles the result under request code 1.
        if (v == pickuploc) {
            try {

                Intent intent = ClassPlaces.fetchCityData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Opens the address autocomplete; its result also fills pickuploc with the last three
        // address parts.
        if (v == pickup_Location) {
            try {

                Intent intent = ClassPlaces.fetchAddressData(getContext());
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records s under "key" in the "key" preferences. It then builds a local-search BookingRequest
     * with an empty destination and end date, toll and permit flags of "0", and the vendor id from
     * preferences. The BookingRequest and the chosen band are passed to
     * CalculateQuotationActivity.
     */
    private void INTENT(Class cls, String s) {
        SharedPreferences preferences1 = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences1.edit();
        editor1.putString("key", s);
        editor1.commit();
        SharedPreferences pref = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String vendorID = pref.getString("vid", "");
        BookingRequest bookingRequest = new BookingRequest();
        // The pickup time is read from timeslot at the spinner position, not from picktime, so the
        // list must still match what the spinner shows.
        bookingRequest.setPickupTime(timeslot.get(pickuptime.getSelectedItemPosition()));
        bookingRequest.setFromCity(pickup_Location.getText().toString());
        bookingRequest.setToCity("");
        bookingRequest.setPackageId(pkgs);
        bookingRequest.setFromDate(date.getText().toString());
        // Needs bandCar to have been set by the bottom sheet listener in findview.
        bookingRequest.setCarBandId(bandCar.getId());
        bookingRequest.setToDate("");
        bookingRequest.setVendorId(vendorID);
        bookingRequest.setIsTollIncluded("0");
        bookingRequest.setIsTPermitIncluded("0");
        bookingRequest.setSearchType("local");
        startActivity(CalculateQuotationActivity.getStartIntent(getContext(), bandCar, bookingRequest));


    }

    /**
     * Binds the form views, creates the slot adapter, and wires the car type picker.
     */
    private void findview(View view) {
        cartype = (TextView) view.findViewById(R.id.cartype);

        packages = view.findViewById(R.id.packageid);
        date = (EditText) view.findViewById(R.id.date);
        pickuploc = (EditText) view.findViewById(R.id.pickuploc);
        pickup_Location = (EditText) view.findViewById(R.id.pickup_Location);
        pickuptime = (Spinner) view.findViewById(R.id.pick_up_time);
        search = (Button) view.findViewById(R.id.search);
        root = view.findViewById(R.id.local);

        get_location = view.findViewById(R.id.get_location);
        package_desciption = view.findViewById(R.id.package_desciption);
        packageText = view.findViewById(R.id.package_text);

        // Captured once at bind time, so it holds the layout's initial car type text rather than a
        // later pick.
        S_cartype = cartype.getText().toString();
        SharedPreferences pref1 = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String address3 = pref1.getString("registered_address", "");
        // Creates adpstimeslot, which SearchGet and getTimeSlot use right after findview returns.
        pickUpTimeSelection();
        // The sheet receives arraylistCarType as it stands at click time and reports the picked
        // index and band through the listener.
        cartype.setOnClickListener(view1 -> {
            OnBandClickListener mOnBandClickListener = (selectedPos, bandCar) -> {
                this.selectedPos = selectedPos;
                this.bandCar = bandCar;
                cartype.setText(bandCar.getMasterName());
            };
            CarBottomSheet carBottomSheet = new CarBottomSheet(selectedPos, arraylistCarType, mOnBandClickListener);
            carBottomSheet.show(getFragmentManager(), "Show");
        });
    }

    /**
     * pickuploc and packages are not registered here; the packages click listener is set only
     * after a package list loads.
     */
    private void listioners() {
        date.setOnClickListener(this);
        search.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        get_location.setOnClickListener(this);
    }

    /**
     * Copies the current slots into alisttimeslot and binds the spinner to an adapter over that
     * copy, so later changes to timeslot do not reach it.
     */
    private void timeslotss() {
        Iterator i = timeslot.iterator();
        while (i.hasNext()) {
            String s = (String) i.next();
            alisttimeslot.add(s);
        }
        adpstimeslot = new ArrayAdapter<String>(getActivity(), R.layout.spinner2, R.id.text, alisttimeslot);
        pickuptime.setAdapter(adpstimeslot);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the label from the copied list, matching this adapter's data.
                picktime = alisttimeslot.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Handles three results: the date picker (101), the city autocomplete (1) and the address
     * autocomplete (12).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            try {
                // A cancelled picker can deliver null data; the resulting exception is caught and
                // printed, and the field is left unchanged.
                String dates = data.getStringExtra("fromdate");
                date.setText(dates);
                // Takes the day of month from the first space-separated token, then parses and
                // re-formats the date so selected_date is in outputFormat form before the slots
                // are rebuilt.
                i_selected_date = Integer.parseInt(dates.split(" ")[0]);
                Date _selected_date = outputFormat.parse(dates);
                selected_date = outputFormat.format(_selected_date);
                getTimeSlot();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both autocomplete branches clear the chosen package text and description and reload
        // packages for the new place, because packages depend on the city.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                address3 = place.getAddress();
                pickuploc.setText(place.getAddress());
                package_desciption.setVisibility(View.GONE);
                packageText.setVisibility(View.GONE);
                packages.setText("");
                selected_city = "" + place.getAddress();
                // Sends selected_city, which is the full address of the place, as local_from.
                new PKGTask_city().execute();
                date.requestFocus();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The name is put in front of the address so the field shows both, for example
                // "Plaza,Main Road, Springfield, State, Country".
                address = place.getName() + "," + place.getAddress();
                pickup_Location.setText(address);
                try {
                    String[] str = address.split(",");
                    // Keeps the last three comma-separated parts; the example above gives "
                    // Springfield, State, Country" with its leading space. Fewer than three parts
                    // throws, and the city field then shows the no-data text without reloading
                    // packages.
                    address3 = str[str.length - 3] + "," + str[str.length - 2] + "," + str[str.length - 1];
                    pickuploc.setText(address3);
                    package_desciption.setVisibility(View.GONE);
                    packageText.setVisibility(View.GONE);
                    packages.setText("");
                    // The full place address, not the trimmed city, is what PKGTask_city posts.
                    selected_city = "" + place.getAddress();
                    new PKGTask_city().execute();
                    date.requestFocus();
                } catch (Exception e) {
                    pickuploc.setText(getContext().getString(R.string.no_data_found));
                }
                LatLng latLng = place.getLatLng();

                // Coordinates are taken from the place even when the city split above failed.
                Pickup_Location_F_Lat = latLng.latitude;
                Pickup_Location_F_Long = latLng.longitude;
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }

        }
    }

    /**
     * Writes the search into the "Search" preferences as strings. Numbers and possibly null values
     * go through string concatenation, so an unset coordinate is stored as "null". date is the
     * pickup time in seconds and dateshow is the date text as typed.
     */
    private void SharedPre(Double fromsLat, Double fromLong, String pickuptime, String artypeid, String nofopasngr, String pkgs, String routeid, String currentLat, String currentLong, String fromcityname, String tocityname, String noDays, String packagename) {
        SharedPreferences preferences = getActivity().getSharedPreferences("Search", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fromsLat", "" + fromsLat);
        editor.putString("fromLong", "" + fromLong);
        editor.putString("pickuptime", pickuptime);
        editor.putString("date", "" + strDate);
        editor.putString("date2", "" + strDate2);
        editor.putString("dateshow", "" + date.getText().toString());
        editor.putString("artypeid", artypeid);
        editor.putString("pkgs", pkgs);
        editor.putString("package_name", packagename);
        editor.putString("number_of_days", noDays);
        editor.putString("noofpessangers", nofopasngr);
        editor.putString("routeid", routeid);
        editor.putString("address", "" + address);
        editor.putString("currentLat", "" + currentLat);
        editor.putString("currentLong", "" + currentLong);
        editor.putString("address3", "" + address3);
        editor.putString("address7", "" + pkgs_name);
        editor.putString("fromState", "" + fromcityname);
        editor.putString("toState", "" + tocityname);
        editor.commit();
    }

    /**
     * Posts strDate in seconds as "timestamp" and shows the server message when status is not "1";
     * network errors and parse failures are ignored.
     */
    private void Check_Time() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/check_datetime_for_booking",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Status = jsonObject.getString("status");
                            String Message = jsonObject.getString("message");
                            if (Status.equals("1")) {
                            } else {
                                Toast.makeText(getActivity(), Message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {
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
        // 60-second timeout, one retry, and a backoff multiplier of 1.0, the same policy as the
        // band requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(getActivity()).add(stringRequest);
    }


    /**
     * Turns the JSON object's keys and values into a form body joined by '&'. For example,
     * local_from "Springfield, State" becomes "local_from=Springfield%2C+State". Values are
     * converted with toString, and the key order is the object's iteration order.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            // Only entries after the first get a leading '&'.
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
     * Fetches every package with a GET request and rebuilds plist from a response shaped like
     * {status, packages}; SearchGet uses it when it restores a saved search.
     */
    private class PKGTask extends AsyncTask<String, Void, String> {
        String pkgresult;

        @Override
        protected String doInBackground(String... params) {
            pkgresult = "";
            try {
                URL url = new URL("https://www.carrental.example/get_all_packages_list_ws");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // Reads one character at a time and appends each to the string.
                    InputStreamReader in = new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream()), "UTF-8");
                    try {
                        int data = in.read();
                        while (data != -1) {
                            char current = (char) data;
                            data = in.read();
                            pkgresult = pkgresult + current;
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // On failure the exception text becomes the result, so the JSON parse in
                // onPostExecute fails and is logged.
                pkgresult = String.valueOf(e);
            }
            return pkgresult;
        }

        @Override
        protected void onPostExecute(String resu) {
            Log.e("result =", pkgresult);

            // plist is cleared before parsing, so a failed or non-"1" response leaves it empty.
            plist.clear();
            super.onPostExecute(resu);
            try {
                JSONObject jsonObject = new JSONObject(pkgresult);
                String res = jsonObject.getString("status");
                if (res.equals("1")) {
                    JSONArray json = jsonObject.getJSONArray("packages");
                    Log.d("arr", json.toString());

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject s = json.getJSONObject(i);
                        String pkgid = s.getString("package_id");
                        String pkgname = s.getString("package_title");
                        String pkgshrs = s.getString("Package_hrs");
                        String pkgskms = s.getString("Package_Kms");
                        PricingModel p = new PricingModel();
                        p.setPackageid(pkgid);
                        // Labels read like "City 8 (8 hrs or 80 KMS)" for title "City 8", 8 hours
                        // and 80 km; no description is set on these rows.
                        p.setPckname(pkgname + " (" + pkgshrs + " hrs or " + pkgskms + " KMS)");
                        plist.add(p);
                    }

                    // The packages field opens the dialog only after a successful load.
                    packages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialogStatus();
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("post error  = ", e.toString());
            }
        }
    }

    /**
     * Restores the last form from the "local" preferences written by the search step; it needs the
     * views and slot adapter from findview.
     */
    public void SearchGet() {
        SharedPreferences preferences1 = getActivity().getSharedPreferences("local", Context.MODE_PRIVATE); // 0 - for private mode
        String pickup_loc = preferences1.getString("pickuploc", "");
        String pkg_id = preferences1.getString("pkgs", "");
        String datelocal = preferences1.getString("date", "");
        String pickupLocation = preferences1.getString("pickup_Location", "");
        String pkgname = preferences1.getString("pkg_name", "");
        String _time = preferences1.getString("pickuptime", "");

        // Restored before getTimeSlot runs, since the slot rules compare these two dates.
        selected_date = preferences1.getString("selectDate", "");
        today_date = preferences1.getString("toDate", "");
        // Slots are rebuilt only when a date was saved; the parse takes the day of month from the
        // first token of the saved date text.
        try {
            if (!datelocal.equals("")) {
                i_selected_date = Integer.parseInt(datelocal.split(" ")[0]);
                getTimeSlot();
            }
            // Also rejects the text "null", which the search step stores when a coordinate was
            // never set.
            if (preferences1.getString("F_Lat", "") != null && !preferences1.getString("F_Lat", "").equals("") && !preferences1.getString("F_Lat", "").equals("null"))
                Pickup_Location_F_Lat = Double.parseDouble(preferences1.getString("F_Lat", ""));
            if (preferences1.getString("F_Long", "") != null && !preferences1.getString("F_Long", "").equals("") && !preferences1.getString("F_Long", "").equals("null"))
                Pickup_Location_F_Long = Double.parseDouble(preferences1.getString("F_Long", ""));
            if (preferences1.getString("noofpessangers", "") != null && !preferences1.getString("noofpessangers", "").equals("") && !preferences1.getString("noofpessangers", "").equals("null"))
                noofpessangers = preferences1.getString("noofpessangers", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A saved city stands for a saved search; without one, the other fields stay empty.
        if (!pickup_loc.equals("")) {

            pickuploc.setText(pickup_loc);
            packages.setText(pkgname);
            address3 = pickup_loc;
            pkgs = pkg_id;
            pkgs_name = pkgname;
            // Reloads the full package list, not the city-specific one, while the saved id and
            // name stay selected.
            new PKGTask().execute();
            pickup_Location.setText(pickupLocation);
            date.setText(datelocal);
            // Selects the saved slot label in the current adapter; a label no longer in the list
            // gives position -1.
            int position = adpstimeslot.getPosition(_time);
            pickuptime.setSelection(position);
        }
    }

    /**
     * Binds the spinner to an adapter over timeslot itself, so getTimeSlot's changes appear after
     * notifyDataSetChanged.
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
     * Sends a "Self_Local_Search" tracking event labelled vendor id, vendor name and firm name
     * joined by underscores.
     */
    private void googleTracking() {
        SharedPreferences pref = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String vid = pref.getString("vid", "");
        SharedPreferences pref2 = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vendorName = pref2.getString("vendor_name", "");
        String firmName = pref2.getString("firm_name", "");
        GoogleTracking.tracking(getContext(), "Self_Local_Search", vid + "_" + vendorName + "_" + firmName);
    }

    private void packages() {
    }

    /**
     * Loads the car bands into arraylistCarType and shows a non-cancellable progress HUD that
     * every response and error path dismisses. Agents and active gold members post the vendor id
     * as JSON and read ids from "band_id". Others post an empty form and read ids from "id". On
     * status "1" the list is cleared and refilled; otherwise the server message is toasted.
     */
    public void api_Car_Type() {
        KProgressHUD pd = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        pd.show();
        // agents and active gold members get the vendor's own bands
        if (agent.equals("Yes") || (userGoldMember.equalsIgnoreCase("1") && goldMemberActive.equalsIgnoreCase("1"))) {
            // The vendor id is sent as the JSON request body.
            Map<String, String> params = new HashMap<>();
            params.put("vendor_id", vid);
            JSONObject jsonObject1 = new JSONObject(params);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://www.carrental.example/wsnew/get_bands_for_outstation", jsonObject1,
                    response -> {
                        try {
                            pd.dismiss();
                            // The list is cleared at the start of every response; a parse failure
                            // partway leaves the bands read before it.
                            arraylistCarType.clear();
                            String result = response.getString("status");
                            String message = response.getString("message");
                            if (result.equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    BandCar bandCar = new BandCar();
                                    String id = jsonObject.getString("band_id");
                                    System.out.println("band is is" + id);
                                    String Master_Name = jsonObject.getString("master_name");
                                    String Car_Band_name = jsonObject.getString("car_band_name");
                                    String Models = jsonObject.getString("models");
                                    String Rank = jsonObject.getString("rank");
                                    String Bags = jsonObject.getString("bags");
                                    String Seats = jsonObject.getString("seats");
                                    String image_path = jsonObject.getString("image_path");

                                    bandCar.setId(id);
                                    bandCar.setMasterName(Master_Name);
                                    bandCar.setCarBandName(Car_Band_name);
                                    bandCar.setModels(Models);
                                    bandCar.setRank(Rank);
                                    bandCar.setBags(Bags);
                                    bandCar.setSeats(Seats);
                                    bandCar.setImage(image_path);
                                    bandCar.setSeats(Seats);

                                    arraylistCarType.add(bandCar);
                                }
                            }
                            else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            pd.dismiss();
                            System.out.println("message of band is" + e.getMessage());
                        }

                    }, error -> {
                        pd.dismiss();
                        error.printStackTrace();
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // 60-second timeout, one retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            // The queue is created once on the application context and reused by both branches;
            // onDestroy stops it.
            if (carTypeQueue == null) {
                carTypeQueue = Volley.newRequestQueue(getContext().getApplicationContext());
            }
            RequestQueue requestQueue = carTypeQueue;
            requestQueue.add(request);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/band_masters",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                pd.dismiss();
                                arraylistCarType.clear();
                                JSONObject jsonObject1 = new JSONObject(response);
                                String result = jsonObject1.getString("status");
                                String message = jsonObject1.getString("message");
                                if (result.equals("1")) {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                    System.out.println("message of band is" + jsonArray);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        BandCar bandCar = new BandCar();
                                        // This endpoint names the band id "id", while the other
                                        // one uses "band_id".
                                        String id = jsonObject.getString("id");
                                        String Master_Name = jsonObject.getString("master_name");
                                        String Car_Band_name = jsonObject.getString("car_band_name");
                                        String Models = jsonObject.getString("models");
                                        String Rank = jsonObject.getString("rank");
                                        String Bags = jsonObject.getString("bags");
                                        String Seats = jsonObject.getString("seats");
                                        String image_path = jsonObject.getString("image_path");

                                        bandCar.setId(id);
                                        bandCar.setMasterName(Master_Name);
                                        bandCar.setCarBandName(Car_Band_name);
                                        bandCar.setModels(Models);
                                        bandCar.setRank(Rank);
                                        bandCar.setBags(Bags);
                                        bandCar.setSeats(Seats);
                                        bandCar.setImage(image_path);
                                        bandCar.setSeats(Seats);

                                        arraylistCarType.add(bandCar);
                                    }
                                }
                                else {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                pd.dismiss();
                                System.out.println("message of band is" + e.getMessage());
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            System.out.println("message of band is" + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            if (carTypeQueue == null) {
                carTypeQueue = Volley.newRequestQueue(getContext().getApplicationContext());
            }
            carTypeQueue.add(stringRequest);
        }
    }

    /**
     * Loads the packages for selected_city with a form-encoded POST and refills plist from a
     * top-level JSON array whose rows include a description.
     */
    private class PKGTask_city extends AsyncTask<String, Void, String> {

        /**
         * Empties plist and refreshes an open dialog's adapter before the request, so packages
         * from the old city are not shown during the fetch.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            plist.clear();
            if (adap != null) {
                adap.notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            resultss = "";
            try {
                URL url = new URL("https://www.carrental.example/ws/check_for_packages");
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("local_from", selected_city);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 60,000 ms matches the timeout of the Volley requests in this class.
                conn.setReadTimeout(60000 /* milliseconds */);
                conn.setConnectTimeout(60000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is local_from=<encoded selected_city>, built by getPostDataString.
                writer.write(getPostDataString(jsonParam));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    try {
                        String line;
                        while ((line = in.readLine()) != null) {
                            resultss = resultss + line;
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    // Any status other than 200 gives an empty result, which fails the JSON parse
                    // in onPostExecute and leaves plist empty.
                    resultss = "";
                }
                conn.disconnect();
            } catch (Exception e) {

            }
            return resultss;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Parses the saved resultss field, not the result argument; an exception in
                // doInBackground leaves resultss at "".
                JSONArray json = new JSONArray(resultss);
                Log.d("result", json.toString());
                for (int i = 0; i < json.length(); i++) {
                    JSONObject s = json.getJSONObject(i);

                    String pkgid = s.getString("package_id");
                    String pkgname = s.getString("package_title");
                    String pkgshrs = s.getString("Package_hrs");
                    String pkgskms = s.getString("Package_Kms");
                    String pkgdescription = s.getString("description");
                    PricingModel p = new PricingModel();
                    p.setPackageid(pkgid);
                    p.setPckname(pkgname + " (" + pkgshrs + " hrs or " + pkgskms + " KMS)");
                    p.setDescription(pkgdescription);
                    plist.add(p);
                }
                if (adap != null) {
                    adap.notifyDataSetChanged();
                }
                // The dialog listener is set only when the array parses, so a failed load keeps
                // any listener set earlier.
                packages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogStatus();
                    }
                });
            } catch (Exception e) {
                Log.e("Errorro  = ", e.toString());
            }

        }
    }
}
