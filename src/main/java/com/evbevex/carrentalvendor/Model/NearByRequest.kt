/*
 * Carries text coordinates that Gson serializes under the JSON keys lat and longi.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class NearByRequest (
    @SerializedName("lat")
    val latitude : String,
    @SerializedName("longi")
    val longitude : String
)
