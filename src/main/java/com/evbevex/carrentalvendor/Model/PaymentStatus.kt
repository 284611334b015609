/*
 * Gson model for a payment status record that nests the gateway result as an optional
 * PaymentResponse.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key, not the property name, decides the field: packageId reads cust_plan_id, and
 * customerPlanId reads package_id. Serialization works because the nested PaymentResponse is
 * itself Serializable.
 */
data class PaymentStatus(

    @SerializedName("vendor_id")
    val vendorId: String,

    @SerializedName("cust_plan_id")
    val packageId: String,

    @SerializedName("customer_id")
    val customerId: String,

    @SerializedName("cust_sub_id")
    val customerSubId: String,

    @SerializedName("package_id")
    val customerPlanId: String,

    @SerializedName("amount")
    val amount: String,

    @SerializedName("payment_package")
    val paymentPackage: PaymentResponse?,

    @SerializedName("txn_status")
    val transactionStatus: String,

    @SerializedName("ORDERID")
    val orderId: String,

    @SerializedName("payment_mode")
    val paymentMode: String
): Serializable
