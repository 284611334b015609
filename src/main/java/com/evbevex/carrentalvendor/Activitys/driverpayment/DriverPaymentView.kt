package com.evbevex.carrentalvendor.Activitys.driverpayment

import com.evbevex.carrentalvendor.Model.DriverResponse

/**
 * Callbacks that DriverPaymentPresenter calls on the main thread with the results of the driver
 * list, note and reset requests.
 */
interface DriverPaymentView {
    fun onDriverResponse(item: List<DriverResponse>?)
    fun onDriverNoteAdded(status: String, message: String)
    fun onDriverResetResponse(status: String, message: String)
}
