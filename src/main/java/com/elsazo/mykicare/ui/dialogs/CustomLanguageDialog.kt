/*
 * Shows a dialog for picking the app language. A new dialog is built on each call, and this
 * singleton holds the latest dialog and adapter. showLanguageDialog fills a list from two arrays,
 * wires a temperature toggle that writes to the shared preferences at once, and hides that
 * toggle's row when asked. Save and cancel both set "selected" in preferences and close the
 * dialog. Save also stores the chosen code under "language" and recreates the activity when it
 * changed. closeLanguageDialog can be called at any time, even before the first show.
 */
package com.elsazo.mykicare.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsazo.mykicare.R
import com.elsazo.mykicare.adapters.LanguageAdapter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomLanguageDialog @Inject constructor(
    val sharedPreferences: SharedPreferences,
) {
    private lateinit var dialog: Dialog
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: LanguageAdapter
    /**
     * The two arrays are listed in matching order, so index 2 pairs "de" with ic_flag_de. An entry
     * added to one array needs its partner at the same index in the other.
     */
    private val languages = arrayOf("en", "bg", "de", "ro")
    private val flags =
        intArrayOf(R.drawable.ic_flag_us, R.drawable.ic_flag_bg, R.drawable.ic_flag_de, R.drawable.ic_flag_ro)

    fun showLanguageDialog(
        activity: Activity,
        showMetricButton: Boolean,
    ) {
        // Each call replaces the stored dialog without closing an earlier one that is still on
        // screen, so closeLanguageDialog then reaches only the newest.
        dialog = Dialog(activity)
        dialog.setContentView(R.layout.custom_dialog_languages)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        linearLayoutManager = LinearLayoutManager(activity)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recycler_view_select_language)
        recyclerView.layoutManager = linearLayoutManager
        adapter = LanguageAdapter(flags, languages)
        recyclerView.adapter = adapter

        val tbFahrenheit: ToggleButton = dialog.findViewById(R.id.tb_convert_to_fahrenheit_languages)
        // The toggle state is saved on every change, not when save is pressed, so cancel does not
        // undo it.
        tbFahrenheit.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferences.edit()
                .putBoolean("celsius", isChecked)
                .apply()
        }

        val fahrenheitHolder = dialog.findViewById<ConstraintLayout>(R.id.cl_celsius_fahrenheit_chooser_languages)
        if (showMetricButton) {
            fahrenheitHolder.visibility = View.VISIBLE
        } else {
            fahrenheitHolder.visibility = View.GONE
        }

        val saveButton: Button = dialog.findViewById(R.id.add_child_save_button)
        saveButton.setOnClickListener {
            sharedPreferences.edit().putBoolean("selected", true).apply()
            closeLanguageDialog()
            // The language is written and the activity recreated only when a row was tapped and the
            // selection differs from the stored value. recreate() rebuilds the activity under the new setting.
            if (adapter.selectedLanguage.isNotEmpty() && adapter.selectedLanguage != sharedPreferences.getString("language", "")
            ) {
                sharedPreferences.edit().putString("language", adapter.selectedLanguage).apply()
                activity.recreate()
            } else {
                dialog.dismiss()
            }
        }

        val btnCancel = dialog.findViewById<Button>(R.id.forgotten_btn_cancel)
        btnCancel.setOnClickListener {
            sharedPreferences.edit().putBoolean("selected", true).apply()
            closeLanguageDialog()
        }
        dialog.show()
    }

    fun closeLanguageDialog() {
        // The isInitialized check keeps a call made before any showLanguageDialog from throwing on
        // the unset lateinit field.
        if (this::dialog.isInitialized) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
