/*
 * Runs an account sign-up screen: it strips whitespace from four credential fields, shows the
 * terms dialog when the view is created, and reacts to view-model events. A sign-up event runs
 * empty-field, email and password checks, then, once the terms are agreed, records the
 * confirmation and asks the view model to register. The result arrives as a broadcast, received
 * only between onResume and onPause, which either clears stored credentials and shows an error, or
 * stores them and opens the tutorial activity. A waiting dialog opened in onCreate is closed by
 * the error broadcast or in onStop.
 */
package com.elsazo.mykicare.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.allterco.tcpp.TCAndPP
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.databinding.FragmentCreateAccountBinding
import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.utils.removeWhiteSpaceFilter
import com.elsazo.mykicare.viewmodels.CreateAccountViewModel
import javax.inject.Inject

class CreateAccountFragment : BaseFragment<FragmentCreateAccountBinding>() {
    /**
     * Set in onCreate, before onViewCreated calls showTermsAndConditions, which reads it.
     */
    private lateinit var language: String
    private val LOG_TAG = "CreateAccountFragment"

    @Inject
    lateinit var viewModel: CreateAccountViewModel
    /**
     * One instance per fragment, so isNewUserAgreed is asked of the same object that showed the
     * terms.
     */
    private var tcAndPP = TCAndPP()
    override fun setViewModel(): ViewModel {
        return viewModel
    }
    override fun layoutRes(): Int {
        return R.layout.fragment_create_account
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as LoginHostActivity).customProgressDialog.showWaitingDialog(requireActivity())
        // A missing key yields "en", and stored values are lowercased, so "EN" becomes "en".
        language = sharedPreferences.getString("language", "en").toString().lowercase()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.edtEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        dataBinding.edtConfirmEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // Set filters
        setInputFilters()
        // Set list of fields for valid check
        setFieldsForValidityCheck()
        // Check terms and conditions
        showTermsAndConditions()
        // Set observers
        viewModel.signUp.observe(viewLifecycleOwner, Observer {
            // Connectivity is checked here and checked again inside signUpValidationCheck and
            // attemptToRegisterUser.
            if (checkInternetAvailability(requireContext())) {
                signUpValidationCheck()
            } else {
                InformationDialog
                    .Builder(requireContext())
                    .setIcon(R.drawable.ic_internet_off)
                    .setTitle(R.string.no_internet)
                    .hideCancelButton(true)
                    .setMessage(R.string.no_internet)
                    .show()
            }
        })
        viewModel.goToLogin.observe(viewLifecycleOwner, Observer {
            (activity as LoginHostActivity).supportFragmentManager.popBackStack()
        })
        viewModel.userExist.observe(viewLifecycleOwner, Observer {
            InformationDialog
                .Builder(requireActivity())
                .setIcon(R.drawable.ic_error_x)
                .setTitle(R.string.error)
                .setMessage(R.string.user_exists)
                .setIsLocation(false)
                .setRequest(null)
                .show()
        })
    }

    private fun setInputFilters() {
        with(dataBinding) {
            edtEmail.filters = arrayOf(removeWhiteSpaceFilter)
            edtConfirmEmail.filters = arrayOf(removeWhiteSpaceFilter)
            edtPassword.filters = arrayOf(removeWhiteSpaceFilter)
            edtConfirmPassword.filters = arrayOf(removeWhiteSpaceFilter)
        }
    }
    /**
     * Builds a new list of the four fields on each call; signUpValidationCheck passes it to
     * checkForEmptyFields.
     */
    private fun setFieldsForValidityCheck():ArrayList<EditText>{
        return arrayListOf<EditText>(
            dataBinding.edtEmail,
            dataBinding.edtConfirmEmail,
            dataBinding.edtPassword,
            dataBinding.edtConfirmPassword
        )}

    private fun signUpValidationCheck(){
        // The && chain short-circuits: if a field is empty, the email and password-match checks
        // never run, and registration is attempted only when all three return true.
        if (
            viewModel.checkForEmptyFields(setFieldsForValidityCheck(), requireActivity()) &&
            viewModel.checkEmailValidation(dataBinding.edtEmail, dataBinding.edtConfirmEmail, requireActivity()) &&
            viewModel.checkPasswordMatch(dataBinding.edtPassword, dataBinding.edtConfirmPassword, requireActivity()))
        {
            if (checkInternetAvailability(requireContext())) {
                attemptToRegisterUser()
            }
        }
    }
    /**
     * Action "404" is treated as failure; the other registered action, "LOGIN_RESULT", takes the
     * success branch.
     */
    private val loginResultReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, resultIntent: Intent) {
            if (resultIntent.action == "404") {
                // The stored name and password are reset to empty strings, so no credentials from
                // this attempt remain.
                sharedPreferences.edit().putString("user_name", "").apply()
                sharedPreferences.edit().putString("user_password", "").apply()
                // The context may be null if the fragment has detached, so the dialog is then
                // skipped.
                this@CreateAccountFragment.context?.let { safeContext ->
                    InformationDialog
                        .Builder(safeContext)
                        .setMessage(R.string.error)
                        .setIcon(R.drawable.ic_error_x)
                        .setTitle(R.string.error)
                        .show()
                }
                dataBinding.edtEmail.requestFocus()
                (activity as LoginHostActivity).customProgressDialog.closeWaitingDialog()
            } else {
                // Saves the email and password as typed, after the whitespace filter, under the
                // same keys the failure branch clears.
                sharedPreferences.edit().putString("user_name", dataBinding.edtEmail.text.toString()).apply()
                sharedPreferences.edit().putString("user_password", dataBinding.edtPassword.text.toString()).apply()
                startActivity(Intent(activity, WebViewTutorialActivity::class.java).apply {
                    // The "data" extra is forwarded unchanged to the tutorial activity.
                    putExtra("data", resultIntent.getSerializableExtra("data"))
                })
                // Ending the host activity keeps Back from returning to the sign-up flow.
                activity?.finish()

            }
        }
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("LOGIN_RESULT")
        intentFilter.addAction("404")
        context?.let {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
            ContextCompat.registerReceiver(it, loginResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        Log.e(LOG_TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so results that arrive while paused are not
        // handled.
        context?.unregisterReceiver(loginResultReceiver)
    }

    override fun onStop() {
        (activity as LoginHostActivity).customProgressDialog.closeWaitingDialog()
        super.onStop()
    }

    private fun attemptToRegisterUser(){
        if (checkInternetAvailability(requireContext())) {
            // Without agreement, the terms are shown again and nothing is registered, so the user
            // must start sign-up again.
            if (tcAndPP.isNewUserAgreed()){
                // The confirmation is recorded before the register request, whatever that
                // request's outcome.
                tcAndPP.onConfirmRegistration(
                    requireActivity(),
                    dataBinding.edtEmail.text.toString(),
                    language)
                viewModel.attemptToRegister(
                    dataBinding.edtEmail.text.toString(),
                    dataBinding.edtPassword.text.toString())
            } else {
                showTermsAndConditions()
            }
        } else {
            (activity as LoginHostActivity).showNoInternetErrorDialog()
        }
    }

    private fun showTermsAndConditions(){
        tcAndPP.startTCAndPPOnStartRegister(requireActivity(), language)
    }
    }
