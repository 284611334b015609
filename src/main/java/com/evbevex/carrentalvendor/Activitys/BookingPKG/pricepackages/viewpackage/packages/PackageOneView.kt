/*
 * Callback through which a pricing screen receives the status and message of a save.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.packages

interface PackageOneView {
    fun onSavePricingResponse(status: String, message: String)
}
