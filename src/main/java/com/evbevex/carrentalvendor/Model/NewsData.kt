/*
 * Maps one news article from JSON with Gson, renaming url, urlToImage and publishedAt to newsUrl,
 * imageUrl and createdAt, and nesting its source object.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class NewsData(
    @SerializedName("author")
    val author: String?,
    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("url")
    val newsUrl: String,

    @SerializedName("urlToImage")
    val imageUrl: String,

    @SerializedName("publishedAt")
    val createdAt: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("source")
    val sourceData: NewsSourceData

    )
