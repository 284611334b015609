/*
 * Request body that pairs a vendor id with an amount, both serialized as JSON strings.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class CreateOrderForRazorPayRequest(@SerializedName("vendor_id") val vendorId : String,
                                         @SerializedName("amount") val amount : String )
