/*
 * Shows nearby Bluetooth thermometers that are not yet registered, and registers the one the user
 * taps. On view creation it starts a scan through the permission-check extension functions, whose
 * result callback leads back into attemptToScan. Found devices arrive as a map through the
 * bluetooth service's LiveData. They are filtered against the registered IDs from the arguments
 * before reaching the adapter. A tap sends an ADD_THERMO command to WebSocketService and closes
 * the fragment 1.5 seconds later.
 */
package com.elsazo.mykicare.ui.fragments

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import android.content.Intent

import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager

import com.elsazo.mykicare.R
import com.elsazo.mykicare.adapters.ThermometerListAdapter
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.data.websocket.ThermometerDevice
import com.elsazo.mykicare.databinding.FragmentAddNewThermometerBinding
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.viewmodels.AddNewThermometerViewModel

import java.io.Serializable

import javax.inject.Inject

import org.json.JSONObject

class AddNewThermometerFragment : BaseFragment<FragmentAddNewThermometerBinding>(),
    ThermometerListAdapter.OnThermometerSelected {

    @Inject
    lateinit var viewModel : AddNewThermometerViewModel
    override fun layoutRes(): Int = R.layout.fragment_add_new_thermometer
    override fun setViewModel(): ViewModel = viewModel
    private lateinit var listOfThermometers : List<Thermometer>
    private lateinit var currentActivity : MainActivity
    private val LOG_TAG = "AddNewThermometerFragment"
    /**
     * Device IDs as strings, compared with the keys of the found-devices map so that registered
     * thermometers are never listed.
     */
    private var listOfAlreadyRegisteredThermometers: MutableList<String> = ArrayList()
    private lateinit var adapter : ThermometerListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        currentActivity = (activity as MainActivity)
        // Android S and above are checked for the Bluetooth scan and connect permissions; older
        // versions are checked for fine and coarse location.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this@AddNewThermometerFragment.attemptToScanOnAndroidSAndAboveWithPermissionCheck()
        } else {
            this@AddNewThermometerFragment.attemptToScanWithPermissionCheck()
        }
        // The arguments are expected from newInstance; without them, null is cast to a non-null
        // List and the cast throws.
        listOfThermometers = arguments?.getSerializable("listOfThermometers") as List<Thermometer>
        adapter = ThermometerListAdapter(this)
        dataBinding.recViewAddNewTherm.layoutManager =
            LinearLayoutManager(requireContext())
        dataBinding.recViewAddNewTherm.adapter = adapter
        listOfThermometers.forEach {
            listOfAlreadyRegisteredThermometers.add(it.deviceID.toString())
        }
        // Each emission carries the whole found map, so keys already in the adapter are skipped
        // instead of being added again.
        currentActivity.bluetoothService.foundThermometersMapLiveData.observe(viewLifecycleOwner, Observer {
            it.forEach { entry ->
                if(listOfAlreadyRegisteredThermometers.isNotEmpty()) {
                    if(!listOfAlreadyRegisteredThermometers.contains(entry.key)) {
                        if(!adapter.foundThermometersForDisplay.containsKey(entry.key)) {
                            adapter.setFoundThermometers(entry.key, entry.value)
                        }
                    }
                } else {
                    if(!adapter.foundThermometersForDisplay.containsKey(entry.key)) {
                        adapter.setFoundThermometers(entry.key, entry.value)
                    }
                }
            }
        })
        setUpFadeAnimation(dataBinding.imgThermometerSensor)
    }

    fun attemptToScan() {
        // The scan starts only when location is enabled; otherwise this returns without scanning
        // or retrying.
        if(currentActivity.checkIfLocationIsEnabled(requireContext())) {
            currentActivity.bluetoothService.initiateScanForDevices()
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun attemptToScanOnAndroidSAndAbove() {
        attemptToScan()
    }

    /**
     * Passes the result to the dispatcher extension, which matches request code 4 or 5 and scans
     * only if every permission was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The location check calls this when a rationale is due instead of requesting again, so that
     * path only logs.
     */
    fun showRationaleForLocation() {
        Log.e("ADD_NEW_THERMOMETER","!!! RATIONALE REQUIRED !!!")
    }

    /**
     * Alternates the two alpha animations forever, each one's end starting the other: 600 ms wait
     * plus 200 ms fade per step, so a full blink takes 1.6 s. It begins with the fade-out because
     * the view starts visible.
     */
    private fun setUpFadeAnimation(textView: TextView) {
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 200
        fadeIn.startOffset = 600
        val fadeOut: Animation = AlphaAnimation(1.0f, 0.0f)
        fadeOut.duration = 200
        fadeOut.startOffset = 600
        fadeIn.setAnimationListener(object :
            Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                textView.startAnimation(fadeOut)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        fadeOut.setAnimationListener(object :
            Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                textView.startAnimation(fadeIn)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        textView.startAnimation(fadeOut)
    }

    override fun onThermometerClickListener(deviceID: String, peripheral: ThermometerDevice) {
        if (checkInternetAvailability(requireContext())) {
            currentActivity.customProgressDialog.showWaitingDialog(currentActivity)
            if(!getBluetoothAdapter().isEnabled) {
                getBluetoothAdapter().enable()
            }
            val intentAddThermo = Intent(context, WebSocketService::class.java)
            intentAddThermo.action = "ADD_THERMO"
            val jsonAddThermoObject = JSONObject()
            // The hex device ID is sent as a number, e.g. "1A" becomes 26; a non-hex ID throws
            // NumberFormatException.
            jsonAddThermoObject.put("devid", deviceID.toLong(16))
            jsonAddThermoObject.put("code", peripheral.secret)
            intentAddThermo.putExtra("data", jsonAddThermoObject.toString())
            Log.i(LOG_TAG, "Data devid: $deviceID")
            requireContext().startService(intentAddThermo)
            // The fragment pops after a fixed 1500 ms and does not wait for any reply from the
            // service.
            Handler(Looper.getMainLooper()).postDelayed({
                currentActivity.supportFragmentManager.popBackStack()
            }, 1500)
        } else {
            currentActivity.showNoInternetErrorDialog()
        }
    }

    companion object {
        /**
         * The list is stored as Serializable, so the list passed in must be serializable at
         * runtime or the cast throws ClassCastException.
         */
        fun newInstance(listOfThermometers: List<Thermometer>) : AddNewThermometerFragment {
            val fragment = AddNewThermometerFragment()
            val args = Bundle()
            args.putSerializable("listOfThermometers", listOfThermometers as Serializable)
            fragment.arguments = args
            return fragment
        }
    }
}
