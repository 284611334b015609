package com.evbevex.carrentalvendor.Model

import com.evbevex.carrentalvendor.Utils.VendorStatsResponse
import com.google.gson.annotations.SerializedName

/**
 * The data of get_count_of_vendor_stats: the vendor's score, the fulfilment figures and the
 * counts of each activity.
 */
data class VendorCountResponse(
    @SerializedName("performance_score") val performanceScore: PerformanceScore,
    @SerializedName("fulfillment_score") val fulfillmentScore: VendorStatsResponse,
    @SerializedName("vendor_stats") val vendorStats: VendorStatsResponse
)
