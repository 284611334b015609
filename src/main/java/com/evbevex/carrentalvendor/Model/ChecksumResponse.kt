package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Paytm checksum response
 */

data class ChecksumResponse(
    @SerializedName(value = "CHECKSUMHASH")
    val checksumHash: String,
    @SerializedName(value = "ORDER_ID")
    val orderId: String,
    @SerializedName(value = "payt_STATUS")
    val paytStatus: String
)
