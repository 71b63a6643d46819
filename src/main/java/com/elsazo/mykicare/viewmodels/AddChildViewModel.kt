/*
 * Backs the add-child screen: click handlers fire payload-free events for the screen to act on,
 * and a date picker writes the chosen birth date into dateOfBirth as a day.month.year string.
 */
package com.elsazo.mykicare.viewmodels

import android.app.DatePickerDialog
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.utils.SingleLiveEvent

import java.util.Calendar

import javax.inject.Inject

class AddChildViewModel @Inject constructor(
    private val context :Context,
) : ViewModel() {

    private val TAG:String = "AddChildViewModel"
    val childDataOfBirth = SingleLiveEvent<Unit>()
    val childGender = SingleLiveEvent<Unit>()
    val cameraClick = SingleLiveEvent<Unit>()

    val dateOfBirth = MutableLiveData<String>("")

    fun onSetBirthDateClick(){
        childDataOfBirth.call()
    }

    fun onSetGenderClick(){
        childGender.call()
    }

    fun onCameraClick(){
        cameraClick.call()
    }

    /**
     * Opens a themed picker preset to today and capped at today via maxDate, so no later day can
     * be chosen; monthOfYear is zero-based, so dayOfMonth 5 with monthOfYear 2 yields "5.3." plus
     * the year, with no zero padding.
     */
    fun setDateOfBirth(activity: BaseActivity, dialogTheme: Int){
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val d = DatePickerDialog(activity, dialogTheme,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                dateOfBirth.value = ("$dayOfMonth." + "${monthOfYear.plus(1)}." + "$year")
            }, year, month, day)

        d.datePicker.maxDate = cal.timeInMillis
        d.show()
    }
}
