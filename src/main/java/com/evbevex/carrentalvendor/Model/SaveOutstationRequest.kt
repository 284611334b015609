/*
 * Carries a vendor's outstation rates for one band: round-trip and one-way per-km rates, a minimum
 * daily distance, and day and night allowances, all sent as Strings.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class SaveOutstationRequest(


    @SerializedName("vendor_id")
    val vendorId : String,

    @SerializedName("band_id")
    val bandId : String,

    @SerializedName("rate_per_km")
    val ratePerKm : String,

    @SerializedName("oneway_rate_per_km")
    val oneWayRatePerKm : String,

    @SerializedName("minimum_day_km")
    val minimumDayKm : String,

    @SerializedName("day_allowance")
    val dayAllowance : String,

    @SerializedName("night_allowance")
    val nightAllowance : String

)
