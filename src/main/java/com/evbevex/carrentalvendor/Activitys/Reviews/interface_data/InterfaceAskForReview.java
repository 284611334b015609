/*
 * Callback contract that hands over one completed trip review through a single method.
 */
package com.evbevex.carrentalvendor.Activitys.Reviews.interface_data;

import com.evbevex.carrentalvendor.Activitys.Reviews.model.CompletedTripReview;

public interface InterfaceAskForReview {
    public void askForReview(CompletedTripReview completedTripReview);
}
