/*
 * Carries the body of a local share booking request for Gson, so the JSON keys in SerializedName,
 * not the Kotlin property names, are what gets sent. The key casing is mixed ("Car_id",
 * "From_date", "Total_payment" next to lower-case keys) and must stay exactly as written, because
 * changing one sends a different key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Most values, including coordinates, amounts and flags, are typed String. Only fromDate and
 * toDate (Long) and totalPayment (Double) are written as JSON numbers; the rest go out as quoted
 * strings. pricingArray and packageDetails are plain strings, so whatever list or object they hold
 * is sent as one quoted string.
 */
data class LocalShareRequest(
    @SerializedName("mobile_no")
    val mobileNo: String,
    @SerializedName("booker_name")
    val bookerName: String,
    @SerializedName("Car_id")
    val carId: String,
    @SerializedName("Car_type_id")
    val carTypeId: String,
    @SerializedName("From_date")
    val fromDate: Long,
    @SerializedName("To_date")
    val toDate: Long,
    @SerializedName("from_state")
    val fromState: String,
    @SerializedName("from_city")
    val fromCity: String,
    @SerializedName("to_state")
    val toState: String,
    @SerializedName("to_city")
    val toCity: String,
    @SerializedName("pickup_location")
    val pickupLocation: String,
    @SerializedName("pickup_time")
    val pickupTime: String,
    @SerializedName("booker_id")
    val bookerId: String,
    @SerializedName("from_latitude")
    val fromLat: String,
    @SerializedName("from_longitude")
    val fromLong: String,
    @SerializedName("to_latitude")
    val toLat: String,
    @SerializedName("is_advance_payment_value")
    val isAdvancePaymentValue: String,
    @SerializedName("to_longitude")
    val toLong: String,
    @SerializedName("is_lumpsum_payment")
    val isLumpsumPayment: String,
    @SerializedName("lumpsum_payment")
    val lumpsumPayment: String,
    @SerializedName("advance_amt_to_take")
    val advanceAmountToTake: String,
    @SerializedName("transaction_id")
    val transactionId: String,
    @SerializedName("pricing_array")
    val pricingArray: String,
    @SerializedName("Total_payment")
    val totalPayment: Double,
    @SerializedName("package_id")
    val packageId: String,
    @SerializedName("no_of_days")
    val noOfDays: String,
    @SerializedName("package_details")
    val packageDetails: String,
    @SerializedName("is_toll_included")
    val isTollIncluded: String,
    @SerializedName("is_tpermit_included")
    val isTPermitIncluded: String,
    @SerializedName("remarks")
    val remarks: String
)
