/*
 * Holds one payment record from JSON, with Gson binding each snake_case key to a property through
 * @SerializedName.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Amount and date stay strings, so callers must parse them; the key payment_type binds to
 * monthlyPayment.
 */
data class PaymentTransactionResponse (
    @SerializedName("id")
    val id:String,
    @SerializedName("driver_id")
    val driverId:String,
    @SerializedName("vendor_id")
    val vendorId:String,
    @SerializedName("amount")
    val txnAmount:String,
    @SerializedName("date")
    val txnDate:String,
    @SerializedName("payment_type")
    val monthlyPayment:String,
    @SerializedName("note")
    val txnNote:String
)
