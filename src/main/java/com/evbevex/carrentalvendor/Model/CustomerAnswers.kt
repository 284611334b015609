package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * One entry of a review's "question_answer" list; answer is "Like" for a liked quality.
 */
data class CustomerAnswers(
    @SerializedName("question") val question: String,
    @SerializedName("answer") val answer: String
)
