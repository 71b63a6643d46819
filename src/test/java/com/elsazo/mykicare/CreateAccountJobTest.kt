/*
 * Walks the account-creation flow through the real screens. createAccountScreen launches the app,
 * taps create account on the login fragment, answers the terms screen and returns once the sign-up
 * form is resumed with no dialog over it. signUp then fills the form's four fields through its
 * binding and presses sign up. The tests check the top activity, the cloud's accounts and
 * connections, and the saved preferences, using a fresh random email each time so runs don't
 * collide in the shared cloud.
 */
package com.elsazo.mykicare

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import com.allterco.tcpp.TCAndPPActivity
import com.elsazo.mykicare.databinding.FragmentCreateAccountBinding
import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.WebViewTutorialActivity
import com.elsazo.mykicare.ui.fragments.AddNewChildFragment
import com.elsazo.mykicare.ui.fragments.CreateAccountFragment
import com.elsazo.mykicare.ui.fragments.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Job: create an account (issue 7). */
@RunWith(RobolectricTestRunner::class)
class CreateAccountJobTest {

    @Test
    fun aNewUserAgreesRegistersSeesTheTipsAndReachesTheMainScreen() {
        val email = newEmail()
        val host = createAccountScreen(agree = true)
        signUp(host, email, email, "pass1", "pass1")

        // registered in the cloud, logged in over the WebSocket, credentials kept, the tips page shown
        assertTrue(host.waitUntil { host.top is WebViewTutorialActivity })
        assertTrue(AppHost.cloud.state().hasAccount(email))
        assertTrue(AppHost.cloud.ctrlQueries().none { it.contains("pass1") }) // the password is not in the address
        assertTrue(AppHost.cloud.connections(email) > 0)
        assertEquals(email, prefs(host).getString("user_name", ""))
        assertEquals("pass1", prefs(host).getString("user_password", ""))
        val web = host.top.findViewById<WebView>(R.id.tutorial_webview)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("file:///android_asset/webview/tips_en.html", url)
        // Opening the asset proves the page the WebView was pointed at exists among the app's
        // assets; the prefix is stripped because AssetManager takes a path relative to the assets
        // folder.
        host.app.assets.open(url.removePrefix("file:///android_asset/")).close()

        // closing the tips opens the main screen of the new account (no children yet: add one); the
        // terms agreed at registration are not asked again
        @Suppress("DEPRECATION")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "app://CLOSE")
        assertTrue(host.waitUntil { host.top is MainActivity })
        val main = host.top as MainActivity
        assertTrue(host.waitUntil { main.supportFragmentManager.fragments.any { it is AddNewChildFragment } })
        assertTrue(host.texts().contains(email))
    }

    @Test
    fun emptyFieldsDifferentOrInvalidEmailsAndDifferentPasswordsShowTheirMessageAndSendNothing() {
        val email = newEmail()
        val host = createAccountScreen(agree = true)
        val b = binding(host)
        // Each bad attempt must leave the given message on the given field; clearing it afterwards
        // keeps the next attempt from passing on a stale error.
        fun attempt(e: String, e2: String, p: String, p2: String, field: EditText, message: Int) {
            signUp(host, e, e2, p, p2)
            assertEquals(host.app.getString(message), field.error?.toString())
            field.error = null
        }
        attempt("", email, "pass1", "pass1", b.edtEmail, R.string.please_fill_fields)
        attempt(email, email, "pass1", "", b.edtConfirmPassword, R.string.please_fill_fields)
        attempt(email, "other-$email", "pass1", "pass1", b.edtConfirmEmail, R.string.email_do_not_match)
        // An address the form rejects as invalid even though both entries match.
        attempt("someone@example", "someone@example", "pass1", "pass1", b.edtEmail, R.string.invalid_email)
        attempt(email, email, "pass1", "pass2", b.edtConfirmPassword, R.string.pass_do_not_match)
        // 300 ms lets any request that slipped through reach the cloud before checking that no
        // account was made and the login host is still on top.
        host.run(300)
        assertFalse(AppHost.cloud.state().hasAccount(email))
        assertTrue(host.top is LoginHostActivity)
    }

    @Test
    fun withoutAgreeingToTheTermsRegistrationShowsThemAgainAndDoesNotProceed() {
        val email = newEmail()
        val host = createAccountScreen(agree = false)
        signUp(host, email, email, "pass1", "pass1")
        // Without agreement the sign-up button brings the terms screen back instead of
        // registering.
        assertTrue(host.waitUntil { host.top is TCAndPPActivity })
        host.run(300)
        assertFalse(AppHost.cloud.state().hasAccount(email))
    }

    @Test
    fun aTakenEmailShowsUserExistsAndCancelReturnsToTheLoginScreen() {
        val email = newEmail()
        AppHost.cloud.addAccount(email, "other1")
        val host = createAccountScreen(agree = true)
        signUp(host, email, email, "pass1", "pass1")
        assertTrue(host.waitUntil { host.texts().contains(host.app.getString(R.string.user_exists)) })
        host.dialog()!!.findViewById<Button>(R.id.info_dialog_ok_button)!!.tap()
        // A taken email opens no WebSocket connection and saves no user name.
        assertEquals(0, AppHost.cloud.connections(email))
        assertEquals("", prefs(host).getString("user_name", ""))

        // The form's plain button acts as cancel, which must pop back to a resumed login fragment
        // and remove the sign-up one.
        binding(host).button.performClick()
        assertTrue(host.waitUntil { fragments(host).any { it is LoginFragment && it.isResumed } })
        assertTrue(fragments(host).none { it is CreateAccountFragment })
    }

    /**
     * Eight characters of a random UUID keep each test's address apart in the cloud that every
     * AppHost shares.
     */
    private fun newEmail() = "new-${UUID.randomUUID().toString().take(8)}@example.com"

    private fun prefs(host: AppHost) = host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)

    private fun fragments(host: AppHost) = (host.top as LoginHostActivity).supportFragmentManager.fragments

    private fun binding(host: AppHost) =
        (fragments(host).first { it is CreateAccountFragment } as CreateAccountFragment).dataBinding as FragmentCreateAccountBinding

    /** From the login screen: "create account", then the terms, agreed to or cancelled. */
    private fun createAccountScreen(agree: Boolean): AppHost {
        val host = AppHost()
        // The selected flag is stored before launch; with it set, the test expects the login host
        // to come up.
        prefs(host).edit().putBoolean("selected", true).apply()
        host.launch()
        assertTrue(host.waitUntil { host.top is LoginHostActivity })
        (fragments(host).first { it is LoginFragment } as LoginFragment).dataBinding.createAccBtn.performClick()
        assertTrue(host.waitUntil { host.top is TCAndPPActivity })
        // The terms screen's buttons are found by label, so the text must match what that screen
        // shows.
        press(host, if (agree) "Agree" else "Cancel")
        assertTrue(host.waitUntil { host.top is LoginHostActivity && fragments(host).any { it is CreateAccountFragment && it.isResumed } })
        assertNull(host.dialog()) // the form shows, no "Please wait" over it
        return host
    }

    private fun signUp(host: AppHost, email: String, confirmEmail: String, password: String, confirmPassword: String) {
        val b = binding(host)
        b.edtEmail.setText(email)
        b.edtConfirmEmail.setText(confirmEmail)
        b.edtPassword.setText(password)
        b.edtConfirmPassword.setText(confirmPassword)
        // performClick runs the sign-up handler at once; any later result is awaited by the
        // caller.
        b.btnSignUp.performClick()
    }

    private fun press(host: AppHost, text: String) {
        val found = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the label, ignoring case; taking
        // the first Button skips labels shown in plain text views.
        host.top.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first { it is Button }.performClick()
    }
}
