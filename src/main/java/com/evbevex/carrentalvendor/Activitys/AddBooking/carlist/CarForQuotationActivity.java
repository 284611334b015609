/*
 * Shows the cars that fit a booking request and lets the user narrow them by make or model text.
 * When the user picks a car, it checks that the car is free and then either shares a quotation or
 * allocates the car to an existing booking. onCreate reads the booking request and search model
 * from the intent bundle and reads coordinates and states from the "Search" preferences. It turns
 * the dates into epoch seconds and asks the presenter for active cars. The presenter answers
 * through getActiveCars, carAvailability, getSharedQuotationResponse and allocateCar. The type
 * chosen at launch decides between the quotation flow and the allocation flow.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.carlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AddBooking.carlist.adapter.CarForQuotationAdapter;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.LocalShareRequest;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarForQuotationActivity extends BaseActivity implements CarForQuotationView {
    RecyclerView carRecyclerView;
    LinearLayout noDataLayout;
    AppCompatEditText searchEditText;
    AppCompatTextView errorText;
    CardView searchLayout;
    private CarForQuotationPresenter mPresenter;
    /**
     * Set when a car row is tapped in the adapter callback and read back in carAvailability once
     * the availability check returns.
     */
    private String carId;
    private BookingRequest mBookingRequest;
    private KProgressHUD hud;
    private SearchListModel mSearchList;
    private String fromlat, fromlong;
    /**
     * Defaults to "book", which selects the quotation flow; any other value selects allocateCar,
     * and "allocate" also changes what the back button does.
     */
    private String tolat, tolong, type = "book";
    private String fromstate, tostate;
    /**
     * Holds every car added by getActiveCars; the search filter reads from it, and clearing the
     * search restores it.
     */
    private final List<SearchListModel> carList = new ArrayList<>();
    /**
     * Assigned only in getActiveCars when the result is non-empty.
     */
    private CarForQuotationAdapter adapter;


    /**
     * Puts no "type" in the bundle, so onCreate falls back to "book".
     */
    public static Intent getStartIntent(Context context, BookingRequest bookingRequest, SearchListModel searchList) {
        Intent intent = new Intent(context, CarForQuotationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("booking_request", bookingRequest);
        bundle.putSerializable("search_list", searchList);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Stores the type under "type" in the same bundle as the two serialized models.
     */
    public static Intent getStartIntent(Context context, BookingRequest bookingRequest, SearchListModel searchList, String type) {
        Intent intent = new Intent(context, CarForQuotationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("booking_request", bookingRequest);
        bundle.putSerializable("search_list", searchList);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_for_quotation);
        getSupportActionBar().hide();
        carRecyclerView = findViewById(R.id.car_recycler_view);
        noDataLayout = findViewById(R.id.nodata);
        searchEditText = findViewById(R.id.search_edit_text);
        errorText = findViewById(R.id.error_text);
        searchLayout = findViewById(R.id.search_layout);
        AppCompatImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(view -> onBackPress());
        // The activity is passed both as the context and as the view that receives the presenter's
        // callbacks.
        mPresenter = new CarForQuotationPresenter(CarForQuotationActivity.this, CarForQuotationActivity.this);
        hud = KProgressHUD.create(CarForQuotationActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                mBookingRequest = (BookingRequest) bundle.getSerializable("booking_request");
                mSearchList = (SearchListModel) bundle.getSerializable("search_list");
                // A bundle without "type" gives null here, which maps to the default quotation
                // mode.
                if (bundle.getString("type") != null) {
                    type = bundle.getString("type");
                } else {
                    type = "book";
                }
            }
            // Preferences written elsewhere; any missing key reads as an empty string, which the
            // branches below treat as "not set".
            SharedPreferences dd = getSharedPreferences("Search", Context.MODE_PRIVATE);
            String vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
            fromlat = dd.getString("fromsLat", "");
            fromlong = dd.getString("fromLong", "");
            tolat = dd.getString("fromsLat2", "");
            tolong = dd.getString("fromLong2", "");
            fromstate = dd.getString("fromState", "");
            tostate = dd.getString("toState", "");


            // Joins date and pickup time so they match the pattern "dd MMM, yyyy hh:mm a": a
            // two-digit day, an English month abbreviation, a comma, a four-digit year, then
            // 12-hour time with AM/PM.
            String fromDate = mBookingRequest.getFromDate() + " " + mBookingRequest.getPickupTime();
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            long startTime = 0;
            long endTime = 0;
            // If parsing fails, startTime stays 0.
            try {
                // Parsing the String
                startTime = simpleDateFormat.parse(fromDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The end date has no time part, so it parses to midnight in the device's default time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
            try {
                Date mDate = sdf.parse(mBookingRequest.getToDate());
                endTime = mDate.getTime();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            // Converts milliseconds to whole seconds, for example 1700000000123 becomes
            // 1700000000.
            startTime /= 1000;
            endTime /= 1000;

            String from_lat, from_long;
            // The current position feeds floatLat and floatLong; when it is absent, the booking's
            // pickup coordinates are used instead.
            String from_latss = dd.getString("currentLat", "");
            final String from_longss = dd.getString("currentLong", "");
            String drivRegr = getSharedPreferences("GetProfile", Context.MODE_PRIVATE).getString("VID", "");

            double floatLat, floatLong;
            // Only the latitude is tested, and the longitude is taken from the same source; the
            // chosen strings must be numeric or parseDouble throws NumberFormatException.
            if (!from_latss.isEmpty()) {
                floatLat = Double.parseDouble(from_latss);
                floatLong = Double.parseDouble(from_longss);
            } else {
                floatLat = Double.parseDouble(mBookingRequest.getFromLat());
                floatLong = Double.parseDouble(mBookingRequest.getFromLong());
            }

            // Stored pickup coordinates win over the ones carried in the booking request.
            if (fromlat.isEmpty()) {
                from_lat = mBookingRequest.getFromLat();
                from_long = mBookingRequest.getFromLong();
            } else {
                from_lat = fromlat;
                from_long = fromlong;
            }

            String keyS, keyCity;

            // With no stored state, the literal "aaa" is sent as both state values.
            if (fromstate.isEmpty()) {
                keyS = "aaa";
                keyCity = "aaa";
            } else {
                keyS = fromstate;
                keyCity = tostate;
            }
            // Dismissed in getActiveCars when the car list arrives.
            hud.show();
            // A missing or unparsable end date leaves endTime at 0, so the range shrinks to the
            // single start instant.
            if (endTime == 0) {
                endTime = startTime;
            }
            System.out.println("from is" + startTime + "to is" + endTime);
            // The result comes back through getActiveCars.
            mPresenter.getAllActiveCars(mBookingRequest, vid, from_lat, from_long, floatLat, floatLong, drivRegr, keyS, keyCity, tolat, tolong, startTime, endTime);
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts at two characters; zero or one character restores the full list
                // and clears any no-result message.
                if (s.toString().length() > 1) {
                    searchDrivers(s.toString());
                } else {
                    adapter.setSearchList(carList);
                    adapter.notifyDataSetChanged();
                    errorText.setVisibility(View.GONE);
                    carRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Case-insensitive substring match against model name or make name; for example "lp" matches a
     * model named "Alpha". Each matching car is added once, in carList order.
     */
    private void searchDrivers(String keyword) {
        errorText.setVisibility(View.GONE);
        carRecyclerView.setVisibility(View.VISIBLE);
        List<SearchListModel> filterList = new ArrayList<>();
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).getModel_name().toLowerCase().contains(keyword.toLowerCase()) ||
                    carList.get(i).getMake_name().toLowerCase().contains(keyword.toLowerCase())) {
                filterList.add(carList.get(i));
            }
        }
        // With no match, the list is hidden and the message names the keyword; the adapter keeps
        // whatever it showed before.
        if (filterList.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(String.format("No Search Result for %s", keyword));
            carRecyclerView.setVisibility(View.GONE);
        } else {
            adapter.setSearchList(filterList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the search box and shows the empty state when no car is returned. Otherwise it keeps
     * the cars for searching and builds the adapter whose click callback starts the availability
     * check.
     */
    @Override
    public void getActiveCars(List<SearchListModel> driverArrayList) {
        hud.dismiss();
        if (driverArrayList.size() == 0) {
            searchLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            carList.addAll(driverArrayList);
            adapter = new CarForQuotationAdapter(
                    driverArrayList, id -> {
                carId = id;
                // Repeats onCreate's date-to-epoch-seconds conversion, including the fallback of
                // the end time to the start time.
                String fromDate = mBookingRequest.getFromDate() + " " + mBookingRequest.getPickupTime();
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                long from_epocTime = 0;
                long to_epocTime = 0;
                try {
                    // Parsing the String
                    from_epocTime = simpleDateFormat.parse(fromDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                try {
                    Date mDate = sdf.parse(mBookingRequest.getToDate());
                    to_epocTime = mDate.getTime();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                from_epocTime /= 1000;
                to_epocTime /= 1000;
                if (to_epocTime == 0) {
                    to_epocTime = from_epocTime;
                }
                // Dismissed on the failure branch of carAvailability, in allocateCar, or when the
                // shared quotation response arrives.
                hud.show();
                // The answer arrives in carAvailability.
                mPresenter.checkCarAvailability(carId, from_epocTime, to_epocTime, mBookingRequest.getSearchType());
            });
            carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            carRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * A message of "1" means the car is free; any other value shows status as a toast and
     * dismisses the progress HUD so another car can be tried. In "book" mode, an outstation search
     * shares a quotation with both endpoints, and a local search builds a LocalShareRequest. Only
     * these two search types send anything.
     */
    @Override
    public void carAvailability(String message, String status) {
        if (message.equalsIgnoreCase("1")) {
            if (type.equalsIgnoreCase("book")) {
                String fromDate = mBookingRequest.getFromDate() + " " + mBookingRequest.getPickupTime();
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                long from_epocTime = 0;
                long to_epocTime = 0;
                try {
                    // Parsing the String
                    from_epocTime = simpleDateFormat.parse(fromDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                try {
                    Date mDate = sdf.parse(mBookingRequest.getToDate());
                    to_epocTime = mDate.getTime();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                from_epocTime /= 1000;
                to_epocTime /= 1000;
                if (to_epocTime == 0) {
                    to_epocTime = from_epocTime;
                }
                // The outstation quotation passes the coordinates and states read from preferences
                // in onCreate, not the ones chosen as fallbacks there.
                if (mBookingRequest.getSearchType().equalsIgnoreCase("outstation")) {
                    mPresenter.sendTheShareQuotation(mBookingRequest.getVisitorName(), mBookingRequest.getVisitorNumber(),
                            mSearchList.getOnlyDrop(), mBookingRequest, mSearchList, fromlat, tolat, fromlong, tolong,
                            fromstate, tostate, mBookingRequest.getAdvancePayment(), carId, from_epocTime, to_epocTime);
                } else if (mBookingRequest.getSearchType().equalsIgnoreCase("local")) {
                    // A time-based id, for example millis 1700000000000 gives "KD1700000000000".
                    String quotationId = "KD" + System.currentTimeMillis();
                    // The arguments are positional, so their order must match LocalShareRequest's
                    // constructor exactly.
                    LocalShareRequest localRequest = new LocalShareRequest(mBookingRequest.getVisitorNumber(), mBookingRequest.getVisitorName(),
                            carId, mBookingRequest.getCarBandId(), from_epocTime, from_epocTime, fromstate, mBookingRequest.getFromCity(), "",
                            "", mBookingRequest.getFromCity(), mBookingRequest.getPickupTime(), mBookingRequest.getVendorId(), fromlat,
                            fromlong, tolat, mBookingRequest.getAdvancePayment(), tolong, mBookingRequest.getLumpsumFlag(), mBookingRequest.getLumpsumPayment(),
                            "0", quotationId, mBookingRequest.getPricingArray(), mBookingRequest.getTotalPayment(), mBookingRequest.getPackageId(),
                            "1", mBookingRequest.getPackageDetails(), "0", "0", "");
                    mPresenter.shareQuotationForLocal(localRequest);
                }
            } else {
                // The car id is stored on the request first, so allocateCar reads the same id back
                // from it.
                mBookingRequest.setCarId(carId);
                mPresenter.allocateCar(mBookingRequest.getCarId(), mBookingRequest.getBookingId());
            }
        } else {
            Utils.showToastMessage(this, status);
            hud.dismiss();
        }
    }

    /**
     * Closes this screen after starting the dashboard, so back does not return to the car list.
     */
    @Override
    public void getSharedQuotationResponse(String message, String status) {
        System.out.println("status of lump is" + message + "ss" + status);
        hud.dismiss();
        Utils.showToastMessage(this, status);
        Intent intent = new Intent(this, Dashboard.class);
        startActivity(intent);
        finish();
    }

    /**
     * The status toast is shown whatever the outcome, but only a message of "1" moves on to the
     * upcoming bookings screen.
     */
    @Override
    public void allocateCar(String message, String status) {
        hud.dismiss();
        Utils.showToastMessage(this, status);
        if (message.equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, UpcomingBooking.class);
            startActivity(intent);
            finish();
        }
    }

    void onBackPress() {
        // Comparing from the literal side keeps a null type from throwing; in allocate mode, back
        // leads to the upcoming bookings list instead of the previous screen.
        if ("allocate".equalsIgnoreCase(type)) {
            Intent intent = new Intent(this, UpcomingBooking.class);
            startActivity(intent);
            finish();
        } else {
            onBackPressed();
        }
    }
}
