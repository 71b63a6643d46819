/*
 * Gates three MonitorChildFragment actions behind the fine and coarse location permissions, using
 * PermissionUtils from the PermissionsDispatcher library. Each WithPermissionCheck function runs
 * its action at once when the permissions are already held. Otherwise it either passes a request
 * object to showRationaleForPermissions, or asks the system directly under its own request code.
 * The answer comes back through onRequestPermissionsResult, which picks the action by that code.
 */
@file:JvmName("MonitorChildFragmentPermissionsDispatcher")

package com.elsazo.mykicare.ui.fragments

import permissions.dispatcher.PermissionUtils

/**
 * These codes must stay distinct, because onRequestPermissionsResult chooses what to resume by
 * code alone. For example, 12 resumes connectToThermometer.
 */
internal const val REQUEST_CHECKBLUETOOTHSTATUS = 11

internal const val REQUEST_CONNECTTOTHERMOMETER = 12

internal const val REQUEST_TRYTOFINDTHERMOMETER = 13

/**
 * All three sets name the same two location permissions. hasSelfPermissions is true only when
 * every entry is granted.
 */
internal val PERMISSION_CHECKBLUETOOTHSTATUS = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

internal val PERMISSION_CONNECTTOTHERMOMETER = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

internal val PERMISSION_TRYTOFINDTHERMOMETER = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun MonitorChildFragment.checkBlueToothStatusWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CHECKBLUETOOTHSTATUS)) {
        checkBlueToothStatus()
    } else {
        // When a rationale should be shown, the system request is not made here; it is left to the
        // request object handed to the fragment.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKBLUETOOTHSTATUS)) {
            showRationaleForPermissions(MonitorChildFragmentCheckBlueToothStatusPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_CHECKBLUETOOTHSTATUS, REQUEST_CHECKBLUETOOTHSTATUS)
        }
    }
}

fun MonitorChildFragment.connectToThermometerWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CONNECTTOTHERMOMETER)) {
        connectToThermometer()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CONNECTTOTHERMOMETER)) {
            showRationaleForPermissions(MonitorChildFragmentConnectToThermometerPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_CONNECTTOTHERMOMETER, REQUEST_CONNECTTOTHERMOMETER)
        }
    }
}

fun MonitorChildFragment.tryToFindThermometerWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TRYTOFINDTHERMOMETER)) {
        tryToFindThermometer()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TRYTOFINDTHERMOMETER)) {
            showRationaleForPermissions(MonitorChildFragmentTryToFindThermometerPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_TRYTOFINDTHERMOMETER, REQUEST_TRYTOFINDTHERMOMETER)
        }
    }
}

/**
 * This takes the request code and grant results from the platform callback. Codes other than the
 * three above fall through and do nothing. Any result that is not granted sends every action to
 * the same denial handler.
 */
fun MonitorChildFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKBLUETOOTHSTATUS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkBlueToothStatus()
            } else {
                onPermissionDeniedForLowerVersion()
            }
        }
        REQUEST_CONNECTTOTHERMOMETER -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                connectToThermometer()
            } else {
                onPermissionDeniedForLowerVersion()
            }
        }
        REQUEST_TRYTOFINDTHERMOMETER -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                tryToFindThermometer()
            } else {
                onPermissionDeniedForLowerVersion()
            }
        }
    }
}
