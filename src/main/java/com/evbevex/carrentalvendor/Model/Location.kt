/*
 * Gson fills candidates from the response's "predictions" array.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class Location
    (
    @SerializedName("predictions")
    val candidates: List<Candidates>
)
