/*
 * Holds one package's from and to destinations, description, text price and integer image.
 */
package com.evbevex.carrentalvendor.Model

data class MyPackageResponse(
    val packageFromDestination: String,
    val packageToDestination: String,
    val packageDescription : String,
    val packagePrice : String,
    val packageImage : Int
)
