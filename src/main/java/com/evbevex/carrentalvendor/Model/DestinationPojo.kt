/*
 * Gson-mapped destination record whose id is fixed while its title, description and image URL can
 * be changed.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements java.io.Serializable, so instances can go through standard Java object serialization.
 */
data class DestinationPojo(
    @SerializedName("id")
    val id: String,

    @SerializedName("title")
    var title: String,

    @SerializedName("description")
    var description: String,

    @SerializedName("image_url")
    var imageUrl: String
) : Serializable
