/*
 * Shows and edits a thermometer account's alarm setup: the high and low temperature limits, the
 * alarm repeat interval, the alert toggles and the Celsius/Fahrenheit unit. The thermometer list
 * and a Setup arrive as fragment arguments, and onViewCreated stores the unit, registers the
 * listeners and then places the toggles and seekBars from that Setup. Each seekBar holds an
 * integer offset from a fixed minimum, counted in tenths of a degree or in minutes, and its text
 * view shows the value in the chosen unit. Every toggle change and every finished seekBar drag
 * rebuilds the whole setup as JSON and sends it over MainActivity's WebSocket service, but only
 * after onResume has cleared isAfterLog.
 */
package com.elsazo.mykicare.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.ViewModel
import com.allterco.tcpp.TCAndPP
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.data.websocket.Setup
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.databinding.FragmentSettingsBinding
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.WebViewHelpActivity
import com.elsazo.mykicare.ui.dialogs.RemoveThermometerDialog
import com.elsazo.mykicare.utils.convertToCelsius
import com.elsazo.mykicare.utils.convertToFahrenheit
import com.elsazo.mykicare.utils.roundTemperatureValue
import com.elsazo.mykicare.viewmodels.SettingsViewModel
import com.google.gson.Gson
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {

    companion object {
        /**
         * Arguments go in under fixed keys that onViewCreated reads back. Setup is passed to
         * putSerializable directly, so it must itself be Serializable.
         */
        fun newInstance(listOfThermometers: List<Thermometer>, settings: Setup) : SettingsFragment {
            val fragment = SettingsFragment()
            val bundle = Bundle()
            // This cast throws unless the runtime class of the list is Serializable, as ArrayList
            // is.
            bundle.putSerializable("listOfThermometers",
                listOfThermometers as Serializable
            )
            bundle.putSerializable("settings",
                settings
            )
            fragment.arguments = bundle
            return fragment
        }
    }


    @Inject
    lateinit var viewModel: SettingsViewModel

    override fun setViewModel(): ViewModel {
        return viewModel
    }

    private lateinit var listOfThermometers: List<Thermometer>

    /**
     * Starts as the Setup from the arguments, and is replaced by each setup that sendSetupCommand
     * sends.
     */
    private lateinit var settingsFromBackend: Setup

    /**
     * Set after privacy or terms is opened. onResume resets it.
     */
    private var hastcAndPPClosed = false

    // variables for seekBar for high temperature
    private val step = 1
    /**
     * In tenths of a degree Celsius, so the high seekBar spans 36.0 to 42.0 in 0.1 steps, with 60
     * positions above 0.
     */
    private val maxHigh = 420
    private val minHigh = 360

    // variables for seekBar for low temperature
    private val maxLow = 380
    /**
     * The low seekBar spans 33.0 to 38.0 in tenths, with 50 positions above 0.
     */
    private val minLow = 330

    // variables for seekBar for alarm repeat interval
    private val maxInterval = 900
    /**
     * In seconds, so the interval seekBar runs from 1 to 15 whole minutes, with positions 0 to 14.
     */
    private val minInterval = 60

    // ringtone variable
    private var selectedAlarm = "alarm1.mp3"
    /**
     * Sent unchanged as sound1 and sound2 in every setup, because nothing in this class reassigns
     * them.
     */
    private var selectedAlarmLow = "alarm2.mp3"

    /**
     * While true, sendSetupCommand returns without sending. This keeps the initial setup of
     * toggles and seekBars from echoing a setup back to the server. It is cleared in onResume,
     * once the binding has applied that setup at start.
     */
    private var isAfterLog = true

    private val tcAndPP = TCAndPP()

    override fun layoutRes(): Int {
        return R.layout.fragment_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These are unchecked casts of the values stored by newInstance. A fragment created
        // without these arguments fails here, because null cannot be cast to either type.
        listOfThermometers = arguments?.getSerializable("listOfThermometers") as List<Thermometer>
        settingsFromBackend = arguments?.getSerializable("settings") as Setup

        // The backend's unit overwrites the local "celsius" preference, as the unit toggle shows it.
        sharedPreferences.edit().putBoolean("celsius", settingsFromBackend.celsius == 1).apply()

        viewModel.flagListener()

        // The listeners are registered before the toggles are set from the backend, so any toggle
        // change made by setToggleButtonsCheckedPosition also reaches them. sendSetupCommand
        // ignores such changes while isAfterLog is true.
        toggleButtonsListener()
        seekBarsListener()

        viewModel.setToggleButtonsCheckedPosition(settingsFromBackend)

        viewModel.setEmail()

        viewModel.setTempDigit()

        // A value of -1 marks a disabled alarm. These lines run after the toggles are set, so the
        // backend value decides whether each seekBar can be dragged.
        dataBinding.sbHighTemp.isEnabled = settingsFromBackend.temp1 != -1.0
        dataBinding.sbLowTemp.isEnabled = settingsFromBackend.temp2 != -1.0
        dataBinding.sbAlarm.isEnabled = settingsFromBackend.interval != -1

        setSeekBarsPositions()
        setAlarmProgressBar()

        viewModel.changeLanguageButton.observe(viewLifecycleOwner) {
            baseActivity?.let { customLanguageDialog.showLanguageDialog(it, false) }
        }

        viewModel.helpButton.observe(viewLifecycleOwner) {
            (activity as MainActivity).customProgressDialog.showWaitingDialog(requireActivity())

            startActivity(Intent(context, WebViewHelpActivity::class.java))
        }

        viewModel.logout.observe(viewLifecycleOwner) {
            baseActivity?.let { customLogoutDialog.showLogoutDialog(it) }
        }

        viewModel.privacyPolicy.observe(viewLifecycleOwner) {
            (activity as MainActivity).customProgressDialog.showWaitingDialog(requireActivity())
            showPrivacyAndPolicy()
            hastcAndPPClosed = true
        }

        viewModel.termsAndCondition.observe(viewLifecycleOwner) {
            (activity as MainActivity).customProgressDialog.showWaitingDialog(requireActivity())
            showTermsAndConditions()
            hastcAndPPClosed = true
        }

        viewModel.removeThermometerButton.observe(viewLifecycleOwner) {
            // With an empty list the button does nothing.
            if (listOfThermometers.isNotEmpty()) {
                activity?.let {
                    val dialog = RemoveThermometerDialog()
                    dialog.showDialog(it, listOfThermometers, sharedPreferences)
                }
            }

        }

    }

    /**
     * function sets seekBars positions based
     * on values from backend
     */
    private fun setSeekBarsPositions() {
        // Values below the range, including the disabled marker -1, are raised to the bottom of
        // the bar. For example, -1 becomes 36.0 and 30.5 becomes 33.0.
        val highTempFromBackend = if (settingsFromBackend.temp1 < 36) {
            36.0
        } else {
            roundTemperatureValue(settingsFromBackend.temp1)
        }
        val lowTempFromBackend = if (settingsFromBackend.temp2 < 33.0) {
            33.0
        } else {
            roundTemperatureValue(settingsFromBackend.temp2)
        }
        val celsius = sharedPreferences.getBoolean("celsius", true)

        // set seekBar max for high temperature
        dataBinding.sbHighTemp.max = (maxHigh - minHigh) / step
        // The low seekBar has (380 - 330) / 1 = 50 positions; the high seekBar gets 60 in the same
        // way.
        dataBinding.sbLowTemp.max = (maxLow - minLow) / step

        // set seekBar max for alarm repeat interval
        dataBinding.sbAlarm.max = (maxInterval - minInterval) / 60

        // change progress of seekBars based on values from backend
        dataBinding.sbHighTemp.progress = ((highTempFromBackend * 10) - minHigh).toInt()
        // A high value of 38.5 gives 385 - 360 = 25, and a low value of 34.0 gives 340 - 330 = 10.
        // setProgress clamps results outside 0..max, so a high value of 43.0 shows at the top end.
        dataBinding.sbLowTemp.progress = ((lowTempFromBackend * 10) - minLow).toInt()

        if (celsius) {
            // Setting the progress above already calls onProgressChanged, which writes these
            // texts. They are then written again here from the backend values.
            dataBinding.txtHighSelected.text = highTempFromBackend.toString()
            dataBinding.txtLowSelected.text = lowTempFromBackend.toString()
        } else {
            // In Fahrenheit, 38.5 shows as 101.3.
            dataBinding.txtHighSelected.text =
                String.format("%.1f", convertToFahrenheit(highTempFromBackend))
            dataBinding.txtLowSelected.text =
                String.format("%.1f", convertToFahrenheit(lowTempFromBackend))
        }
    }

    /**
     * function sets alarm repeat interval seek bar
     * based on value from backend
     */
    private fun setAlarmProgressBar() {
        val intervalFromBackend: Int = settingsFromBackend.interval

        // An interval of 60 maps to position 0. Other values count their minutes above the first,
        // so 300 s is position 4. -1 gives -1, which the seekBar takes as 0.
        dataBinding.sbAlarm.progress =
            if (intervalFromBackend == 60) 0 else (intervalFromBackend - minInterval) / 60

        // Both -1 and 60 show as one minute. Other values are read back from the clamped seekBar,
        // so 1200 s gives position 14 and 900 s, which shows as "15".
        val alarmPos = if (intervalFromBackend == -1 || intervalFromBackend == 60) {
            minInterval
        } else {
            minInterval + dataBinding.sbAlarm.progress * 60
        }
        viewModel.alarmRepeatIntervalMinutes.value = (alarmPos / 60).toString()
    }

    override fun onResume() {
        super.onResume()
        // Either branch closes the waiting dialog shown before help, privacy or terms opened
        // another screen.
        if (hastcAndPPClosed) {
            (activity as MainActivity).customProgressDialog.closeWaitingDialog()
            hastcAndPPClosed = false
        } else {
            (activity as MainActivity).customProgressDialog.closeWaitingDialog()
        }
        // the initial setup is applied by now: the user's changes are sent from here on
        isAfterLog = false
    }

    // method with the SeekBars listeners
    private fun seekBarsListener() {

        dataBinding.sbHighTemp.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Converts the position back to tenths. Progress 25 gives 385, which shows as
                // 38.5, or in Fahrenheit as 38.5 * 9 / 5 + 32 = 101.3.
                val progressFormat: Int = minHigh + progress * step
                if (sharedPreferences.getBoolean("celsius", true)) {
                    val changedPosition: String =
                        String.format("%.1f", progressFormat.toDouble() / 10)
                    dataBinding.txtHighSelected.text = changedPosition
                } else {
                    val changedPosition =
                        String.format("%.1f", progressFormat.toDouble() / 10 * 9 / 5 + 32)
                    dataBinding.txtHighSelected.text = changedPosition
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // String.format uses the default locale, so the text may read "38,5". removeComma
                // turns that into "38.5" before it is stored.
                if (sharedPreferences.getBoolean("celsius", true)) {
                    sharedPreferences.edit()
                        .putString(
                            "set_high_temp",
                            removeComma(dataBinding.txtHighSelected.text.toString())
                        ).apply()
                } else {
                    // In Fahrenheit the shown value is parsed and turned back to Celsius through
                    // convertToCelsius, so the preference always holds Celsius.
                    val changedPosition =
                        (removeComma(dataBinding.txtHighSelected.text.toString()).toDouble())
                            .let(::convertToCelsius)
                    sharedPreferences.edit().putString(
                        "set_high_temp",
                        removeComma(changedPosition.toString())
                    ).apply()
                }
                // The preference is written first, but the setup that is sent is built from the
                // seekBar positions, not from that preference.
                sendSetupCommand()
            }
        })

        dataBinding.sbLowTemp.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Progress 10 gives 340, which shows as 34.0, or in Fahrenheit as 93.2.
                val progressFormat: Int = minLow + progress * step
                if (sharedPreferences.getBoolean("celsius", true)) {
                    val changedPosition: String =
                        String.format("%.1f", progressFormat.toDouble() / 10)
                    dataBinding.txtLowSelected.text = changedPosition
                } else {
                    val changedPosition =
                        String.format("%.1f", progressFormat.toDouble() / 10 * 9 / 5 + 32)
                    dataBinding.txtLowSelected.text = changedPosition
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // This mirrors the high seekBar but stores under "set_low_temp".
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (sharedPreferences.getBoolean("celsius", true)) {
                    sharedPreferences.edit()
                        .putString(
                            "set_low_temp",
                            removeComma(dataBinding.txtLowSelected.text.toString())
                        ).apply()

                } else {
                    val changedPosition =
                        (removeComma(dataBinding.txtLowSelected.text.toString()).toDouble())
                            .let(::convertToCelsius)
                    sharedPreferences.edit()
                        .putString("set_low_temp", removeComma(changedPosition.toString())).apply()
                }
                sendSetupCommand()
            }
        })

        // listener for the alarm repeat interval seekBar
        dataBinding.sbAlarm.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 4 gives 60 + 240 = 300 s, which shows as "5".
                val progressFormat = minInterval + progress * 60
                dataBinding.txtAlarmIntervalSelected.text = (progressFormat / 60).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Stores the shown minutes as text, not the seconds that are sent.
                sharedPreferences.edit()
                    .putString(
                        "set_alarm_interval",
                        dataBinding.txtAlarmIntervalSelected.text.toString()
                    )
                    .apply()
                sendSetupCommand()
            }
        })
    }

    private fun removeComma(string: String): String {
        // Replaces every comma, so "38,5" becomes "38.5" and a string without commas comes back as
        // it was.
        return string.replace(Regex(","), ".")
    }

    private fun showPrivacyAndPolicy() {
        // Lowercasing with Locale.ROOT keeps a code such as "EN" from changing under
        // locale-specific case rules. Without stored values, the code is "en" and the user name is
        // empty.
        val language = sharedPreferences.getString("language", "en")
        val userName = sharedPreferences.getString("user_name", "")
        tcAndPP.readPP(
            activity, userName, language?.lowercase(
                Locale.ROOT
            )
        )
    }

    private fun showTermsAndConditions() {
        val language = sharedPreferences.getString("language", "en")
        val userName = sharedPreferences.getString("user_name", "")
        tcAndPP.readTC(
            activity, userName, language?.lowercase(
                Locale.ROOT
            )
        )
    }

    // toggle buttons listeners
    private fun toggleButtonsListener() {
        // Switching a limit on or off enables its seekBar to match, then sends the full setup.
        // When a limit is off, that setup carries -1 for it.
        dataBinding.tbHighTemp.setOnCheckedChangeListener { _, isChecked ->
            dataBinding.sbHighTemp.isEnabled = isChecked
            sendSetupCommand()
        }
        dataBinding.tbLowTemp.setOnCheckedChangeListener { _, isChecked ->
            dataBinding.sbLowTemp.isEnabled = isChecked
            sendSetupCommand()
        }

        dataBinding.tbAlarm.setOnCheckedChangeListener { _, isChecked ->
            dataBinding.sbAlarm.isEnabled = isChecked
            sendSetupCommand()
        }
        dataBinding.tbDisconnected.setOnCheckedChangeListener { _, _ ->
            sendSetupCommand()
        }
        dataBinding.tbLowBat.setOnCheckedChangeListener { _, _ ->
            sendSetupCommand()
        }
        dataBinding.tbPlaceChild.setOnCheckedChangeListener { _, _ ->
            sendSetupCommand()
        }
        // The preference is written first, because setSeekBarsPositions and sendSetupCommand both
        // read it. The seekBars are then redrawn from settingsFromBackend in the new unit.
        dataBinding.tbMetricSystem.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferences.edit().putBoolean("celsius", isChecked).apply()
            setSeekBarsPositions()
            viewModel.setTempDigit()
            sendSetupCommand()
        }
    }

    // function to send setup after every toggle/seekBar change
    // to WebSocket server
    private fun sendSetupCommand() {

        // Nothing is sent until the fragment has been resumed once.
        if (isAfterLog) return

        // -1 is sent for each alarm whose toggle is off.
        var highTemp = -1f
        var lowTemp = -1f
        var interval = -1

        if (dataBinding.tbHighTemp.isChecked) {
            // Example: progress 25 gives 38.5.
            highTemp = (minHigh + dataBinding.sbHighTemp.progress) / 10f
        }

        // The low limit is built the same way as the high one, from its own minimum and progress.
        if (dataBinding.tbLowTemp.isChecked) {
            // Example: progress 10 gives 34.0.
            lowTemp = (minLow + dataBinding.sbLowTemp.progress) / 10f
        }

        if (dataBinding.tbAlarm.isChecked) {
            // Progress 4 gives 300 s. The interval is sent in seconds.
            interval = minInterval + dataBinding.sbAlarm.progress * 60
        }

        val setupJSON = JSONObject()
        setupJSON.put("cmd", "setup")
        setupJSON.put("sound1", selectedAlarm)
        setupJSON.put("sound2", selectedAlarmLow)
        // Going through the string keeps the short decimal. Widening 38.3f straight to Double
        // would give 38.29999923706055, while this route gives 38.3.
        setupJSON.put("temp1", (removeComma(highTemp.toString())).toDouble())
        setupJSON.put("temp2", (removeComma(lowTemp.toString())).toDouble())
        setupJSON.put("interval", interval)
        // The alert toggles are sent as 1 when on and 0 when off.
        setupJSON.put("discon_alert", if (dataBinding.tbDisconnected.isChecked) 1 else 0)
        setupJSON.put("battery_alert", if (dataBinding.tbLowBat.isChecked) 1 else 0)
        setupJSON.put("new_alert", if (dataBinding.tbPlaceChild.isChecked) 1 else 0)

        // The same lowercased language code as for privacy and terms is sent with the setup.
        val language = sharedPreferences.getString("language", "en")?.lowercase(Locale.ROOT)
        setupJSON.put("lang", language)


        // The unit comes from the preference, which the metric toggle updates before calling this.
        if (sharedPreferences.getBoolean("celsius", true)) {
            setupJSON.put("celsius", 1)
        } else {
            setupJSON.put("celsius", 0)
        }
        (activity as MainActivity).webSocketService.sendMessage(setupJSON.toString())
        // what was sent is now the account's setup (the unit switch redraws the seekBars from it)
        settingsFromBackend = Gson().fromJson(setupJSON.toString(), Setup::class.java)
    }

    override fun onPause() {
        super.onPause()
        // Changes stay sent to the server (as since onResume), and the backend unit is applied on
        // the next onViewCreated.
        isAfterLog = false
    }
}
