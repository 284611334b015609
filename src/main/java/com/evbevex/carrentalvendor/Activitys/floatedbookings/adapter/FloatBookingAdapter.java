/*
 * Lists floated bookings as cards built from ShowQuotationClass entries. Each bind writes the
 * booking's details into labelled text views. A tap on the view-booking area passes that booking's
 * id to the OnClickListener supplied by the caller. The list is kept by reference, so the caller
 * must notify the adapter after changing it.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.floatedbookings.floatbooking.OnClickListener;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;

import java.util.List;

public class FloatBookingAdapter extends RecyclerView.Adapter<FloatBookingAdapter.FloatBookingViewHolder> {
    private final List<ShowQuotationClass> mList;
    private final OnClickListener onClickListener;
    public FloatBookingAdapter(List<ShowQuotationClass> list,OnClickListener onClickListener) {
        this.mList = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public FloatBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from item_layout_float_bookings without being attached to the parent,
        // since RecyclerView adds them itself.
        return new FloatBookingViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_layout_float_bookings,parent,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull FloatBookingViewHolder holder, int position) {
        holder.floatedName.setText(mList.get(position).getBooker_name());
        // Except for the booker name, each text is a fixed label joined to the raw field value by
        // string concatenation, so a null field is shown as the word "null".
        holder.bookingRefNo.setText("Booking Ref No - "+mList.get(position).getBooking_reference_no());
        holder.travelType.setText("Travel Type - "+mList.get(position).getTravel_type());
        holder.bookingType.setText("Booking Type - "+mList.get(position).getBooking_type());
        // The pickup location line shows the from-city value, which is the same value as the From
        // City line.
        holder.location.setText("Pickup Location - "+mList.get(position).getFrom_city());
        holder.pickupTime.setText("Pickup Time - "+mList.get(position).getPickup_time());
        holder.fromCity.setText("From City - "+mList.get(position).getFrom_city());
        holder.toCity.setText("To City- "+mList.get(position).getTo_city());
        holder.fromDate.setText("From Date - "+mList.get(position).getFrom_date());
        holder.toDate.setText("To Date - "+mList.get(position).getTo_date());
        // Amounts are shown as received, after a rupee sign; the commission line shows the advance
        // amount payable field.
        holder.totalAmount.setText("Total Booking Amount - ₹ "+mList.get(position).getTotal_payment());
        holder.vendorCommission.setText("Your Commission - ₹ "+mList.get(position).getAdvanceAmountPayable());

        // The lambda captures the bound position, and only the booking id at that index is passed
        // to the listener when the area is tapped.
        holder.viewBooking.setOnClickListener(view ->
                onClickListener.onClick(mList.get(position).getBooking_id()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the caller's list at the moment RecyclerView asks.
        return mList.size();
    }

    /**
     * Caches the text views of one card and the tappable view-booking layout, each looked up by id
     * once when the holder is created.
     */
    static class FloatBookingViewHolder extends RecyclerView.ViewHolder {

        private final TextView floatedName;
        private final TextView bookingRefNo;
        private final TextView travelType;
        private final TextView bookingType;
        private final TextView location;
        private final TextView pickupTime;
        private final TextView fromCity;
        private final TextView toCity;
        private final TextView fromDate;
        private final ConstraintLayout viewBooking;
        private final TextView toDate;
        private final TextView totalAmount;
        private final TextView vendorCommission;

        public FloatBookingViewHolder(@NonNull View itemView) {
            super(itemView);
            floatedName = itemView.findViewById(R.id.namecar_id);
            bookingRefNo = itemView.findViewById(R.id.booking_reference_no);
            travelType = itemView.findViewById(R.id.cartype_id);
            bookingType = itemView.findViewById(R.id.booking_type_id);
            // The view with id car_number is the one that receives the pickup location text.
            location = itemView.findViewById(R.id.car_number);
            pickupTime = itemView.findViewById(R.id.pickup_time);
            fromCity = itemView.findViewById(R.id.from_city);
            toCity = itemView.findViewById(R.id.to_city);
            fromDate = itemView.findViewById(R.id.from_date);
            toDate = itemView.findViewById(R.id.to_date);
            totalAmount = itemView.findViewById(R.id.total_booking_amount);
            vendorCommission = itemView.findViewById(R.id.vendor_commission);
            viewBooking = itemView.findViewById(R.id.view_booking);

        }
    }
}
