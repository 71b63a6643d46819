/*
 * A pending camera request: proceed asks for the permissions again, grant opens the camera for the
 * stored child, and cancel does nothing.
 */
package com.elsazo.mykicare.base

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class BaseActivityShowCameraPermissionRequest(target: BaseActivity, private val childName:String) :
  GrantableRequest {

  /**
   * The activity is held weakly so a pending request does not keep a closed activity alive; both
   * calls return early once it is gone.
   */
  private val weakTarget: WeakReference<BaseActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return

    ActivityCompat.requestPermissions(
      target,
      PERMISSION_SHOWCAMERA,
      REQUEST_SHOWCAMERA
    )
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target.showCamera(childName)
  }

  override fun cancel() {

  }


}
