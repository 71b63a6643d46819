/*
 * Checks and requests the camera and storage permissions before showCamera runs. When any are
 * missing, a request carrying the child's name is kept in one file-level slot, and then either a
 * rationale dialog or the system prompt is shown. The result callback grants that request only
 * when every permission was given, and it clears the slot whatever the outcome.
 */
@file:JvmName("BaseActivityPermissionsDispatcher")

package com.elsazo.mykicare.base

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private var PENDING_SHOWCAMERA: GrantableRequest? = null

internal const val REQUEST_SHOWCAMERA = 6

internal val PERMISSION_SHOWCAMERA =
  arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun BaseActivity.showCameraWithPermissionCheck(childName:String) {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCAMERA)) {
    showCamera(childName)
  } else {
    PENDING_SHOWCAMERA = BaseActivityShowCameraPermissionRequest(this, childName)
    if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
      PENDING_SHOWCAMERA?.let { showRationaleForPermissions(it) }
    } else {
      ActivityCompat.requestPermissions(this, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }
  }
}

fun BaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_SHOWCAMERA -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        PENDING_SHOWCAMERA?.grant()
      } else {
        // A denial with no rationale to show means the user chose not to be asked again, so the
        // settings page is opened.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
          onCameraNeverAskAgain()
        }
      }
      PENDING_SHOWCAMERA = null
    }
  }
}
