/*
 * Shows a transparent-background dialog for choosing a gender. It reports the choice to the
 * callback the moment a radio button is checked, not when Save is pressed.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.RadioGroup
import com.elsazo.mykicare.R

class ChooseGenderDialog(private val onGenderSelected: OnGenderSelected) {
    private lateinit var chooseGenderDialog: Dialog
    /**
     * Each call builds a fresh Dialog and overwrites the field, so the field holds only the most
     * recent dialog.
     */
    fun showGenderDialog(activity: Activity) {
        chooseGenderDialog = Dialog(activity)
        chooseGenderDialog.setContentView(R.layout.custom_gender_choose_dialog)
        chooseGenderDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        chooseGenderDialog.show()
        val radioGroup = chooseGenderDialog.findViewById<RadioGroup>(R.id.radioGroup)
        val saveButton = chooseGenderDialog.findViewById<Button>(R.id.change_gender_save_button)
        // The callback receives a string resource id, R.string.male_text or R.string.female_text,
        // rather than text. Any other checked id is ignored.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.its_a_boy -> onGenderSelected.onGenderSelectedListener(R.string.male_text)
                R.id.its_a_girl -> onGenderSelected.onGenderSelectedListener(R.string.female_text)
            }
        }
        // Save only dismisses the dialog, because the choice has already been reported.
        saveButton.setOnClickListener { chooseGenderDialog.dismiss() }
    }

    interface OnGenderSelected {
        fun onGenderSelectedListener(gender: Int)
    }
}
