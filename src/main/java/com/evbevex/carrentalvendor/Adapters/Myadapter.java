/*
 * Shows a list of routes. Each row gives the from city, the to city and one combined
 * duration-and-distance line taken from a RecyclePozo.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.RecyclePozo;
import com.evbevex.carrentalvendor.R;

import java.util.List;

public class Myadapter extends RecyclerView.Adapter<Myadapter.MyViewHolder> {

    /**
     * Kept by reference as passed in, so changes to it show only after the owner notifies the
     * adapter.
     */
    private List<RecyclePozo> plist;

    Context ctx;
    ImageView iv;

    public Myadapter(List<RecyclePozo> pozoList) {
        this.plist = pozoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclebasethree, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecyclePozo pozo = plist.get(position);
        holder.from.setText(pozo.getCity_from());
        holder.to.setText(pozo.getCity_to());

        // Both values are printed as stored. Example: a total time of "2 hrs" and a max km of
        // "120" give "Duration: 2 hrs  Distance: 120", with two spaces between the parts.
        holder.timedistance.setText("Duration: " + pozo.getTotal_time() + "  Distance: " + pozo.getMax_km());


    }

    @Override
    public int getItemCount() {
        return plist.size();
    }

    /**
     * Looks up the three text views once per inflated recyclebasethree row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView timedistance;

        public TextView from,to;

        public MyViewHolder(View view) {
            super(view);

            timedistance = (TextView) view.findViewById(R.id.timedistance);
            from = (TextView) view.findViewById(R.id.from);
            to = (TextView) view.findViewById(R.id.to);

        }
    }

}
