/*
 * Wraps a single vendor id, which Gson writes under vendor_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class GetPaymentMode(
                @SerializedName("vendor_id")
                val vendorId: String
)
