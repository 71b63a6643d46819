package com.elsazo.mykicare.ui.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.DatePicker
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.data.websocket.Child
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.databinding.CustomDialogEditChildProfileBinding
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.utils.WeightValueFilter
import com.elsazo.mykicare.utils.checkInternetAvailability
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

/**
 * This class handles the Edit Child Profile dialog, allowing users to
 * view, modify, and manage a child's profile details. It includes functionality
 * for editing personal information, assigning thermometers,
 * gender selection, and child removal.
 */
class CustomEditChildProfileDialog : ChooseGenderDialog.OnGenderSelected, DeleteChildDialog.OnDeleteChild {

    private lateinit var child: Child
    private lateinit var dataBinding: CustomDialogEditChildProfileBinding
    private lateinit var dialog: Dialog
    private  lateinit var activity : MainActivity
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * A set keeps each ID only once. mutableSetOf keeps insertion order, which becomes the order
     * of the picker entries.
     */
    private val thermometersIDList: MutableSet<String> = mutableSetOf()

    /**
     * Displays the Edit Child Profile dialog with the current profile settings
     * for the given child and provides ability to edit them.
     *
     * @param activity the current activity
     * @param child the selected child's profile
     * @param listOfThermometers list of thermometers that can be assigned to the child
     * @param sharedPreferences SharedPreferences instance for storing data
     */
    fun showEditProfileDialog(
        activity: MainActivity,
        child: Child,
        listOfThermometers: List<Thermometer>,
        sharedPreferences: SharedPreferences
        ) {
        this.child = child
        this.activity = activity
        this.sharedPreferences = sharedPreferences
        dialog = Dialog(activity)
        dataBinding = CustomDialogEditChildProfileBinding.inflate(LayoutInflater.from(activity))
        dialog.setContentView(dataBinding.root)
        // The dialog spans the full width, and the transparent window background lets the layout's
        // own background show.
        dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        for (thermometer in listOfThermometers) {
            // The ID is shown as uppercase hex, so deviceID 255 shows as "FF". Locale.ROOT keeps
            // the case mapping the same whatever the device language.
            val deviceID = Integer.toHexString(thermometer.deviceID).uppercase(Locale.ROOT)
            thermometersIDList.add(deviceID)
        }

        dataBinding.apply {
            editProfileDateOfBirth.setText(child.birthDay)
            // A null or empty weight is shown as an empty field.
            edtWeight.setText(if (child.weight.isNullOrEmpty()) "" else child.weight)
            editProfileName.setText(child.name)
            edtGender.setText(child.gender)
            // The picker container is made visible only when at least one thermometer ID exists.
            if(thermometersIDList.isNotEmpty()) {
                editWheelPickerContainer.visibility = View.VISIBLE
                edtThermometerPicker.setData(thermometersIDList.toList())
                edtThermometerPicker.setOnItemSelectedListener { _, data, _ ->
                    activity.customProgressDialog.showWaitingDialog(activity)
                    // The picker entry is hex text, so it is parsed back with radix 16, as in "FF"
                    // to 255. It is parsed as a Long because an ID with the top bit set shows as
                    // eight digits, as in "FFFFFFFF" to 4294967295, which does not fit in an Int.
                    addThermometerToChild(data.toString().toLong(16), child.id)
                }
            }

            editProfileDateOfBirth.setOnClickListener {
                setDateOfBirth(activity,R.style.DialogTheme)
            }
            edtGender.setOnClickListener {
                ChooseGenderDialog(this@CustomEditChildProfileDialog).showGenderDialog(activity)
            }
            editBtnSave.setOnClickListener {
                activity.customProgressDialog.showWaitingDialog(activity)
                if (checkInternetAvailability(activity)) {
                    val jsonObject = JSONObject().apply {
                        put("cmd", "editchild")
                        put("name", editProfileName.text)
                        put("bday", editProfileDateOfBirth.text.toString())
                        put("weight", edtWeight.text)
                        put("gender", edtGender.text)
                        put("id", child.id)
                    }
                    sendDataToServer(jsonObject)
                } else {
                    activity.customProgressDialog.closeWaitingDialog()
                    activity.showNoInternetErrorDialog()
                }
            }

            editBtnRemove.setOnClickListener {
                DeleteChildDialog(this@CustomEditChildProfileDialog).showDialog(activity)
            }
            editBtnClose.setOnClickListener {
                dialog.dismiss()
            }

            edtWeight.addTextChangedListener(WeightValueFilter(edtWeight))
        }

        dialog.show()

    }

