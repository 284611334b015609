/*
 * With no SerializedName, Gson matches the articles list by its property name.
 */
package com.evbevex.carrentalvendor.Model

data class NewsResponse(
    val articles : List<NewsData>
)
