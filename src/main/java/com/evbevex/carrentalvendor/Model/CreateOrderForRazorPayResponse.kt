/*
 * Parses a Razorpay order-creation reply into a status code, a message and an order id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so missing JSON keys stay null and callers must
 * check orderId before using it.
 */
data class CreateOrderForRazorPayResponse( @SerializedName("status")
                                            var status: Int? = null,
                                           @SerializedName("message")
                                           var message: String? = null,
                                           @SerializedName("order_id")
                                           var orderId: String? = null
                                          )
