/*
 * Request body holding one vendor id, serialized by Gson as vendor_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class CheckEntryRequest(
    @SerializedName("vendor_id")val vendorId:String
)
