/*
 * Gson request body carrying only the vendor id as a string.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AllPackageRequest(
        @field:SerializedName("vendor_id")
        val vendorId: String)
