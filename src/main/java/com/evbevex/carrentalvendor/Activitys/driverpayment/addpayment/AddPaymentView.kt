/*
 * Callback the add-payment presenter uses to report a server status and message.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.addpayment

interface AddPaymentView {
    fun onAddDriverPaymentResponse(status: String, message: String)
}
