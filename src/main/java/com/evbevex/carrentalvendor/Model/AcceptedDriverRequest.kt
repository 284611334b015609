/*
 * Request body carrying only a booking_id, serialized by Gson under that key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AcceptedDriverRequest(
    @SerializedName("booking_id")
    val bookingId: String
)
