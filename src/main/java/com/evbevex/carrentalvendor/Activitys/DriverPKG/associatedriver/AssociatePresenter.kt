/*
 * Runs the two network calls for the associate-driver screen through the shared Retrofit service
 * and reports each result to the AssociateView. Each request is subscribed on the io scheduler and
 * observed on the Android main thread, so the view callbacks can update widgets. Failures never
 * reach the view as exceptions. They arrive through the same callbacks as a null list or a "0"
 * status.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG.associatedriver

import com.evbevex.carrentalvendor.Model.AssociateDriverRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AssociatePresenter(private val mView: AssociateView) {

    fun getDrivers(vendorId: String) {
        RetrofitInstance.getInstance().service
            .getParticularDrivers(vendorId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ success->
                       mView.onDriverResponse(success.driverList)
            }, {error ->
            mView.onDriverResponse(null)
            })
    }

    fun associateDriver(associateDriverRequest: AssociateDriverRequest) {
        RetrofitInstance.getInstance().service
            .associateDriver(associateDriverRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ success ->
                mView.onAssociateDriverResponse(success.status, success.message)
            }, {error ->
                mView.onAssociateDriverResponse("0", error.message ?: error.toString())
            })
    }
}
