/*
 * Shows a vendor the floated bookings on offer to it and lets it accept one with a confirmation
 * code. getFloatBooking posts the vendor id, parses the reply into three stored lists (all, new
 * and accepted offers), and copies the list for the ticked checkbox into the list the adapter
 * displays. Resume, swipe refresh and the more label reload through getFloatBooking; the
 * checkboxes only recopy the stored lists. Accepting runs from the adapter callback to a code
 * dialog, then the auto-confirm endpoint, then a dialog that saves the booking to preferences and
 * opens its details. Both endpoints share one lazily built request queue, which onDestroy stops.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Adapters.FlotterBookingAdapter;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Interfaces.OfferClickListener;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick only reacts to the more label.
 */
public class NewBookingFragment extends Fragment implements MASTERURL, View.OnClickListener {

    /**
     * Set by the two-argument constructor, or by getContext() in onCreateView when it is null. The
     * adapter, dialogs, toasts and the request queue all use it.
     */
    Context context;
    RecyclerView rl_booking_flotter;
    LinearLayout noDataFound;
    EditText id_edit_search;
    /**
     * Vendor id read from the VenderID preferences in onCreateView. It is empty when nothing is
     * stored, and it is sent as vendor_id with each load.
     */
    String vid;
    FlotterBookingAdapter flotterBookingAdapter;
    /**
     * Backing list shared by reference with the adapter. Every change is a clear and addAll on
     * this same object followed by notifyDataSetChanged. Assigning a new list here would leave the
     * adapter showing the old one.
     */
    ArrayList<SearchBean> arrayListFlotting = new ArrayList<>();
    TextView txtMore;
    /**
     * Reset to 10 on each resume, and raised by 10 on each tap of the more label.
     */
    Integer more = 10;
    private CheckBox acceptedOfferCheckbox;
    private CheckBox newOfferCheckbox;
    private String floatBookingTime;
    /**
     * Refilled on each successful load that returns data. Every parsed booking goes here, and new
     * or accepted offers are also added to one of the two lists below as the same bean object.
     */
    private final List<SearchBean> allOfferList = new ArrayList<>();
    private final List<SearchBean> newOfferList = new ArrayList<>();
    private final List<SearchBean> acceptedOfferList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built on first use by getRequestQueue and released in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Used when the system recreates the fragment. context then stays null until onCreateView
     * fills it in.
     */
    public NewBookingFragment() {

    }

