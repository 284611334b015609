/*
 * Gson request body that links a driver to a car by their string ids.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class AssociateDriverRequest(@field:SerializedName("car_id")
        val carId: String,
                             @field:SerializedName("driver_id")
                             val driverId: String)
