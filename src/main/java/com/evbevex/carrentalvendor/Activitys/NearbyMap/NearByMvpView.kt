/*
 * Receives nearby users for the map, or null on failure.
 */
package com.evbevex.carrentalvendor.Activitys.NearbyMap

import com.evbevex.carrentalvendor.Model.NearByUser

interface NearByMvpView {

    fun onNearbyUserResponse(item : List<NearByUser>?)
}
