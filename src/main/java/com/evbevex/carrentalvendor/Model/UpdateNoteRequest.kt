/*
 * Links note text to a driver id; in JSON, Gson names the note field remarks.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class UpdateNoteRequest(
    @SerializedName("remarks")
    val note: String,
    @SerializedName("driver_id")
    val driverId: String
)
