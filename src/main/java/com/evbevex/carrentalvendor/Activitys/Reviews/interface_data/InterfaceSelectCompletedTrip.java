package com.evbevex.carrentalvendor.Activitys.Reviews.interface_data;

import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview;

/**
 * Callback that receives the completed trip the user opened.
 */
public interface InterfaceSelectCompletedTrip {
    public void selectTrip(CompletedTripReview completedTripReview);
}
