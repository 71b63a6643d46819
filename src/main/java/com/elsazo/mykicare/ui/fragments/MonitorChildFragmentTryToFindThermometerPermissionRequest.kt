/*
 * Holds the fragment weakly, so a pending rationale does not keep it alive. proceed asks for the
 * location permissions under code 13, and cancel reports denial. Both do nothing once the fragment
 * has been collected.
 */
package com.elsazo.mykicare.ui.fragments

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class MonitorChildFragmentTryToFindThermometerPermissionRequest(target: MonitorChildFragment) : PermissionRequest {
    private val weakTarget: WeakReference<MonitorChildFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(
            PERMISSION_TRYTOFINDTHERMOMETER,
            REQUEST_TRYTOFINDTHERMOMETER
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDeniedForLowerVersion()
    }
}
