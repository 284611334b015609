/*
 * A single callback that receives the status and message after a website details update.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.paymentresponse

interface PaymentMvpView {
    fun updateWebsiteDataResponse(status: String, message: String)
}
