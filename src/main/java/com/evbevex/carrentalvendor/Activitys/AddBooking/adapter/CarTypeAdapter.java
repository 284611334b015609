/*
 * Shows car bands as tappable rows, each with a name and an image. The row at the static selectPos
 * is highlighted, and taps are reported to an OnBandClickListener. A tap stores its position in
 * selectPos and passes that position and its BandCar to the listener. The list is held by
 * reference and read on each bind, so its current size and contents drive getItemCount and the
 * rows.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evbevex.carrentalvendor.Activitys.AddBooking.OnBandClickListener;
import com.evbevex.carrentalvendor.Model.BandCar;
import com.evbevex.carrentalvendor.R;

import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {

    private final OnBandClickListener clickListener;
    private final List<BandCar> mList;
    /**
     * Static, so one selection is shared by every adapter instance and outlives any single
     * adapter. -1 matches no position, so no row starts highlighted.
     */
    public static int selectPos = -1;

    public CarTypeAdapter(List<BandCar> list, OnBandClickListener clickListener) {
        this.mList = list;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public CarTypeAdapter.CarTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarTypeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_car_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarTypeAdapter.CarTypeViewHolder holder, int position) {
        // Both branches set both colours because recycled holders keep whatever colours the
        // previous row applied.
        if (selectPos == position) {
            holder.carBandName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            holder.background.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.light_green));
        } else {
            holder.carBandName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.black));
            holder.background.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
        }
        // The lambda keeps the position passed to this bind. It updates selectPos but rebinds no
        // row, so the highlight follows it only when rows are next bound.
        holder.background.setOnClickListener(v -> {
            // Taps on a disabled background are ignored, leaving selectPos and the listener
            // untouched.
            if (holder.background.isEnabled()) {
                selectPos = position;
                clickListener.onBandItemClick(position, mList.get(position));
            }
        });
        holder.carBandName.setText(mList.get(position).getCarBandName());
        Glide.with(holder.itemView.getContext()).load(mList.get(position).getImage()).into(holder.carImage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class CarTypeViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView carBandName;
        private final AppCompatImageView carImage;
        private final ConstraintLayout background;

        public CarTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            carBandName = itemView.findViewById(R.id.carBandName);
            carImage = itemView.findViewById(R.id.car_image);
            background = itemView.findViewById(R.id.car_background);
        }
    }
}
