/*
 * One performance tip from the server, with the JSON id held as tipId and an activity flag string.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AnswerResponse(
        @field:SerializedName("id")
        val tipId: String,
        @field:SerializedName("performance_tips")
        val performanceTip: String,
        @field:SerializedName("is_active")
        val isActive: String
)
