/*
 * Loads a vendor's floated bookings from the server, keeps the ones shown as closed-side entries
 * in a list and displays them in a searchable single-column list. On creation the view wires the
 * list, adapter and search box, reads the vendor id from shared preferences, then fires one POST
 * request. The response handler rebuilds the shared list of SearchBean items, giving each a button
 * flag chosen from its rejected, closed, accepted and cancelled markers, and tells the adapter to
 * redraw. The search box and the "more" text both work off that same list and adapter, so the list
 * must be set up before either is used.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Adapters.FlotterClosedBookingAdapter;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the closed-booking list; it is its own click listener so the "more" text can trigger a
 * reload through onClick.
 */
@SuppressLint("SetTextI18n")
public class CloseBookingFragment extends Fragment implements MASTERURL, View.OnClickListener {

    /**
     * The list view and the no-data panel are toggled as a pair: a successful, non-empty response
     * shows the list, while every other outcome shows the panel instead.
     */
    RecyclerView rl_booking_flotter;
    LinearLayout noDataFound;
    FlotterClosedBookingAdapter flotterBookingAdapter;
    /**
     * Backing data for the adapter; the same instance is handed to the adapter once, so it is
     * changed in place and never replaced.
     */
    ArrayList<SearchBean> arrayListFlotting = new ArrayList<>();
    /**
     * Vendor id sent as the vendor_id form field; read from shared preferences each time the view
     * is created.
     */
    String vid;
     EditText id_edit_search;
    /**
     * Set by the one-argument constructor or, failing that, filled from getContext() in
     * onCreateView; the HUD, toasts and request queue all use it.
     */
    Context context;
    Integer more = 0;

    TextView txtMore;

    /**
     * Created lazily on the first fetch and reused by later ones until the fragment is destroyed.
     */
    private RequestQueue requestQueue;

    public CloseBookingFragment() {
    }

    /**
     * When the framework recreates this fragment it uses the no-argument constructor, so context
     * stays null until onCreateView supplies it.
     */
    @SuppressLint("ValidFragment")
    public CloseBookingFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Stops pending requests and drops the queue so no response lands after destruction; a
        // later fetch would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_close_booking, container, false);

        // Covers both constructors: context passed in is kept, otherwise the attached host's
        // context is used.
        if(context == null){
            context = getContext();
        }

        rl_booking_flotter = view.findViewById(R.id.rl_booking_flotter);
        noDataFound = view.findViewById(R.id.noDataFound);
        id_edit_search = view.findViewById(R.id.id_edit_search);
        txtMore = view.findViewById(R.id.txtMore);

        // The adapter is bound to arrayListFlotting itself, so later clear/add calls on that list
        // followed by notifyDataSetChanged are what refresh the screen; both listener callbacks do
        // nothing here.
        flotterBookingAdapter = new FlotterClosedBookingAdapter(context, arrayListFlotting, "Close","1", new OfferClickListener() {
            @Override
            public void confirmBookingCode(String bookingId, String vf) {

            }

            @Override
            public void onOfferClick(String selectedOption) {

            }
        });
        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager grid = new GridLayoutManager(context, 1);
        rl_booking_flotter.setLayoutManager(grid);
        rl_booking_flotter.setAdapter(flotterBookingAdapter);

        // If no id was ever stored under "vid", the default is sent to the server as the vendor
        // id.
        SharedPreferences pref = context.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = pref.getString("vid", "");

        // The search watcher is attached before the first fetch, so typing during the load filters
        // whatever the adapter holds at that moment.
        setFilter();

        txtMore.setOnClickListener(this);

