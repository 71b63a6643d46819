/*
 * Shows a dialog where the user picks a Wi-Fi network from a wheel picker and types its password,
 * then broadcasts both inside the app under action "wifi_set" and shows a waiting dialog. The
 * singleton keeps the current dialog, binding, chosen name and a sent flag between calls, so
 * closeDialog acts on the latest showDialog. Ending the dialog without sending, whether by Cancel
 * or by closeDialog from elsewhere, drops the dongle's connection and rescans for dongles.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.elsazo.mykicare.R
import com.elsazo.mykicare.databinding.CustomDialogWifiBinding
import com.elsazo.mykicare.services.BluetoothService
import com.elsazo.mykicare.ui.activities.MainActivity
import com.welie.blessed.BluetoothPeripheral
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomWifiDialog @Inject constructor() {
    private lateinit var dataBinding: CustomDialogWifiBinding
    private lateinit var dialog: Dialog

    /**
     * Read by the dismiss listener to tell a send from a cancel, so it must be true before the
     * dialog is dismissed.
     */
    private var hasWifiBeenSendToDongle = false
    /**
     * Name that OK sends; picker selections overwrite it.
     */
    private var wifiName = ""

    fun showDialog(
        activity: Activity, wifiList: ArrayList<String>?,
        dongleCurrentlyBeingConnected: BluetoothPeripheral,
        bluetoothService: BluetoothService
    ) {
        // Each showing starts unsent; a send of an earlier showing must not skip this one's cancel.
        hasWifiBeenSendToDongle = false
        dataBinding = CustomDialogWifiBinding.inflate(activity.layoutInflater)
        val view = dataBinding.root

        dialog = Dialog(activity)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside taps can't end the dialog, so only OK, Cancel or closeDialog do.
        dialog.setCancelable(false)

        dataBinding.wheelPickerWifi.data = wifiList
        dataBinding.wheelPickerWifi.setOnItemSelectedListener { picker, data, position ->
            wifiName = data.toString()
        }
        dataBinding.wheelPickerWifi.setSelectedItemPosition(0, true)
        // Set directly so OK sends the first entry even if the user never moves the picker.
        wifiName = wifiList?.get(0).toString()

        dataBinding.btnOk.setOnClickListener {
            // An empty password keeps the dialog open and marks the field with an error.
            if (dataBinding.etWifiPassword.text.isEmpty()) {
                dataBinding.etWifiPassword.error = activity.resources.getString(R.string.please_fill_fields)
            }else{
                val i = Intent()
                i.action = "wifi_set"
                // The package restriction limits delivery to receivers in this app.
                i.setPackage(activity.packageName)
                i.putExtra("wifi_name", wifiName)
                i.putExtra("wifi_password", dataBinding.etWifiPassword.text.toString())
                activity.sendBroadcast(i)
                (activity as MainActivity).customProgressDialog.showWaitingDialog(activity)
                // Must come before closeDialog, whose dismiss would otherwise run the teardown
                // path.
                hasWifiBeenSendToDongle = true
                closeDialog()
            }
        }

        dataBinding.btnCancel.setOnClickListener {
            closeDialog()
        }

        this.dialog.setOnDismissListener {
            // Dismissed without sending Wi-Fi credentials: drop the dongle and rescan
            if (!hasWifiBeenSendToDongle) {
                dongleCurrentlyBeingConnected.clearServicesCache()
                dongleCurrentlyBeingConnected.cancelConnection()
                // Scanning is stopped in every case, but restarted only when location is enabled.
                bluetoothService.stopScanningForDongles()
                if ((activity as MainActivity).checkIfLocationIsEnabled(activity)) {
                    bluetoothService.initiateScanForDevices()
                }
            }
        }
        dialog.show()
    }

    fun closeDialog() {
        // Does nothing if showDialog never ran or the dialog is already closed.
        if (::dialog.isInitialized) {
            if (dialog.isShowing)
                dialog.dismiss()
        }
    }
}
