package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The vendor_profile_details of get_particular_vendor_profile_ws. vendor_rating arrives as a
 * string such as "4.5"; vendor_logo_image is empty when no logo was uploaded.
 */
data class VendorResponse(
    @SerializedName("vendor_name") val vendorName: String,
    @SerializedName("firm_name") val vendorFirmName: String,
    @SerializedName("vendor_rating") val vendorRatings: String,
    @SerializedName("vendor_logo_image") val vendorImage: String
)
