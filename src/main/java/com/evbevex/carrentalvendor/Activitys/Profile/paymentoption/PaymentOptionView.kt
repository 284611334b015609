/*
 * Callbacks that PaymentOptionPresenter invokes on the main thread with each request's result.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.paymentoption

import com.evbevex.carrentalvendor.Model.PaymentModeResponse

interface PaymentOptionView {
    fun onUpdatePaymentMode(status: String, message: String)
    fun onGetPaymentModes(item: PaymentModeResponse?)
}
