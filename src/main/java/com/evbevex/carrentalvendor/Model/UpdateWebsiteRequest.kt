/*
 * Carries a vendor's website folder and URL together with GST details, all as strings.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * isGst is a String, not a Boolean, and gstNumber maps to the upper-case key GST.
 */
data class UpdateWebsiteRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("website_folder")
    val websiteFolder: String,
    @SerializedName("website_url")
    val websiteUrl: String,
    @SerializedName("is_gst")
    val isGst: String,
    @SerializedName("GST")
    val gstNumber: String
)
