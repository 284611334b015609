/*
 * Posts a pricing request with the shared Retrofit service and passes the result to its view. Work
 * is subscribed on the io scheduler and observed on the Android main thread. The caller owns the
 * returned Disposable.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.packagetwo

import com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages.PackageOneView
import com.evbevex.carrentalvendor.Model.SavePricingRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PackageTwoPresenter(private val mView : PackageOneView) {

    fun savePricing(savePricingRequest: SavePricingRequest): Disposable {

        return RetrofitInstance.getInstance().service.savePricing(savePricingRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                mView.onSavePricingResponse(it.status, it.message)
            },{
                // A failure reports status "0"; a null error message becomes an empty string, so
                // the toast may be blank.
                mView.onSavePricingResponse("0", it.message.orEmpty())
            })
    }
}
