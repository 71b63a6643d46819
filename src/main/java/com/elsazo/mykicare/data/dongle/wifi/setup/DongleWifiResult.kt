/*
 * Gson model for a setup reply's payload: a cloud_connected flag, device strings and the nested
 * sys_info.
 */
package com.elsazo.mykicare.data.dongle.wifi.setup

import com.google.gson.annotations.SerializedName

data class DongleWifiResult(
    @SerializedName("cloud_connected") val cloud_connected: Boolean,
    @SerializedName("devices") val devices: List<String>,
    @SerializedName("sys_info") val sys_info: DongleSysInfo,
)
