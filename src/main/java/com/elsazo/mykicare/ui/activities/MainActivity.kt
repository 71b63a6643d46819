/*
 * Hosts the main pager: a settings page at index 0, one MonitorChildFragment per child, and an
 * add-item page last, all built from a ResponseData snapshot. That snapshot comes from the
 * launching intent, from the static copy kept across a configuration change, or from JSON saved in
 * shared preferences in onPause. updateInformationReceiver, registered in onResume and
 * unregistered in onPause, turns web-socket and Bluetooth broadcasts into page rebuilds, dialogs,
 * and chart or gauge updates on the child page whose thermometer ID matches. Shared flags such as
 * needsToRefreshLayout, localUpdateOfSettings, hasHistoryBeenUpdated and foundThermometersFromBT
 * decide whether web or Bluetooth data is drawn. The location permission, and on API 31+ the
 * Bluetooth permissions, gate the Bluetooth scan, which gpsStatusReceiver restarts or stops as
 * location services toggle.
 */
package com.elsazo.mykicare.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

import com.allterco.tcpp.TCAndPP
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.R
import com.elsazo.mykicare.adapters.MainViewPagerAdapter
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.data.MyKiThermometerData
import com.elsazo.mykicare.data.websocket.Child
import com.elsazo.mykicare.data.websocket.ResponseData
import com.elsazo.mykicare.data.websocket.WebUpdateData
import com.elsazo.mykicare.databinding.ActivityMainBinding
import com.elsazo.mykicare.graph.GraphicData
import com.elsazo.mykicare.services.BluetoothService
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.ui.fragments.AddItemFragment
import com.elsazo.mykicare.ui.fragments.AddNewChildFragment
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment
import com.elsazo.mykicare.ui.fragments.SettingsFragment
import com.elsazo.mykicare.utils.GPSReceiver
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.utils.convertResponseFromWebToGetTheHistory
import com.elsazo.mykicare.utils.roundTemperatureValue
import com.elsazo.mykicare.utils.saveImageInSharedPrefs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * Lets PermissionsDispatcher supply checkLocationAvailabilityWithPermissionCheck,
 * checkBluetoothPermissionsWithPermissionCheck and the two-argument onRequestPermissionsResult
 * used below.
 */
@RuntimePermissions
class MainActivity : BaseActivity() {

    /**
     * Companion values live as long as the process, so they outlast a recreated activity instance.
     */
    companion object {
        /**
         * Set in onPause when the activity is being recreated for a configuration change; the next
         * onCreate then rebuilds from the static receivedData instead of re-reading the intent
         * extra, and resets this flag.
         */
        private var hasLanguageBeenChanged = false
        /**
         * While false, each web temperature update asks every child page to load its backend
         * history; both web handlers set it to true.
         */
        private var hasHistoryFromTheWebBeenFetched = false
        /**
         * The account snapshot the pages are built from; it is replaced by GET_LIST and
         * UPDATE_FROM_OTHER_DEVICE data and serialized to "saved_data" in onPause.
         */
        lateinit var receivedData: ResponseData
    }

    private val LOG_TAG = "MainActivity"
    private lateinit var dataBinding: ActivityMainBinding
    /**
     * Page order is fixed: settings first, children next, add-item last; the handlers below drop
     * the first and last entries to get only the child pages.
     */
    private val pagerAdapter by lazy { MainViewPagerAdapter(this) }
    /**
     * Tab index of the last child tab recorded by savePreviouslyVisitedChild;
     * setProfileImageInsideTabLayout redraws this tab.
     */
    private var currentPosition = 1
    private lateinit var alertDialog: AlertDialog
    /**
     * Child IDs whose chart was already filled from a web status message; a repeated stat_ for
     * such a child is ignored until UPDATE_FROM_OTHER_DEVICE clears the set.
     */
    var updatedChildGraphs = mutableSetOf<Int>()
    var isActivityGoingToBackground = false
    var isDataRefreshed = false
    var isHistoryFragmentVisible = false
    private var isNotifyDialogShown = false
    /**
     * handleGetListAction rebuilds the pages only while this is true; refreshData and
     * UPDATE_FROM_OTHER_DEVICE set it.
     */
    private var needsToRefreshLayout = false
    /**
     * True for two seconds after a back press on the root screen, so a second press inside that
     * window exits.
     */
    private var doubleBackPressed = false
    /**
     * Set by a setup_ broadcast so that the next UPDATE_FROM_OTHER_DEVICE is treated as the echo
     * of this device's own settings change.
     */
    private var localUpdateOfSettings = false
    private var childrenCount = 0
    /**
     * Thermometer addresses seen over Bluetooth; web temperatures for these are ignored while the
     * Bluetooth adapter is on.
     */
    private var foundThermometersFromBT = mutableSetOf<String>()
    /**
     * Limits web-driven chart bars to one per two-second window.
     */
    private var isUpdatingChartFromWeb = false
    /**
     * Keeps the location-off dialog from repeating; onCreate presets it when location is already
     * off, so the receiver stays quiet until location has been turned on once.
     */
    private var hasDialogBeenShown = false
    private val timeFormat = SimpleDateFormat("HH:mm")
    /**
     * Once Bluetooth history has been drawn, web status history is skipped and Bluetooth
     * temperatures go to the chart instead of only the gauge.
     */
    private var hasHistoryBeenUpdated = false
    /**
     * Guards against starting the permission-and-scan chain twice when location is switched on.
     */
    private var isScanning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = ActivityMainBinding.inflate(layoutInflater)

