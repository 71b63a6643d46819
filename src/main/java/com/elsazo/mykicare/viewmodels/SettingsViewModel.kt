/*
 * Backs the settings screen. The toggle LiveData mirror a Setup object from the backend, while
 * flag, email and tempDigit are filled from the SharedPreferences keys language, user_name and
 * celsius. Nothing is loaded at construction, so the view must call each fill method itself. Every
 * click handler only fires a SingleLiveEvent for the view to act on.
 */
package com.elsazo.mykicare.viewmodels

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.data.websocket.Setup
import com.elsazo.mykicare.utils.SingleLiveEvent
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    private val sharedPreferences: SharedPreferences) : ViewModel(){

    /***************************Toggle Buttons********************************************/
    val highTempToggleButton = MutableLiveData<Boolean>()
    val lowTempToggleButton = MutableLiveData<Boolean>()
    val alarmRepeatIntervalToggleButton = MutableLiveData<Boolean>()
    val disconnectToggleButton = MutableLiveData<Boolean>()
    val lowBatteryToggleButton = MutableLiveData<Boolean>()
    val placedChildToggleButton = MutableLiveData<Boolean>()
    val metricSystemToggleButton = MutableLiveData<Boolean>()
    val alarmRepeatIntervalMinutes = MutableLiveData<String>()
    val tempDigit = MutableLiveData<String>()

    /*****************************************************************************************/

    val changeLanguageButton: SingleLiveEvent<Unit> = SingleLiveEvent()
    val privacyPolicy = SingleLiveEvent<Unit>()
    val termsAndCondition = SingleLiveEvent<Unit>()
    val removeThermometerButton = SingleLiveEvent<Unit>()
    val logout = SingleLiveEvent<Unit>()
    val flag = MutableLiveData<Int>()
    val helpButton=SingleLiveEvent<Unit>()
    val email = MutableLiveData<String>()

    fun flagListener(){
        // A missing key defaults to en and shows the US flag. Any other stored code, or a null
        // value, matches no branch and leaves flag as it was, which is null until it is first set.
        when(sharedPreferences.getString("language", "en")){
            "en" ->{
                flag.value = R.drawable.ic_flag_us
            }
            "bg" ->{
                flag.value = R.drawable.ic_flag_bg
            }
            "de" ->{
                flag.value = R.drawable.ic_flag_de
            }
            "ro" ->{
                flag.value = R.drawable.ic_flag_ro
            }
        }
    }

    fun setEmail(){
        // Shows the stored user_name as the email; a missing key yields an empty string.
        email.value = sharedPreferences.getString("user_name", "")
    }

    fun setTempDigit(){
        // if celsius == true then temp is in degrees celsius
        if (sharedPreferences.getBoolean("celsius", true)){
            tempDigit.value = "\u00B0C" //set char to C
        } else {
            tempDigit.value = "\u00B0F" //set char to F
        }
    }


    fun onChangeLanguageButtonClicked(){
        changeLanguageButton.call()
    }

    /**
     * Temperatures use -1.0 and the interval uses -1 as the off marker, while the alert and unit
     * fields use 0. For example, temp1 = 38.5 turns the high-temperature toggle on, and
     * discon_alert = 0 turns the disconnect toggle off.
     */
    fun setToggleButtonsCheckedPosition(settingsFromBackend: Setup){
        // checks the off/on position of the buttons according to the state of the settings from the backend
        highTempToggleButton.value = settingsFromBackend.temp1 != -1.0
        lowTempToggleButton.value = settingsFromBackend.temp2 != -1.0
        alarmRepeatIntervalToggleButton.value = settingsFromBackend.interval != -1
        disconnectToggleButton.value = settingsFromBackend.discon_alert != 0
        lowBatteryToggleButton.value = settingsFromBackend.battery_alert != 0
        placedChildToggleButton.value = settingsFromBackend.new_alert != 0
        // Follows the backend's celsius field, not the celsius key in SharedPreferences that
        // setTempDigit reads, so the two can disagree.
        metricSystemToggleButton.value = settingsFromBackend.celsius != 0
    }


    ////////////////////////// BUTTON BINDINGS //////////////////////////////////////

    fun onLogoutClicked(){
        logout.call()
    }

    fun onPrivacyPolicyClicked(){
        privacyPolicy.call()
    }

    fun onTermsAndConditionsClicked(){
        termsAndCondition.call()
    }

    fun onHelpButtonClicked(){
        helpButton.call()
    }

    fun onRemoveThermometerClicked(){
        // Like every other handler here, it only signals the view; the actual removal is left to
        // whatever observes removeThermometerButton.
        removeThermometerButton.call()
    }
}
