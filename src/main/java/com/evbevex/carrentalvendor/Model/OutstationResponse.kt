/*
 * Holds one outstation rate record for a band, filled by Gson from snake_case JSON keys. Every
 * rate, allowance and distance stays a String, so callers must parse any numbers themselves.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class OutstationResponse(
    @SerializedName("id")
    val id:String,
    @SerializedName("vendor_id")
    val vendorId:String,
    @SerializedName("band_id")
    val bandId:String,
    @SerializedName("band_name")
    val bandName:String,
    @SerializedName("rate_per_km")
    val ratePerKm:String,
    @SerializedName("oneway_rate_per_km")
    val oneWayRatePerKm:String,
    @SerializedName("minimum_day_km")
    val minimumDayKm:String,
    @SerializedName("day_allowance")
    val dayAllowance:String,
    @SerializedName("night_allowance")
    val nightAllowance:String,
    @SerializedName("image")
    val image:String
    )
