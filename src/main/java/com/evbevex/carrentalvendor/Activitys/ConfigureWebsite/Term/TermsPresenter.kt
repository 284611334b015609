/*
 * Sends a TermsPojo to addTermsData on an IO thread and reports the result to the view on the main
 * thread. A failed call reports status "0" with a fixed message.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.Term

import com.evbevex.carrentalvendor.Model.TermsPojo
import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TermsPresenter(private val mView : TermsView){


    fun updateTerms(termsPojo: TermsPojo){

        RetrofitInstance.getInstance().service.addTermsData(termsPojo).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeOn(Schedulers.io()).subscribe({
            mView.onTermsUpdated(it.status,it.message)
        }, {mView.onTermsUpdated("0","Error Updating Terms of Use")})

    }
}
