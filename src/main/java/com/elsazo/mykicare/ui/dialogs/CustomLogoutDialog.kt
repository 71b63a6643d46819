/*
 * Shows a logout confirmation and, when it is confirmed, ends the user's session. showLogoutDialog
 * stores the activity and the dialog in fields of this singleton, and the OK button runs logout.
 * logout stops Bluetooth work, unregisters notifications, clears stored credentials, tells the
 * server side to log out when a connection is available, and opens the login screen. Other code
 * can close the dialog through closeDialog.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.elsazo.mykicare.R
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.utils.NotificationUtils
import com.elsazo.mykicare.utils.checkInternetAvailability
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomLogoutDialog @Inject constructor(val sharedPreferences: SharedPreferences) {
    private lateinit var dialog: Dialog
    private lateinit var activity: Activity

    @Inject
    lateinit var webSocketService: WebSocketService

    /**
     * The activity must be a MainActivity, because logout casts it to reach bluetoothService and
     * throws otherwise.
     */
    fun showLogoutDialog(activity: Activity) {
        this.activity = activity
        dialog = Dialog(activity)
        dialog.setContentView(R.layout.custom_dialog_logout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        val btnOk = dialog.findViewById<View>(R.id.forgotten_btn_ok)
        val btnCancel = dialog.findViewById<View>(R.id.forgotten_btn_cancel)

        btnOk.setOnClickListener { logout() }
        btnCancel.setOnClickListener { closeLogoutDialog() }

        dialog.show()
    }

    private fun closeLogoutDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun logout() {
        (activity as MainActivity).bluetoothService.stopUpdatingTheChart()
        (activity as MainActivity).bluetoothService.unregisterScanner()
        // This runs before the credential removal below, since it needs the stored user_name.
        NotificationUtils.unregisterForNotifications(activity, sharedPreferences.getString("user_name", ""))
        sharedPreferences.edit()
            .remove("user_name")
            .remove("user_password")
            .remove("celsius")
            .apply()
        // Without a connection, the WebSocketService logout and the logoutBle broadcast are
        // skipped, but local data is cleared either way.
        if (checkInternetAvailability(activity)) {
            val serviceIntent = Intent(activity, WebSocketService::class.java)
            serviceIntent.action = "logout"
            activity.startService(serviceIntent)
            val intent = Intent()
            intent.action = "logoutBle"
            activity.sendBroadcast(intent)
        }
        val loginIntent = Intent(activity, LoginHostActivity::class.java)
        activity.startActivity(loginIntent)
        // finishAffinity closes this activity and those below it in the task, so pressing back on
        // the login screen does not return here.
        activity.finishAffinity()
        dialog.dismiss()
    }

    fun closeDialog() {
        if (this::dialog.isInitialized) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
