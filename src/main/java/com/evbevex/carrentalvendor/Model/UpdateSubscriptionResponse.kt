/*
 * Describes one subscription package through six string fields: ids, name, amount, type and
 * description.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key amount maps to subscriptionAmount and type_of_sub maps to subscriptionType.
 */
data class UpdateSubscriptionResponse(
    @SerializedName("package_id")
    val packageId: String,
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("amount")
    val subscriptionAmount: String,
    @SerializedName("type_of_sub")
    val subscriptionType: String,
    @SerializedName("package_description")
    val packageDescription: String,
    @SerializedName("id")
    val id: String
)
