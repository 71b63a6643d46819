/*
 * Gson model for one scanned network: its ssid, auth code, channel and rssi signal strength.
 */
package com.elsazo.mykicare.data.dongle.wifi

import com.google.gson.annotations.SerializedName

data class WifiNetworks(
    @SerializedName("ssid") val ssid: String,
    @SerializedName("auth") val auth: Int,
    @SerializedName("channel") val channel: Int,
    @SerializedName("rssi") val rssi: Int,
)
