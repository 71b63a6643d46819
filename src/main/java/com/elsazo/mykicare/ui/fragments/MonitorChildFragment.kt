/*
 * Shows one child's thermometer: a coloured circle with the temperature split into digits, a
 * battery indicator, a rolling bar chart, and markers for the latest treatments. onViewCreated
 * reads the child, thermometer list and child count from the arguments. It then links the child's
 * thermometer, auto-assigns the only one, or shows a picker, and requests recent history over the
 * websocket. Live readings enter through setBatteryAndCircularThermometer, which stamps
 * lastTimeUpdated and starts a 10-second main-thread poll. That poll rescans after 40 s of silence
 * and marks the device disconnected after 60 s. Treatment data arrives through a broadcast
 * receiver that onResume registers and onPause unregisters, so those two calls must stay paired.
 */
package com.elsazo.mykicare.ui.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.data.websocket.Child
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.databinding.FragmentMonitorChildBinding
import com.elsazo.mykicare.graph.CurrentTempGraphic
import com.elsazo.mykicare.graph.GraphicData
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.dialogs.CustomEditChildProfileDialog
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.ui.dialogs.MedicineDialog
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.utils.convertToFahrenheit
import com.elsazo.mykicare.utils.roundTemperatureValue
import com.elsazo.mykicare.utils.ToolTipUtils
import com.elsazo.mykicare.viewmodels.MonitorChildViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.pow
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import permissions.dispatcher.PermissionRequest

/**
 * Acts as the callback target for MedicineDialog (onChooseMedicineListener) and ToolTipUtils
 * (onTipsCompletedListener), so both dialogs report back into this fragment's view state.
 */
