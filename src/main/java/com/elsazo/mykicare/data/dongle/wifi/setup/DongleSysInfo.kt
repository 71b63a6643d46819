/*
 * Gson model for the "sys_info" object in DongleWifiResult: firmware and hardware identifiers,
 * uptime, memory and filesystem counters, and the current WiFi state as ConnectedWifiData.
 */
package com.elsazo.mykicare.data.dongle.wifi.setup

import com.google.gson.annotations.SerializedName

/**
 * fw_version is a Double, so a JSON value such as 1.10 is read as 1.1.
 */
data class DongleSysInfo(
    @SerializedName("app") val app: String,
    @SerializedName("fw_version") val fw_version: Double,
    @SerializedName("fw_id") val fw_id: String,
    @SerializedName("mac") val mac: String,
    @SerializedName("arch") val arch: String,
    @SerializedName("uptime") val uptime: Int,
    @SerializedName("ram_size") val ram_size: Int,
    @SerializedName("ram_free") val ram_free: Int,
    @SerializedName("ram_min_free") val ram_min_free: Int,
    @SerializedName("fs_size") val fs_size: Int,
    @SerializedName("fs_free") val fs_free: Int,
    @SerializedName("wifi") val connectedWifiData: ConnectedWifiData,
)
