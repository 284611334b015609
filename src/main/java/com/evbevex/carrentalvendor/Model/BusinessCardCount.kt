/*
 * Wraps a single vendor ID, serialized under the vendor_id key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class BusinessCardCount(
    @SerializedName("vendor_id")
    val vendorId: String
)
