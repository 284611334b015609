/*
 * Pairs a vendorid with a referral id under the keys vendor_id and referral_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class UpdateReferralRequest(
    @SerializedName("vendor_id")
    val vendorid: String,
    @SerializedName("referral_id")
    val referralId: String
)
