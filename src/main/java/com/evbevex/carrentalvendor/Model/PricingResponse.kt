/*
 * Gson maps a pricing reply's JSON onto this immutable data class, with every amount, distance and
 * day count kept as a String. The @SerializedName annotations hold the exact wire keys, so Kotlin
 * properties can be renamed freely, but changing an annotation string makes that field stop being
 * read.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, not through Kotlin's non-null checks, so a key absent from the
 * JSON can leave one of these String properties null. No numeric parsing happens here, so callers
 * must convert values such as ratePerKm before doing arithmetic.
 */
data class PricingResponse(
        @SerializedName("Billing_Days")
        val billingDays:String,
        @SerializedName("Rate_per_km")
        val ratePerKm:String,
        @SerializedName("Estimated_KM_Price")
        val estimatedKmPrice:String,
        @SerializedName("Estimated_Billing_KM")
        val estimatedBillingKm:String,
        @SerializedName("Total_Day_Driver_allowances")
        val dayDriverAllowance:String,
        @SerializedName("Service_Tax_amount")
        val serviceTaxAmount:String,
        @SerializedName("total_google_km")
        val googleKm:String,
        @SerializedName("display_price_range")
        val priceRange:String,
        @SerializedName("Estimated_billing_with_service_tax")
        val estimatedBilling:String,
        @SerializedName("Night_driver_Allowance")
        val nightDriverAllowance:String,
        @SerializedName("price")
        val packageFare:String,
        @SerializedName("Total_Estimated_Price")
        val totalPriceForLocal:String,
        @SerializedName("Day_Driver_allowance")
        val localDayDriverAllowance:String,
        @SerializedName("Route_price")
        val routePrice:String,
        @SerializedName("Total_Estimated_Billing")
        val totalEstimatedBilling:String,
        @SerializedName("Driver_allowance")
        val driverAllowance:String,
        @SerializedName("Additonal_charges_per_hours")
        val additionalChargesPerHour:String,
        @SerializedName("Additonal_charges_per_km")
        val additionalChargesPerKm:String,
        @SerializedName("Extra_hour_charges")
        val extraHourCharges:String,
        @SerializedName("Additiona_Km_Rate")
        val additionalKmRate:String
)
