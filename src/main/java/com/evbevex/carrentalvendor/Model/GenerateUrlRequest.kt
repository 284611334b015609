/*
 * Gson turns a URL, a user id and a type string into a three-key JSON body.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class GenerateUrlRequest(
                @SerializedName("url")
                val url: String,
                @SerializedName("user_id")
                val userId: String,
                @SerializedName("type")
                val type: String
)
