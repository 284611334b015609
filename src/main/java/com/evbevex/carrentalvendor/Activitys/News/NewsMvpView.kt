/*
 * Callback through which news articles, or null on failure, reach the view.
 */
package com.evbevex.carrentalvendor.Activitys.News

import com.evbevex.carrentalvendor.Model.NewsData

interface NewsMvpView {

    fun getNewsResponse(items: List<NewsData>?)
}
