/*
 * Holds source, city, type and an is_airport flag, all as Strings that Gson writes under the
 * annotated keys.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class RouteRequest(

    @SerializedName("source")
    val source : String,

    @SerializedName("city")
    val city : String,

    @SerializedName("is_airport")
    val isAirport : String,

    @SerializedName("type")
    val type : String

)
