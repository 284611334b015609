/*
 * Holds one car's review summary as Gson parses it; every value, including points and rating,
 * stays a String, and Serializable allows Java serialization.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReviewResponse(
@SerializedName("car_id")
val cardId : String,

@SerializedName("Make_name")
val carMakeName : String,

@SerializedName("Model_name")
val carModelName : String,

@SerializedName("Front")
val carImage : String,

@SerializedName("points")
val points : String,

@SerializedName("rating")
val ratings : String
): Serializable
