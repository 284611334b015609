/*
 * Shows a checkbox row per car feature and keeps each row's checked state in a SparseBooleanArray
 * keyed by adapter position, so ticks survive scrolling as holders are recycled. Binding restores
 * the stored state with the listener detached, then reattaches a listener that writes later
 * changes back to the map.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.FeaturePojo;
import com.evbevex.carrentalvendor.R;

import java.util.List;

/**
 * Shows one row per FeaturePojo, displaying its name.
 */
public class CarFeatureAdapter extends RecyclerView.Adapter<CarFeatureAdapter.ViewHolder> {
    private List<FeaturePojo> carFeatureList;
    private Context mContext;
    /**
     * Keyed by position, not by feature, and written only when a user toggles a box. Positions
     * never touched read as unchecked.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public CarFeatureAdapter(List<FeaturePojo> carFeatureList, Context mContext) {
        this.carFeatureList = carFeatureList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_features, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binds the feature name and restores the checkbox state kept for this position.
        holder.txtFeature.setText(carFeatureList.get(position).getFeatureName());
        // Detaching first stops setChecked on a recycled holder from firing the previous listener,
        // which would otherwise write into checkedStates during binding rather than only on user
        // toggles.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates.get(position, false));
        final ViewHolder boundHolder = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the box changes, since the holder may have moved since
                // binding. Changes that report NO_POSITION are dropped.
                int pos = boundHolder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    checkedStates.put(pos, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        if (carFeatureList != null) {
            return carFeatureList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView txtFeature;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check);
            txtFeature = itemView.findViewById(R.id.txtFeature);

        }

    }
}
