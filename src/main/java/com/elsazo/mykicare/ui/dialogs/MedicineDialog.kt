/*
 * Shows a dialog offering two treatments and reports the user's choice to an injected callback as
 * a string code. Each showDialog call builds a new Dialog from the layout, wires three click
 * handlers and shows it. Giving medicine reports "1" and giving a cold compress reports "2", and
 * both then dismiss the dialog. Cancel only dismisses and never calls the callback.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.elsazo.mykicare.R
import javax.inject.Inject

class MedicineDialog @Inject constructor(private val onChooseMedicine: OnChooseMedicine) {

    /**
     * Reassigned on every showDialog call, so the click handlers dismiss the dialog that call
     * created.
     */
    private lateinit var medicineDialog: Dialog

    fun showDialog(activity: Activity){

        medicineDialog = Dialog(activity)
        medicineDialog.setContentView(R.layout.custom_medicine_dialog)
        medicineDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        medicineDialog.window?.attributes?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        // Back press and outside taps cannot close the dialog, so only its three buttons can.
        medicineDialog.setCancelable(false)

        val cancelButton = medicineDialog.findViewById<Button>(R.id.cancel_button)
        val giveMedicineButton = medicineDialog.findViewById<ConstraintLayout>(R.id.give_medicine_button)
        val giveColdCompression = medicineDialog.findViewById<ConstraintLayout>(R.id.give_cold_compress)

        giveMedicineButton.setOnClickListener {
            onChooseMedicine.onChooseMedicineListener("1")
            medicineDialog.dismiss()
        }

        giveColdCompression.setOnClickListener {
            onChooseMedicine.onChooseMedicineListener("2")
            medicineDialog.dismiss()
        }

        cancelButton.setOnClickListener {
            medicineDialog.dismiss()
        }

        medicineDialog.show()
    }

    /**
     * The receiver gets only "1" (medicine) or "2" (cold compress) from this dialog.
     */
    interface OnChooseMedicine {
        fun onChooseMedicineListener(selectedTreatment:String)
    }
}
