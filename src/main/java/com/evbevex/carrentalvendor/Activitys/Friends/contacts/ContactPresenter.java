/*
 * Loads the vendor's friend list from the server, reads the phone's contacts and sends invitations
 * for a list of contacts, reporting each result to ContactMvpView. Both server calls are Volley
 * POSTs added to the queue that App.requestQueue returns for the context stored by the
 * constructor. syncContacts uses the context passed to it and runs on a new thread, so
 * onContactSync is called off the main thread. A view must switch to the UI thread before it
 * touches widgets there. sendMultipleInvites turns the contacts into JSON with Gson and sends the
 * result as one form field.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.contacts;

import android.content.ContentResolver;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.ContactVO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactPresenter {
    private final ContactMvpView mvpView;
    private final Context mContext;
    /**
     * The stored context is used only to get the request queue.
     */
    ContactPresenter(ContactMvpView mvpView, Context mContext) {
        this.mvpView = mvpView;
        this.mContext = mContext;
    }

    /**
     * Fills fewer fields than the friends screen. The view gets null on a non-"1" status or on any
     * parse failure or network error.
     */
    void getAllFriends(String vendorId) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carhire.example/wsnew/friends", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // The array is read before the status is checked, so a reply without "data" ends
                // in the catch and gives null.
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (status.equalsIgnoreCase("1")) {
                    List<FriendResponse> list = new ArrayList<>();
                    // One element missing any of these keys makes getString throw, and the view
                    // gets null instead of a partial list.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        FriendResponse friendResponse = new FriendResponse();
                        friendResponse.setFirmName(object.getString("firm_name"));
                        friendResponse.setFirmType(object.getString("firm_type"));
                        friendResponse.setMobileRequestFrom(object.getString("mobile_no_request_from"));
                        friendResponse.setMobileRequestTo(object.getString("mobile_no_request_to"));
                        friendResponse.setMobileRequestFromVid(object.getString("mobile_no_request_from_vid"));
                        friendResponse.setMobileRequestToVid(object.getString("mobile_no_request_to_vid"));
                        friendResponse.setRequestStatus(object.getString("request_status"));
                        friendResponse.setVendorImage(object.getString("vendor_logo_image"));
                        friendResponse.setVendorName(object.getString("vendor_name"));
                        friendResponse.setMobile(object.getString("mobile_2"));
                        list.add(friendResponse);
                    }
                    mvpView.getAllFriends(list);
                } else {
                    mvpView.getAllFriends(null);
                }
            } catch (Exception e) {
                mvpView.getAllFriends(null);
            }
        }, error -> {
            Log.e("Error", String.valueOf(error.getMessage()));
            mvpView.getAllFriends(null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("vendor_id", vendorId);
                return map;
            }
        };

        // Starts with a 60-second timeout and keeps the default retry count; a multiplier of 1
        // doubles the timeout on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestQueue queue = App.requestQueue(mContext);
        queue.add(request);
    }

    /**
     * The parameter hides the field of the same name. Querying contacts needs the READ_CONTACTS
     * permission, which must be granted before this is called.
     */
    void syncContacts(Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContactVO> list = new ArrayList<>();

                ContentResolver contentResolver = mContext.getContentResolver();
                // Reads all columns of every contact, with no filter and in the default order.
                Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

                // When the phone has no contacts, an empty list is still delivered.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ContactVO myContacts = new ContactVO();

                        // The contact's _ID selects its rows in the phone-number query below.
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // A contact without a display name is skipped, and contacts after it
                        // are still added.
                        if(name==null)
                           continue;
                        myContacts.setContactName(name);
                        // A contact without phone numbers is still added, with only its name set.
                        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (hasPhoneNumber > 0) {
                            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Keeps the last number of the contact, without the country code
                            while (phoneCursor.moveToNext()) {
                                // replaceAll removes every "+91" in the number and keeps all other
                                // formatting. For example, "+91 98765 43210" becomes " 98765
                                // 43210".
                                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\+91", "");
                                myContacts.setContactNumber(phoneNumber);
                            }
                            phoneCursor.close();
                        }
                        list.add(myContacts);
                    }
                }
                // Delivered on this background thread, before the cursor is closed.
                mvpView.onContactSync(list);
                cursor.close();
            }
        }).start();
    }

    /**
     * The whole list is turned into one JSON array string by Gson from ContactVO's fields. It is
     * posted with the vendor id and the requesting mobile number as form fields.
     */
    void sendMultipleInvites(String vendorId, List<ContactVO> list, String mobile) {
        String myContacts_lis = new Gson().toJson(list);
        System.out.println("myContact lis" + myContacts_lis);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carhire.example/wsnew/send_multiple_invites", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                mvpView.multipleInviteResponse(status, message);
            } catch (Exception e) {
                mvpView.multipleInviteResponse("0", e.getMessage());
            }
        }, error -> {
            error.printStackTrace();
            // Uses toString when the error has no message, so the view gets some text.
            mvpView.multipleInviteResponse("0", error.getMessage() != null ? error.getMessage() : error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> parameters = new HashMap<>();
                // Declares the request headers as form-encoded, to match the form fields from
                // getParams.
                parameters.put("Content-Type", "application/x-www-form-urlencoded");
                return parameters;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("vendor_id", vendorId);
                map.put("mobile_no_requested_from", mobile);
                map.put("multiple_contacts", myContacts_lis);
                return map;
            }
        };
        // Same timeout and retry policy as the friend-list request: 60 s at first, doubled on each
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        RequestQueue queue = App.requestQueue(mContext);
        queue.add(request);
    }
}
