package com.elsazo.mykicare.data.websocket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents the data for a web update in device information.
 *
 * @property macAddress Device ID
 * @property temperature The temperature reported by the device
 * @property batteryLevel The battery level of the device
 */
data class WebUpdateData(
    @SerializedName("d")
    val macAddress: Int,       // Device ID

    @SerializedName("t")
    val temperature: Double,   // Temperature

    @SerializedName("b")
    val batteryLevel: Int      // Battery level
): Serializable
