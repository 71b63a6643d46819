/*
 * Holds the fragment through a WeakReference. proceed asks for the scan permissions with request
 * code 14 only if the fragment still exists, and cancel does nothing.
 */
package com.elsazo.mykicare.ui.fragments

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class SetupDongleFragmentAttemptToScanPermissionRequest(target: SetupDongleFragment) : PermissionRequest {
    private val weakTarget: WeakReference<SetupDongleFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_ATTEMPTTOSCAN, 14)
    }

    override fun cancel() {
    }
}
