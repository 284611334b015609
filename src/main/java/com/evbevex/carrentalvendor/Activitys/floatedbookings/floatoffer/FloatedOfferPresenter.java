/*
 * Sends the network requests for one floated booking and turns each reply into a FloatedOfferView
 * call. Accepted cars and the cancel are sent as form-encoded POSTs, and the view and float counts
 * as a JSON POST. Parse errors and network errors fall back to "0" values, so the view still gets
 * a callback and can dismiss its HUD. Every request uses the same retry policy.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.floatoffer;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All calls share one Volley request queue. Volley delivers responses and errors on the main
 * thread, so the view callbacks may touch widgets.
 */
public class FloatedOfferPresenter {
    private final FloatedOfferView mView;
    private final Context mContext;
    FloatedOfferPresenter(FloatedOfferView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    /**
     * When status is "1", the reported count is the length of the "data" array, so three entries
     * give "3". Any other status, a parse failure or a network error reports "0".
     */
    void getAcceptedCars(String bookingId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalco.example/booking/get_accepted_cars", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                System.out.println("array is" + jsonObject);
                if(status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    mView.getAcceptedCount(String.valueOf(jsonArray.length()));
                } else {
                    mView.getAcceptedCount("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.getAcceptedCount("0");
            }
        }, volleyError -> {
            mView.getAcceptedCount("0");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("source", "RENTALCO");
                params.put("booking_id", bookingId);
                return params;
            }
        };

        // The first attempt gets a 60 s timeout and there is one retry. With a multiplier of 1.0,
        // Volley gives the retry a 120 s timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(mContext).add(stringRequest);
    }

    /**
     * The server's status and message are passed straight through. A parse failure or network
     * error reports status "0" with the exception's message instead.
     */
    void cancelOffer(String bookingId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.rentalco.example/wsnew/cancel_float", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                mView.cancelOfferResponse(status, message);
            } catch (Exception e) {
                e.printStackTrace();
                mView.cancelOfferResponse("0", e.getMessage());
            }
        }, volleyError -> {
            mView.cancelOfferResponse("0", volleyError.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", bookingId);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(mContext).add(stringRequest);
    }

    /**
     * Unlike the other two calls, the params go in a JSON body. A successful reply updates both
     * the shared and viewed steps. A failure only sets the viewed step to "0" and leaves the
     * shared step untouched.
     */
    void getViewCars(String bookingId)
    {
        Map<String, String> jsonParamas = new HashMap<>();
        jsonParamas.put("source", "RENTALCO");
        jsonParamas.put("booking_id", bookingId);
        JSONObject jsonObject = new JSONObject(jsonParamas);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.rentalco.example/booking/get_view_cars", jsonObject, response -> {
            try {
                System.out.println("array is for view car" + response);
                String status = response.getString("status");
                String message = response.getString("message");
                String float_count = response.getString("float_count");
                String view_count = response.getString("view_count");

                mView.getFloatCount(float_count);
                mView.getViewedCount(view_count);

            } catch (Exception e) {
                e.printStackTrace();
                mView.getViewedCount("0");
            }
        }, volleyError -> {
            mView.getViewedCount("0");
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        App.requestQueue(mContext).add(jsonObjectRequest);
    }
}
