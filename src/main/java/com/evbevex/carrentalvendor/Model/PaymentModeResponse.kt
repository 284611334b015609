/*
 * Gson model that maps the JSON keys gpay, phonepay, paytm and bhim onto four String properties.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null String, but a key missing from the JSON can still leave that field
 * null after Gson parsing.
 */
data class PaymentModeResponse(@SerializedName("gpay")
                               val gpayId:String,
                               @SerializedName("phonepay")
                               val phonepeId:String,
                               @SerializedName("paytm")
                               val paytmId:String,
                               @SerializedName("bhim")
                               val bhimId:String)
