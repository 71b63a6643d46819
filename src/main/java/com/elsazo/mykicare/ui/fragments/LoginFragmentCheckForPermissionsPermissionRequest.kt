/*
 * Holds a pending location-permission request for the rationale dialog. Its proceed step
 * re-requests the location pair with code 7, and its cancel step routes to onPermissionDenied.
 */
package com.elsazo.mykicare.ui.fragments

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class LoginFragmentCheckForPermissionsPermissionRequest(target: LoginFragment) : PermissionRequest {
    /**
     * Held weakly so a pending dialog does not keep the fragment alive; if the fragment has been
     * collected, proceed and cancel do nothing.
     */
    private val weakTarget: WeakReference<LoginFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CHECKFORPERMISSIONS, REQUEST_CHECKFORPERMISSIONS)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