    public NewBookingFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_booking, container, false);
        // Covers the no-argument constructor path, so context has a value before the adapter, the
        // checkboxes and the queue below use it.
        if (context == null) {
            context = getContext();
        }
        rl_booking_flotter = view.findViewById(R.id.rl_booking_flotter);
        noDataFound = view.findViewById(R.id.noDataFound);
        id_edit_search = view.findViewById(R.id.id_edit_search);
        txtMore = view.findViewById(R.id.txtMore);
        acceptedOfferCheckbox = view.findViewById(R.id.accepted_checkbox);
        newOfferCheckbox = view.findViewById(R.id.new_offer_checkbox);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        // The adapter keeps arrayListFlotting by reference, and the two string arguments are
        // passed through as given. Its callbacks either open the upcoming-bookings screen and
        // finish the host activity, or open the confirmation-code dialog.
        flotterBookingAdapter = new FlotterBookingAdapter(context, arrayListFlotting, "New", "1", new OfferClickListener() {
            @Override
            public void onOfferClick(String bookingId) {

                try {
                    Intent intent = new Intent(getContext(), UpcomingBooking.class);
                    startActivity(intent);
                    // If getActivity() returns null here, the catch prints the exception after the
                    // new activity has already started.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void confirmBookingCode(String bookingId, String carId) {
                // Receives the booking id and car id of the offer tapped in the adapter.
                showEnterConfirmationCode(bookingId, carId);

            }
        });

        // The two checkboxes work as a mutually exclusive filter. Ticking one unticks the other
        // and shows its list; unticking either one goes back to allOfferList. setChecked does not
        // fire the other box's click listener, so each tap copies exactly one list.
        newOfferCheckbox.setOnClickListener(view1 -> {
            if (newOfferCheckbox.isChecked()) {
                acceptedOfferCheckbox.setChecked(false);
                arrayListFlotting.clear();
                arrayListFlotting.addAll(newOfferList);
                flotterBookingAdapter.notifyDataSetChanged();

            } else {
                arrayListFlotting.clear();
                arrayListFlotting.addAll(allOfferList);
                flotterBookingAdapter.notifyDataSetChanged();
            }
        });

        // Same pattern with acceptedOfferList. Nothing is reloaded here, so the view reflects the
        // last load that completed.
        acceptedOfferCheckbox.setOnClickListener(view1 -> {
            if (acceptedOfferCheckbox.isChecked()) {
                newOfferCheckbox.setChecked(false);
                arrayListFlotting.clear();
                arrayListFlotting.addAll(acceptedOfferList);
                flotterBookingAdapter.notifyDataSetChanged();
            } else {
                arrayListFlotting.clear();
                arrayListFlotting.addAll(allOfferList);
                flotterBookingAdapter.notifyDataSetChanged();
            }
        });

        // The swipe spinner is cleared as soon as the request is queued, not when it returns. The
        // progress HUD from getFloatBooking covers the wait instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFloatBooking();
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        rl_booking_flotter.setLayoutManager(layoutManager);
        rl_booking_flotter.setAdapter(flotterBookingAdapter);
        // A missing key gives an empty vendor id, which is still sent unchanged.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = sharedPreferences.getString("vid", "");
        // Attached once per view. It hands every text change to the adapter's filter, so it works
        // on whatever list the checkboxes last copied in.
        setFilter();
        txtMore.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display, so returning from any screen
        // opened here shows fresh data.
        callFloatBooking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the queue is nulled, a later getRequestQueue call builds a new queue instead of
        // reusing the stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * The queue is created with the application context, so it does not hold a reference to the
     * activity. Both endpoints share it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private void callFloatBooking()
    {
        // Resetting the counter before loading means each resume starts again from 10, whatever
        // the more label raised it to.
        more = 10;
        getFloatBooking();
    }

    @Override
    public void onClick(View view) {
        // Only the more label registers this fragment as its listener, so other views never reach
        // this branch.
        if (view == txtMore) {
            more = more + 10;
            getFloatBooking();
        }
    }

    /**
     * Posts the vendor id as form fields, then parses the reply on the main thread. With status
     * "1" and data, the lists are refilled. With status "1" and an empty array, the empty view is
     * shown. Any other status shows the server message. Bad JSON or a missing top-level key shows
     * the generic toast. A network error or timeout shows the empty view without a toast.
     */
    public void getFloatBooking() {
        // The HUD is not cancellable, so the screen stays blocked until a callback dismisses it.
        // Every path through both callbacks calls dismiss.
        KProgressHUD kProgressHUD = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);

        kProgressHUD.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-api.example/wsnew/get_floater_bookings_allocated_not_allocated_new", new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    kProgressHUD.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Read before the status check, so a reply without max_float_count falls into
                    // the generic-toast catch even when status is "1".
                    String maxFloatCount = jsonObject.getString("max_float_count");
                    System.out.println("status is" + maxFloatCount);
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        System.out.println(vid + "json array length" + jsonArray);
                        // Read only on success. A value of "0" opens the no-active-car dialog on
                        // every such load, but the bookings are still parsed and shown behind it.
                        String hasActiveCar = jsonObject.getString("has_active_car");
                        System.out.println("has active car " + hasActiveCar);
                        if ("0".equalsIgnoreCase(hasActiveCar)) {
                            showNoActiveCarDialog();
                        }

                        if (jsonArray.length() == 0) {

                            System.out.println("float booking else condition json array is 0");
                            // Only visibility changes in this branch. The four lists keep the
                            // contents of the previous load.
                            rl_booking_flotter.setVisibility(View.GONE);
                            noDataFound.setVisibility(View.VISIBLE);

                        } else {
                            rl_booking_flotter.setVisibility(View.VISIBLE);
                            noDataFound.setVisibility(View.GONE);
                            // All four lists are emptied before parsing, so each load replaces the
                            // previous data rather than appending to it.
                            arrayListFlotting.clear();
                            allOfferList.clear();
                            newOfferList.clear();
                            acceptedOfferList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject order = null;
                                // Each booking has its own try. One with a missing or mistyped
                                // field is logged and skipped, and the remaining bookings still
                                // load.
                                try {
                                    order = jsonArray.getJSONObject(i);
                                    String booking_id = order.getString("booking_id");
                                    String booker_name = order.getString("booker_name");
                                    String booker_mobile = order.getString("booker_mobile");
                                    String booking_reference_no = order.getString("booking_reference_no");
                                    String travel_type = order.getString("Travel_type");
                                    String from_date = order.getString("From_date");
                                    String isDrop = order.getString("is_drop");
                                    String isAirportDrop = order.getString("is_airport_drop");
                                    String localTo = order.getString("local_to");
                                    String carId = order.getString("Car_id");
                                    String offerAccepted = order.getString("offer_status");
                                    String to_date = order.getString("To_date");
                                    String from_city = order.getString("From_city");
                                    String to_city = order.getString("To_city");
                                    String pickup_time = order.getString("Pickup_time");
                                    String pickup_location = order.getString("Pickup_location");
                                    String isRejectedBooking = order.getString("is_rejected");
                                    String isCanceled = order.getString("is_canceled");
                                    String isColsed = order.getString("is_closed");
                                    // getInt throws unless the value is numeric. That skips this
                                    // booking the same way a missing key does.
                                    int contactToShow = order.getInt("is_no_to_show");
                                    String isTripAccepted = order.getString("is_accepted");
                                    String master_Name = order.getString("master_name");
                                    String pricing_array = order.getString("pricing_array");
                                    String route_details = order.getString("route_details");
                                    String floatBookingTime = order.getString("time_offer");
                                    String is_friend_float = order.getString("is_friend_float");
                                    String accepteCount = order.getString("accepted_count");
                                    String rideStatus = order.getString("ride_status");
                                    String ownCarId = order.getString("own_car_id");
                                    String carBandName = order.getString("car_band_name");


                                    System.out.println("list is " + booking_id + " sa" + booking_reference_no);
                                    System.out.println("contact to show is" + isRejectedBooking);

                                    Date newDate = Calendar.getInstance().getTime();
                                    SimpleDateFormat newSdf = new SimpleDateFormat("dd/MM/yyyy");

                                    String dateString = newSdf.format(newDate);
                                    // ClassDate converts the raw from and to values. The converted
                                    // strings, not the raw ones, are stored on each bean.
                                    String newFromDate = ClassDate.timestampToDateConverter(from_date);

                                    String newToDate = ClassDate.timestampToDateConverter(to_date);

                                    // The parse results are not kept. A converted from date that
                                    // cannot be parsed as dd/MM/yyyy throws here, so the
                                    // per-booking catch logs it and the booking joins no list.
                                    newSdf.parse(dateString);
                                    newSdf.parse(newFromDate);

                                    // Rejected or closed offers that this vendor has not accepted
                                    if ((isRejectedBooking.equals("1") || "1".equalsIgnoreCase(isColsed)) && isTripAccepted.equals("0")) {
                                        // These beans get button_flag "2" and go only into
                                        // allOfferList, so neither checkbox view ever shows them.
                                        SearchBean searchBean = new SearchBean();
                                        searchBean.setBooking_id(booking_id);
                                        searchBean.setIsAirportDrop(isAirportDrop);
                                        searchBean.setHasAciveCar(hasActiveCar);
                                        searchBean.setBooker_name(booker_name);
                                        searchBean.setBooker_mobile(booker_mobile);
                                        searchBean.setBooking_reference_no(booking_reference_no);
                                        searchBean.setTravel_type(travel_type);
                                        searchBean.setFrom_city(from_city);
                                        searchBean.setTo_city(to_city);
                                        searchBean.setFrom_date(newFromDate);
                                        searchBean.setTo_date(newToDate);
                                        searchBean.setPickup_time(pickup_time);
                                        searchBean.setPickup_location(pickup_location);
                                        searchBean.setButton_flag("2");
                                        searchBean.setMaster_name(master_Name);
                                        searchBean.setPricing_array(pricing_array);
                                        searchBean.setRoute_details(route_details);
                                        searchBean.setIsDrop(isDrop);
                                        searchBean.setFloatBookingTime(floatBookingTime);

                                        searchBean.setContactToShow(contactToShow);
                                        searchBean.setOfferStatus(offerAccepted);
                                        searchBean.setCarId(carId);
                                        searchBean.setIsFriendFloat(is_friend_float);
                                        searchBean.setOfferCancelled(isCanceled);
                                        searchBean.setAcceptedCount(accepteCount);
                                        searchBean.setLocalTo(localTo);
                                        searchBean.setIsClosed(isColsed);
                                        searchBean.setRide_status(rideStatus);
                                        searchBean.setIs_trip_accepted(isTripAccepted);
                                        searchBean.setOwnCarId(ownCarId);
                                        searchBean.setCarBandName(carBandName);
                                        allOfferList.add(searchBean);

                                        continue;
                                    }
                                    // Reached only when the first test fails. For example,
                                    // is_rejected "2" with is_closed "1" and is_accepted "0"
                                    // already took flag "2" above. A booking with is_rejected "2",
                                    // is_accepted "1" and is_canceled "1" stops here with flag
                                    // "4", so it never reaches acceptedOfferList.
                                    if (isRejectedBooking.equals("2")) {
                                        SearchBean searchBean = new SearchBean();
                                        searchBean.setBooking_id(booking_id);
                                        searchBean.setBooker_name(booker_name);
                                        searchBean.setBooker_mobile(booker_mobile);
                                        searchBean.setBooking_reference_no(booking_reference_no);
                                        searchBean.setTravel_type(travel_type);
                                        searchBean.setFrom_city(from_city);
                                        searchBean.setTo_city(to_city);
                                        searchBean.setIsAirportDrop(isAirportDrop);
                                        searchBean.setLocalTo(localTo);
                                        searchBean.setFrom_date(newFromDate);
                                        searchBean.setHasAciveCar(hasActiveCar);
                                        searchBean.setTo_date(newToDate);
                                        searchBean.setPickup_time(pickup_time);
                                        searchBean.setPickup_location(pickup_location);
                                        searchBean.setButton_flag("4");
                                        searchBean.setMaster_name(master_Name);
                                        searchBean.setPricing_array(pricing_array);
                                        searchBean.setRoute_details(route_details);
                                        searchBean.setIsDrop(isDrop);
                                        searchBean.setFloatBookingTime(floatBookingTime);

                                        searchBean.setContactToShow(contactToShow);
                                        searchBean.setOfferStatus(offerAccepted);
                                        searchBean.setCarId(carId);
                                        searchBean.setIsFriendFloat(is_friend_float);
                                        searchBean.setOfferCancelled(isCanceled);
                                        searchBean.setAcceptedCount(accepteCount);
                                        searchBean.setRide_status(rideStatus);
                                        searchBean.setIs_trip_accepted(isTripAccepted);
                                        searchBean.setOwnCarId(ownCarId);
                                        searchBean.setCarBandName(carBandName);
                                        allOfferList.add(searchBean);

                                        continue;
                                    }
                                    // Only this branch feeds acceptedOfferList. The accepted
                                    // checkbox therefore shows just bookings with is_accepted "1"
                                    // and is_canceled "1" that the two earlier tests let through,
                                    // all with flag "3".
                                    if (isTripAccepted.equals("1") && "1".equalsIgnoreCase(isCanceled)) {

                                        SearchBean searchBean = new SearchBean();
                                        searchBean.setBooking_id(booking_id);
                                        searchBean.setLocalTo(localTo);
                                        searchBean.setIsAirportDrop(isAirportDrop);
                                        searchBean.setBooker_name(booker_name);
                                        searchBean.setBooker_mobile(booker_mobile);
                                        searchBean.setBooking_reference_no(booking_reference_no);
                                        searchBean.setTravel_type(travel_type);
                                        searchBean.setFrom_city(from_city);
                                        searchBean.setHasAciveCar(hasActiveCar);

                                        searchBean.setTo_city(to_city);
                                        searchBean.setFrom_date(newFromDate);
                                        searchBean.setTo_date(newToDate);
                                        searchBean.setPickup_time(pickup_time);
                                        searchBean.setPickup_location(pickup_location);
                                        searchBean.setButton_flag("3");
                                        searchBean.setMaster_name(master_Name);
                                        searchBean.setIsFriendFloat(is_friend_float);
                                        searchBean.setPricing_array(pricing_array);
                                        searchBean.setRoute_details(route_details);
                                        searchBean.setIsDrop(isDrop);

                                        searchBean.setCarId(carId);
                                        searchBean.setFloatBookingTime(floatBookingTime);

                                        searchBean.setContactToShow(contactToShow);
                                        searchBean.setOfferStatus(offerAccepted);

                                        searchBean.setOfferCancelled(isCanceled);
                                        searchBean.setAcceptedCount(accepteCount);
                                        searchBean.setRide_status(rideStatus);
                                        searchBean.setIs_trip_accepted(isTripAccepted);
                                        searchBean.setOwnCarId(ownCarId);
                                        searchBean.setCarBandName(carBandName);
                                        acceptedOfferList.add(searchBean);
                                        // The same bean object is added to both lists, so a change
                                        // to it shows under either filter.
                                        allOfferList.add(searchBean);
                                        continue;
                                    }

                                    // Default case with flag "0", for every booking that none of
                                    // the three tests above matched.
                                    SearchBean searchBean = new SearchBean();
                                    searchBean.setBooking_id(booking_id);
                                    searchBean.setBooker_name(booker_name);
                                    searchBean.setBooker_mobile(booker_mobile);
                                    searchBean.setBooking_reference_no(booking_reference_no);
                                    searchBean.setTravel_type(travel_type);
                                    searchBean.setFrom_city(from_city);
                                    searchBean.setIsAirportDrop(isAirportDrop);
                                    searchBean.setTo_city(to_city);
                                    searchBean.setFrom_date(newFromDate);
                                    searchBean.setHasAciveCar(hasActiveCar);
                                    searchBean.setTo_date(newToDate);
                                    searchBean.setPickup_time(pickup_time);
                                    searchBean.setPickup_location(pickup_location);
                                    searchBean.setButton_flag("0");
                                    searchBean.setMaster_name(master_Name);
                                    searchBean.setIsFriendFloat(is_friend_float);
                                    searchBean.setPricing_array(pricing_array);
                                    searchBean.setRoute_details(route_details);
                                    searchBean.setIsDrop(isDrop);
                                    searchBean.setCarId(carId);
                                    searchBean.setFloatBookingTime(floatBookingTime);

                                    searchBean.setContactToShow(contactToShow);
                                    searchBean.setOfferStatus(offerAccepted);
                                    searchBean.setOfferCancelled(isCanceled);
                                    searchBean.setLocalTo(localTo);
                                    searchBean.setAcceptedCount(accepteCount);
                                    searchBean.setRide_status(rideStatus);
                                    searchBean.setIs_trip_accepted(isTripAccepted);
                                    searchBean.setOwnCarId(ownCarId);
                                    searchBean.setCarBandName(carBandName);
                                    // For example, Car_id "0" with is_canceled "2" goes into the
                                    // new-offer list. Car_id "0" with is_canceled "0", or any
                                    // other car id, appears only in allOfferList.
                                    if ("0".equalsIgnoreCase(carId) && !"0".equalsIgnoreCase(isCanceled)) {
                                        newOfferList.add(searchBean);
                                    }
                                    allOfferList.add(searchBean);
                                } catch (Exception e) {
                                    Log.e("Error", e.getMessage());
                                }
                            }
                            System.out.println("all offer list is" + allOfferList);
                            // The visible list is rebuilt after every load from the list that
                            // matches the ticked checkbox, or from allOfferList when none is.
                            if (newOfferCheckbox.isChecked()) {
                                arrayListFlotting.addAll(newOfferList);
                            } else if (acceptedOfferCheckbox.isChecked()) {
                                arrayListFlotting.addAll(acceptedOfferList);
                            } else {
                                arrayListFlotting.addAll(allOfferList);
                            }
                            // Called once after the whole loop, so the adapter sees one change per
                            // load rather than one per booking.
                            flotterBookingAdapter.notifyDataSetChanged();
                        }
                    } else {
                        System.out.println("float booking else condition status is 0" + message);
                        // On a non-success status the lists keep their previous contents, and the
                        // server's message is shown as a long toast.
                        rl_booking_flotter.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);

                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when the top-level JSON cannot be parsed, or lacks status, message,
                    // max_float_count, has_active_car or data. Per-booking failures are caught
                    // inside the loop instead and never get here.
                    rl_booking_flotter.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                    kProgressHUD.dismiss();
                    System.out.println("float booking else condition exception" + e.getMessage());
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // HTTP errors and timeouts end here after Volley's one retry. The empty view
                // replaces the list, and only the log records the cause.
                rl_booking_flotter.setVisibility(View.GONE);
                noDataFound.setVisibility(View.VISIBLE);
                kProgressHUD.dismiss();

                System.out.println("float booking else condition" + error.getMessage());

                Log.e("Error", "" + error.getMessage());
            }
        }) {
            // Sent as form fields in the POST body. start and more are fixed at "0" and "100".
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("vendor_id", vid);
                map.put("start", "0");
                map.put("more", "100");
                return map;
            }
        };
        // The first timeout is 60000 ms with one retry and a backoff multiplier of 1.0. The
        // retry's timeout grows by 60000 × 1.0 to 120000 ms, so a silent server keeps the HUD up
        // for about 180 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // One request queue is reused, but two overlapping loads both run, and the
        // later response to arrive overwrites the lists.
        getRequestQueue().add(stringRequest);
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. OK opens the car list and
     * finishes the host activity; the negative button only closes the dialog.
     */
    private void showNoActiveCarDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_no_active_car);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show. The width fills the
        // screen and the height wraps the content, as in the other two dialogs.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        AppCompatButton okButton = (AppCompatButton) dialog.findViewById(R.id.ok_button);
        AppCompatButton negitiveButton = (AppCompatButton) dialog.findViewById(R.id.negative_button);
        okButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            Intent intent = new Intent(getContext(), AllCarsActivity.class);
            startActivity(intent);
            getActivity().finish();
        });

        negitiveButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Each keystroke passes the full current text to the adapter's filter. The before and after
     * hooks are left empty.
     */
    private void setFilter() {

        id_edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                flotterBookingAdapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Cancelable, so a back press or an outside tap closes it without sending anything. An empty
     * code keeps the dialog open and shows a toast. A non-empty code closes it and passes the
     * booking id, code and car id on to offerAccept.
     */
    private void showEnterConfirmationCode(String bookingId, String carId) {

        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_enter_confirmation_code);
            Window window = dialog.getWindow();
            dialog.setCancelable(true);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatButton okButton = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
            AppCompatEditText appCompatEditText = (AppCompatEditText) dialog.findViewById(R.id.edit_confirmation_code);
            okButton.setOnClickListener(view1 -> {
                String confirmCode = appCompatEditText.getText().toString();
                if (!confirmCode.isEmpty()) {
                    dialog.dismiss();
                    offerAccept(bookingId, confirmCode, carId);
                } else {
                    Toast.makeText(context, getString(R.string.please_provide_confirmation_code), Toast.LENGTH_LONG).show();
                }

            });


            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the empty check, so a direct call with an empty code shows the same toast and sends
     * no request.
     */
    private void offerAccept(String booking_id, String code, String carId) {
        if (!code.isEmpty()) {

            apiAutoConfirmBooking(booking_id, code, carId);
        } else {
            Toast.makeText(context, getString(R.string.please_provide_confirmation_code), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Unlike the load, this sends a JSON body with booking_id, code and car_id through
     * JsonObjectRequest. It uses the same queue and the same retry settings.
     */
    public void apiAutoConfirmBooking(final String booking_id, String code, String carId) {

        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        kProgressHUD.show();
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("booking_id", booking_id);
            jsonObject.put("code", code);
            jsonObject.put("car_id", carId);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://www.vendor-api.example/wsnew/auto_confirm_booking", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        kProgressHUD.dismiss();

                        String status = response.getString("status");
                        String message = response.getString("message");

                        // The acceptance dialog opens for any reply that has status and message. A
                        // status other than "1" also shows a toast asking the vendor to select a
                        // driver.
                        dialogOfferAcceptedSuccessfully(booking_id);

                        if (!status.equals("1")) {

                            Toast.makeText(context, context.getString(R.string.please_select_your_driver), Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        // A reply missing status or message lands here. The HUD was already
                        // dismissed when the callback started.
                        Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                // A network failure or timeout dismisses the progress HUD and shows the generic
                // error toast.
                @Override
                public void onErrorResponse(VolleyError error) {

                    kProgressHUD.dismiss();
                    error.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

            // Same settings as the load: a 60000 ms first timeout, one retry and a 1.0 backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

            getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not cancelable, so the OK button is its only exit. OK saves the booking to the Bookingss
     * preferences and opens Booking_Details.
     */
    private void dialogOfferAcceptedSuccessfully(String bookingId) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_acceptance_offer_new_offer);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton button = dialog.findViewById(R.id.ok_button);
        button.setOnClickListener(view -> {
            dialog.dismiss();
            try {
                // commit writes synchronously, so booking_id, Key "2" and booking_type
                // "vendor_customer" are stored before Booking_Details starts.
                SharedPreferences.Editor aSharedPreferences2 = context
                        .getSharedPreferences("Bookingss", Context.MODE_PRIVATE).edit();
                aSharedPreferences2.putString("booking_id", bookingId);
                aSharedPreferences2.putString("Key", "2");
                aSharedPreferences2.putString("booking_type", "vendor_customer");
                aSharedPreferences2.commit();
                // The cast after startActivity succeeds only when context is a NewOfferActivity.
                // Otherwise the ClassCastException is caught and printed, Booking_Details has
                // already started, and the host activity stays open.
                Intent intent = new Intent(context, Booking_Details.class);
                intent.putExtra("booking_id", bookingId);
                startActivity(intent);
                ((NewOfferActivity) context).finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }
}
