package com.evbevex.carrentalvendor.Activitys.Reviews.response;

import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of get_latest_compeleted_trips as Gson reads it: the trips are under "data".
 */
public class CompletedReviewResponse {
    @SerializedName("data")
    List<CompletedTripReview> data;

    public List<CompletedTripReview> getData() {
        return data;
    }
}
