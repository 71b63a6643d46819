/*
 * Wraps two MainActivity actions in runtime permission checks: each action runs at once when its
 * permissions are already granted, and otherwise the system dialog is requested and
 * onRequestPermissionsResult routes the answer back by request code. The activity must forward its
 * permission results to that extension, or neither flow can finish. Location adds a rationale step
 * through a request object that can resume the flow later.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.elsazo.mykicare.ui.activities

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKBLUETOOTHPERMISSIONS = 9

private val PERMISSION_CHECKBLUETOOTHPERMISSIONS = arrayOf(
    Manifest.permission.BLUETOOTH_CONNECT,
    Manifest.permission.BLUETOOTH_SCAN
)

fun MainActivity.checkBluetoothPermissionsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKBLUETOOTHPERMISSIONS)) {
        checkBluetoothPermissions()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKBLUETOOTHPERMISSIONS, REQUEST_CHECKBLUETOOTHPERMISSIONS)
    }
}

/**
 * A Bluetooth denial is dropped without any callback, while a location denial calls
 * onPermissionDeniedForLowerVersion; unknown request codes are ignored.
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKBLUETOOTHPERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkBluetoothPermissions()
            }
        }
        REQUEST_CHECKLOCATIONAVAILABILITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkLocationAvailability()
            } else {
                onPermissionDeniedForLowerVersion()
            }
        }
    }
}

/**
 * Also passed in MainActivityCheckLocationAvailabilityPermissionRequest.proceed(), so that
 * request's result matches the branch above.
 */
internal const val REQUEST_CHECKLOCATIONAVAILABILITY = 10

internal val PERMISSION_CHECKLOCATIONAVAILABILITY = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

fun MainActivity.checkLocationAvailabilityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKLOCATIONAVAILABILITY)) {
        checkLocationAvailability()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKLOCATIONAVAILABILITY)) {
        showRationaleForLocation(MainActivityCheckLocationAvailabilityPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKLOCATIONAVAILABILITY, REQUEST_CHECKLOCATIONAVAILABILITY)
    }
}
