/*
 * Performs the network calls for the add-friend screen and hands each result to the FriendMvpView
 * given at construction. Friend requests and the pending list are form POSTs through Volley on the
 * shared request queue. Their responses are parsed as JSON, and every failure is flattened into
 * status "0" or a null list rather than thrown. Link calls go through the Retrofit service with
 * RxJava, running on an io thread and reporting on the main thread, where a failure becomes an
 * empty link. No state is kept besides the view.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.addfriend;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest;
import com.evbevex.carrentalvendor.Model.ShortUrlRequest;
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFriendPresenter {
    private final FriendMvpView friendMvpView;
    public AddFriendPresenter(FriendMvpView friendMvpView) {
        this.friendMvpView = friendMvpView;
    }

    /**
     * Posts the four form fields. The view gets the server's status and message, or "0" plus an
     * error text if the body isn't JSON with both keys or the request fails.
     */
    void addFriendsRequest(Context context, String vendorId, String mobileNumber, String mobileNumberTo,String name){
        String url="https://www.rentora.example/wsnew/send_request";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject=new JSONObject(response);
                String status=jsonObject.getString("status");
                String message=jsonObject.getString("message");
                friendMvpView.getFriendsResponse(status,message);
            }catch (Exception e){
                friendMvpView.getFriendsResponse("0",e.getMessage());

            }
        }, error -> {
            error.printStackTrace();
            // Volley errors such as timeouts can carry no message, so the error's toString is used
            // then to keep the toast text non-empty.
            friendMvpView.getFriendsResponse("0",error.getMessage() != null ? error.getMessage() : error.toString());

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile_no_requested_from",mobileNumber);
                params.put("mobile_no_requested_to",mobileNumberTo);
                params.put("vendor_id",vendorId);
                params.put("name",name);

                return params;
            }
        };
        // 60-second timeout with one retry; with multiplier 1.0, Volley doubles the timeout for
        // the retry, so the second attempt waits up to 120 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        // One RequestQueue is shared by every call.
        App.requestQueue(context).add(stringRequest);


    }
    /**
     * Fetches requests tied to the vendor. A list is passed on only when status is "0"; any other
     * status, parse failure or network error gives the view null.
     */
    void getPendingRequests(Context context, String vendorId){
        String url="https://www.rentora.example/wsnew/get_requested_data";
        StringRequest request=new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject=new JSONObject(response);
                String status=jsonObject.getString("status");
                String message=jsonObject.getString("message");
                // The data array is read before the status test, so a reply without it falls into
                // the catch and yields null.
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                if (status.equalsIgnoreCase("0")){
                    List<FriendResponse> responses=new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        FriendResponse response1=new FriendResponse();
                        // getString throws for any missing key, so one incomplete entry discards
                        // the whole list.
                        response1.setFirmName(jsonObject1.getString("firm_name"));
                        response1.setFirmType(jsonObject1.getString("firm_type"));
                        response1.setMobileRequestFrom(jsonObject1.getString("mobile_no_request_from"));
                        response1.setMobileRequestTo(jsonObject1.getString("mobile_no_request_to"));
                        response1.setMobileRequestFromVid(jsonObject1.getString("mobile_no_request_from_vid"));
                        response1.setMobileRequestToVid(jsonObject1.getString("mobile_no_request_to_vid"));
                        response1.setRequestStatus(jsonObject1.getString("request_status"));
                        response1.setVendorImage(jsonObject1.getString("vendor_logo_image"));
                        response1.setVendorName(jsonObject1.getString("vendor_name"));
                        responses.add(response1);

                    }
                    friendMvpView.getPendingResponse(responses);
                }else {
                    System.out.println("error is add friends"+message);
                    friendMvpView.getPendingResponse(null);

                }
            }catch (Exception e){
                System.out.println("error is add friends"+e.getMessage());
                friendMvpView.getPendingResponse(null);

            }
        }, error -> {
            Log.e("Error",String.valueOf(error.getMessage()));
            friendMvpView.getPendingResponse(null);

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("vendor_id",vendorId);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        App.requestQueue(context).add(request);
    }
    /**
     * Sends the request to the short-URL service; the view gets the short link, or an empty string
     * on error.
     */
    void shortenUrl(ShortUrlRequest shortUrlRequest){
        // Work runs on an io thread and results are delivered on the main thread, so the view may
        // update its widgets directly.
        RetrofitInstance.Companion.getInstance().getService()
                .generateShortUrl(shortUrlRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result->{
                        friendMvpView.onLinkResponse(result.getShortLinK());

                }, error->{
                    friendMvpView.onLinkResponse("");

                });
    }
    /**
     * Registers the dynamic link with the backend. Status "1" passes the returned short link on;
     * any other status or an error passes an empty string.
     */
    void generateUrl(GenerateUrlRequest generateUrlRequest){
        RetrofitInstance.Companion.getInstance().getService()
                .generateUrl(generateUrlRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result->{
                    if (result.getStatus().equalsIgnoreCase("1")){
                        friendMvpView.onGenerateUrlResponse(result.getShortLinK());

                    }else {
                        friendMvpView.onGenerateUrlResponse("");

                    }

                }, error->{
                    friendMvpView.onGenerateUrlResponse("");

                });
    }

}
