/*
 * Asks the user to confirm deleting a child and calls the supplied callback only when OK is
 * pressed. Each showDialog builds a fresh Dialog, so the field always refers to the latest one.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import com.elsazo.mykicare.R

class DeleteChildDialog(private val onDeleteChild: OnDeleteChild) {

    private lateinit var deleteChildDialog: Dialog

    fun showDialog(activity: Activity) {
        deleteChildDialog = Dialog(activity)
        deleteChildDialog.setContentView(R.layout.custom_dialog_delete_child)
        deleteChildDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btnOk = deleteChildDialog.findViewById<Button>(R.id.dialog_ok_button)
        val btnCancel = deleteChildDialog.findViewById<Button>(R.id.dialog_cancel_button)

        btnOk.setOnClickListener {
            // Runs the callback before dismissing; Cancel or back dismiss without it.
            onDeleteChild.onDeleteChildListener()
            deleteChildDialog.dismiss()
        }

        btnCancel.setOnClickListener {
            deleteChildDialog.dismiss()
        }

        deleteChildDialog.show()
    }

    /**
     * Implemented by the caller to react to a confirmed delete.
     */
    interface OnDeleteChild {
        fun onDeleteChildListener()
    }
}
