package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * generate Paytm checksum
 */

data class ChecksumGeneration(
    @SerializedName(value = "MID")
    val mid: String,
    @SerializedName(value = "ORDER_ID")
    val orderId: String,
    @SerializedName(value = "CUST_ID")
    val customerId: String,
    @SerializedName(value = "REQUEST_TYPE")
    val requestType: String,
    @SerializedName(value = "SUBS_SERVICE_ID")
    val subServiceId: String,
    @SerializedName(value = "SUBS_AMOUNT_TYPE")
    val subAmountType: String,
    @SerializedName(value = "SUBS_MAX_AMOUNT")
    val maxAmount: String,
    @SerializedName(value = "SUBS_EXPIRY_DATE")
    val expiryDate: String,
    @SerializedName(value = "SUBS_FREQUENCY")
    val subFrequency: String,
    @SerializedName(value = "SUBS_FREQUENCY_UNIT")
    val subFrequencyUnit: String,
    @SerializedName(value = "SUBS_ENABLE_RETRY")
    val subsEnableRetry: String,
    @SerializedName(value = "CHANNEL_ID")
    val channelId: String,
    @SerializedName(value = "TXN_AMOUNT")
    val transactionAmount: String,
    @SerializedName(value = "WEBSITE")
    val website: String,
    @SerializedName(value = "CALLBACK_URL")
    val callbackUrl: String,
    @SerializedName(value = "INDUSTRY_TYPE_ID")
    val industryTypeId: String,
    @SerializedName(value = "MOBILE_NO")
    val mobileNo: String,
    @SerializedName(value = "EMAIL")
    val email: String,
    @SerializedName(value = "CHECKSUMHASH")
    var checksumHash: String
)