        // The stored name and language are passed to TCAndPP at login; getString yields an empty
        // string for a key that was never saved.
        val name = sharedPreferences.getString("user_name", "")
        val language = sharedPreferences.getString("language", "")
        TCAndPP().startOnLogin(this, name, language?.lowercase())

        MyFirebaseMessagingService.getToken(this)

        // The dialog flag is preset so that, with location off from the start, no extra location
        // dialog appears until location has been on once.
        val isLocationEnabled = checkIfLocationIsEnabled(this)
        if (!isLocationEnabled) {
            hasDialogBeenShown = true
        }

        setContentView(dataBinding.root)

        // Starts the chain: location permission, then on API 31+ the Bluetooth permissions, then
        // the scan; nothing scans while location services are off.
        checkLocationAvailabilityWithPermissionCheck()

        // setTabCustomView parses "profile_pic" as a map, so an empty map is stored first if
        // nothing is there yet.
        checkIfChildImagesMapHasBeenInitialized()

        //setup viewer
        dataBinding.viewPagerMain.adapter = pagerAdapter

        //setup tab
        dataBinding.tabLayoutMain.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Without internet, selecting settings (tab 0) or add-item (last tab) jumps back to
            // the saved child and shows an error; with 3 children, tabs 0 and 4 bounce while tabs
            // 1 to 3 stay.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val isInternetConnected = checkInternetAvailability(this@MainActivity)

