/*
 * Loads car bands and outstation pricing, and saves outstation pricing, for a view through the
 * shared Retrofit service. Each call runs on the io scheduler, returns on the main thread, and
 * answers through one OutstationMvpView callback. Status "1" counts as success; any other status
 * or an error maps to null, or to a "-1" id for saves.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.outstation

import android.annotation.SuppressLint
import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.GetOutstationRequest
import com.evbevex.carrentalvendor.Model.OutstationResponse
import com.evbevex.carrentalvendor.Model.SaveOutstationRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OutstationPresenter constructor(mvpView: OutstationMvpView){

    private val mvpView = mvpView

    @SuppressLint("CheckResult")
    fun getCarBands() {
        RetrofitInstance.getInstance().service.getCarTypes("GB")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    response ->
                    if (response.status == "1") {
                        mvpView.onPricingResponse(response.result)
                    } else {
                        mvpView.onPricingResponse(null)
                    }
                },{
                    // A failed request and a non-"1" status look the same to the view: both arrive
                    // as null.
                    mvpView.onPricingResponse(null)
                })
    }

    fun saveOutstationPricing(request: SaveOutstationRequest) {
        RetrofitInstance.getInstance().service.updateOutstationPackageDetails(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    response ->
                    if (response.status == "1") {
                        // The saved record's id comes from casting data to OutstationResponse;
                        // unlike the local presenter, failures report "-1" as the id rather than
                        // an empty string.
                        mvpView.onOutstationSaveResponse(response.status,response.message,(response.data as OutstationResponse).id)
                    } else {
                        mvpView.onOutstationSaveResponse(response.status,response.message,"-1")
                    }
                }, {
                    // Errors use status "0" and the exception message, falling back to its string
                    // form when the message is null.
                    mvpView.onOutstationSaveResponse("0",it.message ?: it.toString(),"-1")
                })
    }

    fun getOutStationPricing(getOutstationRequest: GetOutstationRequest) {
        RetrofitInstance.getInstance().service.getOutstationPackageDetails(getOutstationRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    response ->
                    if (response.status == "1") {
                        // Only the first OutstationResponse in the returned list reaches the view.
                        mvpView.onOutstationPricingResponse((response.data as List<OutstationResponse>)[0])
                    } else {
                        mvpView.onOutstationPricingResponse(null)
                    }
                }, {
                    mvpView.onOutstationPricingResponse(null)
                })
    }
}
