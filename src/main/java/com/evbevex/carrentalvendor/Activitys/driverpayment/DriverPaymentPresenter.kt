/*
 * Sends the driver list, note and reset requests through the shared Retrofit service. Each request
 * runs on the io scheduler and delivers its result to the view on the Android main thread. Every
 * error is turned into a normal view callback, so the view always gets a chance to dismiss its
 * loader.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment

import com.evbevex.carrentalvendor.Model.DriverRequest
import com.evbevex.carrentalvendor.Model.ResetPaymentRequest
import com.evbevex.carrentalvendor.Model.UpdateNoteRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DriverPaymentPresenter(private val mView: DriverPaymentView) {

    /**
     * Errors become a null list, which the view reads as a failed load.
     */
    fun getDrivers(driverRequest: DriverRequest) {
        RetrofitInstance.getInstance().service.getAssociatedDrivers(driverRequest)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mView.onDriverResponse(response.driverList)
            }, { e -> mView.onDriverResponse(null) })
    }

    fun addNoteForDriver(updateNoteRequest: UpdateNoteRequest) {
        RetrofitInstance.getInstance().service.addNoteForDriver(updateNoteRequest)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mView.onDriverNoteAdded(response.status, response.message)
            }, {e -> mView.onDriverNoteAdded("0", e.message ?: e.toString()) })
    }

    fun resetDriver(resetPaymentRequest: ResetPaymentRequest) {
        RetrofitInstance.getInstance().service.resetMonthlyPayment(resetPaymentRequest)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mView.onDriverResetResponse(response.status, response.message)
            }, {e -> mView.onDriverResetResponse("0", e.message ?: e.toString()) })
    }
}
