/*
 * Builds a place-autocomplete request URL from the typed text, limited to India, runs it on the IO
 * scheduler and passes the answer to the view on the main thread. Request errors also reach the
 * view, as null, so the view must handle a null response.
 */
package com.evbevex.carrentalvendor.Utils.location

import android.content.Context
import android.net.Uri
import com.evbevex.carrentalvendor.Model.Location
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LocationPresenter(
    private val mView: LocationView,
    private val context: Context
) {
    fun searchLocation(location: String) {
        val observable =
            RetrofitInstance.getInstance()
                .service.getLocation("https://maps.googleapis.com/maps/api/place/autocomplete/json?&key="+context.getString(
                    R.string.google_maps_key) +"&components=country:in&input="+Uri.encode(location))
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it !=null){
                    mView.getLocationResponse(location=it)
                }else{
                    mView.getLocationResponse(location=null)
                }
            },{
                mView.getLocationResponse(location=null)
            })
    }
}
