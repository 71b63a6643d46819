/*
 * Holds one day's maximum temperature for monthly statistics, read by Gson from "date" and
 * "maxtemp".
 */
package com.elsazo.mykicare.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MonthlyStats(
    @SerializedName("date") val  date: String,
    @SerializedName("maxtemp") val  maxTemperatureForTheDayInTheCurrentMonth: Double,
):Serializable
