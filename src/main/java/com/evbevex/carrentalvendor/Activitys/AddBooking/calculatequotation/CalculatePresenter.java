/*
 * Sends booking input to the server as pricing, share and booking calls, and reports each outcome
 * to a CalculateMvpView. Outstation calls are Volley form POSTs added to the app-wide request
 * queue. Local calls go through a Retrofit service observed as RxJava streams. Both paths deliver
 * their results on the main thread. Data flows in a chain: a MinimumPricing from getMinimumPricing
 * feeds saveOutstationPricing, whose SearchListModel then feeds sendTheShareQuotation or
 * bookQuotation. Server errors, parse errors and network failures are passed to the view rather
 * than thrown, as null for pricing calls or status "0" for share and book calls.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.LocalBookRequest;
import com.evbevex.carrentalvendor.Model.LocalPricingRequest;
import com.evbevex.carrentalvendor.Model.LocalShareRequest;
import com.evbevex.carrentalvendor.Model.MinimumPricing;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculatePresenter {

    /**
     * Used to reach the shared request queue and to show error toasts.
     */
    private final Context mContext;
    private final CalculateMvpView mvpView;
    /**
     * Both references are final, so one presenter reports to one view through one context.
     */
    CalculatePresenter(CalculateMvpView mvpView, Context mContext) {
        this.mvpView = mvpView;
        this.mContext = mContext;
    }

    /**
     * Fetches minimum outstation pricing, with type "1" here against "2" in
     * getMinimumPricingForLocal. The view gets null for a status other than "1", a parse failure
     * or a network error.
     */
    void getMinimumPricing(String strFromCity, String strBandId) {
        // Volley posts the map from getParams as a form body and calls the listeners on the main
        // thread, so the view callback can touch the UI directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.carvendor.example/wsnew/get_minimum_pricing_amount",
                response -> {
                    System.out.println("repsonse is pricing amount is" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // If any field is missing from data, getString throws, so a partial
                        // MinimumPricing never reaches the view.
                        if (status.equals("1")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            MinimumPricing minimumPricing = new MinimumPricing();
                            minimumPricing.setMinimum(jsonObject1.getString("Minimum"));
                            minimumPricing.setDayAllowance(jsonObject1.getString("day_allowance"));
                            minimumPricing.setNightAllowance(jsonObject1.getString("night_allowance"));
                            minimumPricing.setMinimumPerDayPrice(jsonObject1.getString("minimum_per_day_price"));
                            minimumPricing.setRate(jsonObject1.getString("rate"));
                            mvpView.getMinimumPricingResponse(minimumPricing);
                        } else mvpView.getMinimumPricingResponse(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mvpView.getMinimumPricingResponse(null);
                    }
                }, error -> {
                    error.printStackTrace();
                    mvpView.getMinimumPricingResponse(null);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("city", strFromCity);
                params.put("band_id", strBandId);
                params.put("type", "1");
                return params;
            }
        };
        // Waits up to 60 seconds, then retries once. With multiplier 1.0, Volley doubles the
        // timeout for the retry, so the second attempt may take up to 120 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Uses one RequestQueue shared by all calls.
        App.requestQueue(mContext).add(stringRequest);
    }

    /**
     * Local counterpart of getMinimumPricing, also sending the vendor id, through Retrofit.
     * subscribeOn runs the call on the IO scheduler and observeOn delivers the result on the main
     * thread, whatever order the two operators are written in.
     */
    void getMinimumPricingForLocal(String fromCity, String bandId, String vendorId) {
        RetrofitInstance.Companion.getInstance().getService()
                .getMinimumPricingForLocal(fromCity, bandId, "2", vendorId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(localPricingResponse -> {
                    // Only a status of "1", in any letter case, passes the data on. Any other
                    // status or a failed call gives the view null.
                    if (localPricingResponse.getStatus().equalsIgnoreCase("1")) {
                        mvpView.onLocalPricingResponse(localPricingResponse.getData());
                    } else {
                        mvpView.onLocalPricingResponse(null);
                    }
                }, throwable -> mvpView.onLocalPricingResponse(null));

    }

    /**
     * Passes each LocalPricingRequest field as a separate service argument, plus a fixed trailing
     * "0". The request object is read once, when this method runs.
     */
    void saveLocalPricing(LocalPricingRequest localPricingRequest) {
        RetrofitInstance.Companion.getInstance().getService().savePricingArrayForLocal(localPricingRequest.getFromDate(),
                localPricingRequest.getPackageId(), localPricingRequest.getNoOfDays(), localPricingRequest.getVendorId(),
                localPricingRequest.getPickupTime(), localPricingRequest.getPackagePrice(), localPricingRequest.getPackageHrs(),
                localPricingRequest.getPackageKm(), localPricingRequest.getDriverAllowance(),
                localPricingRequest.getAdditionalChargesPerHour(),localPricingRequest.getAdditionalChargesPerKm(), "0")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(localPricingResponse -> {
                    // The status is parsed as an integer here, unlike the string comparisons
                    // elsewhere. So "01" also counts as success, while a non-numeric status throws
                    // instead of reaching the else branch.
                    if (Integer.parseInt(localPricingResponse.getStatus()) == 1) {
                        mvpView.onSaveLocalPricingResponse(localPricingResponse.getData());
                    } else
                        mvpView.onSaveLocalPricingResponse(null);
                }, throwable -> mvpView.onSaveLocalPricingResponse(null));
    }

    /**
     * Combines a MinimumPricing from getMinimumPricing with the trip details from bookingRequest
     * to get a full outstation quote. onlyDrop is forwarded unchanged as only_drop.
     */
    public void saveOutstationPricing(MinimumPricing minimumPricing, BookingRequest bookingRequest, String onlyDrop) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://api.carvendor.example/wsnew/get_pricing_array_for_outstation_billing_new",
                response -> {
                    try {
                        System.out.println("pricing_details" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // message is read before the status check, so a reply without it throws
                        // and the view gets null even when status is "1".
                        String message = jsonObject.getString("message");
                        System.out.println("pricing_details" + status + "sasa" + message);
                        // A status other than "1" yields null. Parse errors and network errors
                        // also yield null.
                        if (status.equals("1")) {
                            // Each getString below throws if its key is missing, so one absent
                            // field turns the whole quote into null.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            System.out.println("pricing_details" + jsonObject1);
                            String rate_per_km = jsonObject1.getString("Rate_per_km");
                            String minimum_day_KM = jsonObject1.getString("Minimum_day_KM");
                            String night_driver_Allowance = jsonObject1.getString("Night_driver_Allowance");
                            String day_Driver_allowance = jsonObject1.getString("Day_Driver_allowance");
                            String estimated_Billing_KM = jsonObject1.getString("Estimated_Billing_KM");
                            String billing_Days = jsonObject1.getString("Billing_Days");
                            String estimated_KM_Price = jsonObject1.getString("Estimated_KM_Price");
                            String total_Night_driver_Allowance = jsonObject1.getString("Total_Night_driver_Allowance");
                            String total_Day_Driver_allowances = jsonObject1.getString("Total_Day_Driver_allowances");
                            String total_Estimated_Billing = jsonObject1.getString("Total_Estimated_Billing");
                            String estimated_billing_with_service_tax = jsonObject1.getString("Estimated_billing_with_service_tax");
                            String advance_paid_online = jsonObject1.getString("Advance_paid_online");
                            String service_Tax_percentage = jsonObject1.getString("Service_Tax_percentage");
                            String additional_KM_rate = jsonObject1.getString("Additional_KM_rate");
                            String service_Tax_amount = jsonObject1.getString("Service_Tax_amount");
                            // Rounds the taxed total to the nearest whole unit: "1234.5" becomes
                            // 1235 and "1234.49" becomes 1234. A float holds whole numbers exactly
                            // only up to 16,777,216. A non-numeric value throws and is caught,
                            // so the view gets null.
                            Integer main_outstation_pricing = Math.round(Float.parseFloat(estimated_billing_with_service_tax));
                            SearchListModel searchListModel = new SearchListModel();
                            searchListModel.setMain_outstation_pricing(main_outstation_pricing);
                            // The whole data object is stored both as the pricing array and as
                            // Price_Json. sendTheShareQuotation and bookQuotation later send
                            // Price_Json as pricing_array.
                            searchListModel.setOutstationPricingArray(jsonObject1.toString());
                            searchListModel.setRate_per_km(rate_per_km);
                            searchListModel.setMinimum_day_KM(minimum_day_KM);
                            searchListModel.setNight_driver_Allowance(night_driver_Allowance);
                            searchListModel.setDay_Driver_allowance(day_Driver_allowance);
                            searchListModel.setEstimated_Billing_KM(estimated_Billing_KM);
                            searchListModel.setBilling_Days(billing_Days);
                            searchListModel.setEstimated_KM_Price(estimated_KM_Price);
                            searchListModel.setTotal_Night_driver_Allowance(total_Night_driver_Allowance);
                            searchListModel.setTotal_Day_Driver_allowances(total_Day_Driver_allowances);
                            searchListModel.setTotal_Estimated_Billing(total_Estimated_Billing);
                            searchListModel.setEstimated_billing_with_service_tax(estimated_billing_with_service_tax);
                            searchListModel.setAdvance_paid_online(advance_paid_online);
                            searchListModel.setService_Tax_percentage(service_Tax_percentage);
                            searchListModel.setAdditiona_Km_Rate(additional_KM_rate);
                            searchListModel.setService_Tax_amount(service_Tax_amount);
                            searchListModel.setPrice_Json(jsonObject1.toString());
                            // The rounded total is kept both as an Integer and as text, so 1235
                            // also becomes Total_Estimated_Price "1235".
                            searchListModel.setTotal_Estimated_Price(main_outstation_pricing.toString());
                            mvpView.getOutstationPricing(searchListModel);
                      } else mvpView.getOutstationPricing(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mvpView.getOutstationPricing(null);
                    }
                }, error -> {
                    error.printStackTrace();
                    mvpView.getOutstationPricing(null);
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams only when it builds the request body, so the getters on
                // bookingRequest and minimumPricing are read at send time, after this method has
                // returned.
                Map<String, String> params = new HashMap<>();
                params.put("from_date", bookingRequest.getFromDate());
                params.put("to_date", bookingRequest.getToDate());
                params.put("from_city", bookingRequest.getFromCity());
                params.put("to_city", bookingRequest.getToCity());
                params.put("vendor_id", bookingRequest.getVendorId());
                params.put("pickup_time", bookingRequest.getPickupTime());
                params.put("per_km_rate", minimumPricing.getRate());
                params.put("min_km_per_day", minimumPricing.getMinimumPerDayPrice());
                params.put("Night_driver_allowance", minimumPricing.getNightAllowance());
                params.put("Day_Driver_allowance", minimumPricing.getDayAllowance());
                params.put("only_drop", onlyDrop);
                params.put("iternary", bookingRequest.getIternary());
                Log.d("param", params.toString());
                return params;
            }
        };
        // Same 60-second timeout and single retry as getMinimumPricing.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(mContext).add(stringRequest2);
    }


    /**
     * Asks the server to share an outstation quote with the customer, taking the trip from
     * S_BOOK_REQUESTDATA and the prices from S_OUTSTATION_INFO.
     */
    public void sendTheShareQuotation(String customer_name, String customer_mob, String onlyDrop, BookingRequest S_BOOK_REQUESTDATA, SearchListModel S_OUTSTATION_INFO, String from_latitude, String to_latitude, String from_longitude, String to_longitude, String from_state, String to_state, String advance_amt_to_take, long startDateTimeStamp, long endDateTimeStamp, boolean is_package_booking, String package_id, String remarks) {
        // Built once per call from the current time in milliseconds, for example "KD123" at 123
        // ms. Because it is fixed before the request is queued, a Volley retry sends the same id.
        String S_transaction_id = "KD" + System.currentTimeMillis();
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://api.carvendor.example/wsnew/share_quote_for_outstation_self_ws_new", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status and message are forwarded unchecked, so the view decides what counts as
                // success.
                mvpView.getSharedQuotationResponse(status,message);
            } catch (Exception e) {
                // A body that is not JSON, or that lacks status or message, is reported as "0"
                // with the parse error's text.
                mvpView.getSharedQuotationResponse("0",e.getMessage());
            }
        }, error -> {
            try {
                error.printStackTrace();
            } catch (Exception e) {
                Log.d("Error File", e.toString());
            }
            // Network and HTTP errors reach the view as status "0" with a fixed message. The
            // server's error body is not read here, unlike in bookQuotation.
            mvpView.getSharedQuotationResponse("0", "Something went wrong");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile_no", customer_mob);
                params.put("booker_name", customer_name);
                params.put("Car_id", "0");
                // Appending "" turns each value into text, so a null here is sent as the string
                // "null" rather than left out.
                params.put("Car_type_id", S_BOOK_REQUESTDATA.getCarBandId() + "");
                // The two timestamps are sent as the decimal text of the long values passed in,
                // not as the booking request's date strings.
                params.put("From_date", startDateTimeStamp + "");
                params.put("To_date", endDateTimeStamp + "");
                params.put("from_state", from_state + "");
                params.put("from_city", S_BOOK_REQUESTDATA.getFromCity());
                params.put("to_state", to_state + "");
                params.put("to_city", S_BOOK_REQUESTDATA.getToCity());
                // pickup_location gets the from city, the same value as from_city.
                params.put("pickup_location", S_BOOK_REQUESTDATA.getFromCity());
                params.put("pickup_time", S_BOOK_REQUESTDATA.getPickupTime());
                params.put("booker_id", S_BOOK_REQUESTDATA.getVendorId());
                params.put("from_latitude", from_latitude + "");
                params.put("from_longitude", from_longitude + "");
                params.put("to_latitude", to_latitude + "");
                params.put("is_toll_included", S_BOOK_REQUESTDATA.getIsTollIncluded());
                params.put("is_tpermit_included", S_BOOK_REQUESTDATA.getIsTPermitIncluded());
                params.put("is_advance_payment_value", advance_amt_to_take);
                params.put("to_longitude", to_longitude + "");
                params.put("iternary", S_BOOK_REQUESTDATA.getIternary());
                params.put("is_lumpsum_payment", S_OUTSTATION_INFO.getLumpsum_price_flag() + "");
                params.put("lumpsum_payment", S_OUTSTATION_INFO.getLumpsum_pricing() + "");
                params.put("km_included", S_OUTSTATION_INFO.getExtraKmIncluded() );
                // package_id is sent only for package bookings; otherwise the key is absent from
                // the form.
                if (is_package_booking) {
                    params.put("package_id", package_id);
                }
                params.put("km_price", S_OUTSTATION_INFO.getExtraKmPrice());
                params.put("remarks", remarks);
                // This key takes its value from S_OUTSTATION_INFO, while is_advance_payment_value
                // takes the advance_amt_to_take argument, so the two can differ.
                params.put("advance_amt_to_take", S_OUTSTATION_INFO.getAdvanceAmtTaken() + "");
                params.put("transaction_id", S_transaction_id + "");
                // pricing_array and Total_payment carry the Price_Json text and the rounded total
                // that saveOutstationPricing stores in a SearchListModel.
                params.put("pricing_array", S_OUTSTATION_INFO.getPrice_Json() + "");
                params.put("Total_payment", S_OUTSTATION_INFO.getMain_outstation_pricing() + "");
                params.put("only_drop", onlyDrop);
                Log.d("param", params.toString());
                return params;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(mContext).add(stringRequest2);
    }

    /**
     * Books an outstation trip as a cash booking with nothing paid yet. vid is sent as booker_id
     * and amount as is_advance_payment_value.
     */
    void bookQuotation(BookingRequest S_BOOK_REQUESTDATA, String vid, String onlyDrop, String email,
                       SearchListModel S_OUTSTATION_INFO, String amount, long startDateTimeStamp, long endDateTimeStamp, boolean is_package_booking, String package_id, String remarks) {
        System.out.println("remarks is " + remarks);
        // As in sendTheShareQuotation, the id is fixed before queueing, so a retry reuses it.
        String S_transaction_id = "KD" + System.currentTimeMillis();
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST,
                "https://api.carvendor.example/wsnew/book_for_outstation_self_ws_new", response -> {
            try {
                System.out.println("repsomnse is" + response);
                JSONObject jsonObject = new JSONObject(response);
                System.out.println("repsomnse is" + jsonObject);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                mvpView.bookQuotationResponse(status,message);
            } catch (Exception e) {
                mvpView.bookQuotationResponse("0",e.getMessage());
            }
        }, error -> {
            // Shows the server's first error message as a toast. The view is then told with
            // status "0".
            parseVolleyError(error);
            try {
                error.printStackTrace();
            } catch (Exception e) {
                Log.d("Error File", e.toString());
                mvpView.bookQuotationResponse("0",e.getMessage());
            }
            mvpView.bookQuotationResponse("0", "Something went wrong");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Car_id", "0");
                params.put("transaction_id", S_transaction_id + "");
                params.put("Car_type_id", S_BOOK_REQUESTDATA.getCarBandId() + "");
                params.put("From_date", startDateTimeStamp + "");
                params.put("To_date", endDateTimeStamp + "");
                params.put("from_state", "aaa");
                params.put("from_city", S_BOOK_REQUESTDATA.getFromCity() + "");
                params.put("to_state", "aaa");
                params.put("to_city", S_BOOK_REQUESTDATA.getToCity() + "");
                params.put("pickup_location", S_BOOK_REQUESTDATA.getFromCity() + "");
                params.put("pickup_time", S_BOOK_REQUESTDATA.getPickupTime() + "");
                params.put("booker_id", vid + "");
                params.put("pricing_array", S_OUTSTATION_INFO.getPrice_Json() + "");
                // Coordinates come from the booking request here, whereas sendTheShareQuotation
                // takes them as separate arguments.
                params.put("from_latitude", S_BOOK_REQUESTDATA.getFromLat() + "");
                params.put("from_longitude", S_BOOK_REQUESTDATA.getFromLong() + "");
                params.put("to_latitude", S_BOOK_REQUESTDATA.getToLat() + "");
                params.put("to_longitude", S_BOOK_REQUESTDATA.getToLong() + "");
                params.put("payment_type", "cash" + "");
                params.put("paid_by_me", "0" + "");
                params.put("is_toll_included", S_BOOK_REQUESTDATA.getIsTollIncluded());
                params.put("is_tpermit_included", S_BOOK_REQUESTDATA.getIsTPermitIncluded());
                params.put("iternary", S_BOOK_REQUESTDATA.getIternary());
                params.put("share_link", "0");
                params.put("is_lumpsump_payment", S_OUTSTATION_INFO.getLumpsum_price_flag() + "");
                params.put("only_drop", onlyDrop);
                if (is_package_booking) {
                    params.put("package_id", package_id);
                }

                // With lumpsum flag "1", the lumpsum figure becomes both the total and the amount
                // due, and the extra-km fields are added. Otherwise lumpsum_price is "0" and both
                // totals take the rounded outstation price, for example 1235 for a taxed total of
                // "1234.5".
                if (S_OUTSTATION_INFO.getLumpsum_price_flag().equalsIgnoreCase("1")) {
                    params.put("lumpsum_price", S_OUTSTATION_INFO.getLumpsum_pricing() + "");
                    params.put("Total_payment", S_OUTSTATION_INFO.getLumpsum_pricing() + "");
                    params.put("due_payment", S_OUTSTATION_INFO.getLumpsum_pricing() + "");
                    params.put("km_included", S_OUTSTATION_INFO.getExtraKmIncluded());
                    params.put("km_price", S_OUTSTATION_INFO.getExtraKmPrice());
                } else {
                    params.put("lumpsum_price", "0");
                    params.put("Total_payment", S_OUTSTATION_INFO.getMain_outstation_pricing() + "");
                    params.put("due_payment", S_OUTSTATION_INFO.getMain_outstation_pricing() + "");
                }
                // Nothing is recorded as paid, so due_payment equals Total_payment in both
                // branches above.
                params.put("Paid_payment", "0");
                params.put("is_advance_to_take", "0");
                params.put("is_advance_payment_value", amount);
                // The email and the visitor's number and name fill the customer fields. Address,
                // passenger, company and GST fields are sent empty.
                params.put("cus_email", email + "");
                params.put("cus_mob_no", S_BOOK_REQUESTDATA.getVisitorNumber() + "");
                params.put("cus_name", S_BOOK_REQUESTDATA.getVisitorName() + "");
                params.put("full_address", "");
                params.put("remarks", remarks);
                params.put("passanger_arr", "");
                params.put("Company_name", "");
                params.put("GST_number", "");
                params.put("direct_discount_self_booking", "0");
                Log.e("params", params.toString());
                return params;
            }
        };
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(mContext).add(stringRequest2);
    }

    /**
     * Expects a UTF-8 error body shaped as {"errors":[{"message":...}]} and toasts only the first
     * message. Any other shape is only logged. It runs in the Volley error listener on the main
     * thread, where showing a Toast is allowed.
     */
    private void parseVolleyError(VolleyError error) {
        // Timeouts and connection failures carry no response body
        if (error.networkResponse == null || error.networkResponse.data == null) {
            error.printStackTrace();
            return;
        }
        try {
            String responseBody = new String(error.networkResponse.data, "utf-8");
            JSONObject data = new JSONObject(responseBody);
            // A missing or empty errors array makes a getter throw JSONException, which is caught
            // below, so no toast appears.
            JSONArray errors = data.getJSONArray("errors");
            JSONObject jsonMessage = errors.getJSONObject(0);
            String message = jsonMessage.getString("message");
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException errorr) {
            error.printStackTrace();
        }
    }

    /**
     * Sends the whole request object through Retrofit. The server's status and message pass
     * straight to the view. A failure reports "0" with the throwable's message, which may be null.
     */
    void shareQuotationForLocal(LocalShareRequest requestDTO) {
        RetrofitInstance.Companion.getInstance().getService().shareQuotationForLocal(requestDTO)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            mvpView.getSharedQuotationResponse(response.getStatus(),response.getMessage());
        }, throwable -> mvpView.getSharedQuotationResponse("0",throwable.getMessage()));
    }

    /**
     * Mirrors shareQuotationForLocal for local bookings, reporting through bookQuotationResponse
     * instead.
     */
    void bookQuotationForLocal(LocalBookRequest requestDTO) {
        RetrofitInstance.Companion.getInstance().getService().bookQuotationForLocal(requestDTO)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            mvpView.bookQuotationResponse(response.getStatus(),response.getMessage());
        }, throwable -> mvpView.bookQuotationResponse("0",throwable.getMessage()));
    }

}
