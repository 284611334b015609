/*
 * Shows the vendor's expired bookings as a searchable list that loads from the server one page at
 * a time. onCreateView builds the list and its adapter, attaches the search filter, resets the
 * paging offset and requests the first page. Each tap on More requests the next page using the
 * same offset field. The response handler turns each JSON record into a ShowQuotationClass,
 * appends it to the list the adapter holds, and refreshes the adapter. The fragment instance keeps
 * the list, the offset and one request queue, and onDestroy stops that queue.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

/**
 * As the View.OnClickListener, this fragment handles taps on txtMore only. It is also passed to
 * the adapter, so onClickCalled can be reached from the rows.
 */
public class ExpiredBookingFragment extends Fragment implements MASTERURL, View.OnClickListener {
    /**
     * Comes from the two-argument constructor, or from the host in onCreate. It is used for the
     * adapter, the layout manager, preferences, the HUD, the request queue, toasts and intents.
     */
    Context context;
    /**
     * Read in onCreateView and sent as vendor_id with every page request. It is the empty string
     * when no value is stored.
     */
    String vid;

    RelativeLayout lay_main;

    TextView txtNoDataFound;
    TextView txtMore;

    /**
     * Replaced on each request. The listeners dismiss whichever HUD the field holds when the
     * response arrives.
     */
    KProgressHUD hud;

    ShowAllQuotationAdapter showAllQuotationAdapter;
    /**
     * The adapter is given this same list object and it is never reassigned, so clearing or
     * appending to it and then notifying the adapter is how the screen updates.
     */
    ArrayList<ShowQuotationClass> expired_ArraylistShowQuotations = new ArrayList<>();

    /**
     * Passed to the adapter unchanged. It stays null when the fragment is built with the
     * no-argument constructor.
     */
    ArrayList<String> deleteArrayList;

    RecyclerView recycle_show_all;
    EditText id_edit_search;

    /**
     * The simple class name, "ExpiredBookingFragment", handed to the adapter as a tag.
     */
    String TAG = getClass().getSimpleName();

    // Paging offset sent to the server as "start"
    Integer more = 0;
    /**
     * Created on the first request and reused for every More request. onDestroy stops it and sets
     * it to null.
     */
    RequestQueue requestQueue;

    /**
     * context and deleteArrayList are set only by the two-argument constructor. With this one,
     * onCreate takes the context from the host and deleteArrayList stays null.
     */
    public ExpiredBookingFragment() {


    }

    /**
     * Keeps both arguments for onCreate and onCreateView. Nothing here copies the list, so the
     * adapter works on the caller's deleteArrayList object.
     */
    public ExpiredBookingFragment(Context context, ArrayList<String> deleteArrayList) {
        this.context = context;
        this.deleteArrayList = deleteArrayList;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A context given to the constructor is kept. Only a null one is replaced by the host's
        // context, which exists once the fragment is attached.
        if (context == null) {
            context = getContext();
        }

    }

    /**
     * Opens DetailedInformationBooking with the chosen record under the extra key
     * "ShowQuotationClass". putExtra accepts the object only as Serializable or Parcelable, so
     * ShowQuotationClass must stay one of those.
     */
    public void onClickCalled(ShowQuotationClass sqc) {
        Intent intent = new Intent(context, DetailedInformationBooking.class);
        intent.putExtra("ShowQuotationClass", sqc);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_expired_booking, container, false);
        txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
        txtMore = view.findViewById(R.id.txtMore);
        lay_main = view.findViewById(R.id.lay_main);

        id_edit_search = view.findViewById(R.id.id_edit_search);

        recycle_show_all = view.findViewById(R.id.recycle_show_all);

        // The adapter must exist before setSearchData, because the search listener calls its
        // filter. It is built over expired_ArraylistShowQuotations, which is still empty at this
        // point.
        showAllQuotationAdapter = new ShowAllQuotationAdapter(context, expired_ArraylistShowQuotations, deleteArrayList, this, TAG);
        // A grid with a span count of 1 lays the cards out as a single-column list.
        GridLayoutManager gm = new GridLayoutManager(context, 1);
        recycle_show_all.setLayoutManager(gm);
        recycle_show_all.setAdapter(showAllQuotationAdapter);

        // The vendor id is read again on every view creation, so a changed stored id takes effect
        // the next time the view is built.
        SharedPreferences preferences = context.getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = preferences.getString("vid", "");
        // The field survives when only the view is rebuilt, so it is reset here. For example,
        // after three full pages more is 30; without this reset, the new view would start at
        // offset 30 and never clear the old rows.
        more = 0;
        // The listener is attached before the first request, so text typed while the page loads
        // filters whatever data the adapter holds at that moment.
        setSearchData();
        apiGetQuotationData();