        // Starts the first load; the view is returned right away and filled in when the response
        // arrives.
        getFloatBooking();
        return view;
    }

    /**
     * Fetches bookings for the current vendor and rebuilds the list; callable again from the
     * "more" text, and each call sends the same fixed parameters.
     */
    public void getFloatBooking() {


        // Non-cancellable spinner, so the user cannot dismiss it; every response path below
        // dismisses it.
        final com.kaopiz.kprogresshud.KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);


        hud.show();


        StringRequest request = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_floater_bookings_allocated_not_allocated", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Dismissed before parsing so the spinner closes even if parsing throws and
                    // lands in the outer catch.
                    hud.dismiss();

                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required: if either is missing, getString throws and the outer
                    // catch shows the no-data panel with a generic toast.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {


                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // An empty data array shows the no-data panel but leaves arrayListFlotting
                        // as it was, because the clear below runs only when there are items.
                        if (jsonArray.length() == 0) {
                            rl_booking_flotter.setVisibility(View.GONE);
                            noDataFound.setVisibility(View.VISIBLE);

                        } else {
                            rl_booking_flotter.setVisibility(View.VISIBLE);
                            noDataFound.setVisibility(View.GONE);

                            // Clearing first means each non-empty response replaces the previous
                            // list instead of appending to it.
                            arrayListFlotting.clear();
                            txtMore.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each record is parsed in its own try, so a record missing any of
                                // these keys, or with a non-integer is_no_to_show, is logged and
                                // skipped while the rest still load.
                                try {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String booking_id = object.getString("booking_id");
                                    String booker_name = object.getString("booker_name");
                                    String booker_mobile = object.getString("booker_mobile");
                                    String booking_reference_no = object.getString("booking_reference_no");
                                    String travel_type = object.getString("Travel_type");
                                    String from_date = object.getString("From_date");
                                    String isDrop = object.getString("is_drop");
                                    String localTo = object.getString("local_to");
                                    String isAirportDrop = object.getString("is_airport_drop");
                                    String car_id = object.getString("Car_id");
                                    String offer_status = object.getString("offer_status");
                                    String to_date = object.getString("To_date");
                                    String from_city = object.getString("From_city");
                                    String to_city = object.getString("To_city");
                                    String pickup_time = object.getString("Pickup_time");
                                    String pickup_location = object.getString("Pickup_location");
                                    String is_rejected = object.getString("is_rejected");
                                    String is_canceled = object.getString("is_canceled");
                                    String is_closed = object.getString("is_closed");
                                    int is_no_to_show = object.getInt("is_no_to_show");
                                    String is_accepted = object.getString("is_accepted");

                                    String master_name = object.getString("master_name");
                                    String pricing_array = object.getString("pricing_array");
                                    String route_details = object.getString("route_details");
                                    String time_offer = object.getString("time_offer");
                                    String is_friend_float = object.getString("is_friend_float");
                                    String accepted_count = object.getString("accepted_count");
                                    String ride_status = object.getString("ride_status");
                                    String own_car_id = object.getString("own_car_id");


                                    // Today's date is formatted as dd/MM/yyyy and parsed back;
                                    // that round trip can only fail if the pattern itself cannot
                                    // parse its own output.
                                    Date c = Calendar.getInstance().getTime();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                                    String formattedDate = sdf.format(c);
                                    // The server's from and to values are converted by ClassDate
                                    // before being stored on the bean, so the list shows the
                                    // converted strings, not the raw timestamps.
                                    String fromDate = ClassDate.timestampToDateConverter(from_date);
                                    String toDate = ClassDate.timestampToDateConverter(to_date);

                                    sdf.parse(formattedDate);
                                    // If the converted from date is not in dd/MM/yyyy form, parse
                                    // throws and this booking is skipped by the per-record catch;
                                    // the parsed results themselves are not kept.
                                    sdf.parse(fromDate);

                                    // Branches are tried in order and the first match wins; for
                                    // example rejected "1", closed "0", accepted "1", cancelled
                                    // "1" fails this test (accepted is not "0") and the next one
                                    // (rejected is not "2"), then matches the
                                    // accepted-and-cancelled branch and gets flag "3".
                                    if ((is_rejected.equals("1") || is_closed.equalsIgnoreCase("1"))
                                            && is_accepted.equals("0")) {
                                        // Rejected or closed without acceptance gets button flag
                                        // "2"; this branch is the only one that also copies
                                        // is_closed onto the bean.
                                        SearchBean bean = new SearchBean();
                                        bean.setBooking_id(booking_id);
                                        bean.setIsAirportDrop(isAirportDrop);
                                        bean.setBooker_name(booker_name);
                                        bean.setBooker_mobile(booker_mobile);
                                        bean.setBooking_reference_no(booking_reference_no);
                                        bean.setTravel_type(travel_type);
                                        bean.setFrom_city(from_city);
                                        bean.setTo_city(to_city);
                                        bean.setFrom_date(fromDate);
                                        bean.setTo_date(toDate);
                                        bean.setPickup_time(pickup_time);
                                        bean.setPickup_location(pickup_location);
                                        bean.setButton_flag("2");
                                        bean.setMaster_name(master_name);
                                        bean.setPricing_array(pricing_array);
                                        bean.setRoute_details(route_details);
                                        bean.setIsDrop(isDrop);
                                        bean.setFloatBookingTime(time_offer);
                                        bean.setContactToShow(is_no_to_show);
                                        bean.setOfferStatus(offer_status);
                                        bean.setCarId(car_id);
                                        bean.setIsFriendFloat(is_friend_float);
                                        bean.setOfferCancelled(is_canceled);
                                        bean.setAcceptedCount(accepted_count);
                                        bean.setLocalTo(localTo);
                                        bean.setIsClosed(is_closed);
                                        bean.setRide_status(ride_status);
                                        bean.setIs_trip_accepted(is_accepted);
                                        bean.setOwnCarId(own_car_id);
                                        bean.setIsReject(is_rejected);
                                        arrayListFlotting.add(bean);

                                    } else if (is_rejected.equals("2")) {
                                        // Same fields as the first branch except is_closed, which
                                        // is not set here.
                                        SearchBean bean = new SearchBean();
                                        bean.setBooking_id(booking_id);
                                        bean.setBooker_name(booker_name);
                                        bean.setBooker_mobile(booker_mobile);
                                        bean.setBooking_reference_no(booking_reference_no);
                                        bean.setTravel_type(travel_type);
                                        bean.setFrom_city(from_city);
                                        bean.setTo_city(to_city);
                                        bean.setIsAirportDrop(isAirportDrop);
                                        bean.setLocalTo(localTo);
                                        bean.setFrom_date(fromDate);
                                        bean.setTo_date(toDate);
                                        bean.setPickup_time(pickup_time);
                                        bean.setPickup_location(pickup_location);
                                        bean.setButton_flag("4");
                                        bean.setMaster_name(master_name);
                                        bean.setPricing_array(pricing_array);
                                        bean.setRoute_details(route_details);
                                        bean.setIsDrop(isDrop);
                                        bean.setFloatBookingTime(time_offer);
                                        bean.setContactToShow(is_no_to_show);
                                        bean.setOfferStatus(offer_status);
                                        bean.setCarId(car_id);
                                        bean.setIsFriendFloat(is_friend_float);
                                        bean.setOfferCancelled(is_canceled);
                                        bean.setAcceptedCount(accepted_count);
                                        bean.setRide_status(ride_status);
                                        bean.setIs_trip_accepted(is_accepted);
                                        bean.setOwnCarId(own_car_id);
                                        bean.setIsReject(is_rejected);
                                        arrayListFlotting.add(bean);

                                    } else if (is_accepted.equals("1")
                                            && is_canceled.equalsIgnoreCase("1")) {
                                        // Field set matches the "4" branch; only the button flag
                                        // differs.
                                        SearchBean bean = new SearchBean();
                                        bean.setBooking_id(booking_id);
                                        bean.setLocalTo(localTo);
                                        bean.setIsAirportDrop(isAirportDrop);
                                        bean.setBooker_name(booker_name);
                                        bean.setBooker_mobile(booker_mobile);
                                        bean.setBooking_reference_no(booking_reference_no);
                                        bean.setTravel_type(travel_type);
                                        bean.setFrom_city(from_city);
                                        bean.setTo_city(to_city);
                                        bean.setFrom_date(fromDate);
                                        bean.setTo_date(toDate);
                                        bean.setPickup_time(pickup_time);
                                        bean.setPickup_location(pickup_location);
                                        bean.setButton_flag("3");
                                        bean.setMaster_name(master_name);
                                        bean.setIsFriendFloat(is_friend_float);
                                        bean.setPricing_array(pricing_array);
                                        bean.setRoute_details(route_details);
                                        bean.setIsDrop(isDrop);
                                        bean.setCarId(car_id);
                                        bean.setFloatBookingTime(time_offer);
                                        bean.setContactToShow(is_no_to_show);
                                        bean.setOfferStatus(offer_status);
                                        bean.setOfferCancelled(is_canceled);
                                        bean.setAcceptedCount(accepted_count);
                                        bean.setRide_status(ride_status);
                                        bean.setIs_trip_accepted(is_accepted);
                                        bean.setOwnCarId(own_car_id);
                                        bean.setIsReject(is_rejected);
                                        arrayListFlotting.add(bean);
                                    } else {
                                        SearchBean bean = new SearchBean();
                                        bean.setBooking_id(booking_id);
                                        bean.setBooker_name(booker_name);
                                        bean.setBooker_mobile(booker_mobile);
                                        bean.setBooking_reference_no(booking_reference_no);
                                        bean.setTravel_type(travel_type);
                                        bean.setFrom_city(from_city);
                                        bean.setIsAirportDrop(isAirportDrop);
                                        bean.setTo_city(to_city);
                                        bean.setFrom_date(fromDate);
                                        bean.setTo_date(toDate);
                                        bean.setPickup_time(pickup_time);
                                        bean.setPickup_location(pickup_location);
                                        bean.setButton_flag("0");
                                        bean.setMaster_name(master_name);
                                        bean.setIsFriendFloat(is_friend_float);
                                        bean.setPricing_array(pricing_array);
                                        bean.setRoute_details(route_details);
                                        bean.setIsDrop(isDrop);
                                        bean.setCarId(car_id);
                                        bean.setFloatBookingTime(time_offer);
                                        bean.setContactToShow(is_no_to_show);
                                        bean.setOfferStatus(offer_status);
                                        bean.setOfferCancelled(is_canceled);
                                        bean.setLocalTo(localTo);
                                        bean.setAcceptedCount(accepted_count);
                                        bean.setRide_status(ride_status);
                                        bean.setIs_trip_accepted(is_accepted);
                                        bean.setOwnCarId(own_car_id);
                                        bean.setIsReject(is_rejected);
                                        arrayListFlotting.add(bean);
                                    }
                                } catch (Exception e) {
                                    Log.e("Error", e.getMessage());
                                }

                            }
                            // One redraw after the whole loop, so the adapter sees the finished
                            // list rather than each addition.
                            flotterBookingAdapter.notifyDataSetChanged();


                        }
                    } else {
                        rl_booking_flotter.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);
                        // Uses getActivity() here, unlike the other toast, which uses the stored
                        // context.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON, lacks status/message/data, or the view
                    // update itself throws.
                    rl_booking_flotter.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                    hud.dismiss();
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts land here: the spinner is dismissed and the panel
                // shown, but no toast is raised, only a log entry.
                rl_booking_flotter.setVisibility(View.GONE);
                noDataFound.setVisibility(View.VISIBLE);
                hud.dismiss();
                Log.e("Error", "" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("start", "0");
                params.put("more", "100");
                return params;
            }
        };

        // Volley's policy here allows a 60 s first attempt and one retry; with a backoff
        // multiplier of 1.0 the retry's timeout grows by 60000 × 1.0 to 120 s, so a stalled call
        // can keep the spinner up for about three minutes in total.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Reuses the queue across reloads; a new one is built only on the first call or after
        // onDestroy has cleared it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    /**
     * Routes each change of the search box to the adapter's own filter, which works on the same
     * list the fetch fills.
     */
    private void setFilter() {

        id_edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke with the whole current text, so clearing the box passes
                // an empty sequence to the filter.
                flotterBookingAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the "more" text is registered with this listener; the check keeps other views from
        // triggering a reload if they are wired here later.
        if (v == txtMore) {
            // Re-runs the same fetch, which clears and rebuilds the list from the server's
            // response.
            getFloatBooking();
        }
    }
}
