/*
 * Callback through which FarePresenter hands over commission rows, or null when none are
 * available.
 */
package com.evbevex.carrentalvendor.Activitys.driverpayment.fare

import com.evbevex.carrentalvendor.Model.DriverCommissionResponse

interface FareMvpView {
    fun onFareResponse(item: List<DriverCommissionResponse>?)
}
