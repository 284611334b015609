/*
 * Gson request body recording a payment between a driver and a vendor, with amount and date sent
 * as strings in whatever format the caller supplies.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AddPaymentRequest(
    @SerializedName("driver_id")
    val driverId: String,
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("payment_type")
    val paymentType: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("type")
    val type: String
)
