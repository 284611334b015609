/*
 * Callbacks a package-list screen implements to receive the loaded packages and the outcome of a
 * delete.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG.pricepackages.viewpackage.mypackages

import com.evbevex.carrentalvendor.Model.AllPackagesResponse

interface PackageMvpView {
    fun onAllPackagesResponse(item: List<AllPackagesResponse>?)
    fun onDeletePackageResponse(status: String, message: String)
}
