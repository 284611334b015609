/*
 * Holds about-us text, an image value and three social media URLs, each read by Gson from its
 * snake_case JSON key, and is Serializable so it can be passed whole.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AboutPojo(
    @SerializedName("id")
    val id: String,
    @SerializedName("about_us_content")
    val aboutUsContent: String,
    @SerializedName("about_us_image")
    val aboutUsImage: String,
    @SerializedName("facebook_url")
    val facebookUrl: String,
    @SerializedName("twitter_url")
    val twitterUrl: String,
    @SerializedName("instagram_url")
    val instagramUrl: String
) : Serializable
