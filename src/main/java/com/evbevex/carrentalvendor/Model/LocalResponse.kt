/*
 * Holds a vendor's price for one band and package, read by Gson from JSON whose keys must match
 * each @SerializedName exactly.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, so equality is by reference.
 */
class LocalResponse(
    @SerializedName("vendor_id") val vendorId : String,
    @SerializedName("band_id") val bandId : String,
    @SerializedName("band_name") val bandName : String,
    @SerializedName("package_id") val packageId : String,
    @SerializedName("price") val price : String,
    @SerializedName("Additonal_charges_per_hours") val additionalChargesPerHour : String,
    @SerializedName("Additonal_charges_per_km") val additionalChargesPerKm : String,
    @SerializedName("image") val image : String
) {
}
