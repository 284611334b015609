/*
 * Gson target for one tip with six string fields, each read from the JSON key of the same name
 * except isActive, which comes from is_active.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Type, medium and active state stay as raw strings, so no conversion happens while parsing.
 */
data class TipsPojo(@SerializedName("id")
                    val id: String,
                    @SerializedName("title")
                    val title: String,
                    @SerializedName("description")
                    val description: String,
                    @SerializedName("type")
                    val type: String,
                    @SerializedName("medium")
                    val medium: String,
                    @SerializedName("is_active")
                    val isActive: String)
