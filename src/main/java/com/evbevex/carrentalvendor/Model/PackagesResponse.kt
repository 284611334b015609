/*
 * Holds one subscription package as Gson reads it from JSON, with each `@SerializedName` key
 * mapped onto a Kotlin property. Prices, flags, rank and month counts all stay as strings, so
 * callers must parse them before doing arithmetic or comparisons.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key `strikeoffvalue` fills `oldPrice`, and `text_to_show` fills `newPrice`.
 * `planChecked` has no JSON key, so it is local selection state that starts as false.
 * `paymentType` is a `var`, so it can be changed after parsing.
 */
data class PackagesResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("recurring")
    val recurring: String,
    @SerializedName("package_id")
    val packageId: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("package_description")
    val packageDescription: String,
    @SerializedName("is_discounted")
    val isDiscount: String,
    @SerializedName("strikeoffvalue")
    val oldPrice: String,
    @SerializedName("offer")
    val offer: String,
    @SerializedName("text_to_show")
    val newPrice: String,
    @SerializedName("rank")
    val rank: String,
    @SerializedName("monthly_amount")
    val monthlyAmount: String,
    @SerializedName("monthly_strike_off")
    val monthlyStrikeAmount: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("total_months")
    val totalMonths: String,
    @SerializedName("is_active")
    val isActive: String,
    @SerializedName("type_of_sub")
    val subType: String,
    @SerializedName("plan_type")
    var paymentType: String,
    var planChecked: Boolean = false
)
