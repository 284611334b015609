/*
 * Sends the link requests through the shared Retrofit service on the io scheduler and delivers
 * results to the view on the main thread. A status of "1" passes shortLinK on. Any other status or
 * a network error passes "". Each request therefore produces exactly one view callback, which the
 * view relies on to dismiss its loader.
 */
package com.evbevex.carrentalvendor.Activitys.qrcode

import com.evbevex.carrentalvendor.Model.DataResponse
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest
import com.evbevex.carrentalvendor.Model.ShortUrlRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QrCodePresenter(private val mView: QrCodeView) {

    /**
     * The answer goes to onLinkResponse.
     */
    fun shortenUrl(shortUrlRequest: ShortUrlRequest) {
        RetrofitInstance.getInstance().service.generateShortUrl(
            shortUrlRequest
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mView.onLinkResponse(response.shortLinK)
                } else {
                    mView.onLinkResponse("")
                }
            }) {
                mView.onLinkResponse("")
            }
    }

    /**
     * Reads the same shortLinK field but answers through onGenerateUrlResponse.
     */
    fun generateUrl(generateUrlRequest: GenerateUrlRequest) {
        RetrofitInstance.getInstance().service.generateUrl(
            generateUrlRequest
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "1") {
                    mView.onGenerateUrlResponse(response.shortLinK)
                } else {
                    mView.onGenerateUrlResponse("")
                }
            }) {
                mView.onGenerateUrlResponse("")
            }
    }
}
