/*
 * Shows booking quotations as cards in a RecyclerView and lets the user search and delete them.
 * The adapter keeps a full list and a filtered list; binding, item count and search results all go
 * through the filtered one, which publishResults replaces after each search. Each card's header
 * colour, action label and transfer label are picked from the booking type, the payment status,
 * the float flag and a check on the start timestamp. Tapping open hands the quotation to the
 * fragment that built the adapter, chosen by the fragmentName string. The delete icon asks for
 * confirmation, posts the booking id with Volley and, on status "1", relaunches the hosting
 * ShowAllQuotation activity.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments.ActiveBookingFragment;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.Fragments.ExpiredBookingFragment;
import com.evbevex.carrentalvendor.Activitys.Quotation_View_Booking.ShowAllQuotation;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Filterable, so a search view can call getFilter().filter(query); every row read in the adapter
 * goes through arrayListQuotationFilter.
 */
public class ShowAllQuotationAdapter extends RecyclerView.Adapter<ShowAllQuotationAdapter.ShowQuotation> implements MASTERURL, Filterable {

    Context context;
    /**
     * arrayListQuotation is the full source list. arrayListQuotationFilter starts as that same
     * list object and is replaced by a new list only after a non-empty search; an empty query
     * points it back at the source.
     */
    ArrayList<ShowQuotationClass> arrayListQuotation, arrayListQuotationFilter;
    /**
     * Held as a plain Fragment and cast back on open clicks, so fragmentName must match it: only
     * the exact string "ActiveBookingFragment" picks the ActiveBookingFragment cast, and any other
     * value picks ExpiredBookingFragment.
     */
    Fragment fragment;
    String fragmentName;
    ArrayList<String> deleteArrayList;

    /**
     * The two overloads accept only the two fragment types, so fragment always holds one of them.
     * Both keep the caller's list reference as both the source and the filtered list.
     */
    public ShowAllQuotationAdapter(Context context, ArrayList<ShowQuotationClass> arrayListQuotation, ArrayList<String> deleteArrayList, ActiveBookingFragment fragment, String fragmentName) {
        this.context = context;
        this.arrayListQuotation = arrayListQuotation;
        this.arrayListQuotationFilter = arrayListQuotation;
        this.deleteArrayList = deleteArrayList;
        this.fragment = fragment;
        this.fragmentName = fragmentName;
    }

    public ShowAllQuotationAdapter(Context context, ArrayList<ShowQuotationClass> arrayListQuotation, ArrayList<String> deleteArrayList, ExpiredBookingFragment fragment, String fragmentName) {
        this.context = context;
        this.arrayListQuotation = arrayListQuotation;
        this.arrayListQuotationFilter = arrayListQuotation;
        this.deleteArrayList = deleteArrayList;
        this.fragment = fragment;
        this.fragmentName = fragmentName;
    }

