/*
 * Holds a single vendor id, which Gson maps to the JSON key vendor_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class UpdateExpiryDate(
    @SerializedName("vendor_id")
    val vendorId: String
)
