/*
 * Carries a package price for one vendor and band; Gson writes ratePerKm under add_rate_per_km,
 * and every value is a String.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class SavePricingRequest(
    @SerializedName("vendor_id")
    val vendorId : String,

    @SerializedName("package_id")
    val packageId : String,

    @SerializedName("band_id")
    val bandId : String,

    @SerializedName("add_rate_per_km")
    val ratePerKm : String,

    @SerializedName("price")
    val price : String
)
