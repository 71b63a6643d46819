/*
 * Carries the dongle's reported details, read from the result object of a DongleResponse, with its
 * Wi-Fi data nested one level deeper in Wifi.
 */
package com.elsazo.mykicare.data.dongle

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key names the JSON field, so a property can be renamed in Kotlin without
 * changing what Gson reads.
 */
data class Result(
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
    @SerializedName("wifi") val wifi: Wifi
)
