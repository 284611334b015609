/*
 * Holds the head of a Paytm response: timestamp, version and signature, each kept as the string
 * Gson reads.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PaytmHeadResponse(
    @SerializedName("responseTimestamp")
    val timeStamp:String,
    @SerializedName("version")
    val version:String,
    @SerializedName("signature")
    val signature:String
)
