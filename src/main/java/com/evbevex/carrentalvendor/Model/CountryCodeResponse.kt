/*
 * Maps one country record from JSON, renaming sortname, name and phonecode to clearer Kotlin
 * property names.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * All four values, including id and phonecode, are kept as strings.
 */
data class CountryCodeResponse( @SerializedName("id") val id : String,
                                @SerializedName("sortname") val shortName : String,
                                @SerializedName("name") val countryName : String,
                                @SerializedName("phonecode") val countryCode : String)
