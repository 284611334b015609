/*
 * Binds each ReviewModel in the given list to a review_base row: reviewer name, feedback, and
 * rating as both stars and text. Tapping a row opens ReviewerComments with that review's
 * question_answer and finishes the hosting AllCarReview screen. The list is held by reference, so
 * the caller adds items and notifies.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Reviews.AllCarReview;
import com.evbevex.carrentalvendor.Activitys.Reviews.ReviewerComments;
import com.evbevex.carrentalvendor.Model.ReviewModel;
import com.evbevex.carrentalvendor.R;

import java.util.ArrayList;

public class CarReviewAdapter extends RecyclerView.Adapter<CarReviewAdapter.MyViewHolder> {
    Context context;
    ArrayList<ReviewModel> arrayList;

    public CarReviewAdapter(Context context, ArrayList<ReviewModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.review_base, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ReviewModel reviewModel = arrayList.get(position);
        holder.username.setText(reviewModel.getName());
        holder.feedback.setText(reviewModel.getFeedback());
        holder.rating.setRating(reviewModel.getRating());
        // The same rating value drives both the stars and the numeric label, so the two always
        // agree.
        holder.ratingcount.setText(String.valueOf(reviewModel.getRating()));
        // The whole row (main_layout) is the click target. The position is captured at bind time
        // and used to read the review again on click.
        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewModel reviewModel = arrayList.get(position);
                Intent intent= new Intent(context, ReviewerComments.class);
                // The answers are passed as their String.valueOf text under "Question_answer", so
                // whatever type getQuestion_answer returns arrives as a string extra.
                intent.putExtra("Question_answer",String.valueOf(reviewModel.getQuestion_answer()));
                // The context must be the AllCarReview activity, because it is cast and finished
                // right after ReviewerComments starts. Another context type throws
                // ClassCastException.
                context.startActivity(intent);
                ((AllCarReview) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView username, feedback, ratingcount;
        RatingBar rating;
        LinearLayout main_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            feedback = itemView.findViewById(R.id.feedback);
            ratingcount = itemView.findViewById(R.id.ratingcount);
            rating = itemView.findViewById(R.id.rating);
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }
}
