/*
 * Holds one local rental pricing record that Gson builds from JSON. Each @SerializedName key,
 * including the "Additonal_" spellings, must match the JSON field names exactly. Every value,
 * prices and is_active included, arrives as a String, so callers must parse numbers themselves.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all twelve properties.
 */
data class LocalPricingResponse(

    @SerializedName("id") val id : String,
    @SerializedName("car_package_id") val packageId : String,
    @SerializedName("car_type") val carType : String,
    @SerializedName("band_type") val bandType : String,
    @SerializedName("Package_price") val packagePrice : String,
    @SerializedName("Additonal_charges_per_hours") val additionalChargesPerHour : String,
    @SerializedName("Additonal_charges_per_km") val additionalChargesPerKm : String,
    @SerializedName("minimum_per_day_price") val minimumDayPrice : String,
    @SerializedName("is_active") val isActive : String,
    @SerializedName("package_title") val packageName : String,
    @SerializedName("Package_hrs") val packageHr : String,
    @SerializedName("Package_Kms") val packageKm : String

) {



}
