/*
 * Callbacks for the band pricing presenter. Null means a failed load, and updates return status,
 * message and id.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.bandpricing

import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.BandMasterResponse

interface BandPricingView {
    fun onPricingResponse(item: List<BandCar>?)
    fun onBandMasterResponse(item :BandMasterResponse?)
    fun onUpdateMasterResponse(status:String,message: String,id:String)

}
