/*
 * Lists completed trips in dashboard rows showing the uppercased car number, the pickup location
 * and a from–to date range. Binding is delegated to the holder's setView. Pressing btn_open hands
 * that trip to the InterfaceSelectCompletedTrip callback from the host. The row layout contains
 * extra views, and the holder hides them once when it is created.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Reviews.interface_data.InterfaceSelectCompletedTrip;
import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClassDate;

import java.util.ArrayList;

public class ReviewCompletedTripDashboardAdapter extends RecyclerView.Adapter<ReviewCompletedTripDashboardAdapter.MyViewHolder> implements MASTERURL {

    Context context;
    ArrayList<CompletedTripReview> arrayList;
    InterfaceSelectCompletedTrip interfaceSelectCompletedTrip;

    /**
     * The list is held by reference, so the caller adds trips and notifies. The callback receives
     * the trip whose open button was pressed.
     */
    public ReviewCompletedTripDashboardAdapter(Context context, ArrayList<CompletedTripReview> arrayList, InterfaceSelectCompletedTrip interfaceSelectCompletedTrip) {
        this.context = context;
        this.arrayList = arrayList;
        this.interfaceSelectCompletedTrip = interfaceSelectCompletedTrip;
    }

    @NonNull
    @Override
    public ReviewCompletedTripDashboardAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.row_review_completed_trips_dashboard, parent, false);
        return new ReviewCompletedTripDashboardAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewCompletedTripDashboardAdapter.MyViewHolder holder, final int position) {

        // The holder is passed to its own setView, so the holder parameter there is the same
        // object whose fields are written.
        holder.setView(arrayList.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCarName, txtPickupLocation, txtDate;
        Button btnOpen;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCarName = itemView.findViewById(R.id.txt_car_name);
            txtPickupLocation = itemView.findViewById(R.id.txt_pickup_location);
            txtDate = itemView.findViewById(R.id.txt_date);
            btnOpen = itemView.findViewById(R.id.btn_open);
            // The row layout is shared with CheckRequestAdapter; its views are not used here.
            for (int id : new int[]{R.id.id_vendor_name, R.id.id_car_city, R.id.id_car_number, R.id.id_rating, R.id.id_btn_confirm, R.id.id_ImgView}) {
                itemView.findViewById(id).setVisibility(View.GONE);
            }
        }

        /**
         * Fills the row and sets a fresh click listener on every bind, so a recycled row always
         * opens the trip it currently shows.
         */
        void setView(final CompletedTripReview completedTripReview,MyViewHolder holder) {
            try {
                // A null car number shows as an empty string. Any other value is uppercased with
                // the default locale.
                holder.txtCarName.setText(completedTripReview.getCarNumber() == null ? "" : completedTripReview.getCarNumber().toUpperCase());
                holder.txtPickupLocation.setText(completedTripReview.getPickupLocation());
                // Both timestamps are formatted by ClassDate and joined as "<from> to <to>".
                holder.txtDate.setText(ClassDate.timestampToDateConverter(completedTripReview.getFromDate())
                        + " to " + ClassDate.timestampToDateConverter(completedTripReview.getToDate()));
                holder.btnOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        interfaceSelectCompletedTrip.selectTrip(completedTripReview);
                    }
                });
            } catch (Exception e) {
                // An exception during binding is only logged, so the row may keep values from an
                // earlier bind and have no new listener.
                Log.e("Error", e.getMessage());
            }
        }
    }
}
