package com.evbevex.carrentalvendor.Model

/**
 * Not Serializable and unannotated; featureImage holds an Int, not a string.
 */
data class CarFeatureResponse(
    val featureName: String,
    val featureImage: Int
)
