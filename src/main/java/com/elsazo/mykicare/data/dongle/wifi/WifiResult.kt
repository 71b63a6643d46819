/*
 * Gson envelope for a scan reply, with id, src, dst and tag, and the network list under "result".
 */
package com.elsazo.mykicare.data.dongle.wifi

import com.google.gson.annotations.SerializedName

data class WifiResult(
    @SerializedName("id") val id: Int,
    @SerializedName("src") val src: String,
    @SerializedName("dst") val dst: String,
    @SerializedName("tag") val tag: String,
    @SerializedName("result") val result: Result,
)
