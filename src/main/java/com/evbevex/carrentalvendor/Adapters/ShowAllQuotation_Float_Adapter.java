/*
 * Shows a vendor's float bookings as RecyclerView rows and runs every per-row action: edit,
 * delete, float to other vendors, share a payment link, view booking requests, edit the trip
 * remark and record a payment. Binding reads one ShowQuotationClass per row and enables or blanks
 * the action buttons from the start timestamp and the gateway payment status. Each action opens a
 * Dialog or posts form fields through Volley, shows a KProgressHUD spinner until the reply arrives
 * and reports the server's message in a Toast. The constructor starts a wallet balance fetch whose
 * three figures are later copied into the payment screen's Intent, and getFilter swaps the
 * displayed list without touching the source list.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings.FloatBookingDetails;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings.FloatBooking_Payment;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings.FloatBookings;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.NonScrollableRecyclerView.NonscrollRecylerview;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements MASTERURL and Filterable; context doubles as the host activity, because the edit and
 * payment paths cast it to FloatBookings, so the adapter must be created with that activity as its
 * context.
 */
public class ShowAllQuotation_Float_Adapter extends RecyclerView.Adapter<ShowAllQuotation_Float_Adapter.ShowQuotation> implements MASTERURL, Filterable {
    Context context;
    /**
     * Full list handed in by the caller; the filter searches this list and never changes it.
     */
    ArrayList<ShowQuotationClass> arrayListQuotation;
    /**
     * List the rows are drawn from; it starts as the same list object as arrayListQuotation and is
     * replaced by publishResults after each filter pass.
     */
    ArrayList<ShowQuotationClass> arrayListQuotationFilter;
    /**
     * Vendor id sent as vendor_id by the wallet, add payment and share link requests.
     */
    String vid;
    /**
     * Wallet figures as whole-number strings, filled in by check_wallet_balance; they stay "0"
     * until a successful reply arrives, so a payment opened before then passes zeros to the
     * payment screen.
     */
    String totalWalletBalance = "0", walletBalance = "0", pramotioanlWalletBalance = "0";


    /**
     * Both list fields start on the same list, so every item is shown until a filter runs; the
     * wallet request is queued here so the balances are ready before the vendor starts a payment.
     */
    public ShowAllQuotation_Float_Adapter(Context context, ArrayList<ShowQuotationClass> arrayListQuotation, String vid) {
        this.context = context;
        this.arrayListQuotation = arrayListQuotation;
        this.arrayListQuotationFilter = arrayListQuotation;
        this.vid = vid;
        check_wallet_balance(vid);
    }

