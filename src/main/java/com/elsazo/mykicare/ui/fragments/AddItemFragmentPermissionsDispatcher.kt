/*
 * Maps each add-thermometer and add-dongle action to the permission set it needs and a request
 * code. If every permission is already held, the action runs at once; otherwise the system is
 * asked and the action waits. The fragment's onRequestPermissionsResult forwards here, where the
 * request code selects which action to resume.
 */
@file:JvmName("AddItemFragmentPermissionsDispatcher")

package com.elsazo.mykicare.ui.fragments

import permissions.dispatcher.PermissionUtils

/**
 * Request codes 0 to 3 must stay distinct, because the returned code alone decides which action
 * runs after the prompt.
 */
private const val REQUEST_GOTOADDNEWTHERMOMETERONANDROIDSANDABOVE = 3

private const val REQUEST_GOTOADDNEWDONGLEONANDROIDSANDABOVE = 1

/**
 * Both location permissions must be granted for the check to pass, not just one.
 */
private val PERMISSION_GOTOADDNEWTHERMOMETER = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

/**
 * Bluetooth runtime permissions, used from API 31 (S) on instead of the location pair.
 */
private val PERMISSION_GOTOADDNEWTHERMOMETERONANDROIDSANDABOVE = arrayOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")

private val PERMISSION_GOTOADDNEWDONGLE = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

internal fun AddItemFragment.goToAddNewThermometerWithPermissionCheck() {
  // hasSelfPermissions passes only when every listed permission is already granted; navigation
  // then happens immediately, with no prompt.
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GOTOADDNEWTHERMOMETER)) {
    goToAddNewThermometer()
  } else {
    // Fragment.requestPermissions delivers the answer to this fragment's
    // onRequestPermissionsResult with code 2, which routes the result back to
    // goToAddNewThermometer.
    requestPermissions(PERMISSION_GOTOADDNEWTHERMOMETER, REQUEST_GOTOADDNEWTHERMOMETER)
  }
}

private const val REQUEST_GOTOADDNEWTHERMOMETER = 2

private val PERMISSION_GOTOADDNEWDONGLEONANDROIDSANDABOVE = arrayOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")

private const val REQUEST_GOTOADDNEWDONGLE = 0

internal fun AddItemFragment.gotoAddNewThermometerOnAndroidSAndAboveWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GOTOADDNEWTHERMOMETERONANDROIDSANDABOVE)) {
    gotoAddNewThermometerOnAndroidSAndAbove()
  } else {
    requestPermissions(PERMISSION_GOTOADDNEWTHERMOMETERONANDROIDSANDABOVE, REQUEST_GOTOADDNEWTHERMOMETERONANDROIDSANDABOVE)
  }
}

internal fun AddItemFragment.goToAddNewDongleOnAndroidSAndAboveWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GOTOADDNEWDONGLEONANDROIDSANDABOVE)) {
    goToAddNewDongleOnAndroidSAndAbove()
  } else {
    requestPermissions(PERMISSION_GOTOADDNEWDONGLEONANDROIDSANDABOVE, REQUEST_GOTOADDNEWDONGLEONANDROIDSANDABOVE)
  }
}

internal fun AddItemFragment.goToAddNewDongleWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GOTOADDNEWDONGLE)) {
    goToAddNewDongle()
  } else {
    requestPermissions(PERMISSION_GOTOADDNEWDONGLE, REQUEST_GOTOADDNEWDONGLE)
  }
}

internal fun AddItemFragment.onRequestPermissionsResult(
  requestCode: Int,
  grantResults: IntArray
) {
  // Example: on API 31, a dongle tap without Bluetooth permissions requests code 1; if the user
  // grants both, verifyPermissions returns true and goToAddNewDongleOnAndroidSAndAbove opens
  // setup. A denial or an unknown code falls through and nothing happens.
  when (requestCode) {
    REQUEST_GOTOADDNEWTHERMOMETER -> {
      // verifyPermissions is true only when every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        goToAddNewThermometer()
      }
    }
    REQUEST_GOTOADDNEWTHERMOMETERONANDROIDSANDABOVE -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        gotoAddNewThermometerOnAndroidSAndAbove()
      }
    }
    REQUEST_GOTOADDNEWDONGLE -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        goToAddNewDongle()
      }
    }
    REQUEST_GOTOADDNEWDONGLEONANDROIDSANDABOVE -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        goToAddNewDongleOnAndroidSAndAbove()
      }
    }
  }
}
