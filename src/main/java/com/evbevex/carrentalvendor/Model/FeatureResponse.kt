/*
 * Pairs a feature name with an Int image value, with no JSON key mapping.
 */
package com.evbevex.carrentalvendor.Model

data class FeatureResponse(
    val featureName: String,
    val featureImage: Int
)
