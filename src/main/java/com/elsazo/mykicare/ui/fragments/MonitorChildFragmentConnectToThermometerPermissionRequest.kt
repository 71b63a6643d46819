/*
 * Holds the fragment weakly so a pending permission request does not keep it alive. proceed asks
 * again for the thermometer-connection permissions under their request code, and cancel reports
 * the denial. Both do nothing once the fragment is gone.
 */
package com.elsazo.mykicare.ui.fragments

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class MonitorChildFragmentConnectToThermometerPermissionRequest(target: MonitorChildFragment) : PermissionRequest {
    private val weakTarget: WeakReference<MonitorChildFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CONNECTTOTHERMOMETER, REQUEST_CONNECTTOTHERMOMETER)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDeniedForLowerVersion()
    }
}
