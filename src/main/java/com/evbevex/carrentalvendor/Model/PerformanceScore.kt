/*
 * Holds performance figures from JSON, pairing each activity count with its minimum, such as
 * completed_trips with minimum_completed_trips, plus a total score.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Counts and minimums arrive as strings, so they must be converted before any comparison; only
 * total_performance_score is typed Int, so Gson accepts a number or a quoted number there and
 * fails on other text.
 */
data class PerformanceScore (
    @SerializedName("business_card_shared")
    val businessCardSharedPoint:String,

    @SerializedName("minimum_business_card_shared")
    val minimumBusinessCardShared:String,

    @SerializedName("quotation_shared")
    val quotationSharedPoints:String,

    @SerializedName("minimum_quotation_shared")
    val minimumQuotationShared:String,

    @SerializedName("completed_trips")
    val completedTrips:String,

    @SerializedName("minimum_completed_trips")
    val minimumCompletedTrips:String,

    @SerializedName("add_friends")
    val addFriends:String,

    @SerializedName("minimum_add_friends")
    val minimumAddFriends:String,

    @SerializedName("road_miles")
    val roadMiles:String,

    @SerializedName("minimum_road_miles")
    val minimumRoadMiles:String,

    @SerializedName("total_performance_score")
    val totalPoints:Int

)
