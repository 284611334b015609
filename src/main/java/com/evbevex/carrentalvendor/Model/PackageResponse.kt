/*
 * Package summary parsed by Gson. The keys Package_hrs and Package_Kms must match the JSON's
 * capitalisation exactly, because Gson matches names case-sensitively.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PackageResponse (
    @SerializedName("package_id")
    val packageId:String,
    @SerializedName("package_title")
    val packageTitle:String,
    @SerializedName("Package_hrs")
    val packageHrs:String,
    @SerializedName("Package_Kms")
    val packageKms:String,
    @SerializedName("Package_price")
    val packagePrice:String
)
