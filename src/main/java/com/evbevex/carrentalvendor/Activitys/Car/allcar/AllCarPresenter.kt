/*
 * Sends a request to unlink a driver through the shared Retrofit service and reports the server's
 * status and message to the injected AllCarView.
 */
package com.evbevex.carrentalvendor.Activitys.Car.allcar

import com.evbevex.carrentalvendor.Model.AssociateDriverRequest
import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllCarPresenter constructor(private val mView: AllCarView) {

    fun unAssociateDriver(driverRequest: AssociateDriverRequest) {

        // The call runs on an IO thread, and the result is delivered on the main thread, so the
        // view can update its UI directly.
        RetrofitInstance.getInstance().service.unAssociateDriver(driverRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                { response ->
                    mView.onUnAssociateDriverResponse(response.status, response.message)
                }, {
            // A failure is reported as status "0" with the throwable's message, or with an empty
            // string if it has none.
            mView.onUnAssociateDriverResponse("0", it.message ?: "")
        }
        )
    }
}