    @NonNull
    @Override
    public ShowQuotation onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show_quotation, parent, false);
        return new ShowQuotation(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowQuotation holder, int position) {
        // position indexes the filtered list, as getItemCount does, so positions stay in step
        // after a search.
        final ShowQuotationClass showQuotationClass = arrayListQuotationFilter.get(position);
        setView(showQuotationClass, holder);
    }

    /**
     * Every if/else below writes the same views in all of its branches. Holders are recycled, and
     * a branch that skipped a view would leave the previous row's value showing.
     */
    private void setView(final ShowQuotationClass showQuotationClass, ShowQuotation showQuotation) {

        showQuotation.txt_booking_ref.setText(showQuotationClass.getBooking_reference_no());
        showQuotation.txt_band_type.setText(showQuotationClass.getMaster_name());

        // getBooking_type must be non-null, since equalsIgnoreCase is called on it. "Self" in any
        // case gives the " (Self)" suffix on colorPrimary, "Partner" gives " (Pass)" on appgreen,
        // and any other value gives " (User)" on appgreen.
        if (showQuotationClass.getBooking_type().equalsIgnoreCase("Self")) {
            showQuotation.txt_travel_type.setText(showQuotationClass.getTravel_type() + " (Self)");
            showQuotation.layoutHeader.setBackground(ContextCompat.getDrawable(showQuotation.itemView.getContext(), R.color.colorPrimary));
        } else if (showQuotationClass.getBooking_type().equalsIgnoreCase("Partner")) {
            showQuotation.txt_travel_type.setText(showQuotationClass.getTravel_type() + " (Pass)");
            showQuotation.layoutHeader.setBackground(ContextCompat.getDrawable(showQuotation.itemView.getContext(), R.color.appgreen));
        } else {
            showQuotation.txt_travel_type.setText(showQuotationClass.getTravel_type() + " (User)");
            showQuotation.layoutHeader.setBackground(ContextCompat.getDrawable(showQuotation.itemView.getContext(), R.color.appgreen));
        }
        showQuotation.txt_booking_type.setText(showQuotationClass.getBooking_type());

        showQuotation.txt_start_date.setText(showQuotationClass.getFrom_date());
        showQuotation.txt_traveller_name.setText(showQuotationClass.getBooker_name());
        showQuotation.txt_traveller_mobile.setText(showQuotationClass.getBooker_mobile());
        showQuotation.txt_status.setText(showQuotationClass.getPayment_status_via_gateway());
        showQuotation.txt_pickup_location.setText(showQuotationClass.getPickup_location());
        showQuotation.txt_views.setText(showQuotationClass.getReview_count());
        showQuotation.txt_from_city.setText(showQuotationClass.getFrom_city());
        showQuotation.txt_to_city.setText(showQuotationClass.getTo_city());
        showQuotation.txt_to_date.setText(showQuotationClass.getTo_date());
        showQuotation.txt_number_of_days.setText(showQuotationClass.getNo_of_days());

        //Show Delete Option
        if (fragmentName.equals("ActiveBookingFragment")) {
            showQuotation.txt_open.setVisibility(View.VISIBLE);
            showQuotation.id_delete_option.setVisibility(View.VISIBLE);
        } else {
            showQuotation.txt_open.setVisibility(View.GONE);
            showQuotation.id_delete_option.setVisibility(View.GONE);
        }

        //Float Booking
        if (ClassDate.checkTimeStamp_FloatBooking(showQuotationClass.getFrom_date_time_stamp())) {
            if (showQuotationClass.getPayment_status_via_gateway().equals("success")) {

                if (showQuotationClass.getIs_floated().equals("0")) {
                    showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    showQuotation.txt_action.setText(context.getResources().getString(R.string.float_booking));
                    showQuotation.txt_action.setEnabled(true);
                    showQuotation.txt_action.setFocusable(true);
                } else {
                    showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    showQuotation.txt_action.setText(context.getResources().getString(R.string.float_booking_2));
                    showQuotation.txt_action.setEnabled(true);
                    showQuotation.txt_action.setFocusable(true);
                }
            } else {
                showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.black));
                showQuotation.txt_action.setText("-------");
                showQuotation.txt_action.setEnabled(false);
                showQuotation.txt_action.setFocusable(false);
            }
        } else {
            showQuotation.txt_action.setTextColor(context.getResources().getColor(R.color.red));
            showQuotation.txt_action.setText("Expired");
            showQuotation.txt_action.setEnabled(false);
            showQuotation.txt_action.setFocusable(false);
        }

        //Transfer Option
        if (ClassDate.checkTimeStamp_FloatBooking(showQuotationClass.getFrom_date_time_stamp())) {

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

        // The listener captures this row's showQuotationClass, so it is re-created on each bind to
        // follow the current item. Exceptions from the fragment call, including a failed cast, are
        // logged and swallowed.
        showQuotation.txt_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (fragmentName.equals("ActiveBookingFragment")) {
                        ((ActiveBookingFragment) fragment).onClickCalled(showQuotationClass);
                    } else {
                        ((ExpiredBookingFragment) fragment).onClickCalled(showQuotationClass);
                    }

                } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                }
            }
        });

        showQuotation.id_delete_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap. Because it is not cancelable, it closes only
                // through No or a delete that returns status "1".
                Dialog dialog = new Dialog(context, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_all_quotation);
                dialog.setCancelable(false);
                final Dialog dialogView = dialog;
                Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
                // Yes does not close the dialog itself; it passes the dialog to
                // apiDeleteQuotation, which dismisses it only on success.
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //if user click on yes
                        apiDeleteQuotation(showQuotationClass.getBooking_id(), dialogView);
                    }
                });
                //if user click on no
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogView.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a search shrinks the visible rows without touching the
        // source list.
        return arrayListQuotationFilter.size();
    }

    //Start Search Searching
    @Override
    public Filter getFilter() {
        // A fresh Filter is returned on each call. Android's Filter runs performFiltering on a
        // worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Requires a non-null query, since toString is called on it directly.
                String charString = charSequence.toString();
                ArrayList<ShowQuotationClass> result;
                // An empty query returns the source list itself, so the adapter shows every item
                // again.
                if (charString.isEmpty()) {
                    result = arrayListQuotation;
                } else {
                    ArrayList<ShowQuotationClass> filteredList = new ArrayList<>();
                    for (ShowQuotationClass showQuotationClass : arrayListQuotation) {
                        // Case-insensitive substring match over nine fields; a hit in any one
                        // keeps the item. For example, the query "PUN" matches from_city "Pune"
                        // because both are lower-cased, giving "pun" inside "pune". Each of these
                        // getters must return non-null.
                        if (showQuotationClass.getBooker_name().toLowerCase().contains(charString.toLowerCase()) ||
                                showQuotationClass.getBooker_mobile().toLowerCase().contains(charString.toLowerCase()) ||
                                showQuotationClass.getBooking_reference_no().toLowerCase().contains(charString.toLowerCase()) ||

                                showQuotationClass.getFrom_city().toLowerCase().contains(charString.toLowerCase()) ||
                                showQuotationClass.getTo_city().toLowerCase().contains(charString.toLowerCase()) ||

                                showQuotationClass.getFrom_date().toLowerCase().contains(charString.toLowerCase()) ||
                                showQuotationClass.getTo_date().toLowerCase().contains(charString.toLowerCase()) ||

                                showQuotationClass.getMaster_name().toLowerCase().contains(charString.toLowerCase()) ||
                                showQuotationClass.getTravel_type().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(showQuotationClass);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the list the adapter reads and redraws all rows. The unchecked cast holds
                // because performFiltering only ever stores an ArrayList of ShowQuotationClass.
                arrayListQuotationFilter = (ArrayList<ShowQuotationClass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row view once, when the holder is created, so setView only writes values.
     * layoutHeader is the view with id layout, whose background shows the booking type colour.
     */
    public class ShowQuotation extends RecyclerView.ViewHolder {

        private LinearLayout layoutHeader;
        TextView txt_traveller_name, txt_traveller_mobile, txt_booking_ref, txt_from_city, txt_to_city, txt_pickup_location, txt_start_date, txt_to_date, txt_number_of_days,
                txt_band_type, txt_action, txt_share_link, txt_booking_request, txt_trip_details, txt_travel_type, txt_booking_type, txt_views, txt_open, txt_status, txt_transfer_booking;
        ImageView id_delete_option;


        public ShowQuotation(@NonNull View itemView) {
            super(itemView);
            layoutHeader = (LinearLayout) itemView.findViewById(R.id.layout);
            txt_traveller_name = (TextView) itemView.findViewById(R.id.txt_traveller_name);
            txt_traveller_mobile = (TextView) itemView.findViewById(R.id.txt_traveller_mobile);
            txt_booking_ref = (TextView) itemView.findViewById(R.id.txt_booking_ref);
            txt_from_city = (TextView) itemView.findViewById(R.id.txt_from_city);
            txt_to_city = (TextView) itemView.findViewById(R.id.txt_to_city);
            txt_pickup_location = (TextView) itemView.findViewById(R.id.txt_pickup_location);
            txt_start_date = (TextView) itemView.findViewById(R.id.txt_start_date);
            txt_to_date = (TextView) itemView.findViewById(R.id.txt_to_date);
            txt_number_of_days = (TextView) itemView.findViewById(R.id.txt_number_of_days);
            txt_band_type = (TextView) itemView.findViewById(R.id.txt_band_type);
            txt_action = (TextView) itemView.findViewById(R.id.txt_action);
            txt_share_link = (TextView) itemView.findViewById(R.id.txt_share_link);
            txt_booking_request = (TextView) itemView.findViewById(R.id.txt_booking_request);
            txt_trip_details = (TextView) itemView.findViewById(R.id.txt_trip_details);
            txt_travel_type = (TextView) itemView.findViewById(R.id.txt_travel_type);
            txt_booking_type = (TextView) itemView.findViewById(R.id.txt_booking_type);
            txt_views = (TextView) itemView.findViewById(R.id.txt_views);
            txt_open = (TextView) itemView.findViewById(R.id.txt_open);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            txt_transfer_booking = (TextView) itemView.findViewById(R.id.txt_transfer_booking);
            id_delete_option = (ImageView) itemView.findViewById(R.id.id_delete_option);

        }
    }

    //Delete Booking Quotation API
    private void apiDeleteQuotation(final String booking_id, final Dialog dialog) {
        // A non-cancellable spinner covers the screen until the request answers. Both the success
        // and error listeners dismiss it first.
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        // booking_id, supplied through getParams below, is the only field posted to this endpoint.
        String url = "https://www.carrental.example/wsnew/delete_booking_floater_record";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                        } catch (Exception e) {
                            Log.e("Error", "" + e.getMessage());
                        }
                        try {
                            // The reply must be a JSON object with string fields status and
                            // message. Non-JSON text or a missing field lands in the catch and is
                            // only logged, which leaves the dialog open.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // Only status "1" counts as success. The dialog closes, and the
                            // hosting activity, which must be a ShowAllQuotation, is finished and
                            // started again with its own intent.
                            if (status.equals("1")) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                ((ShowAllQuotation) context).finish();
                                context.startActivity(((ShowAllQuotation) context).getIntent());
                            } else {
                                // Any other status shows the server's message and keeps the dialog
                                // open, so the user can press Yes again or No.
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("Error", "" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only dismiss the spinner and log. No toast is shown,
                // and the dialog stays open.
                try {
                    hud.dismiss();
                    Log.e("Error", "" + error.getMessage());
                } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", booking_id);
                return params;
            }
        };
        // Allows 60000 ms per attempt, with Volley's default retry count and backoff multiplier,
        // so an attempt that times out is sent again under those defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every delete goes through the app-wide request queue.
        RequestQueue requestQueue = App.requestQueue(context);
        requestQueue.add(stringRequest);
    }

}
