/*
 * Callbacks through which AirportPresenter returns band and airport package lists; null means the
 * request failed.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.withincities.airport

import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.PackageResponse

interface AirportMvpView {
    fun onBandResponse(item: List<BandCar>?)
    fun onAirportPackageResponse(item: List<PackageResponse>?)
}
