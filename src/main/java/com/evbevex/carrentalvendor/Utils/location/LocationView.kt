/*
 * Receives the presenter's search result, or null when the request failed.
 */
package com.evbevex.carrentalvendor.Utils.location

import com.evbevex.carrentalvendor.Model.Location

interface LocationView  {
    fun getLocationResponse(location: Location?)
}
