/*
 * Pairs a feature name with its description text, with no JSON key mapping.
 */
package com.evbevex.carrentalvendor.Model

data class FeaturePojo(
    val featureName: String,
    val featureDescription: String
)
