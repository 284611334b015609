/*
 * Talks to the vendor server for the friend-request screen. Two POST calls load request lists, and
 * two send actions: a poke, and a status change for one request. Each method builds a Volley
 * StringRequest with form fields from getParams, sets the same retry policy and adds it to the
 * shared queue from App. Replies are parsed as JSON with status, message and, for the lists, data.
 * Every outcome, including parse errors and network failures, goes back to the view held in mView
 * through the callback that matches the call.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.friendrequest;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.FriendResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendRequestPresenter {

    /**
     * Set once in the constructor and called from Volley's response and error listeners, never
     * from the calling thread directly.
     */
    private FriendRequestView mView;

    public FriendRequestPresenter(FriendRequestView meView) {
        this.mView = meView;
    }

    /**
     * Loads pending invites for vendorID. The view gets null when status is not "0", the body
     * cannot be parsed, or the request fails.
     */
    void getAllFriendInvites(Context mContext, final String vendorID) {
        StringRequest arrayRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/get_all_pending_request", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("status");
                String message = obj.getString("message");

                // The data array is read before the status check. A reply without it goes to the
                // catch block, and the view gets null even when status is "0".
                JSONArray array = obj.getJSONArray("data");
                if (status.equalsIgnoreCase("0")) {

                    List<FriendResponse> friendList = new ArrayList<>();

                    // If any element lacks one of the keys below, getString throws. That drops the
                    // whole list and reports null instead of skipping that one entry.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        FriendResponse vendors = new FriendResponse();

                        vendors.setId(jsonObject.getString("id"));
                        // Entries from this call are tagged "from", and getPendingRequests tags
                        // its entries "to", so each entry keeps the call it came from even after
                        // both lists are merged.
                        vendors.setRequest("from");
                        vendors.setNickName(jsonObject.getString("name"));
                        vendors.setRequestTime(jsonObject.getString("mobile_no_request_time"));
                        vendors.setFirmName(jsonObject.getString("firm_name"));
                        vendors.setFirmType(jsonObject.getString("firm_type"));
                        vendors.setMobileRequestFrom(jsonObject.getString("mobile_no_request_from"));
                        vendors.setMobileRequestTo(jsonObject.getString("mobile_no_request_to"));
                        vendors.setMobileRequestFromVid(jsonObject.getString("mobile_no_request_from_vid"));
                        vendors.setMobileRequestToVid(jsonObject.getString("mobile_no_request_to_vid"));
                        vendors.setRequestStatus(jsonObject.getString("request_status"));
                        vendors.setVendorImage(jsonObject.getString("vendor_logo_image"));
                        vendors.setVendorName(jsonObject.getString("vendor_name"));


                        friendList.add(vendors);
                    }

                    // With status "0" and an empty data array, the view still gets an empty,
                    // non-null list.
                    mView.getAllFriendInvites(friendList);


                } else {
                    mView.getAllFriendInvites(null);
                }
            } catch (
                    Exception e) {
                mView.getAllFriendInvites(null);
            }


        }, error -> {
            // String.valueOf turns a null error message into the text "null", because Android's
            // Log refuses a null message.
            Log.e("Error", String.valueOf(error.getMessage()));
            mView.getAllFriendInvites(null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the POST body, so the id goes out as the form
                // field vendor_id.
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vendorID);
                return params;
            }
        };

        // The first attempt times out after 60000 ms, and one retry is allowed. Volley grows the
        // timeout by timeout × 1.0 on each retry, so the second attempt waits 60000 + 60000 =
        // 120000 ms before the error listener runs.
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));

        // One request queue, built on the application context, is reused by every call.
        App.requestQueue(mContext).add(arrayRequest);
    }

    /**
     * Pokes the entry's counterpart, sending the caller's own name with the entry's nick name and
     * its "to" mobile number. A parse failure or network error is reported as status "1" with its
     * message.
     */
    void pokeFriend(Context mContext, FriendResponse data, String vendor_name) {
        StringRequest arrayRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/poke_friend", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("status");
                String message = obj.getString("message");
                mView.pokeResponse(status, message);

            } catch (
                    Exception e) {
                mView.pokeResponse("1", e.getMessage());
            }


        }, error -> {
            Log.e("Error", String.valueOf(error.getMessage()));
            // Falls back to toString when the error has no message, so the view always gets text
            // to show.
            mView.pokeResponse("1", error.getMessage() != null ? error.getMessage() : error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", vendor_name);
                // The entry's nick name and its mobile_no_request_to value are sent as they are,
                // whether the entry is tagged "from" or "to".
                params.put("poke_user_name", data.getNickName());
                params.put("poke_user_mobile", data.getMobileRequestTo());
                return params;
            }
        };

        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));

        App.requestQueue(mContext).add(arrayRequest);
    }

    /**
     * Posts a new request_status for the request with this id. The view gets the server's status
     * and message, or "1" with the error's text when the reply cannot be parsed or the request fails.
     */
    void revertRequest(Context mContext, String id, String requestSent, String vendorID) {
        // Status changes of any kind go to accept_request. The new value travels as
        // request_status, taken from requestSent.
        StringRequest arrayRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/accept_request", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("status");
                String message = obj.getString("message");
                mView.revertRequest(status, message);

            } catch (
                    Exception e) {
                mView.revertRequest("1", e.getMessage());
            }


        }, error -> {
            Log.e("Error", String.valueOf(error.getMessage()));
            mView.revertRequest("1", error.getMessage() != null ? error.getMessage() : error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("vendor_id", vendorID);
                // The id identifies the request row, and vendor_id identifies the caller, so the
                // server gets both with the new status.
                params.put("request_status", requestSent);
                return params;
            }
        };

        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));

        App.requestQueue(mContext).add(arrayRequest);
    }

    /**
     * Loads a second list from get_requested_data and tags each entry "to". It reports through
     * getPendingResponse, which gets null when status is not "0", the reply cannot be parsed, or
     * the request fails. Apart from the endpoint and the tag, it parses exactly like
     * getAllFriendInvites.
     */
    void getPendingRequests(Context mContext, final String vendorID) {
        StringRequest arrayRequest = new StringRequest(Request.Method.POST, "https://www.vendorapp.example/wsnew/get_requested_data", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("status");
                String message = obj.getString("message");

                // As in getAllFriendInvites, a missing data array sends even a status "0" reply to
                // the catch block.
                JSONArray array = obj.getJSONArray("data");
                if (status.equalsIgnoreCase("0")) {

                    List<FriendResponse> friendList = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        FriendResponse vendors = new FriendResponse();

                        vendors.setId(jsonObject.getString("id"));
                        vendors.setRequest("to");
                        vendors.setNickName(jsonObject.getString("name"));
                        vendors.setFirmName(jsonObject.getString("firm_name"));
                        vendors.setRequestTime(jsonObject.getString("mobile_no_request_time"));
                        vendors.setFirmType(jsonObject.getString("firm_type"));
                        vendors.setMobileRequestFrom(jsonObject.getString("mobile_no_request_from"));
                        vendors.setMobileRequestTo(jsonObject.getString("mobile_no_request_to"));
                        vendors.setMobileRequestFromVid(jsonObject.getString("mobile_no_request_from_vid"));
                        vendors.setMobileRequestToVid(jsonObject.getString("mobile_no_request_to_vid"));
                        vendors.setRequestStatus(jsonObject.getString("request_status"));
                        vendors.setVendorImage(jsonObject.getString("vendor_logo_image"));
                        vendors.setVendorName(jsonObject.getString("vendor_name"));

                        friendList.add(vendors);
                    }

                    mView.getPendingResponse(friendList);


                } else {
                    // The server's message is only printed to standard output, and the view just
                    // gets null.
                    System.out.println("error is add friends" + message);
                    mView.getPendingResponse(null);
                }
            } catch (
                    Exception e) {
                System.out.println("error is add friends" + e.getMessage());
                mView.getPendingResponse(null);
            }


        }, error -> {
            Log.e("Error", String.valueOf(error.getMessage()));
            // A network failure is reported like an empty result, so the view cannot tell the two
            // apart.
            mView.getPendingResponse(null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vendorID);
                return params;
            }
        };

        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));

        App.requestQueue(mContext).add(arrayRequest);
    }

}
