/*
 * Maps one thermometer's JSON entry, with short keys like "lastt" and "cid", to named fields, and
 * leaves the last-connected time as an unparsed string.
 */
package com.elsazo.mykicare.data.websocket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Thermometer(
    @SerializedName("devid")
    val deviceID: Int,

    @SerializedName("cid")
    val childID: Int,

    @SerializedName("lastt")
    val lastTemperatureTaken: Double,

    @SerializedName("lastb")
    val lastBatteryLevel: Int,

    @SerializedName("lastr")
    val lastTimeThermometerWasConnected: String,

): Serializable
