/*
 * Callbacks for the four performance requests; each one gets the parsed payload, or null when the
 * request failed or its status was not "1".
 */
package com.evbevex.carrentalvendor.Activitys.Performance

import com.evbevex.carrentalvendor.Model.ReviewResponse
import com.evbevex.carrentalvendor.Model.VendorCountResponse
import com.evbevex.carrentalvendor.Model.VendorResponse
import com.evbevex.carrentalvendor.Utils.PerformancePoints

interface PerformanceMvpView {

    fun onVendorResponse(item: VendorResponse?)
    fun onVendorStatResponse(item: VendorCountResponse?)
    fun onPerformancePointsResponse(item: List<PerformancePoints>?)
    fun onCarResponse(item: List<ReviewResponse>?)
}
