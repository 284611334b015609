/*
 * Holds one driver record as Gson maps it from JSON keys: identity, contact, photo and commission
 * fields; implementing Serializable lets the whole record be written by Java serialization.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every value is kept as the raw String received, so callers must parse amounts and dates
 * themselves; note is the only var, so it can be changed after parsing, and paymentId is the only
 * field typed as nullable.
 */
data class DriverResponse(
    @SerializedName("is_status")
    val isStatus: String,
    @SerializedName("driver_id")
    val driverId: String,
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("Name")
    val driverName: String,
    @SerializedName("Address")
    val driverAddress: String,
    @SerializedName("DOB")
    val driverDob: String,
    @SerializedName("Photo")
    val driverProfilePic: String,
    @SerializedName("driver_mobile_no")
    val driverMobileNumber: String,
    @SerializedName("remarks")
    var note: String,
    @SerializedName("total_comission")
    val totalCommission: String,
    @SerializedName("receieved_comission")
    val receivedCommission: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("payment_id")
    val paymentId: String?
): Serializable
