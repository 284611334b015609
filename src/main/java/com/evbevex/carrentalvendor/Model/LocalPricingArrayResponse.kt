/*
 * Holds a local rental package's pricing breakdown as decoded by Gson; each SerializedName binds a
 * JSON key to a Kotlin property, so property names can differ from the keys on the wire.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Only the driver allowance, estimated total, online advance and tax amount are Double, and the
 * rest are String, so callers parse them before doing arithmetic. If a key is absent, Gson leaves
 * the field null or 0.0 despite the non-null types.
 */
data class LocalPricingArrayResponse(

    @SerializedName("price")
    val price: String,

    @SerializedName("package_hours")
    val packageHours: String,

    @SerializedName("package_km")
    val packageKm: String,

    @SerializedName("Additonal_charges_per_hours")
    val additionalChargesHours: String,

    @SerializedName("Additonal_charges_per_km")
    val additionalChargesKm: String,

    @SerializedName("Day_Driver_allowance")
    val dayDriverAllowance: Double,

    @SerializedName("Service_Tax")
    val serviceTax: String,

    @SerializedName("Online_Trasaction_charges")
    val transactionCharges: String,

    @SerializedName("kuldev_commission")
    val commission: String,

    @SerializedName("Bufer_Hours")
    val bufferHours: String,

    @SerializedName("KulDew_Self_Booking_Comission")
    val selfBookingComission: String,

    @SerializedName("Total_Estimated_Price")
    val totalEstimatedPrice: Double,

    @SerializedName("Advance_paid_online_if_any")
    val advancePaidOnline: Double,

    @SerializedName("Service_Tax_percentage")
    val serviceTaxPercentage: String,

    @SerializedName("Service_Tax_amount")
    val serviceTaxAmount: Double
)
