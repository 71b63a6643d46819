@file:JvmName("AddNewThermometerFragmentPermissionsDispatcher")

package com.elsazo.mykicare.ui.fragments

import android.os.Build

import androidx.annotation.RequiresApi

import permissions.dispatcher.PermissionUtils

// Permission requests
private const val REQUEST_ATTEMPTTOSCAN = 4
/**
 * hasSelfPermissions and verifyPermissions pass only when every entry here is granted.
 */
internal val PERMISSION_ATTEMPTTOSCAN = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

/**
 * Checks whether the necessary permissions are granted. If at least one permission hasn't been
 * granted yet it requests them. If a permission has been denied before, it invokes the UI callback
 * for displaying an additional rationale.
 */
fun AddNewThermometerFragment.attemptToScanWithPermissionCheck() {
    // After an earlier denial, the rationale is shown instead of asking again; otherwise the
    // system dialog is requested.
    val earlyReturn = {
        @Suppress("DEPRECATION")
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ATTEMPTTOSCAN)) {
            showRationaleForLocation()
        } else {
            requestPermissions(PERMISSION_ATTEMPTTOSCAN,
                    REQUEST_ATTEMPTTOSCAN)
        }
    }

    // When everything is already granted, scanning starts at once and no dialog appears.
    if ((PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_ATTEMPTTOSCAN))) {
        attemptToScan()
        return
    }
        earlyReturn()
}


/**
 * Checks whether the necessary permissions are granted. If at least one permission hasn't been
 * granted yet it requests them.
 */
@RequiresApi(Build.VERSION_CODES.S)
fun AddNewThermometerFragment.attemptToScanOnAndroidSAndAboveWithPermissionCheck() {
    val earlyReturn = {
        requestPermissions(PERMISSION_ATTEMPTTOSCANONANDROIDSANDABOVE,
                REQUEST_ATTEMPTTOSCANONANDROIDSANDABOVE)
    }

    if ((PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_ATTEMPTTOSCANONANDROIDSANDABOVE))) {
        attemptToScanOnAndroidSAndAbove()
        return
    }
        earlyReturn()
}


/**
 * Requests the location permissions needed by [attemptToScan].
 */
fun AddNewThermometerFragment.proceedAttemptToScanPermissionRequest() {
    requestPermissions(PERMISSION_ATTEMPTTOSCAN,
        REQUEST_ATTEMPTTOSCAN)
}

private const val REQUEST_ATTEMPTTOSCANONANDROIDSANDABOVE = 5
/**
 * These Bluetooth permissions are used from Android 12 (S); this path has no rationale step.
 */
private val PERMISSION_ATTEMPTTOSCANONANDROIDSANDABOVE = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")

/**
 * Callback to call after the permissions have been resolved by the end user.
 */
fun AddNewThermometerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Codes 4 and 5 match each result to its request. Scanning resumes only if every permission
    // was granted, and other codes are ignored.
    when (requestCode) {
        REQUEST_ATTEMPTTOSCAN -> {
            if ((PermissionUtils.verifyPermissions(*grantResults))) {
                attemptToScan()
            }
        }
        REQUEST_ATTEMPTTOSCANONANDROIDSANDABOVE -> {
            if ((PermissionUtils.verifyPermissions(*grantResults))) {
                attemptToScanOnAndroidSAndAbove()
            }
        }
        else -> {
        }
    }
}
