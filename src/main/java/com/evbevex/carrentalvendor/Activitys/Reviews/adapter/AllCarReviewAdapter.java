/*
 * Binds each CarDetails in the given list to a car_review_adapter row. A row shows the car number,
 * make, model, type and front image, plus the average rating as both stars and "(x)" text. The
 * list is the caller's own object, so the caller adds items and notifies. Tapping a row's "open"
 * view starts AllCarReview for that car's id and finishes the hosting Reviews screen.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Reviews.AllCarReview;
import com.evbevex.carrentalvendor.Activitys.Reviews.Reviews;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllCarReviewAdapter extends RecyclerView.Adapter<AllCarReviewAdapter.MyViewHolder> {
    ArrayList<CarDetails> arrayList;
    Context context;

    /**
     * The list is stored by reference, so getItemCount and binding always see the caller's current
     * contents.
     */
    public AllCarReviewAdapter(Context context, ArrayList<CarDetails> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.car_review_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        CarDetails carDetails = arrayList.get(position);
        holder.car_number.setText(carDetails.getCar_Number());
        holder.car_make.setText(carDetails.getMake());
        holder.car_model.setText(carDetails.getModel());
        holder.car_type.setText(carDetails.getCar_type());
        // The rating text must parse as a float. For example, "4.5" gives 4.5 stars and the label
        // "(4.5)". A non-numeric value throws here, before the image and click handler are set.
        holder.ratingBar.setRating(Float.parseFloat(carDetails.getCarAverageRating()));
        holder.ratingText.setText(String.format("(%s)", carDetails.getCarAverageRating()));
        try {
            // Spaces in the image URL are encoded, so "car front.jpg" is requested as
            // "car%20front.jpg". carimagedemo shows while the image loads and if it fails. Any
            // exception thrown here is only logged, and the row is still given its click handler.
            Picasso.with(context).load(carDetails.getFrontimage().replaceAll(" ", "%20")).fit().placeholder(R.drawable.carimagedemo).error(R.drawable.carimagedemo).into(holder.imgViewCARICON);
        } catch (Exception e) {
            Log.e("Error", "" + e.getMessage());
        }
        // The listener keeps the position from bind time and reads the car again from the list
        // when clicked.
        holder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarDetails carDetails = arrayList.get(position);
                // The context must be the Reviews activity. After AllCarReview is started with
                // "car_id", the context is cast to Reviews and finished, and any other context
                // type throws ClassCastException there.
                Intent intent = new Intent(context, AllCarReview.class);
                intent.putExtra("car_id", carDetails.getCar_id());
                context.startActivity(intent);
                ((Reviews) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgViewCARICON;
        TextView car_number;
        TextView car_make;
        TextView car_model;
        TextView car_type,ratingText;
        TextView open;
        private RatingBar ratingBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgViewCARICON = itemView.findViewById(R.id.imgViewCARICON);
            car_number = itemView.findViewById(R.id.car_number);
            car_make = itemView.findViewById(R.id.car_make);
            car_model = itemView.findViewById(R.id.car_model);
            car_type = itemView.findViewById(R.id.car_type);
            open = itemView.findViewById(R.id.open);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratings);
            ratingText= (TextView) itemView.findViewById(R.id.rating_text);
        }
    }
}
