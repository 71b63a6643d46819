/*
 * Holds three payload-free events for choosing a device and opening or closing a dialog, plus a
 * nullable thermometer number, for other code to fire and fill.
 */
package com.elsazo.mykicare.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel

import com.elsazo.mykicare.utils.SingleLiveEvent

import javax.inject.Inject

class AddNewThermometerViewModel @Inject constructor () : ViewModel(), LifecycleObserver {

    val chooseDevice = SingleLiveEvent<Unit>()
    val showDialog = SingleLiveEvent<Unit>()
    val closeDialog = SingleLiveEvent<Unit>()

    var thermNumber: String? = null
}
