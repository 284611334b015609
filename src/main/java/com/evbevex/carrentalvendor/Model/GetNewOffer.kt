package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Body of the offers request: the offers are picked for the vendor sent as "vendor_id".
 */
data class GetNewOffer(
    @SerializedName("vendor_id") val vendorId: String
)
