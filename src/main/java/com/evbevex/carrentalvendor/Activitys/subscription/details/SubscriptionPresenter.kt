/*
 * Runs the fetch and cancel subscription calls through the shared Retrofit service, off the main
 * thread, and delivers each result to the view on the main thread. The fetch wraps the single
 * subscription in the response into a list. It reports null for a non-"1" status or any error. The
 * cancel call forwards the status and message, turning an error into status "0" with the error
 * text.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.details

import com.evbevex.carrentalvendor.Model.CancelSub
import com.evbevex.carrentalvendor.Model.SubscriptionRequest
import com.evbevex.carrentalvendor.Model.SubscriptionResponse
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SubscriptionPresenter(private val mvpView: SubscriptionMvpView) {
    fun getActiveSubscriptions(subscriptionRequest: SubscriptionRequest) {
        // A fresh list is built for each call, so the view receives at most one entry.
        val mList: MutableList<SubscriptionResponse?> = ArrayList()
        RetrofitInstance.getInstance()
            .service
            .getActiveSubscriptions(subscriptionRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                // The API returns a single subscription; the view expects a list
                if (response.status == "1") {
                    mList.add(response.data)
                    mvpView.activeSubscriptionResponse(mList as MutableList<SubscriptionResponse>?)
                } else {
                    mvpView.activeSubscriptionResponse(null)
                }

            }) {
                // Network or parsing failures look the same as a non-"1" status to the view.
                mvpView.activeSubscriptionResponse(null)
            }
    }

    fun cancelSubscription(cancelSub: CancelSub) {
        RetrofitInstance.getInstance()
            .service
            .cancelSubscription(cancelSub)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mvpView.cancelSubscriptionResponse(
                    response.status,
                    response.message
                )
            }) { e -> mvpView.cancelSubscriptionResponse("0", e.message ?: e.toString()) }
    }

}
