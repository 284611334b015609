/*
 * Holds one car feature parsed by Gson. The JSON keys feature_image and is_created fill
 * description and type, and isChecked tracks the on-screen selection.
 */
package com.evbevex.carrentalvendor.Booking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CarFeaturesPojo(
        @SerializedName("feature_id") val feature_id:String,
        @SerializedName("feature_name") val feature_name:String,
        @SerializedName("feature_image") val description:String,
        @SerializedName("is_created") val type:String,
        var isChecked:Boolean=false)
    :Serializable{

}
