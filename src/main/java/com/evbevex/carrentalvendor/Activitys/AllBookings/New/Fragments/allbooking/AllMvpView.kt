/*
 * Callback through which AllPresenter reports a float-with-driver request's status and message.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.New.Fragments.allbooking

interface AllMvpView {
    fun onFloatDriverResponse(status: String, message: String)
}
