/*
 * Gson turns a vendor id and a band id into a two-key JSON body.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class GetOutstationRequest(
        @SerializedName("vendor_id")
        val vendorId: String,
        @SerializedName("band_id")
        val bandId: String
)
