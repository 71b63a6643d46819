/*
 * Holds display state for the child-monitoring screen: a battery icon resource picked from a
 * percentage, a unit string resource read from SharedPreferences, and one-shot events for each
 * button. The view must call setBatteryAndThermometerInfo and setMeasurementUnit itself, since
 * neither LiveData is filled at construction.
 */
package com.elsazo.mykicare.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.utils.SingleLiveEvent
import javax.inject.Inject

class MonitorChildViewModel @Inject constructor(private val sharedPreferences:SharedPreferences) : ViewModel(){
        val imgBattery = MutableLiveData<Int>()
        val txtThermometerName = MutableLiveData<String>()
        /**
         * Holds a string resource id, R.string.celsius or R.string.fahrenheit, rather than text.
         */
        val txtCelsiusOrFahrenheit = MutableLiveData<Int>()

        val btnEditChild = SingleLiveEvent<Unit>()
        val btnCalendar = SingleLiveEvent<Unit>()
        val btnMedicines = SingleLiveEvent<Unit>()
        val btnShare = SingleLiveEvent<Unit>()
        val btnCamera = SingleLiveEvent<Unit>()

    fun setBatteryAndThermometerInfo(battery: Int){
        // The ranges share their end points and the first match wins: 70 gives the full icon, 30
        // the medium one and 5 the low one. Anything above 100 or below 5, negatives included,
        // falls to the no-battery icon.
        when (battery) {
            in 70..100 -> {
                imgBattery.value = R.drawable.ic_full_battery_33x32
            }
            in 30..70 -> {
                imgBattery.value = R.drawable.ic_medium_battery_33x32
            }
            in 5..30 -> {
                imgBattery.value = R.drawable.ic_low_battery_33x32
            }
            else -> {
                imgBattery.value = R.drawable.ic_no_battery_33x32
            }
        }
    }

    fun setMeasurementUnit(){
        // A missing celsius key counts as true, so Celsius is the default unit.
        if (sharedPreferences.getBoolean("celsius", true)) {
            txtCelsiusOrFahrenheit.value = R.string.celsius
        } else {
            txtCelsiusOrFahrenheit.value = R.string.fahrenheit
        }
    }


    fun onChildInfoButtonClicked(){
        btnEditChild.call()
    }

    fun onCalendarButtonClicked(){
        btnCalendar.call()
    }

    fun onMedicinesButtonCLicked(){
        btnMedicines.call()
    }

    fun onShareButtonClicked(){
        btnShare.call()
    }

    fun onCameraButtonClicked(){
        btnCamera.call()
    }

}
