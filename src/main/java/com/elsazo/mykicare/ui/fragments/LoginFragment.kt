/*
 * Runs the login screen: on view creation it requests location permissions, plus Bluetooth scan
 * and connect on Android 12 and above, and it reacts to LoginViewModel events for logging in,
 * resetting a password and opening account creation. A login passes the checks in
 * validateLoginCheck, opens the injected progress dialog and calls viewModel.attemptToLogin.
 * loginResultReceiver then handles "LOGIN_RESULT" or "404" broadcasts, but only while the view
 * model flags an attempt in progress and only between onResume and onPause. Permission requests go
 * through the extension functions in LoginFragmentPermissionsDispatcher, which call back into the
 * annotated methods here. The progress dialog is shared state: it is opened before network calls
 * and closed by the closeLoadingDialog event, the receiver's "404" branch or onStop.
 */
package com.elsazo.mykicare.ui.fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.databinding.FragmentLoginBinding
import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity
import com.elsazo.mykicare.ui.dialogs.CustomProgressDialog
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.utils.isEmailValid
import com.elsazo.mykicare.utils.removeWhiteSpaceFilter
import com.elsazo.mykicare.viewmodels.LoginViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * The permission-annotated methods below are not called directly; the WithPermissionCheck
 * extensions and the two-argument onRequestPermissionsResult in LoginFragmentPermissionsDispatcher
 * decide when to invoke each one.
 */