    /**
     * Adds the selected thermometer to the child profile using its ID and server command.
     * Then connects to it via Bluetooth.
     *
     * @param thermometerID ID of the thermometer to add
     * @param childID ID of the child to which the thermometer will be assigned
     */
    private fun addThermometerToChild(thermometerID: Long, childID: Int){
        val jsonObject = JSONObject().apply {
            put("cmd", "th2c")
            put("devid", thermometerID)
            put("cid", childID)
        }
        activity.webSocketService.sendMessage(jsonObject.toString())
        // The waiting dialog closes right after sending, without waiting for any server reply.
        activity.customProgressDialog.closeWaitingDialog()
        // toInt() brings 4294967295 back to -1, and toHexString(-1) gives "FFFFFFFF" again. The
        // Bluetooth service therefore gets the same string the picker showed.
        activity.bluetoothService.connectToThermometerWhenAddedToChild(Integer.toHexString(
            thermometerID.toInt()).uppercase(Locale.ROOT))

        activity.refreshData()
    }

    /**
     * Opens a DatePickerDialog for selecting the child's date of birth.
     *
     * @param activity the parent activity to anchor the date picker to
     * @param dialogTheme custom theme for the date picker dialog
     */
    private fun setDateOfBirth(activity: BaseActivity, dialogTheme: Int) {
        // The picker always opens at today rather than at the stored birthday. Today is also the
        // latest date it allows.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(activity, dialogTheme,
            { _: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                val selectedDate = "$dayOfMonth.${month + 1}.$year"
                dataBinding.editProfileDateOfBirth.setText(selectedDate)
            }, year, month, day)

        // Set maximum date to today to disallow future dates
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis

        datePickerDialog.show()
    }

    /**
     * Sends the updated profile to the server via WebSocket and refreshes the data.
     *
     * @param jsonObject containing the updated child's profile
     */
    private fun sendDataToServer(jsonObject: JSONObject) {
        activity.webSocketService.sendMessage(jsonObject.toString())
        activity.refreshData()
        // The message is sent and a refresh is requested before dismissing, without waiting for a
        // server reply.
        dialog.dismiss()
    }

    /**
     * Callback from ChooseGenderDialog when a gender is selected.
     */
    override fun onGenderSelectedListener(gender: Int) {
        // The Int overload of setText takes a string resource ID, so the resolved text is shown
        // here, and that text is what Save sends as "gender".
        dataBinding.edtGender.setText(gender)
    }

    /**
     * Callback from DeleteChildDialog when the user confirms removal of the child profile.
     * Sends a removal command to the server.
     */
    override fun onDeleteChildListener() {
        activity.customProgressDialog.showWaitingDialog(activity)
        if (checkInternetAvailability(activity)) {
            val jsonObject = JSONObject().apply {
                put("cmd", "rmchild")
                put("id", child.id)
            }
            activity.webSocketService.sendMessage(jsonObject.toString())
            sharedPreferences.edit().putInt("last_child", 1).apply()
            activity.refreshData()
            if (activity.isHistoryFragmentVisible) {
                activity.supportFragmentManager.popBackStack()
            }
            dialog.dismiss()
        } else {
            // When offline, this closes only the spinner, so the dialog stays open and no error
            // dialog is shown, unlike with Save.
            activity.customProgressDialog.closeWaitingDialog()
        }
    }
}
