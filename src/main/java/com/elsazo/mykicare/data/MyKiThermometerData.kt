/*
 * Mutable, serializable thermometer reading whose fields all have defaults, so it can be built
 * with no arguments.
 */
package com.elsazo.mykicare.data

import java.io.Serializable

data class MyKiThermometerData(
    var temperature : Double = 0.0,
    var batteryLevel: Int = 0,
    var temps : Int = 0 ,
    var tempt: Int = 0,
    var secret : String = "",
    var acc_data: String = "",
    var address: String = "",
    var highestTemperatureForThePast10seconds: Double = 0.0
): Serializable
