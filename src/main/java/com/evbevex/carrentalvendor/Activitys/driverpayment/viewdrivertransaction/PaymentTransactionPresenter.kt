/*
 * Fetches one driver's payment transactions and deletes a single transaction through the Retrofit
 * service. Each outcome goes to the PaymentTransactionView passed in. Work runs on the io
 * scheduler, and results are observed on the Android main thread, so the view callbacks can touch
 * the UI.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.viewdrivertransaction

import com.evbevex.carrentalvendor.Model.DeleteTxnRequest
import com.evbevex.carrentalvendor.Model.PaymentTransactionRequest
import com.evbevex.carrentalvendor.Model.PaymentTransactionResponse
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentTransactionPresenter(private val mView: PaymentTransactionView) {

    fun getAllTransactions(paymentTransactionRequest: PaymentTransactionRequest) {
        RetrofitInstance.getInstance().service.getDriverPaymentDetails(paymentTransactionRequest)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    // Only status "1" counts as success, and the response data is then cast to a
                    // transaction list.
                    mView.onTransactionResponse(response.data as List<PaymentTransactionResponse>)
                } else mView.onTransactionResponse(null)
            }, {
                // A request error is reported as null, the same as a non-"1" status.
                mView.onTransactionResponse(null)
            })
    }

    fun deleteTransaction(deleteTxnRequest: DeleteTxnRequest) {
        RetrofitInstance.getInstance().service.deleteTransaction(deleteTxnRequest)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                mView.onDeleteTransaction(it.status, it.message)
            }, {
                // Errors are sent as status "0", with the throwable's message or, failing that,
                // its string form.
                mView.onDeleteTransaction("0", it.message ?: it.toString())
            })
    }
}
