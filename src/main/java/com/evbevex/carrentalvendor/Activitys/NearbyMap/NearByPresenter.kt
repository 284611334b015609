/*
 * Requests users near a latitude and longitude pair and passes the list to the NearByMvpView on
 * the main thread, with the request on the io scheduler.
 */
package com.evbevex.carrentalvendor.Activitys.NearbyMap

import com.evbevex.carrentalvendor.Model.NearByRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NearByPresenter(private val mvpView: NearByMvpView) {

    fun getNearByUsers(nearByRequest: NearByRequest) {
        val retrofitService = RetrofitInstance.getInstance().service
        retrofitService.getNearByUsers(nearByRequest).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ nearbyResponse ->
                if (nearbyResponse.status == "1") {
                    mvpView.onNearbyUserResponse(nearbyResponse.data)
                } else {
                    // A non-"1" status and a network error both reach the view as null, which the
                    // activity shows as no nearby users.
                    mvpView.onNearbyUserResponse(null)
                }
            }, { throwable ->
                mvpView.onNearbyUserResponse(null)
            })
    }
}
