/*
 * Holds a feature's title and description, both editable after creation.
 */
package com.evbevex.carrentalvendor.Model

data class ConfigureFeature(
    var featureTitle: String, var featureDescription: String
)
