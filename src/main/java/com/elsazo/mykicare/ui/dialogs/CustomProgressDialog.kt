/*
 * Shows a waiting dialog that the user cannot cancel. It closes either through closeWaitingDialog
 * or by itself after a timeout posted on a main-thread handler.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import com.elsazo.mykicare.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomProgressDialog @Inject constructor() {
    private lateinit var waitingDialog: Dialog
    /**
     * The handler is bound to the main looper, so the timeout runs on the UI thread, where the
     * dialog has to be dismissed.
     */
    private val timeOutHandler = Handler(Looper.getMainLooper())

    fun showWaitingDialog(activity: Activity) {
        // A waiting dialog still showing is closed first, with its timeout, so none is left behind.
        closeWaitingDialog()
        waitingDialog = Dialog(activity)
        waitingDialog.setContentView(R.layout.custom_progress_dialog)
        waitingDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        waitingDialog.setCancelable(false)
        if (!waitingDialog.isShowing) {
            waitingDialog.show()
        } else {
            waitingDialog.dismiss()
            waitingDialog.show()
        }
        // Dismiss automatically if nobody closes it within a minute
        timeOutHandler.postDelayed({ waitingDialog.dismiss() }, 60000L)
    }

    fun closeWaitingDialog() {
        if (this::waitingDialog.isInitialized) {
            if (waitingDialog.isShowing) {
                // Passing null removes every pending callback on this handler, so an old timeout
                // cannot later dismiss a dialog shown after this one.
                timeOutHandler.removeCallbacksAndMessages(null)
                waitingDialog.dismiss()
            }
        }
    }
}
