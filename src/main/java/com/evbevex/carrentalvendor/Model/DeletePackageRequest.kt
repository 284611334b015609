/*
 * Request body with one field: Gson writes packageId under the JSON key "id".
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class DeletePackageRequest(
        @SerializedName("id")
val packageId: String
)