    /**
     * Inflates one row_show_quotation_float row per holder; the holder looks up all its views once
     * so binding does no view searches.
     */
    @NonNull
    @Override
    public ShowQuotation onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_show_quotation_float, viewGroup, false);
        return new ShowQuotation(view);
    }

    /**
     * Indexes the filtered list, which getItemCount also measures, so position i always refers to
     * a displayed row.
     */
    @Override
    public void onBindViewHolder(@NonNull ShowQuotation showQuotation, int i) {
        setView(arrayListQuotationFilter.get(i), showQuotation);
    }

    /**
     * Fills the row's text, sets the look and enabled state of the three action cells from the
     * booking's date and payment status, and attaches every click listener; all of it runs on each
     * bind because RecyclerView reuses holders for other bookings.
     */
    private void setView(ShowQuotationClass showQuotationClass, ShowQuotation showQuotation) {
        showQuotation.txt_booking_ref.setText(showQuotationClass.getBooking_reference_no());
        showQuotation.txt_band_type.setText(showQuotationClass.getMaster_name());
        showQuotation.txt_travel_type.setText(showQuotationClass.getTravel_type());
        showQuotation.txt_booking_type.setText(showQuotationClass.getBooking_type());
        showQuotation.txt_start_date.setText(showQuotationClass.getFrom_date());
        showQuotation.txt_to_date.setText(showQuotationClass.getTo_date());
        showQuotation.txt_traveller_name.setText(showQuotationClass.getBooker_name());
        showQuotation.txt_traveller_mobile.setText(showQuotationClass.getBooker_mobile());
        showQuotation.txt_status.setText(showQuotationClass.getPayment_status_via_gateway());
        showQuotation.txt_pickup_location.setText(showQuotationClass.getPickup_location());
        showQuotation.txt_views.setText(showQuotationClass.getReview_count());
        showQuotation.txt_from_city.setText(showQuotationClass.getFrom_city());
        showQuotation.txt_to_city.setText(showQuotationClass.getTo_city());
        showQuotation.txt_agent_comission.setText(showQuotationClass.getAgent_comission());
        // The three amounts carry the R.string.rs prefix, so a total of 4500 reads as that prefix,
        // then " : 4500".
        showQuotation.txt_total_payment.setText(context.getResources().getString(R.string.rs) + " : " + showQuotationClass.getTotal_payment());
        showQuotation.txt_paid_payment.setText(context.getResources().getString(R.string.rs) + " : " + showQuotationClass.getPaid_payment());
        showQuotation.txt_due_payment.setText(context.getResources().getString(R.string.rs) + " : " + showQuotationClass.getDue_payment());
        showQuotation.txt_trip_details.setText(showQuotationClass.getRemarks());

        showQuotation.id_edit_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole booking as the "Data" extra and then finishes FloatBookings, so
                // returning from the details screen does not land on this list.
                Intent i = new Intent(context, FloatBookingDetails.class);
                i.putExtra("Data", showQuotationClass);
                context.startActivity(i);
                ((FloatBookings) context).finish();
            }
        });

        showQuotation.add_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the payment dialog, whose checks and two submit paths are in
                // dialogAddPayment.
                dialogAddPayment(showQuotationClass);
            }
        });




        //0 check if request received
        try {
            // Any accepted request count above zero switches the button to frame1, while zero or a
            // negative count gives frame2; text colour is the same in both, so only the background
            // shows the difference. A count that does not parse is logged and the button keeps its
            // current look.
            int int_accept_booking_count = Integer.parseInt(showQuotationClass.getAccepted_booking_count());
            if (int_accept_booking_count > 0) {
                showQuotation.txt_booking_request.setBackgroundResource(R.drawable.frame1);
                showQuotation.txt_booking_request.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                showQuotation.txt_booking_request.setBackgroundResource(R.drawable.frame2);
                showQuotation.txt_booking_request.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception ex) {
            Log.e("Error", "Error " + ex.getMessage());
        }

        //1 float booking action
        //txt_action
        if (ClassDate.checkTimeStamp_FloatBooking(showQuotationClass.getFrom_date_time_stamp())) {
            // Reached only when ClassDate.checkTimeStamp_FloatBooking accepts the start timestamp;
            // a "success" gateway status makes the float action usable, labelled float_booking
            // when is_floated is "0" and float_booking_2 otherwise.
            if (showQuotationClass.getPayment_status_via_gateway().equals("success")) {
                if (showQuotationClass.getIs_floated().equals("0")) {
                    showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    showQuotation.txt_action.setText(context.getResources().getString(R.string.float_booking));
                    showQuotation.txt_action.setEnabled(true);
                    // Enabled and focusable are set in every branch because a reused holder may
                    // carry the disabled state of a previous booking.
                    showQuotation.txt_action.setFocusable(true);
                } else {
                    showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    showQuotation.txt_action.setText(context.getResources().getString(R.string.float_booking_2));
                    showQuotation.txt_action.setEnabled(true);
                    showQuotation.txt_action.setFocusable(true);
                }
            } else {
                // Any status other than "success", such as "pending", blanks the action with
                // dashes and disables it, so its click listener cannot fire.
                showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.black));
                showQuotation.txt_action.setText("-------");
                showQuotation.txt_action.setEnabled(false);
                showQuotation.txt_action.setFocusable(false);
            }
        } else {
            // A booking the timestamp check rejects shows a red "Expired" label, whatever its
            // payment status.
            showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.red));
            showQuotation.txt_action.setText("Expired");
            showQuotation.txt_action.setEnabled(false);
            showQuotation.txt_action.setFocusable(false);
        }


        //2 share link
        //txt_share_link
        if (ClassDate.checkTimeStamp_FloatBooking(showQuotationClass.getFrom_date_time_stamp())) {
            // Only a "pending" payment inside the allowed time window enables the share link cell;
            // a paid or expired booking gets the disabled dash label.
            if (showQuotationClass.getPayment_status_via_gateway().equals("pending")) {
                showQuotation.txt_share_link.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                showQuotation.txt_share_link.setText(context.getResources().getString(R.string.share_link));
                showQuotation.txt_share_link.setEnabled(true);
                showQuotation.txt_share_link.setFocusable(true);
            } else {
                showQuotation.txt_share_link.setTextColor(context.getResources().getColor(R.color.black));
                showQuotation.txt_share_link.setText("-------");
                showQuotation.txt_share_link.setEnabled(false);
                showQuotation.txt_share_link.setFocusable(false);
            }
        } else {
            showQuotation.txt_share_link.setTextColor(context.getResources().getColor(R.color.black));
            showQuotation.txt_share_link.setText("-------");
            showQuotation.txt_share_link.setEnabled(false);
            showQuotation.txt_share_link.setFocusable(false);
        }

        //3 transfer booking
        if (ClassDate.checkTimeStamp_FloatBooking(showQuotationClass.getFrom_date_time_stamp())) {
            // The transfer cell text is the reverse of share link: dashes for "pending" or
            // expired, the transfer_booking label otherwise. Its colour is black in every case and
            // no click listener is attached to it.
            if (showQuotationClass.getPayment_status_via_gateway().equals("pending")) {
                showQuotation.txt_transfer_booking.setTextColor(context.getResources().getColor(R.color.black));
                showQuotation.txt_transfer_booking.setText("-------");
            } else {
                showQuotation.txt_transfer_booking.setTextColor(context.getResources().getColor(R.color.black));
                showQuotation.txt_transfer_booking.setText(context.getResources().getString(R.string.transfer_booking));
            }
        } else {
            showQuotation.txt_transfer_booking.setTextColor(context.getResources().getColor(R.color.black));
            showQuotation.txt_transfer_booking.setText("-------");
        }



        // The listener is attached in every case, yet it fires only when the bind above left the
        // button enabled.
        showQuotation.txt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Current commission and remark pre-fill the dialog; the whole booking goes along
                // so the dialog can work out the advance amount note.
                dialogConfirmFloatBooking(context, showQuotationClass.getBooking_id(), showQuotationClass.getAgent_comission(), showQuotationClass.getRemarks(), showQuotationClass);

            }
        });

        showQuotation.txt_share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the share message from the server first, and the returned text then
                // fills the share dialog.
                apiGetShareLink(showQuotationClass.getBooking_id());
            }
        });


        //booking_request
        showQuotation.txt_booking_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for the vendors' requests on this booking and lists them in a
                // dialog.
                apiCheckBookingRequest(showQuotationClass.getBooking_id());
            }
        });

        //trip remark

        showQuotation.txt_trip_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts with the stored remark; a saved change is sent to the server,
                // but this row keeps showing the old text until the list is reloaded.
                dialogOneWayRemark(context, showQuotationClass.getRemarks(), showQuotationClass);
            }
        });


        //4 delete
        showQuotation.id_delete_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-cancellable confirmation, so only Yes or No can close it; Yes closes the
                // dialog before the request is queued.
                final Dialog dialog = new Dialog(context, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_delete_floatbooking);
                dialog.setCancelable(false);
                Button yes=(Button)dialog.findViewById(R.id.btnYes);
                Button no=(Button)dialog.findViewById(R.id.btnNo);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Sends the booker id as the canceller, and apiDeleteEntry posts it under
                        // the vendor_id key.
                        apiDeleteEntry(context, showQuotationClass.getBooking_id(), showQuotationClass.getBooker_id());
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });

    }

    /**
     * Posts booking_id and vendor_id to cancel the float booking and shows the server's message;
     * the row stays in the list until the list is reloaded.
     */
    private void apiDeleteEntry(Context context, String booking_id, String canceler_id) {
        // Non-cancellable spinner with a half dim, shown until the reply or the error arrives.
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/cancel_float_bookings", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A failed dismiss is logged and does not stop the reply from being parsed.
                    hud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    // Only the message field is read, so success and failure replies produce the
                    // same kind of Toast; a reply that is not JSON or has no message is only
                    // logged.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                    // Network errors only hide the spinner and write a log line; the user gets no
                    // Toast.
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, and the values come from
                // the method's captured arguments.
                Map<String, String> map = new HashMap<>();
                map.put("booking_id", booking_id);
                map.put("vendor_id", canceler_id);

                return map;
            }
        };

        // 60000 ms timeout, Volley's default retry count and a backoff multiplier of 1.0, so each
        // retry waits the same 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // Every call goes through the app-wide request queue.
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }


    @Override
    public int getItemCount() {
        // Measures the filtered list, so an empty search result shows no rows.
        return arrayListQuotationFilter.size();
    }

    /**
     * Holds the row's views; txt_action, txt_booking_request and add_payment are Buttons and the
     * two option icons are ImageViews, so the layout must use those view types for the casts to
     * work.
     */
    public class ShowQuotation extends RecyclerView.ViewHolder {
        TextView txt_booking_ref, txt_band_type, txt_travel_type, txt_booking_type, txt_start_date, txt_traveller_name, txt_traveller_mobile;
        TextView txt_status, txt_pickup_location, txt_share_link, txt_transfer_booking, txt_views, txt_trip_details;
        Button txt_action, txt_booking_request;
        TextView txt_from_city, txt_to_city, txt_to_date, txt_agent_comission, txt_total_payment, txt_paid_payment, txt_due_payment;
        ImageView id_edit_option, id_delete_option;
        Button add_payment;
        public ShowQuotation(@NonNull View itemView) {
            super(itemView);
            txt_booking_ref = (TextView) itemView.findViewById(R.id.txt_booking_ref);
            txt_band_type = (TextView) itemView.findViewById(R.id.txt_band_type);
            txt_travel_type = (TextView) itemView.findViewById(R.id.txt_travel_type);
            txt_booking_type = (TextView) itemView.findViewById(R.id.txt_booking_type);
            txt_start_date = (TextView) itemView.findViewById(R.id.txt_start_date);
            txt_traveller_name = (TextView) itemView.findViewById(R.id.txt_traveller_name);
            txt_traveller_mobile = (TextView) itemView.findViewById(R.id.txt_traveller_mobile);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            txt_pickup_location = (TextView) itemView.findViewById(R.id.txt_pickup_location);
            txt_action = (Button) itemView.findViewById(R.id.txt_action);
            txt_share_link = (TextView) itemView.findViewById(R.id.txt_share_link);
            txt_transfer_booking = (TextView) itemView.findViewById(R.id.txt_transfer_booking);
            txt_booking_request = (Button) itemView.findViewById(R.id.txt_booking_request);
            txt_views = (TextView) itemView.findViewById(R.id.txt_views);
            txt_trip_details = (TextView) itemView.findViewById(R.id.txt_trip_details);
            txt_from_city = (TextView) itemView.findViewById(R.id.txt_from_city);
            txt_to_city = (TextView) itemView.findViewById(R.id.txt_to_city);
            txt_to_date = (TextView) itemView.findViewById(R.id.txt_to_date);
            txt_agent_comission = (TextView) itemView.findViewById(R.id.txt_agent_comission);
            txt_total_payment = (TextView) itemView.findViewById(R.id.txt_total_payment);
            txt_paid_payment = (TextView) itemView.findViewById(R.id.txt_paid_payment);
            txt_due_payment = (TextView) itemView.findViewById(R.id.txt_due_payment);
            id_edit_option = (ImageView) itemView.findViewById(R.id.id_edit_option);
            id_delete_option = (ImageView) itemView.findViewById(R.id.id_delete_option);
            add_payment = (Button) itemView.findViewById(R.id.add_payment);

        }
    }


    //for booking link share
    private void apiGetShareLink(String booking_id) {
        // Posts booking_id and, on status "1", shows the server's data.msg text in the share
        // dialog; other statuses show the server message instead.
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/message_details_for_share_link", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // "1" is the only success value this reply is checked for; a missing data
                    // object or msg field throws and is only logged.
                    if (status.equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String msg = dataObj.getString("msg");
                        dialogShareLink(context, msg);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("booking_id", booking_id);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }

    //for api resend share link
    private void apiResendShareLink(String mobile_no, String name, String msg) {
        // Sends the entered mobile number, name and message text so the server can deliver the
        // share message to that number.
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/resend_share_link", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both branches show the server message, so the status only matters to the
                    // user through that text.
                    if (status.equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("mobile_no", mobile_no);
                map.put("name", name);
                map.put("msg", msg);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }

    /**
     * Posts booking_id and collects each item of the reply's data array as a JSONObject for the
     * request dialog, together with the image_path base string.
     */
    private void apiCheckBookingRequest(String booking_id) {
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/check_booking_requests", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    ArrayList<JSONObject> arrayListCheckRequest = new ArrayList<>();

                    // image_path and data are read only on status "1"; an empty data array still
                    // opens the dialog, which then shows its empty message.
                    if (status.equals("1")) {
                        String image_path = jsonObject.getString("image_path");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pageobj = jsonArray.getJSONObject(i);
                            arrayListCheckRequest.add(pageobj);
                        }
                        dialogRequestCheckVendors(context, arrayListCheckRequest, image_path);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("booking_id", booking_id);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }


    /**
     * Posts booking_id with the edited commission and remark to float the booking to vendors.
     */
    private void apiFloatBookingForVendor(String booking_id, Dialog dialog, String comission, String remark) {
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/float_booking_for_vendor", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The confirm dialog closes only on status "1"; on failure it stays open with
                    // the entered values so the vendor can correct them and confirm again.
                    if (status.equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("booking_id", booking_id);
                map.put("comission", comission);
                map.put("remark", remark);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }



    /**
     * Posts booking_id and the new text under the remarks key; the remark dialog is left open
     * after the reply.
     */
    private void apiUpdateOnewarRemark(String booking_id, String oneway_remark) {
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/update_secondary_remark", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both branches show the server message, so success and failure look the same
                    // apart from its text.
                    if (status.equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    hud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("booking_id", booking_id);
                map.put("remarks", oneway_remark);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }

    /**
     * Pre-fills an editable message field with the server text; the vendor may change it before
     * sending, and the edited text is what gets sent.
     */
    private void dialogShareLink(Context context, String shareLink) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_share_quotation_booking_floater);
        dialog.setCancelable(false);

        EditText id_edit_link_share = (EditText) dialog.findViewById(R.id.id_edit_link_share);
        EditText id_edit_mobile = (EditText) dialog.findViewById(R.id.id_edit_mobile);
        EditText id_edit_traveller_name = (EditText) dialog.findViewById(R.id.id_edit_traveller_name);
        TextView id_txt_close = (TextView) dialog.findViewById(R.id.id_txt_close);
        Button id_btn_share = (Button) dialog.findViewById(R.id.id_btn_share);

        id_edit_link_share.setText(shareLink);
        id_txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        id_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = id_edit_mobile.getText().toString();
                String name = id_edit_traveller_name.getText().toString();
                String link = id_edit_link_share.getText().toString();
                // Accepts any entry exactly 10 characters long; shorter or longer input only shows
                // a Toast, and the dialog stays open in both cases.
                if (mobile.length() == 10) {
                    // The dialog stays open after sending, so the same message can go to another
                    // number.
                    apiResendShareLink(mobile, name, link);
                } else {
                    Toast.makeText(context, "Mobile number not valid", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Lists the booking request items through CheckRequestAdapter, passing image_path along for
     * the item images.
     */
    private void dialogRequestCheckVendors(Context context, ArrayList<JSONObject> arrayListCheckRequest, String image_path) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_booking_request_check);
        dialog.setCancelable(false);

        ScrollView scrollView = dialog.findViewById(R.id.scrollView);

        TextView id_txt_no_data = dialog.findViewById(R.id.id_txt_no_data);

        TextView id_txt_close = (TextView) dialog.findViewById(R.id.id_txt_close);
        NonscrollRecylerview id_recycle_booking_req = (NonscrollRecylerview) dialog.findViewById(R.id.id_recycle_booking_req);
        CheckRequestAdapter adapter = new CheckRequestAdapter(context, arrayListCheckRequest, image_path);
        // A GridLayoutManager with a span count of 1 lays the items out in a single column.
        id_recycle_booking_req.setLayoutManager(new GridLayoutManager(context, 1));
        id_recycle_booking_req.setAdapter(adapter);

        // no requests: show the empty message instead of the list
        if (arrayListCheckRequest.size() == 0) {
            scrollView.setVisibility(View.GONE);
            id_recycle_booking_req.setVisibility(View.GONE);
            id_txt_no_data.setVisibility(View.VISIBLE);
        }


        id_txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Uses the passed-in context rather than the field; close only dismisses, and the update
     * button sends the text without closing.
     */
    private void dialogOneWayRemark(Context context, String trip_remark, ShowQuotationClass showQuotationClass) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_oneway_remark_edit_booking_floater);
        dialog.setCancelable(false);
        EditText id_edit_remark = (EditText) dialog.findViewById(R.id.id_edit_remark);
        TextView id_txt_close = (TextView) dialog.findViewById(R.id.id_txt_close);
        Button id_btn_update_remark = (Button) dialog.findViewById(R.id.id_btn_update_remark);
        id_edit_remark.setText(trip_remark);
        id_txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        id_btn_update_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text is sent as it stands, including an empty remark.
                String oneway_remark = id_edit_remark.getText().toString();
                apiUpdateOnewarRemark(showQuotationClass.getBooking_id(), oneway_remark);
            }
        });
        dialog.show();
    }


    /**
     * Fills the dialog with the commission and remark; confirm sends whatever the fields hold when
     * tapped, and for bookings marked paid_by_me it also shows the advance payment note.
     */
    private void dialogConfirmFloatBooking(Context context, String Booking_id, String comission, String remark, ShowQuotationClass sqc) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_confirm_float_booking_1);
        dialog.setCancelable(false);

        TextView id_txt_message = (TextView) dialog.findViewById(R.id.id_txt_message);
        TextView id_txt_close = (TextView) dialog.findViewById(R.id.id_txt_close);
        EditText id_edit_amt = (EditText) dialog.findViewById(R.id.id_edit_amt);
        EditText id_edit_remark = (EditText) dialog.findViewById(R.id.id_edit_remark);
        Button id_btn_confirm = (Button) dialog.findViewById(R.id.id_btn_confirm);
        LinearLayout id_lay_note = (LinearLayout) dialog.findViewById(R.id.id_lay_note);
        TextView id_txt_note = (TextView) dialog.findViewById(R.id.id_txt_note);

        id_edit_amt.setText(comission);
        id_edit_remark.setText(remark);
        id_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the parameters, so the edited field values are sent, not the
                // pre-filled ones.
                String comission = id_edit_amt.getText().toString();
                String remark = id_edit_remark.getText().toString();
                apiFloatBookingForVendor(Booking_id, dialog, comission, remark);
            }
        });

        id_txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        try {
            // Only a paid_by_me value of "1" shows the note; any other value leaves the note
            // layout as the dialog layout defines it.
            if (sqc.getPaid_by_me().equals("1")) {
                Double d = Double.parseDouble(sqc.getAgent_comission());
                double total_payment = Double.parseDouble(sqc.getTotal_payment());
                // Commission is a percentage of the total: a total of 4000 and a commission of
                // 12.5 give 40 × 12.5 = 500; a total of 3333 at 10 gives 333.3, which Math.round
                // turns into 333.
                Double percent_amt = (total_payment / 100) * d;
                Long advance_amount_to_pay = Math.round(percent_amt);
                id_lay_note.setVisibility(View.VISIBLE);
                id_txt_note.setText("Note : You have to Pay Rs : " + advance_amount_to_pay.toString() + " while car allocating for this trip");
            }
        } catch (Exception ex) {
            // A commission or total that does not parse hides the note, so a wrong figure is never
            // shown.
            id_lay_note.setVisibility(View.GONE);
            Log.e("Error", "Error" + ex.getMessage());
        }

        dialog.show();
    }

    /**
     * Returns a new Filter on each call; the search text comes through Filter.filter and the rows
     * change only when publishResults runs.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {
            // This runs on the filter's worker thread and builds the result in a local list.
            // publishResults assigns arrayListQuotationFilter on the main thread before notifying.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                ArrayList<ShowQuotationClass> result;
                // An empty query returns the full source list itself, which removes any earlier
                // filtering.
                if (charString.isEmpty()) {
                    result = arrayListQuotation;
                } else {
                    ArrayList<ShowQuotationClass> filteredList = new ArrayList<>();
                    for (ShowQuotationClass datamodels : arrayListQuotation) {
                        // Matching is a case-insensitive substring search over ten fields, and one
                        // match is enough: the query "br1" keeps a booking whose reference is
                        // "BR12". A null value in any checked field throws out of
                        // performFiltering.
                        if (datamodels.getBooker_name().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getBooker_mobile().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getBooking_reference_no().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getFrom_city().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getTo_city().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getPickup_location().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getFrom_date().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getTo_date().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getMaster_name().toLowerCase().contains(charString.toLowerCase()) ||
                                datamodels.getTravel_type().toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(datamodels);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list and redraws every row; the source list keeps all
                // bookings, so clearing the query restores them.
                arrayListQuotationFilter = (ArrayList<ShowQuotationClass>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Shows total, paid and due amounts; both buttons check the entered amount against the due
     * amount, and they differ only in the request they send and in the mobile number check.
     */
    private void dialogAddPayment(ShowQuotationClass showQuotationClass) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_float_booking_add_payment);
        dialog.setCancelable(false);
        TextView id_txt_total_payment =(TextView) dialog.findViewById(R.id.id_txt_total_payment);
        TextView id_txt_paid_payment =(TextView) dialog.findViewById(R.id.id_txt_paid_payment);
        TextView id_txt_due_payment =(TextView) dialog.findViewById(R.id.id_txt_due_payment);
        EditText id_edit_amt =(EditText)  dialog.findViewById(R.id.id_edit_amt);
        EditText id_edit_mobile_number =(EditText)  dialog.findViewById(R.id.id_edit_mobile_number);
        Button id_btn_share_link = (Button) dialog.findViewById(R.id.id_btn_share_link);
        Button id_btn_pay = (Button) dialog.findViewById(R.id.id_btn_pay);
        ImageView id_img_close = (ImageView) dialog.findViewById(R.id.id_img_close);

        id_txt_total_payment.setText("Total Payment : "+showQuotationClass.getTotal_payment());
        id_txt_paid_payment.setText("Paid Payment : "+showQuotationClass.getPaid_payment());
        id_txt_due_payment.setText("Due Payment : "+showQuotationClass.getDue_payment());


        id_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both values must be whole-number strings: a due of "1500.50" or an amount of
                    // "abc" makes parseInt throw, and the catch shows the fill-proper-amount
                    // Toast.
                    Integer int_due_amount = Integer.parseInt(showQuotationClass.getDue_payment());
                    Integer int_insert_amount = Integer.parseInt(id_edit_amt.getText().toString());
                    // A due of 1500 rejects 0 and 2000 and accepts 1 to 1500; a negative amount
                    // passes both checks.
                    if (int_insert_amount == 0) {
                        Toast.makeText(context, "Amount Should not be Zero", Toast.LENGTH_SHORT).show();
                    }
                    else if (int_insert_amount > int_due_amount) {
                        Toast.makeText(context, "Amount Should not Greater than Due Payment", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        dialog.dismiss();
                        //store the payment entry, then open the payment screen on success
                        add_payment_id(int_insert_amount, showQuotationClass.getBooking_id());
                    }
                } catch (Exception ex) {
                    // Every parse failure, including an empty amount field, ends here, and the
                    // dialog stays open.
                    Toast.makeText(context, "Please Fill Proper Amount in Amount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        id_btn_share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Integer int_due_amount = Integer.parseInt(showQuotationClass.getDue_payment());
                    Integer int_insert_amount = Integer.parseInt(id_edit_amt.getText().toString());
                    String cust_mobile_no = id_edit_mobile_number.getText().toString();
                    if (int_insert_amount == 0) {
                        Toast.makeText(context, "Amount Should not be Zero", Toast.LENGTH_SHORT).show();
                    } else if (int_insert_amount > int_due_amount) {
                        Toast.makeText(context, "Amount Should not Greater than Due Payment", Toast.LENGTH_SHORT).show();
                    } else if(cust_mobile_no.length() != 10) {
                        Toast.makeText(context, "Please Add Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        dialog.dismiss();
                        // The dialog closes before the request, so the server's reply appears as a
                        // Toast over the list.
                        add_share_link(int_insert_amount, showQuotationClass.getBooking_id(), cust_mobile_no);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Please Fill Proper Amount in Amount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        id_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts vendor_id and copies the reply's balances into the three wallet fields for later use
     * by add_payment_id.
     */
    private void check_wallet_balance(String vid) {
        KProgressHUD hud = null;
        try {
            // Spinner creation is wrapped so a failure here does not stop the request; hud then
            // stays null, and each later dismiss on it throws into its catch and is logged.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        // The anonymous listeners can capture only effectively final locals, and hud is reassigned
        // above, so a final copy is needed.
        KProgressHUD finalHud = hud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/vendor_wallet_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Each element overwrites the same three fields, so with several items the
                        // last one's figures win; an empty array leaves the earlier values in
                        // place.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String total_balance = jsonObject1.getString("total_balance");
                            String vendor_id = jsonObject1.getString("vendor_id");
                            String is_updated = jsonObject1.getString("is_updated");
                            String claim_amount = jsonObject1.getString("claim_amount");
                            String claim_request_amount = jsonObject1.getString("claim_request_amount");
                            String claim_time = jsonObject1.getString("claim_time");
                            String claim_status = jsonObject1.getString("claim_status");

                            // Float parsing followed by Math.round turns "250.6" into 251 and
                            // "100.4" into 100.
                            Integer int_total_balance = Math.round(Float.parseFloat(total_balance));
                            Integer int_claim_amount = Math.round(Float.parseFloat(claim_amount));
                            // The promotional part is the total minus the claim amount: 251 − 100
                            // gives 151, stored as "151".
                            Integer pramotional_balance = int_total_balance - int_claim_amount;

                            totalWalletBalance = String.valueOf(int_total_balance);
                            walletBalance = String.valueOf(int_claim_amount);
                            pramotioanlWalletBalance = String.valueOf(pramotional_balance);
                        }
                    } else {
                        // A non-"1" status shows the server message and leaves the wallet figures
                        // unchanged.
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // A parse failure hides the spinner again and logs; the wallet fields keep
                    // their last values.
                    try {
                        finalHud.dismiss();
                        Log.e("Error", ex.getMessage());
                    } catch (Exception ex1) {
                        Log.e("Error", ex1.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("vendor_id", vid);
                return map;
            }
        };
        // Same 60 s timeout and default retry count as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }

    /**
     * Records a payment of the entered amount against the booking and, on status "1", hands a
     * payment Intent carrying the returned primary_id to the FloatBookings activity.
     */
    private void add_payment_id(Integer int_insert_amount, String booking_id) {
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        // Effectively final copy so the listeners below can call dismiss; it holds null if spinner
        // creation failed.
        KProgressHUD finalHud = hud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/add_payment_by_me", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        // primary_id is read only on status "1"; if the field is missing, the
                        // exception is logged and no payment screen opens.
                        String primary_id = jsonObject.getString("primary_id");
                        // The Intent is passed to the activity's sendDataToFloatBookingPayment
                        // rather than started here.
                        Intent in = new Intent(context, FloatBooking_Payment.class);
                        in.putExtra("TravelType", "P2P");
                        in.putExtra("Key", "outstation");
                        // Full and partial payment both carry the entered amount, so an entry of
                        // 700 sends "700" in both extras.
                        in.putExtra("FullPayment", String.valueOf(int_insert_amount));
                        in.putExtra("PartialPayment", String.valueOf(int_insert_amount));
                        // The wallet strings are read when the reply arrives, so the payment
                        // screen sees whatever check_wallet_balance had stored by then, "0" if
                        // nothing.
                        in.putExtra("MainWalletBalance", totalWalletBalance);
                        in.putExtra("WalletBalance", walletBalance);
                        in.putExtra("PramotionalWalletBalance", pramotioanlWalletBalance);
                        in.putExtra("PramotionalWalletBalance_DeductionPercent", "10");
                        in.putExtra("BackToScreen", "FloatBookings");
                        in.putExtra("Pay_By_Me", "No");
                        in.putExtra("Payment_id", primary_id);
                        in.putExtra("BookingId", booking_id);
                        ((FloatBookings) context).sendDataToFloatBookingPayment(in);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    try {
                        finalHud.dismiss();
                        Log.e("Error", ex.getMessage());
                    } catch (Exception ex1) {
                        Log.e("Error", ex1.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                // vid is the vendor id given to the constructor, and the amount is sent as the
                // whole-number string that passed the dialog's checks.
                map.put("vendor_id", vid);
                map.put("booking_id", booking_id);
                map.put("amount", String.valueOf(int_insert_amount));
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }


    /**
     * Posts vendor, booking, amount and customer mobile so the server can send that customer a
     * payment link; the result is reported only through the server message.
     */
    private void add_share_link(Integer int_insert_amount, String booking_id, String cust_mobile_no) {
        KProgressHUD hud = null;
        try {
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        KProgressHUD finalHud = hud;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/wsnew/add_payment_share_link", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    finalHud.dismiss();
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both branches show the server message, so a failed link request looks like a
                    // success apart from its text.
                    if (status.equals("1")) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    try {
                        finalHud.dismiss();
                        Log.e("Error", ex.getMessage());
                    } catch (Exception ex1) {
                        Log.e("Error", ex1.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    finalHud.dismiss();
                    Log.e("Error", error.getMessage());
                } catch (Exception ex) {
                    Log.e("Error", ex.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The amount and mobile arrive already checked by dialogAddPayment: a whole number
                // from 1 up to the due amount, and 10 characters.
                map.put("vendor_id", vid);
                map.put("booking_id", booking_id);
                map.put("amount", String.valueOf(int_insert_amount));
                map.put("cust_mobile_no", cust_mobile_no);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        RequestQueue queue = App.requestQueue(context);
        queue.add(stringRequest);
    }
}
