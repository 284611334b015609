/*
 * Loads car bands and the master band record, and saves master band updates. Each call goes
 * through the shared Retrofit service on the IO scheduler, with the result delivered on the main
 * thread to one BandPricingView callback. Loads treat status "1" as success and report anything
 * else, including errors, as null. The update passes the server's status and message through and
 * uses "0" as the id when none comes back or the request fails. No state is held between calls.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.bandpricing

import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.BandMasterRequest
import com.evbevex.carrentalvendor.Model.UpdateMasterRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BandPricingPresenter(private val mvpView: BandPricingView) {

    fun getCarBands() {
        RetrofitInstance.getInstance().service.getCarTypes("GB")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onPricingResponse(response.result as List<BandCar>)
                } else {
                    mvpView.onPricingResponse(null)
                }
            }) { mvpView.onPricingResponse(null) }
    }

    fun getMasterBandDetail(bandMasterRequest: BandMasterRequest) {
        RetrofitInstance.getInstance().service.getMasterBand(bandMasterRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    // Only the first entry of the returned data list is delivered to the view.
                    mvpView.onBandMasterResponse(response.data!!.get(0))
                } else {
                    mvpView.onBandMasterResponse(null)
                }
            }) { throwable -> mvpView.onBandMasterResponse(null) }
    }

    /**
     * Unlike the load methods, this does not check the status, so the view must read the status
     * string itself to tell success from failure.
     */
    fun updateMasterBand(updateMasterRequest: UpdateMasterRequest) {
        RetrofitInstance.getInstance().service.updateMasterBand(updateMasterRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                mvpView.onUpdateMasterResponse(response.status, response.message, response.data?.id ?: "0")
            }) { throwable -> mvpView.onUpdateMasterResponse("0", throwable.message ?: throwable.toString(),"0") }
    }

}
