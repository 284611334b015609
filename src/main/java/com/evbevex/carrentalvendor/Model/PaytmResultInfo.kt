/*
 * Carries the status and message that Gson reads from a Paytm resultInfo object.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PaytmResultInfo(
    @SerializedName("resultStatus")
    val resultStatus:String,
    @SerializedName("resultMsg")
    val resultMessage:String
)
