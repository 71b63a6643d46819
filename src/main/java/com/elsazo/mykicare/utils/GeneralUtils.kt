/*
 * Stateless top-level helpers shared across the app: a network check, input validation,
 * byte-to-hex text, saving the profile picture, temperature rounding and unit conversion. The
 * largest helper turns a web JSON history into minute-by-minute graph points. It uses
 * gmtToLocalDateForShortGraphics to shift each timestamp into local wall-clock time. byteToHex is
 * also used by the Bluetooth parser, through the shared hexArray table.
 */
package com.elsazo.mykicare.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.InputFilter
import com.elsazo.mykicare.graph.GraphicData
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Gives true only for Wi-Fi, cellular or Ethernet transport; no active network or no capabilities
 * gives false. The context must not be null, because casting null to ConnectivityManager throws.
 */
fun checkInternetAvailability(context: Context?): Boolean {
	val connectivityManager =
		context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	val network = connectivityManager.activeNetwork ?: return false
	val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
	return when {
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
		capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
		else -> false
	}
}

fun isEmailValid(email: String): Boolean {
	val expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}\$"
	val pattern: Pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
	val matcher: Matcher = pattern.matcher(email)
	return matcher.matches()
}

/**
 * If any inserted character is whitespace, the whole chunk is dropped by returning "". Returning
 * null keeps the input as typed, so pasting "ab c" inserts nothing.
 */
var removeWhiteSpaceFilter: InputFilter =
	InputFilter { source, start, end, _, _, _ ->
		for (i in start until end) {
			if (Character.isWhitespace(source[i])) return@InputFilter ""
		}
		null
	}

private val hexArray = "0123456789ABCDEF".toCharArray()
fun byteToHex(byte: Byte): String {
	val v: Int = byte.toInt() and 0xFF
	// "00" matches what the general path gives. As examples, -1 gives "FF" and 10 gives "0A".
	if (v == 0) return "00"
	return "${hexArray[v ushr 4]}${hexArray[v and 0x0F]}"
}

fun saveImageInSharedPrefs(
	sharedPreferences: SharedPreferences,
	hashMap: HashMap<String, String>,
) {
	val gson = Gson()
	val json = gson.toJson(hashMap)
	// Overwrites any earlier value with one JSON string. apply saves asynchronously.
	sharedPreferences.edit().putString(PreferenceKeys.PROFILE_PICTURE, json).apply()
}

/**
 * Rounds half up to one decimal: 36.25 becomes 362.5, then 363, then 36.3.
 */
fun roundTemperatureValue(valueToRound: Double): Double {
	val decimalPlaces = 1
	val decimals = 10.0.pow(decimalPlaces).toInt()
	return (valueToRound * decimals).roundToInt() / decimals.toDouble()
}

/**
 * Each record's "dt" and "temp" become a point labelled HH:mm. A missing "temp" becomes NaN
 * through optDouble. All points go under the first non-blank "devid" found.
 */
