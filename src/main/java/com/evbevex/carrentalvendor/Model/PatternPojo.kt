package com.evbevex.carrentalvendor.Model

/**
 * Pairs a pattern image string with whether that pattern is checked.
 */
data class PatternPojo(
    val patternImage: String,
    val isChecked: Boolean
)
