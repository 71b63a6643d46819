/*
 * Drives the settings tab of MainActivity for logged-in accounts through AppHost, and checks both
 * what the page shows and the setup the cloud keeps for the account. Tests act as the user: they
 * click toggles, drag seek bars with synthetic touch events, tap dialog buttons and select tabs,
 * then wait on the host until the cloud state reflects the change. Companion helpers do three
 * jobs: open the settings page and return its data binding, read the account's setup object out of
 * the cloud's list, and drag a seek bar to an exact step. The host's "mykicare_preff" preferences
 * are read to check the stored login and language.
 */
package com.elsazo.mykicare

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.allterco.tcpp.TCAndPPActivity
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.ui.activities.LoginHostActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.WebViewHelpActivity
import com.elsazo.mykicare.ui.fragments.SettingsFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings tab: alarm limits and interval, alerts, units, language, help, terms and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SettingsJobTest {

    @Test
    fun theAlarmsSetBeforeALogoutComeBackOnTheNextLogin() {
        val email = "settings-job@example.com"
        AppHost.cloud.addAccount(email, PASSWORD)
        var host = launchLoggedIn(email, PASSWORD)
        // The phone has a push token registered for the account (PushJobTest shows how).
        Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, "5e771265")
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-settings")
        // Waits until the cloud has the token, so the logout below has one to remove.
        assertTrue(host.waitUntil { AppHost.cloud.state().pushTokens(email).isNotEmpty() })

        var page = host.settings()
        // The settings page shows the logged-in account's email.
        assertEquals(email, page.txtSettings.text.toString())
        // A new account starts with these alarms off.
        assertFalse(page.tbHighTemp.isChecked || page.tbAlarm.isChecked || page.tbLowBat.isChecked)
        page.tbHighTemp.performClick()
        // Step 25 gives 38.5 °C, the lowest high limit 36.0 plus 0.1 per step; in °F that is 38.5
        // × 9 / 5 + 32 = 101.3.
        page.sbHighTemp.drag(25)
        page.tbAlarm.performClick()
        // Step 4 shows 5 and is sent as 300, which is 60 times the shown value.
        page.sbAlarm.drag(4)
        page.tbLowBat.performClick()
        // Switches the page to °F, which the cloud records as celsius 0.
        page.tbMetricSystem.performClick()
        assertEquals("101.3", page.txtHighSelected.text.toString())
        assertEquals("5", page.txtAlarmIntervalSelected.text.toString())
        // celsius is the last change made, so once it arrives the earlier fields are checked
        // without waiting.
        assertTrue(host.waitUntil { setup(email)["celsius"].asInt == 0 })
        // The high limit goes out in °C even though the page shows °F.
        assertEquals(38.5, setup(email)["temp1"].asDouble, 0.0)
        assertEquals(300, setup(email)["interval"].asInt)
        assertEquals(1, setup(email)["battery_alert"].asInt)

        // Cancel keeps the user logged in.
        page.btnLogout.performClick()
        host.step()
        // host.step lets the confirmation dialog show before its cancel button is tapped.
        host.dialog()!!.findViewById<View>(R.id.forgotten_btn_cancel)!!.tap()
        host.step()
        assertTrue(host.top is MainActivity && host.dialog() == null)
        // Cancel leaves the stored user name in place.
        assertEquals(email, prefs(host).getString("user_name", null))

        page.btnLogout.performClick()
        host.step()
        host.dialog()!!.findViewById<View>(R.id.forgotten_btn_ok)!!.tap()
        assertTrue(host.waitUntil { host.top is LoginHostActivity })
        // Confirming removes both stored credentials.
        assertFalse(prefs(host).contains("user_name") || prefs(host).contains("user_password"))
        // At the cloud, a logout removes the device's push token and closes the connection.
        assertTrue(host.waitUntil { AppHost.cloud.state().pushTokens(email).isEmpty() && AppHost.cloud.connections(email) == 0 })

        host = launchLoggedIn(email, PASSWORD)
        page = host.settings()
        // The switches come back from the setup the cloud kept, not from local state.
        assertTrue(page.tbHighTemp.isChecked && page.tbAlarm.isChecked && page.tbLowBat.isChecked)
        assertFalse(page.tbLowTemp.isChecked || page.tbDisconnected.isChecked || page.tbMetricSystem.isChecked)
        assertEquals("101.3", page.txtHighSelected.text.toString())
        assertEquals("°F", page.txtTempHighDigit.text.toString())
        assertEquals("5", page.txtAlarmIntervalSelected.text.toString())
        // the next change sends the interval as it shows
        page.tbLowBat.performClick()
        assertTrue(host.waitUntil { setup(email)["battery_alert"].asInt == 0 })
        // After the new login the interval still goes out as 300, the value it shows.
        assertEquals(300, setup(email)["interval"].asInt)
    }

    /** A logout while the cloud connection is down (the cloud restarting) stays a logout when the cloud is back. */
    @Test
    fun aLogoutWhileTheConnectionIsDownIsNotUndoneByTheReconnect() {
        val email = "settings-logout-offline@example.com"
        AppHost.cloud.addAccount(email, PASSWORD)
        val host = launchLoggedIn(email, PASSWORD)
        val page = host.settings()
        // The cloud drops the account's connection.
        AppHost.cloud.drop(email)
        // Waits until the socket service sees the connection down before logging out.
        assertTrue(host.waitUntil { !host.webSocketService.isInternetWebSocketConnectionOn })

        page.btnLogout.performClick()
        host.step()
        host.dialog()!!.findViewById<View>(R.id.forgotten_btn_ok)!!.tap()
        assertTrue(host.waitUntil { host.top is LoginHostActivity })
        // Five seconds give the service time to reconnect if the logout had not taken hold.
        host.run(5000)
        // No connection for the account may be open at the end.
        assertEquals(0, AppHost.cloud.connections(email))
    }

    /** The limits show in the unit chosen and go to the cloud in °C; a change of unit keeps them. */
    @Test
    fun limitsShowInTheChosenUnitAndGoOutInCelsius() {
        val email = "settings-units@example.com"
        AppHost.cloud.addAccount(email, PASSWORD)
        // A second client on the same account adds the child Mia with a thermometer.
        val phone = OtherPhone(email, PASSWORD)
        phone.addThermometer(0x2B0001, phone.addChild("Mia"))
        val host = launchLoggedIn(email, PASSWORD)
        val mia = host.childPage("Mia")!!
        // A reading of 38.5 for that thermometer, sent through the second client.
        phone.send("cmd" to "r", "d" to 0x2B0001, "t" to 38.5, "b" to 60)
        assertTrue(host.waitUntil { mia.gauge() == "38.5 °C" })
        val page = host.settings()
        // Off in the account (-1): the seekBars rest at their lowest limits.
        assertEquals("36.0", page.txtHighSelected.text.toString())
        assertEquals("33.0", page.txtLowSelected.text.toString())
        page.tbHighTemp.performClick()
        page.sbHighTemp.drag(25)
        page.tbLowTemp.performClick()
        // Step 10 on the low bar gives 33.0 + 1.0 = 34.0.
        page.sbLowTemp.drag(10)
        assertEquals("34.0", page.txtLowSelected.text.toString())

        page.tbMetricSystem.performClick()
        host.run(200)
        assertEquals("101.3", page.txtHighSelected.text.toString())
        // 34.0 °C shows as 34.0 × 9 / 5 + 32 = 93.2 °F.
        assertEquals("93.2", page.txtLowSelected.text.toString())
        assertEquals("°F", page.txtTempHighDigit.text.toString())
        assertTrue(host.waitUntil { setup(email)["celsius"].asInt == 0 })
        assertEquals(38.5, setup(email)["temp1"].asDouble, 0.0)
        // Both limits keep their °C values across the change of unit.
        assertEquals(34.0, setup(email)["temp2"].asDouble, 0.0)

        // Step 10 on the high bar is 37.0 °C, which shows as 98.6 °F and is sent as 37.0.
        page.sbHighTemp.drag(10)
        assertEquals("98.6", page.txtHighSelected.text.toString())
        assertTrue(host.waitUntil { setup(email)["temp1"].asDouble == 37.0 })
        assertEquals(0, setup(email)["celsius"].asInt)

        // Tab 1 is Mia's page, whose gauge must now show 38.5 °C as 101.3 °F.
        host.top.findViewById<TabLayout>(R.id.tab_layout_main)!!.getTabAt(1)!!.select()
        assertTrue(host.waitUntil { mia.isResumed && mia.gauge() == "101.3 °F" })
        phone.close()
    }

    /** Each toggle has its field in setup (0/1, -1 for a limit or interval that is off), with the stored language. */
    @Test
    fun theSetupMessageCarriesEveryToggleAndTheStoredLanguage() {
        val email = "settings-message@example.com"
        AppHost.cloud.addAccount(email, PASSWORD)
        val host = launchLoggedIn(email, PASSWORD)
        val page = host.settings()
        // Stored directly before any change, so the next setup sent carries it.
        prefs(host).edit().putString("language", "ro").commit()
        page.tbLowTemp.performClick()
        // Two clicks leave the low limit off, so temp2 goes out as -1.
        page.tbLowTemp.performClick()
        // Turned on without a drag, the interval stays at step 0, which shows 1 and is sent as 60.
        page.tbAlarm.performClick()
        page.tbDisconnected.performClick()
        page.tbPlaceChild.performClick()
        // The place-child toggle is the last change, so its field arriving means the whole setup
        // has been sent.
        assertTrue(host.waitUntil { setup(email)["new_alert"].asInt == 1 })
        val sent = setup(email)
        assertEquals(60, sent["interval"].asInt)
        assertEquals(1, sent["discon_alert"].asInt)
        assertEquals(0, sent["battery_alert"].asInt)
        // The high limit was never turned on, so it goes out as -1.
        assertEquals(-1.0, sent["temp1"].asDouble, 0.0)
        assertEquals(-1.0, sent["temp2"].asDouble, 0.0)
        assertEquals("ro", sent["lang"].asString)
        assertEquals(1, sent["celsius"].asInt)
        assertEquals("alarm1.mp3", sent["sound1"].asString)
        assertEquals("alarm2.mp3", sent["sound2"].asString)
    }

    /** The language dialog, the help page in that language, and the terms and the privacy policy. */
    @Test
    fun languageHelpAndTerms() {
        val email = "settings-language@example.com"
        AppHost.cloud.addAccount(email, PASSWORD)
        val host = launchLoggedIn(email, PASSWORD)
        var page = host.settings()
        page.tbHighTemp.performClick()
        // Turning the high limit on without a drag sends the lowest value, 36.0.
        assertTrue(host.waitUntil { setup(email)["temp1"].asDouble == 36.0 })

        // Save without tapping a language keeps the one stored (at the first run, say).
        prefs(host).edit().putString("language", "en").commit()
        val main = host.top
        page.btnChangeLanguageSettings.performClick()
        host.dialog()!!.findViewById<View>(R.id.add_child_save_button)!!.performClick()
        host.run(300)
        assertNull(host.dialog())
        // Saving without a choice must not recreate the main screen.
        assertSame(main, host.top)
        assertEquals("en", prefs(host).getString("language", null))

        page.btnChangeLanguageSettings.performClick()
        host.run(200)
        val rows = host.dialog()!!.findViewById<RecyclerView>(R.id.recycler_view_select_language)!!
        // The third row is expected to choose German.
        rows.getChildAt(2).performClick()
        host.dialog()!!.findViewById<View>(R.id.add_child_save_button)!!.performClick()
        // Saving a new language recreates the main screen, so the top activity is a new
        // MainActivity instance.
        assertTrue(host.waitUntil { host.top !== main && host.top is MainActivity })
        assertEquals("de", prefs(host).getString("language", null))
        assertEquals("de", host.top.resources.configuration.locales[0].language)
        page = host.settings()
        // The logout label comes from the resources of the new locale.
        assertEquals(host.top.getString(R.string.log_out_text), page.btnLogout.text.toString())
        // The settings survive the recreation.
        assertTrue(page.tbHighTemp.isChecked)

        page.imgFAQButtonBackground.performClick()
        host.step()
        val help = host.top as WebViewHelpActivity
        val web = shadowOf(help.findViewById<WebView>(R.id.webview_help_webview)!!)
        // The help page's file name carries the chosen language code.
        assertEquals("https://help.example/webview/help_de.html", web.lastLoadedUrl)
        @Suppress("DEPRECATION")
        web.webViewClient.shouldOverrideUrlLoading(help.findViewById(R.id.webview_help_webview), "app://CLOSE")
        host.step()
        assertTrue(host.top is MainActivity && host.dialog() == null)

        page.txtTermsConditions.performClick()
        host.step()
        assertTrue(host.top is TCAndPPActivity && "Terms and Conditions" in host.texts())
        // The terms screen's button is found by its text.
        host.top.window.decorView.withText("Close")!!.performClick()
        host.step()
        page.txtPrivacyPolicy.performClick()
        host.step()
        assertTrue(host.top is TCAndPPActivity && "Privacy Policy" in host.texts())
        host.top.window.decorView.withText("Close")!!.performClick()
        host.step()
        assertTrue(host.top is MainActivity && host.dialog() == null)
    }

    private companion object {
        const val PASSWORD = "secret1"

        /**
         * The host app's preferences, where the login and the language are stored.
         */
        fun prefs(host: AppHost) = host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)

        /** The setup the cloud stand-in keeps for the account. */
        fun setup(email: String): JsonObject =
            JsonParser.parseString(AppHost.cloud.state().list(email)).asJsonObject["setup"].asJsonObject

        /** The user taps the settings tab; its page, once it shows. */
        fun AppHost.settings(): com.elsazo.mykicare.databinding.FragmentSettingsBinding {
            run(300) // the main screen first turns to the last child's tab
            top.findViewById<TabLayout>(R.id.tab_layout_main)!!.getTabAt(0)!!.select()
            // Accepts only a resumed SettingsFragment whose view is on screen, so a page still in
            // a hidden tab does not count.
            fun shown() = (top as MainActivity).supportFragmentManager.fragments
                .filterIsInstance<SettingsFragment>().firstOrNull { it.isResumed && it.view?.isShown == true }
            // Throws with a message if the page never shows within the host's wait.
            check(waitUntil { shown() != null }) { "no settings page" }
            run(200)
            // The page's data binding gives the tests direct access to its views.
            return shown()!!.dataBinding
        }

        /** The user drags the seekBar's thumb to this step. */
        fun SeekBar.drag(progress: Int) {
            // The thumb starts at the left padding, the position of progress 0.
            val from = paddingLeft.toFloat()
            // The target x is progress / max of the track width, measured from the left padding.
            val to = paddingLeft + (width - paddingLeft - paddingRight) * progress.toFloat() / max
            // Down, move and up share one timestamp, so the gesture arrives as a single drag.
            val t = SystemClock.uptimeMillis()
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
                // Each event lands at half the bar's height.
                val event = MotionEvent.obtain(t, t, action, x, height / 2f, 0)
                dispatchTouchEvent(event)
                // Returns the event to MotionEvent's pool after dispatch.
                event.recycle()
            }
            // Fails if the computed x lands on another step.
            check(this.progress == progress) { "dragged to ${this.progress}, not $progress" }
        }
    }
}
