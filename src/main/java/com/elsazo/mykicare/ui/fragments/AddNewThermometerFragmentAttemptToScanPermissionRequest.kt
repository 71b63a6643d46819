/*
 * Lets a caller resume the location permission request for scanning, or drop it.
 */
package com.elsazo.mykicare.ui.fragments

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

/**
 * Bridge class that requests the location permissions needed by
 * [AddNewThermometerFragment.attemptToScan].
 */
private class AddNewThermometerFragmentAttemptToScanPermissionRequest(target: AddNewThermometerFragment) :
    PermissionRequest {
    /**
     * A weak reference, so a pending request does not keep the fragment alive.
     */
    private val weakTarget: WeakReference<AddNewThermometerFragment> = WeakReference(target)

        override fun proceed() {
            // Does nothing once the fragment is collected.
            val target = weakTarget.get() ?: return
            // Code 4 equals REQUEST_ATTEMPTTOSCAN, so the result leads to attemptToScan.
            target.requestPermissions(PERMISSION_ATTEMPTTOSCAN, 4)
            return
        }

        override fun cancel() {
            return
        }

}
