/*
 * Runs the app's start and login under Robolectric against the cloud held by AppHost.cloud,
 * driving real screens by clicks and checking the screens, the shared preferences "mykicare_preff"
 * and what the cloud recorded. Each test builds its own AppHost, and most start from
 * loginScreen(), which skips the first-run dialog. The helpers at the bottom fill the login
 * fields, dismiss info dialogs and press buttons by their text. newAccount seeds the cloud with a
 * unique account, and it can add children over a WebSocket before the app starts, so the app finds
 * them on its first list.
 */
package com.elsazo.mykicare

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.allterco.tcpp.TCAndPPActivity
import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity
import com.elsazo.mykicare.ui.fragments.LoginFragment
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowLog
import java.net.URI
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Job: start and log in (issue 6). */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    @Test
    fun aNewUserChoosesGermanAndFahrenheitLogsInSeesTheTipsThenTheChildren() {
        // Mia is added to the cloud over its own socket before launch, so she must already be
        // listed when the main screen first loads.
        val email = newAccount("pass1", "Mia")
        val host = AppHost().launch()
        assertTrue(host.waitUntil { host.top is LoginHostActivity })

        // the location and Bluetooth prompt, answered: its result reaches the step that asked
        val asked = shadowOf(host.top).lastRequestedPermission
        // Granting alone does not call the activity back, so the same codes and permissions are
        // handed to onRequestPermissionsResult directly, all marked granted.
        shadowOf(host.app).grantPermissions(*asked.requestedPermissions)
        host.top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The LOGIN log line shows that the permission result reached the login flow's check step.
        assertTrue(ShadowLog.getLogsForTag("LOGIN").any { it.msg.contains("CHECK PERMISSIONS") })

        // first run: the language and unit dialog; the screen then shows in German
        host.run(700)
        val dialog = host.dialog()!!
        // The third entry of the language list is chosen; the asserts below expect it to store
        // "de".
        dialog.findViewById<RecyclerView>(R.id.recycler_view_select_language)!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Toggling Fahrenheit is what later leaves "celsius" stored as false.
        dialog.findViewById<ToggleButton>(R.id.tb_convert_to_fahrenheit_languages)!!.performClick()
        dialog.findViewById<Button>(R.id.add_child_save_button)!!.performClick()
        // The German sign-in label proves the chosen language was applied to the screen, not only
        // saved.
        assertTrue(host.waitUntil { "Anmelden" in host.texts() })
        assertEquals("de", prefs(host).getString("language", ""))
        assertFalse(prefs(host).getBoolean("celsius", true))

        logIn(host, email, "pass1")

        // a first login shows the tips page, in German, from the app's assets; closing it opens the main screen
        assertTrue(host.waitUntil { host.top is WebViewTutorialActivity })
        val web = host.top.findViewById<WebView>(R.id.tutorial_webview)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("file:///android_asset/webview/tips_de.html", url)
        // Opening the asset throws if the file is missing, so the URL must point at a page that
        // exists.
        host.app.assets.open(url.removePrefix("file:///android_asset/")).close()
        @Suppress("DEPRECATION")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app://CLOSE")
        assertTrue(host.waitUntil { host.top is TCAndPPActivity })
        // The terms screen is passed by pressing its Agree button.
        press(host, "Agree")
        assertTrue(host.waitUntil { host.top is MainActivity && "Mia" in host.texts() })
        assertTrue((host.top as MainActivity).supportFragmentManager.fragments.any { it is MonitorChildFragment })
        assertEquals(email, prefs(host).getString("user_name", ""))
    }

    /**
     * Each invalid form must set its error on the right field and start no service with action
     * LOGIN.
     */
    @Test
    fun emptyFieldsAndAnInvalidEmailShowTheirErrorAndSendNothing() {
        val host = loginScreen()
        val login = loginFragment(host)
        fun attempt(email: String, password: String, field: EditText, error: Int) {
            login.dataBinding.edtEmail.setText(email)
            login.dataBinding.edtPassword.setText(password)
            login.dataBinding.loginButton.performClick()
            // The shown error is compared with the resource text, so a wrong field or a wrong
            // message both fail.
            assertEquals(host.app.getString(error), field.error?.toString())
            assertTrue(shadowOf(host.app).allStartedServices.none { it.action == "LOGIN" })
            // The error is cleared so that the next attempt cannot pass on an error left over from
            // this one.
            field.error = null
        }
        attempt("", "pass1", login.dataBinding.edtEmail, R.string.please_fill_all_the_fields)
        attempt("someone@example.com", "", login.dataBinding.edtPassword, R.string.please_fill_all_the_fields)
        // "someone@example" has no domain ending, so it fails the email check even though both
        // fields are filled.
        attempt("someone@example", "pass1", login.dataBinding.edtEmail, R.string.invalid_email)
        // Since no attempt got through, user_name keeps the default "" (never stored).
        assertEquals("", prefs(host).getString("user_name", ""))
    }

    @Test
    fun aWrongPasswordShowsTheWrongCredentialMessageAndTheUserCanLogInAgain() {
        val email = newAccount("right1")
        val host = loginScreen()
        logIn(host, email, "wrong1")
        assertTrue(host.waitUntil { host.texts().contains(host.app.getString(R.string.wrong_credential)) })
        // After a refused login the password must not be saved.
        assertEquals("", prefs(host).getString("user_password", ""))
        assertTrue(host.top is LoginHostActivity)
        // The info dialog is dismissed before the next login, or its OK button would still be on
        // top.
        okDialog(host)

        logIn(host, email, "right1")
        assertTrue(host.waitUntil { host.top is WebViewTutorialActivity })
        // Only a successful login stores the typed password.
        assertEquals("right1", prefs(host).getString("user_password", ""))
    }

    @Test
    fun theWrongCredentialMessageShowsAgainAfterThePhoneWasTurnedWhileItShowed() {
        val email = newAccount("right1")
        val host = loginScreen()
        logIn(host, email, "wrong1")
        assertTrue(host.waitUntil { host.texts().contains(host.app.getString(R.string.wrong_credential)) })
        // "+land" plus recreate() turns the phone; step() lets the new activity settle before it
        // is used.
        RuntimeEnvironment.setQualifiers("+land")
        host.top.recreate()
        host.step()
        // The new activity instance must show the message again for a second wrong login.
        logIn(host, email, "wrong2")
        assertTrue(host.waitUntil { host.texts().contains(host.app.getString(R.string.wrong_credential)) })
    }

    @Test
    fun forgotPasswordSendsTheResetForTheTypedEmailAndClosesItsProgressDialog() {
        val email = newAccount("pass1")
        val host = loginScreen()
        loginFragment(host).dataBinding.txtForgotPassword.performClick()
        val dialog = host.dialog()!!
        dialog.findViewById<EditText>(R.id.forgotten_pass_email)!!.setText(email)
        dialog.findViewById<Button>(R.id.forgotten_btn_ok)!!.performClick()
        // Pressing OK closes the email dialog at once, and a progress dialog replaces it until the
        // cloud answers.
        assertFalse(dialog.isShowing)
        assertTrue(host.dialog() != null) // the progress dialog
        assertTrue(host.waitUntil { host.dialog() == null })
        // Filtering for this email and comparing with a one-item list checks that exactly one
        // reset was sent for it.
        assertEquals(listOf(email), AppHost.cloud.state().passwordResets().filter { it == email })
    }

    @Test
    fun aPasswordResetThatFailsAlsoClosesItsProgressDialog() {
        // AppHost.cloud is touched before the property is set, so setup it runs on first use
        // cannot happen after the unreachable address is in place.
        AppHost.cloud
        System.setProperty("mykicare.ctrl", "http://localhost:1/ctrl") // nothing answers there
        try {
            val host = loginScreen()
            loginFragment(host).dataBinding.txtForgotPassword.performClick()
            val dialog = host.dialog()!!
            dialog.findViewById<EditText>(R.id.forgotten_pass_email)!!.setText("someone@example.com")
            dialog.findViewById<Button>(R.id.forgotten_btn_ok)!!.performClick()
            assertTrue(host.dialog() != null) // the progress dialog
            assertTrue(host.waitUntil { host.dialog() == null })
        } finally {
            // The finally block puts the app back on the cloud even if an assert fails, so later
            // tests still reach it.
            AppHost.cloud.pointAppHere()
        }
    }

    @Test
    fun onAPhoneWithoutBluetoothTheLoginScreenShows() {
        // This is a static Robolectric setting, so the adapter reports no Bluetooth support when
        // the app starts.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val host = loginScreen()
        assertTrue(loginFragment(host).dataBinding.loginButton.isShown)
    }

    @Test
    fun aStoredAccountStartsOnTheMainScreenOnlineAndFromTheSavedDataOffline() {
        val email = newAccount("pass1", "Noah")
        // The stored credentials make the app log in by itself, without the login screen.
        storeAccount(email, "pass1")
        val online = AppHost().launch()
        assertTrue(online.waitUntil { online.top is TCAndPPActivity })
        press(online, "Agree")
        assertTrue(online.waitUntil { online.top is MainActivity && "Noah" in online.texts() })
        // A connection count above zero shows the start went online, not to the saved data.
        assertTrue(AppHost.cloud.connections(email) > 0)
        online.top.finish() // the user leaves; the main screen keeps its data for an offline start
        online.step()

        // With the default network inactive, the second launch must start offline from what the
        // first one saved.
        shadowOf(online.app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val offline = AppHost().launch()
        assertTrue(offline.waitUntil { offline.top is MainActivity })
        offline.run(300)
        assertTrue("Noah" in offline.texts())
        // The offline-mode text must be on screen, and below, no LOGIN service may have been
        // started.
        assertTrue(offline.texts().contains(offline.app.getString(R.string.offline_mode_button)))
        okDialog(offline)
        assertTrue(shadowOf(offline.app).allStartedServices.none { it.action == "LOGIN" })
    }

    @Test
    fun aStoredAccountTheCloudRefusesIsClearedAndTheUserLandsOnTheLoginScreen() {
        val email = newAccount("pass1")
        // The stored password differs from the cloud's, so the automatic login is refused.
        storeAccount(email, "changed1")
        val host = AppHost().launch()
        assertTrue(host.waitUntil { host.texts().contains(host.app.getString(R.string.wrong_credential)) })
        // The default "x" tells a value cleared to "" apart from a missing key.
        assertEquals("", prefs(host).getString("user_name", "x"))
        assertEquals("", prefs(host).getString("user_password", "x"))
        okDialog(host)
        assertTrue(host.waitUntil { host.top is LoginHostActivity })
        assertTrue(loginFragment(host).dataBinding.loginButton.isShown)
    }

    /**
     * Every test and helper reads the same preferences file the app writes.
     */
    private fun prefs(host: AppHost) = host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)

    /** The login screen, its first-run dialog already answered. */
    private fun loginScreen(): AppHost {
        val host = AppHost()
        // Setting "selected" before launch makes the first-run language dialog count as answered.
        prefs(host).edit().putBoolean("selected", true).apply()
        host.launch()
        assertTrue(host.waitUntil { host.top is LoginHostActivity })
        return host
    }

    /** Credentials of an earlier login, as the app keeps them. */
    private fun storeAccount(email: String, password: String) {
        // first_login false means a later successful login goes to the terms and main screen, not
        // to the tips page.
        val app = ApplicationProvider.getApplicationContext<Context>()
        app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE).edit()
            .putString("user_name", email).putString("user_password", password)
            .putBoolean("selected", true).putBoolean("first_login", false).apply()
    }

    /**
     * The fields are filled through the fragment's binding and the button is clicked, as a user
     * would.
     */
    private fun logIn(host: AppHost, email: String, password: String) {
        val login = loginFragment(host)
        login.dataBinding.edtEmail.setText(email)
        login.dataBinding.edtPassword.setText(password)
        login.dataBinding.loginButton.performClick()
    }

    private fun okDialog(host: AppHost) {
        // tap() and then step() let the dialog close and the next screen come up before the test
        // goes on.
        host.dialog()!!.findViewById<Button>(R.id.info_dialog_ok_button)!!.tap()
        host.step()
    }

    private fun press(host: AppHost, text: String) {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text; first { it is
        // Button } keeps the first Button and throws if there is none.
        host.top.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first { it is Button }.performClick()
    }

    /**
     * The cast throws when the top activity is not LoginHostActivity, so it is called only on the
     * login screen.
     */
    private fun loginFragment(host: AppHost) =
        (host.top as LoginHostActivity).supportFragmentManager.fragments.first { it is LoginFragment } as LoginFragment

    companion object {
        /** A new account in the cloud stand-in, with children added over the WebSocket as another phone would. */
        fun newAccount(password: String, vararg children: String): String {
            // Eight characters of a random UUID make every email unique, so tests sharing one
            // cloud never meet each other's accounts.
            val email = "login-${UUID.randomUUID().toString().take(8)}@example.com"
            AppHost.cloud.addAccount(email, password)
            // Without children no socket is opened.
            if (children.isEmpty()) return email
            // The latch starts at the number of children and is counted down once for each
            // addchild_ reply.
            val added = CountDownLatch(children.size)
            // The email is URL-encoded, the password is sent as it is, and apiv=1 is passed with
            // them.
            val client = object : WebSocketClient(URI(AppHost.cloud.wsUrl() + "?u=" + URLEncoder.encode(email, "UTF-8") + "&p=" + password + "&apiv=1")) {
                override fun onOpen(handshakedata: ServerHandshake) {
                    // All addchild commands are sent as soon as the socket opens.
                    children.forEach { send("""{"cmd":"addchild","name":"$it","bday":"1.2.2020","weight":"12","gender":"girl"}""") }
                }
                override fun onMessage(message: String) { if (message.contains("addchild_")) added.countDown() }
                override fun onClose(code: Int, reason: String?, remote: Boolean) {}
                override fun onError(ex: Exception) {}
            }
            // Both waits stop after five seconds and their results are not checked, so a slow
            // cloud lets the test go on without every child.
            client.connectBlocking(5, TimeUnit.SECONDS)
            added.await(5, TimeUnit.SECONDS)
            // closeBlocking returns only once the socket has closed.
            client.closeBlocking()
            return email
        }
    }
}
