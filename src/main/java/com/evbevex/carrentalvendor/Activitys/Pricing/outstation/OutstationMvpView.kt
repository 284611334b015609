/*
 * Declares the callbacks the outstation presenter uses to hand car bands, fetched pricing and save
 * results to its view.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.outstation

import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.OutstationResponse

interface OutstationMvpView {
    fun onPricingResponse(item: List<BandCar>?)
    fun onOutstationPricingResponse(item: OutstationResponse?)
    fun onOutstationSaveResponse(status: String,message: String,id: String)
}
