/*
 * Sends the two link requests through the shared Retrofit service and reports each outcome to the
 * ReferralMvpView. Each call does its network work on the io scheduler and delivers the result on
 * the Android main thread, so the view callbacks can update the UI directly.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.referral

import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest
import com.evbevex.carrentalvendor.Model.ShortUrlRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReferralPresenter(private val mView: ReferralMvpView) {

    /**
     * The caller's type is passed back only on success. A status other than "1" or a request error
     * sends an empty link and an empty type.
     */
    fun shortenUrl(shortUrlRequest: ShortUrlRequest, type: String) {
        RetrofitInstance.getInstance().service.generateShortUrl(shortUrlRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.status == "1") {
                        mView.onLinkResponse(response.shortLinK, type)
            } else {
                mView.onLinkResponse("", "")
            }
        },{
            mView.onLinkResponse("", "")
        })
    }

    /**
     * Uses the same status check as shortenUrl, but passes on only the link, which is an empty
     * string on any failure.
     */
    fun generateUrl(generateUrlRequest: GenerateUrlRequest) {
        RetrofitInstance.getInstance().service.generateUrl(generateUrlRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.status == "1") {
                        mView.onGenerateUrlResponse(response.shortLinK)
            }else{
                mView.onGenerateUrlResponse("")
            }
        },{
            mView.onGenerateUrlResponse("")
        })
    }

}
