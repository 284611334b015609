/*
 * Fetches performance tips through Retrofit on an IO thread and delivers them to its TipsMvpView
 * on the main thread. The request passes a fixed path string. A "1" status passes data through;
 * any other status, or an error, passes null.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.tips

import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TipsPresenter(private val mvpView: TipsMvpView) {

    fun getPerformanceTips() {
        RetrofitInstance.getInstance().service.getPerformanceTips("wsnew/get_car_performance_tips")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.status == "1") {
                        mvpView.onTipsResponse(response.data)
                    } else {
                        mvpView.onTipsResponse(null)
                    }
                }, {
                    mvpView.onTipsResponse(null)
                })
    }
}
