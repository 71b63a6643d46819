/*
 * Backs the edit-child-profile screen: two click handlers fire payload-free events for the screen
 * to act on, and setDateOfBirth opens a date picker whose choice is stored in dateOfBirth and
 * logged.
 */
package com.elsazo.mykicare.viewmodels

import android.app.DatePickerDialog
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.utils.SingleLiveEvent

import java.util.Calendar

import javax.inject.Inject

class EditChildProfileViewModel @Inject constructor() : ViewModel(){

    private val TAG:String = "EditChildProfileViewModel"
    val changeDataOfBirth = SingleLiveEvent<Unit>()
    val changeGender = SingleLiveEvent<Unit>()

    val dateOfBirth = MutableLiveData<String>("")

    fun onChangeOfBirthClicked(){
        changeDataOfBirth.call()
    }

    fun onChangeGenderClicked(){
        changeGender.call()
    }

    /**
     * Preset to today and capped at today via maxDate; monthOfYear is zero-based, so dayOfMonth 7
     * with monthOfYear 0 is stored as "7.1." followed by the year.
     */
    fun setDateOfBirth(activity: BaseActivity, dialogTheme: Int){
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val d = DatePickerDialog(activity, dialogTheme,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                dateOfBirth.value = ("$dayOfMonth." + "${monthOfYear.plus(1)}." + "$year")
                Log.i(TAG,"Data of birth set to: ${dateOfBirth.value}")
            }, year, month, day)

        d.datePicker.maxDate = cal.timeInMillis
        d.show()
    }

}
