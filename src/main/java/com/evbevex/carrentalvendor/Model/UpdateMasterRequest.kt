package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Pairs a vendor id with a band id and band name, each bound to a snake_case JSON key.
 */
data class UpdateMasterRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("band_id")
    val bandId: String,
    @SerializedName("band_name")
    val bandName: String
)
