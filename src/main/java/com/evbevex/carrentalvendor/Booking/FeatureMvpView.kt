/*
 * Callbacks the presenter calls with each request's result; BookingDetailsPresenter passes empty
 * lists rather than null to the feature-list methods.
 */
package com.evbevex.carrentalvendor.Booking

interface FeatureMvpView {
    fun onGetFeature(items:List<CarFeaturesPojo>?)
    fun onParticularFeature(items:List<CarFeaturesPojo>?)
    fun onAddCarFeature(status:String,message:String)
    fun getMaxKmResponse(lastKm: String)
    fun getActiveKmResponse(lastKm: String, expectedLastKm:String)
    fun startFromGarageResponse()
}
