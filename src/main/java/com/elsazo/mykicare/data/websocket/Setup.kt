/*
 * Carries the settings block that Gson maps from JSON keys like "discon_alert" and "celsius" into
 * Kotlin fields, and can travel inside a Java-serialized ResponseData.
 */
package com.elsazo.mykicare.data.websocket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is non-null in Kotlin, and the alert settings and celsius arrive as Ints rather than
 * booleans.
 */
data class Setup(
    @SerializedName("sound1")
    val sound1: String,

    @SerializedName("sound2")
    val sound2: String,

    @SerializedName("temp1")
    val temp1: Double,

    @SerializedName("temp2")
    val temp2: Double,

    @SerializedName("interval")
    val interval: Int,

    @SerializedName("discon_alert")
    val discon_alert: Int,

    @SerializedName("battery_alert")
    val battery_alert: Int,

    @SerializedName("new_alert")
    val new_alert: Int,

    @SerializedName("lang")
    val lang: String,

    @SerializedName("celsius")
    val celsius: Int
): Serializable
