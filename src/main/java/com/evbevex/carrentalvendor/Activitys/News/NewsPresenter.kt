/*
 * Fetches top headlines for one category over Retrofit on an IO thread and hands the article list
 * to the view on the main thread. Every request ends in exactly one getNewsResponse call: the
 * articles when the status is "ok", and null for any other status or for an error.
 */
package com.evbevex.carrentalvendor.Activitys.News

import com.evbevex.carrentalvendor.Utils.retrofit.RetrofitInstance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsPresenter(private val mvpView: NewsMvpView) {

    fun getNews(category:String) {

        RetrofitInstance.getInstance().service
            .getNews("https://news.example/NewsAPI/top-headlines/category/$category/in.json")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.status == "ok") {
                    mvpView.getNewsResponse(response.articles)
                } else {
                    mvpView.getNewsResponse(null)
                }
            }, { e ->
                mvpView.getNewsResponse(null)
            })

    }
}
