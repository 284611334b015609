/*
 * Gson model for a payment result whose upper-case JSON keys, such as TXNID and RESPMSG, map onto
 * camelCase properties.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field, including the amount and date, is kept as raw String text and never parsed.
 * Serializable lets it go through Java serialization and be nested inside PaymentStatus.
 */
data class PaymentResponse(

    @SerializedName("STATUS")
    val status: String,

    @SerializedName("TXNID")
    val transactiondId: String,

    @SerializedName("TXNAMOUNT")
    val txnAmount: String,

    @SerializedName("ORDERID")
    val orderId: String,

    @SerializedName("RESPCODE")
    val responseCode: String,

    @SerializedName("RESPMSG")
    val responseMsg: String,

    @SerializedName("SUBS_ID")
    val subscriptionId: String,

    @SerializedName("GATEWAYNAME")
    val gatewayName: String,

    @SerializedName("BANKNAME")
    val bankName: String,

    @SerializedName("PAYMENTMODE")
    val paymentMode: String,

    @SerializedName("TXNDATE")
    val trxnDate: String

): Serializable
