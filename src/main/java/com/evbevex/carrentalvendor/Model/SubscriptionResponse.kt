/*
 * Gson target for subscription details that maps JSON keys onto differently named properties, such
 * as package_description to subscriptionName and offer to planSavings.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Only the two package fields are nullable; amounts, month counts and the unsubscribed flag are
 * declared as non-null Strings.
 */
data class SubscriptionResponse(
    @SerializedName("package_description")
    val subscriptionName: String?,
    @SerializedName("package_name")
    val subscriptionPackageName: String?,
    @SerializedName("amount")
    val subscriptionAmount: String,
    @SerializedName("website_payment_date")
    val subscriptionPaymentDate: String,
    @SerializedName("offer")
    val planSavings: String,
    @SerializedName("type")
    val subscriptionType: String,
    @SerializedName("total_months")
    val totalMonths :String ,
    @SerializedName("unsubscribed")
    val unsubscribed :String
)
