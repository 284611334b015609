/*
 * Holds the body of a Paytm response as Gson decodes it, with the result status nested in a
 * PaytmResultInfo.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key isPromoCodeValid binds to isPromoValid, and authenticated binds to isAuthenticated.
 */
data class PaytmBodyResponse(
    @SerializedName("txnToken")
    val txnToken:String,

    @SerializedName("subscriptionId")
    val subscriptionId:String,

    @SerializedName("isPromoCodeValid")
    val isPromoValid:Boolean,

    @SerializedName("authenticated")
    val isAuthenticated:Boolean,

    @SerializedName("resultInfo")
    val resultInfo: PaytmResultInfo

)
