/*
 * Feature record read from the JSON keys id, title and description; title and description are var
 * so they can be edited in place.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FeaturesPojo(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("description")
    var description: String
): Serializable
