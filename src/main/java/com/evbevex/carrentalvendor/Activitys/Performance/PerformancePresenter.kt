/*
 * Sends four separate Retrofit requests, for a vendor's profile, its stats, its car list and the
 * performance point list. Each request runs on an IO thread, and its result is delivered on the
 * main thread. Each method reports through its own view callback and shares no state with the
 * others, so callers may start them in any order or all at once.
 */
package com.evbevex.carrentalvendor.Activitys.Performance

import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PerformancePresenter(private val mvpView: PerformanceMvpView) {

    /**
     * Success means the status is exactly "1". Another status and a thrown error both produce
     * null, so the view cannot tell them apart.
     */
    fun getVendorDetails(vendorId: String){
        RetrofitInstance.getInstance().service.getVendorProfile(vendorId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onVendorResponse(response.profileDetails)
                } else {
                    mvpView.onVendorResponse(null)
                }
            }, { e ->
                mvpView.onVendorResponse(null)

            })
    }

    /**
     * Takes no vendor id, so the point list is requested the same way whichever vendor is shown.
     */
    fun getPerformancePoints(){
        RetrofitInstance.getInstance().service.getPerformancePoints()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onPerformancePointsResponse(response.data)
                } else {
                    mvpView.onPerformancePointsResponse(null)
                }
            }, { e ->
                mvpView.onPerformancePointsResponse(null)

            })
    }

    /**
     * vid is passed unchanged to getStatsOfVendor, and the counts come back in the response's data
     * field.
     */
    fun getVendorStats(vid:String){
        RetrofitInstance.getInstance().service.getStatsOfVendor(vid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onVendorStatResponse(response.data)
                } else {
                    mvpView.onVendorStatResponse(null)
                }
            }, { e ->
                mvpView.onVendorStatResponse(null)
            })
    }

    /**
     * The car list arrives in the response's features field and reaches onCarResponse as
     * ReviewResponse items.
     */
    fun getAllCarList(vendorId:String){
        RetrofitInstance.getInstance().service.getAllCarList(vendorId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mvpView.onCarResponse(response.features)
                } else {
                    mvpView.onCarResponse(null)

                }
            }, { e ->
                mvpView.onCarResponse(null)

            })

    }
}