class MonitorChildFragment : BaseFragment<FragmentMonitorChildBinding>(),
    MedicineDialog.OnChooseMedicine, ToolTipUtils.OnTipsCompleted {

    /**
     * Returned by setViewModel; it carries the button events observed in onViewCreated, the
     * thermometer name shown on screen and the battery and unit display state.
     */
    @Inject
    lateinit var viewModel: MonitorChildViewModel

    override fun setViewModel(): ViewModel {
        return viewModel
    }

    private val LOG_TAG: String = "MonitorChildFragment"
    private lateinit var child: Child
    private lateinit var mainActivity: MainActivity
    /**
     * Starts true so the first onResume loads the stored profile picture; the camera button sets
     * it again so the next onResume reloads the picture, and decodeStringToBitmap clears it.
     */
    private var needsToUpdateProfilePicture: Boolean = true
    /**
     * Re-read from the "celsius" preference in onViewCreated and in every onResume, so a unit
     * change made elsewhere shows on return; it selects the Celsius or Fahrenheit layout in every
     * display method.
     */
    private var isCelsius: Boolean = true

    /**
     * Lets onResume show the "connecting" state only once per fragment instance;
     * checkLastTimeTemperatureWasTaken clears it early when the stored reading is recent enough to
     * treat as live.
     */
    private var isConnecting = true
    /**
     * Grows by one point for each accepted live reading and each history point, and is passed
     * whole to a new CurrentTempGraphic on every redraw; only clearChart empties it.
     */
    private val listOfTemperaturesTaken: ArrayList<GraphicData> = ArrayList()
    /**
     * Formats the hour:minute label of live chart points in the device's default time zone.
     */
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm")

    /**
     * Decides whether the connection poll posts itself again; checkIfThermometerIsConnected clears
     * it once it declares the device disconnected, and setBatteryAndCircularThermometer sets it
     * again when it restarts the poll.
     */
    private var isTaskRescheduled = true

    fun getThermometerID(): String {
        return thermometerID
    }

    fun getChildID(): String {
        return childID
    }

    /**
     * One handler serves the connection poll, the delayed history request and the delayed
     * disconnected display, so removeCallbacksAndMessages(null) in onPause, onDestroy and
     * addThermometerToChild cancels all three together.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs a check, then re-posts itself 10 s later while isTaskRescheduled holds. For example, if
     * readings stop just after the poll starts, checks fall at roughly 10, 20 … 60 s, and the one
     * that sees 60 s or more of silence stops the loop.
     */
    private val thermometerConnectionCheck: Runnable = object : Runnable {
        override fun run() {
            checkIfThermometerIsConnected()
            if (isTaskRescheduled) {
                mainHandler.postDelayed(this, 10000)
            }
        }
    }

    /**
     * Holds the uppercase hex form of every known device id, for example deviceID 255 becomes
     * "FF"; being a set, repeated ids collapse into one picker entry.
     */
    private val thermometersIDList = mutableSetOf<String>()
    private lateinit var listOfThermometers: List<Thermometer>

    /**
     * Decimal string of the linked device id, blank while no thermometer belongs to this child;
     * connectToThermometer turns it back into hex before connecting.
     */
    private var thermometerID: String = ""
    private var childID: String = ""

    /**
     * Set true by every temperature branch of setCircleBackground and false after 60 s of silence;
     * the delayed setDisconnected block checks it, so a reading that arrives within those 10 s
     * keeps the disconnected view from appearing.
     */
    private var isConnected: Boolean = false

    /**
     * Routes the two treatment broadcasts: a batch of treatments goes to
     * handleReceivedTreatmentData, and a single newly added treatment goes to
     * handleAddedTreatment.
     */
    private var treatmentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "CHILL_PILL_INFO_24" -> handleReceivedTreatmentData(intent)
                "pill_chill_added" -> handleAddedTreatment(intent)
            }
        }
    }

    companion object {
        /**
         * Packs the arguments under the keys that onViewCreated reads back. The list is cast to
         * Serializable, so the runtime list passed in must implement it (an ArrayList does), and
         * the count is stored as a boxed Int.
         */
        fun newInstance(child: Child, listOfThermometers: List<Thermometer>, childrenCount: Int): MonitorChildFragment {
            val monitorChildFragment = MonitorChildFragment()
            val bundle = Bundle()
            bundle.putSerializable("child", child)
            bundle.putSerializable("listOfThermometers", listOfThermometers as Serializable)
            bundle.putSerializable("childrenCount", childrenCount)
            monitorChildFragment.arguments = bundle
            return monitorChildFragment
        }
    }

    /**
     * Used only to decide whether a child with no thermometer can be linked automatically.
     */
    private var childrenCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCelsius = sharedPreferences.getBoolean("celsius", true)
        mainActivity = activity as MainActivity
        // These casts throw if the fragment was created without the bundle from newInstance.
        child = arguments?.getSerializable("child") as Child
        listOfThermometers = (arguments?.getSerializable("listOfThermometers") as List<Thermometer>?)!!
        childrenCount = arguments?.getSerializable("childrenCount") as Int
        // Every thermometer's hex id goes into the picker set, but only the one whose childID
        // matches this child sets thermometerID; if several match, the last one in the list wins.
        for (thermometer in listOfThermometers) {

            thermometersIDList.add(Integer.toHexString(thermometer.deviceID).uppercase())
            if (thermometer.childID == child.id) {
                thermometerID = thermometer.deviceID.toString()
                // With no recorded connection time, the battery shows 0, the stored preference
                // battery is displayed and the disconnected view is scheduled; otherwise the age
                // of the last reading decides between live and disconnected.
                if (thermometer.lastTimeThermometerWasConnected.isNullOrEmpty()) {
                    viewModel.setBatteryAndThermometerInfo(0)
                    showLastThingsThatNeed()
                    setDisconnected()
                } else {
                    checkLastTimeTemperatureWasTaken(thermometer.lastTimeThermometerWasConnected,
                        thermometer.lastTemperatureTaken, thermometer.lastBatteryLevel)
                }

                viewModel.txtThermometerName.value = Integer.toHexString(thermometer.deviceID).uppercase()

                // Runs after the live-or-disconnected decision, so lastReadingTime ends up as the
                // thermometer's reported time rather than the "now" stamp that
                // setBatteryAndCircularThermometer may have just written.
                getLastThermometerInfo(thermometer)
            }
        }

        // With no linked thermometer, a single child with exactly one known thermometer is linked
        // automatically by parsing its hex id back (for example "FF".toLong(16) = 255); any other
        // combination shows the picker.
        if (thermometerID.isBlank()) {
            if (childrenCount == 1 && thermometersIDList.size == 1) {
                val lastThermometerID = thermometersIDList.toList()[0]
                addThermometerToChild(lastThermometerID.toLong(16), child.id)
            } else {
                setThermometerPicker()
            }
        } else {
            // A linked thermometer hides the picker and shows the chart and temperature grid.
            if (dataBinding.monitorSelectThermometerContainer.visibility == View.VISIBLE)
                dataBinding.monitorSelectThermometerContainer.visibility = View.GONE

            dataBinding.chartContainer.visibility = View.VISIBLE
            dataBinding.childTempGrid.visibility = View.VISIBLE
        }

        // setChildInfo also fills childID, which getChildID returns.
        setChildInfo(child)
        viewModel.setMeasurementUnit()

        //*****************************************************************
        // *****************CREATE OBSERVERS
        //*****************************************************************
        viewModel.btnEditChild.observe(viewLifecycleOwner, {
            // Editing the profile needs a connection; without one, only the activity's no-internet
            // dialog appears.
            if (checkInternetAvailability(mainActivity)) {
                val customEditChildProfileDialog = CustomEditChildProfileDialog()
                customEditChildProfileDialog.showEditProfileDialog(mainActivity, child, listOfThermometers, sharedPreferences)
            } else {
                mainActivity.showNoInternetErrorDialog()
            }
        })

        viewModel.btnCalendar.observe(viewLifecycleOwner, {
            if (checkInternetAvailability(mainActivity)) {
                // The activity flag is set before the history fragment is displayed, so the
                // activity already knows the history screen is showing when the new fragment
                // arrives.
                mainActivity.isHistoryFragmentVisible = true
                mainActivity.displayNewFragment(MeasurementHistoryFragment.newInstance(child, listOfThermometers))
            } else {
                mainActivity.showNoInternetErrorDialog()
            }
        })

        viewModel.btnMedicines.observe(viewLifecycleOwner, {
            if (checkInternetAvailability(mainActivity)) {
                // Passing this fragment as the listener makes the chosen treatment come back
                // through onChooseMedicineListener.
                MedicineDialog(this).showDialog(mainActivity)
            } else {
                mainActivity.showNoInternetErrorDialog()
            }
        })

        viewModel.btnShare.observe(viewLifecycleOwner, {
            if (checkInternetAvailability(mainActivity)) {
                // Captures the whole content area, saves it through the activity and shares it
                // only when saving returned a Uri.
                val screenShotBitmap = createScreenShotToBitmap()
                val bitmapUri = mainActivity.saveImage(screenShotBitmap)
                if (bitmapUri != null)
                    mainActivity.shareImageUri(bitmapUri)
            } else {
                mainActivity.showNoInternetErrorDialog()
            }
        })

        viewModel.btnCamera.observe(viewLifecycleOwner, {
            // Runs only while a base activity is present; setting the flag makes the next onResume
            // reload the picture the dialog may have stored.
            baseActivity?.let {
                customAddProfilePictureDialog.showAddProfilePictureDialog(it, child.name)
                needsToUpdateProfilePicture = true
            }
        })

        // The request itself runs 500 ms later, inside getHistoryFromTheBackend.
        getHistoryFromTheBackend()
    }

    /**
     * Shows name, age and weight and records childID; a comma in the weight becomes a dot ("12,5"
     * shows as "12.5"), and an empty or null weight clears both value and unit.
     */
    private fun setChildInfo(childData: Child) {

        childID = childData.id.toString()

        dataBinding.monitorChildName.setText(childData.name)
        dataBinding.monitorChildAge.setText(splitChildBirthdayDate(childData))

        if (childData.weight != null && childData.weight.isNotEmpty()) {
            var weight = childData.weight
            if (weight.contains(","))
                weight = weight.replace(",", ".")
            dataBinding.monitorWeightUnit.text = resources.getText(R.string.kg)
            dataBinding.monitorChildWeight.setText(weight)
        } else {
            dataBinding.monitorChildWeight.setText("")
            dataBinding.monitorWeightUnit.text = ""
        }
    }

    /**
     *This method will help my app to show age
     */
    private fun splitChildBirthdayDate(childData: Child): String {
        // Treats the literal text "null" like a missing birthday and expects day.month.year, for
        // example "05.03.2020" gives day 5, month 3, year 2020; a non-numeric part throws
        // NumberFormatException and fewer than three parts throws an index error.
        if (childData.birthDay != "null") {
            if (!childData.birthDay.isNullOrBlank()) {
                val birthsDate = childData.birthDay!!.split(".")
                val day = birthsDate[0].toInt()
                val month = birthsDate[1].toInt()
                val year = birthsDate[2].toInt()
                return getAge(year, month, day)
            }
        }
        return ""
    }

    /**
     *This method will help my app calculate age
     */
    @SuppressLint("ResourceType")
    private fun getAge(birthdayYear: Int, birthdayMonth: Int, birthdayDay: Int): String {
        // get the current day, month, year
        val now = Calendar.getInstance()
        // Calendar months count from 0, hence the +1 to match the 1-based birthday month.
        var currentYear = now[Calendar.YEAR]
        var currentMonth = now[Calendar.MONTH] + 1
        val currentDay = now[Calendar.DAY_OF_MONTH]

        // Borrows a month when today's day is before the birthday day. Take today as day 10 of
        // month 3 in year Y and a birthday on day 15 of month 5 in year Y-3: currentMonth drops to
        // 2.
        if (birthdayDay != currentDay) {
            val diff = currentDay - birthdayDay
            if (diff < 0) {
                currentMonth--
            }
        }

        //find out the year and month difference between now and the birthday
        val monthDiff = if (birthdayMonth != currentMonth) {
            val diff = currentMonth - birthdayMonth
            if (diff < 0) {
                currentYear--
                12 + diff
            } else {
                diff
            }
        } else {
            0
        }
        val yearDiff: Int = if (birthdayYear != currentYear) currentYear - birthdayYear else 0
        return yearDiff.toString() + resources.getString(R.string.yrs) + " " + monthDiff.toString() + resources.getString(R.string.mnts)
    }

    /**
     * Captures the activity's content view rather than only this fragment, then turns the drawing
     * cache off again after building the bitmap from it.
     */
    private fun createScreenShotToBitmap(): Bitmap {

        val rootView = mainActivity.window.decorView.findViewById<View>(android.R.id.content)
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        return bitmap

    }

    /**
     * Seeds lastTemp, lastBattery and lastReadingTime from the server-side record, so the
     * disconnected view has values before any live reading arrives.
     */
    private fun getLastThermometerInfo(thermometerLatestInfo: Thermometer) {
        lastTemp = thermometerLatestInfo.lastTemperatureTaken.toFloat()
        lastBattery = thermometerLatestInfo.lastBatteryLevel
        lastReadingTime = thermometerLatestInfo.lastTimeThermometerWasConnected
    }

    /**
     * Clears the image first, then loads with no memory or disk cache and a signature of the
     * current time, so a picture replaced at the same Uri is fetched again; afterwards the flag is
     * cleared and the activity refreshes the tab icon.
     */
    private fun decodeStringToBitmap(childImagePath: Uri) {

        dataBinding.imgCamera.setImageDrawable(null)
        Glide.with(this)
            .asBitmap()
            .load(childImagePath)
            .circleCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .signature(ObjectKey(System.currentTimeMillis()))
            .into(dataBinding.imgCamera)

        needsToUpdateProfilePicture = false
        mainActivity.setProfileImageInsideTabLayout(child)
    }

    fun setBarChart(currentTemperatureToDisplay: Float) {

        // ignore readings below 23 degrees and the 99.99 value
        if (currentTemperatureToDisplay < 23 || currentTemperatureToDisplay == 99.99f) {
            return
        }

        // Each accepted reading appends one point labelled with the current hour:minute and
        // treatment 0, and the chart view is rebuilt from the whole list.
        val cal = Calendar.getInstance()

        dataBinding.chartContainer.removeAllViews()
        dataBinding.chartContainer.removeAllViewsInLayout()

        val graphicData = GraphicData().apply {
            hour = timeFormat.format(cal.time)
            temp = roundTemperatureValue(currentTemperatureToDisplay.toDouble())
            treatment = 0
        }
        listOfTemperaturesTaken.add(graphicData)
        dataBinding.chartContainer.addView(CurrentTempGraphic(mainActivity, false, listOfTemperaturesTaken))
    }

    /**
     * Appends a history point without the range filter and rebuilds the chart with the history
     * flag set; each call rebuilds the view once.
     */
    fun setBarChartWithHistory(historyGraphicData: GraphicData) {
        dataBinding.chartContainer.removeAllViews()
        dataBinding.chartContainer.removeAllViewsInLayout()
        listOfTemperaturesTaken.add(historyGraphicData)
        dataBinding.chartContainer.addView(CurrentTempGraphic(mainActivity, true, listOfTemperaturesTaken))
    }

    /**
     * Empties the list and installs an empty chart, so later live or history points start a fresh
     * series.
     */
    fun clearChart() {
        Log.e(LOG_TAG, "Clear data and show history from thermometer!")
        dataBinding.chartContainer.removeAllViews()
        dataBinding.chartContainer.removeAllViewsInLayout()
        listOfTemperaturesTaken.clear()
        dataBinding.chartContainer.addView(CurrentTempGraphic(mainActivity, false, listOfTemperaturesTaken))
    }

    /**
     * Picks the circle colour by range: 20–32.9 blue with "Lo", 33–34.9 blue, 35–36.9 green,
     * 37–38.9 orange, 39–40 red, and above 40 red with "Hi". For example 36.4 turns green and
     * shows the number, while a value under 20 changes nothing, including isConnected.
     */
    private fun setCircleBackground(currentTemperatureToDisplay: Float) {

        if (currentTemperatureToDisplay in 20f..32.9f) {
            isConnected = true
            dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_blue_gradient)
            showLoAndHi("Lo")

        } else if (currentTemperatureToDisplay in 33f..34.9f) {
            isConnected = true

            dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_blue_gradient)
            // Only the shown number is converted; the range checks above always use the Celsius
            // input.
            val temp = if (!isCelsius)
                convertToFahrenheit(currentTemperatureToDisplay.toDouble()).toFloat()
            else
                currentTemperatureToDisplay
            showCurrentTemp(temp)

        } else if (currentTemperatureToDisplay in 35f..36.9f) {
            isConnected = true

            dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_green_gradient)

            val temp = if (!isCelsius)
                convertToFahrenheit(currentTemperatureToDisplay.toDouble()).toFloat()
            else
                currentTemperatureToDisplay
            showCurrentTemp(temp)

        } else if (currentTemperatureToDisplay in 37f..38.9f) {
            isConnected = true

            dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_orange_gradient)

            val temp = if (!isCelsius)
                convertToFahrenheit(currentTemperatureToDisplay.toDouble()).toFloat()
            else
                currentTemperatureToDisplay
            showCurrentTemp(temp)

        } else if (currentTemperatureToDisplay in 39f..40f) {
            isConnected = true
            dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_red_gradient)

            val temp = if (!isCelsius)
                convertToFahrenheit(currentTemperatureToDisplay.toDouble()).toFloat()
            else
                currentTemperatureToDisplay
            showCurrentTemp(temp)

        } else if (currentTemperatureToDisplay > 40.0f) {
            isConnected = true
            dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_red_gradient)
            showLoAndHi("Hi")
        }
    }

    /**
     *This method shows the last temperature in case when the thermometer has just been added or
     * it is disconnected
     */
    private fun showLastTemp(lastTemp: Double) {

        // Splits the value's text into digits: "36.6" maps to 3, 6, -1, 6 because '.' has no
        // numeric value, so indexes 0 and 1 give "36" and index 3 gives "6"; the layout assumes
        // two digits before the point. Values of 10 or less, including the initial 0, show the low
        // sign instead.
        if (isCelsius) {
            if (lastTemp > 10) {
                dataBinding.celsiusTemperatureContainer.visibility = View.VISIBLE
                dataBinding.lowSignContainer.visibility = View.INVISIBLE
                dataBinding.clTempFahrenheit.visibility = View.INVISIBLE

                val temperatureChars = lastTemp.toString().toCharArray()

                val digits = temperatureChars.map { Character.getNumericValue(it) }
                    .toIntArray()

                dataBinding.txtCurrentTemperature.text = "" + digits[0] +
                        digits[1]
                dataBinding.txtCurrentTemperatureLastDigit.text = digits[3].toString()

            } else {
                dataBinding.celsiusTemperatureContainer.visibility = View.INVISIBLE
                dataBinding.lowSignContainer.visibility = View.VISIBLE
            }
        } else if (!isCelsius) {

            // Fahrenheit is judged on the converted value; at or below 50 the low sign appears.
            if (convertToFahrenheit(lastTemp) > 50) {
                dataBinding.celsiusTemperatureContainer.visibility = View.INVISIBLE
                dataBinding.lowSignContainer.visibility = View.INVISIBLE
                dataBinding.clTempFahrenheit.visibility = View.VISIBLE

                val fahrenheitTemp = roundTemperatureValue(convertToFahrenheit(lastTemp))
                val temperatureChars = fahrenheitTemp.toString().toCharArray()

                var digits = temperatureChars.map { Character.getNumericValue(it) }
                    .toIntArray()

                dataBinding.txtCurrentTemperatureFahrenheit.text = "" + digits[0] +
                        digits[1]

                // For three-digit values such as "100.4" (1, 0, 0, -1, 4) the third digit fills
                // the extra field, and the last array element is always the tenths digit.
                if (fahrenheitTemp > 99.9) {
                    dataBinding.txtThirdCurrentTemperatureFahrenheit.text = digits[2].toString()
                } else {
                    dataBinding.txtThirdCurrentTemperatureFahrenheit.text = ""
                }

                if (digits.size > 3) {
                    dataBinding.txtCurrentTemperatureLastDigitFahrenheit.text = digits[digits.size - 1].toString()

                }
            } else {
                dataBinding.celsiusTemperatureContainer.visibility = View.INVISIBLE
                dataBinding.lowSignContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called by setCircleBackground with a value already in the display unit; the Celsius branch
     * uses the same digit indexes as showLastTemp.
     */
    private fun showCurrentTemp(currentTemperatureToDisplay: Float) {
        if (isCelsius) {
            dataBinding.clTempFahrenheit.visibility = View.INVISIBLE
            dataBinding.lowSignContainer.visibility = View.INVISIBLE
            dataBinding.celsiusTemperatureContainer.visibility = View.VISIBLE
            dataBinding.txtConnectedOrDisconnected.visibility = View.INVISIBLE
            dataBinding.txtHourAndDate.text = ""
            val temperatureChars = currentTemperatureToDisplay.toString().toCharArray()

            val digits = temperatureChars.map { Character.getNumericValue(it) }
                .toIntArray()

            dataBinding.txtCurrentTemperature.text = "" + digits[0] +
                    digits[1]
            dataBinding.txtCurrentTemperatureLastDigit.text = digits[3].toString()
        } else {

            // Above 91.4 °F the three-digit layout is used: "101.3" gives digits 1, 0, 1, -1, 3,
            // so "10", "1" and "3", with the tenths index moving from 3 to 4 at 100 or more.
            if (currentTemperatureToDisplay > 91.4f) {
                dataBinding.celsiusTemperatureContainer.visibility = View.INVISIBLE
                dataBinding.lowSignContainer.visibility = View.INVISIBLE
                dataBinding.txtConnectedOrDisconnected.visibility = View.INVISIBLE
                dataBinding.clTempFahrenheit.visibility = View.VISIBLE

                dataBinding.txtHourAndDate.text = ""
                val temperatureChars = roundTemperatureValue(currentTemperatureToDisplay.toDouble()).toString().toCharArray()

                val digits = temperatureChars.map { Character.getNumericValue(it) }
                    .toIntArray()

                dataBinding.txtCurrentTemperatureFahrenheit.text = "" + digits[0] +
                        digits[1]

                dataBinding.txtThirdCurrentTemperatureFahrenheit.text = if (currentTemperatureToDisplay >= 100f) digits[2].toString() else ""

                dataBinding.txtCurrentTemperatureLastDigitFahrenheit.text = digits[if (currentTemperatureToDisplay >= 100f) 4 else 3].toString()
            } else {
                dataBinding.clTempFahrenheit.visibility = View.INVISIBLE
                dataBinding.lowSignContainer.visibility = View.INVISIBLE
                dataBinding.txtConnectedOrDisconnected.visibility = View.INVISIBLE
                dataBinding.celsiusTemperatureContainer.visibility = View.VISIBLE

                dataBinding.txtHourAndDate.text = ""
                val temperatureChars = currentTemperatureToDisplay.toString().toCharArray()

                val digits = temperatureChars.map { Character.getNumericValue(it) }
                    .toIntArray()

                dataBinding.txtCurrentTemperature.text = "" + digits[0] +
                        digits[1]
                dataBinding.txtCurrentTemperatureLastDigit.text = digits[3].toString()
            }
        }
    }

    /**
     * Replaces the number with a text label, used for readings outside the displayable range, and
     * clears the connection text and time label.
     */
    private fun showLoAndHi(textTemp: String) {
        dataBinding.celsiusTemperatureContainer.visibility = View.INVISIBLE
        dataBinding.clTempFahrenheit.visibility = View.INVISIBLE
        dataBinding.lowSignContainer.visibility = View.VISIBLE
        dataBinding.txtConnectedOrDisconnected.visibility = View.INVISIBLE
        dataBinding.txtHourAndDate.text = ""
        dataBinding.txtLoAndHi.text = textTemp
    }

    /**
     * Entry point for each live reading: stamps elapsed time for the silence check, starts the
     * poll only if it is not already running, stores the values and formats the time in UTC with
     * the pattern that thermoDateInShortStringData parses.
     */
    fun setBatteryAndCircularThermometer(currentTemperatureToDisplay: Float, batteryLevel: Int) {

        lastTimeUpdated = SystemClock.elapsedRealtime()
        // The guard keeps repeated readings from posting the poll more than once, which would
        // multiply the check rate.
        if (!isTimerCheckerStarted) {
            isTaskRescheduled = true
            isTimerCheckerStarted = true
            mainHandler.post(thermometerConnectionCheck)
        }

        lastBattery = batteryLevel
        lastTemp = currentTemperatureToDisplay
        lastReadingTime = SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        // Rounds before the range checks so the colour and digits match the stored precision.
        setCircleBackground(roundTemperatureValue(currentTemperatureToDisplay.toDouble()).toFloat())
        viewModel.setBatteryAndThermometerInfo(batteryLevel)
    }

    /**
     * This method will check if thermometer is connected - if not connected set it as disconnected
     **/
    private fun checkIfThermometerIsConnected() {
        // Integer seconds since the last reading, based on elapsedRealtime so wall-clock changes
        // do not affect it. At 65 s the device is declared disconnected and polling stops; at 45 s
        // the chart updates stop and a new scan starts; under 40 s nothing happens, and a 10 s
        // poll usually hits the 40–59 window twice.
        val seconds = (SystemClock.elapsedRealtime() - lastTimeUpdated) / 1000
        Log.i(LOG_TAG, "$thermometerID timer is: $seconds")
        if (seconds >= 60) {
            isConnected = false
            Log.e(LOG_TAG, "setDisconnected called inside checkIfThermometerIsConnected")
            setDisconnected()
            isTaskRescheduled = false
            mainHandler.removeCallbacks(thermometerConnectionCheck)
        } else if (seconds in 40..59) {
            Log.e(LOG_TAG, "Reset scanner")
            mainActivity.bluetoothService.stopUpdatingTheChart()

            checkBlueToothStatusWithPermissionCheck()
        }
    }

    /**
     * Stops the poll and drops every pending handler task, then sends the link command with the
     * device id as a decimal long and the child id. A JSONException is only logged and leaves the
     * message unsent. The parameter shadows the field, and connectToThermometer reads the field
     * thermometerID, which this method leaves unchanged.
     */
    private fun addThermometerToChild(thermometerID: Long, childID: Int) {
        if (checkInternetAvailability(mainActivity)) {
            isTimerCheckerStarted = false
            mainHandler.removeCallbacksAndMessages(null)
            val th2cData = JSONObject()
            try {
                th2cData.put("cmd", "th2c")
                th2cData.put("devid", thermometerID)
                th2cData.put("cid", childID)
                mainActivity.webSocketService.sendMessage(th2cData.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            connectToThermometerWithPermissionCheck()

            // Closes the waiting dialog opened by the picker, then asks the activity to refresh
            // its data and requests history again.
            mainActivity.customProgressDialog.closeWaitingDialog()

            mainActivity.refreshData()

            if (mainActivity.updatedChildGraphs.contains(childID)) {
                mainActivity.updatedChildGraphs.remove(childID)
            }
            getHistoryFromTheBackend()
        } else {
            mainActivity.showNoInternetErrorDialog()
        }
    }

    /**
     * Public and callable before onViewCreated, so mainActivity is filled from the attached
     * activity when needed, and the call returns quietly while the fragment is not added.
     */
    fun getHistoryFromTheBackend() {
        if (::mainActivity.isInitialized == false) {
            if (isAdded) {
                mainActivity = activity as MainActivity
            } else {
                return
            }
        }

        if (checkInternetAvailability(mainActivity)) {
            // Runs 500 ms later and checks thermometerID only then. It asks for the last 4 hours
            // on screens of 7 inches or more and 2 hours otherwise, sending UTC timestamps;
            // requireContext throws if the fragment is detached when the delay ends.
            mainHandler.postDelayed(Runnable {
                if (thermometerID.isNotBlank()) {
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    formatter.timeZone = TimeZone.getTimeZone("UTC")

                    val calendarXMinutesAgo = Calendar.getInstance()
                    if (checkIsTablet()) {
                        calendarXMinutesAgo.add(Calendar.HOUR_OF_DAY, -4)
                    } else {
                        calendarXMinutesAgo.add(Calendar.HOUR_OF_DAY, -2)
                    }

                    val statData = JSONObject()
                    statData.put("cmd", "stat")
                    statData.put("cid", child.id)
                    statData.put("from", formatter.format(calendarXMinutesAgo.time))
                    statData.put("to", formatter.format(Calendar.getInstance().time))
                    mainActivity.webSocketService.sendMessageWithContext(statData.toString(),
                        requireContext()
                    )
                }
            }, 500)
        }
    }

    /**
     * Estimates the physical diagonal in inches: 1080 × 1920 px at 400 dpi is 2.7 × 4.8 in, so
     * about 5.5 in and not a tablet.
     */
    private fun checkIsTablet(): Boolean {
        val display = mainActivity.windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)

        val x = (displayMetrics.widthPixels / displayMetrics.xdpi).toDouble()
        val y = (displayMetrics.heightPixels / displayMetrics.ydpi).toDouble()
        val screenInches = sqrt(x.pow(2.0) + y.pow(2.0))
        return screenInches >= 7
    }

    /**
     * Lists the hex ids; a selection while online shows the waiting dialog (closed in
     * addThermometerToChild), links the parsed id and hides the picker, while a selection while
     * offline does nothing.
     */
    private fun setThermometerPicker() {
        dataBinding.monitorSelectThermometerContainer.visibility = View.VISIBLE

        dataBinding.monitorThermometerPicker.setData(thermometersIDList.toList())
        dataBinding.monitorThermometerPicker.setOnItemSelectedListener { _, data, _ ->
            if (checkInternetAvailability(mainActivity)) {
                mainActivity.customProgressDialog.showWaitingDialog(requireActivity())
                addThermometerToChild(data.toString().toLong(16), child.id)
                dataBinding.monitorSelectThermometerContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The last known temperature (°C), battery level and UTC reading time, used by onResume and
     * setDisconnected and written to preferences when the disconnected view appears.
     */
    private var lastTemp: Float = 0f
    private var lastBattery = 0
    private var lastReadingTime: String = ""

    /////////////////////////////////////
    /** LIFE CYCLE **/

    override fun onResume() {
        super.onResume()
        // The unit is re-read before redrawing so the last value shows in whatever unit is stored
        // now; the live branch reuses the circle logic.
        mainActivity.checkWebSocketServiceStatus()
        checkBlueToothStatusWithPermissionCheck()
        isCelsius = sharedPreferences.getBoolean("celsius", true)
        if (!isConnected) {
            val temp = roundTemperatureValue(lastTemp.toDouble())
            showLastTemp(temp)
        } else {
            // the live reading is shown again in the unit now stored
            setCircleBackground(roundTemperatureValue(lastTemp.toDouble()).toFloat())
        }
        // Shows "connecting" only once per fragment instance and only when a thermometer is
        // linked.
        if (thermometerID.isNotBlank() && isConnecting) {
            setConnecting()
            isConnecting = false
        }
        viewModel.setMeasurementUnit()
        val treatmentFilter = IntentFilter().apply {
            addAction("CHILL_PILL_INFO_24")
            addAction("pill_chill_added")
        }
        // Registered on every resume and matched by the unregister in onPause; the not-exported
        // flag keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(mainActivity, treatmentReceiver, treatmentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Reloads the picture when requested or when the activity reports updated images; the
        // stored preference is a JSON map from child name to Uri string, and a missing entry or
        // the text "null" falls back to the camera placeholder.
        if ((needsToUpdateProfilePicture) || (activity as BaseActivity).hasImagesBeenUpdated) {
            val profilePictureUri = sharedPreferences.getString("profile_pic", "")
            val typeToken = object : TypeToken<HashMap<String, String>>() {}.type
            val profilePicUri = Gson().fromJson<HashMap<String?, String?>>(profilePictureUri, typeToken)
            val childImagePath: Uri? = profilePicUri[child.name]?.let { Uri.parse(it) }

            if (childImagePath != null && childImagePath.toString() != "null") {
                (activity as BaseActivity).hasImagesBeenUpdated = false
                decodeStringToBitmap(childImagePath)
            } else {
                dataBinding.imgCamera.setImageResource(R.drawable.ic_camera_circle)
            }
        }
        // The first time through, the tips are shown and the treatment fetch and thermometer
        // search wait for onTipsCompletedListener; otherwise they run now when online.
        if (!sharedPreferences.getBoolean("tool_tip", false) && !hasTipBeenShown) {
            hasTipBeenShown = true
            val toolTipUtil = ToolTipUtils(this, this, sharedPreferences)
            toolTipUtil.showToolTip()
        } else {
            if (checkInternetAvailability(mainActivity)) {
                getChillPillInfo24Hours()
                tryToFindThermometerWithPermissionCheck()
            }
        }
    }

    /**
     * Keeps the tips from showing again in later onResume calls of the same instance before the
     * preference is saved.
     */
    private var hasTipBeenShown: Boolean = false

    /**
     * Shows the grey "connecting" state, then schedules the disconnected check, which turns into
     * "disconnected" if no reading arrives within 10 s.
     */
    private fun setConnecting() {
        dataBinding.lowSignContainer.visibility = View.INVISIBLE
        dataBinding.txtConnectedOrDisconnected.visibility = View.VISIBLE
        dataBinding.txtConnectedOrDisconnected.setText(R.string.connecting)
        dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_gray)
        setDisconnected()
    }

    /**
     * After 10 s, and only if still no reading, it shows the disconnected view with the last
     * values and local time, and persists them under the preference keys. It also resets
     * isTimerCheckerStarted so the next reading restarts the poll.
     */
    private fun setDisconnected() {
        mainHandler.postDelayed(Runnable {
            if (!isConnected) {
                isTimerCheckerStarted = false
                dataBinding.celsiusTemperatureContainer.visibility = View.INVISIBLE
                dataBinding.lowSignContainer.visibility = View.VISIBLE
                dataBinding.txtConnectedOrDisconnected.visibility = View.VISIBLE
                dataBinding.txtConnectedOrDisconnected.setText(R.string.disconnect)
                dataBinding.imgBackgroundInfo.setImageResource(R.drawable.shape_oval_gray)
                dataBinding.txtHourAndDate.text = thermoDateInShortStringData(lastReadingTime)
                viewModel.setBatteryAndThermometerInfo(lastBattery)
                val temp = roundTemperatureValue(lastTemp.toDouble())
                showLastTemp(temp)
                sharedPreferences.edit().putString("date_hour", lastReadingTime).apply()
                sharedPreferences.edit().putInt("last_battery_level", lastBattery).apply()
                sharedPreferences.edit().putFloat("last_temperature_taken", lastTemp).apply()
            }
        }, 10000)
    }

    /**
     * Shows the battery level stored by an earlier disconnected view, or 0 when none is stored.
     */
    private fun showLastThingsThatNeed() {
        dataBinding.lowSignContainer.visibility = View.INVISIBLE
        dataBinding.celsiusTemperatureContainer.visibility = View.VISIBLE
        viewModel.setBatteryAndThermometerInfo(sharedPreferences.getInt("last_battery_level", 0))
    }

    /**
     * Parses the stored UTC time and re-formats it in the device zone as "HH:mm MMM dd", so 14:05
     * UTC shows as 15:05 in a zone one hour ahead; an empty or unparsable input returns "".
     */
    private fun thermoDateInShortStringData(hour: String): String {
        var shortDate = ""
        try {
            var dt = SimpleDateFormat("yyyy-MM-dd HH:mm")
            dt.timeZone = TimeZone.getTimeZone("UTC")

            val newDate: Date = dt.parse(hour)
            dt = SimpleDateFormat("HH:mm MMM dd")
            dt.timeZone = TimeZone.getDefault()

            shortDate = dt.format(newDate)
        } catch (ex: Exception) {
        }
        return shortDate
    }

    /**
     * Handler work is cancelled only when the whole activity goes to the background, so switching
     * fragments keeps the poll running; the receiver is always unregistered here.
     */
    override fun onPause() {
        if (mainActivity.isActivityGoingToBackground) {
            isTimerCheckerStarted = false
            mainHandler.removeCallbacksAndMessages(null)
        }
        mainActivity.unregisterReceiver(treatmentReceiver)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        isTimerCheckerStarted = false
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Guards against posting the poll twice; setDisconnected, addThermometerToChild, onPause and
     * onDestroy reset it.
     */
    private var isTimerCheckerStarted = false

    /**
     * elapsedRealtime of the last live reading in milliseconds, 0 until the first one.
     */
    private var lastTimeUpdated = 0L

    // comment : 1 - chill pill , 2 - cold compress
    override fun onChooseMedicineListener(selectedTreatment: String) {

        // Shows the marker and local time at once, even offline; only sending the command to the
        // backend needs a connection.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val treatmentTime = timeFormat.format(Date())
        dataBinding.pillsTimeTxt.text = treatmentTime

        when {
            selectedTreatment == "1" -> {
                if (dataBinding.imgPillSet.visibility == View.GONE) {
                    dataBinding.imgPillSet.visibility = View.VISIBLE
                    dataBinding.pillsTimeTxt.visibility = View.VISIBLE
                }
                dataBinding.pillsTimeTxt.text = treatmentTime
            }
            selectedTreatment == "2" -> {
                if (dataBinding.imgColdCompressSet.visibility == View.GONE) {
                    dataBinding.imgColdCompressSet.visibility = View.VISIBLE
                    dataBinding.coldCompressTimeTxt.visibility = View.VISIBLE
                }
                dataBinding.coldCompressTimeTxt.text = treatmentTime
            }
        }

        val treatmentData = JSONObject()
        treatmentData.put("cmd", "addcomment")
        treatmentData.put("id", child.id)
        treatmentData.put("comment", selectedTreatment)

        if (checkInternetAvailability(mainActivity)) {
            mainActivity.webSocketService.sendMessageWithContext(treatmentData.toString(), requireContext())
        } else {
            mainActivity.showNoInternetErrorDialog()
        }
    }

    /**
     * Adds the device zone's offset at that instant: with a +2 h offset, 10:00 becomes 12:00. The
     * formatter in handleReceivedTreatmentData parses in the default zone, so this makes a UTC
     * clock value read as local time.
     */
    private fun gmtToLocalDate(date: Date): Date {
        val timeZoneId = Calendar.getInstance().timeZone.id
        val tz = TimeZone.getTimeZone(timeZoneId)
        return Date(date.time + tz.getOffset(date.time))
    }

    /**
     * Requests the treatment statistics for the last 24 hours, with both bounds formatted in UTC.
     */
    private fun getChillPillInfo24Hours() {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        val calendarXMinutesAgo = Calendar.getInstance()
        calendarXMinutesAgo.add(Calendar.DAY_OF_MONTH, -1)

        val statData = JSONObject()
        statData.put("cmd", "cmtstat")
        statData.put("cid", child.id)
        statData.put("from", formatter.format(calendarXMinutesAgo.time))
        statData.put("to", formatter.format(Calendar.getInstance().time))
        mainActivity.webSocketService.sendMessageWithContext(statData.toString(), requireContext())
    }

    /**
     * Ignores other children and any comment containing "e"; the checks are substring tests, so
     * "12" shows both markers, each with the time exactly as received.
     */
    private fun handleAddedTreatment(intent: Intent) {
        val childId = intent.getIntExtra("id", -1)
        val comment = intent.getStringExtra("comment")
        val time = intent.getStringExtra("time")

        if (childId == child.id) {
            if (comment != null && !comment.contains("e")) {
                if (comment.contains("1")) {
                    dataBinding.imgPillSet.visibility = View.VISIBLE
                    dataBinding.pillsTimeTxt.visibility = View.VISIBLE
                    dataBinding.pillsTimeTxt.text = time
                }
                if (comment.contains("2")) {
                    dataBinding.imgColdCompressSet.visibility = View.VISIBLE
                    dataBinding.coldCompressTimeTxt.visibility = View.VISIBLE
                    dataBinding.coldCompressTimeTxt.text = time
                }
            }
        }
    }

    /**
     * Treats a stored reading as live when it is in the past and at most 2 minutes old: 90 s gives
     * minute 1 and feeds the value through setBatteryAndCircularThermometer, starting the poll,
     * while 3 min 10 s gives minute 3 and shows the disconnected path. A future time changes
     * nothing.
     */
    private fun checkLastTimeTemperatureWasTaken(lastTimeReceived: String, lastTemperatureTaken: Double, lastBatteryLevel: Int) {
        try {
            var lastTimeRounded = SimpleDateFormat("yyyy-MM-dd HH:mm")
            lastTimeRounded.timeZone = TimeZone.getTimeZone("UTC")
            val lastTempReceived: Date = lastTimeRounded.parse(lastTimeReceived)

            val currentTimeStamp: Date = Date()

            val different: Long = currentTimeStamp.time - lastTempReceived.time
            val second: Long = different / 1000
            val minute: Long = second / 60
            val hour: Long = minute / 60
            val day: Long = hour / 24

            if (lastTempReceived.before(currentTimeStamp)) {
                if (minute <= 2 && hour <= 0 && day <= 0) {
                    isConnecting = false
                    setBatteryAndCircularThermometer(lastTemperatureTaken.toFloat(), lastBatteryLevel)
                } else {
                    viewModel.setBatteryAndThermometerInfo(0)
                    showLastThingsThatNeed()
                    setDisconnected()
                }
            }
        } catch (exception: ParseException) {
            viewModel.setBatteryAndThermometerInfo(0)
            showLastThingsThatNeed()
            setDisconnected()

            if (!MyFirebaseMessagingService.isHuawei()) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                FirebaseCrashlytics.getInstance().log("ERROR one of the 3 expected things was NULL: lastTimeReceived is: $lastTimeReceived, lastTemperatureTaken is: $lastTemperatureTaken, lastBatteryLevel is: $lastBatteryLevel")
            }
        }
    }

    /**
     * Bad JSON becomes an empty array, so nothing changes; for each entry, later items overwrite
     * the time label, so the last entry of each treatment type sets the shown time.
     */
    private fun handleReceivedTreatmentData(intent: Intent) {
        val treatmentChildId = intent.getIntExtra("id", -1)
        val treatmentData = intent.getStringExtra("data")
        if (treatmentChildId == child.id) {

            val outputFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
            var dateCreated: Date
            var currentDate = Date()
            val dataArray = try {
                JSONArray(treatmentData)
            } catch (e: JSONException) {
                e.printStackTrace()
                JSONArray()
            }
            val dataArrayLastIndex = dataArray.length() - 1
            if (dataArrayLastIndex >= 0) {
                for (i in 0..dataArrayLastIndex) {
                    val dataObj = try {
                        dataArray.getJSONObject(i)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        JSONObject()
                    }

                    val dateCreatedString: String = dataObj.optString("dt", "empty")
                    val treatment: String = dataObj.optString("comment", "empty")

                    // dt = time the treatment was taken, comment = which treatment was taken

                    val calendar = Calendar.getInstance()
                    // A parsed dt is shifted by gmtToLocalDate; a missing dt uses one minute after
                    // the previous entry's time, or now for the first. A parse error keeps the
                    // previous entry's time.
                    if (!dateCreatedString.equals("empty", true)) {
                        try {
                            dateCreated = Date(outputFormatter.parse(dateCreatedString).time)
                            val myLocalDate = gmtToLocalDate(dateCreated)
                            calendar.time = myLocalDate
                            currentDate = myLocalDate

                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    } else {
                        currentDate = Date(currentDate.time + TimeUnit.MINUTES.toMillis(1))
                        calendar.time = currentDate
                    }

                    val time = SimpleDateFormat("HH:mm", Locale.ROOT).format(currentDate)
                    if (treatment.contains("1")) {
                        dataBinding.imgPillSet.visibility = View.VISIBLE
                        dataBinding.pillsTimeTxt.visibility = View.VISIBLE
                        dataBinding.pillsTimeTxt.text = time
                    }
                    if (treatment.contains("2")) {
                        dataBinding.imgColdCompressSet.visibility = View.VISIBLE
                        dataBinding.coldCompressTimeTxt.visibility = View.VISIBLE
                        dataBinding.coldCompressTimeTxt.text = time
                    }
                    if (i >= dataArrayLastIndex) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Runs the fetch and search that onResume deferred while the tips were showing.
     */
    override fun onTipsCompletedListener() {
        if (checkInternetAvailability(mainActivity)) {
            getChillPillInfo24Hours()
            tryToFindThermometerWithPermissionCheck()
        }
    }

    /**
     * Starts a scan only when location is enabled, with no dialog otherwise.
     */
    fun checkBlueToothStatus() {
        if (mainActivity.checkIfLocationIsEnabled(mainActivity)) {
            mainActivity.bluetoothService.initiateScanForDevices()
        }
    }

    /**
     * Converts the stored decimal id back to hex ("255" to "FF"), checks location and then
     * Bluetooth, and shows the matching dialog for whichever is off.
     */
    fun connectToThermometer() {
        if (!thermometerID.isBlank()) {
            if (mainActivity.checkIfLocationIsEnabled(mainActivity)) {
                if (getBluetoothAdapter().isEnabled) {
                    mainActivity.bluetoothService.connectToThermometerWhenAddedToChild(
                        Integer.toHexString(thermometerID.toInt()).uppercase()
                    )
                } else {
                    mainActivity.showBluetoothDisabledDialog()
                }
            } else {
                mainActivity.showLocationDisabledDialog()
            }
        }
    }

    // When no thermometers are registered, open AddNewThermometerFragment
    // so that a new one can be added
    fun tryToFindThermometer() {
        // A non-empty back stack means another fragment is already on top, so no add screen is
        // stacked over it.
        if (listOfThermometers.isEmpty()) {
            val backStackEntryCount: Int = mainActivity.supportFragmentManager.backStackEntryCount
            if (backStackEntryCount >= 1) {
                // another fragment is already on the back stack, do nothing
                return
            }

            val checkLocationEnabled = mainActivity.checkIfLocationIsEnabled(mainActivity)
            if (checkLocationEnabled) {
                mainActivity.displayNewFragment(AddNewThermometerFragment.newInstance(listOfThermometers))
            } else {
                mainActivity.showLocationDisabledDialog()
            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_monitor_child
    }

    /**
     * Hands the pending request to the dialog so the user can continue or cancel the permission
     * prompt.
     */
    fun showRationaleForPermissions(request: PermissionRequest) {
        Log.e("MONITOR_CHILD", "!!! RATIONALE REQUIRED !!!")
        InformationDialog.Builder(mainActivity)
            .setIcon(R.drawable.ic_location_off)
            .setTitle(R.string.permission_denied_title)
            .setMessage(R.string.permission_denied_desc)
            .setRequest(request)
            .show()
    }

    /**
     * Opens this app's system settings page so permissions can be granted by hand.
     */
    fun onPermissionDeniedForLowerVersion() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }


}
