/*
 * Shows car search results as rows in a RecyclerView. Each row has make and model, car number,
 * type, seats, age text, a star rating and a front image. A tap on a row's select button sends
 * that row's car id to the SelectListener.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.carlist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AddBooking.carlist.SelectListener;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarForQuotationAdapter extends RecyclerView.Adapter<CarForQuotationAdapter.CarForQuotationViewHolder> {
    /**
     * The adapter keeps this list by reference, and every bind and item count reads it, so
     * setSearchList changes what later binds show.
     */
    private List<SearchListModel> mSearchList;
    private final SelectListener selectListener;

    public CarForQuotationAdapter(List<SearchListModel> list, SelectListener listener) {
        mSearchList = list;
        selectListener = listener;
    }

    /**
     * Only swaps the list reference. Nothing here tells the RecyclerView that the data changed.
     */
    public void setSearchList(List<SearchListModel> list) {
        mSearchList = list;
    }

    @Override
    public CarForQuotationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CarForQuotationViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout_car, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CarForQuotationViewHolder holder, int position) {
        // Make and model are joined by one space, so "X" and "Y" become "X Y". A null part is
        // printed as the text "null" by String.format.
        holder.cardetails.setText(String.format("%s %s", mSearchList.get(position).getMake_name(), mSearchList.get(position).getModel_name()));
        holder.carnumber.setText(mSearchList.get(position).getCar_Number());
        holder.cartype.setText(mSearchList.get(position).getCar_type());
        holder.seats.setText(mSearchList.get(position).getNo_of_Passengers());
        holder.carage_text.setText(mSearchList.get(position).getYear_of_Mfg_Text());
        // The rating is read as a numeric string. A null or non-numeric value shows as zero stars.
        float ratingValue;
        try {
            ratingValue = Float.parseFloat(mSearchList.get(position).getRating());
        } catch (NumberFormatException | NullPointerException e) {
            ratingValue = 0f;
        }
        holder.rating.setRating(ratingValue);
        // Each space in the image URL becomes %20, so "cars/front view.jpg" loads as
        // "cars/front%20view.jpg". The demo car drawable shows while the image loads and also when
        // loading fails.
        Picasso.with(holder.ivicon.getContext()).load(mSearchList.get(position).getFrontImage()
                .replace(" ", "%20")).fit().placeholder(R.drawable.carimagedemo)
                .error(R.drawable.carimagedemo).into(holder.ivicon);
        // The click passes only the car id of the row bound at this position. What to do with the
        // selected car is left to the listener.
        holder.selectCar.setOnClickListener(v -> selectListener.selectCar(mSearchList.get(position).getCar_id()));

    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    /**
     * Looks up each row's views once when the row is created, so binding only sets values.
     */
    static class CarForQuotationViewHolder extends RecyclerView.ViewHolder {
        private final TextView cardetails,carnumber,seats,cartype,carage_text;
        private final CircularImageView ivicon;
        private final Button selectCar;
        private final RatingBar rating;

        public CarForQuotationViewHolder(View itemView) {
            super(itemView);
            cardetails = itemView.findViewById(R.id.CarFirstID);
            carnumber = itemView.findViewById(R.id.carnumber);
            cartype = itemView.findViewById(R.id.car_type_text);
            seats = itemView.findViewById(R.id.seats);
            TextView carPricing = itemView.findViewById(R.id.carPricing);
            ivicon = itemView.findViewById(R.id.imgViewCARICON);
            rating = itemView.findViewById(R.id.rating);
            carage_text = itemView.findViewById(R.id.car_age_text);
            selectCar = itemView.findViewById(R.id.select_car);
        }

    }
}
