/*
 * Runs the two network calls for the driver acceptance screen through the shared Retrofit service
 * and reports each result to the view. The work is subscribed on the IO scheduler and observed on
 * the Android main thread, so the callbacks can touch views. Failures never reach the view as
 * exceptions: a failed list fetch reports null, and a failed assignment reports status "0".
 */
package com.evbevex.carrentalvendor.Activitys.driveracceptance

import com.evbevex.carrentalvendor.Model.AcceptDriverRequest
import com.evbevex.carrentalvendor.Model.AcceptedDriverRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DriverAcceptancePresenter(private val mView: DriverAcceptanceView) {

    fun getAcceptedDrivers(acceptedDriverRequest: AcceptedDriverRequest) {
        RetrofitInstance.getInstance().service.getAcceptedOffersByDriver(acceptedDriverRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                result -> result.apply{
                    mView.onDriverAcceptanceResponse(result.data)
                }

            },{
                // Reporting null makes the screen show its empty state, just as it does when there
                // are no acceptances.
                error ->

                mView.onDriverAcceptanceResponse(null)
            }

            )
    }
    fun acceptDriver(acceptedDriverRequest: AcceptDriverRequest){
        RetrofitInstance.getInstance().service.acceptDriver(acceptedDriverRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                result -> result.apply{
                mView.onAssignDriverResponse(result.status, result.message)
            }

            },{
                    error ->

                mView.onAssignDriverResponse("0", error.message ?: error.toString())
            }

            )
    }
}
