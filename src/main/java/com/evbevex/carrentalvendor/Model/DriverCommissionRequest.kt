/*
 * Request body whose single field is sent under the JSON key driver_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class DriverCommissionRequest(
    @SerializedName("driver_id") val driverId:String
)
