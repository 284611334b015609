package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 *  POJO class to store the response of APIs using Generic
 */
data class DataResponse<out T>(
        @SerializedName("status")
        val status: String = "",
        @SerializedName("message")
        val message: String = "",
        @SerializedName("package_id")
        val packageId: String = "",
        @SerializedName("data")
        val data: T?,
        @SerializedName("features")
        val features: T?,
        @SerializedName("vendor_profile_details")
        val profileDetails: T?,
        @SerializedName("car_ratings")
        val carRating: T?,
        @SerializedName("shortLink")
        val shortLinK: String,
        @SerializedName("car_features")
        val car_features: T?,
        @SerializedName("articles")
        val articles: T?,
        @SerializedName("driver_list")
        val driverList: T?,
        @SerializedName("result")
        val result: T?,
        @SerializedName("packages")
        val packages: T?,
        @SerializedName("booking_list")
        val bookings: T?
)
