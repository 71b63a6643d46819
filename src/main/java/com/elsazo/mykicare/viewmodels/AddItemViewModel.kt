/*
 * Relays the three add-item buttons (thermometer, dongle, child) to the screen: each click handler
 * only fires its own payload-free event, leaving navigation to whatever observes it.
 */
package com.elsazo.mykicare.viewmodels

import androidx.lifecycle.ViewModel

import com.elsazo.mykicare.utils.SingleLiveEvent

import javax.inject.Inject

class AddItemViewModel @Inject constructor() : ViewModel() {

    val addNewThermometerButton = SingleLiveEvent<Unit>()
    val addNewDongleButton = SingleLiveEvent<Unit>()
    val addNewChildButton = SingleLiveEvent<Unit>()
    
    fun onAddNewThermometerButtonClicked(){
        addNewThermometerButton.call()
    }

    fun onAddNewDongleButtonClicked(){
        addNewDongleButton.call()
    }

    fun onAddNewChildButtonClicked(){
        addNewChildButton.call()
    }

}
