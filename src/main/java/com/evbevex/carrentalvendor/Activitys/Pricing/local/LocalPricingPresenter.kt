/*
 * Fetches car bands and local rental pricing, and saves local pricing, through the shared Retrofit
 * service. Each method runs its request on the io scheduler, hands the result back on the Android
 * main thread, and answers through exactly one LocalMvpView callback. Status "1" counts as
 * success; any other status or an error becomes a null, an empty id or a "0" status.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.local

import android.annotation.SuppressLint
import com.evbevex.carrentalvendor.Model.AirportPackagesRequest
import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.GetLocalRequest
import com.evbevex.carrentalvendor.Model.LocalPackageResponse
import com.evbevex.carrentalvendor.Model.LocalResponse
import com.evbevex.carrentalvendor.Model.SaveLocalRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LocalPricingPresenter constructor(mvpView: LocalMvpView){

    /**
     * Every callback below goes to this view, which the presenter holds for its whole lifetime.
     */
    private val mvpView = mvpView

    /**
     * The Disposable returned by subscribe is dropped, so the request cannot be cancelled from
     * here; the annotation silences the lint check about that.
     */
    @SuppressLint("CheckResult")
    fun getCarBands() {
        // subscribeOn still moves the network call to the io scheduler even though it comes after
        // observeOn, which delivers results on the main thread.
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
                    mvpView.onPricingResponse(null)
                })
    }

    @SuppressLint("CheckResult")
    fun getLocalPackages(airportPackagesRequest: AirportPackagesRequest) {
        RetrofitInstance.getInstance().service.getLocalPackages(airportPackagesRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    response ->
                    if (response.status == "1") {
                        mvpView.onLocalPackagesResponse(response.packages)
                    } else {
                        mvpView.onLocalPackagesResponse(null)
                    }
                }, {
                    mvpView.onLocalPackagesResponse(null)
                })
    }

    fun saveLocalPricing(request: SaveLocalRequest) {
        RetrofitInstance.getInstance().service.updateLocalPackageDetails(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    response ->
                    if (response.status == "1") {
                        // On success, data is cast to LocalPackageResponse to read the saved id;
                        // on failure, the server's status and message are passed with an empty id.
                        mvpView.onSaveLocalResponse(response.status,response.message,(response.data as LocalPackageResponse).id)
                    } else {
                        mvpView.onSaveLocalResponse(response.status,response.message,"")
                    }
                }, {
                    // Transport errors are reported as status "0" with the exception message, or
                    // its string form when the message is null.
                    mvpView.onSaveLocalResponse("0",it.message ?: it.toString(),"")
                })
    }

    fun getLocalPricing(getLocalRequest: GetLocalRequest) {
        RetrofitInstance.getInstance().service.getLocalPackageDetails(getLocalRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    response ->
                    if (response.status == "1") {
                        // The service returns a list, but only its first entry is handed to the
                        // view.
                        mvpView.onLocalResponse((response.data as List<LocalResponse>)[0])
                    } else {
                        mvpView.onLocalResponse(null)
                    }
                }, {
                    mvpView.onLocalResponse(null)
                })
    }
}
