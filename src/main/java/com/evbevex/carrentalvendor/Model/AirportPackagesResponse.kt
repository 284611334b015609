/*
 * Airport package entry that Gson parses from the server's JSON.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AirportPackagesResponse(
        @SerializedName("package_id")
        val packageId: String,
        @SerializedName("package_title")
        val packageTitle: String,
        @SerializedName("Package_hrs")
        val packageHrs: String,
        @SerializedName("to_location")
        val toLocation: String
)
