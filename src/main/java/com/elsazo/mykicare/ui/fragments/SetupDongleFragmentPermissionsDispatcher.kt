/*
 * Gates the setup fragment's scan behind runtime permissions. Each ...WithPermissionCheck
 * extension runs the scan at once if the activity already holds the permissions; otherwise it
 * sends a system request tagged with its own request code. The fragment must forward results to
 * onRequestPermissionsResult, which runs the matching scan only when every grant succeeded.
 */
@file:JvmName("SetupDongleFragmentPermissionsDispatcher")

package com.elsazo.mykicare.ui.fragments

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 14 and 15 tell the two prompts apart when their results return.
 */
private const val REQUEST_ATTEMPTTOSCAN = 14

private const val REQUEST_ATTEMPTTOSCANONANDROIDSANDABOVE = 15

/**
 * Both Bluetooth permissions must be held before the newer scan path runs.
 */
private val PERMISSION_ATTEMPTTOSCANONANDROIDSANDABOVE = arrayOf(
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

fun SetupDongleFragment.attemptToScanWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_ATTEMPTTOSCAN))) {
        attemptToScan()
    } else {
        // When a rationale is due, no request is sent here and showRationaleForLocation takes
        // over.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ATTEMPTTOSCAN)) {
            showRationaleForLocation()
        } else {
            requestPermissions(PERMISSION_ATTEMPTTOSCAN, REQUEST_ATTEMPTTOSCAN)
        }
    }
}

/**
 * Unlike the first path, this one never checks for a rationale.
 */
fun SetupDongleFragment.attemptToScanOnAndroidSAndAboveWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_ATTEMPTTOSCANONANDROIDSANDABOVE))) {
        attemptToScanOnAndroidSAndAbove()
    } else {
        requestPermissions(PERMISSION_ATTEMPTTOSCANONANDROIDSANDABOVE, REQUEST_ATTEMPTTOSCANONANDROIDSANDABOVE)
    }
}

/**
 * Sends the first request directly, skipping both the held check and the rationale check.
 */
fun SetupDongleFragment.proceedAttemptToScanPermissionRequest() {
    requestPermissions(PERMISSION_ATTEMPTTOSCAN, REQUEST_ATTEMPTTOSCAN)
}

/**
 * Unknown request codes are ignored, and any denied grant leaves the scan unrun.
 */
fun SetupDongleFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ATTEMPTTOSCAN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                attemptToScan()
            }
        }
        REQUEST_ATTEMPTTOSCANONANDROIDSANDABOVE -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				attemptToScanOnAndroidSAndAbove()
			}
        }
    }
}
