/*
 * Bridges PaymentOptionView to the Retrofit service. Each method subscribes to one call on an IO
 * thread and delivers the outcome to the view on the main thread, so the view can touch widgets
 * directly.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.paymentoption

import com.evbevex.carrentalvendor.Model.GetPaymentMode
import com.evbevex.carrentalvendor.Model.PaymentModeRequest
import com.evbevex.carrentalvendor.Model.PaymentModeResponse
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentOptionPresenter(private val mView: PaymentOptionView) {
    /**
     * Any status other than "1" and any error both become onGetPaymentModes(null), so the view
     * cannot tell an empty record from a failure.
     */
    fun getPaymentMode(getPaymentMode: GetPaymentMode){
        RetrofitInstance.getInstance().service.getPaymentModes(getPaymentMode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if(it.status == "1"){
                        mView.onGetPaymentModes(it.data)
                    } else {
                        mView.onGetPaymentModes(null)
                    }
                },{
                    mView.onGetPaymentModes(null)
                }
            )
    }

    fun updatePaymentMode(paymentModeRequest: PaymentModeRequest){
        RetrofitInstance.getInstance().service.updatePaymentMode(paymentModeRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    mView.onUpdatePaymentMode(it.status, it.message)
                },{
                    // Errors are reported as status "0". The text is the throwable's message, or
                    // its toString when the message is null.
                    mView.onUpdatePaymentMode("0", it.message ?: it.toString())
                }
            )
    }
}
