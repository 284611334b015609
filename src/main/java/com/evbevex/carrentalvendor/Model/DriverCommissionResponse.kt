/*
 * Gson-mapped record of one booking's payment figures for a driver. Every value, the dates
 * included, is kept as a String.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from their keys here: advance_amount_payable fills totalCommissionPaid,
 * and Paid_payment fills advanceAmountReceived.
 */
data class DriverCommissionResponse(
    @SerializedName("booking_reference_no")
        val bookingRefNo:String,

    @SerializedName("Travel_type")
    val travelType:String,

    @SerializedName("From_date")
    val fromDate:String,

    @SerializedName("To_date")
    val toDate:String,

    @SerializedName("From_city")
    val fromCity:String,

    @SerializedName("To_city")
    val toCity:String,

    @SerializedName("Total_payment")
    val totalPayment:String,

    @SerializedName("advance_amount_payable")
    val totalCommissionPaid:String,

    @SerializedName("Pickup_time")
    val pickupTime:String,

    @SerializedName("Paid_payment")
    val advanceAmountReceived:String,



)
