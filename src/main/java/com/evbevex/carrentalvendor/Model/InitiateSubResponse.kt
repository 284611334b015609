/*
 * Gson fills this from a JSON object, mapping head to headResponse and body to bodyResponse.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class InitiateSubResponse(
        @SerializedName("head")
        val headResponse: PaytmHeadResponse,
        @SerializedName("body")
        val bodyResponse: PaytmBodyResponse)
