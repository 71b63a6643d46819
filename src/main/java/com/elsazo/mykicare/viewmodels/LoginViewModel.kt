/*
 * Drives the login screen: click handlers fire one-shot SingleLiveEvent signals that the view
 * observes for navigation and dialogs, while email and password hold input that starts as empty
 * strings. Login is handed off by starting WebSocketService with a LOGIN intent that carries the
 * credentials. A password reset is a single Volley GET whose success and error callbacks both end
 * in closeLoadingDialog.
 */
package com.elsazo.mykicare.viewmodels

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.utils.SingleLiveEvent
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.net.URLEncoder
import javax.inject.Inject

class LoginViewModel @Inject constructor(
    private val context: Context
): ViewModel() {

    /**
     * Public and mutable; onLoginButtonClicked and attemptToLogin set it to true, and no code in
     * this class sets it back to false.
     */
    var isUserTryingToLogIn = false

    private val TAG = LoginViewModel::class.java.simpleName

    //BASE_URL used for REST endpoints
    private val BASE_URL = System.getProperty("mykicare.ctrl", "https://api.thermometer-app.example/ctrl")

    val goToCreateAccount = SingleLiveEvent<Unit>()
    val goToMain = SingleLiveEvent<Unit>()
    val openDialogForgotPassword = SingleLiveEvent<Unit>()
    val closeLoadingDialog = SingleLiveEvent<Unit>()

    val email = MutableLiveData<String>("")
    val password = MutableLiveData<String>("")

    fun onCreateAccountButtonClicked(){
        goToCreateAccount.call()
    }

    fun onLoginButtonClicked(){
        isUserTryingToLogIn = true
        // Fires navigation directly; unlike attemptToLogin, this handler sends no credentials
        // anywhere.
        goToMain.call()
    }

    fun onForgotPasswordClicked(){
        openDialogForgotPassword.call()
    }

    /**
     * Scans fields in list order and stops at the first whose text is null or empty, focusing it
     * and attaching the error there, so at most one field is flagged per call; an empty list
     * returns true.
     */
    fun checkForMissingFields(editTextList: ArrayList<EditText>, context: Context): Boolean {
        for (e in editTextList){
            if(e.text.isNullOrEmpty()){
                e.requestFocus()
                e.error = context.getString(R.string.please_fill_all_the_fields)
                return false
            }
        }
        return true
    }

    /**
     * Credentials travel as intent extras under user_name and user_password; this method returns
     * nothing, so any login result must reach the UI by another route.
     */
    fun attemptToLogin(userName: String, userPassword: String){
        isUserTryingToLogIn = true
        val webSocketIntent = Intent(context, WebSocketService::class.java)
        webSocketIntent.putExtra("user_name", userName)
        webSocketIntent.putExtra("user_password", userPassword)
        webSocketIntent.action = "LOGIN"
        context.startService(webSocketIntent)
    }

    fun attemptToResetPassword(userEmail: String){
        // A new queue is built per reset request. It is stopped when the request succeeds or fails.
        val queue = Volley.newRequestQueue(context)

        var url = BASE_URL

        //request for resetting the users password
        url += "?do=preset&e=" + URLEncoder.encode(userEmail, "UTF-8")

        val stringRequest = StringRequest(
            Request.Method.GET, url,
            { response ->

                Log.i(TAG,response.toString())
                // Either answer stops the queue and closes the loading dialog.
                queue.stop()
                closeLoadingDialog.call()
            },
            {
                // Network failures and error responses both land here; the callback only logs and
                // closes the dialog, so no failure message is raised from this method.
                Log.e(TAG, "Volley encountered a problem while attempting to reset the users password!")
                queue.stop()
                closeLoadingDialog.call()
            }
        )
        queue.add(stringRequest)
    }

}
