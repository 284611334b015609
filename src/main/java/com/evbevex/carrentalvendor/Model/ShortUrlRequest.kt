/*
 * Wraps one link string that Gson serializes under the key link.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class ShortUrlRequest(
    @SerializedName("link")
    val link: String
)
