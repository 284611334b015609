/*
 * Gson request body sending a start location, an airport flag and a type as JSON strings.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AirportPackagesRequest(
        @field:SerializedName("local_from")
        val localFrom: String,
        @field:SerializedName("is_for_airport")
        val isForAirport: String,
        @field:SerializedName("type")
        val type: String)
