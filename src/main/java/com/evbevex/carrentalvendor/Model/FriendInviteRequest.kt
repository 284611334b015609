/*
 * Gson writes two vendor ids, referrerId under request_by_vendor_id and vendorId under
 * request_to_vendor_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class FriendInviteRequest(
        @SerializedName("request_by_vendor_id")
        val referrerId: String,
        @SerializedName("request_to_vendor_id")
        val vendorId: String
)
