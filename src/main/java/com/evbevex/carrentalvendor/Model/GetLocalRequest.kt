/*
 * Gson turns the vendor, band and package ids into a JSON body with snake_case keys.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, so it gets no generated equals, hashCode or copy.
 */
class GetLocalRequest (
               @SerializedName("vendor_id")
               val vendorId: String,
               @SerializedName("band_id")
               val bandId: String,
               @SerializedName("package_id")
               val packageId: String
)
