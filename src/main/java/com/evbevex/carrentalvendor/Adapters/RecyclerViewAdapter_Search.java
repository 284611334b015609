/*
 * Fills each row of the searchadapter layout with a search result's make and model, car number,
 * minimum billing, distance and car image. The holder finds the views once per inflated row, and
 * onBindViewHolder only sets their contents. The image loads through Picasso, with a stock car
 * picture shown while loading and on failure, and also when binding throws.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter_Search extends RecyclerView.Adapter<RecyclerViewAdapter_Search.MyViewHolder> {

    private List<SearchListModel> slist = new ArrayList<>();
    Context ctx;

    public RecyclerViewAdapter_Search(List<SearchListModel> slist, Context ctx) {
        this.slist = slist;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchadapter, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception during binding is dropped, and the row falls back to the placeholder image.
        try {
            SearchListModel s = slist.get(position);
            // Make and model are joined by one space; a null part appears as the text null through
            // string concatenation.
            holder.cardetails.setText(s.getMake_name() + " " + s.getModel_name());
            holder.carnumber.setText("Car No.: " + s.getCar_Number());
            // A failure while building the price text is ignored on its own, so the distance and
            // image are still set.
            try {
                holder.price.setText("Minimum Billing: " + s.getTotal_Estimated_Price() + "/-");
            } catch (Exception e) {
            }
            // The distance gets a km suffix with no space; for example, 12.5 becomes 12.5km.
            holder.distance.setText(s.getDistance() + "km");
            Picasso.with(holder.ivicon.getContext())
                    .load(s.getFrontImage())
                    .placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo)
                    .into(holder.ivicon);

        } catch (Exception e) {
            // Cancelling any pending request stops an earlier load into this recycled image view
            // from replacing the fallback picture.
            Picasso.with(holder.ivicon.getContext()).cancelRequest(holder.ivicon);
            holder.ivicon.setImageResource(R.drawable.carimagedemo);
        }
    }

    @Override
    public int getItemCount() {
        return slist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView cardetails;
        public CircularImageView ivicon;
        public TextView carnumber;
        public TextView price;
        public TextView distance;
        CircularImageView civ;


        public MyViewHolder(View view) {
            super(view);
            cardetails = (TextView) view.findViewById(R.id.CarFirstID);
            price = (TextView) view.findViewById(R.id.price);
            carnumber = (TextView) view.findViewById(R.id.carnumber);
            distance = (TextView) view.findViewById(R.id.distance);
            ivicon = (CircularImageView) view.findViewById(R.id.imgViewCARICON);
        }
    }
}
