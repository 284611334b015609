/*
 * Wraps the pricing screen's network calls. Each method sends one request through the shared
 * Retrofit service, runs it on the IO scheduler and delivers the result on the Android main thread
 * to exactly one AirportPricingView callback. A status of "1" counts as success. Any other status,
 * or a stream error, reaches the loads as null and reaches the save as a status and message with
 * an empty id. Pickup and drop packages use the same endpoint and request type, so the caller
 * tells them apart only by which callback fires. No state is kept between calls, so they may
 * overlap and their callbacks arrive in completion order.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.airport

import com.evbevex.carrentalvendor.Model.AirportPackagesRequest
import com.evbevex.carrentalvendor.Model.AirportPackagesResponse
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.GetLocalRequest
import com.evbevex.carrentalvendor.Model.SaveLocalRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AirportPricingPresenter(private val mvpView: AirportPricingView) {

    /**
     * Both a non-"1" status and a failed request reach onPricingResponse as null, so the view
     * handles a single failure case.
     */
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

    fun getAirportPickupPackages(airportPackagesRequest: AirportPackagesRequest) {
        RetrofitInstance.getInstance().service.getAirportPackages(airportPackagesRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onAirportPickupResponse(response.packages)
                } else {
                    mvpView.onAirportPickupResponse(null)
                }
            }) { mvpView.onAirportPickupResponse(null) }
    }

    /**
     * Same request path as getAirportPickupPackages. Only the callback differs, which keeps pickup
     * and drop results apart when both are in flight.
     */
    fun getAirportDropPackages(airportPackagesRequest: AirportPackagesRequest) {
        RetrofitInstance.getInstance().service.getAirportPackages(airportPackagesRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onAirportDropResponse(response.packages)

                } else {
                    mvpView.onAirportDropResponse(null)

                }
            }) { mvpView.onAirportDropResponse(null) }
    }
    /**
     * On success the saved record's id is passed on. A non-"1" status passes the server's status
     * and message with an empty id. A stream error passes status "0" with the throwable's message,
     * falling back to its toString when the message is null.
     */
    fun saveLocalPricing(request: SaveLocalRequest) {
        RetrofitInstance.getInstance().service.updateLocalPackageDetails(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onSaveLocalResponse(response.status, response.message, response.data!!.id)
                } else {
                    mvpView.onSaveLocalResponse(response.status, response.message, "")
                }
            }) { throwable -> mvpView.onSaveLocalResponse("0", throwable.message ?: throwable.toString(),"") }
    }
    fun getLocalPricing(getLocalRequest: GetLocalRequest) {
        RetrofitInstance.getInstance().service.getLocalPackageDetails(getLocalRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    // Only the first entry of the returned data list is handed to the view.
                    mvpView.onLocalResponse(response.data!!.get(0))
                } else {
                    mvpView.onLocalResponse(null)
                }
            }) { throwable -> mvpView.onLocalResponse(null) }
    }


}
