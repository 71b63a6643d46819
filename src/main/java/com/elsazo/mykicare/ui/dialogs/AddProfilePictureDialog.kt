/*
 * Turns a profile picture request into a camera launch on MainActivity, flagging the request
 * first. Provided as a singleton through injection with the shared preferences.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.base.showCameraWithPermissionCheck
import com.elsazo.mykicare.ui.activities.MainActivity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AddProfilePictureDialog @Inject constructor(
    val sharedPreferences: SharedPreferences
) {

    private var dialog: Dialog? = null

    /**
     * The activity must be a MainActivity, since both casts are unchecked. The showPic flag is set
     * before the camera permission check runs.
     */
    fun showAddProfilePictureDialog(activity: Activity, childName: String) {
        (activity as BaseActivity).showPic = true
        (activity as MainActivity).showCameraWithPermissionCheck(childName)
    }

    fun closeDialog() {
        dialog?.apply {
            if (this.isShowing) this.dismiss()
        }
    }
}
