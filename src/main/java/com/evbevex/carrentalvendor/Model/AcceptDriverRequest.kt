/*
 * Request body pairing a booking_id with a driver_id, both as strings.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AcceptDriverRequest(
    @SerializedName("booking_id")
    val bookingId: String,
    @SerializedName("driver_id")
    val driverId: String
)
