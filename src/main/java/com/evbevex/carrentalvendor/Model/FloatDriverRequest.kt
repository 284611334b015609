/*
 * Gson turns this request into a JSON body, writing each property under the snake_case key given
 * in its SerializedName annotation.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Amounts and flags are typed as String, so the JSON carries them as quoted values.
 */
data class FloatDriverRequest(
                @SerializedName("vendor_id")
                val vendorId: String,
                @SerializedName("booking_id")
                val bookingId: String,
                @SerializedName("advance_amount")
                val advanceAmount: String,
                @SerializedName("is_paid")
                val isPaid: String,
                @SerializedName("is_auto_confirm")
                val isAutoConfirm: String
)
