package com.elsazo.mykicare.utils

import android.app.Activity
import android.os.Build
import android.util.Log

/**
 * Device naming and push-notification unregistration, joined here from the older Utils class.
 */
object NotificationUtils {

	/**
	 * Returns the consumer friendly device name
	 */
	@JvmStatic
	fun getDeviceName(): String {
		// If the model already begins with the manufacturer (case-sensitive), the model is
		// returned alone so the name is not repeated.
		val manufacturer = Build.MANUFACTURER
		val model = Build.MODEL
		return if (model.startsWith(manufacturer)) {
			capitalize(model)
		} else {
			capitalize(manufacturer) + " " + model
		}
	}

	/**
	 * null or empty gives "". Only the first char is upper-cased.
	 */
	private fun capitalize(s: String?): String {
		if (s == null || s.length == 0) {
			return ""
		}
		val first = s[0]
		return if (Character.isUpperCase(first)) {
			s
		} else {
			Character.toUpperCase(first) + s.substring(1)
		}
	}

	/**
	 * Mirrors the registration in CommonUtilities. Errors are only logged, so logout goes on
	 * regardless.
	 */
	@JvmStatic
	fun unregisterForNotifications(activity: Activity, email: String?) {

		Log.e("GCM", "unregisterForNotifications")

		CommonUtilities.unregister(activity, email)
	}
}
