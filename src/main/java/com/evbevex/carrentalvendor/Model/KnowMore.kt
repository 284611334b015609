/*
 * Pairs a title with its description text as one serializable object.
 */
package com.evbevex.carrentalvendor.Model

import java.io.Serializable

data class KnowMore(
        val title:String,
        val description:String): Serializable
