/*
 * Package detail parsed by Gson, where the days_include key fills daysIncluded. Price and day
 * count stay Strings for the caller to convert.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PackageDetailResponse(
    @SerializedName("id")
    val id:String,
    @SerializedName("package_title")
    val packageTitle:String,
    @SerializedName("package_to")
    val packageTo:String,
    @SerializedName("days_include")
    val daysIncluded:String,
    @SerializedName("price")
    val price:String
)
