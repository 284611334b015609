/*
 * Wraps a vendor ID, serialized as vendor_id, in a request body.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class CancelSub(

    @SerializedName("vendor_id")
    val vendorId: String
)
