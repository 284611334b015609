/*
 * Immutable holder for a subscription plan's six values, all kept as strings.
 */
package com.evbevex.carrentalvendor.Model

data class SubscriptionPlan(
    val amount: String,
    val subType: String,
    val packageId: String,
    val customerPlanId: String,
    val paymentPlan: String,
    val subServiceId: String
)
