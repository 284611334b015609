/*
 * Represents one review as a rating, feedback text, the reviewer's CustomerInfo and a list of
 * CustomerAnswers.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The rating arrives as a String, so callers must parse it before numeric use.
 */
data class CustomerReviews(@SerializedName("rating") val ratingStars : String,
                           @SerializedName("feedback") val review : String,
                           @SerializedName("reviewer_info") val customerInfo: CustomerInfo,
                           @SerializedName("question_answer") val questionAnswer: MutableList<CustomerAnswers>)
