/*
 * Wires LoginFragment's annotated permission methods to the runtime permission API. Each
 * WithPermissionCheck entry point runs the matching method at once if every listed permission is
 * held; otherwise it requests them under its own request code. onRequestPermissionsResult then
 * matches the code to the set that was asked for. The location-only path (code 7) supports a
 * rationale dialog and denial handling. The Android 12+ path (code 8) only acts when every
 * permission is granted.
 */
package com.elsazo.mykicare.ui.fragments

import permissions.dispatcher.PermissionUtils

/**
 * Code 7 is shared with LoginFragmentCheckForPermissionsPermissionRequest.proceed, so results from
 * a retry after the rationale dialog land in the same branch below.
 */
internal const val REQUEST_CHECKFORPERMISSIONS = 7

internal val PERMISSION_CHECKFORPERMISSIONS = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun LoginFragment.checkForPermissionsWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_CHECKFORPERMISSIONS))) {
        checkForPermissions()
    } else {
        // A rationale is offered only when the system reports one is due. On a first request it is
        // not due, so the system prompt appears directly.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKFORPERMISSIONS)) {
            showRationaleForPermissions(LoginFragmentCheckForPermissionsPermissionRequest(this))
        } else {
            // The result returns through LoginFragment.onRequestPermissionsResult to the
            // REQUEST_CHECKFORPERMISSIONS branch below.
            requestPermissions(PERMISSION_CHECKFORPERMISSIONS, REQUEST_CHECKFORPERMISSIONS)
        }
    }
}

/**
 * Code 8 is private, so only the functions in this file can start or handle this request.
 */
private const val REQUEST_CHECKFORPERMISSIONSONANDROIDSANDABOVE = 8

private val PERMISSION_CHECKFORPERMISSIONSONANDROIDSANDABOVE = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")

/**
 * Unlike the location-only path, this path never shows a rationale and goes straight to the system
 * prompt.
 */
fun LoginFragment.checkForPermissionsOnAndroidSAndAboveWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_CHECKFORPERMISSIONSONANDROIDSANDABOVE))) {
        checkForPermissionsOnAndroidSAndAbove()
    } else {
        requestPermissions(PERMISSION_CHECKFORPERMISSIONSONANDROIDSANDABOVE, REQUEST_CHECKFORPERMISSIONSONANDROIDSANDABOVE)
    }
}

/**
 * Any request code other than 7 or 8 is ignored.
 */
fun LoginFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKFORPERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkForPermissions()
            } else {
                // After a denial, the rationale flag tells the two denial cases apart: if no
                // rationale is due, "never ask again" is assumed. Both handlers in LoginFragment
                // open the app's settings page.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKFORPERMISSIONS)) {
                    onPermissionDeniedAndNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        REQUEST_CHECKFORPERMISSIONSONANDROIDSANDABOVE -> {
            // If any of the four permissions is refused, nothing happens and no denial handler
            // runs.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkForPermissionsOnAndroidSAndAbove()
            }
        }
    }
}
