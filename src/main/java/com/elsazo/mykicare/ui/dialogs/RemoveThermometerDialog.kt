/*
 * Lets the user pick one of their thermometers by hexadecimal device ID on a wheel and asks the
 * server to remove it through the activity's WebSocket service. The wheel's selection listener
 * keeps thermometerToRemove in step with the shown item. Pressing remove sends a JSON "rmthermo"
 * command and shows a waiting dialog. After a fixed 1.5 s on the main thread, it dismisses,
 * refreshes the activity's data and shows a success notice.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.Button
import com.aigestudio.wheelpicker.WheelPicker
import com.elsazo.mykicare.R
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.ui.activities.MainActivity
import org.json.JSONObject
import java.util.Locale

class RemoveThermometerDialog {
    private lateinit var removeThermometerDialog: Dialog
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var wheelPicker: WheelPicker
    private lateinit var activity: MainActivity
    /**
     * Zero means no device is chosen, and removeThermometerFromAccount sends nothing while it is
     * zero.
     */
    private var thermometerToRemove: Long = 0
    private val thermometersIDList: MutableList<String> = mutableListOf()

    fun showDialog(activity: Activity, listOfThermometers: List<Thermometer>, sharedPreferences: SharedPreferences){
        // The cast throws ClassCastException unless the caller is a MainActivity, whose progress
        // dialog, refreshData and webSocketService are used later.
        this.activity = activity as MainActivity
        this.sharedPreferences = sharedPreferences
        removeThermometerDialog = Dialog(activity)
        removeThermometerDialog.setContentView(R.layout.custom_dialog_remove_thermometer)
        removeThermometerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        removeThermometerDialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT

        wheelPicker = removeThermometerDialog.findViewById(R.id.remove_thermometer_wheelPicker)
        for(thermometer in listOfThermometers){
            // Device IDs are shown as uppercase hex, so deviceID 255 becomes "FF".
            thermometersIDList.add(Integer.toHexString(thermometer.deviceID).uppercase(Locale.ROOT))
        }
        // setWheelPicker reads the first entry, so listOfThermometers must not be empty.
        setWheelPicker()
        wheelPicker.setSelectedItemPosition(0, true)

        val removeButton = removeThermometerDialog.findViewById<Button>(R.id.remove_thermometer_button)
        val cancelButton = removeThermometerDialog.findViewById<Button>(R.id.remove_cancel_button)

        removeButton.setOnClickListener {
            removeThermometerFromAccount()
            activity.customProgressDialog.showWaitingDialog(activity)
            // The follow-up steps run 1500 ms later on the main looper. The delay is fixed and
            // does not wait for any server reply.
            Handler(Looper.getMainLooper()).postDelayed({
                removeThermometerDialog.dismiss()
                activity.refreshData()
                activity.customProgressDialog.closeWaitingDialog()
                showSuccessDialog()
            }, 1500)
        }

        cancelButton.setOnClickListener {
            removeThermometerDialog.dismiss()
        }

        removeThermometerDialog.show()
    }

    private fun removeThermometerFromAccount(){
        if(thermometerToRemove == 0.toLong()){
            return
        }
        val removeThermometerJson = JSONObject()
        removeThermometerJson.put("cmd", "rmthermo")
        // The ID goes out as a number parsed from the hex label, so "FF" is sent as 255.
        removeThermometerJson.put("devid", thermometerToRemove)

        activity.webSocketService.sendMessage(removeThermometerJson.toString())
    }


    // Wheel items are hexadecimal device IDs
    private fun setWheelPicker() {
        // Preselects the first entry, so pressing remove without moving the wheel targets the
        // first thermometer.
        thermometerToRemove = thermometersIDList[0].toLong(16)
        wheelPicker.data = thermometersIDList
        // Each selection parses the shown hex label back into the device ID, so "1A" gives 26.
        wheelPicker.setOnItemSelectedListener { _, data, _ ->
            thermometerToRemove = data.toString().toLong(16)
        }
    }

    private fun showSuccessDialog(){
        InformationDialog.Builder(activity)
            .setTitle(R.string.done)
            .setMessage(R.string.yourMyKi_Thermo_is_removed)
            .setIsLocation(false)
            .setRequest(null)
            .hideCancelButton(true)
            .show()
    }
}
