/*
 * Callbacks through which the edit presenter reports a status and message.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.editpackage

interface EditPackageView {
    fun onAddPackageImageResponse(status: String, message: String)
    fun onAddPackageResponse(status: String, message: String)
}
