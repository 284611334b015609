/*
 * Parameterless callback that signals an implementer to act; it carries no data.
 */
package com.evbevex.carrentalvendor.Listeners

interface UpdateBusinessCount {
    fun onUpdate()
}
