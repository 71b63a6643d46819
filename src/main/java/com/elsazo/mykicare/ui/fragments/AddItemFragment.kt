/*
 * Lets the user start adding a thermometer, a dongle or a child by reacting to three button events
 * from the injected view model and switching the host MainActivity to the matching screen.
 * Thermometer and dongle taps pass through a gate: location must be on, then the Bluetooth adapter
 * must be enabled, then a runtime permission check chosen by Android version runs before
 * navigation. The permission checks and their results are handled by the extension functions in
 * AddItemFragmentPermissionsDispatcher, which call back into the go-to methods below once the
 * permissions are held.
 */
package com.elsazo.mykicare.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.databinding.FragmentAddItemBinding
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.viewmodels.AddItemViewModel
import javax.inject.Inject
import permissions.dispatcher.PermissionRequest

class AddItemFragment : BaseFragment<FragmentAddItemBinding>() {

    @Inject
    lateinit var viewModel: AddItemViewModel

    /**
     * Hands the base class the injected view model; reading it before injection has filled the
     * lateinit property throws.
     */
    override fun setViewModel(): ViewModel = viewModel

    override fun layoutRes(): Int = R.layout.fragment_add_item

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The checks run in a fixed order: if location is off, its dialog is shown and nothing
        // else happens; if Bluetooth is off, its dialog is shown; only then are permissions
        // checked. From API 31 (S) on, the Bluetooth connect and scan permissions are requested;
        // below that, fine and coarse location.
        viewModel.addNewThermometerButton.observe(viewLifecycleOwner) {
            // Every cast in this class requires the fragment to be attached to MainActivity; any
            // other host, or no host, makes the cast throw.
            if ((activity as MainActivity).checkIfLocationIsEnabled(requireContext())) {
                if (getBluetoothAdapter().isEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        gotoAddNewThermometerOnAndroidSAndAboveWithPermissionCheck()
                    } else {
                        goToAddNewThermometerWithPermissionCheck()
                    }
                } else {
                    (activity as MainActivity).showBluetoothDisabledDialog()
                }
            } else {
                (activity as MainActivity).showLocationDisabledDialog()
            }
        }

        // Same gate as the thermometer button, ending in the dongle setup screen.
        viewModel.addNewDongleButton.observe(viewLifecycleOwner) {
            if ((activity as MainActivity).checkIfLocationIsEnabled(requireContext())) {
                if (getBluetoothAdapter().isEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        goToAddNewDongleOnAndroidSAndAboveWithPermissionCheck()
                    } else {
                        goToAddNewDongleWithPermissionCheck()
                    }
                } else {
                    (activity as MainActivity).showBluetoothDisabledDialog()
                }
            } else {
                (activity as MainActivity).showLocationDisabledDialog()
            }
        }

        // Adding a child needs no Bluetooth or permission check; it passes on the thermometer list
        // currently held in MainActivity.receivedData.
        viewModel.addNewChildButton.observe(viewLifecycleOwner) {
            (activity as MainActivity).displayNewFragment(
                AddNewChildFragment.newInstance(
                    MainActivity.receivedData.listOfThermometers
                )
            )
        }
    }

    fun goToAddNewThermometer() {
        (activity as MainActivity).displayNewFragment(
            AddNewThermometerFragment.newInstance(
                MainActivity.receivedData.listOfThermometers
            )
        )
    }

    /**
     * The API 31+ permission path ends here and the older path ends in goToAddNewThermometer; both
     * open the same screen with the same list.
     */
    fun gotoAddNewThermometerOnAndroidSAndAbove() {
        (activity as MainActivity).displayNewFragment(
            AddNewThermometerFragment.newInstance(
                MainActivity.receivedData.listOfThermometers
            )
        )
    }

    fun goToAddNewDongle() {
        (activity as MainActivity).displayNewFragment(SetupDongleFragment())
    }

    /**
     * Target of the API 31+ permission path; opens the same dongle setup screen as
     * goToAddNewDongle.
     */
    fun goToAddNewDongleOnAndroidSAndAbove() {
        (activity as MainActivity).displayNewFragment(SetupDongleFragment())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and results to the two-argument overload, which resumes the
        // pending navigation only if the permissions were granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Logs at error level, then shows an information dialog with the location-off icon and the
     * permission-denied texts, handing it the pending request object.
     */
    fun showRationaleForPermissions(request: PermissionRequest) {
        Log.e("ADD_ITEM", "!!! RATIONALE REQUIRED !!!")
        InformationDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_location_off)
            .setTitle(R.string.permission_denied_title)
            .setMessage(R.string.permission_denied_desc)
            .setRequest(request)
            .show()
    }

    // Opens the system settings page of this app
    fun onPermissionDeniedForLowerVersion() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with this app's package name selects this app's details page; the
        // name is read from the attached activity.
        val uri = Uri.fromParts("package", activity?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }
}
