/*
 * Fetches country codes through the shared Retrofit service and hands them to the SignupView. The
 * call runs on the io scheduler and the result is delivered on the Android main thread, so the
 * view can update UI directly.
 */
package com.evbevex.carrentalvendor.Activitys.First.signup

import com.evbevex.carrentalvendor.Model.CountryCodeRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignupPresenter(private val mView: SignupView) {

    fun getCountryCodes(countryCodeRequest: CountryCodeRequest) {
        val retrofitService = RetrofitInstance.getInstance().service
        retrofitService.getCountryCode(countryCodeRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({ countryCodeResponse ->
                if (countryCodeResponse.status == "1") {
                    mView.onCountryCodeResponse(countryCodeResponse.data)
                } else {
                    // Any status other than "1", and any network error below, both reach the view
                    // as null.
                    mView.onCountryCodeResponse(null)
                }
            }, { throwable ->
                mView.onCountryCodeResponse(null)
            })
    }
}
