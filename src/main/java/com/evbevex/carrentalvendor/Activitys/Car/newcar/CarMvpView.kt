/*
 * Callback that receives the status and message of a car update or delete request.
 */
package com.evbevex.carrentalvendor.Activitys.Car.newcar

interface CarMvpView {
        fun onUpdateCarRequest(status: String, message: String)
}
