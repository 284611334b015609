/*
 * Shows the vendor's bookings from the show_quotations endpoint as a list, with a search box and a
 * "More" button that loads further rows. onCreateView builds the adapter over a list the fragment
 * owns, reads the vendor id from shared preferences, resets the offset and sends the first
 * request. The response handler turns each JSON row into a ShowQuotationClass, clears or appends
 * to the list, and notifies the adapter. The offset field `more` is shared by getParams, which
 * sends it, and the response handler, which advances it. onClick resends the request with the
 * current offset, and onDestroy stops the request queue.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.DetailedInformationBooking;
import com.evbevex.carrentalvendor.Adapters.ShowAllQuotationAdapter;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveBookingFragment extends Fragment implements MASTERURL, View.OnClickListener {
    RelativeLayout  lay_main;
    TextView txtNoDataFound,txtMore;
    String vid;
    RecyclerView recycle_show_all;
    /**
     * The adapter wraps this same list instance, so the response handler changes it in place and
     * then calls notifyDataSetChanged instead of building a new adapter.
     */
    ArrayList<ShowQuotationClass> arraylistShowQuotations = new ArrayList<>();
    /**
     * Passed to the adapter together with the booking list. Nothing in this class reads it or adds
     * to it.
     */
    ArrayList<String> deleteArrayList = new ArrayList<>();
    ShowAllQuotationAdapter showAllQuotationAdapter;
    EditText id_edit_search;
    /**
     * Row offset sent as the "start" parameter. It is reset to 0 when the view is created and
     * grows by 10 after each response of ten or more rows. For example, the first request sends
     * start=0 and gets 10 rows, so more becomes 10. A "More" tap then sends start=10. If that
     * returns 4 rows, more stays 10 and "More" is hidden.
     */
    Integer more = 0;
    /**
     * A new HUD is built for each request. The response and error listeners dismiss the latest
     * one.
     */
    KProgressHUD hud;
    String TAG = getClass().getSimpleName();
    /**
     * Set by the two-argument constructor. Otherwise onCreate fills it from getContext(). It is
     * used for the adapter, layout manager, HUD, intent and toasts.
     */
    Context context;
    /**
     * Created on the first request and reused for "More" taps. onDestroy stops it and sets it to
     * null.
     */
    RequestQueue requestQueue;

    /**
     * Keeps the given context so the views and HUD can be built with it before onCreate would
     * otherwise fill it.
     */
    public ActiveBookingFragment(Context context, ArrayList<String> bookingID) {
        this.context = context;
    }

    /**
     * Leaves context null. onCreate fills it from the host, so this form works when the framework
     * recreates the fragment.
     */
    public ActiveBookingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a context passed to the constructor. It only falls back to the host context when
        // none was given.
        if (context == null) {
            context = getContext();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_active_booking, container, false);
        txtNoDataFound = root.findViewById(R.id.txtNoDataFound);
        txtMore = root.findViewById(R.id.txtMore);
        lay_main = root.findViewById(R.id.lay_main);
        recycle_show_all = root.findViewById(R.id.recycle_show_all);
        id_edit_search = root.findViewById(R.id.id_edit_search);
        // The adapter also receives this fragment and TAG. onClickCalled is public so that a
        // caller holding the fragment can open a booking's details.
        showAllQuotationAdapter = new ShowAllQuotationAdapter(context, arraylistShowQuotations, deleteArrayList, ActiveBookingFragment.this,TAG);
        // A grid with a span count of 1 lays the cards out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        recycle_show_all.setLayoutManager(gridLayoutManager);
        recycle_show_all.setAdapter(showAllQuotationAdapter);
        // The vendor id is read again each time the view is created. If the key is missing, the
        // default is used and sent as the vendor_id parameter unchanged.
        SharedPreferences preferences = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = preferences.getString("vid", "");

        // Resetting the offset makes a recreated view request the first rows again, so the
        // response clears the list instead of appending duplicates.
        more = 0;
        // The watcher is attached before any data arrives. Typing before the first response
        // filters an empty list.
        setSearchData();
        apiGetQuotationData();
        // The listener is set after the first request is queued. Taps are routed through onClick,
        // which only reacts to this view.
        txtMore.setOnClickListener(this);
        return root;
    }



    /**
     * Opens the detail screen for one booking and passes the whole object as the
     * "ShowQuotationClass" extra. putExtra accepts it only because ShowQuotationClass is
     * Serializable or Parcelable.
     */
    public void onClickCalled(ShowQuotationClass sqc) {
        Intent intent = new Intent(context, DetailedInformationBooking.class);
        intent.putExtra("ShowQuotationClass", sqc);
        startActivity(intent);
    }

    private void setSearchData() {

        // Only onTextChanged does work. The other two callbacks are required by TextWatcher and
        // left empty.
        id_edit_search.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The filter runs on every keystroke and sees the pages loaded so far, not later
                // pages.
                showAllQuotationAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


        });

    }

    /**
     * Sends one POST for the rows starting at the current offset. All list, button and empty-state
     * changes happen in the listeners below, which Volley calls on the main thread.
     */
    private void apiGetQuotationData() {
        try {

            // The HUD cannot be cancelled by the user, so it stays up until the response or error
            // listener dismisses it. A failure while building it is only logged, and the request
            // is still sent.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        // Volley sends the map from getParams as the form body of this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/show_quotations", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The HUD is dismissed before parsing, so it closes even when the JSON later
                    // fails to parse.
                    hud.dismiss();
                } catch (Exception e) {
                    try {
                        Log.e("Error", e.getMessage());
                    } catch (Exception e1) {
                        recycle_show_all.setVisibility(View.GONE);
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        Log.e("Error", e1.getMessage());
                        return;
                    }
                }
                try {
                    // Any parse or missing-key failure from here on jumps to the outer catch. That
                    // catch shows the empty state even if earlier pages were on screen.
                    JSONObject jsonObject = new JSONObject(response);


                /*
                 * fetching success status for quotation
                 * */


                    String status = jsonObject.getString("status");
                    // "message" is read before the status check. A response without it fails even
                    // when status is "1".
                    String message = jsonObject.getString("message");

                    System.out.println("status of view quotation is" + status);

                    // Only status "1" is treated as success. Any other status shows the server's
                    // message as a toast, with the empty state on the first page.
                    if (status.equals("1")) {

                        // On success, "data" must be an array, or the outer catch shows the empty
                        // state.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // A success with an empty array also shows the empty state on the first
                        // page. On a "More" tap, it only hides "More".
                        if (jsonArray.length() != 0) {
                            // Rows were found, so the list is shown and the no-data text hidden,
                            // even if an earlier empty response had swapped them.
                            txtNoDataFound.setVisibility(View.GONE);
                            recycle_show_all.setVisibility(View.VISIBLE);
                            // Only the first page clears the list, so "More" appends rows.
                            if (more == 0) arraylistShowQuotations.clear();

                            // a full page means more may follow; advance the offset for the next request
                            if(jsonArray.length()>=10){
                                // A full page is taken to mean more rows may follow. The offset
                                // therefore moves forward before the rows are added, ready for the
                                // next tap.
                                txtMore.setVisibility(View.VISIBLE);
                                more+=10;
                            }else{
                                // Fewer than ten rows is treated as the last page. The offset
                                // stays where it is.
                                txtMore.setVisibility(View.GONE);
                            }

                            // Each key read with getString must be present. One missing key throws
                            // JSONException, stops the loop and falls through to the outer catch.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);

                                // A fresh object for each row, so rows never share field values.
                                ShowQuotationClass sqc = new ShowQuotationClass();
                                sqc.setBooking_id(jsonobject.getString("booking_id"));
                                sqc.setBooking_reference_no(jsonobject.getString("booking_reference_no"));
                                sqc.setCar_id(jsonobject.getString("Car_id"));
                                sqc.setBooker_id(jsonobject.getString("booker_id"));
                                sqc.setTravel_type(jsonobject.getString("Travel_type"));

                                // The numeric code is stored as a label: "1" becomes Partner, "2"
                                // becomes User and "3" becomes Self. Any other value leaves the
                                // booking type unset.
                                if (jsonobject.getString("Booking_type").equals("1")) {
                                    sqc.setBooking_type("Partner");
                                } else {
                                    if (jsonobject.getString("Booking_type").equals("2")) {
                                        sqc.setBooking_type("User");
                                    } else {
                                        if (jsonobject.getString("Booking_type").equals("3")) {
                                            sqc.setBooking_type("Self");
                                        }
                                    }
                                }


                                // Each date is converted in its own try block. A value that fails
                                // conversion leaves only that field unset and the row is still
                                // added.
                                try {
                                    sqc.setFrom_date(ClassDate.timestampToDateConverter_float_booking(jsonobject.getString("From_date")));

                                } catch (Exception e) {

                                }
                                try {
                                    // The raw From_date is kept next to the converted one, so
                                    // later code can use either form.
                                    sqc.setFrom_date_time_stamp(jsonobject.getString("From_date"));

                                } catch (Exception e) {

                                }
                                try {
                                    // To_date has the same per-field handling as From_date. Its
                                    // raw value is not kept.
                                    sqc.setTo_date(ClassDate.timestampToDateConverter_float_booking(jsonobject.getString("To_date")));
                                } catch (Exception e) {

                                }

                                // The remaining fields are copied from the JSON as strings with no
                                // conversion or checks.
                                sqc.setFrom_state(jsonobject.getString("from_state"));
                                sqc.setFrom_city(jsonobject.getString("From_city"));
                                sqc.setTo_state(jsonobject.getString("To_state"));
                                sqc.setTo_city(jsonobject.getString("To_city"));
                                sqc.setFrom_latitude(jsonobject.getString("from_latitude"));
                                sqc.setFrom_longitude(jsonobject.getString("from_longitude"));
                                sqc.setTo_latitude(jsonobject.getString("to_latitude"));
                                sqc.setTo_longitude(jsonobject.getString("to_longitude"));
                                sqc.setPickup_location(jsonobject.getString("Pickup_location"));
                                sqc.setPickup_time(jsonobject.getString("Pickup_time"));
                                sqc.setType_of_car(jsonobject.getString("Type_of_car"));
                                sqc.setCar_type(jsonobject.getString("car_type"));
                                sqc.setPackage_id(jsonobject.getString("Package_id"));
                                sqc.setPayment_status_via_gateway(jsonobject.getString("payment_status_via_gateway"));

                                sqc.setPackage_details(jsonobject.getString("package_details"));
                                sqc.setEstimated_payment_type(jsonobject.getString("Estimated_payment_type"));
                                sqc.setImage(jsonobject.getString("image"));
                                sqc.setStarted_km(jsonobject.getString("started_km"));
                                sqc.setEnd_km(jsonobject.getString("end_km"));
                                sqc.setRide_start_otp(jsonobject.getString("ride_start_otp"));
                                sqc.setRoute_id(jsonobject.getString("route_id"));
                                sqc.setRoute_details(jsonobject.getString("route_details"));
                                sqc.setNo_of_days(jsonobject.getString("No_of_days"));
                                sqc.setTotal_payment(jsonobject.getString("Total_payment"));
                                sqc.setPaid_payment(jsonobject.getString("Paid_payment"));
                                sqc.setDue_payment(jsonobject.getString("due_payment"));
                                sqc.setRemaining_payment(jsonobject.getString("Remaining_payment"));
                                sqc.setDirect_discount_self_booking(jsonobject.getString("direct_discount_self_booking"));
                                sqc.setIs_coupan_applied(jsonobject.getString("is_coupan_applied"));
                                sqc.setDiscount_amt(jsonobject.getString("discount_amt"));
                                sqc.setDiscount_in(jsonobject.getString("discount_in"));
                                sqc.setNo_of_days_discount(jsonobject.getString("no_of_days_discount"));
                                sqc.setIs_unavailable(jsonobject.getString("is_unavailable"));
                                sqc.setUnavailable_from(jsonobject.getString("unavailable_from"));
                                sqc.setUnavailable_to(jsonobject.getString("unavailable_to"));
                                sqc.setUnavilable_description(jsonobject.getString("unavilable_description"));
                                sqc.setPricing_array(jsonobject.getString("pricing_array"));
                                sqc.setPricing_array_after_ride_done(jsonobject.getString("pricing_array_after_ride_done"));
                                sqc.setIs_payment_received_for_self(jsonobject.getString("is_payment_received_for_self"));
                                sqc.setIs_payment_received_for_v2v(jsonobject.getString("is_payment_received_for_v2v"));
                                sqc.setIs_payment_received_for_customer(jsonobject.getString("is_payment_received_for_customer"));
                                sqc.setBooking_status(jsonobject.getString("booking_status"));
                                sqc.setDriver_allotment_status(jsonobject.getString("driver_allotment_status"));
                                sqc.setRide_status(jsonobject.getString("ride_status"));
                                sqc.setIs_canceled(jsonobject.getString("is_canceled"));
                                sqc.setCanceler_type(jsonobject.getString("canceler_type"));
                                sqc.setCanceler_id(jsonobject.getString("canceler_id"));

                                sqc.setCancellation_time(jsonobject.getString("cancellation_time"));
                                sqc.setCurrent_lat(jsonobject.getString("current_lat"));
                                sqc.setCurrent_long(jsonobject.getString("current_long"));
                                sqc.setTransaction_id(jsonobject.getString("transaction_id"));
                                sqc.setIs_created(jsonobject.getString("is_created"));
                                sqc.setActual_ride_started(jsonobject.getString("actual_ride_started"));
                                sqc.setActual_ride_end(jsonobject.getString("actual_ride_end"));
                                sqc.setIs_updated_in_commission(jsonobject.getString("is_updated_in_commission"));
                                sqc.setEncoded_book_id(jsonobject.getString("encoded_book_id"));
                                sqc.setIs_ride_end(jsonobject.getString("is_ride_end"));
                                sqc.setPaid_by_me(jsonobject.getString("paid_by_me"));

                                sqc.setShare_link(jsonobject.getString("share_link"));
                                sqc.setIs_wallet_used(jsonobject.getString("is_wallet_used"));
                                sqc.setWallet_deduction(jsonobject.getString("wallet_deduction"));
                                sqc.setClaim_amount(jsonobject.getString("claim_amount"));


                                sqc.setCurrenttimestamp(jsonobject.getString("currenttimestamp"));
                                sqc.setIs_advance_to_pay(jsonobject.getString("is_advance_to_pay"));
                                sqc.setIs_lumpsum_payment(jsonobject.getString("is_lumpsum_payment"));
                                sqc.setNarration_for_admin(jsonobject.getString("narration_for_admin"));
                                sqc.setIs_trip_accepted(jsonobject.getString("is_trip_accepted"));
                                sqc.setIs_float(jsonobject.getString("is_float"));
                                sqc.setIs_from_portal(jsonobject.getString("is_from_portal"));
                                sqc.setTotal_toll_amount(jsonobject.getString("total_toll_amount"));
                                sqc.setCust_signature_img(jsonobject.getString("cust_signature_img"));
                                sqc.setIs_signature_to_take(jsonobject.getString("is_signature_to_take"));
                                sqc.setIs_toll_image_to_take(jsonobject.getString("is_toll_image_to_take"));
                                sqc.setShare_link_amt(jsonobject.getString("share_link_amt"));

                                sqc.setFloater_radius(jsonobject.getString("floater_radius"));
                                sqc.setBands_to_float(jsonobject.getString("bands_to_float"));
                                sqc.setIs_of_outside_float(jsonobject.getString("is_of_outside_float"));
                                sqc.setReview_count(jsonobject.getString("review_count"));
                                sqc.setB2B_comission(jsonobject.getString("B2B_comission"));
                                sqc.setKULDEW_COMISSION(jsonobject.getString("KULDEW_COMISSION"));
                                sqc.setNo_of_choices(jsonobject.getString("no_of_choices"));
                                sqc.setIs_auto_cancellation(jsonobject.getString("is_auto_cancellation"));
                                sqc.setIs_auto_acceptance(jsonobject.getString("is_auto_acceptance"));
                                sqc.setIs_vendor_amount_to_take(jsonobject.getString("is_vendor_amount_to_take"));
                                sqc.setOffer_close_time(jsonobject.getString("offer_close_time"));
                                sqc.setBooking_buffer_time(jsonobject.getString("booking_buffer_time"));
                                sqc.setIs_toll_included(jsonobject.getString("is_toll_included"));
                                sqc.setIs_permit_included(jsonobject.getString("is_permit_included"));
                                sqc.setIs_floated(jsonobject.getString("is_floated"));
                                sqc.setEnd_km_otp(jsonobject.getString("end_km_otp"));
                                sqc.setIs_active(jsonobject.getString("is_active"));
                                sqc.setIs_to_send(jsonobject.getString("is_to_send"));
                                sqc.setOneway_remark(jsonobject.getString("oneway_remark"));

                                sqc.setId(jsonobject.getString("id"));
                                sqc.setMaster_name(jsonobject.getString("master_name"));
                                sqc.setCar_band_name(jsonobject.getString("car_band_name"));
                                sqc.setModels(jsonobject.getString("models"));
                                sqc.setRank(jsonobject.getString("rank"));
                                sqc.setBags(jsonobject.getString("bags"));
                                sqc.setSeats(jsonobject.getString("seats"));
                                sqc.setBooking_second_id(jsonobject.getString("booking_second_id"));
                                sqc.setBooking_primary_id(jsonobject.getString("booking_primary_id"));
                                sqc.setBooker_name(jsonobject.getString("booker_name"));
                                sqc.setBooker_email(jsonobject.getString("booker_email"));
                                sqc.setBooker_mobile(jsonobject.getString("booker_mobile"));
                                sqc.setFull_address(jsonobject.getString("full_address"));
                                sqc.setRemarks(jsonobject.getString("remarks"));
                                sqc.setGST_number(jsonobject.getString("GST_number"));
                                sqc.setCompany_name(jsonobject.getString("Company_name"));
                                sqc.setBooker_type(jsonobject.getString("booker_type"));
                                sqc.setBooker_customer_id(jsonobject.getString("booker_customer_id"));
                                sqc.setOther_passanger_info(jsonobject.getString("other_passanger_info"));

                                // count_val is the last field copied. After it, the filled object
                                // is added to the shared list.
                                sqc.setCount_val(jsonobject.getString("count_val"));



                                // Rows are added in response order after any rows already loaded,
                                // so "More" extends the list at its end.
                                arraylistShowQuotations.add(sqc);
                            }
                            // The adapter is notified once per response, after the whole page has
                            // been added, rather than once per row.
                            showAllQuotationAdapter.notifyDataSetChanged();

                        } else if (more != 0) {
                            // A More tap that finds no further rows keeps the rows loaded.
                            txtMore.setVisibility(View.GONE);
                        } else {
                            // An empty first page shows the no-data text in place of the list.
                            recycle_show_all.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any status other than "1" shows the server's message as a long toast.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        if (more != 0) {
                            txtMore.setVisibility(View.GONE);
                        } else {
                            recycle_show_all.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Parse failures replace the list with the no-data text, whatever page was
                    // requested.
                    recycle_show_all.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    Log.e("Error", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network errors and timeouts also hide the list, including after a "More" tap
                // when rows are already loaded. The HUD is dismissed after the views are switched.
                try {
                    recycle_show_all.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    hud.dismiss();

                    // The error is logged last. A failure in any step above runs the same view
                    // switch again in the catch.
                    Log.e("Error", volleyError.getMessage());
                } catch (Exception e) {
                    recycle_show_all.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    Log.e("Error", e.getMessage());
                }
            }
        }) {
            // Volley calls this when it builds the request body, so it reads the offset at that
            // moment, not when the request object was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // vendor_id comes from shared preferences, and start is the offset in decimal, for
                // example "20" after two full pages.
                param.put("vendor_id", vid);
                param.put("start",more.toString());
                return param;
            }
        };

        // Sets a 60000 ms timeout, one retry and a backoff multiplier of 1. The retry doubles the
        // timeout to 120000 ms, so a slow server gets two attempts, and the same POST may be sent
        // twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1));
        // The queue is created once per fragment from the host activity and reused for later
        // "More" requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Adding the request starts it. The listeners run later on the main thread.
        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroy() {
        // Stopping the queue ends its dispatchers, so queued requests are not sent after the
        // fragment is destroyed. Nulling it lets a later call create a new queue.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onClick(View v) {
      // Only the "More" text is handled. Each tap sends a request with the offset set by the
      // previous full page.
      if(v==txtMore){
          apiGetQuotationData();
      }
    }
}
