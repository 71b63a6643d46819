/*
 * Keys for SharedPreferences entries, kept as compile-time constants in a companion so callers
 * write PreferenceKeys.NAME. Changing a string leaves data stored under the old key unread.
 */
package com.elsazo.mykicare.utils

class PreferenceKeys {
	companion object {
		const val USER_NAME_PREFERENCE = "user_name"
		const val USER_PASSWORD_PREFERENCE = "user_password"
		const val USER_FIRST_TIME_LOGIN = "first_login"
		const val HAS_TOOL_TIP_BEEN_SHOWN = "tool_tip"
		const val TERMO_METRICS_PREFERENCE = "celsius"
		const val SAVED_USER_DATA = "saved_data"
		const val PREFERENCES_KEY_FCM_TOKEN = "fcm_key"
		const val PREFERENCES_KEY_NOTIFICATIONS = "111111111"
		const val LANGUAGE_PREFERENCE = "language"
		const val IS_LANGUAGE_SELECTED = "selected"
		/**
		 * Holds the JSON map written by saveImageInSharedPrefs.
		 */
		const val PROFILE_PICTURE = "profile_pic"
		const val LAST_TEMPERATURE_RECEIVED = "last_temperature_taken"
		const val LAST_TEMPERATURE_TIME = "date_hour"
		const val LAST_BATTERY_LEVEL = "last_battery_level"
		const val SET_HIGH_TEMP = "set_high_temp"
		const val SET_LOW_TEMP = "set_low_temp"
		const val SET_ALARM_INTERVAL = "set_alarm_interval"
		const val LAST_VISITED_CHILD = "last_child"
	}
}
