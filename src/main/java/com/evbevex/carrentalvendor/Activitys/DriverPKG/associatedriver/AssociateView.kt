/*
 * Callbacks through which the presenter hands driver-list and association results to the screen.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG.associatedriver

import com.evbevex.carrentalvendor.Model.DriverResponse

interface AssociateView {

    fun onDriverResponse(item: List<DriverResponse>?)
    fun onAssociateDriverResponse(status: String, message: String)
}
