/*
 * Sends an edit-package request through the shared Retrofit service on the IO scheduler and hands
 * the result to the view on the Android main thread through onAddPackageResponse.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.editpackage

import com.evbevex.carrentalvendor.Model.EditPackageRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditPackagePresenter(private val mView: EditPackageView) {
    fun editPackage(editPackageRequest: EditPackageRequest){
        RetrofitInstance.getInstance().service
            .editPackage(editPackageRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {response->
                    mView.onAddPackageResponse(response.status, response.message)
                },{
                    // A failed call is reported as status "0", with the throwable's text used when
                    // it has no message.
                    mView.onAddPackageResponse("0", it.message ?: it.toString())
                }
            )
    }
}
