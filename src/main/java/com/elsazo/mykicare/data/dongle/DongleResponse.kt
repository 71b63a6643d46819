/*
 * Holds one JSON reply from the dongle, which Gson fills through each field's SerializedName key.
 */
package com.elsazo.mykicare.data.dongle

import com.google.gson.annotations.SerializedName

data class DongleResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("src") val src: String,
    @SerializedName("dst") val dst: String,
    @SerializedName("tag") val tag: String,
    @SerializedName("result") val result: Result?
)
