/*
 * Single-field Gson payload written as a driver_id key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PaymentTransactionRequest(
    @SerializedName(value = "driver_id")
    val driverId: String
)
