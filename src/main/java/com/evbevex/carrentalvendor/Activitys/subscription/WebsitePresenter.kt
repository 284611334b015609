/*
 * Runs the subscription and payment network calls and hands each result to a WebsiteView. Every
 * request goes through the shared RetrofitInstance service, is subscribed on the RxJava io
 * scheduler and is delivered on the Android main thread, so view callbacks run on the UI thread.
 * On success the parsed response goes to a matching view method. Most calls report a failure by
 * passing null to that same method, so the view treats null as the error signal. Calls wrapped in
 * addDisposable are collected in the CompositeDisposable the caller supplies.
 */
package com.evbevex.carrentalvendor.Activitys.subscription

import com.evbevex.carrentalvendor.Model.ChecksumGeneration
import com.evbevex.carrentalvendor.Model.ChecksumResponse
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayRequest
import com.evbevex.carrentalvendor.Model.CreateOrderForRazorPayResponse
import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.InitiateSubRequest
import com.evbevex.carrentalvendor.Model.InitiateSubResponse
import com.evbevex.carrentalvendor.Model.PackagesResponse
import com.evbevex.carrentalvendor.Model.PaymentStatus
import com.evbevex.carrentalvendor.Model.UpdatePackageRequest
import com.evbevex.carrentalvendor.Model.UpdatePaymentResponse
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The caller creates and owns the CompositeDisposable; the presenter's public methods only add to
 * it.
 */
class WebsitePresenter constructor(private val mvpView: WebsiteView,
                                   private val disposable:CompositeDisposable) {

    private fun addDisposable(mDisposable: Disposable) {
        disposable.add(mDisposable)
    }

    /**
     * Passes every ChecksumGeneration field as a separate argument, in the order generateChecksum
     * declares its parameters, so a reordered argument would send the wrong value under another
     * name.
     */
    fun initiatePayment(checksumGeneration: ChecksumGeneration){
        addDisposable(RetrofitInstance.getInstance().service.generateChecksum(checksumGeneration.mid,
            checksumGeneration.orderId,
            checksumGeneration.customerId,
            checksumGeneration.requestType,
            checksumGeneration.subServiceId,
            checksumGeneration.subAmountType,
            checksumGeneration.maxAmount,
            checksumGeneration.expiryDate,
            checksumGeneration.subFrequency,
            checksumGeneration.subFrequencyUnit,
            checksumGeneration.subsEnableRetry,
            checksumGeneration.channelId,
            checksumGeneration.transactionAmount,
            checksumGeneration.website,
            checksumGeneration.callbackUrl,
            checksumGeneration.industryTypeId,
            checksumGeneration.mobileNo,
            checksumGeneration.email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                    response: ChecksumResponse -> mvpView.onChecksumResponse(response) },
                Consumer{
                    // A failed request gives the view null, with no error text.
                    _: Throwable -> mvpView.onChecksumResponse(null) }))
    }

    fun initiatePaytmSubcription(initiateSubRequest: InitiateSubRequest){
        addDisposable(RetrofitInstance.getInstance().service.initiateSubscription(initiateSubRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                    response -> mvpView.onInitiateResponse(response.data,response.message) },
                Consumer{
                    // On success the view gets both the data and the server message; on failure
                    // the data is null and the message falls back to the throwable's toString when
                    // it has no message of its own.
                    it: Throwable -> mvpView.onInitiateResponse(null,it.message ?: it.toString()) }))
    }

    fun updatePackageDetail(updatePackageRequest: UpdatePackageRequest){
        // The result of the update is not used
        RetrofitInstance.getInstance().service.updatePackageDetails(updatePackageRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                    // Errors are swallowed by the empty error Consumer, which also keeps RxJava
                    // from routing them to its global error handler.
                    response: Any -> },
                Consumer{
                     })
    }

    fun createOrderForRazorPay(createOrderForRazorPayRequest: CreateOrderForRazorPayRequest){
        addDisposable(RetrofitInstance.getInstance().service.createOrderForRazorpay(createOrderForRazorPayRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                    response: CreateOrderForRazorPayResponse -> mvpView.createOrderForRazorPayResponse(response) },
                Consumer{
                    it: Throwable -> mvpView.createOrderForRazorPayResponse(null) }))
    }

    fun getWebsitePackages(vendorId:String){
        addDisposable(RetrofitInstance.getInstance().service.getPackages(vendorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                // Only a status of "1" counts as success; for example, status "0" with data
                // present still gives the view null, the same as a network error.
                response -> if (response.status == "1"){
                    @Suppress("UNCHECKED_CAST")
                    mvpView.getPackages(response.data)
                   }else{
                       mvpView.getPackages(null)
                   }
                },
                Consumer{
                    e: Throwable -> mvpView.getPackages(null) }))
    }

    /**
     * Posts the PaymentStatus to updatePaymentLogs and returns the result through
     * updatePaymentLogs, or null on error.
     */
    fun updatePaymentLog(paymentStatus: PaymentStatus){
        RetrofitInstance.getInstance().service.updatePaymentLogs(paymentStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                    response: UpdatePaymentResponse -> mvpView.updatePaymentLogs(response)
            },
                Consumer{
                        e: Throwable -> mvpView.updatePaymentLogs(null)
            })
    }

    /**
     * Makes the same request as updatePaymentLog but reports through updatePaymentLogsForError, so
     * the view can tell a log written after a payment error from a normal one.
     */
    fun updatePaymentLogForError(paymentStatus: PaymentStatus){
        RetrofitInstance.getInstance().service.updatePaymentLogs(paymentStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer {
                    response: UpdatePaymentResponse -> mvpView.updatePaymentLogsForError(response)
            },
                Consumer{
                        e: Throwable -> mvpView.updatePaymentLogsForError(null)
            })
    }



    private fun onCleared() {
        disposable.clear()


    }
}
