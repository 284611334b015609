/*
 * Gson turns this into a JSON body with the keys from_name, to_name and to_no.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class RemindFriendRequest(@SerializedName("from_name") val fromName:String, @SerializedName("to_name")  val toName:String, @SerializedName("to_no") val toNumber:String)
