/*
 * Single-method callback that hands a chosen Driverbean to its implementer.
 */
package com.evbevex.carrentalvendor.Interfaces

import com.evbevex.carrentalvendor.Model.Driverbean

interface DriverItemClick {

    fun onItemClick(item: Driverbean)
}
