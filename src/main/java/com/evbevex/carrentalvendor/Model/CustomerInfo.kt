/*
 * Maps the booker's name, email, mobile and remarks from JSON into one value object.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key booker_name is exposed as customerName, and remarks as customerRemark.
 */
data class CustomerInfo(@SerializedName("booker_name") val customerName : String,
                        @SerializedName("booker_email") val bookerEmail : String,
                        @SerializedName("booker_mobile") val bookerMobile : String,
                        @SerializedName("remarks") val customerRemark: String)
