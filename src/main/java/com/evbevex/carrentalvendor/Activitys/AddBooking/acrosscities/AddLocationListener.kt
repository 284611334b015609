/*
 * Callback for a row position and its Candidates item; AddLocationAdapter calls removeLocation
 * when cancel is tapped.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.acrosscities

import com.evbevex.carrentalvendor.Model.Candidates

interface AddLocationListener {
    fun addLocation(pos : Int,candidates: Candidates)
    fun removeLocation(pos : Int, candidates: Candidates)
}
