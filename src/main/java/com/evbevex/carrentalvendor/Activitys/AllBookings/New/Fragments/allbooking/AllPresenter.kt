/*
 * Sends a float-booking-with-driver request off the main thread and passes the server's status and
 * message to the view on the main thread.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking

import com.evbevex.carrentalvendor.Model.FloatDriverRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllPresenter(private val mvpView: AllMvpView) {
    
    fun floatWithDrivers(floatDriverRequest: FloatDriverRequest){
        RetrofitInstance.getInstance().service.floatBookingWithDriver(floatDriverRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                mvpView.onFloatDriverResponse(it.status, it.message)
            },{
                // A failed request is reported as status "0" with the throwable's message, or an
                // empty string when it has none.
                mvpView.onFloatDriverResponse("0", it.message.orEmpty())
            })
    }
}
