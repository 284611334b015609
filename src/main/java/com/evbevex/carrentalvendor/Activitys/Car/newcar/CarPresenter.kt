/*
 * Sends an UpdateCarRequest to the updateDeletedCar endpoint and passes the returned status and
 * message to the CarMvpView.
 */
package com.evbevex.carrentalvendor.Activitys.Car.newcar

import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.UpdateCarRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CarPresenter constructor(private val mView:CarMvpView) {
    fun updateDeleteCar(updateCarRequest: UpdateCarRequest) {

        // The network call runs on an IO thread, and the result is observed on the main thread for
        // the view.
        RetrofitInstance.getInstance().service.updateDeletedCar(updateCarRequest).observeOn(AndroidSchedulers.mainThread())


                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    mView.onUpdateCarRequest(response.status, response.message)
                },{
                    // Errors map to status "0", and a missing message falls back to the
                    // throwable's toString, so the text passed on is never null.
                    mView.onUpdateCarRequest("0",it.message ?: it.toString())
                })




    }
}
