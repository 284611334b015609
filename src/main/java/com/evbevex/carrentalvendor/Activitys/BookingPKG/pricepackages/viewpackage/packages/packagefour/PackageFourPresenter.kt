/*
 * Sends a save-pricing request through RetrofitInstance's service and reports the result to the
 * view.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagefour

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PackageFourPresenter(private val mView: PackageOneView) {

    /**
     * The call runs on an io thread and the callbacks on the main thread; a failure is reported as
     * status "0" with the error's message or, when that is null, its toString, such as the bare
     * exception class name.
     */
    fun savePricing(savePricingRequest: SavePricingRequest): Disposable {
        return RetrofitInstance.getInstance().service.savePricing(savePricingRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mView.onSavePricingResponse(response.status, response.message)
            }, { e ->
                mView.onSavePricingResponse("0", e.message ?: e.toString())
            })
    }
}
