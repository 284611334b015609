/*
 * Terms-of-use record that Gson can read and Java serialization can write, with an optional vendor
 * id from vid.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TermsPojo(
    @SerializedName("id")
    val id: String,

    @SerializedName("term_of_use")
    val termOfUse: String
) : Serializable {

    /**
     * Declared in the body, so the data class equals, hashCode, copy and toString ignore it.
     */
    @SerializedName("vid")
    var vendorId: String = ""

    constructor(id: String, termOfUse: String, vendorId: String) : this(id, termOfUse) {
        this.vendorId = vendorId
    }
}
