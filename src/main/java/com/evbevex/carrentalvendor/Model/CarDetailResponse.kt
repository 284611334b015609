/*
 * Holds one booking's car and vendor details as a Gson-mapped data class, with @SerializedName
 * tying each property to its JSON key. The keys must match the payload exactly, including case and
 * spelling such as "Side_rigth". totalPayment has no annotation, so Gson reads it from the key
 * "totalPayment". Every value is a String, including counts, ratings, dates and distances.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * When Gson builds this by reflection, a missing key can leave a non-null String property null,
 * because Kotlin's constructor checks are not run. Only features is declared nullable.
 * totalPayment, tollAmount and features are var, so they can be reassigned after parsing.
 */
data class CarDetailResponse (
    @SerializedName("booking_id")
    val bookingId: String,

    @SerializedName("vendor_id")
    val vendorId: String,

    @SerializedName("car_id")
    val carId: String,

    @SerializedName("Front")
    val carFrontImage: String,

    @SerializedName("Back")
    val carBackImage: String,

    @SerializedName("Side_left")
    val carSideLeftImage: String,

    @SerializedName("Side_rigth")
    val carSideRightImage: String,

    @SerializedName("Interior_Front")
    val carInteriorFrontImage: String,

    @SerializedName("Interior_Back")
    val carInteriorBackImage: String,

    @SerializedName("rating")
    val ratings: String,

    @SerializedName("make_name")
    val makeName: String,

    @SerializedName("model_name")
    val modelName: String,

    @SerializedName("no_of_seats")
    val noOfSeats: String,

    @SerializedName("master_name")
    val masterName: String,

    @SerializedName("car_band_name")
    val carBandName: String,

    @SerializedName("models")
    val models: String,

    @SerializedName("bags")
    val bags: String,

    @SerializedName("seats")
    val seats: String,

    @SerializedName("vendor_name")
    val vendorName: String,

    @SerializedName("firm_name")
    val firmName: String,

    @SerializedName("vendor_rating")
    val vendorRating: String,

    var totalPayment: String,

    @SerializedName("toll")
    var tollAmount: String,

    @SerializedName("mobile_1")
    val mobileNo: String,

    @SerializedName("Registration_date")
    val registrationDate: String,

    @SerializedName("km_driven")
    val kmDriven: String,

    @SerializedName("Car_Number")
    val carNumber: String,

    @SerializedName("No_of_Passengers")
    val passengers: String,

    @SerializedName("features")
    var features: String?

)
