/*
 * Each broadcast gives one onGpsChanged call, with the GPS state read from LocationManager at that
 * moment rather than from the intent. A change to another provider can therefore hand subclasses
 * the same value again.
 */
package com.elsazo.mykicare.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

/**
 * Registered for LocationManager.PROVIDERS_CHANGED_ACTION. Like BaseActivity.checkIfLocationIsEnabled,
 * only the GPS provider counts.
 */
abstract class GPSReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
		onGpsChanged(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
	}

	abstract fun onGpsChanged(isLocationEnabled: Boolean)
}
