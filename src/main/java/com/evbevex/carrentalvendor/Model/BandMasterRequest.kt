/*
 * Carries a vendor ID and a band ID as a Gson-serialized request body.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class BandMasterRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("band_id")
    val bandId: String
)
