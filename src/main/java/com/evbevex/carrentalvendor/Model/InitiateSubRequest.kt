/*
 * Gson turns these subscription-start fields into JSON, mixing snake_case and camelCase keys
 * exactly as each SerializedName gives them.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their keys: vendorId goes out as custId, subAmount as amount,
 * expiryDate as subscriptionExpiryDate and subscriptionFrequency as subscriptionFrequencyUnit.
 */
data class InitiateSubRequest(
                @SerializedName("order_id")
                val orderId: String,
                @SerializedName("subscriptionFrequencyUnit")
                val subscriptionFrequency: String,
                @SerializedName("subscriptionExpiryDate")
                val expiryDate: String,
                @SerializedName("amount")
                val subAmount: String,
                @SerializedName("custId")
                val vendorId: String,
                @SerializedName("callback_url")
                val callbackUrl: String,
                @SerializedName("mobile_no")
                val mobileNo: String,
                @SerializedName("email")
                val email: String
)
