/*
 * Carries a local package pricing request, pairing the booking's date, time and day count with the
 * package's rate figures, serialized by Gson.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Every field, numbers included, is a String, so callers format values first. The key spellings
 * and casing must stay exactly as written to match the JSON.
 */
data class LocalPricingRequest(
    @SerializedName("from_date")
    val fromDate: String,

    @SerializedName("package_id")
    val packageId: String,

    @SerializedName("no_of_days")
    val noOfDays: String,

    @SerializedName("vendor_id")
    val vendorId: String,

    @SerializedName("pickup_time")
    val pickupTime: String,

    @SerializedName("package_price")
    val packagePrice: String,

    @SerializedName("Package_hrs")
    val packageHrs: String,

    @SerializedName("Package_Kms")
    val packageKm: String,

    @SerializedName("driver_allowance")
    val driverAllowance: String,

    @SerializedName("Additional_charges_per_hours")
    val additionalChargesPerHour: String,

    @SerializedName("Additional_charges_per_km")
    val additionalChargesPerKm: String
)
