/*
 * Describes one vendor package as Gson parses it: route, inclusions, image, activity flag and a
 * nested pricing list, with every scalar kept as a string.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because it implements Serializable, Java serialization of an instance also writes the pricing
 * list, so PackagePricings elements must be serializable too or writing fails.
 */
data class AllPackagesResponse(
        @field:SerializedName("id")
        val packageId: String,
        @field:SerializedName("vendor_id")
        val vendorId: String,
        @field:SerializedName("package_from")
        val fromDestination: String,
        @field:SerializedName("package_to")
        val toDestination: String,
        @field:SerializedName("days_include")
        val daysIncluded: String,
        @field:SerializedName("description")
        val description: String,
        @field:SerializedName("km_included")
        val kmIncluded: String,
        @field:SerializedName("toll_include")
        val tollIncluded: String,
        @field:SerializedName("t_permit_include")
        val tPermitIncluded: String,
        @field:SerializedName("parking")
        val parkingIncluded: String,
        @field:SerializedName("note")
        val note: String,
        @field:SerializedName("image1")
        val image: String,
        @field:SerializedName("distance")
        val distance: String,
        @field:SerializedName("is_active")
        val isActive: String,
        @field:SerializedName("pricing")
        val mPackagePricingList: List<PackagePricings>,
        @field:SerializedName("package_title")
        val packageTitle: String
) : Serializable
