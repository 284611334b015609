/*
 * Holds one local car booking as a flat object for Gson to write as JSON, with each field under
 * the key named in its SerializedName annotation. All constructor values are given at once, and
 * the two kilometre fields are set afterwards on the built instance.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Keys come from the annotations, not the property names, so renaming a property keeps the JSON
 * the same while editing an annotation changes it. Dates are Long and Total_payment and
 * due_payment are Double, but Paid_payment, pricing_array and passanger_arr are String, so they go
 * out as JSON strings.
 */
data class LocalBookRequest(
    @SerializedName("Car_id")
    val carId: String,
    @SerializedName("transaction_id")
    val transactionId: String,
    @SerializedName("Car_type_id")
    val carTypeId: String,
    @SerializedName("From_date")
    val fromDate: Long,
    @SerializedName("To_date")
    val toDate: Long,
    @SerializedName("from_state")
    val fromState: String,
    @SerializedName("from_city")
    val fromCity: String,
    @SerializedName("to_state")
    val toState: String,
    @SerializedName("to_city")
    val toCity: String,
    @SerializedName("pickup_location")
    val pickupLocation: String,
    @SerializedName("pickup_time")
    val pickupTime: String,
    @SerializedName("booker_id")
    val bookerId: String,
    @SerializedName("pricing_array")
    val pricingArray: String,
    @SerializedName("from_latitude")
    val fromLat: String,
    @SerializedName("from_longitude")
    val fromLong: String,
    @SerializedName("to_latitude")
    val toLat : String,
    @SerializedName("to_longitude")
    val toLong : String,
    @SerializedName("payment_type")
    val paymentType : String,
    @SerializedName("paid_by_me")
    val paidByme : String,
    @SerializedName("share_link")
    val shareLink : String,
    @SerializedName("is_lumpsump_payment")
    val isLumpsumPayment : String,
    @SerializedName("lumpsum_price")
    val lumpsumPrice : String,
    @SerializedName("Total_payment")
    val totalPayment : Double,
    @SerializedName("due_payment")
    val duePayment : Double,
    @SerializedName("Paid_payment")
    val paidPayment : String,
    @SerializedName("is_advance_to_take")
    val isAdvanceToTake : String,
    @SerializedName("is_advance_payment_value")
    val isAdvanceAmountValue : String,
    @SerializedName("cus_email")
    val customerEmail : String,
    @SerializedName("cus_mob_no")
    val customerMobile : String,
    @SerializedName("cus_name")
    val customerName : String,
    @SerializedName("full_address")
    val fullAddress : String,
    @SerializedName("remarks")
    val remarks : String,
    @SerializedName("passanger_arr")
    val passengarArray : String,
    @SerializedName("Company_name")
    val companyName : String,
    @SerializedName("GST_number")
    val gstNumber : String,
    @SerializedName("direct_discount_self_booking")
    val discount : String,
    @SerializedName("package_id")
    val packageId : String,
    @SerializedName("no_of_days")
    val noOfDays : String,
    @SerializedName("package_details")
    val packageDetails : String,
    @SerializedName("is_toll_included")
    val isTollIncluded: String,
    @SerializedName("is_tpermit_included")
    val isTPermitIncluded : String
)
{
    // Because it is declared in the body, it is left out of the generated equals, hashCode,
    // toString and copy, so copy resets it to empty, but Gson still writes it.
    @SerializedName("km_included")
     var kmIncluded:String = ""
    // Like kmIncluded, it is sent as an empty string unless it is set after construction.
    @SerializedName("km_price")
     var kmPrice  :String = ""
}
