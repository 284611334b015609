/*
 * Builds a car band request from seven String fields; as a plain class it has no generated equals,
 * copy or toString, and it sends models and bags as car_models and car_bag.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

class CarBandRequest(
    @SerializedName("id")
    val Id: String,
    @SerializedName("master_name")
    val masterName: String,
    @SerializedName("car_band_name")
    val carBandName: String,
    @SerializedName("car_models")
    val Models: String,
    @SerializedName("car_bag")
    val Bags: String,
    @SerializedName("seats")
    val Seats: String,
    @SerializedName("image_path")
    val Image: String
)
