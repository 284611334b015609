/*
 * Lists the cars a vendor can offer for one booking and sends the vendor's choice to the server as
 * either an acceptance or a floater rejection. onCreate loads stored vendor flags and the launch
 * extras, then getFloatCarBooking fetches the cars into the shared list behind the RecyclerView
 * adapter. accept_trip records the chosen car id and, unless the vendor is blocked for booking,
 * calls selectCar, which branches on type: "select" posts an acceptance, and any other value posts
 * a rejection through rejectanceApi. Every request goes through one lazily created Volley queue
 * that onDestroy stops, and results end in a bottom sheet, a dialog or a move to another screen.
 */
package com.evbevex.carrentalvendor.Activitys.NewOffer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Car.allcar.AllCarsActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity;
import com.evbevex.carrentalvendor.Adapters.CarFlottingAdapter;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AcceptedBottomSheet;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the Volley callbacks, dialogs and request parameter maps
 * run later and read it from there; car_id is set by accept_trip before any accept or reject
 * request is built.
 */
public class ShowCarDetailsForBooking extends BaseActivity {
    /**
     * Backing list owned by this activity and shared with carFlottingAdapter, so rows appended
     * here show up after notifyDataSetChanged.
     */
    ArrayList<SearchListModel> searchListModelArrayList = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    CarFlottingAdapter carFlottingAdapter;
    /**
     * vid and vendorMobile come from the "VenderID" preferences; booking_id comes from the launch
     * intent and is sent with every request.
     */
    String booking_id, vid, vendorMobile;
    /**
     * Compared with "1" in accept_trip to decide whether the vendor may book at all.
     */
    private String isBlockForBooking;
    /**
     * Picks the action in selectCar: "select" accepts the booking, and any other value rejects the
     * floater offer.
     */
    private String type = "select";
    private String car_id;
    private String reason;
    private String acceptedPrice;
    /**
     * Overwritten with "10.2" in onCreate before any request is built, so "V2" is never sent.
     */
    String version_name = "V2";
    private String carActiveCount;
    private String expiryDate;
    private String paidWebsiteDate;
    private String isWebsiteCreated;
    private String floatBookingTime;
    private String acceptedCount;
    private String bookerMobile;
    private String vendorId;
    private String memberAcceptanceCount;
    private String paymentPaid;
    private String isBlockedDate;
    private String isUnBlockedDate;
    /**
     * Empty when no help page is stored, which hides the click-here row in the blocked dialog.
     */
    private String isBlockedBookingUrl;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Packs the values into a nested Bundle under the key "bundle", which is where onCreate looks
     * for them. Extras such as float_booking_time, accepted_count and vendor_mobile are not set
     * here, so those fields stay null when the screen is started through this method.
     */
    public static Intent getStartIntent(Context context, String vendorId, String bookingId, String reason, String acceptedPrice, String type) {
        Intent intent = new Intent(context, ShowCarDetailsForBooking.class);
        Bundle bundle = new Bundle();
        bundle.putString("vendor_id", vendorId);
        bundle.putString("booking_id", bookingId);
        bundle.putString("type", type);
        bundle.putString("reason", reason);
        bundle.putString("accepted_price", acceptedPrice);
        // onCreate reads the nested bundle with getBundleExtra("bundle"), not with top-level
        // getStringExtra, so both sides must keep this key.
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_car_details_for_booking);
        context = this;
        // Each flag defaults to an empty string when it has never been stored, so later checks
        // compare against "" or "1" and never see null.
        SharedPreferences expiryPref = getSharedPreferences("expiry_pref", Context.MODE_PRIVATE);
        SharedPreferences userPref = getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        memberAcceptanceCount = userPref.getString("member_acceptance_count", "");
        paymentPaid = userPref.getString("payment_paid", "");
        isBlockForBooking = userPref.getString("is_block_for_booking", "");
        isBlockedDate = userPref.getString("is_block_date", "");
        isUnBlockedDate = userPref.getString("is_unblock_date", "");
        isBlockedBookingUrl = userPref.getString("is_block_booking_url", "");
        carActiveCount = expiryPref.getString("is_car_active", "");
        expiryDate = expiryPref.getString("is_website_expired", "");
        paidWebsiteDate = expiryPref.getString("paid_website_date", "");
        isWebsiteCreated = expiryPref.getString("website_created_flag", "");
        // Marks the notification state for the "Booking Offers" screen before the UI is built.
        new Notification_Click().go(this, "Booking Offers", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycleCar);
        // The adapter keeps a reference to searchListModelArrayList, so responses append to that
        // same list instead of replacing it.
        carFlottingAdapter = new CarFlottingAdapter(context, searchListModelArrayList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(carFlottingAdapter);
        // Top-level extras are read first. If a nested bundle is present, its booking_id replaces
        // the one read here.
        Intent intent = getIntent();
        booking_id = intent.getStringExtra("booking_id");
        floatBookingTime = intent.getStringExtra("float_booking_time");
        acceptedCount = intent.getStringExtra("accepted_count");
        bookerMobile = intent.getStringExtra("vendor_mobile");
        // With no bundle, type falls back to "select", so accept_trip leads to an acceptance.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                vendorId = bundle.getString("vendor_id");
                booking_id = bundle.getString("booking_id");
                reason = bundle.getString("reason");
                type = bundle.getString("type");
                acceptedPrice = bundle.getString("accepted_price");
            } else {
                type = "select";
            }
        } else {
            type = "select";
        }
        // Set before the first request so the accept call always sends "10.2".
        version_name = "10.2";
        SharedPreferences pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = pref.getString("vid", "");
        vendorMobile = pref.getString("S_mobile", "");
        System.out.println("booking id is" + type);

        // The car list is fetched once per creation; nothing else repopulates it.
        getFloatCarBooking();
    }

    /**
     * Posts vendor_id and booking_id and, on status "1", turns each element of "data" into a
     * SearchListModel row. Any other status opens the closed-offer dialog with status "1".
     */
    public void getFloatCarBooking() {

        // The progress HUD cannot be cancelled by the user, so each response and error path must
        // dismiss it.
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carvendor.example/wsnew/acceptance_of_booking_and_options_for_car_to_vendor", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {


                    hud.dismiss();
                    // A missing "status" or "message" key throws before any row is added and ends
                    // in the generic toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String a = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (a.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element is parsed on its own. For example, if element 2 of 5 lacks
                        // "car_id", only that row is logged and skipped, and the other four are
                        // still added.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            try {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String car_id = jsonObject1.getString("car_id");
                                String vendor_id = jsonObject1.getString("vendor_id");
                                String Make = jsonObject1.getString("Make");
                                String make_name = jsonObject1.getString("make_name");
                                String Model = jsonObject1.getString("Model");
                                String model_name = jsonObject1.getString("model_name");
                                String car_type = jsonObject1.getString("car_type");
                                String Year_of_Mfg = jsonObject1.getString("Year_of_Mfg");
                                String car_color = jsonObject1.getString("car_color");
                                String km_driven = jsonObject1.getString("km_driven");
                                String No_of_Passengers = jsonObject1.getString("No_of_Passengers");
                                String Type_of_Travel = jsonObject1.getString("Type_of_Travel");
                                String Car_Number = jsonObject1.getString("Car_Number");
                                String fromated_address = jsonObject1.getString("fromated_address");
                                String frontImage = jsonObject1.getString("car_image");
                                String master_name = jsonObject1.getString("master_name");
                                String is_ready_to_live = jsonObject1.getString("is_ready_to_live");

                                // The JSON key "fromated_address" is stored through
                                // setFormatted_Address, and "car_image" through setFrontImage.
                                SearchListModel searchListModel = new SearchListModel();
                                searchListModel.setCar_id(car_id);
                                searchListModel.setVendor_id(vendor_id);
                                searchListModel.setMake(Make);
                                searchListModel.setMake_name(make_name);
                                searchListModel.setModel(Model);
                                searchListModel.setModel_name(model_name);
                                searchListModel.setCar_type(car_type);
                                searchListModel.setYear_of_Mfg(Year_of_Mfg);
                                searchListModel.setCar_color(car_color);
                                searchListModel.setKm_driven(km_driven);
                                searchListModel.setNo_of_Passengers(No_of_Passengers);
                                searchListModel.setType_of_Travel(Type_of_Travel);
                                searchListModel.setCar_Number(Car_Number);
                                searchListModel.setFormatted_Address(fromated_address);
                                searchListModel.setFrontImage(frontImage);
                                searchListModel.setMaster_name(master_name);
                                searchListModel.setIs_ready_to_live(is_ready_to_live);
                                // The adapter is refreshed after every added row rather than once
                                // after the loop.
                                searchListModelArrayList.add(searchListModel);
                                carFlottingAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Log.e("Error", e.getMessage());
                            }

                        }


                    } else {
                        // Status "1" passed here makes the dialog show the offer-closed heading,
                        // and its OK button opens AllCarsActivity.
                        car_not_available(message, "", "", "1");
                    }

                } catch (Exception e) {

                    // Covers a body that is not JSON or lacks "status", "message" or "data"; the
                    // HUD was already dismissed at the top of the try.
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only dismiss the HUD and log, so the list stays empty with no
                // message on screen.
                hud.dismiss();
                Log.e("Error", String.valueOf(error.getMessage()));

            }
        }) {
            // Volley calls this when it builds the POST body, so it reads vid and booking_id as
            // they are at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                params.put("booking_id", booking_id);
                return params;
            }
        };
        // 60-second initial timeout, one retry and a backoff multiplier of 1.0, so the retry waits
        // 60000 + 60000 × 1.0 = 120000 ms before giving up.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Calls share one queue per activity.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Builds the queue on first call and reuses it afterwards, so all three endpoints share one
     * set of dispatchers.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not sent once the
        // activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The toolbar Up arrow returns to the booking details for the same booking_id instead of
     * relying on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            startActivity(new Intent(context, ShowNewOfferBookingDetails.class).putExtra("booking_id", booking_id));
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back also opens the booking details screen for the current booking_id and closes this
        // one.
        super.onBackPressed();
        startActivity(new Intent(context, ShowNewOfferBookingDetails.class).putExtra("booking_id", booking_id));
        finish();


    }

    /**
     * Saves the chosen car in the field first, because selectCar and rejectanceApi read car_id
     * when they build their parameters. A blocked vendor ("1") gets the blocked dialog instead,
     * and no request is sent.
     */
    public void accept_trip(String car_id) {
        this.car_id = car_id;
        if ("1".equalsIgnoreCase(isBlockForBooking)) {
            showContactDialog();
        } else {
            selectCar("");
        }

    }

    /**
     * Shows the stored block and unblock dates and an optional help link. Its only exit is the OK
     * button, which leaves for the booking details screen.
     */
    private void showContactDialog() {
        Dialog dialog = new Dialog(ShowCarDetailsForBooking.this);
        dialog.setContentView(R.layout.dialog_blocked_for_booking);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        AppCompatButton okayButton = dialog.findViewById(R.id.positive_button);
        TextView blockedDate = dialog.findViewById(R.id.blocked_date);
        TextView unBlockedDate = dialog.findViewById(R.id.unblocked_date);
        TextView clickHereTextView = dialog.findViewById(R.id.blocked_booking_click_here);
        LinearLayout layoutBlockBooking = dialog.findViewById(R.id.lay_blocked_booking);

        // Empty stored dates hide their rows instead of showing a label with no value.
        if (isBlockedDate.equals("")) {
            blockedDate.setVisibility(View.GONE);
        } else {
            blockedDate.setText(context.getString(R.string.blocked_date) + " : " + isBlockedDate);
        }
        if (isUnBlockedDate.equals("")) {
            unBlockedDate.setVisibility(View.GONE);
        } else {
            unBlockedDate.setText(context.getString(R.string.unblocked_date) + " : " + isUnBlockedDate);
        }
        if (isBlockedBookingUrl.equals("")) {
            layoutBlockBooking.setVisibility(View.GONE);
        }

        clickHereTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click even though the row is hidden for an empty URL; the URL
                // opens in WebActivity with key "login".
                if (!isBlockedBookingUrl.equals("")) {
                    Intent intent = new Intent(ShowCarDetailsForBooking.this, WebActivity.class);
                    intent.putExtra("URL", isBlockedBookingUrl);
                    intent.putExtra("key", "login");
                    startActivity(intent);
                }
            }
        });
        // The dialog is not cancellable, so this button is the only way out, and it finishes this
        // activity.
        okayButton.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(context, ShowNewOfferBookingDetails.class).putExtra("booking_id", booking_id));
            finish();
        });
        dialog.show();
    }

    /**
     * tollAmount is sent as "toll_value" when accepting and as "toll" when rejecting; an empty
     * string means no toll was entered.
     */
    private void selectCar(String tollAmount) {
        // The comparison ignores case, so "Select" also accepts.
        if (type.equalsIgnoreCase("select")) {

            final KProgressHUD hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carvendor.example/wsnew/accept_booking", response -> {
                // Declared outside the try so the second try can pass them to the bottom sheet.
                // The first try returns on every path that leaves them unset, so both are assigned
                // when the second try runs.
                String random_no;
                String show_call_button;
                try {
                    hud.dismiss();
                    System.out.println("bkid is " + booking_id + "vid is" + vid + "car id is" + car_id);
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("json object" + jsonObject);
                    String a = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // This local reason comes from the response and hides the reason field from
                    // the launch bundle, so the dialog shows the server's reason.
                    String reason = jsonObject.getString("reason");
                    String document_status = jsonObject.getString("document_status");
                    // The random number and call button flag are read only on status "1". If any
                    // key read is missing, the exception's message is toasted and no bottom sheet
                    // opens.
                    if (a.equals("1")) {
                        random_no = jsonObject.getString("random_no");
                        show_call_button = jsonObject.getString("show_call_button");
                    } else if (a.equals("2")) {
                        showSubscriptionDialog();
                        return;
                    } else {
                        car_not_available(message, reason, document_status, "2");
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }


                // Building the bottom sheet is guarded on its own, so a failure there is toasted
                // without undoing the acceptance the server already recorded.
                try {
                    String accepted_count = acceptedCount;
                    String mobile_number = bookerMobile;
                    // Receives the server's show_call_button and random_no plus the stored
                    // website, payment and contact values; the sheet cannot be dismissed by the
                    // user.
                    AcceptedBottomSheet bottomSheet = new AcceptedBottomSheet(this, accepted_count, mobile_number,
                            expiryDate, isWebsiteCreated, show_call_button, random_no, booking_id, vid, car_id, vendorMobile, paidWebsiteDate, paymentPaid);
                    bottomSheet.show(getSupportFragmentManager(), "Show");
                    bottomSheet.setCancelable(false);

                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }, new Response.ErrorListener() {
                // Unlike the list request, a failed acceptance also shows a toast so the vendor
                // knows nothing happened.
                @Override
                public void onErrorResponse(VolleyError error) {
                    hud.dismiss();
                    Log.e("Error", String.valueOf(error.getMessage()));
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {


                    // Sent: vendor, booking and chosen car, the toll string and the version name
                    // "10.2" set in onCreate.
                    Map<String, String> params = new HashMap<>();
                    params.put("vendor_id", vid);
                    params.put("booking_id", booking_id);
                    params.put("car_id", car_id);
                    params.put("toll_value", tollAmount);
                    params.put("version_name", version_name);

                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            // Any other type rejects the floater offer with the chosen car
            rejectanceApi(car_id, tollAmount);
        }
    }

    /**
     * Posts the rejection with the chosen car. On status "1" it shows the same bottom sheet as an
     * acceptance, with "0" for both the call button flag and the random number; any other status
     * only toasts the server message.
     */
    private void rejectanceApi(String carId, String tollAmount) {
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.carvendor.example/wsnew/reject_floater_offer", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {


                    hud.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String a = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // On failure the server's message is shown as a long toast, and the screen
                    // stays open so another car can be tried.
                    if (a.equals("1")) {

                        // Uses car_id from the field rather than the carId parameter; selectCar
                        // passes the field, so both hold the same value.
                        AcceptedBottomSheet bottomSheet = new AcceptedBottomSheet(ShowCarDetailsForBooking.this, acceptedCount, bookerMobile,
                                expiryDate, isWebsiteCreated, "0", "0", booking_id, vid, car_id, vendorMobile, paidWebsiteDate, paymentPaid);
                        bottomSheet.show(getSupportFragmentManager(), "Show");
                        bottomSheet.setCancelable(false);


                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Log.e("Error", String.valueOf(error.getMessage()));
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        }) {
            // reason and accepted_price come from the launch bundle and are sent unchanged; they
            // are null when the screen was started without one.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {



                Map<String, String> params = new HashMap<>();
                params.put("booking_id", booking_id);
                params.put("vendor_id", vid);
                params.put("car_id", carId);
                params.put("toll", tollAmount);
                params.put("reason", reason);
                params.put("accepted_price", acceptedPrice);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);

    }


    /**
     * status "1" means the car list request failed, and "2" means the accept request was refused.
     * The status picks both the heading and where OK leads; reason and document_status may be
     * empty strings but must not be null.
     */
    public void car_not_available(String message, String reason, String document_status, String status) {


        final Dialog dialog = new Dialog(ShowCarDetailsForBooking.this);
        dialog.setContentView(R.layout.dialog_car_not_available);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);


        TextView question = (TextView) dialog.findViewById(R.id.question);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        AppCompatTextView tvDocumentPending = dialog.findViewById(R.id.documents_pending);
        AppCompatTextView tvReason = dialog.findViewById(R.id.reason);

        if ("2".equalsIgnoreCase(status)) {
            // Matched case-insensitively against this exact text; if the server wording changes,
            // the heading reappears as "Message".
            if ("You have already accepted offer".equalsIgnoreCase(message)) {
                question.setVisibility(View.GONE);
            } else {
                question.setText("Message");
            }
        } else {
            question.setText(getString(R.string.offer_closed));

        }
        text.setText(message);
        // An empty reason hides its row. Each "#" becomes a line break plus a space, so
        // "Licence#Insurance" shows as "Licence" and " Insurance" on two lines.
        if (reason.isEmpty()) {
            tvReason.setVisibility(View.GONE);
        } else if (reason.contains("#")) {
            tvReason.setText(reason.replaceAll("#", "\n "));
        } else {
            tvReason.setText(reason);
        }
        // Any non-empty document_status shows the pending-documents notice; the value itself is
        // not displayed.
        if (!document_status.isEmpty()) {
            tvDocumentPending.setVisibility(View.VISIBLE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refused acceptance goes back to NewOfferActivity, and a failed list goes to
                // AllCarsActivity. Both finish this screen before the dialog is dismissed.
                if ("2".equalsIgnoreCase(status)) {
                    Intent intent = new Intent(context, NewOfferActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, AllCarsActivity.class);
                    startActivity(intent);
                    finish();
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks for an optional toll before selectCar runs: confirming needs a non-empty amount, and
     * skipping sends an empty string. Either choice then accepts or rejects according to type.
     */
    private void showTollAmountDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_show_toll_amount);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // This later call wins, so the dialog cannot be cancelled and can only close through its
        // two buttons.
        dialog.setCancelable(false);
        Button positiveButton = dialog.findViewById(R.id.positive_button);
        Button negativeButton = dialog.findViewById(R.id.negative_button);
        AppCompatEditText tollEditText = dialog.findViewById(R.id.toll_amount_edit_text);

        positiveButton.setOnClickListener(v -> {
            // Only emptiness is checked, so any text the field accepts is sent unchanged as the
            // toll.
            if (tollEditText.getText().toString().isEmpty()) {
                Utils.showToastMessage(this, "Please Enter Toll Amount");
            } else {
                selectCar(tollEditText.getText().toString());
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(v -> {
            selectCar("");
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shown when the accept call returns status "2". OK leaves for the subscription screen, and
     * the icon opens live chat.
     */
    private void showSubscriptionDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_no_subscription);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Button okay = dialog.findViewById(R.id.positive_button);
        AppCompatImageView whatsapp = dialog.findViewById(R.id.redirect_to_whatsapp);
        // Any exception from opening chat is reported with the fixed "WhatsApp Not Installed"
        // toast, whatever its actual cause.
        whatsapp.setOnClickListener(v -> {
            try {
                onZohoChatClick();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "WhatsApp Not Installed", Toast.LENGTH_LONG).show();
            }
        });
        okay.setOnClickListener(v -> {
            dialog.dismiss();
            // Passes the stored website-created flag, together with 0 and an empty string, to the
            // subscription screen, then closes this one.
            startActivity(WebsiteSubscriptionActivity.Companion.intent(this, isWebsiteCreated, 0, ""));
            finish();

        });
        dialog.show();
    }

    /**
     * Fills the chat visitor's name, email and number from the "VenderID" preferences, using empty
     * strings when absent, before opening the chat window with the title "Chat Support".
     */
    void onZohoChatClick() {
        SharedPreferences pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        ZohoLiveChat.Chat.setTitle("Chat Support");
        ZohoSalesIQ.Visitor.setName(pref.getString("vendor_name", ""));
        ZohoSalesIQ.Visitor.setEmail(pref.getString("vendor_email", ""));
        ZohoSalesIQ.Visitor.setContactNumber(pref.getString("S_mobile", ""));
        ZohoLiveChat.Chat.open();
    }

    /**
     * Thanks the vendor after acceptance and names the customer's confirmation deadline. Its only
     * visible button opens NewOfferActivity and finishes this screen, because "later" is hidden.
     */
    public void alertThank_message() {

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(false);
        TextView question = dialog.findViewById(R.id.question);
        TextView text = dialog.findViewById(R.id.text);
        Button ok = dialog.findViewById(R.id.ok);
        Button later = dialog.findViewById(R.id.later);
        question.setText("Thank You");
        // float_booking_time comes only from a top-level extra; when it is missing or empty, the
        // fixed 30-minute text is shown instead.
        if (floatBookingTime != null && !floatBookingTime.isEmpty()) {
            text.setText("Thank you for accepting the offer.\nCustomer will confirm booking till " + floatBookingTime);
        } else {
            text.setText("Thank you for accepting the offer.\nCustomer will confirm booking in 30 Mins");
        }
        ok.setText("Ok");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewOfferActivity.class);
                startActivity(intent);
                finish();
            }
        });
        later.setVisibility(View.GONE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }
}
