/*
 * Names one package and band, written by Gson under snake_case keys.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class PackageDetailRequest (
@SerializedName("package_id")
val packageId:String,
@SerializedName("band_id")
val bandId:String
)
