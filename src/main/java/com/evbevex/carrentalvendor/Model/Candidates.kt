/*
 * Without SerializedName annotations, Gson matches JSON keys to these snake_case property names
 * directly.
 */
package com.evbevex.carrentalvendor.Model

data class Candidates(
    val formatted_address: String,
    val name: String,
    val place_id: String,
    val description: String
)
