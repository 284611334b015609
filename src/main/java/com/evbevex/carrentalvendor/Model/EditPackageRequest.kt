/*
 * Carries the edited fields of one package, identified by vendor and package ID, as a Gson body
 * whose property names map to the snake_case keys in each @SerializedName.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so it has no generated equals or copy; inclusion flags
 * such as tollIncluded are sent as Strings, not Booleans.
 */
class EditPackageRequest(
    @SerializedName("vendor_id")
    val vendorId: String,
    @SerializedName("package_id")
    val packageId: String,
    @SerializedName("package_from")
    val fromDestination: String,
    @SerializedName("package_to")
    val toDestination: String,
    @SerializedName("days_include")
    val daysIncluded: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("km_included")
    val kmIncluded: String,
    @SerializedName("toll_include")
    val tollIncluded: String,
    @SerializedName("t_permit_include")
    val tPermitIncluded: String,
    @SerializedName("parking")
    val parkingIncluded: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("package_title")
    val packageTitle: String
)
