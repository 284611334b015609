/*
 * Callbacks the presenter uses to return fetch and assignment results to the screen.
 */
package com.evbevex.carrentalvendor.Activitys.driveracceptance

import com.evbevex.carrentalvendor.Model.DriverAcceptanceResponse

interface DriverAcceptanceView {
    fun onDriverAcceptanceResponse(item: List<DriverAcceptanceResponse>?)
    fun onAssignDriverResponse(status: String, message: String)

}
