/*
 * Carries a vendor's local price for one band and package plus per-hour and per-km extra charges,
 * all Strings that Gson writes under the annotated keys.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class SaveLocalRequest(
    @SerializedName("vendor_id")
    val vendorId : String,

    @SerializedName("band_id")
    val bandId : String,

    @SerializedName("package_id")
    val packageId : String,

    @SerializedName("price")
    val price : String,

    @SerializedName("Additonal_charges_per_hours")
    val additionalChargesPerHour : String,

    @SerializedName("Additonal_charges_per_km")
    val additionalChargesPerKm : String

)
