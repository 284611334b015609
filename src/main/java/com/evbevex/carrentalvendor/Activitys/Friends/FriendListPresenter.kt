/*
 * Asks the backend for a short link and passes it to the FriendListView on the main thread, while
 * the request itself runs on the io scheduler.
 */
package com.evbevex.carrentalvendor.Activitys.Friends

import com.evbevex.carrentalvendor.Model.GenerateUrlRequest
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendListPresenter(private val mView: FriendListView) {

    fun generateUrl(generateUrlRequest: GenerateUrlRequest?) {
        val retrofitService = RetrofitInstance.getInstance().service
        // The request must not be null; the !! throws before any network call is made.
        retrofitService.generateUrl(generateUrlRequest!!).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ t ->
                if (t.status.equals("1", ignoreCase = true)) {
                    mView.onGenerateUrlResponse(t.shortLinK)
                } else {
                    // A status other than "1" (compared case-insensitively) or an error yields an
                    // empty string, not null.
                    mView.onGenerateUrlResponse("")
                }
            }, {
                mView.onGenerateUrlResponse("")
            })
    }
}
