/*
 * Callbacks through which SubscriptionPresenter hands fetch and cancel results to the screen.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.details

import com.evbevex.carrentalvendor.Model.SubscriptionResponse

interface SubscriptionMvpView {
    fun activeSubscriptionResponse(mList: MutableList<SubscriptionResponse>?)
    fun cancelSubscriptionResponse(status: String, message: String)
}
