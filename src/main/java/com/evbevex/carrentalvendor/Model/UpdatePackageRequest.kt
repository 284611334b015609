/*
 * Pairs a vendor id with a package id under snake_case Gson keys.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class UpdatePackageRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("package_id")
    val packageId: String
)
