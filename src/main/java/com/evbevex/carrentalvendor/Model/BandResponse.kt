/*
 * Holds a car band record with its master name, models, rank, bag and seat counts, and image path.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Rank, bags and seats arrive as Strings, so numeric use needs parsing first.
 */
data class BandResponse(

    @SerializedName("id")
    val id : String,
    @SerializedName("master_name")
    val masterName : String,
    @SerializedName("car_band_name")
    val carBandName : String,
    @SerializedName("models")
    val models : String,
    @SerializedName("rank")
    val rank : String,
    @SerializedName("bags")
    val bags : String,
    @SerializedName("seats")
    val seats : String,
    @SerializedName("image_path")
    val imagePath : String
)
