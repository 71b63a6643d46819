/*
 * Gson model wrapping the scanned networks listed under the JSON key "results".
 */
package com.elsazo.mykicare.data.dongle.wifi

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("results") val foundWifiNetworks: List<WifiNetworks>,
)