                if (!isInternetConnected) {
                    // Handle when tab at position 0 is selected
                    when (tab.position) {
                        0 -> {
                            scrollToPreviouslySelectedChild()
                            showNoInternetErrorDialog()
                        }
                        // Handle when last tab is selected
                        (receivedData.listOfChildren.size + 1) -> {
                            scrollToPreviouslySelectedChild()
                            showNoInternetErrorDialog()
                        }
                    }
                }
                // Only child tabs are stored as last_child, so the restore in
                // scrollToPreviouslySelectedChild never lands on settings or add-item.
                if(tab.position in 1..receivedData.listOfChildren.size) {
                    savePreviouslyVisitedChild(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }


        }
        )

        //Bundle the viewPager
        TabLayoutMediator(dataBinding.tabLayoutMain, dataBinding.viewPagerMain) { tab, position ->
            if (position == 0) {
                // Only the first and last tabs get icons here; child tabs get custom views in
                // setFragmentsInViewPager.
                tab.icon = AppCompatResources.getDrawable(this, R.drawable.ic_settings_32x32)
            } else if (position == pagerAdapter.itemCount - 1) {
                tab.icon = AppCompatResources.getDrawable(this, R.drawable.ic_plus_32x32)
            }
        }.attach()

        if (intent.getSerializableExtra("data") != null) {
            // During recreation the intent still carries the old extra, so the static
            // receivedData, which may have been refreshed since, is used instead.
            if(hasLanguageBeenChanged) {
                setFragmentsInViewPager(receivedData)
                hasLanguageBeenChanged = false
            } else {
                // If the cast fails, the error is logged and no pages are built.
                try {
                    receivedData = intent.getSerializableExtra("data") as ResponseData
                    setFragmentsInViewPager(receivedData)
                } catch (e: Exception) {
                    if(!MyFirebaseMessagingService.isHuawei()) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        FirebaseCrashlytics.getInstance().log(
                            "ERROR: An error occurred while parsing the JSON!" +
                            "The json is: $receivedData")
                    }
                }
            }
        } else {
            // Offline fallback: the snapshot written by saveUserDataForOfflineMode in onPause.
            val json = sharedPreferences.getString("saved_data", "")
            val gson = Gson()
            receivedData = gson.fromJson(json, ResponseData::class.java)
            setFragmentsInViewPager(receivedData)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val decorView: View = window.decorView
        val wic = WindowInsetsControllerCompat(window, decorView)

        // A light status-bar appearance means dark icons, to contrast with the status_bar color
        // set next.
        wic.isAppearanceLightStatusBars = true

        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
    }

    /**
     * Saves the snapshot, then unregisters both receivers that onResume registers, so each
     * register is paired with one unregister, and stops the Bluetooth scanner.
     */
    override fun onPause() {
        saveUserDataForOfflineMode()
        isActivityGoingToBackground = true
        unregisterReceiver(updateInformationReceiver)
        unregisterReceiver(gpsStatusReceiver)
        bluetoothService.stopScanner()
        // isChangingConfigurations is true when the activity is being recreated, for example after
        // a language change.
        if(isChangingConfigurations) {
            hasLanguageBeenChanged = true
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isActivityGoingToBackground = false
        // Restarts the location and Bluetooth check on return only once a chart has been filled
        // from web history; on a first start onCreate has already called it.
        if(updatedChildGraphs.isNotEmpty()) {
            checkLocationAvailabilityWithPermissionCheck()
        }

        // Action names must match the broadcasts sent elsewhere in the app; each one is dispatched
        // in updateInformationReceiver.
        val filter = IntentFilter().apply {
            addAction("GET_LIST")
            addAction("ADD_CHILD")
            addAction("thermometer_error")
            addAction("lost_connection")
            addAction("ADD_THERMO")
            addAction("NEW_TEMP_RECEIVED")
            addAction("UPDATE_FROM_OTHER_DEVICE")
            addAction("stat_")
            addAction("setup_")
            addAction("NOTIFICATION_RECEIVED")
            addAction("thermometer_update")
            addAction("thermometer_extra")
            addAction("history_update")
        }
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app.
        ContextCompat.registerReceiver(this, updateInformationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        registerReceiver(gpsStatusReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    /**
     * Overlays a screen on main_root_view and adds it to the back stack; onBackPressed pops these
     * before the double-press exit applies.
     */
    fun displayNewFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_root_view, fragment)
                .addToBackStack(null)
                .commit()
    }

    private fun setFragmentsInViewPager(responseData: ResponseData) {
        // Rebuilds the set of account thermometers that BluetoothService reads; clearing it first
        // drops thermometers no longer in the account.
        BluetoothService.thermometersInAccount.clear()

        // Account thermometers are stored as 6-digit uppercase hex, for example deviceID 255 becomes "0000FF".
        receivedData.listOfThermometers.forEach {
            val ID = String.format("%06X", it.deviceID)
            BluetoothService.thermometersInAccount.add(ID)
        }
        // The settings page is always added first, so it lands at index 0.
        pagerAdapter.add(SettingsFragment.newInstance(responseData.listOfThermometers, responseData.setup))
        // With no children, the add-child screen is overlaid and the pager holds only settings and
        // add-item, an item count of 2, which is what the size == 2 guards below test for.
        if (responseData.listOfChildren.isNullOrEmpty()) {
            displayNewFragment(AddNewChildFragment.newInstance(responseData.listOfThermometers))
        } else {
            childrenCount = responseData.listOfChildren.size
            for (child in responseData.listOfChildren) {
                pagerAdapter.add(MonitorChildFragment.newInstance(child, responseData.listOfThermometers, childrenCount))
            }
        }
        // The add-item page is always added last.
        pagerAdapter.add(AddItemFragment())

        // Tab index is child index plus one: child 0 goes to tab 1 and child 2 to tab 3; getTabAt
        // returns null, and the step is skipped, if the mediator has not created that tab yet.
        var position = 1
        responseData.listOfChildren.forEach {
            val customTabView = setTabCustomView(it)
            (dataBinding.tabLayoutMain.getTabAt(position))?.customView = customTabView
            position++
        }

        // Seven pages means five children plus settings and add-item; from that size the tabs
        // scroll instead of sharing the width.
        if(pagerAdapter.itemCount >= 7) {
            dataBinding.tabLayoutMain.tabMode = TabLayout.MODE_SCROLLABLE
        } else if(pagerAdapter.itemCount <= 7) {
            dataBinding.tabLayoutMain.tabMode = TabLayout.MODE_FIXED
        }

        scrollToPreviouslySelectedChild()
    }

    /**
     * Redraws the current tab after a child's profile image changes; the view is set to null first
     * so the tab drops the old custom view before the new one is attached.
     */
    fun setProfileImageInsideTabLayout(child: Child) {
        dataBinding.tabLayoutMain.getTabAt(currentPosition)?.customView = null

        dataBinding.tabLayoutMain.getTabAt(currentPosition)?.customView = setTabCustomView(child)
    }

    /**
     * Looks up the child's image URI by child name in the "profile_pic" JSON map, so children with
     * the same name share an image; otherwise it shows the first letter of the trimmed name, for
     * example "  Anna" gives "A".
     */
    private fun setTabCustomView(
        child: Child
    ): View {

        val inflater = LayoutInflater.from(this)
        val customView = inflater.inflate(R.layout.custom_tab_layout, null)
        val profileLetterTv = customView.findViewById<TextView>(R.id.profile_letter)
        val profileImage = customView.findViewById<ImageView>(R.id.profile_image)

        val imagePaths = sharedPreferences.getString("profile_pic", "")
        val type = object  : TypeToken<HashMap<String, String>>(){}.type
        val imagePathsHashMap: HashMap<String, String> = Gson().fromJson(imagePaths, type)
        val childImagePath = imagePathsHashMap[child.name]?.let { path -> Uri.parse(path) }
        // A map value stored as the text "null" parses to a Uri whose string is "null", so it is
        // treated as no image.
        if (childImagePath != null && childImagePath.toString() != "null") {
            decodeStringToBitmap(childImagePath, profileImage)
        } else {
            profileLetterTv.text = child.name.trim().take(1)
        }
        return customView
    }

    /**
     * Clears the old drawable, then loads a circle-cropped bitmap with memory and disk caching off
     * and a time-based signature, so an image replaced at the same URI is read again every time.
     */
    private fun decodeStringToBitmap(childImagePath: Uri, childProfileImage: ImageView) {
        childProfileImage.setImageDrawable(null)
        Glide
            .with(this)
            .asBitmap()
            .load(childImagePath)
            .circleCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .signature(ObjectKey(System.currentTimeMillis()))
            .into(childProfileImage)
    }

    /**
     * The 100 ms delay gives the mediator time to create the tabs. last_child defaults to 1, the
     * first child, which is also taken when the stored one is no longer a child's tab (a child
     * was removed since).
     */
    private fun scrollToPreviouslySelectedChild() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // With 3 children tabCount is 5, so a stored 1 to 3 is used, while a stored 4 or
            // higher fails the check and falls back to 1.
            val lastSelectedChildPos = sharedPreferences.getInt("last_child", 1).takeIf { it < dataBinding.tabLayoutMain.tabCount - 1 } ?: 1
            dataBinding.tabLayoutMain.getTabAt(lastSelectedChildPos)!!.select()
            dataBinding.viewPagerMain.setCurrentItem(lastSelectedChildPos, true)
        }, 100)
    }

    private val updateInformationReceiver = object : BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onReceive(context: Context?, resultIntent: Intent) {
            when(resultIntent.action) {
                "GET_LIST" -> {
                    handleGetListAction(resultIntent)
                }
                "ADD_CHILD" -> {
                    // Requests a fresh list and closes the add-child screen; the pages are rebuilt
                    // when the GET_LIST reply arrives.
                    refreshData()
                    supportFragmentManager.popBackStack()
                }
                "ADD_THERMO" -> {
                    // Requests a fresh list so the new thermometer shows up, confirms it in a
                    // dialog, and closes the waiting spinner.
                    refreshData()
                    showThermometerAddedDialog()
                    customProgressDialog.closeWaitingDialog()
                }
                "thermometer_error" -> {
                    showThermometerNotAddedDialog()
                    customProgressDialog.closeWaitingDialog()
                }
                "NEW_TEMP_RECEIVED" -> {
                    // A periodic web temperature reading, drawn unless Bluetooth is already
                    // supplying that thermometer.
                    val updateData = resultIntent.getSerializableExtra("data") as WebUpdateData
                    handleUpdatesFromTheWeb(updateData)
                }
                "stat_" -> {
                    // childID falls back to 0 when the extra is missing.
                    resultIntent.apply {
                        handleStatusUpdateFromTheWeb(getStringExtra("data"),
                            getIntExtra("childID", 0))
                    }
                }
                "lost_connection" -> {
                    showNoInternetErrorDialog()
                    customProgressDialog.closeWaitingDialog()
                }
                "setup_" -> {
                    // Only marks the next UPDATE_FROM_OTHER_DEVICE as an echo; nothing is redrawn
                    // here.
                    localUpdateOfSettings = true
                }
                "UPDATE_FROM_OTHER_DEVICE" -> {
                    // A settings change from another device forces a full rebuild and clears
                    // updatedChildGraphs, so web history can fill the new pages.
                    if(!localUpdateOfSettings) {
                        isDataRefreshed = true
                        needsToRefreshLayout = true
                        updatedChildGraphs.clear()
                        handleGetListAction(resultIntent)
                    } else {
                        localUpdateOfSettings = false
                        // no rebuild, but the echo's data (with the new setup) is kept for the next one
                        (resultIntent.getSerializableExtra("data") as? ResponseData)?.let { receivedData = it }
                    }
                }
                "NOTIFICATION_RECEIVED" -> {
                    // Closes a notification dialog that is still open, so only the newest one is
                    // shown.
                    if(this@MainActivity::alertDialog.isInitialized) {
                        if(alertDialog.isShowing){
                            alertDialog.dismiss()
                        }
                    }
                    showNotificationAlertDialog(resultIntent)
                }
                "thermometer_update" -> {
                    // Regular Bluetooth packets may add a chart bar; extra packets only update the
                    // gauge and battery.
                    val myKiThermometerData = resultIntent.getSerializableExtra("thermometer_temperature") as MyKiThermometerData
                    handleThermometerUpdates(myKiThermometerData, true)
                }
                "thermometer_extra" -> {
                    val myKiThermometerExtraData = resultIntent.getSerializableExtra("thermometer_extra") as MyKiThermometerData
                    handleThermometerUpdates(myKiThermometerExtraData, false)
                }
                "history_update" -> {
                    // DEVICE_ID arrives as hex and history_data as comma-separated temperatures;
                    // both are parsed in updateChartWithHistoryData.
                    val historyData = resultIntent.getStringExtra("history_data")
                    val deviceID = resultIntent.getStringExtra("DEVICE_ID")
                    updateChartWithHistoryData(historyData, deviceID)
                }
            }
        }
    }

    /**
     * Skipped while the history screen is visible or once Bluetooth history has been drawn.
     * Otherwise it finds the child page with a thermometer, a created view and a matching childID,
     * and feeds it every GraphicData entry of the converted history. A return inside forEach,
     * which is inline, exits the whole method, so in those cases hasHistoryFromTheWebBeenFetched
     * is not set.
     */
    private fun handleStatusUpdateFromTheWeb(data: String?, childID: Int) {
        if (!isHistoryFragmentVisible && !hasHistoryBeenUpdated) {
            // Only the child pages, without the settings and add-item pages
            val childFragments = pagerAdapter.fragmentList.toMutableList().apply {
                removeFirst()
                removeLast()
            }
            // The payload is converted once, before the loop, and reused for every page.
            val history = data?.let { convertResponseFromWebToGetTheHistory(it) }
            childFragments.forEach {
                val currentFragment = (it as MonitorChildFragment)
                val thermometerID = currentFragment.getThermometerID()
                val currentChildID = currentFragment.getChildID()
                if(thermometerID.isNotBlank()) {
                    // A payload containing "[]" ends the method at the first page that has a
                    // thermometer.
                    if (data != null && data.contains("[]")) {
                        return
                    }
                    // getChildID is compared as an Int; pages whose view has not been created are
                    // skipped.
                    if (childID == currentChildID.toInt() && currentFragment.view != null) {
                        if (updatedChildGraphs.contains(childID)) {
                            return
                        }
                        updatedChildGraphs.add(childID)
                        history?.forEach { (key, _) ->
                            history[key]!!.forEach { graphicData ->
                                currentFragment.setBarChartWithHistory(graphicData)
                            }
                        }
                    }
                }
            }
            hasHistoryFromTheWebBeenFetched = true
        }
    }

    /**
     * Confirmation shown after the server accepts a new thermometer; it has no cancel button.
     */
    private fun showThermometerAddedDialog() {
        InformationDialog.Builder(this)
            .setTitle(R.string.dialog_bluetooth_title)
            .setMessage(R.string.yourMyKi_Thermo_is_active)
            .hideCancelButton(true)
            .setRequest(null)
            .show()
    }

    /**
     * Error dialog shown when the server rejects a thermometer ID.
     */
    private fun showThermometerNotAddedDialog() {
        InformationDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.no_such_id)
            .setIcon(R.drawable.ic_error_x)
            .setRequest(null)
            .show()
    }

    /**
     * Draws Bluetooth history on the child page whose thermometer matches. The incoming list is
     * newest first, so it is reversed and given one-minute timestamps ending at the current time:
     * with 3 values at 10:00 the clock starts at 09:57, and the bars are labeled 09:58, 09:59 and
     * 10:00.
     */
    private fun updateChartWithHistoryData(historyData: String?, deviceID: String?) {
        // Two pages means there are no child pages to update.
        if(pagerAdapter.fragmentList.size == 2) {
            return
        }
        val temperatures = historyData!!.split(",")
        val reversedArray = temperatures.reversed()
        pagerAdapter.fragmentList.toMutableList().apply {
            removeFirst()
            removeLast()
        }.forEach {
            val currentFragment = (it as MonitorChildFragment)
            val thermometerID = currentFragment.getThermometerID()
            if(thermometerID.isNotBlank()) {
                // The hex device ID is converted to decimal to match getThermometerID; "0000FF"
                // becomes "255".
                if (thermometerID == deviceID?.toLong(16).toString()) {
                    if(currentFragment.view != null) {
                        Log.e(LOG_TAG, "UPDATING HISTORY FOR CHILD: $deviceID")
                        currentFragment.clearChart()
                        // From here on, Bluetooth temperatures feed the chart and web status
                        // history is ignored.
                        hasHistoryBeenUpdated = true
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.MINUTE, -reversedArray.size)
                        reversedArray.forEach { temperature ->
                            GraphicData().apply {
                                calendar.add(Calendar.MINUTE, 1)
                                hour = timeFormat.format(calendar.time)
                                temp = roundTemperatureValue(temperature.toDouble())
                                treatment = 0
                                currentFragment.setBarChartWithHistory(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bluetooth takes precedence: a thermometer already seen over Bluetooth is skipped while the
     * adapter is on. The decimal macAddress is formatted as 6-digit hex to match the Bluetooth
     * address strings, so 255 is checked as "0000FF".
     */
    private fun handleUpdatesFromTheWeb(updateData: WebUpdateData) {
        if(foundThermometersFromBT.contains(String.format("%06X", updateData.macAddress)) &&
            BluetoothAdapter.getDefaultAdapter().isEnabled) {
            return
        }
        if(pagerAdapter.fragmentList.size == 2) {
            return
        }
        pagerAdapter.fragmentList.toMutableList().apply {
            removeFirst()
            removeLast()
        }.forEach {
            // Until the flag is set at the end of this method, every child page is asked to load
            // its backend history; this happens on the first update whether or not any page
            // matches.
            if(!hasHistoryFromTheWebBeenFetched) {
                (it as MonitorChildFragment).getHistoryFromTheBackend()
            }
            val currentFragment = (it as MonitorChildFragment)
            val thermometerID = currentFragment.getThermometerID()
            if(thermometerID.isNotBlank()) {
                // Here the decimal macAddress is compared directly with the thermometer ID.
                if (thermometerID == updateData.macAddress.toString()) {
                    if(currentFragment.view != null) {
                        // The first update in a window schedules one bar two seconds later with
                        // that update's temperature; updates at 0 s, 1 s and 2.5 s give bars at 2
                        // s and 4.5 s, using the 0 s and 2.5 s readings.
                        if(!isUpdatingChartFromWeb) {
                            isUpdatingChartFromWeb = true
                            Handler(Looper.getMainLooper()).postDelayed({
                                isUpdatingChartFromWeb = false
                                currentFragment.setBarChart(updateData.temperature.toFloat())
                            }, 2000)
                        }
                        // The gauge and battery level are updated on every web reading, throttled
                        // or not.
                        currentFragment.setBatteryAndCircularThermometer(
                            updateData.temperature.toFloat(), updateData.batteryLevel)
                    }
                }
            }
        }
        hasHistoryFromTheWebBeenFetched = true
    }

    /**
     * The address is recorded before any check, so web updates for this thermometer are suppressed
     * even when no child page exists. After Bluetooth history is drawn, a regular packet adds a
     * bar with the 10-second maximum and ends the method; before that, or for extra packets, only
     * the gauge and battery change.
     */
    private fun handleThermometerUpdates(myKiThermometerData: MyKiThermometerData, shouldUpdateChart: Boolean) {
        foundThermometersFromBT.add(myKiThermometerData.address)
        if(pagerAdapter.fragmentList.size == 2) {
            return
        }
        pagerAdapter.fragmentList.toMutableList().apply {
            removeFirst()
            removeLast()
        }.forEach {
            val currentFragment = (it as MonitorChildFragment)
            val thermometerID = currentFragment.getThermometerID()
            if(thermometerID.isNotBlank()) {
                if (thermometerID == myKiThermometerData.address.toLong(16).toString()) {
                    if(currentFragment.view != null) {
                        if(shouldUpdateChart && hasHistoryBeenUpdated) {
                            currentFragment.setBarChart(myKiThermometerData.highestTemperatureForThePast10seconds.toFloat())
                            return
                        } else {
                            currentFragment.setBatteryAndCircularThermometer(
                                myKiThermometerData.temperature.toFloat(),
                                myKiThermometerData.batteryLevel
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only while needsToRefreshLayout is set, so a GET_LIST nobody asked for leaves the pages
     * alone. It takes the new data when the extra is a ResponseData and otherwise rebuilds from
     * the current receivedData, then resets the flag.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun handleGetListAction(resultIntent: Intent) {
        if (needsToRefreshLayout) {
            val responseData = resultIntent.getSerializableExtra("data")
            if (responseData is ResponseData)
                receivedData = responseData
            pagerAdapter.let {
                it.fragmentList.clear()
                it.itemIDSet.clear()
            }
            // Detaching and reattaching the adapter makes the pager drop the fragments it created
            // before the lists were cleared.
            dataBinding.viewPagerMain.adapter = null
            dataBinding.viewPagerMain.adapter = pagerAdapter

            setFragmentsInViewPager(receivedData)
            needsToRefreshLayout = false
        }
    }

    /**
     * Asks the server for the account list over the web socket; the reply is handled when a
     * GET_LIST broadcast arrives, and the pages are rebuilt then because needsToRefreshLayout is
     * set here.
     */
    fun refreshData() {
        needsToRefreshLayout = true
        isDataRefreshed = true
        val packetData = JSONObject().apply {
            put("cmd", "getlist")
        }
        webSocketService.sendMessage(packetData.toString())
    }

    /**
     * Writes last_child only when the tab changes, which also keeps currentPosition in step for
     * setProfileImageInsideTabLayout.
     */
    private fun savePreviouslyVisitedChild(position: Int) {
        if (currentPosition != position) {
            sharedPreferences.edit().putInt("last_child", position).apply()
            currentPosition = position
        }
    }

    /**
     * Stores an empty map when "profile_pic" is missing or blank, so later reads always parse to a
     * map.
     */
    private fun checkIfChildImagesMapHasBeenInitialized() {
        val imagePaths = sharedPreferences.getString("profile_pic", "")
        if(imagePaths.isNullOrBlank()) {
            val newMap = mutableMapOf<String, String>()
            saveImageInSharedPrefs(sharedPreferences, newMap as HashMap<String, String>)
        }
    }

    /**
     * Writes the bitmap to cache/images/shared_image.png, overwriting the previous file on each
     * call, and returns a content URI for it, or null after an IOException. For PNG the quality
     * value of 90 is ignored. getUriForFile requires a FileProvider declared with this authority.
     */
    fun saveImage(image: Bitmap): Uri? {
        val imagesFolder = File(this.cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_image.png")

            val stream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.PNG, 90, stream)
            stream.flush()
            stream.close()
            uri =
                FileProvider.getUriForFile(this, "com.elsazo.android.fileprovider", file)

        } catch (e: IOException) {
            Log.d(LOG_TAG, "IOException while trying to write file for sharing: " + e.message)
        }
        return uri
    }

    /**
     * The read grant lets the receiving app open the content URI from saveImage.
     */
    fun shareImageUri(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "image/png"
        startActivity(shareIntent)
    }

    /**
     * Screens on the back stack are popped first. On the root screen the first press shows a toast
     * and opens a two-second window, and a second press inside it finishes the whole task.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount >= 1) {
            super.onBackPressed()
        } else {
            if (doubleBackPressed) {
                finishAffinity()
            }
            doubleBackPressed = true

            Toast.makeText(this, resources.getString(R.string.press_back_double_times), Toast.LENGTH_SHORT).show()

            Handler(Looper.getMainLooper()).postDelayed({ doubleBackPressed = false }, 2000)
        }
    }

    /**
     * Serializes the current snapshot for the offline fallback in onCreate.
     */
    private fun saveUserDataForOfflineMode() {
        val gson = GsonBuilder().create()
        val json = gson.toJson(receivedData)
        sharedPreferences.edit().putString("saved_data", json).apply()
    }

    /**
     * Fills a custom dialog from the intent extras and plays a bundled sound only for "alarm1.mp3"
     * or "alarm2.mp3"; any other value is silent. Each player releases itself when it finishes,
     * and the dialog is kept in alertDialog so the next notification can dismiss it.
     */
    private fun showNotificationAlertDialog(resultIntent: Intent) {
        val dialogBuilder = AlertDialog.Builder(this@MainActivity)
        val dialogView: View = layoutInflater.inflate(R.layout.custom_alert_dialog, null)
        dialogBuilder.setView(dialogView)

        val notificationTitle: TextView = dialogView.findViewById(R.id.aler_dialog_title)
        val notificationMessage: TextView = dialogView.findViewById(R.id.alert_dialog_message)
        val notificationButton: Button = dialogView.findViewById(R.id.alert_dialog_button)

        notificationTitle.text = resultIntent.getStringExtra("notification_title")
        notificationMessage.text = resultIntent.getStringExtra("notification_message")

        val sound = resultIntent.getStringExtra("notification_sound")
        if(!sound.isNullOrBlank()) {
            if(sound == "alarm1.mp3") {
                val mediaPlayer = MediaPlayer.create(this@MainActivity, R.raw.alarm1)
                mediaPlayer.setOnCompletionListener { it.release() }
                mediaPlayer.start()
            } else if(sound == "alarm2.mp3") {
                val mediaPlayer = MediaPlayer.create(this@MainActivity, R.raw.alarm2)
                mediaPlayer.setOnCompletionListener { it.release() }
                mediaPlayer.start()
            }
        }

        alertDialog = dialogBuilder.create()

        notificationButton.setOnClickListener {
            alertDialog.dismiss()
            isNotifyDialogShown = false
        }
        alertDialog.show()
        isNotifyDialogShown = true
    }

    /**
     * Runs once the location permission is granted. With location services on, API 31+ goes on to
     * request the Bluetooth permissions, while older versions scan directly; with location off,
     * nothing starts until gpsStatusReceiver sees it turn on.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun checkLocationAvailability() {
        Log.e("MAIN_ACTIVITY", "!!! CHECK LOCATION AVAILABILITY !!!")

            if (checkIfLocationIsEnabled(this)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    checkBluetoothPermissionsWithPermissionCheck()
                } else {
                    bluetoothService.initiateScanForDevices()
                }
            }
    }

    /**
     * Reached after BLUETOOTH_CONNECT and BLUETOOTH_SCAN are both granted.
     */
    @NeedsPermission(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    fun checkBluetoothPermissions() {
        bluetoothService.initiateScanForDevices()
    }

    /**
     * Forwards results to the PermissionsDispatcher handler, which calls the matching annotated
     * method: grant, denial or never-ask-again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * The PermissionRequest is passed to the dialog, which holds the pending location request.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {
        Log.e("MAIN", "!!! RATIONALE REQUIRED !!!")
        InformationDialog.Builder(this)
            .setIcon(R.drawable.ic_location_off)
            .setTitle(R.string.permission_denied_title)
            .setMessage(R.string.permission_denied_desc)
            .setRequest(request)
            .show()
    }

    /**
     * Both a plain denial and never-ask-again open this app's system settings page, so the user
     * can grant location there.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onPermissionDeniedForLowerVersion() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * When location turns on, the scan chain is restarted unless it is already running, and the
     * dialog guard is reset. When location turns off, chart updates stop and the location dialog
     * is shown once per off period.
     */
    private val gpsStatusReceiver = object : GPSReceiver() {
        override fun onGpsChanged(isLocationEnabled: Boolean) {

            if(isLocationEnabled) {
                if(!isScanning) {
                    isScanning = true
                    checkLocationAvailabilityWithPermissionCheck()
                }

                hasDialogBeenShown = false
            } else {
                if(!hasDialogBeenShown) {
                    Log.e(LOG_TAG, "scanner stopped in Main activity onGpsChanged")
                    bluetoothService.stopUpdatingTheChart()
                    isScanning = false
                    InformationDialog.Builder(this@MainActivity)
                        .setIcon(R.drawable.ic_location_off)
                        .setTitle(R.string.permission_denied_title)
                        .setMessage(R.string.permission_denied_desc)
                        .setRequest(null)
                        .setIsLocation(true)
                        .show()

                    hasDialogBeenShown = true
                }
            }
        }

    }
}
