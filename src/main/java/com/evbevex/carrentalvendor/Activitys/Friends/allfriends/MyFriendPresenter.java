/*
 * Fetches the vendor's friend list, changes a friendship's status and sends a reminder to a
 * friend, reporting each outcome back through the MyFriendView callbacks. getAllFriends and
 * removeFriend build Volley POST requests whose form fields come from getParams and add them to
 * the shared queue from App.requestQueue. remindFriend instead goes through the Retrofit service
 * as an RxJava stream. Every success, failure or parse error ends in a view callback, so a caller
 * can show a progress indicator before calling and hide it in that callback.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.allfriends;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.RemindFriendRequest;
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFriendPresenter {

    /**
     * Receives every result of this presenter; it is set once in the constructor and never
     * replaced.
     */
    private final MyFriendView myFriendView;

    public MyFriendPresenter(MyFriendView myFriendView) {
        this.myFriendView = myFriendView;
    }

    /**
     * Posts vendor_id and turns each element of the reply's "data" array into a FriendResponse,
     * keeping server order. A status "1" reply with an empty array gives an empty list, not null,
     * which the fragment shows as its empty state. Any other status, any parse failure or any
     * network error gives null.
     */
    void getAllFriends(Context context, String vendorId) {
        System.out.println("vendor id is"+vendorId);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carhire.example/wsnew/friends", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // The array is read before the status is checked, so a reply with no "data" array
                // throws into the catch and gives null whatever its status.
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (status.equalsIgnoreCase("1")) {
                    List<FriendResponse> list = new ArrayList<>();
                    // Every key read below must exist in every element, because getString throws
                    // when one is missing. One incomplete element therefore sends null instead of
                    // a partial list.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        FriendResponse friendResponse = new FriendResponse();
                        friendResponse.setId(object.getString("id"));
                        friendResponse.setPackageId(object.getString("package_id"));
                        friendResponse.setActiveCars(object.getString("active_cars"));
                        friendResponse.setPaymentDone(object.getString("payment_done"));
                        friendResponse.setFirmName(object.getString("firm_name"));
                        friendResponse.setFirmType(object.getString("firm_type"));
                        friendResponse.setMobileRequestFrom(object.getString("mobile_no_request_from"));
                        friendResponse.setMobileRequestTo(object.getString("mobile_no_request_to"));
                        friendResponse.setMobileRequestFromVid(object.getString("mobile_no_request_from_vid"));
                        friendResponse.setMobileRequestToVid(object.getString("mobile_no_request_to_vid"));
                        friendResponse.setRequestStatus(object.getString("request_status"));
                        friendResponse.setVendorImage(object.getString("vendor_logo_image"));
                        friendResponse.setVendorName(object.getString("vendor_name"));
                        friendResponse.setNickName(object.getString("name"));
                        friendResponse.setMobile(object.getString("mobile_2"));
                        friendResponse.setNoOfCars(object.getString("no_of_cars"));
                        list.add(friendResponse);
                    }
                    myFriendView.getAllFriends(list);
                } else {
                    myFriendView.getAllFriends(null);
                }
            } catch (Exception e) {
                myFriendView.getAllFriends(null);
            }
        }, error -> {
            // String.valueOf writes the text "null" to the log when the error carries no message.
            Log.e("Error", String.valueOf(error.getMessage()));
            myFriendView.getAllFriends(null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("vendor_id", vendorId);
                return map;
            }
        };

        // Starts with a 60-second timeout and keeps Volley's default retry count. A backoff
        // multiplier of 1 adds the current timeout to itself on each retry, so a silent server
        // gets 60 s and then 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(request);
    }

    /**
     * Posts the friendship id with the new request_status. A reply that fails to parse is reported
     * as status "0" with the exception text, and a network error as status "0" with its message.
     */
    void removeFriend(Context context, String friendId, String vendorId,String requestStatus) {
        System.out.println("id" + friendId + "veid" + vendorId + "type" + requestStatus);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carhire.example/wsnew/accept_request", response -> {
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                String message = object.getString("message");
                // Passes the server's status through unchanged; the fragment treats only "1" as a
                // successful removal.
                myFriendView.onRemoveFriendResponse(status, message);
            } catch (Exception e) {
                myFriendView.onRemoveFriendResponse("0", e.getMessage());
            }
        }, error -> {
            Log.e("Error", String.valueOf(error.getMessage()));
            // Falls back to the error's toString when it has no message, so the view still gets a
            // readable text.
            myFriendView.onRemoveFriendResponse("0", error.getMessage() != null ? error.getMessage() : error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", friendId);
                map.put("vendor_id", vendorId);
                map.put("request_status", requestStatus);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(request);
    }

    /**
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
     * both the success and the error handler on the UI thread. The error text may be null and is
     * passed on as it is.
     */
    void remindFriend(RemindFriendRequest model) {
        RetrofitInstance.Companion.getInstance().getService()
                .remindFriend(model)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(pokeResponse -> {
                    myFriendView.onRemindFriendResponse(pokeResponse.getStatus(), pokeResponse.getMessage()); },
                        error -> myFriendView.onRemindFriendResponse("0", error.getMessage()));
    }


}
