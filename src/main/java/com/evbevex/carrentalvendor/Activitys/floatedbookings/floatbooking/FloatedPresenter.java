/*
 * Posts the vendor id to the float-bookings web service with Volley and turns the JSON reply into
 * ShowQuotationClass objects for the bookings screen. The request carries vendor_id as a form
 * parameter, uses a 60-second timeout with one retry and goes onto the queue from App. The
 * response listener checks status, copies each record of the data array field by field into a
 * model and hands the finished list to the FloatedView. A non-1 status, any exception while
 * parsing and any network error hand it null instead, so the view hears back once per call.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.Utils.ClassDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatedPresenter {

    /**
     * Used only to reach the request queue.
     */
    private Context mContext;
    /**
     * Receives the outcome of every request; the activity passes itself here.
     */
    private FloatedView floatedView;

    /**
     * Package-private, so only classes in this package, such as the bookings activity, can create
     * it.
     */
    FloatedPresenter(FloatedView floatedView, Context mContext) {
        this.floatedView = floatedView;
        this.mContext = mContext;
    }

    /**
     * Returns at once; the outcome reaches floatedView later, when the queue delivers the response
     * or the error.
     */
    void getFloatedBookings(final String vendorId) {
        // The request is built with both listeners and the params override first; nothing is sent
        // until it is added to the queue at the end.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carrental.example/wsnew/get_particular_vendors_float_bookings_ws",
                response -> {
                    try {
                        // A body that is not a JSON object throws here and ends in the catch.
                        JSONObject jsonObjectMain = new JSONObject(response);

                        // getString throws if either key is absent, which sends control to the
                        // catch below and gives the view null.
                        String status = jsonObjectMain.getString("status");
                        String message = jsonObjectMain.getString("message");

                        // getString turns a numeric 1 into the text "1", so both a string and a
                        // number in status count as success.
                        if (status.equals("1")) {
                            // Built even when data is empty, so success with no records yields an
                            // empty list, not null.
                            List<ShowQuotationClass> showQuotationModalClassList = new ArrayList<>();
                            // A missing or non-array data field throws even under status "1".
                            JSONArray jArray = jsonObjectMain.getJSONArray("data");
                            if (jArray.length() != 0) {

                                // Each element must be an object; a non-object element makes
                                // getJSONObject throw and discards the whole list.
                                for (int i = 0; i < jArray.length(); i++)

                                {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    ShowQuotationClass s = new ShowQuotationClass();
                                    // Every getString here without its own try throws when its key
                                    // is missing. So one incomplete record aborts the loop, and
                                    // the view gets null rather than the records already built.
                                    s.setBooking_id(jsonObject.getString("booking_id"));
                                    s.setBooking_reference_no(jsonObject.getString("booking_reference_no"));
                                    s.setCar_id(jsonObject.getString("Car_id"));
                                    s.setBooker_id(jsonObject.getString("booker_id"));
                                    s.setTravel_type(jsonObject.getString("Travel_type"));
                                    // Codes map 1 to Partner, 2 to User and 3 to Self. Any other
                                    // code, such as 4, leaves the booking type unset on the model.
                                    if (jsonObject.getString("Booking_type").equals("1")) {
                                        s.setBooking_type("Partner");
                                    } else if (jsonObject.getString("Booking_type").equals("2")) {
                                        s.setBooking_type("User");
                                    } else if (jsonObject.getString("Booking_type").equals("3")) {
                                        s.setBooking_type("Self");
                                    }
                                    // Each of the three date reads has its own try. A missing date
                                    // key or a converter failure then leaves just that field
                                    // unset, and the record is still kept.
                                    try {
                                        s.setFrom_date(ClassDate.timestampToDateConverter_float_booking(jsonObject.getString("From_date")));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // Keeps the raw From_date text alongside the converted
                                        // value stored above.
                                        s.setFrom_date_time_stamp(jsonObject.getString("From_date"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // To_date has no raw-text twin, unlike From_date.
                                        s.setTo_date(ClassDate.timestampToDateConverter_float_booking(jsonObject.getString("To_date")));
                                    } catch (Exception e) {
                                    }
                                    // Keys are matched exactly, including mixed case such as
                                    // from_state next to From_city. Renaming any key on either
                                    // side therefore breaks parsing of every record.
                                    s.setFrom_state(jsonObject.getString("from_state"));
                                    s.setFrom_city(jsonObject.getString("From_city"));
                                    s.setTo_state(jsonObject.getString("To_state"));
                                    s.setTo_city(jsonObject.getString("To_city"));
                                    s.setFrom_latitude(jsonObject.getString("from_latitude"));
                                    s.setFrom_longitude(jsonObject.getString("from_longitude"));
                                    s.setTo_latitude(jsonObject.getString("to_latitude"));
                                    s.setTo_longitude(jsonObject.getString("to_longitude"));
                                    s.setPickup_location(jsonObject.getString("Pickup_location"));
                                    s.setPickup_time(jsonObject.getString("Pickup_time"));
                                    s.setType_of_car(jsonObject.getString("Type_of_car"));
                                    s.setCar_type(jsonObject.getString("car_type"));
                                    s.setPackage_id(jsonObject.getString("Package_id"));
                                    s.setPayment_status_via_gateway(jsonObject.getString("payment_status_via_gateway"));
                                    s.setPackage_details(jsonObject.getString("package_details"));
                                    s.setEstimated_payment_type(jsonObject.getString("Estimated_payment_type"));
                                    s.setImage(jsonObject.getString("image"));
                                    s.setStarted_km(jsonObject.getString("started_km"));
                                    s.setEnd_km(jsonObject.getString("end_km"));
                                    s.setRide_start_otp(jsonObject.getString("ride_start_otp"));
                                    s.setRoute_id(jsonObject.getString("route_id"));
                                    s.setRoute_details(jsonObject.getString("route_details"));
                                    s.setNo_of_days(jsonObject.getString("No_of_days"));
                                    s.setTotal_payment(jsonObject.getString("Total_payment"));
                                    s.setPaid_payment(jsonObject.getString("Paid_payment"));
                                    s.setDue_payment(jsonObject.getString("due_payment"));
                                    s.setRemaining_payment(jsonObject.getString("Remaining_payment"));
                                    s.setDirect_discount_self_booking(jsonObject.getString("direct_discount_self_booking"));
                                    s.setIs_coupan_applied(jsonObject.getString("is_coupan_applied"));
                                    s.setDiscount_amt(jsonObject.getString("discount_amt"));
                                    s.setDiscount_in(jsonObject.getString("discount_in"));
                                    s.setNo_of_days_discount(jsonObject.getString("no_of_days_discount"));
                                    s.setIs_unavailable(jsonObject.getString("is_unavailable"));
                                    s.setUnavailable_from(jsonObject.getString("unavailable_from"));
                                    s.setUnavailable_to(jsonObject.getString("unavailable_to"));
                                    s.setUnavilable_description(jsonObject.getString("unavilable_description"));
                                    // The pricing arrays are kept as text; getString on a nested
                                    // array or object returns its JSON text rather than throwing.
                                    s.setPricing_array(jsonObject.getString("pricing_array"));
                                    s.setPricing_array_after_ride_done(jsonObject.getString("pricing_array_after_ride_done"));
                                    s.setIs_payment_received_for_self(jsonObject.getString("is_payment_received_for_self"));
                                    s.setIs_payment_received_for_v2v(jsonObject.getString("is_payment_received_for_v2v"));
                                    s.setIs_payment_received_for_customer(jsonObject.getString("is_payment_received_for_customer"));
                                    s.setBooking_status(jsonObject.getString("booking_status"));
                                    s.setDriver_allotment_status(jsonObject.getString("driver_allotment_status"));
                                    s.setRide_status(jsonObject.getString("ride_status"));
                                    s.setIs_canceled(jsonObject.getString("is_canceled"));
                                    s.setCanceler_type(jsonObject.getString("canceler_type"));
                                    s.setCanceler_id(jsonObject.getString("canceler_id"));
                                    s.setCancellation_time(jsonObject.getString("cancellation_time"));
                                    s.setCurrent_lat(jsonObject.getString("current_lat"));
                                    s.setCurrent_long(jsonObject.getString("current_long"));
                                    s.setTransaction_id(jsonObject.getString("transaction_id"));
                                    s.setIs_created(jsonObject.getString("is_created"));
                                    s.setActual_ride_started(jsonObject.getString("actual_ride_started"));
                                    s.setActual_ride_end(jsonObject.getString("actual_ride_end"));
                                    s.setIs_updated_in_commission(jsonObject.getString("is_updated_in_commission"));
                                    s.setEncoded_book_id(jsonObject.getString("encoded_book_id"));
                                    s.setIs_ride_end(jsonObject.getString("is_ride_end"));
                                    s.setPaid_by_me(jsonObject.getString("paid_by_me"));
                                    s.setShare_link(jsonObject.getString("share_link"));
                                    s.setIs_wallet_used(jsonObject.getString("is_wallet_used"));
                                    s.setWallet_deduction(jsonObject.getString("wallet_deduction"));
                                    s.setClaim_amount(jsonObject.getString("claim_amount"));
                                    // currenttimestamp is stored as text with no conversion,
                                    // unlike From_date and To_date.
                                    s.setCurrenttimestamp(jsonObject.getString("currenttimestamp"));

                                    s.setIs_advance_to_pay(jsonObject.getString("is_advance_to_pay"));
                                    s.setIs_lumpsum_payment(jsonObject.getString("is_lumpsum_payment"));
                                    s.setNarration_for_admin(jsonObject.getString("narration_for_admin"));
                                    s.setIs_trip_accepted(jsonObject.getString("is_trip_accepted"));
                                    s.setIs_float(jsonObject.getString("is_float"));
                                    s.setIs_from_portal(jsonObject.getString("is_from_portal"));
                                    s.setTotal_toll_amount(jsonObject.getString("total_toll_amount"));
                                    s.setCust_signature_img(jsonObject.getString("cust_signature_img"));
                                    s.setIs_signature_to_take(jsonObject.getString("is_signature_to_take"));
                                    s.setIs_toll_image_to_take(jsonObject.getString("is_toll_image_to_take"));
                                    s.setShare_link_amt(jsonObject.getString("share_link_amt"));
                                    ///////Floating////////
                                    s.setFloater_radius(jsonObject.getString("floater_radius"));
                                    s.setBands_to_float(jsonObject.getString("bands_to_float"));
                                    s.setIs_of_outside_float(jsonObject.getString("is_of_outside_float"));
                                    s.setReview_count(jsonObject.getString("review_count"));
                                    s.setB2B_comission(jsonObject.getString("B2B_comission"));
                                    s.setKULDEW_COMISSION(jsonObject.getString("KULDEW_COMISSION"));
                                    s.setNo_of_choices(jsonObject.getString("no_of_choices"));
                                    s.setIs_auto_cancellation(jsonObject.getString("is_auto_cancellation"));
                                    s.setIs_auto_acceptance(jsonObject.getString("is_auto_acceptance"));
                                    s.setIs_vendor_amount_to_take(jsonObject.getString("is_vendor_amount_to_take"));
                                    s.setOffer_close_time(jsonObject.getString("offer_close_time"));
                                    s.setBooking_buffer_time(jsonObject.getString("booking_buffer_time"));
                                    s.setIs_toll_included(jsonObject.getString("is_toll_included"));
                                    s.setIs_permit_included(jsonObject.getString("is_permit_included"));
                                    s.setIs_floated(jsonObject.getString("is_floated"));
                                    //For End Km//
                                    s.setEnd_km_otp(jsonObject.getString("end_km_otp"));
                                    // For Is Active //
                                    s.setIs_active(jsonObject.getString("is_active"));
                                    // To send status
                                    s.setIs_to_send(jsonObject.getString("is_to_send"));
                                    //One Way Remark
                                    s.setOneway_remark(jsonObject.getString("oneway_remark"));

                                    // These fields are read from the same record object as the
                                    // booking fields, so the service must return one merged object
                                    // per booking.
                                    s.setId(jsonObject.getString("id"));
                                    s.setMaster_name(jsonObject.getString("master_name"));
                                    s.setCar_band_name(jsonObject.getString("car_band_name"));
                                    s.setModels(jsonObject.getString("models"));
                                    s.setRank(jsonObject.getString("rank"));
                                    s.setBags(jsonObject.getString("bags"));
                                    s.setSeats(jsonObject.getString("seats"));
                                    s.setBooking_second_id(jsonObject.getString("booking_second_id"));
                                    s.setBooking_primary_id(jsonObject.getString("booking_primary_id"));

                                    s.setBooker_name(jsonObject.getString("booker_name"));
                                    s.setBooker_email(jsonObject.getString("booker_email"));
                                    s.setBooker_mobile(jsonObject.getString("booker_mobile"));
                                    s.setFull_address(jsonObject.getString("full_address"));
                                    s.setRemarks(jsonObject.getString("remarks"));
                                    s.setGST_number(jsonObject.getString("GST_number"));
                                    s.setAdvanceAmountPayable(jsonObject.getString("advance_amount_payable"));
                                    s.setCompany_name(jsonObject.getString("Company_name"));
                                    s.setBooker_type(jsonObject.getString("booker_type"));
                                    s.setBooker_customer_id(jsonObject.getString("booker_customer_id"));

                                    s.setOther_passanger_info(jsonObject.getString("other_passanger_info"));
                                    s.setCount_val(jsonObject.getString("count_val"));
                                    s.setAccepted_booking_count(jsonObject.getString("accepted_booking_count"));
                                    s.setAgent_comission(jsonObject.getString("agent_comission"));
                                    s.setVendorCommission(jsonObject.getString("advance_amount_payable"));
                                    // Added only after every field above succeeded, so a partly
                                    // filled model never reaches the list.
                                    showQuotationModalClassList.add(s);
                                }
                            }

                            // Called once with the complete list after the loop, not once per
                            // record.
                            floatedView.getFloatedBookings(showQuotationModalClassList);


                        } else {
                            // Any status other than "1", including "0", is reported the same way
                            // as a failure.
                            floatedView.getFloatedBookings(null);
                        }


                    } catch (Exception e) {
                        // Every parse failure ends here, and the view receives null.
                        e.printStackTrace();
                        floatedView.getFloatedBookings(null);
                    }
                }, error -> {
            // Volley calls this for timeouts after the retry, connection failures and non-2xx
            // replies; the view cannot tell these apart from a bad status.
            error.printStackTrace();
            // This call also closes the activity's spinner, since the view dismisses it on every
            // call.
            floatedView.getFloatedBookings(null);
        }) {
            // Volley form-encodes this map as the POST body, so the server reads vendor_id as a
            // form field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vendor_id", vendorId);
                return params;
            }
        };
        // Initial timeout is 60000 ms, with one retry and multiplier 1.0. Volley grows the timeout
        // by timeout times multiplier on retry, so the second attempt waits 120000 ms, and an
        // unresponsive server is reported after about 180 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));

        // The app's one request queue, on the application context, serves all calls.
        App.requestQueue(mContext).add(stringRequest);


    }


}
