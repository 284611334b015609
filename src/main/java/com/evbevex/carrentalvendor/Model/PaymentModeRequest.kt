/*
 * Request body that Gson writes as JSON, holding a vendor id and four payment-app identifiers,
 * each under its own key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PaymentModeRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("gpay")
    val gpayId : String,
    @SerializedName("phonepay")
    val phonepeId : String,
    @SerializedName("paytm")
    val paytmId:String,
    @SerializedName("bhim")
    val bhimId : String)
