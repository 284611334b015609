/*
 * Sends only the vendor ID, serialized under the vendor_id key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class BandRequest(
    @SerializedName("vendor_id")
    val vendorId: String

)
