/*
 * Sends payment-log and website-details updates through the shared Retrofit service, off the main
 * thread, with results on the main thread. The payment-log call has no result handling and only
 * prints errors. The website update goes into the CompositeDisposable supplied by the caller and
 * passes its status and message to the view. After either outcome the composite is cleared.
 */
package com.evbevex.carrentalvendor.Activitys.subscription.paymentresponse

import com.evbevex.carrentalvendor.Model.PaymentStatus
import com.evbevex.carrentalvendor.Model.UpdateWebsiteRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PaymentPresenter(
    private val mView: PaymentMvpView,
    private val disposable: CompositeDisposable
) {


    /**
     * Tracks a subscription in the caller's composite so that clearing it can dispose the request.
     */
    private fun addDisposable(mDisposable: Disposable) {
        disposable.add(mDisposable)
    }

    /**
     * clear disposes every disposable currently in the shared composite, including any the caller
     * added, and leaves it usable for new ones.
     */
    private fun onCleared() {
        disposable.clear()
    }

    /**
     * The success handler is empty, so the view is never told the result; errors go only to
     * standard output.
     */
    fun updatePaymentLog(paymentStatus: PaymentStatus) {
        val mRetrofit =
            RetrofitInstance.getInstance().service.updatePaymentLogs(paymentStatus)
        mRetrofit
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(
                Schedulers.io()
            )
            .subscribe({}, { e: Throwable? ->
                println("error for update is" + e!!.message)
                println("error for update is" + e)
            })
    }

    fun updateWebsiteData(updateWebsiteRequest: UpdateWebsiteRequest) {
        val mRetrofit =
            RetrofitInstance.getInstance().service.updateWebsiteDetails(updateWebsiteRequest)
        addDisposable(mRetrofit
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(
                Schedulers.io()
            )
            .subscribe({ response ->
                mView.updateWebsiteDataResponse(
                    response.status,
                    response.message
                )
                // Clearing after the view has the result disposes this finished subscription, and
                // also any other work still held in the shared composite.
                onCleared()

            }) { e: Throwable? ->
                mView.updateWebsiteDataResponse("0", e!!.message ?: e.toString())
                // The error path reports status "0" with the error text, then clears the same way
                // as the success path.
                onCleared()
            })
    }
}
