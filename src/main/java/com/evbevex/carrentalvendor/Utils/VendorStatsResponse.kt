/*
 * Holds vendor activity statistics parsed from JSON with Gson. Each @SerializedName maps a
 * snake_case server key onto a camelCase property, and every value arrives as a String, so callers
 * must parse the numbers themselves.
 */
package com.evbevex.carrentalvendor.Utils

import com.google.gson.annotations.SerializedName

/**
 * Only totalRoadMiles is nullable in Kotlin. The annotation strings, not the property names, must
 * match the server keys.
 */
data class VendorStatsResponse(
    @SerializedName("count_of_business_card_shared") val businessCardCount: String,
    @SerializedName("quotation_shared") val quotationSharedCount: String,
    @SerializedName("total_confirm_bookings_received") val confirmBookingCount: String,
    @SerializedName("completed_trips") val completedCount: String,
    @SerializedName("count_friends_invite_shared") val friendsInviteSharedCount: String,
    @SerializedName("count_friends") val friendsCount: String,
    @SerializedName("count_booking_float") val bookingFloatCount: String,
    @SerializedName("total_road_miles") val totalRoadMiles: String?,
    @SerializedName("fullfilment_percentage") val fulfilmentPercentage: String,
    @SerializedName("share_booking_count") val sharedBookingCount: String,
)
