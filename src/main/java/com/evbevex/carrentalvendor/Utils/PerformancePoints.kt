package com.evbevex.carrentalvendor.Utils

import com.google.gson.annotations.SerializedName

/**
 * One activity target of wsnew/activity_points, in the server's order (business cards,
 * quotations, ...). fulfilment is the count to reach, as a string.
 */
data class PerformancePoints(
    @SerializedName("fulfilment") val fulfilment: String
)
