/*
 * Gson envelope for a setup reply, with id, src, dst and tag.
 */
package com.elsazo.mykicare.data.dongle.wifi.setup

import com.google.gson.annotations.SerializedName

/**
 * result is nullable, so callers must handle a reply whose result is missing or null.
 */
data class WifiSetupResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("src") val src: String,
    @SerializedName("dst") val dst: String,
    @SerializedName("tag") val tag: String,
    @SerializedName("result") val result: DongleWifiResult?,
)
