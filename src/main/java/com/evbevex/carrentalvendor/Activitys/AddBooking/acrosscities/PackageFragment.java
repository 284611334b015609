/*
 * Drives a package-booking form. The user picks a pickup city and address through Places
 * autocomplete, a date through a calendar activity, a half-hour pickup slot, a package and a car
 * band, and Search turns these into a quotation request. onCreateView wires the views, loads car
 * bands over Volley and packages through MyPackagesPresenter, and refills the form from the
 * "local" SharedPreferences file that the Search handler writes. On Search the inputs are checked,
 * saved to the "local" and "Search" files, and a package-detail request goes to the presenter; its
 * callback builds a BookingRequest and starts CalculateQuotationActivity. Form state lives in
 * fields shared by the click handlers, activity results, presenter callbacks and AsyncTasks, so
 * the views and the slot adapter must exist before anything reads them.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities;

import android.annotation.SuppressLint;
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
import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages.PackageMvpView;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.AllPackageRequest;
import com.evbevex.carrentalvendor.Model.AllPackagesResponse;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.Make_POZO;
import com.evbevex.carrentalvendor.Model.PackageDetailRequest;
import com.evbevex.carrentalvendor.Model.PackageDetailResponse;
import com.evbevex.carrentalvendor.Model.PricingModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.GoogleTracking;
import com.evbevex.carrentalvendor.Utils.Utils;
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
import java.text.ParseException;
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
 * Acts as its own click listener for the form views and as the view side of MyPackagesPresenter,
 * which reports back through onAllPackagesResponse and onPackageDetailResponse.
 */
public class PackageFragment extends BaseFragment implements MyPackagesViews, MASTERURL, View.OnClickListener, PackageMvpView {

    /**
     * strDate holds the chosen pickup moment in epoch seconds; the Search handler sets it, and it
     * is written to the "Search" preferences and sent by Check_Time.
     */
    Long strDate, strDate2;
    String key, address, address3, noofpessangers, pkgs_name;
    private List<String> mPackageList;
    private List<AllPackagesResponse> packageList;
    private KProgressHUD hud;
    /**
     * resultss is the raw body of the city package request. It is written on the PKGTask_city
     * worker thread and parsed in its onPostExecute. pkgs holds the chosen package id and starts
     * as "no", which the Search check treats as nothing chosen.
     */
    String resultss, pkgs, selected_city, pickuplocS;
    EditText pickup_Location, pickuploc, packages, date;
    View root;
    ImageView get_location;
    TextView package_desciption, packageText, cartype;
    Spinner pickuptime;
    /**
     * Request codes that onActivityResult uses to tell the city search (1) from the pickup-address
     * search (12); the date picker uses the literal 101.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1, PLACE_AUTOCOMPLETE_REQUEST_CODE2 = 12;
    String time1 = "";
    String[] no = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * timeslot backs the pickup spinner's adapter, so getTimeSlot edits it in place; alisttimeslot
     * is only filled by timeslotss.
     */
    ArrayList<String> alisttimeslot, timeslot;
    ArrayList<Make_POZO> alistCarType;
    ArrayList<PricingModel> plist;
    ArrayAdapter<String> adpstimeslot, adpFromCity, adap;
    ArrayAdapter<Make_POZO> adpCarType;
    /**
     * picktime is the slot text last chosen in the spinner, in the English "hh:mm a" form that the
     * Search handler appends to the date before parsing.
     */
    String currDate, picktime, S_cartype;
    Date Current_Date;
    /**
     * The int fields hold day-of-month numbers. selected_date and today_date hold full dates in
     * the "dd MMM, yyyy" form that getTimeSlot parses.
     */
    int i_selected_date = 0, i_today_date = 0;
    String selected_date = "", today_date = "";
    Button search;
    Double Pickup_Location_F_Lat, Pickup_Location_F_Long;
    private MyPackagesPresenter mPresenter;
    private String vid;
    /**
     * dfm parses the form's date text and formats the computed return date in
     * onPackageDetailResponse, always with English month names.
     */
    private DateFormat dfm;
    /**
     * selectedPos is the car band position last picked in the bottom sheet, -1 before any pick,
     * and is passed back to the sheet each time it opens.
     */
    private int selectedPos = -1;
    /**
     * selectedItemPos indexes packageList and is set by the package dialog; it starts at 0.
     */
    private int selectedItemPos = 0;
    /**
     * bandCar is set only by the bottom-sheet callback in findview and is read by INTENT and
     * onPackageDetailResponse for the band id.
     */
    private BandCar bandCar;
    private ArrayList<BandCar> arraylistCarType;

    /**
     * Creates empty lists and sets pkgs to "no", so the Search check sees no package until one is
     * picked.
     */
    public PackageFragment() {
        packageList = new ArrayList<>();
        mPackageList = new ArrayList<>();
        Current_Date = new Date();
        timeslot = new ArrayList<>();
        alisttimeslot = new ArrayList<>();
        alistCarType = new ArrayList<>();
        arraylistCarType = new ArrayList<>();
        plist = new ArrayList<>();
        pkgs = "no";
        dfm = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
    }

