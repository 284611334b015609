/*
 * Callbacks through which MyPackagesPresenter delivers results; null means a status other than "1"
 * or a failed request.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities

import com.evbevex.carrentalvendor.Model.AllPackagesResponse
import com.evbevex.carrentalvendor.Model.PackageDetailResponse

interface MyPackagesViews {
    fun onAllPackagesResponse(item : List<AllPackagesResponse>?)
    fun onPackageDetailResponse(item : PackageDetailResponse?)
}
