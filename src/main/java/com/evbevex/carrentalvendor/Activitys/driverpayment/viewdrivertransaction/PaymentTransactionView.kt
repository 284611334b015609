/*
 * Receives presenter results: the transaction list, or null on failure, and each delete's status
 * and message.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.viewdrivertransaction

import com.evbevex.carrentalvendor.Model.PaymentTransactionResponse

interface PaymentTransactionView {
    fun onTransactionResponse(item: List<PaymentTransactionResponse>?)
    fun onDeleteTransaction(status: String, message: String)
}
