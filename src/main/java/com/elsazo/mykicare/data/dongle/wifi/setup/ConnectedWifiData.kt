/*
 * Gson model for the "wifi" object in DongleSysInfo: sta_ip, ap_ip, status and ssid, all read as
 * strings.
 */
package com.elsazo.mykicare.data.dongle.wifi.setup

import com.google.gson.annotations.SerializedName

data class ConnectedWifiData(
    @SerializedName("sta_ip") val sta_ip: String,
    @SerializedName("ap_ip") val ap_ip: String,
    @SerializedName("status") val status: String,
    @SerializedName("ssid") val ssid: String,
)
