/*
 * Carries a vendor's campaign ID with its UTM medium, source and campaign values as one JSON body,
 * each under its annotated key.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class CampaignRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("campaign_id")
    val campaignId: String,
    @SerializedName("utm_mediuum")
    val utmMedium: String,
    @SerializedName("utm_source")
    val utmSource: String,
    @SerializedName("utm_campaign")
    val utmCampaign: String
)
