/*
 * Sends an AddPaymentRequest through the shared Retrofit service, running the call on the io
 * scheduler and delivering the result on the main thread. Success and error both end in
 * onAddDriverPaymentResponse, an error as status 0 with the throwable's message, so the view's
 * loader is dismissed either way.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.addpayment

import com.evbevex.carrentalvendor.Model.AddPaymentRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddPaymentPresenter(private val mView: AddPaymentView) {

    fun addPayment(addPaymentRequest: AddPaymentRequest) {
        RetrofitInstance.getInstance().service
            .updateDriverPaymentDetails(addPaymentRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                mView.onAddDriverPaymentResponse(it.status, it.message)
            }, {
                mView.onAddDriverPaymentResponse("0", it.message ?: it.toString())
            })
    }
}
