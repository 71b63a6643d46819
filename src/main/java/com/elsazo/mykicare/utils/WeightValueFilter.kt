package com.elsazo.mykicare.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.StringTokenizer

/**
 * Regroups the integral digits with commas on every edit and keeps any decimal part.
 */
class WeightValueFilter(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        try {
            // Without removing the watcher, the setText calls below would re-enter
            // afterTextChanged. It is re-added on both paths.
            editText.removeTextChangedListener(this)
            val value = editText.text.toString()
            if (value != "") {
                // A leading zero clears the field, so "05" and "0.5" are rejected.
                if (value.startsWith("0")) {
                    editText.setText("")
                }
                // Old commas are stripped before regrouping: "1,2345" becomes "12,345".
                val str = editText.text.toString().replace(",".toRegex(), "")

                editText.setText(getDecimalFormattedString(str))
                editText.setSelection(editText.text.toString().length)
            }
            editText.addTextChangedListener(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
            editText.addTextChangedListener(this)
        }
    }

    private fun getDecimalFormattedString(value: String): String {
        var lstrIntPart = value
        var lstrDecPart = ""
        var lstrFinalValue = "."
        // Only the first two dot-separated tokens are used. "1234.5" gives "1,234.5", "1.2.3"
        // gives "1.2", and "1234." keeps its trailing dot as "1,234.".
        val stringTokenizer = StringTokenizer(value, ".")

        /* Splits the value at the dot into the integral and the decimal part. If the entered
           value does not contain a decimal part, the whole value is the integral part.*/
        if (stringTokenizer.countTokens() > 1) {
            lstrIntPart = stringTokenizer.nextToken()
            lstrDecPart = stringTokenizer.nextToken()
        }

        var index = lstrIntPart.length - 1
        // A trailing dot is kept at the end of the formatted value
        if (lstrIntPart[lstrIntPart.length - 1] == '.') {
            index--
        } else {
            lstrFinalValue = ""
        }

        // Inserts a comma between every group of three digits
        var groupCount = 0
        while (index >= 0) {
            if (groupCount == 3) {
                lstrFinalValue = ",$lstrFinalValue"
                groupCount = 0
            }
            lstrFinalValue = lstrIntPart[index] + lstrFinalValue
            groupCount++
            index--
        }

        /* Attaches the decimal part to the integral part if the entered value has
           a decimal part*/
        return if (lstrDecPart.isNotEmpty()) "$lstrFinalValue.$lstrDecPart" else lstrFinalValue
    }

}