        // More is wired last. Its visibility is set only by the response handler, which shows it
        // after a full page.
        txtMore.setOnClickListener(this);

        return view;
    }

    /**
     * Attaches a TextWatcher that uses only onTextChanged. The before and after callbacks are left
     * empty.
     */
    private void setSearchData() {
        id_edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every keystroke over the adapter's current data: the pages
                // loaded so far.
                showAllQuotationAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends one page request using the current offset in more. The response or error listener then
     * updates the list, the offset, the More text and the no-data text. It is called on first load
     * and on each More tap, and nothing prevents a second tap from sending a request before the
     * first has answered.
     */
    private void apiGetQuotationData() {

        try {
            // The spinner cannot be cancelled and dims the screen by half. If creating or showing
            // it throws, the error is logged and the request is still sent.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        // A POST whose form fields come from getParams below. The listeners run on the main
        // thread, which lets them change views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.vendorapp.example/wsnew/show_quotations_expired"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    try {
                        // The HUD is dismissed before any parsing, so the spinner closes even when
                        // the body is not valid JSON.
                        hud.dismiss();
                    } catch (Exception ex) {
                        Log.e("Error", ex.getMessage());
                    }
                    // A body that is not JSON, or that lacks "status" or "message", throws
                    // JSONException here. Control then goes to the outer catch, which shows the
                    // no-data text.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // A status of "1" is the only success value. Any other status shows the
                    // server's message, and the no-data text on the first page.
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array on the first page swaps the list for the no-data
                        // text; on a later page it only hides More.
                        if (jsonArray.length() != 0) {
                            txtNoDataFound.setVisibility(View.GONE);
                            recycle_show_all.setVisibility(View.VISIBLE);
                            // The list is cleared before the first page only, so each page that
                            // More loads is added after the pages before it.
                            if (more == 0) expired_ArraylistShowQuotations.clear();
                            // A page of 10 or more rows suggests more data, so More is shown and
                            // the offset advances by exactly 10, whatever the length. For example,
                            // start 0 returns 10 rows, so more becomes 10 and the next tap sends
                            // start=10. If that page returns 4 rows, More is hidden and more stays
                            // 10.
                            if (jsonArray.length() >= 10){
                                txtMore.setVisibility(View.VISIBLE);
                                more = more + 10;
                            } else {
                                txtMore.setVisibility(View.GONE);
                            }
                            // Every key below is read with getString, which throws when a key is
                            // absent. One incomplete record sends the whole response to the outer
                            // catch, so the rest of the page is not added.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                ShowQuotationClass sqc = new ShowQuotationClass();
                                sqc.setBooking_id(jo.getString("booking_id"));
                                sqc.setBooking_reference_no(jo.getString("booking_reference_no"));
                                sqc.setCar_id(jo.getString("Car_id"));
                                sqc.setBooker_id(jo.getString("booker_id"));
                                sqc.setTravel_type(jo.getString("Travel_type"));
                                // Codes 1, 2 and 3 become Partner, User and Self. Any other code
                                // leaves the booking type unset on the record.
                                if (jo.getString("Booking_type").equals("1")) {
                                    sqc.setBooking_type("Partner");
                                } else if (jo.getString("Booking_type").equals("2")) {
                                    sqc.setBooking_type("User");
                                } else if (jo.getString("Booking_type").equals("3")) {
                                    sqc.setBooking_type("Self");
                                }

                                // Only From_date goes through ClassDate. If the conversion throws,
                                // the from-date is left unset and the rest of the record is still
                                // read. To_date is stored exactly as received.
                                try {
                                    sqc.setFrom_date(ClassDate.timestampToDateConverter_float_booking(jo.getString("From_date")));
                                } catch (Exception e) {
                                }

                                sqc.setTo_date(jo.getString("To_date"));
                                sqc.setFrom_state(jo.getString("from_state"));
                                sqc.setFrom_city(jo.getString("From_city"));
                                sqc.setTo_state(jo.getString("To_state"));
                                sqc.setTo_city(jo.getString("To_city"));
                                sqc.setFrom_latitude(jo.getString("from_latitude"));
                                sqc.setFrom_longitude(jo.getString("from_longitude"));
                                sqc.setTo_latitude(jo.getString("to_latitude"));
                                sqc.setTo_longitude(jo.getString("to_longitude"));
                                sqc.setPickup_location(jo.getString("Pickup_location"));
                                sqc.setPickup_time(jo.getString("Pickup_time"));
                                sqc.setType_of_car(jo.getString("Type_of_car"));
                                sqc.setCar_type(jo.getString("car_type"));
                                sqc.setPackage_id(jo.getString("Package_id"));
                                sqc.setPayment_status_via_gateway(jo.getString("payment_status_via_gateway"));
                                sqc.setPackage_details(jo.getString("package_details"));
                                sqc.setEstimated_payment_type(jo.getString("Estimated_payment_type"));
                                sqc.setImage(jo.getString("image"));
                                sqc.setStarted_km(jo.getString("started_km"));
                                sqc.setEnd_km(jo.getString("end_km"));
                                sqc.setRide_start_otp(jo.getString("ride_start_otp"));
                                sqc.setRoute_id(jo.getString("route_id"));
                                sqc.setRoute_details(jo.getString("route_details"));
                                sqc.setNo_of_days(jo.getString("No_of_days"));
                                sqc.setTotal_payment(jo.getString("Total_payment"));
                                sqc.setPaid_payment(jo.getString("Paid_payment"));
                                sqc.setDue_payment(jo.getString("due_payment"));
                                sqc.setRemaining_payment(jo.getString("Remaining_payment"));
                                sqc.setDirect_discount_self_booking(jo.getString("direct_discount_self_booking"));
                                sqc.setIs_coupan_applied(jo.getString("is_coupan_applied"));
                                sqc.setDiscount_amt(jo.getString("discount_amt"));
                                sqc.setDiscount_in(jo.getString("discount_in"));
                                sqc.setNo_of_days_discount(jo.getString("no_of_days_discount"));
                                sqc.setIs_unavailable(jo.getString("is_unavailable"));
                                sqc.setUnavailable_from(jo.getString("unavailable_from"));
                                sqc.setUnavailable_to(jo.getString("unavailable_to"));
                                sqc.setUnavilable_description(jo.getString("unavilable_description"));
                                sqc.setPricing_array(jo.getString("pricing_array"));
                                sqc.setPricing_array_after_ride_done(jo.getString("pricing_array_after_ride_done"));
                                sqc.setIs_payment_received_for_self(jo.getString("is_payment_received_for_self"));
                                sqc.setIs_payment_received_for_v2v(jo.getString("is_payment_received_for_v2v"));
                                sqc.setIs_payment_received_for_customer(jo.getString("is_payment_received_for_customer"));
                                sqc.setBooking_status(jo.getString("booking_status"));
                                sqc.setDriver_allotment_status(jo.getString("driver_allotment_status"));
                                sqc.setRide_status(jo.getString("ride_status"));
                                sqc.setIs_canceled(jo.getString("is_canceled"));
                                sqc.setCanceler_type(jo.getString("canceler_type"));
                                sqc.setCanceler_id(jo.getString("canceler_id"));
                                sqc.setCancellation_time(jo.getString("cancellation_time"));
                                sqc.setCurrent_lat(jo.getString("current_lat"));
                                sqc.setCurrent_long(jo.getString("current_long"));
                                sqc.setTransaction_id(jo.getString("transaction_id"));
                                sqc.setIs_created(jo.getString("is_created"));
                                sqc.setActual_ride_started(jo.getString("actual_ride_started"));
                                sqc.setActual_ride_end(jo.getString("actual_ride_end"));
                                sqc.setIs_updated_in_commission(jo.getString("is_updated_in_commission"));
                                sqc.setEncoded_book_id(jo.getString("encoded_book_id"));
                                sqc.setIs_ride_end(jo.getString("is_ride_end"));
                                sqc.setPaid_by_me(jo.getString("paid_by_me"));
                                sqc.setShare_link(jo.getString("share_link"));
                                sqc.setIs_wallet_used(jo.getString("is_wallet_used"));
                                sqc.setWallet_deduction(jo.getString("wallet_deduction"));
                                sqc.setClaim_amount(jo.getString("claim_amount"));
                                sqc.setCurrenttimestamp(jo.getString("currenttimestamp"));
                                sqc.setIs_advance_to_pay(jo.getString("is_advance_to_pay"));
                                sqc.setIs_lumpsum_payment(jo.getString("is_lumpsum_payment"));
                                sqc.setNarration_for_admin(jo.getString("narration_for_admin"));
                                sqc.setIs_trip_accepted(jo.getString("is_trip_accepted"));
                                sqc.setIs_float(jo.getString("is_float"));
                                sqc.setIs_from_portal(jo.getString("is_from_portal"));
                                sqc.setTotal_toll_amount(jo.getString("total_toll_amount"));
                                sqc.setCust_signature_img(jo.getString("cust_signature_img"));
                                sqc.setIs_signature_to_take(jo.getString("is_signature_to_take"));
                                sqc.setIs_toll_image_to_take(jo.getString("is_toll_image_to_take"));
                                sqc.setShare_link_amt(jo.getString("share_link_amt"));
                                sqc.setFloater_radius(jo.getString("floater_radius"));
                                sqc.setBands_to_float(jo.getString("bands_to_float"));
                                sqc.setIs_of_outside_float(jo.getString("is_of_outside_float"));
                                sqc.setReview_count(jo.getString("review_count"));
                                sqc.setB2B_comission(jo.getString("B2B_comission"));
                                sqc.setKULDEW_COMISSION(jo.getString("KULDEW_COMISSION"));
                                sqc.setNo_of_choices(jo.getString("no_of_choices"));
                                sqc.setIs_auto_cancellation(jo.getString("is_auto_cancellation"));
                                sqc.setIs_auto_acceptance(jo.getString("is_auto_acceptance"));
                                sqc.setIs_vendor_amount_to_take(jo.getString("is_vendor_amount_to_take"));
                                sqc.setOffer_close_time(jo.getString("offer_close_time"));
                                sqc.setBooking_buffer_time(jo.getString("booking_buffer_time"));
                                sqc.setIs_toll_included(jo.getString("is_toll_included"));
                                sqc.setIs_permit_included(jo.getString("is_permit_included"));
                                sqc.setIs_floated(jo.getString("is_floated"));
                                sqc.setEnd_km_otp(jo.getString("end_km_otp"));
                                sqc.setIs_active(jo.getString("is_active"));
                                sqc.setIs_to_send(jo.getString("is_to_send"));
                                sqc.setOneway_remark(jo.getString("oneway_remark"));
                                sqc.setId(jo.getString("id"));
                                sqc.setMaster_name(jo.getString("master_name"));
                                sqc.setCar_band_name(jo.getString("car_band_name"));
                                sqc.setModels(jo.getString("models"));
                                sqc.setRank(jo.getString("rank"));
                                sqc.setBags(jo.getString("bags"));
                                sqc.setSeats(jo.getString("seats"));
                                sqc.setBooking_second_id(jo.getString("booking_second_id"));
                                sqc.setBooking_primary_id(jo.getString("booking_primary_id"));
                                sqc.setBooker_name(jo.getString("booker_name"));
                                sqc.setBooker_email(jo.getString("booker_email"));
                                sqc.setBooker_mobile(jo.getString("booker_mobile"));
                                sqc.setFull_address(jo.getString("full_address"));
                                sqc.setRemarks(jo.getString("remarks"));
                                sqc.setGST_number(jo.getString("GST_number"));
                                sqc.setCompany_name(jo.getString("Company_name"));
                                sqc.setBooker_type(jo.getString("booker_type"));
                                sqc.setBooker_customer_id(jo.getString("booker_customer_id"));
                                sqc.setOther_passanger_info(jo.getString("other_passanger_info"));
                                sqc.setCount_val(jo.getString("count_val"));


                                // Rows are appended in the order the server sends them, after any
                                // rows from earlier pages.
                                expired_ArraylistShowQuotations.add(sqc);
                            }

                            // The whole data set is refreshed once, after the loop, rather than
                            // once per row.
                            showAllQuotationAdapter.notifyDataSetChanged();
                        } else if (more != 0) {
                            // A More tap that finds no further rows keeps the rows loaded.
                            txtMore.setVisibility(View.GONE);
                        } else {
                            recycle_show_all.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The server's message is shown even when it is empty. The status value
                        // itself is not shown.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // As with an empty page, a failed status on a later page only hides More
                        // and keeps the rows already shown.
                        if (more != 0) {
                            txtMore.setVisibility(View.GONE);
                        } else {
                            recycle_show_all.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure hides the list on any page, including rows loaded by earlier
                    // pages. The exception message is logged.
                    recycle_show_all.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    Log.e("Error", ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error, timeout or HTTP error status hides the list and shows the
                // no-data text, even when earlier pages are loaded. more is not changed, so a
                // later request repeats the same offset.
                try {
                    recycle_show_all.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    recycle_show_all.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body. The offset sent is
                // therefore the value of more at send time, not at the moment the request object
                // was created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vid);
                params.put("start", more.toString());
                return params;
            }
        };

        // Each attempt waits up to 60 seconds. Volley's default retry count and backoff multiplier
        // apply after that.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // A single queue is created lazily and shared by all page requests of this fragment
        // instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Stopping the queue ends its worker threads. Setting the field to null means any later
     * request would build a new queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap on More asks for the page at the current offset, which the previous full page
        // has already advanced by 10.
        if (view == txtMore) {
            apiGetQuotationData();
        }
    }
}
