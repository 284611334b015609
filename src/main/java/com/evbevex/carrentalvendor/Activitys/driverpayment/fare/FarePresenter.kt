/*
 * Fetches a driver's commission details on the io scheduler and delivers them on the main thread
 * to the view.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.fare

import com.evbevex.carrentalvendor.Model.DriverCommissionRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FarePresenter(private val mvpView: FareMvpView) {

    fun getCommissionDetails(driverCommissionRequest: DriverCommissionRequest) {
        RetrofitInstance.getInstance().service
            .getCommissionDetailsOfDriver(driverCommissionRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Status 1 passes the data through, and that data may itself be null. Any other
                // status and any error both reach the view as null, so it cannot tell a failure
                // from an empty result.
                if (it.status == "1") {
                    mvpView.onFareResponse(it.data)
                } else {
                    mvpView.onFareResponse(null)

                }
            }, {
                mvpView.onFareResponse(null)
            })
    }
}