    /**
     * Same setup as the no-argument constructor, but alistCarType and plist refer to the caller's
     * list objects, so the placeholder row added in onCreate lands in the caller's pricing list.
     */
    @SuppressLint("ValidFragment")
    public PackageFragment(ArrayList<PricingModel> plistttt, ArrayList<Make_POZO> carlist) {
        packageList = new ArrayList<>();
        mPackageList = new ArrayList<>();
        Current_Date = new Date();
        timeslot = new ArrayList<>();
        alisttimeslot = new ArrayList<>();
        arraylistCarType = new ArrayList<>();
        pkgs = "no";
        dfm = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        plist = new ArrayList<>();
        alistCarType = carlist;
        plist = plistttt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends a placeholder row to plist; with the no-argument constructor plist is empty, so
        // the placeholder becomes the first row.
        plist.add(new PricingModel("Select Package", "Select Package", "Select Package"));

    }

    @Override
    @SuppressLint("CheckResult")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_packages, null);
        hud = KProgressHUD.create(getActivity())

                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        ClassPlaces.initialisePlaces(getContext());
        SharedPreferences sh_Player = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sh_Player.getString("vid", "");
        // vid is read on the line above because api_Car_Type sends it as vendor_id.
        api_Car_Type();
        // findview must run before SearchGet, getTimeSlot and listioners: it looks up the views
        // and, through pickUpTimeSelection, creates adpstimeslot, which those methods use.
        findview(view);
        SearchGet();
        // The presenter's package list request is sent here; its answer fills mPackageList and
        // packageList through onAllPackagesResponse.
        mPresenter = new MyPackagesPresenter(this);
        mPresenter.getAllPackages(new AllPackageRequest(vid));
        listioners();
        // Rebuilds the slots for the restored selected_date; when no date has been saved, the
        // parse in getTimeSlot fails and the list stays as it is.
        getTimeSlot();
        googleTracking();
        // Tapping the package field opens the selection dialog, which lists whatever
        // onAllPackagesResponse has delivered by then.
        packages.setOnClickListener(view1 -> AlertDialogStatus());


        return view;
    }

    /**
     * Fills timeslot with pickup times in 30-minute steps, formatted "hh:mm a", for the date in
     * selected_date. A date after today gets "12:01 AM" and then every half hour from 12:30 AM to
     * 11:30 PM; today, or an earlier date, gets only the half-hour marks at or after the current
     * time.
     */
    private void getTimeSlot() {
        String finalMin_Slot1;
        String string;
        String string1;
        String currentDate;
        SimpleDateFormat sdf6 = new SimpleDateFormat("HH");
        SimpleDateFormat sdf8 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf9 = new SimpleDateFormat("dd");

        Date curr_d = new Date();

        currentDate = sdf6.format(curr_d);
        finalMin_Slot1 = sdf8.format(curr_d);
        string1 = sdf9.format(curr_d);
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
        today_date = fmtOut.format(curr_d);
        Date d1 = null, d2 = null;
        int f;
        // Both dates go through the same pattern, so the comparison below is by day only. If
        // selected_date is empty or does not parse, d1 stays null, d1.after throws, and the outer
        // catch leaves timeslot untouched.
        try {
            d1 = fmtOut.parse(selected_date);
            d2 = fmtOut.parse(today_date);
        } catch (Exception e) {
            Log.e("Error", e.getMessage() + "");
        }
        try {
            // The start hour f is 0 for a future day and the current hour otherwise; for example
            // at 14:20 today f is 14.
            if (d1.after(d2)) {
                f = 00;
                timeslot.clear();

                adpstimeslot.notifyDataSetChanged();
                // The first future-day slot sits one minute after midnight, since the loop below
                // skips 00:00.
                timeslot.add("12:01 AM");
            } else {
                f = Integer.parseInt(currentDate);
                try {
                    timeslot.clear();
                    adpstimeslot.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }


            string = string1;
            i_today_date = Integer.parseInt(string);
            DateFormat dateFormat = new SimpleDateFormat("HH:mm");


            Calendar calendar = Calendar.getInstance();
            // clear() leaves no date fields set, so the calendar falls on its default day; only
            // the hour set next matters, and day records that day so the loop stops once the steps
            // cross midnight.
            calendar.clear();
            calendar.set(Calendar.HOUR_OF_DAY, f);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            Log.e("cal", calendar + "");

            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Half-hour slots from the start hour up to the end of the day
            while (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                // The step comes before formatting, so the start hour itself is never listed: with
                // f = 14 the first candidate is 14:30 and the last is 00:00 of the next day, after
                // which the loop ends.
                calendar.add(Calendar.MINUTE, 30);
                String finalMin_Slot = dateFormat.format(calendar.getTime());
                Log.e("select = ", i_selected_date + "  --  " + i_today_date);

                if (d1.after(d2)) {
                    // Midnight of the next day is the last value the loop formats and is skipped
                    // here, giving 47 half-hour slots after "12:01 AM", 48 in all.
                    if (!dateFormat.format(calendar.getTime()).equals("00:00")) {

                        try {
                            Date date = calendar.getTime();
                            // The time of day is formatted in English, so the marker is "AM" or
                            // "PM", which the English "hh:mm a" parse in onClick can read.
                            String strDt = String.valueOf(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date).replace(".", "").toUpperCase());
                            timeslot.add(strDt);
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Error date ", e + "");
                        }
                        try {
                            // Index 14 is 07:00 AM: index 0 is "12:01 AM" and index k is k times
                            // 30 minutes past midnight, so 14 gives 420 minutes.
                            pickuptime.setSelection(14);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Both strings are zero-padded 24-hour "HH:mm", so string order equals time
                    // order. At 14:20, "14:20" against "14:30" is negative and the slot is kept,
                    // while the next day's "00:00" compares greater and is dropped, giving 02:30
                    // PM to 11:30 PM, 19 slots.
                    if (finalMin_Slot1.compareTo(finalMin_Slot) <= 0) {

                        Date date = calendar.getTime();
                        String strDt = String.valueOf(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date).replace(".", "").toUpperCase());
                        timeslot.add(strDt);
                        try {
                            adpstimeslot.notifyDataSetChanged();
                        } catch (Exception e) {
                        }

                    }
                }
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage() + "");
        }
    }

    /**
     * Shows a non-cancelable dialog listing mPackageList; only Close or a row tap dismisses it. A
     * tap sets pkgs, pkgs_name, the field text and selectedItemPos, which onPackageDetailResponse
     * later uses.
     */
    private void AlertDialogStatus() {
        final Dialog dialogstatus = new Dialog(getActivity(), R.style.CustomDialog);
        dialogstatus.setContentView(R.layout.selectpackage);
        dialogstatus.setCancelable(false);

        Button close = (Button) dialogstatus.findViewById(R.id.close);
        ListView list = (ListView) dialogstatus.findViewById(R.id.list);
        close.setOnClickListener(v -> dialogstatus.dismiss());
        try {
            adap = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, mPackageList);
            list.setAdapter(adap);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    selectedItemPos = pos;
                    // Position pos in the dialog matches the same position in packageList because
                    // onAllPackagesResponse fills both lists from the same data in the same order.
                    AllPackagesResponse spinnertext = packageList.get(pos);
                    pkgs = spinnertext.getPackageId();
                    System.out.println("package id is" + pkgs);
                    pkgs_name = spinnertext.getPackageTitle();
                    packages.setText(spinnertext.getPackageTitle());
                    dialogstatus.dismiss();
                }
            });

        } catch (Exception ignored) {
        }

        dialogstatus.show();
    }


    /**
     * Reverse-geocodes one result and joins its feature name, locality, admin area and country
     * with ", "; a missing part prints as "null". No result, or an IOException, gives an empty
     * string.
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
        } catch (IOException e) {
        }

        return result.toString();
    }

    @Override
    public void onClick(View v) {

        if (v == date) {

            // The picked date comes back in onActivityResult under request code 101 as the
            // "fromdate" extra.
            Intent i = new Intent(getActivity(), DateSelection_CalenderSingle.class);
            Utils.setCalendarDateToEnglish(getContext());

            i.putExtra("key", "self");
            startActivityForResult(i, 101);


        }
        if (v == get_location) {
            // getLocation is inherited from BaseFragment and receives pickup_Location; the
            // callback keeps the returned coordinates for the Search branch to save.
            getLocation(pickup_Location, new PassLatLongClickListener() {
                @Override
                public void PassLatLongOnClick(Double latitude, Double longitude) {
                    Pickup_Location_F_Lat = latitude;
                    Pickup_Location_F_Long = longitude;
                }
            });
        }
        if (v == search) {

            String pickup_Location_String = date.getText().toString();


            address = pickup_Location.getText().toString();

            // The form is saved to the "local" file before validation, so even incomplete input is
            // restored by SearchGet next time. Null coordinates are stored as the text "null",
            // which SearchGet skips.
            SharedPreferences pref = getActivity().getSharedPreferences("local", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString("date", date.getText().toString());
            editor.putString("pkgs", pkgs);
            editor.putString("pkg_name", pkgs_name);
            editor.putString("pickup_Location", pickup_Location.getText().toString());
            editor.putString("pickuptime", picktime);
            editor.putString("F_Lat", "" + Pickup_Location_F_Lat);
            editor.putString("F_Long", "" + Pickup_Location_F_Long);
            editor.putString("noofpessangers", "" + noofpessangers);
            editor.putString("selectDate", "" + selected_date);
            editor.putString("toDate", "" + today_date);
            editor.commit();


            // Search goes on only with a date, a chosen slot, a real package id (neither the "no"
            // start value nor the placeholder text), a pickup address and a car band label other
            // than the placeholder.
            if (pickup_Location_String.equals("") || pickuptime.getSelectedItemPosition() < 0 || picktime.equals("Select Next Date") || picktime.equals("") ||
                    pkgs.equals("Select Package") || pkgs.equals("no") || pickup_Location.getText().toString().equals("") ||
                    cartype.getText().toString().equalsIgnoreCase("Select Car Type")) {
                Snackbar.make(root, "Fill All Fields", Snackbar.LENGTH_LONG).show();
            } else {


                // The date text and a slot such as "07:00 AM" are joined with a space to match the
                // pattern "dd MMM, yyyy hh:mm a"; strDate becomes the epoch milliseconds divided
                // by 1000.
                String strDate_dc = pickup_Location_String + " " + picktime;

                try {

                    DateFormat f = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date d = f.parse(strDate_dc);
                    long milliseconds = d.getTime();
                    strDate = milliseconds / 1000;
                    Log.e("strDate  = ", strDate + " " + strDate_dc);
                    try {
                        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
                        // Today and the ride are both cut to "yyyy-MM-dd" and parsed back,
                        // dropping the time, so only a ride day before today is rejected; a ride
                        // earlier today passes this check.
                        Date now = Calendar.getInstance().getTime();
                        currDate = dft.format(now);
                        Log.d("CurrDate", currDate);
                        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                        Date d1 = null;

                        d1 = sdfs.parse(currDate);
                        Current_Date = d1;

                        Date d2 = null;

                        SimpleDateFormat sdfs1 = new SimpleDateFormat("yyyy-MM-dd");
                        String str2 = sdfs1.format(milliseconds);

                        d2 = sdfs1.parse(str2);

                        // A past ride day clears the date field and returns before anything is
                        // saved to "Search" or requested.
                        if (d1.after(d2)) {
                            Toast.makeText(getActivity(), "Please set ride date again", Toast.LENGTH_SHORT).show();
                            date.setText("");
                            return;
                        }
                        Log.d("Current_Date", d1.toString());
                        Log.d("Ride_Date", d2.toString());
                    } catch (Exception ex) {
                        Log.e("Error", ex.getMessage() + "");
                    }
                } catch (Exception ee) {
                    // If the combined text does not parse, strDate keeps its earlier value and the
                    // flow still goes on to SharedPre and INTENT.
                    Log.e("ee  = ", ee + "");

                }
                // The key "package" is written to the "key" preferences in
                // onPackageDetailResponse.
                key = "package";
                // Fixed values go in for routeid (empty), the from and to states ("aaa") and the
                // day count ("1"); the package field text becomes package_name.
                SharedPre(Pickup_Location_F_Lat, Pickup_Location_F_Long, picktime, S_cartype, noofpessangers,
                        pkgs, "", "" + Pickup_Location_F_Lat, "" + Pickup_Location_F_Long, "aaa", "aaa", "1", packages.getText().toString());

                INTENT(SearchList2.class, "package");


            }
        }
        // The city search returns under PLACE_AUTOCOMPLETE_REQUEST_CODE and the address search
        // under PLACE_AUTOCOMPLETE_REQUEST_CODE2, both handled in onActivityResult.
        if (v == pickuploc) {

            try {
                Intent intent = ClassPlaces.fetchCityData(getContext()); //get by address
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (v == pickup_Location) {

            try {
                Intent intent = ClassPlaces.fetchAddressData(getContext()); //get by address
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE2);

            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
            }
        }
    }

    /**
     * Shows the progress HUD and asks the presenter for the detail of package pkgs for the chosen
     * band; the reply comes to onPackageDetailResponse, which dismisses the HUD.
     */
    private void INTENT(Class cls, String key) {

        hud.show();
        mPresenter.getPackageDetail(new PackageDetailRequest(pkgs, bandCar.getId()));
    }

    /**
     * Looks up the form views, installs the slot adapter and sets up the car band picker.
     * S_cartype takes the cartype label as it is at this point, before any band is picked.
     */
    private void findview(View view) {
        cartype = view.findViewById(R.id.S_cartype);

        packages = (EditText) view.findViewById(R.id.packageid);
        date = (EditText) view.findViewById(R.id.date);
        pickuploc = view.findViewById(R.id.pickuploc);
        pickup_Location = (EditText) view.findViewById(R.id.pickup_Location);
        pickuptime = view.findViewById(R.id.pickuptime);
        search = (Button) view.findViewById(R.id.search);
        root = view.findViewById(R.id.local);
        get_location = (ImageView) view.findViewById(R.id.get_location);
        package_desciption = (TextView) view.findViewById(R.id.package_desciption);
        packageText = (TextView) view.findViewById(R.id.package_text);
        S_cartype = cartype.getText().toString();

        SharedPreferences prefs_my_profile = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String registered_address = prefs_my_profile.getString("registered_address", "");

        pickUpTimeSelection();

        // Each tap builds a new CarBottomSheet over arraylistCarType, which api_Car_Type fills
        // asynchronously; the callback records the position and band and shows the band's master
        // name.
        cartype.setOnClickListener(view1 -> {
            OnBandClickListener onBandClickListener = (pos, bandCar) -> {
                selectedPos = pos;
                this.bandCar = bandCar;
                cartype.setText(bandCar.getMasterName());
            };

            CarBottomSheet carBottomSheet = new CarBottomSheet(selectedPos, arraylistCarType, onBandClickListener);
            carBottomSheet.show(getFragmentManager(), "Show");
        });
    }

    @Override
    public void onAllPackagesResponse(List<AllPackagesResponse> data) {
        if (data != null) {
            mPackageList.clear();
            this.packageList.clear();
            for (int i = 0; i < data.size(); i++) {
                mPackageList.add(data.get(i).getPackageTitle());
            }
            this.packageList.addAll(data);
        }

    }

    @Override
    public void onDeletePackageResponse(String pkgId, String message) {

    }

    @Override
    public void onPackageDetailResponse(PackageDetailResponse packageDetailResponse) {
        hud.dismiss();
        if (packageDetailResponse != null) {
            SharedPreferences preferancesKey = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
            SharedPreferences.Editor editt = preferancesKey.edit();
            editt.putString("key", key);
            editt.apply();
            SharedPreferences sh_Player = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
            String vid = sh_Player.getString("vid", "");
            BookingRequest bookingRequest = new BookingRequest();
            bookingRequest.setPickupTime(timeslot.get(pickuptime.getSelectedItemPosition()));
            bookingRequest.setFromCity(pickup_Location.getText().toString());
            bookingRequest.setPackageId(pkgs);
            bookingRequest.setFromDate(date.getText().toString());
            bookingRequest.setCarBandId(bandCar.getId());
            String extraKmPrice;
            // The extra-km rate is taken from the package's pricing list by band id: "1" reads
            // entry 0, "3" entry 2, and "6" or any other id entry 3. So band "3" uses the third
            // pricing entry's rate per km.
            if (("1").equalsIgnoreCase(bandCar.getId())) {
                extraKmPrice = packageList.get(selectedItemPos).getMPackagePricingList().get(0).getRatePerKm();
            } else if ("3".equalsIgnoreCase(bandCar.getId())) {
                extraKmPrice = packageList.get(selectedItemPos).getMPackagePricingList().get(2).getRatePerKm();
            } else if ("6".equalsIgnoreCase(bandCar.getId())) {
                extraKmPrice = packageList.get(selectedItemPos).getMPackagePricingList().get(3).getRatePerKm();
            } else {
                extraKmPrice = packageList.get(selectedItemPos).getMPackagePricingList().get(3).getRatePerKm();
            }

            bookingRequest.setExtraKmIncluded(packageList.get(selectedItemPos).getDistance());
            bookingRequest.setExtraKmPrice(extraKmPrice);
            bookingRequest.setPackagePrice(packageDetailResponse.getPrice());
            bookingRequest.setVendorId(vid);
            // The return date is the from date plus getDaysIncluded days: a daysIncluded of "2"
            // with a from date on the 10th gives the 12th, formatted with dfm. If the date text
            // does not parse, c stays at now and the days are added to today.
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(dfm.parse(date.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(packageDetailResponse.getDaysIncluded()));

            bookingRequest.setFromDate(date.getText().toString());
            bookingRequest.setToDate(dfm.format(c.getTime()));
            bookingRequest.setToCity(packageList.get(selectedItemPos).getToDestination());
            bookingRequest.setIternary(pickup_Location.getText().toString());
            bookingRequest.setDaysIncluded(packageDetailResponse.getDaysIncluded());
            bookingRequest.setSearchType("package");
            startActivity(CalculateQuotationActivity.getStartIntent(getContext(), bandCar, bookingRequest));

        } else {
            Utils.showToastMessage(getContext(), "No Data found");
        }
    }

    /**
     * All five views share this fragment's onClick, which tells them apart by identity.
     */
    private void listioners() {
        date.setOnClickListener(this);
        search.setOnClickListener(this);
        pickup_Location.setOnClickListener(this);
        get_location.setOnClickListener(this);
        pickuploc.setOnClickListener(this);
    }

    /**
     * Builds a second adapter over a copy of timeslot taken now, so later changes to timeslot do
     * not show in it, and replaces the spinner listener so picktime is read from that copy.
     * alisttimeslot is not cleared first, so each call appends the current slots again.
     */
    private void timeslotss() {
        for (String a : timeslot) {
            alisttimeslot.add(a);
        }

        adpstimeslot = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, alisttimeslot);
        pickuptime.setAdapter(adpstimeslot);
        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                picktime = alisttimeslot.get(arg2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode1, int resultCode, Intent data) {
        super.onActivityResult(resultCode1, resultCode, data);

        if (resultCode1 == 101) {
            try {
                String Selected_date = data.getStringExtra("fromdate");


                date.setText(Selected_date);
                // The number before the first space is the day of month in the "dd MMM, yyyy"
                // text; a missing extra throws at the split and the catch skips the slot rebuild.
                i_selected_date = Integer.parseInt(Selected_date.split(" ")[0]);
                selected_date = Selected_date;
                // Rebuilding after storing selected_date lets getTimeSlot apply the future-day or
                // today rule to the new date.
                getTimeSlot();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        if (resultCode1 == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);

                // A new city clears the package text and hides the description views, then
                // PKGTask_city asks for that city's packages.
                address3 = place.getAddress();

                pickuploc.setText(place.getAddress());
                package_desciption.setVisibility(View.GONE);
                packageText.setVisibility(View.GONE);
                packages.setText("");
                selected_city = "" + place.getAddress();
                new PKGTask_city().execute();

                date.requestFocus();


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
        if (resultCode1 == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The place name is prefixed to the full address, and address3 keeps the last
                // three comma parts: "Stop,Street,City,Country" gives "Street,City,Country". Fewer
                // than three parts throws, the catch shows the no-data string, and no package
                // request goes out.
                address = place.getName() + "," + place.getAddress();

                pickup_Location.setText(address);


                try {
                    String[] dd = address.split(",");
                    address3 = dd[dd.length - 3] + "," + dd[dd.length - 2] + "," + dd[dd.length - 1];

                    selected_city = "" + place.getAddress();
                    new PKGTask_city().execute();
                    date.requestFocus();

                } catch (Exception ex) {
                    pickup_Location.setText(getContext().getString(R.string.no_data_found));
                }
                // The coordinates are stored even when the split fails, since this runs outside
                // that try.
                LatLng latLng = place.getLatLng();
                Pickup_Location_F_Lat = latLng.latitude;
                Pickup_Location_F_Long = latLng.longitude;

                System.out.println("latitude is " + Pickup_Location_F_Lat + "longti" + Pickup_Location_F_Long);


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Info", status.getStatusMessage());
            }
        }
    }


    /**
     * Writes the search inputs to the "Search" file for the screens that follow. Each value
     * becomes text through "" +, so a null is stored as "null"; date holds strDate in epoch
     * seconds, dateshow the date field text, and the second point is fixed at "0.0".
     */
    private void SharedPre(Double currentLat, Double currentLong, String picktime, String guidetype, String passangers, String pkgs, String routeid, String fromLat, String FromLong, String fromstate, String tostate, String noofdays, String packagename) {
        SharedPreferences pref = getActivity().getSharedPreferences("Search", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fromsLat", "" + currentLat);
        editor.putString("fromLong", "" + currentLong);
        editor.putString("fromsLat2", "0.0");
        editor.putString("fromLong2", "0.0");
        editor.putString("pickuptime", picktime);
        editor.putString("date", "" + strDate);
        editor.putString("date2", "" + strDate2);
        editor.putString("dateshow", date.getText().toString());

        editor.putString("artypeid", guidetype);
        editor.putString("pkgs", pkgs);
        editor.putString("package_name", packagename);
        editor.putString("number_of_days", noofdays);
        editor.putString("noofpessangers", passangers);
        editor.putString("routeid", routeid);
        editor.putString("address", "" + address);
        editor.putString("currentLat", "" + fromLat);
        editor.putString("currentLong", "" + FromLong);
        editor.putString("address3", "" + address3);
        editor.putString("address7", "" + pkgs_name);
        editor.putString("fromState", "" + fromstate);
        editor.putString("toState", "" + tostate);

        editor.commit();
    }

    /**
     * Posts strDate as the "timestamp" form parameter and shows the server's message when status
     * is not "1"; a parse failure or network error shows nothing. The 60000 ms timeout keeps
     * Volley's default retry count and backoff.
     */
    private void Check_Time() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-api.example/check_datetime_for_booking", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (!status.equals("1")) {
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
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                params.put("timestamp", "" + strDate);


                return params;
            }

        };

        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Creating RequestQueue.
        RequestQueue requestQueue = App.requestQueue(getActivity());

        // Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Form-encodes each key and value in UTF-8 and joins the pairs with "&", in the JSONObject's
     * key order. For example {"local_from": "New Town"} gives "local_from=New+Town".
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
     * Posts the selected city as form field local_from and turns the reply, expected as a bare
     * JSON array, into PricingModel rows in plist.
     */
    private class PKGTask_city extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // plist is cleared first, on the UI thread. If the request fails or the status is not
            // 200, resultss is "", the JSONArray parse in onPostExecute throws, and plist stays
            // empty.
            plist.clear();
        }

        @Override
        protected String doInBackground(String... arg0) {
            resultss = "";

            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.vendor-api.example/ws/check_for_packages");
                JSONObject postDataParams = new JSONObject();

                postDataParams.put("local_from", selected_city);

                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 60000 ms, the same as the Volley requests in this class.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written and the stream closed before getResponseCode, which sends
                // the request and waits for the reply.
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without their line breaks, which JSON parsing does not
                        // need; an exception mid-read leaves whatever was read so far.
                        resultss += line;
                    }
                    br.close();
                } else {
                    resultss = "";
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) conn.disconnect();
            }


            return resultss;
        }

        @Override
        protected void onPostExecute(String result2) {

            super.onPostExecute(result2);

            try {

                // resultss is parsed rather than result2; both carry the same text once
                // doInBackground returns.
                JSONArray jsonArray = new JSONArray(resultss);
                Log.d("result", "" + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String package_id = jsonObject1.getString("package_id");
                    String package_title = jsonObject1.getString("package_title");
                    String Package_hrs = jsonObject1.getString("Package_hrs");
                    String Package_Kms = jsonObject1.getString("Package_Kms");
                    String description = jsonObject1.getString("description");
                    PricingModel npm = new PricingModel();
                    npm.setPackageid(package_id);
                    // Each row shows the title with hours and kilometres: title "City Tour", hrs
                    // "8", kms "80" gives "City Tour (8 hrs or 80 KMS)".
                    npm.setPckname(package_title + " (" + Package_hrs + " hrs or " + Package_Kms + " KMS)");
                    npm.setDescription(description);
                    plist.add(npm);
                }

                // The click listener is set again to the same package dialog, which lists
                // mPackageList.
                packages.setOnClickListener(view1 -> AlertDialogStatus());

            } catch (Exception e) {
                Log.e("Errorro  = ", e + "");
            }
        }
    }

    /**
     * Refills the form from the "local" file that the Search branch writes. The day number,
     * coordinates and passenger count are read first; the text fields, package and spinner
     * position are restored only when the "pickuploc" entry is non-empty.
     */
    public void SearchGet() {


        SharedPreferences prefs = getActivity().getSharedPreferences("local", Context.MODE_PRIVATE);
        String pickupLoc = prefs.getString("pickuploc", "");
        String pkgss = prefs.getString("pkgs", "");
        String savedDate = prefs.getString("date", "");
        String pickuplocS = prefs.getString("pickup_Location", "");
        String pkgsName = prefs.getString("pkg_name", "");
        String pickuptime_ = prefs.getString("pickuptime", "");
        selected_date = prefs.getString("selectDate", "");
        today_date = prefs.getString("toDate", "");
        try {
            if (!savedDate.equals("")) {

                i_selected_date = Integer.parseInt(savedDate.split(" ")[0]);
                // getTimeSlot relies on selected_date and today_date, loaded just above, and on
                // adpstimeslot, which findview created.
                getTimeSlot();
            }
            // Values saved as "" or "null" are skipped, so the coordinates stay null; other text
            // that is not a number throws, and the catch ends the try block.
            if (prefs.getString("F_Lat", "") != null && !prefs.getString("F_Lat", "").equals("") && !prefs.getString("F_Lat", "").equals("null")) {
                Pickup_Location_F_Lat = Double.parseDouble(prefs.getString("F_Lat", ""));
            }
            if (prefs.getString("F_Long", "") != null && !prefs.getString("F_Long", "").equals("") && !prefs.getString("F_Long", "").equals("null")) {
                Pickup_Location_F_Long = Double.parseDouble(prefs.getString("F_Long", ""));
            }
            if (prefs.getString("noofpessangers", "") != null && !prefs.getString("noofpessangers", "").equals("") && !prefs.getString("noofpessangers", "").equals("null"))
                noofpessangers = prefs.getString("noofpessangers", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!pickupLoc.isEmpty()) {
            packages.setText(pkgsName);
            address3 = pickupLoc;
            pkgs = pkgss;
            pkgs_name = pkgsName;
            // PKGTask reloads the full package list into plist in the background.
            new PKGTask().execute();
            pickup_Location.setText(pickuplocS);
            date.setText(savedDate);
            // getPosition returns -1 when the saved time is not among the current slots.
            int spinnerPosition2 = adpstimeslot.getPosition(pickuptime_);
            pickuptime.setSelection(spinnerPosition2);
        }
    }

    /**
     * Backs the spinner directly with timeslot, so getTimeSlot's in-place edits show after
     * notifyDataSetChanged, and keeps picktime and time1 on the chosen slot text.
     */
    private void pickUpTimeSelection() {
        adpstimeslot = new ArrayAdapter<>(getActivity(), R.layout.spinner2, R.id.text, timeslot);
        pickuptime.setAdapter(adpstimeslot);

        pickuptime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                picktime = timeslot.get(arg2);
                time1 = pickuptime.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Fetches every package with a plain GET and, when status is "1", replaces plist with rows
     * built from the "packages" array.
     */
    private class PKGTask extends AsyncTask<String, Void, String> {
        String pkgresult;

        @Override
        protected String doInBackground(String... arg0) {
            pkgresult = "";

            HttpURLConnection conn = null;
            try {
                URL u = new URL("https://www.vendor-api.example/get_all_packages_list_ws");
                conn = (HttpURLConnection) u.openConnection();
                InputStreamReader in = new InputStreamReader(new BufferedInputStream(conn.getInputStream()), "UTF-8");
                int inChar;
                while ((inChar = in.read()) != -1)
                    pkgresult += (char) inChar;
                in.close();
            } catch (Exception ex) {
                // The exception text becomes the result, which the JSON parse in onPostExecute
                // then rejects.
                pkgresult = ex.toString();
            } finally {
                if (conn != null) conn.disconnect();
            }


            return pkgresult;
        }

        @Override
        protected void onPostExecute(String result2) {
            Log.e("result =", pkgresult);
            // plist is cleared before parsing, so a failed or non-"1" reply leaves it empty.
            plist.clear();
            super.onPostExecute(result2);

            try {
                JSONObject jsonObject = new JSONObject(pkgresult);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("packages");
                    Log.d("arr", "" + jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String package_id = jsonObject1.getString("package_id");
                        String package_title = jsonObject1.getString("package_title");
                        String Package_hrs = jsonObject1.getString("Package_hrs");
                        String Package_Kms = jsonObject1.getString("Package_Kms");

                        PricingModel npm = new PricingModel();
                        npm.setPackageid(package_id);
                        npm.setPckname(package_title + " (" + Package_hrs + " hrs or " + Package_Kms + " KMS)");
                        plist.add(npm);
                    }

                    packages.setOnClickListener(view1 -> AlertDialogStatus());
                }
            } catch (Exception e) {
                Log.e("post error  = ", e + "");
            }
        }
    }

    /**
     * Sends a "Self_Local_Search" tracking event labelled with vid, vendor name and firm name
     * joined by "_"; missing profile values leave empty parts, so vid "7" alone gives "7__".
     */
    private void googleTracking() {

        SharedPreferences sh_Player = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        String vid = sh_Player.getString("vid", "");
        SharedPreferences shared_Profile = getActivity().getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        String vendor_name = shared_Profile.getString("vendor_name", "");
        String firm_name = shared_Profile.getString("firm_name", "");
        GoogleTracking.tracking(getContext(), "Self_Local_Search", vid + "_" + vendor_name + "_" + firm_name);
    }

    private void packages() {
    }

    /**
     * Posts vendor_id as JSON and, on status "1", refills arraylistCarType with one BandCar per
     * "data" entry for the car band sheet; any other status shows the server message. The local
     * HUD is dismissed on success, parse failure and network error.
     */
    public void api_Car_Type() {
        final KProgressHUD hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f).setAnimationSpeed(2);
        hud.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("vendor_id", vid);
        JSONObject parameters = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://www.vendor-api.example/wsnew/get_bands_for_outstation", parameters, response -> {
            try {
                hud.dismiss();
                // The list is cleared before the status check, so a reply whose status is not "1"
                // leaves the band sheet empty.
                arraylistCarType.clear();

                String strStatusId = response.getString("status");
                String strMsg = response.getString("message");

                if (strStatusId.equals("1")) {
                    JSONArray carBandArray = response.getJSONArray("data");
                    System.out.println("message of band is" + carBandArray);
                    BandCar bandCar;
                    for (int i = 0; i < carBandArray.length(); i++) {
                        JSONObject jsonObject1 = carBandArray.optJSONObject(i);
                        bandCar = new BandCar();
                        String band_id = jsonObject1.getString("band_id");
                        String master_name = jsonObject1.getString("master_name");
                        String car_band_name = jsonObject1.getString("car_band_name");
                        String models = jsonObject1.getString("models");
                        String rank = jsonObject1.getString("rank");
                        String bags = jsonObject1.getString("bags");
                        String seats = jsonObject1.getString("seats");
                        String image_path = jsonObject1.getString("image_path");
                        bandCar.setId(band_id);
                        bandCar.setMasterName(master_name);
                        bandCar.setCarBandName(car_band_name);
                        bandCar.setModels(models);
                        bandCar.setRank(rank);
                        bandCar.setBags(bags);
                        bandCar.setSeats(seats);
                        bandCar.setImage(image_path);
                        bandCar.setSeats(seats);
                        arraylistCarType.add(bandCar);
                    }
                } else {
                    Toast.makeText(getContext(), strMsg, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                hud.dismiss();
                System.out.println("message of band is" + e.getMessage());
            }
        }, error -> {
            error.printStackTrace();
            hud.dismiss();
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is made for this single request and stopped once the request finishes, which
        // ends its dispatcher threads.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjReq);
    }
}
