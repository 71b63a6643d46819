/*
 * Runs the Bluetooth dongle setup screen. When the view is created it asks for scan permissions
 * (Bluetooth scan and connect on Android 12 and above, fine location below) and starts a scan
 * through the activity's bluetoothService. The service's LiveData map of found dongles fills the
 * list adapter, and tapping a row connects to that dongle. A receiver, registered between onResume
 * and onPause, then reacts to the setup broadcasts. currentActivity is set first in onViewCreated,
 * and every later callback depends on it.
 */
package com.elsazo.mykicare.ui.fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsazo.mykicare.R
import com.elsazo.mykicare.adapters.DongleListAdapter
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.databinding.FragmentSetupDongleBinding
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.dialogs.CustomWifiDialog
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.viewmodels.SetupDongleViewModel
import com.welie.blessed.BluetoothPeripheral
import javax.inject.Inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates the ...WithPermissionCheck extensions and the two-argument
 * onRequestPermissionsResult used in this class from these annotations.
 */
@RuntimePermissions
class SetupDongleFragment :
    BaseFragment<FragmentSetupDongleBinding>(), DongleListAdapter.OnDongleSelected {

    @Inject
    lateinit var viewModel: SetupDongleViewModel
    @Inject
    lateinit var customWifiDialog: CustomWifiDialog

    private val LOG_TAG = "SetupDongleFragment"

    private lateinit var currentActivity: MainActivity
    private lateinit var adapter: DongleListAdapter

    /**
     * Assigned only in onDongleClickListener and read by the WIFI_DISCOVERED branch, so a tap must
     * come before that broadcast is handled; as a lateinit it throws if read while unassigned.
     */
    private lateinit var dongleCurrentlyBeingConnected: BluetoothPeripheral

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The when has no else branch, so an action outside the four cases runs no branch but
            // still reaches the rescan below.
            when (intent!!.action) {
                "WIFI_DISCOVERED" -> {

                    // Closes the waiting dialog opened by onDongleClickListener before the Wi-Fi
                    // choices appear.
                    currentActivity.customProgressDialog.closeWaitingDialog()

                    // fetch the wi-fi list
                    val wifiList = intent.getStringArrayListExtra(
                        "wifi_list"
                    )

                    // show a dialog
                    customWifiDialog.showDialog(currentActivity, wifiList, dongleCurrentlyBeingConnected, currentActivity.bluetoothService)

                }
                "DONGLE_ERROR" -> {
                    currentActivity.customProgressDialog.closeWaitingDialog()

                    currentActivity.bluetoothService.stopScanningForDongles()

                    // clear the list of dongles
                    adapter.foundDonglesToDisplay.clear()
                    // Once the adapter's map is emptied, the observer in onViewCreated re-adds
                    // every dongle on the service map's next emission, because it only skips keys
                    // the adapter already holds.
                    adapter.notifyDataSetChanged()

                    showDongleError()
                }
                "DONGLE_SET_UP_COMPLETED" -> {
                    currentActivity.bluetoothService.stopScanningForDongles()

                    currentActivity.customProgressDialog.closeWaitingDialog()

                    // Built with requireContext before the pop below, while the fragment is still
                    // attached.
                    InformationDialog.Builder(requireContext())
                        .setTitle(R.string.SETUP_MyKi_Care_BT)
                        .setMessage(R.string.SETUP_MyKi_Care_BT_text)
                        .hideCancelButton(true)
                        .show()

                    // go back to the previous screen
                    currentActivity.supportFragmentManager.popBackStack()
                }
                "UNABLE_TO_CONNECT_TO_CLOUD" -> {
                    currentActivity.customProgressDialog.closeWaitingDialog()

                    currentActivity.bluetoothService.stopScanningForDongles()

                    // clear the list of dongles
                    adapter.foundDonglesToDisplay.clear()
                    adapter.notifyDataSetChanged()

                    Log.e(LOG_TAG, "Dongle was unable to connect to cloud after 7 attempts")
                    showDongleError()
                }
            }
            // An error, a cloud failure or a finished setup restart scanning, through the same
            // permission path as onViewCreated. A Wi-Fi list means the dongle is still connected,
            // so the scan is left as it is then.
            if (intent.action != "WIFI_DISCOVERED") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On Android 12 and above the Bluetooth permission path is used; below it, the
                    // location path. This matches onViewCreated.
                    this@SetupDongleFragment.attemptToScanOnAndroidSAndAboveWithPermissionCheck()
                } else {
                    this@SetupDongleFragment.attemptToScanWithPermissionCheck()
                }
            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_setup_dongle
    }

    override fun setViewModel(): ViewModel {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        currentActivity = activity as MainActivity

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // if the OS version is Android 12 or above, ask for Bluetooth permissions
            this@SetupDongleFragment.attemptToScanOnAndroidSAndAboveWithPermissionCheck()
        } else {

            // ask for location permissions
            this@SetupDongleFragment.attemptToScanWithPermissionCheck()
        }

        // The fragment passes itself as the OnDongleSelected listener, so row taps arrive in
        // onDongleClickListener.
        adapter = DongleListAdapter(this)

        with(dataBinding) {
            this.recyclerViewFoundDongles.layoutManager = LinearLayoutManager(requireContext())
            this.recyclerViewFoundDongles.adapter = adapter
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Only new keys are added. For example, if the map holds 3 entries and 2 are already
        // shown, one row is added, and changed values for existing keys are ignored.
        currentActivity.bluetoothService.foundDonglesMap.observe(viewLifecycleOwner, Observer { foundDongles ->

            // prepare the dongle list in the adapter
            for ((k, v) in foundDongles) {
                if (!adapter.foundDonglesToDisplay.containsKey(k)) {
                    adapter.setFoundDongles(k, v)
                }
            }

        })

        setUpFadeAnimation(dataBinding.dongleIndicator)
    }

    /**
     * Builds an endless blink. Each animation waits 600 ms and then runs for 200 ms, and its end
     * listener starts the other one. A full fade out and fade in cycle therefore takes 1600 ms,
     * and the visible text first vanishes between 600 and 800 ms.
     */
    private fun setUpFadeAnimation(tv: TextView) {
        val fadeIn = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 200
        fadeIn.startOffset = 600

        val fadeOut = AlphaAnimation(1.0f, 0.0f)
        fadeOut.duration = 200
        fadeOut.startOffset = 600

        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                tv.startAnimation(fadeOut)
            }
        })

        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                tv.startAnimation(fadeIn)
            }
        })

        // Starts with the fade out because the indicator is at full alpha at first.
        tv.startAnimation(fadeOut)
    }

    /**
     * Without location enabled, the only result is the location-disabled dialog. Otherwise
     * Bluetooth is switched on if needed, and the peripheral is remembered for the Wi-Fi dialog
     * before the connect call.
     */
    override fun onDongleClickListener(peripheral: BluetoothPeripheral) {

        // check if location is enabled on the device
        if (currentActivity.checkIfLocationIsEnabled(requireContext())) {
            if (!getBluetoothAdapter().isEnabled) {
                getBluetoothAdapter().enable()
            }

            dongleCurrentlyBeingConnected = peripheral

            // connect to the dongle
            currentActivity.bluetoothService.connectToDongle(peripheral)

            // display a progress dialog
            currentActivity.customProgressDialog.showWaitingDialog(currentActivity)
        } else {
            currentActivity.showLocationDisabledDialog()
        }
    }

    /**
     * Registering here and unregistering in onPause keeps the two calls paired. Broadcasts sent
     * while the fragment is paused are not received.
     */
    override fun onResume() {
        super.onResume()
        // register a BroadcastReceiver for the dongle setup events
        val filter = IntentFilter()
        filter.addAction("WIFI_DISCOVERED")
        filter.addAction("DONGLE_ERROR")
        filter.addAction("UNABLE_TO_CONNECT_TO_CLOUD")
        filter.addAction("DONGLE_SET_UP_COMPLETED")

        ContextCompat.registerReceiver(
            currentActivity,
            wifiReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        currentActivity.unregisterReceiver(wifiReceiver)
        super.onPause()
    }

    override fun onDestroy() {
        // Closes any Wi-Fi dialog still open when the fragment is destroyed.
        customWifiDialog.closeDialog()
        super.onDestroy()
    }

    /**
     * Uses requireContext, so it may only run while the fragment is attached.
     */
    private fun showDongleError() {
        InformationDialog.Builder(requireContext())
            .setTitle(R.string.error)
            .setMessage(R.string.timeout)
            .setRequest(null)
            .setIcon(R.drawable.ic_error_x)
            .show()
    }

    /**
     * The generated wrapper calls this only after fine location is granted. Even then it scans
     * only when location services are on, and otherwise does nothing.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun attemptToScan() {

        // if the device's location is enabled
        if (currentActivity.checkIfLocationIsEnabled(requireContext())) {

            // scan for devices
            currentActivity.bluetoothService.initiateScanForDevices()

        }
    }

    /**
     * The Android 12+ counterpart of attemptToScan. It needs both Bluetooth permissions and still
     * checks location services before scanning.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @NeedsPermission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    fun attemptToScanOnAndroidSAndAbove() {

        // if the device's location is enabled
        if (currentActivity.checkIfLocationIsEnabled(requireContext())) {

            // scan for devices
            currentActivity.bluetoothService.initiateScanForDevices()

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated dispatcher, which runs the matching scan method when
        // the permissions were granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForLocation() {
        // Runs before location is requested again; here it only writes an error log.
        Log.e("SETUP_DONGLE", "!!! RATIONALE REQUIRED !!!")
    }
}
