/*
 * Runs the server calls behind the car acceptance screen. getAllOffers posts a JSON body and turns
 * the reply into AllBookingResponse objects, each carrying its own list of CarDetailsResponse
 * cars, while the other calls post form fields. A successful allocateCar chains straight into
 * confirmBooking, so for the whole accept flow the view hears a single bookingConfirmation.
 * Success, server refusal, parse exception and network error each end in a view callback, and the
 * activity relies on that callback to close its progress HUD. All requests share the same timeout
 * and retry settings.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Model.AllBookingResponse;
import com.evbevex.carrentalvendor.Model.CarDetailsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends this screen's Volley requests and reports each outcome back through CarAcceptanceView.
 * Every call goes through the app's one request queue.
 */
public class CarAcceptancePresenter {
    /**
     * Receives every result; the activity passes itself here.
     */
    private final CarAcceptanceView carAcceptanceView;
    /**
     * Used only to obtain the app's request queue.
     */
    private final Context mContext;

    CarAcceptancePresenter(CarAcceptanceView carAcceptanceView, Context mContext) {
        this.carAcceptanceView = carAcceptanceView;
        this.mContext = mContext;
    }

    /**
     * Posts source and booking_id as a JSON object. Status "1" delivers the parsed list, while any
     * other status, a parse failure or a network error delivers null.
     */
    void getAllOffers(String bookingId) {
        Map<String, String> params = new HashMap<>();
        // allocateCar and confirmBooking also send source as "RENTALCO".
        params.put("source", "RENTALCO");
        params.put("booking_id", bookingId);
        final JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.carrental.example/booking/get_offer_info",
                jsonObject, response -> {
            try {
                // getString also converts a numeric status, so both 1 and "1" in the JSON match
                // "1" below.
                String success = response.getString("status");
                // The value is unused, but a reply without "message" makes this throw, which lands
                // in the catch and delivers null.
                response.getString("message");

                System.out.println("array is" + response);
                // Any status other than "1" skips parsing and delivers null, and the server's
                // message is dropped.
                if (success.equals("1")) {

                    // Each element of "data1" is one booking. A missing "data1" or an element that
                    // is not an object throws, and the whole list becomes null.
                    JSONArray array = response.getJSONArray("data1");
                    List<AllBookingResponse> bookingResponseList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);

                        System.out.println("car details list is" + jsonObject1.getJSONArray("car_details"));

                        // Every booking must have a "car_details" array, even an empty one,
                        // because it becomes that booking's offered cars.
                        JSONArray carDetailsArray = jsonObject1.getJSONArray("car_details");
                        List<CarDetailsResponse> carDetailsResponseList = new ArrayList<>();
                        for (int j = 0; j < carDetailsArray.length(); j++) {
                            JSONObject jsonObjectCar = carDetailsArray.getJSONObject(j);

                            // booking_id is required here. Every other field uses optString, which
                            // gives "" for an absent key, so a missing car field never stops
                            // parsing.
                            CarDetailsResponse carDetailsResponse = new CarDetailsResponse(
                                    jsonObjectCar.getString("booking_id"),
                                    jsonObjectCar.optString("vendor_id"),
                                    jsonObjectCar.optString("car_id"),
                                    jsonObjectCar.optString("Front"),
                                    jsonObjectCar.optString("Back"),
                                    jsonObjectCar.optString("Side_left"),
                                    jsonObjectCar.optString("Side_rigth"),
                                    jsonObjectCar.optString("Interior_Front"),
                                    jsonObjectCar.optString("Interior_Back"),
                                    jsonObjectCar.optString("rating"),
                                    jsonObjectCar.optString("make_name"),
                                    jsonObjectCar.optString("model_name"),
                                    jsonObjectCar.optString("no_of_seats"),
                                    jsonObjectCar.optString("master_name"),
                                    jsonObjectCar.optString("car_band_name"),
                                    jsonObjectCar.optString("models"),
                                    jsonObjectCar.optString("bags"),
                                    jsonObjectCar.optString("seats"),
                                    jsonObjectCar.optString("vendor_name"),
                                    jsonObjectCar.optString("firm_name"),
                                    jsonObjectCar.optString("vendor_rating"),
                                    "0",
                                    jsonObjectCar.optString("toll"),
                                    jsonObjectCar.optString("mobile_1"),
                                    jsonObjectCar.optString("Registration_date"),
                                    jsonObjectCar.optString("km_driven"),
                                    jsonObjectCar.optString("Car_Number"),
                                    jsonObjectCar.optString("No_of_Passengers"),
                                    jsonObjectCar.optString("features"),
                                    jsonObjectCar.optString("is_friend"));


                            carDetailsResponseList.add(carDetailsResponse);
                        }
                        // booking_id, From_date and To_date are required. From_date and To_date
                        // must parse as longs, because the activity turns them into dates, and
                        // every other key defaults to "" when absent.
                        AllBookingResponse bookingResponse = new AllBookingResponse(jsonObject1.getString("booking_id"),
                                jsonObject1.optString("Car_id"),
                                jsonObject1.optString("Travel_type"),
                                jsonObject1.optString("Booking_type"),
                                jsonObject1.getLong("From_date"),
                                jsonObject1.getLong("To_date"),
                                jsonObject1.optString("From_city"),
                                jsonObject1.optString("To_city"),
                                jsonObject1.optString("from_latitude"),
                                jsonObject1.optString("from_longitude"),
                                jsonObject1.optString("to_latitude"),
                                jsonObject1.optString("to_longitude"),
                                jsonObject1.optString("Pickup_location"),
                                jsonObject1.optString("Pickup_time"),
                                jsonObject1.optString("Type_of_car"),
                                jsonObject1.optString("Total_payment"),
                                jsonObject1.optString("is_canceled"),
                                jsonObject1.optString("transaction_id"),
                                jsonObject1.optString("is_toll_included"),
                                jsonObject1.optString("is_permit_included"),
                                jsonObject1.optString("master_name"),
                                jsonObject1.optString("car_band_name"),
                                jsonObject1.optString("models"),
                                jsonObject1.optString("rank"),
                                jsonObject1.optString("bags"),
                                jsonObject1.optString("seats"),
                                jsonObject1.optString("ride_status"),
                                jsonObject1.optString("full_address"),
                                jsonObject1.optString("image_path"),
                                jsonObject1.optString("review_count"),
                                jsonObject1.optString("remarks"),
                                jsonObject1.optString("total_toll_amount"),
                                jsonObject1.optString("booking_reference_no"),
                                jsonObject1.optString("Paid_payment"),
                                jsonObject1.optString("due_payment"),
                                jsonObject1.optString("booker_id"),
                                jsonObject1.optString("pricing_array"),
                                carDetailsResponseList,
                                jsonObject1.optString("is_trip_accepted"),
                                jsonObject1.optString("is_driver_action_taken"),
                                jsonObject1.optString("firm_name"),
                                jsonObject1.optString("mobile_1"),
                                jsonObject1.optString("vendor_rating"),
                                jsonObject1.optString("driver_name"),
                                jsonObject1.optString("driver_mobile_no"),
                                jsonObject1.optString("driver_allotment_status"),
                                jsonObject1.optString("booking_status"),
                                jsonObject1.optString("driver_allotment_status"),
                                jsonObject1.optString("receipt"),
                                jsonObject1.optString("route_details"),
                                jsonObject1.optString("package_details"),
                                jsonObject1.optString("Front"),
                                jsonObject1.optString("model_name"),
                                jsonObject1.optString("make_name"),
                                jsonObject1.optString("features"),
                                jsonObject1.optString("pricing_array_after_ride_done"),
                                jsonObject1.optString("advance_amount_payable"));
                        bookingResponseList.add(bookingResponse);
                    }
                    // An empty "data1" gives an empty list rather than null, and the activity then
                    // shows nothing.
                    carAcceptanceView.getOfferDetails(bookingResponseList);
                } else {
                    carAcceptanceView.getOfferDetails(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This is also reached when a required field is missing, so one malformed booking
                // discards every booking in the reply.
                carAcceptanceView.getOfferDetails(null);
            }
        }, error -> {
            // A network failure gives the same null as a server-side failure, so the view cannot
            // tell them apart.
            carAcceptanceView.getOfferDetails(null);
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This is sent as an extra header; the body is the JSON object built from params.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // A 60 second timeout with one retry. With a multiplier of 1.0, Volley grows the timeout
        // by its own length, so the second attempt waits up to 120 seconds, about three minutes in
        // all before the error callback.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60, 1, 1.0f));
        //generating volley request queue and adding our string request in it.
        App.requestQueue(mContext).add(jsonObjectRequest);
    }


    /**
     * Posts booking_id and car_id as form fields. On status "1" it does not report back yet but
     * calls confirmBooking, and that reply becomes the bookingConfirmation the view gets.
     */
    void allocateCar(String bookingId,String carId) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/booking/allocate_car", response -> {
            try {
                JSONObject responseObject = new JSONObject(response);
                String success = responseObject.getString("status");
                String message = responseObject.getString("message");

                System.out.println("array is" + responseObject);
                if (success.equals("1")) {
                    confirmBooking(bookingId);
                } else {
                    // A refused allocation reports the server's own status and message, so the
                    // view shows why.
                    carAcceptanceView.bookingConfirmation(success, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that is not JSON, or that lacks status or message, reports "0" with the
                // parse error's message.
                carAcceptanceView.bookingConfirmation("0", e.getMessage());
            }
        }, error -> {

            // A network error is reported as status "0", with the error itself when it has no message.
            carAcceptanceView.bookingConfirmation("0", error.getMessage() != null ? error.getMessage() : error.toString());

        }) {
            @Override
            protected Map<String, String> getParams() {
                // StringRequest sends getParams as URL-encoded form fields in the POST body,
                // unlike the JSON body of getAllOffers.
                Map<String, String> params = new HashMap<>();
                params.put("source", "RENTALCO");
                params.put("booking_id", bookingId);
                params.put("car_id", carId);


                return params;

            }
        };


        // Uses the same timing as getAllOffers; a successful allocation then starts a second
        // request with its own timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60,
                1, 1.0f));

        //generating volley request queue and adding our string request in it.
        RequestQueue mRequestQueue = App.requestQueue(mContext);

        //adding string request in request queue
        mRequestQueue.add(stringRequest);
    }


    /**
     * Posts only booking_id, without the source field the other calls send, and passes the
     * server's status and message straight to the view.
     */
    void cancelOffer(String bookingId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/cancel_float",
                response -> {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String success = responseObject.getString("status");
                        String message = responseObject.getString("message");

                        // There is no status check here; the activity decides navigation from the
                        // status it receives.
                        carAcceptanceView.cancelOfferResponse(success, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        carAcceptanceView.cancelOfferResponse("0", e.getMessage());
                    }
                }, error -> {

            // Unlike the network error handlers in allocateCar and confirmBooking, this passes
            // getMessage() as is, with no toString() fallback.
            carAcceptanceView.cancelOfferResponse("0", error.getMessage());

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", bookingId);
                return params;

            }
        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60,
                1, 1.0f));

        //generating volley request queue and adding our string request in it.
        RequestQueue mRequestQueue = App.requestQueue(mContext);

        //adding string request in request queue
        mRequestQueue.add(stringRequest);
    }


    /**
     * Reached from allocateCar after a successful allocation. Its reply, success or not, goes to
     * the view unchanged as the result of the whole accept flow.
     */
    void confirmBooking(String bookingId) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.carrental.example/booking/confirm_booking"
                , response -> {
            try {
                JSONObject responseObject = new JSONObject(response);
                String success = responseObject.getString("status");
                String message = responseObject.getString("message");

                System.out.println("array is" + responseObject);
                carAcceptanceView.bookingConfirmation(success, message);
            } catch (Exception e) {
                e.printStackTrace();
                carAcceptanceView.bookingConfirmation("0", e.getMessage());
            }
        }, error -> {

            // As in allocateCar, a network error is reported as status "0".
            carAcceptanceView.bookingConfirmation("0", error.getMessage() != null ? error.getMessage() : error.toString());

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends no car_id; the chosen car is sent only in allocateCar.
                Map<String, String> params = new HashMap<>();
                params.put("source", "RENTALCO");
                params.put("booking_id", bookingId);

                return params;

            }
        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 60,
                1, 1.0f));

        //generating volley request queue and adding our string request in it.
        RequestQueue mRequestQueue = App.requestQueue(mContext);

        //adding string request in request queue
        mRequestQueue.add(stringRequest);
    }

}
