/*
 * Request body with one field: Gson writes txnId under the JSON key "id".
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class DeleteTxnRequest(
        @SerializedName("id")
        val txnId: String
)
