/*
 * Receives a car's reviews from ReviewPresenter, or null when none came.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.reviews

import com.evbevex.carrentalvendor.Model.CustomerReviews

interface ReviewMvpView {
    fun onReviewResponse(item: List<CustomerReviews>?)
}
