package com.elsazo.mykicare.ui.activities

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

/**
 * Lets the location rationale UI resume or abandon the permission flow later: proceed asks the
 * system using the request code that the dispatcher handles, cancel reports a denial, and both do
 * nothing once the activity has been collected.
 */
internal class MainActivityCheckLocationAvailabilityPermissionRequest(target: MainActivity) : PermissionRequest {
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONAVAILABILITY, REQUEST_CHECKLOCATIONAVAILABILITY)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDeniedForLowerVersion()
    }
}
