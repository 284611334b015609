/*
 * Request body whose only field Gson writes under the JSON key car_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class UpdateCarRequest(
    @SerializedName("car_id")
    val carId: String,

    )
