/*
 * Holds a news article's source, read from JSON id and name.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class NewsSourceData(
    @SerializedName("id")
    val sourceId: String,
    @SerializedName("name")
    val sourceName: String

)
