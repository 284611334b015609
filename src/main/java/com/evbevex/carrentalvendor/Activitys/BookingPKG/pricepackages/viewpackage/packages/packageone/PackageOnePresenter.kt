/*
 * Posts a pricing save through RetrofitInstance's service and hands the outcome to the
 * PackageOneView.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packageone

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PackageOnePresenter(private val mView: PackageOneView) {

    /**
     * The network work happens on an io thread and results arrive on the main thread; on error the
     * view gets status "0" and the error message, or the exception's toString, such as its class
     * name, when the message is null.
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
