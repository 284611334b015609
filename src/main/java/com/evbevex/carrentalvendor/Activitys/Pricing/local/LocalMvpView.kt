/*
 * Declares the callbacks a view implements to receive local pricing data, band car pricing,
 * package lists and save results; every data parameter is nullable.
 */
package com.evbevex.carrentalvendor.Activitys.Pricing.local

import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.LocalPackageResponse
import com.evbevex.carrentalvendor.Model.LocalResponse

interface LocalMvpView {
    fun onLocalResponse(item: LocalResponse?)
    fun onPricingResponse(item: List<BandCar>?)
    fun onLocalPackagesResponse(item: List<LocalPackageResponse>?)
    /**
     * Unlike the other callbacks, this one takes three non-null strings.
     */
    fun onSaveLocalResponse(status: String, message: String, id: String)
}
