/*
 * Describes one nearby customer as Gson reads it from JSON, mapping the snake_case customer keys
 * and the short lat and longi keys to text fields.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class NearByUser (
    @SerializedName("customer_id")
    val customerId:String,
    @SerializedName("customer_name")
    val customerName:String,
    @SerializedName("customer_mobile_number")
    val customerMobileNumber:String,
    @SerializedName("customer_email_address")
    val customerEmailAddress:String,
    @SerializedName("lat")
    val latitude:String,
    @SerializedName("longi")
    val longitude:String

)
