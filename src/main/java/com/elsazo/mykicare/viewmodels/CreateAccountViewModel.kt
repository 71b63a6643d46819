/*
 * Drives sign-up: the screen validates its EditText fields through the check methods, then calls
 * attemptToRegister, which posts the form with Volley and, on success, starts WebSocketService to
 * log in with the same credentials. A duplicate account fires userExist, while cancel and sign-up
 * clicks fire goToLogin and signUp for the screen to act on. Temperature unit and language for the
 * request come from SharedPreferences.
 */
package com.elsazo.mykicare.viewmodels

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.widget.EditText

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elsazo.mykicare.R
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.utils.SingleLiveEvent
import com.elsazo.mykicare.utils.isEmailValid
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import java.util.Locale

import javax.inject.Inject

class CreateAccountViewModel @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
    ):ViewModel() {

    private val TAG = "CreateAccountViewModel"
    /**
     * The endpoint comes from the mykicare.ctrl system property, falling back to the built-in
     * address when that property is unset.
     */
    private val BASE_URL = System.getProperty("mykicare.ctrl", "https://api.vendor.example/ctrl")


    val goToLogin = SingleLiveEvent<Unit>()
    val signUp = SingleLiveEvent<Unit>()
    val userExist = SingleLiveEvent<Unit>()

    val email = MutableLiveData<String>("")
    val password = MutableLiveData<String>("")
    val emailConfirm = MutableLiveData<String>("")
    val passwordConfirm = MutableLiveData<String>("")

    @Inject
    lateinit var webSocketService: WebSocketService



    fun onCancelButtonClicked(){
        goToLogin.call()
    }

    fun onSignUpButtonClicked(){
        signUp.call()
    }


    /**
     * Stops at the first empty field in list order, focusing it and showing the fill-fields error;
     * an empty list passes.
     */
    fun checkForEmptyFields(editTextFields:ArrayList<EditText>,context: Context): Boolean {
        for (field in editTextFields){
            if (field.text.isNullOrEmpty()){
                field.requestFocus()
                field.error = context.resources.getString(R.string.please_fill_fields)
                return false
            }
        }
        return true
    }

    /**
     * Checks in a fixed order and reports only the first problem: email format, then confirmation
     * format, then exact equality; a mismatch marks the confirmation field without moving focus.
     */
    fun checkEmailValidation(email: EditText, confirmEmail: EditText,context: Context): Boolean {
        if (!isEmailValid(email.text.toString())){
            email.error = context.resources.getString(R.string.invalid_email)
            email.requestFocus()
            return false
        }
        else if (!isEmailValid(confirmEmail.text.toString())){
            confirmEmail.error = context.resources.getString(R.string.invalid_email)
            confirmEmail.requestFocus()
            return false
        }
        else if ((email.text.toString() != confirmEmail.text.toString())){
            confirmEmail.error = context.resources.getString(R.string.email_do_not_match)
            return false
        }
        return true
    }

    /**
     * Only compares the two texts exactly; emptiness is left to checkForEmptyFields.
     */
    fun checkPasswordMatch(password:EditText,confirmPassword:EditText, context: Context): Boolean{
        if (password.text.toString() != confirmPassword.text.toString()){
            confirmPassword.error = context.resources.getString(R.string.pass_do_not_match)
            return false
        }
        return true
    }

    fun attemptToRegister(email:String,password:String){
        // A fresh queue is made per attempt; every response branch and the error handler stop it
        // after this one request.
        val queue = Volley.newRequestQueue(context)
        val form: Map<String, String>
        // The unit defaults to Celsius when unset and is sent as "1" or "0"; language defaults to
        // "en" and is lowercased with Locale.ROOT, so "DE" becomes "de". The email is sent both as
        // user name and as email.
        if (sharedPreferences.getBoolean("celsius", true)){
            form = mapOf("do" to "reg", "u" to email, "e" to email, "p" to password, "lang" to "${
                sharedPreferences.getString("language","en")?.lowercase(Locale.ROOT)
            }", "celsius" to "1")
        }
        else{
            form = mapOf("do" to "reg", "u" to email, "e" to email, "p" to password, "lang" to "${
                sharedPreferences.getString("language","en")?.lowercase(Locale.ROOT)}", "celsius" to "0")
        }

        // The fields go in the POST body, so the password is not part of the URL.
        val stringRequest = object : StringRequest(
            Request.Method.POST, BASE_URL,
            { response ->
                if(response == "OK"){
                    // Only an exact "OK" body counts as success and triggers the login hand-off.
                    initiateWebSocketService(email,password)
                    queue.stop()
                }
                else if(response == "ERR:ER_DUP_ENTRY"){
                    //user exists
                    userExist.call()

                    queue.stop()
                }
                else {
                    // Any other body is dropped apart from stopping the queue.
                    queue.stop()
                }

            },
            {
                // Network or server errors are only logged; no event reaches the screen.
                Log.e(TAG,"Volley encountered a problem while attempting to register a user!")
                queue.stop()
            }) {
            // Volley sends these params as the form-encoded POST body.
            override fun getParams(): Map<String, String> = form
        }

        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    /**
     * Starts the service with a LOGIN action, carrying the credentials as user_name and
     * user_password extras.
     */
    private fun initiateWebSocketService(userName: String, password: String) {
        val intent = Intent(context,WebSocketService::class.java)
        intent.action = "LOGIN"
        intent.putExtra("user_name",userName)
        intent.putExtra("user_password",password)
        context.startService(intent)
    }
}
