/*
 * Decides the first screen at launch: with a saved user name it sends the stored credentials to
 * WebSocketService and waits for a broadcast reply, and otherwise it goes straight to the login
 * host. A LOGIN_RESULT reply opens MainActivity with the reply's data, while a "404" reply clears
 * the credentials and falls back to login after an error dialog. The receiver is registered only
 * between onResume and onPause, so a reply broadcast while the activity is paused is not received.
 */
package com.elsazo.mykicare.ui.activities

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.ui.dialogs.InformationDialog
import com.elsazo.mykicare.utils.checkInternetAvailability

class SplashActivity : BaseActivity() {

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All notifications this app has posted are cleared on every launch.
        val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        notificationManager.cancelAll();
        // Any non-empty saved user name triggers an automatic login attempt; otherwise the login
        // screen opens.
        if (sharedPreferences.getString("user_name", "")!!.length > 0) attemptToLogin() else startLogInActivityAndFinishSplashActivity()
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("LOGIN_RESULT")
        filter.addAction("404")
        // This registration pairs with the unregister call in onPause, so the receiver is never
        // left registered while the activity is paused.
        registerReceiver(loginResultReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(loginResultReceiver)
    }

    private val loginResultReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, resultIntent: Intent) {
            // "404" means the stored credentials were rejected. They are blanked, and the login
            // screen opens once the error is dismissed.
            if (resultIntent.action == "404") {
                sharedPreferences.edit().putString("user_name", "").apply()
                sharedPreferences.edit().putString("user_password", "").apply()
                InformationDialog(this@SplashActivity, R.string.error, R.string.wrong_credential, R.drawable.ic_error_x, null)
                    .apply { setOnDismissListener { startLogInActivityAndFinishSplashActivity() } }
                    .show()
            } else {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                // The reply's payload is passed on unchanged, for MainActivity to read under the
                // same "data" key.
                intent.putExtra("data", resultIntent.getSerializableExtra("data"))
                startActivity(intent)
                finish()
            }
        }
    }

    private fun startLogInActivityAndFinishSplashActivity() {
        startActivity(Intent(this, LoginHostActivity::class.java))
        finish()
    }

    private fun attemptToLogin() {
        if (checkInternetAvailability(this)) {
            val intent = Intent(this, WebSocketService::class.java)
            intent.putExtra("user_name", sharedPreferences.getString("user_name", ""))
            intent.putExtra("user_password", sharedPreferences.getString("user_password", ""))
            intent.action = "LOGIN"
            // loginResultReceiver waits for the reply as a LOGIN_RESULT or "404" broadcast.
            startService(intent)
        } else {
            // Without a connection, the stored credentials are not checked and MainActivity opens
            // directly.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
