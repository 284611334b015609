/*
 * Request body whose only field Gson writes under the JSON key vendor_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class SubscriptionRequest(
    @SerializedName("vendor_id")
    val vendorId: String,

)
