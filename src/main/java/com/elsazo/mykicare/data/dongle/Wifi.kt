/*
 * Holds the Wi-Fi part of a dongle Result, read by Gson from the nested wifi JSON object.
 */
package com.elsazo.mykicare.data.dongle

import com.google.gson.annotations.SerializedName

data class Wifi(
    @SerializedName("sta_ip") val sta_ip: String,
    @SerializedName("ap_ip") val ap_ip: String,
    @SerializedName("status") val status: String,
    @SerializedName("ssid") val ssid: String
)
