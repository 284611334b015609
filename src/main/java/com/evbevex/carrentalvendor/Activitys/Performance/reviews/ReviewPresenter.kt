/*
 * Fetches a car's reviews through Retrofit on an IO thread and reports them to its ReviewMvpView
 * on the main thread. A "1" status passes carRating through; any other status, or a failed
 * request, passes null, so the view gets exactly one callback per call.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.reviews

import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReviewPresenter(private val mvpView: ReviewMvpView) {

    fun getAllReviews(carId: String) {
        RetrofitInstance.getInstance().service.getAllReviews(carId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.status == "1") {
                        mvpView.onReviewResponse(response.carRating)
                    } else {
                        mvpView.onReviewResponse(null)
                    }
                }, {
                    mvpView.onReviewResponse(null)
                })
    }
}
