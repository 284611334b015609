/*
 * Binds completed trips to rows that show the car number with its booking reference, the pickup
 * location, the destination city and the date range. A trip that has both a rating and feedback
 * shows a review panel with stars and the quoted feedback. Any other trip shows an ask-for-review
 * panel, and clicking it hands the trip to the InterfaceAskForReview callback from the host. Any
 * exception while binding is printed, leaving that row partly filled.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Reviews.interface_data.InterfaceAskForReview;
import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClassDate;

import java.util.ArrayList;

public class CompletedReviewAdapter extends RecyclerView.Adapter<CompletedReviewAdapter.MyViewHolder> {
    Context context;
    ArrayList<CompletedTripReview> arrayList;
    InterfaceAskForReview interfaceAskForReview;

    /**
     * The list is kept by reference, and the callback is the host's handler for ask-for-review
     * taps.
     */
    public CompletedReviewAdapter(Context context, ArrayList<CompletedTripReview> arrayList, InterfaceAskForReview interfaceAskForReview) {
        this.context = context;
        this.arrayList = arrayList;
        this.interfaceAskForReview = interfaceAskForReview;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.completed_trip_review_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        try {
            final CompletedTripReview completedTripReview = arrayList.get(position);
            // For example, car "ka01ab" with reference "br12" shows "KA01AB ( BR12 ) ". A null
            // part shows as empty through toUpper.
            holder.txt_car_number.setText(toUpper(completedTripReview.getCarNumber()) + " ( " + toUpper(completedTripReview.getBookingReferenceNo()) + " ) ");
            holder.txt_pick_up_location.setText(completedTripReview.getPickupLocation());
            holder.txt_to_city.setText(completedTripReview.getToCity());
            // Both trip timestamps are formatted by ClassDate and joined as "<from> to <to>".
            holder.txt_date.setText(ClassDate.timestampToDateConverter(completedTripReview.getFromDate())
                    + " to " + ClassDate.timestampToDateConverter(completedTripReview.getToDate()));
            holder.txt_pick_up_location.setText(completedTripReview.getPickupLocation());
            // A review panel needs both fields non-null. A trip with a rating but null feedback
            // falls to the ask-for-review panel.
            if (completedTripReview.getRating() != null && completedTripReview.getFeedback() != null) {
                holder.txt_rating_text.setText("(" + completedTripReview.getRating() + ")");
                // Text that does not parse as a number gives 0 stars. For example, "n/a" shows 0
                // stars, while the label still reads "(n/a)".
                float rating = 0f;
                try {
                    rating = Float.parseFloat(completedTripReview.getRating());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder.ratingBar.setRating(rating);
                // Empty feedback hides only the quote line; the review panel with its stars is
                // still shown.
                if (completedTripReview.getFeedback().equals("")) {
                    holder.txt_car_review.setVisibility(View.GONE);
                } else {
                    holder.txt_car_review.setVisibility(View.VISIBLE);
                    // fromHtml turns the entities into curly quotes around the feedback. The
                    // feedback itself is also read as HTML, so any markup in it is interpreted,
                    // not shown as raw text.
                    holder.txt_car_review.setText(Html.fromHtml("&ldquo; " + completedTripReview.getFeedback() + " &rdquo;"));
                }
                // Both panels get an explicit visibility on each path. Holders are recycled, so a
                // row bound earlier could otherwise keep the other panel visible.
                holder.layout_review.setVisibility(View.VISIBLE);
                holder.layout_ask_review.setVisibility(View.GONE);
            } else {
                holder.layout_ask_review.setVisibility(View.VISIBLE);
                holder.layout_review.setVisibility(View.GONE);
            }
            // The listener is attached on every bind, but it is reachable only when the
            // ask-for-review panel is visible.
            holder.layout_ask_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interfaceAskForReview.askForReview(completedTripReview);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Null gives "" instead of throwing. Non-null values are uppercased using the default locale.
     */
    private String toUpper(String value) {
        return value == null ? "" : value.toUpperCase();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_car_number, txt_pick_up_location, txt_to_city, txt_date, txt_rating_text, txt_car_review;
        private RatingBar ratingBar;
        private LinearLayout layout_review, layout_ask_review;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_car_number = itemView.findViewById(R.id.txt_car_number);
            txt_pick_up_location = itemView.findViewById(R.id.txt_pick_up_location);
            txt_to_city = itemView.findViewById(R.id.txt_to_city);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_rating_text = itemView.findViewById(R.id.txt_rating_text);
            txt_car_review = itemView.findViewById(R.id.txt_car_review);
            layout_review = itemView.findViewById(R.id.layout_review);
            layout_ask_review = itemView.findViewById(R.id.layout_ask_review);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratings);
        }
    }
}
