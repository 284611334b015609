package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The monthly payment to reset goes out under the key "payment_id", the key DriverResponse reads
 * it from.
 */
data class ResetPaymentRequest(
    @SerializedName("payment_id")
    val paymentId: String
)
