/*
 * Fetches the website configuration for a vendor id and hands it to the view, or null when the
 * request fails.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite

import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConfigurePresenter(private val mvpView: ConfigureMvpView) {

    /**
     * Network work runs on the io scheduler and the callback runs on the main thread, so the view
     * can touch the UI directly.
     */
    fun getConfigureData(vid: String) {
        RetrofitInstance.getInstance().service
            .getConfigureData(vid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    if (response.status == "1") {
                        mvpView.onConfigureResponse(response.data)
                    } else {
                        mvpView.onConfigureResponse(null)
                    }
                }, {
                    mvpView.onConfigureResponse(null)
                })
    }
}
