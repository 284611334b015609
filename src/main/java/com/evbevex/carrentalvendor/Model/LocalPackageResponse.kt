/*
 * Holds one package decoded by Gson, with hours and kilometres kept as Strings and read from the
 * case-sensitive keys Package_hrs and Package_Kms.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class LocalPackageResponse(
        @SerializedName("id")
        val id:String,
        @SerializedName("package_id")
        val packageId:String,
        @SerializedName("package_title")
        val packageTitle:String,

        @SerializedName("Package_hrs")
        val packageHours:String,
        @SerializedName("Package_Kms")
        val packageKm:String )
