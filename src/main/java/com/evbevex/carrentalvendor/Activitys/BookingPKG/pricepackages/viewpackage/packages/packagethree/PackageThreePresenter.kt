/*
 * Sends a pricing request through the shared Retrofit service and reports the outcome to its view.
 * The call runs on the io scheduler and its result arrives on the Android main thread. The caller
 * keeps the returned Disposable.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagethree

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PackageThreePresenter(private val mView : PackageOneView) {

    fun savePricing(savePricingRequest: SavePricingRequest): Disposable {

        return RetrofitInstance.getInstance().service.savePricing(savePricingRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                mView.onSavePricingResponse(it.status, it.message)
            },{
                // A failure reports status "0" with the error's message, or with its toString when
                // that message is null.
                mView.onSavePricingResponse("0", it.message ?: it.toString())
            })
    }
}
