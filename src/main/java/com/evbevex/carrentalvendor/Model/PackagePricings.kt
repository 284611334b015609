/*
 * Per-band pricing for one package, filled by Gson from snake_case keys, with isActive and every
 * amount kept as Strings. Java serialization works because every field is a String.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PackagePricings (
    @SerializedName("id")
    val id:String,
    @SerializedName("package_id")
    val packageId:String,
    @SerializedName("band_id")
    val bandId:String,
    @SerializedName("rate_per_km")
    val ratePerKm:String,
    @SerializedName("day_driver_allowance")
    val dayDriverAllowance:String,
    @SerializedName("night_driver_allowance")
    val nightDriverAllowance:String,
    @SerializedName("is_active")
    val isActive:String,
    @SerializedName("price")
    val price:String
) : Serializable
