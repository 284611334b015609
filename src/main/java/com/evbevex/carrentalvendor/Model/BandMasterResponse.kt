/*
 * Holds one band record from the server, mapping each snake_case JSON key to a camelCase String
 * property.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by reflection, so a missing key can leave a null despite the non-null types.
 */
data class BandMasterResponse(
    @SerializedName("id")
    val id : String,
    @SerializedName("vendor_id")
    val vendorId : String,
    @SerializedName("band_id")
    val bandId : String,
    @SerializedName("band_name")
    val bandName : String,
    @SerializedName("image")
    val image : String

)
