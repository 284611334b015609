/*
 * Callbacks AddPackagePresenter uses to report package creation, with the new package id, and
 * image upload.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.addpackage

interface PackageMvpView {
    fun onAddPackageResponse(status: String, message: String, packageId:String?)
    fun onAddPackageImageResponse(status: String, message: String)
}
