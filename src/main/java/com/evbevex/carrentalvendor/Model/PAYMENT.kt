/*
 * Pairs each payment outcome with its string status code, "1" or "0".
 */
package com.evbevex.carrentalvendor.Model

enum class PAYMENT(val status:String) {
    PAYMENT_SUCCESS("1"),
    PAYMENT_FAILURE("0")
}
