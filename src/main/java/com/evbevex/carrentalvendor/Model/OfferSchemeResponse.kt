/*
 * Describes one offer read by Gson from JSON; every field, including the expiry date and the
 * active flag, is kept as a String.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implementing Serializable lets an instance travel as a Serializable extra in an Android Intent
 * or Bundle.
 */
data class OfferSchemeResponse(
    @SerializedName("id") val id:String,
    @SerializedName("offer_name") val offer_name:String,
    @SerializedName("offer_description") val offer_description:String,
    @SerializedName("expiryDate") val expiryDate:String,
    @SerializedName("screenReference") val screenReference:String,
    @SerializedName("is_active") val isActive:String,
    @SerializedName("is_for") val is_for:String


) : Serializable
