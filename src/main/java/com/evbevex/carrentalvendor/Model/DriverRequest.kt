/*
 * Gson-serializable body that carries one vendor ID under the key vendor_id.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class DriverRequest(
    @SerializedName("vendor_id")
    val vendorId: String
)
