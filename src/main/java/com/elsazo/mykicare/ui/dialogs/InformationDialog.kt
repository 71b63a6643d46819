/*
 * Shows a dialog with a title, a message and an optional icon taken from resource ids, plus OK and
 * an optional Cancel button. OK can first open the system location settings, then cancels the
 * attached PermissionRequest if there is one, then dismisses. The Builder gathers these options,
 * and its show() keeps at most one instance alive in a companion field. That field is cleared on
 * dismiss, so calls made while one is open do nothing.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.elsazo.mykicare.databinding.InformationDialogBinding
import permissions.dispatcher.PermissionRequest

class InformationDialog(
    context: Context,
    private val title: Int?,
    private val message: Int?,
    private val icon: Int?,
    private val request: PermissionRequest?,
    private val isLocation: Boolean = false,
    private val hideCancelButton: Boolean = false
) : Dialog(context) {
    private lateinit var dataBinding: InformationDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = InformationDialogBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Title and message are required; if the Builder never set them, the !! throws.
        dataBinding.infoDialogTitle.text = context.getText(title!!)
        dataBinding.infoDialogMessage.text = context.getText(message!!)

        if (icon != null) {
            dataBinding.infoDialogImage.setImageResource(icon)
        } else {
            // A null icon hides the image view instead of leaving it blank.
            dataBinding.infoDialogImage.visibility = View.GONE
        }

        // Cancel dismisses without cancelling the permission request.
        dataBinding.infoDialogCancelButton.setOnClickListener {
            dismiss()
        }

        dataBinding.infoDialogCancelButton.visibility =
            if (hideCancelButton) View.GONE else View.VISIBLE

        dataBinding.infoDialogOkButton.setOnClickListener {
            if (isLocation) {
                context.startActivity(
                    Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    )
                )
            }
            // The request is cancelled even after the settings screen was opened; a null request
            // is skipped.
            request?.cancel()
            dismiss()
        }
    }

    class Builder(private val context: Context) {
        private var title: Int? = null
        private var message: Int? = null
        private var icon: Int? = null
        private var request: PermissionRequest? = null
        private var isLocation = false
        private var hideCancelButton = false

        fun setTitle(title: Int) = apply { this.title = title }

        fun setMessage(message: Int) = apply { this.message = message }

        fun setIcon(icon: Int) = apply { this.icon = icon }

        fun setRequest(request: PermissionRequest?) = apply { this.request = request }

        fun setIsLocation(location: Boolean) = apply { this.isLocation = location }

        fun hideCancelButton(hideCancelButton: Boolean) =
            apply { this.hideCancelButton = hideCancelButton }

        /**
         * The Builder can show the Dialog attached to the Builder. One left from an activity that
         * was destroyed while it showed (so never dismissed) no longer counts.
         */
        fun show() {
            // The slot is shared by all Builders, so a second show while one is open is ignored
            // even if its text differs.
            if (informationDialog == null || informationDialog!!.ownerActivity?.isDestroyed == true) {
                informationDialog = InformationDialog(
                    context, title, message, icon, request, isLocation, hideCancelButton
                )
                (context as? Activity)?.let { informationDialog!!.setOwnerActivity(it) }
                if (!informationDialog!!.isShowing) {
                    informationDialog!!.show()
                }
                // Clearing the slot on dismiss lets the next show build a new dialog.
                informationDialog!!.setOnDismissListener { informationDialog = null }
            }
        }

        companion object {
            /**
             * Holds the live dialog, and through it its context, until it is dismissed.
             */
            private var informationDialog: InformationDialog? = null
        }

    }
}
