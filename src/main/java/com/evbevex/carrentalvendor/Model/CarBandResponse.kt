package com.evbevex.carrentalvendor.Model

/**
 * One entry of the fixed band list in Utils.getBandList, in its constructor order. All values
 * are strings; features and includes are comma-separated.
 */
data class CarBandResponse(
    val masterName: String,
    val carBandName: String,
    val models: String,
    val id: String,
    val image: String,
    val bags: String,
    val seats: String,
    val features: String,
    val includes: String,
    val flag: String
)
