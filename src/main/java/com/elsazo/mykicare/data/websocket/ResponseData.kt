package com.elsazo.mykicare.data.websocket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * ResponseData class represents the data structure received from the WebSocket communication.
 *
 * @property cmd Command received in the response.
 * @property listOfChildren List of children.
 * @property listOfThermometers List of thermometers.
 * @property oxy List of "oxy" entries.
 * @property setup Setup data for the application.
 * @property extras Additional data.
 */
data class ResponseData(
    @SerializedName("cmd")
    val cmd: String,

    @SerializedName("childs")
    val listOfChildren: List<Child>,

    @SerializedName("thermo")
    val listOfThermometers: List<Thermometer>,

    @SerializedName("oxy")
    val oxy: List<String>,

    @SerializedName("setup")
    val setup: Setup,

    @SerializedName("extras")
    val extras: String,
): Serializable