fun convertResponseFromWebToGetTheHistory(responseString: String): Map<String, List<GraphicData>> {
	val baseResponse = mutableMapOf<String, List<GraphicData>>()
	val dayList = mutableListOf<GraphicData>()
	val jsonarray = JSONArray(responseString)
	var dateToCheck: Date = Date()
	var childID = ""
	// Parses in the device's default time zone, and a malformed "dt" throws out of this function.
	val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
	val simpleDateHourAndMinutes = SimpleDateFormat("HH:mm")
	var hourOfRecord = 0
	var minutesOfRecord = 0
	val maxSizeForTheArray = jsonarray.length()

	if (maxSizeForTheArray > 0) {
		for (i in 0 until maxSizeForTheArray) {
			val index = i + 1
			val temperatureRecord = jsonarray.getJSONObject(i)
			val dateOfTheRecord = temperatureRecord.optString("dt")
			val temperature = temperatureRecord.optDouble("temp")

			if (childID.isBlank()) {
				childID = temperatureRecord.optString("devid")
			}

			val dateMinutesFrom0 = Calendar.getInstance()
			val dateMinutesNeeded = Calendar.getInstance()

			// A record with an empty "dt" is placed one minute after the previous point. For the
			// first record, that means one minute after now, with no zone shift.
			if (dateOfTheRecord != "") {
				val dateToShow = simpleDateFormat.parse(dateOfTheRecord)!!
				dateToCheck = gmtToLocalDateForShortGraphics(Date(dateToShow.time))
			} else {
				dateToCheck = Date(dateToCheck.time + TimeUnit.MINUTES.toMillis(1))
			}

			dateMinutesFrom0.apply {
				this.time = dateToCheck
			}
			hourOfRecord = dateMinutesFrom0.get(Calendar.HOUR_OF_DAY)
			val minuteOfRecord = dateMinutesFrom0.get(Calendar.MINUTE)
			val hourToPointAtTheGraph = simpleDateHourAndMinutes.format(dateToCheck)

			dayList.add(
				GraphicData(
					hourToPointAtTheGraph,
					temperature,
					treatment = 0
				)
			)

			if (index == jsonarray.length()) {

				val currentTiming: Long =
					TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - dateMinutesFrom0.timeInMillis)

				for (i in 0L..currentTiming) {
					dateToCheck = Date(dateToCheck.time + TimeUnit.MINUTES.toMillis(1))
				}
			}

			// Gaps are measured as minutes within the day, so a gap crossing midnight gets no
			// filler. With 10:00 followed by 10:03, filler points at 34.0 are added for 10:01
			// and 10:02.
			if (index + 1 <= jsonarray.length()) {
				// Creating an individual point at 34 °C for every 1 minute of empty time

				val nextItemFromOriginal = jsonarray.getJSONObject(index)
				// If the next record has no "dt", no filler points follow this one.
				val timeForNextData = nextItemFromOriginal.optString("dt")

				if (timeForNextData != "") {
					val dateToShowNext = simpleDateFormat.parse(timeForNextData)!!
					val nextDateToShow = gmtToLocalDateForShortGraphics(Date(dateToShowNext.time))

					dateMinutesNeeded.apply {
						this.time = nextDateToShow
					}

					val hourToReach = dateMinutesNeeded.get(Calendar.HOUR_OF_DAY)
					val minutesToReach0 = dateMinutesNeeded.get(Calendar.MINUTE)

					val fullMinutes = hourToReach * 60 + minutesToReach0
					minutesOfRecord = hourOfRecord * 60 + minuteOfRecord

					if (minutesOfRecord < fullMinutes) {
						var i = minutesOfRecord

						// Adds fullMinutes - minutesOfRecord - 1 fillers. Each filler's label
						// advances one minute from this record's time.
						while (i + 1 < fullMinutes) {
							i += 1
							dateToCheck = Date(dateToCheck.time + TimeUnit.MINUTES.toMillis(1))
							val hourFounded = simpleDateHourAndMinutes.format(dateToCheck)
							dayList.add(
								GraphicData(
									hourFounded,
									34.0,
									treatment = 0
								)
							)
						}
					}
				}
			}
		}
	}

	// If no record had a device id, every point is dropped and the map stays empty.
	if (childID.isNotBlank()) {
		baseResponse[childID] = dayList
	}

	return baseResponse
}

/**
 * Adds the device zone's offset at that instant, daylight saving included. In UTC+2, 10:00 becomes
 * 12:00.
 */
fun gmtToLocalDateForShortGraphics(date: Date): Date {
	val mTimeZone: String = Calendar.getInstance().timeZone.id
	return Date(date.time + TimeZone.getTimeZone(mTimeZone).getOffset(date.time))
}

/**
 * 212 °F gives 100 °C.
 */
fun convertToCelsius(fahrenheit: Double): Double {
	return ((fahrenheit - 32) * 5 / 9)
}

/**
 * 100 °C gives 212 °F.
 */
fun convertToFahrenheit(celsius: Double): Double {
	return ((celsius * 9) / 5) + 32
}
