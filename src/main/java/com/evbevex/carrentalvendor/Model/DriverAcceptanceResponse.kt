/*
 * Holds the JSON data describing a driver's acceptance of a booking. Gson maps it field by field
 * through @SerializedName keys, which mix capitalised and snake_case names.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is declared non-null, but Gson fills fields by reflection, so a key missing from
 * the JSON can still leave a property null at runtime. Amounts such as totalPayment and bidAmount
 * arrive as strings, while fromDate and toDate are Longs. The key remarks fills driverNote and
 * image fills bandImage.
 */
data class DriverAcceptanceResponse(
    @SerializedName("booking_id")
    val bookingId:String,
  @SerializedName("driver_id")
    val driverId:String,
  @SerializedName("vendor_id")
    val vendorId:String,

  @SerializedName("Name")
    val driverName:String,

  @SerializedName("Address")
  val driverAddress:String,

  @SerializedName("Photo")
  val driverImage:String,

  @SerializedName("driver_mobile_no")
  val driverPhoneNumber:String,

  @SerializedName("current_payment_status")
  val currentPaymentStatus:String,


  @SerializedName("From_city")
  val fromCity:String,

  @SerializedName("To_city")
  val toCity:String,


    @SerializedName("Pickup_time")
    val pickupTime:String,

    @SerializedName("image")
    val bandImage:String,

    @SerializedName("Total_payment")
    val totalPayment:String,

    @SerializedName("From_date")
    val fromDate:Long,

    @SerializedName("To_date")
    val toDate:Long,

    @SerializedName("car_band_name")
    val carBandName:String,

    @SerializedName("advance_amount_payable")
    val advanceAmountPayable:String,

    @SerializedName("bid_amount")
    val bidAmount:String,

    @SerializedName("Car_Number")
    val carNumber:String,

    @SerializedName("make_name")
    val makeName:String,

    @SerializedName("model_name")
    val modelName:String,


    @SerializedName("remarks")
    val driverNote:String,

)
