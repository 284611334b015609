/*
 * Holds an integer status and a message, both nullable and defaulting to null.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class UpdatePaymentResponse(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("message")
    var message: String? = null
)