@RuntimePermissions
class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    /**
     * One dialog instance serves both the login and the password-reset flows, so any path can
     * close a dialog that another path opened.
     */
    @Inject lateinit var customProgressDialog: CustomProgressDialog
    @Inject lateinit var viewModel: LoginViewModel

    override fun layoutRes(): Int = R.layout.fragment_login

    override fun setViewModel(): ViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Android 12 (API 31) and above also asks for BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older
        // versions request only the two location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkForPermissionsOnAndroidSAndAboveWithPermissionCheck()
        } else {
            checkForPermissionsWithPermissionCheck()
        }

        // Ask for the app language once, if it was never chosen
        Handler(Looper.getMainLooper()).postDelayed({
            // A missing key reads as false, so a fresh install gets the dialog.
            val langIsSelected = sharedPreferences.getBoolean("selected", false)
            if (!langIsSelected) {
                // The 500 ms delay can outlive the fragment; activity?.let skips the dialog if it
                // is detached by then.
                activity?.let { customLanguageDialog.showLanguageDialog(it, true) }
            }
        }, 500)

        dataBinding.edtEmail.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        setFilters()

        // Each of these events checks connectivity again at the moment it fires, so a screen
        // opened online still shows the offline dialog if the network drops before the tap.
        viewModel.goToMain.observe(viewLifecycleOwner) {
            if (checkInternetAvailability(requireContext())) {
                validateLoginCheck(requireActivity())
            } else {
                showNoInternetConnection()
            }
        }

        viewModel.openDialogForgotPassword.observe(viewLifecycleOwner) {
            if (checkInternetAvailability(requireContext())) {
                openDialogForgottenPass()
            } else {
                showNoInternetConnection()
            }
        }

        viewModel.goToCreateAccount.observe(viewLifecycleOwner) {
            if (checkInternetAvailability(requireContext())) {
                (activity as LoginHostActivity).displayFragment(CreateAccountFragment())
            } else {
                showNoInternetConnection()
            }
        }

        // This is one of three places that close the waiting dialog opened in validateLoginCheck
        // or in the forgotten-password dialog.
        viewModel.closeLoadingDialog.observe(viewLifecycleOwner) {
            customProgressDialog.closeWaitingDialog()
        }
    }

    /**
     * The same string is used as both title and message, and only one button is shown.
     */
    private fun showNoInternetConnection() {
        InformationDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_internet_off)
            .setTitle(R.string.no_internet)
            .hideCancelButton(true)
            .setMessage(R.string.no_internet)
            .show()
    }

    /**
     * Assigning a new array replaces any filters the layout set, leaving only
     * removeWhiteSpaceFilter on each field.
     */
    private fun setFilters() {
        dataBinding.edtPassword.filters = arrayOf(removeWhiteSpaceFilter)
        dataBinding.edtEmail.filters = arrayOf(removeWhiteSpaceFilter)
    }

    /**
     * Email comes first, then password; this list is what checkForMissingFields inspects.
     */
    private fun setFieldsForValidityCheck(): ArrayList<EditText> {
        val fields = arrayListOf<EditText>()
        fields.add(dataBinding.edtEmail)
        fields.add(dataBinding.edtPassword)
        return fields
    }

    /**
     * Checks run in order: required fields, then email format, then connectivity. Only when all
     * three pass are the values stored and viewModel.attemptToLogin called. A format failure only
     * marks the email field and sends no request.
     */
    private fun validateLoginCheck(context: Context) {
        val isValid = viewModel.checkForMissingFields(setFieldsForValidityCheck(), context)

        if (isValid) {
            if (!isEmailValid(dataBinding.edtEmail.text.toString())) {
                dataBinding.edtEmail.requestFocus()
                dataBinding.edtEmail.error = getString(R.string.invalid_email)
            } else {
                val name = dataBinding.edtEmail.text.toString()
                val password = dataBinding.edtPassword.text.toString()
                // The waiting dialog opens before the connectivity check, so the offline branch
                // below has to close it again before showing its error.
                baseActivity?.let { customProgressDialog.showWaitingDialog(it) }

                if (checkInternetAvailability(requireContext())) {
                    sharedPreferences.edit().putString("user_name", name).apply()
                    sharedPreferences.edit().putString("user_password", password).apply()
                    viewModel.attemptToLogin(name, password)
                } else {
                    customProgressDialog.closeWaitingDialog()
                    (activity as LoginHostActivity).showNoInternetErrorDialog()
                }
            }
        }
    }

    /**
     * Runs only once the location pair is granted. It only writes a log line.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun checkForPermissions() {
        Log.e("LOGIN", "!!! CHECK PERMISSIONS !!!")
    }

    /**
     * This is the Android 12+ counterpart. The dispatcher has no rationale or denial handling for
     * this set, so a denial here is silent.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    fun checkForPermissionsOnAndroidSAndAbove() {
        Log.e("LOGIN", "!!! CHECK PERMISSIONS !!!")
    }

    /**
     * The request object lets the dialog resume or abandon the flow. Its proceed re-requests the
     * location pair with code 7, and its cancel calls onPermissionDenied.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun showRationaleForPermissions(request: PermissionRequest) {
        Log.e("LOGIN", "!!! RATIONALE REQUIRED !!!")
        InformationDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_location_off)
            .setTitle(R.string.permission_denied_title)
            .setMessage(R.string.permission_denied_desc)
            .setRequest(request)
            .show()
    }

    /**
     * Opens this app's page in system settings so the user can grant location by hand. If the
     * fragment is detached, packageName is null.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onPermissionDenied() {
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        settingsIntent.data = Uri.fromParts("package", activity?.packageName, null)
        startActivity(settingsIntent)
    }

    /**
     * Same behaviour as onPermissionDenied: whether or not "never ask again" was chosen, the user
     * lands on the app's settings page.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onPermissionDeniedAndNeverAskAgain() {
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        settingsIntent.data = Uri.fromParts("package", activity?.packageName, null)
        startActivity(settingsIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This two-argument call resolves to the dispatcher's extension function, not to this
        // override, because the parameter counts differ. It routes the result by request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The receiver is registered on every resume and removed on every pause, so a result broadcast
     * while the screen is paused is not delivered here.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("LOGIN_RESULT")
        intentFilter.addAction("404")
        context?.let {
            // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to this receiver.
            ContextCompat.registerReceiver(it, loginResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onPause() {
        context?.unregisterReceiver(loginResultReceiver)
        super.onPause()
    }

    private val loginResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, resultIntent: Intent) {
            // Broadcasts that arrive when no login is in progress are ignored. Every branch below
            // clears the flag, so the same attempt is handled at most once.
            if (!viewModel.isUserTryingToLogIn) return

            // "404" is treated as wrong credentials. The user stays on this screen with focus on
            // the email field, and the waiting dialog is closed.
            if (resultIntent.action == "404") {
                viewModel.isUserTryingToLogIn = false
                sharedPreferences.edit().putString("user_name", "").apply()
                sharedPreferences.edit().putString("user_password", "").apply()

                this@LoginFragment.context?.let {
                    InformationDialog.Builder(it)
                        .setMessage(R.string.wrong_credential)
                        .setIcon(R.drawable.ic_error_x)
                        .hideCancelButton(true)
                        .setTitle(R.string.error)
                        .show()
                }

                dataBinding.edtEmail.requestFocus()
                customProgressDialog.closeWaitingDialog()
            } else {
                // A missing key counts as a first login. For example, a fresh install reads true
                // and opens WebViewTutorialActivity instead of MainActivity.
                val isFirstTimeLogin = sharedPreferences.getBoolean("first_login", true)

                if (isFirstTimeLogin) {
                    viewModel.isUserTryingToLogIn = false
                    val tutorialIntent = Intent(activity, WebViewTutorialActivity::class.java)
                    // The serialized "data" extra from the result broadcast is passed unchanged to
                    // the next screen.
                    tutorialIntent.putExtra("data", resultIntent.getSerializableExtra("data"))
                    startActivity(tutorialIntent)
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity, so Back does not return to login.
                    activity?.finishAffinity()
                } else {
                    viewModel.isUserTryingToLogIn = false
                    val mainIntent = Intent(activity, MainActivity::class.java)
                    mainIntent.putExtra("data", resultIntent.getSerializableExtra("data"))
                    startActivity(mainIntent)
                    activity?.finishAffinity()
                }
            }
        }
    }

    /**
     * The dialog stays open while the input is empty or malformed. It closes only after a valid
     * address triggers viewModel.attemptToResetPassword. The waiting dialog shown then relies on
     * the closeLoadingDialog event to close.
     */
    private fun openDialogForgottenPass() {
        val dialog = Dialog(requireContext(), R.style.DialogTheme)
        dialog.setContentView(R.layout.custom_dialog_standart_confirmation)
        val btnOk = dialog.findViewById<Button>(R.id.forgotten_btn_ok)
        val edtEmail = dialog.findViewById<EditText>(R.id.forgotten_pass_email)
        btnOk.setOnClickListener {
            if (checkInternetAvailability(requireContext())) {
                if (edtEmail.text.isNotEmpty()) {
                    if (isEmailValid(edtEmail.text.toString())) {
                        viewModel.attemptToResetPassword(edtEmail.text.toString())
                        dialog.dismiss()
                        activity?.let { customProgressDialog.showWaitingDialog(it) }
                    } else {
                        edtEmail.requestFocus()
                        edtEmail.error = resources.getText(R.string.invalid_email)
                    }
                } else {
                    // An empty field gets an error but no focus request; a malformed address gets
                    // both.
                    edtEmail.error = resources.getString(R.string.please_fill_email_address)
                }
            } else {
                showNoInternetConnection()
            }
        }
        val btnClose = dialog.findViewById<Button>(R.id.forgotten_btn_cancel)
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Closes any waiting dialog when the screen stops, so it does not linger over the next
     * activity.
     */
    override fun onStop() {
        super.onStop()

        try {
            customProgressDialog.closeWaitingDialog()
        } catch (e: Exception) {
            // Exceptions from closing the dialog are always swallowed, and they are reported to
            // Crashlytics only when isHuawei() returns true.
            if (MyFirebaseMessagingService.isHuawei()) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
