/*
 * Callbacks through which the airport pricing presenter returns results. A null list or item means
 * a non-"1" status or a failed request, while save results carry status, message and id.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.airport

import com.evbevex.carrentalvendor.Model.AirportPackagesResponse
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.LocalResponse

interface AirportPricingView {
    fun onPricingResponse(item: List<BandCar>?)
    fun onAirportPickupResponse(item: List<AirportPackagesResponse>?)
    fun onAirportDropResponse(item: List<AirportPackagesResponse>?)
    fun onSaveLocalResponse(status:String,message: String,id:String)
    fun onLocalResponse(item: LocalResponse?)

}
