/*
 * Fetches car bands and airport packages through the shared Retrofit service and reports each
 * result to the AirportMvpView. Every call runs its request on the io scheduler and delivers on
 * the Android main thread, so the callbacks may touch the UI. A response counts as success only
 * when its status is "1"; any other status or a thrown error passes null, so the view must handle
 * null lists.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.withincities.airport

import com.evbevex.carrentalvendor.Model.BandRequest
import com.evbevex.carrentalvendor.Model.RouteRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AirportPresenter(private val mvpView:AirportMvpView) {
    fun getBandsForLocal(bandRequest: BandRequest){
        // Both band requests report through onBandResponse, so the view cannot tell whether a
        // result came from the local or the master lookup.
        RetrofitInstance.getInstance().service.getBandsForLocal(bandRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({response ->
                if (response.status == "1") {
                    mvpView.onBandResponse(response.data)
                } else {
                    mvpView.onBandResponse(null)
                }
            },{
                mvpView.onBandResponse(null)
            })
    }

    fun getBandsForMaster(vendorId: String){

        RetrofitInstance.getInstance().service.getBandMaster(vendorId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.status == "1"){
                    mvpView.onBandResponse(it.data)
                }else{
                    mvpView.onBandResponse(null)
                }
            },{
                mvpView.onBandResponse(null)
            })
    }

    fun getAirportsPackages(routeRequest: RouteRequest){
        RetrofitInstance.getInstance().service.getPackages(routeRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.status == "1"){
                    mvpView.onAirportPackageResponse(it.data)
                }else{
                    mvpView.onAirportPackageResponse(null)
                }
            },{
                mvpView.onAirportPackageResponse(null)
            })
    }
}
