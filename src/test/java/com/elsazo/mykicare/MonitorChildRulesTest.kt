/*
 * Checks the rules of a child's monitor page: the gauge in Fahrenheit and its Lo/Hi limits,
 * battery icon levels, silence and disconnect timing, a thermometer id with leading zero bytes,
 * recovery after the cloud drops or breaks a connection, chart gap filling and the thermometer
 * picker. Most tests call watchMia, which seeds the cloud through an OtherPhone and then launches
 * the app already logged in. Time-based rules are driven by idling the main looper for set
 * seconds, and events that wait on delayed posts use runUntil.
 */
package com.elsazo.mykicare

import android.content.Context
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.aigestudio.wheelpicker.WheelPicker
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment
import com.elsazo.mykicare.viewmodels.MonitorChildViewModel
import com.google.android.material.tabs.TabLayout
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInThermometer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/** The rules of a child's page: the gauge, the battery, a silent thermometer, a dropped connection, the thermometer choice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MonitorChildRulesTest {

    /**
     * Every account in this class uses the same password.
     */
    private val password = "pw"

    /** An account with Mia wearing the thermometer devid, another phone of it, and the app on Mia's page. */
    private fun watchMia(email: String, devid: Int, celsius: Boolean = true): Pair<AppHost, OtherPhone> {
        AppHost.cloud.addAccount(email, password)
        val phone = OtherPhone(email, password)
        phone.addThermometer(devid, phone.addChild("Mia"))
        // In Fahrenheit the cloud's setup is switched as well, so the app and the account agree on
        // the unit.
        if (!celsius) phone.send("cmd" to "setup", "celsius" to 0)
        return launchLoggedIn(email, password, celsius) to phone
    }

    @Test
    fun theGaugeShowsTheReadingToATenthInFahrenheitUnderAndOver100AndLoOrHiOutside33To40C() {
        // In Fahrenheit the reading is converted and shown to a tenth; for example 38.5 °C times
        // 1.8 plus 32 gives 101.3 °F.
        val (host, phone) = watchMia("fahrenheit@rules.example", 0x2A0001, celsius = false)
        val page = host.childPage("Mia")!!
        for ((celsius, shown) in listOf(36.6 to "97.9 °F", 37.8 to "100.0 °F", 38.5 to "101.3 °F", 40.0 to "104.0 °F",
                40.1 to "Hi", 33.0 to "91.4 °F", 32.9 to "Lo", 37.1 to "98.8 °F")) {
            phone.send("cmd" to "r", "d" to 0x2A0001, "t" to celsius, "b" to 60)
            // The wait's result is not asserted; the assert below reports which Celsius value
            // showed the wrong text.
            host.waitUntil { page.gauge() == shown }
            assertEquals("$celsius °C", shown, page.gauge())
        }
        // silent for over a minute: the last reading stays, over 100 °F too
        phone.send("cmd" to "r", "d" to 0x2A0001, "t" to 38.5, "b" to 60)
        assertTrue(host.waitUntil { page.gauge() == "101.3 °F" })
        // 90 seconds of silence shows disconnected, but the gauge keeps the last value.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS)
        assertEquals(host.app.getString(R.string.disconnect), page.text(R.id.txt_connected_or_disconnected))
        assertEquals("101.3 °F", page.gauge())
    }

    @Test
    fun theBatteryIconFollowsTheLevel() {
        val viewModel = MonitorChildViewModel(AppHost().app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE))
        // The bands are 70 and up full, 30 to 69 medium, 5 to 29 low and 0 to 4 empty; each edge
        // is checked from both sides.
        for ((level, icon) in listOf(100 to R.drawable.ic_full_battery_33x32, 70 to R.drawable.ic_full_battery_33x32,
                69 to R.drawable.ic_medium_battery_33x32, 30 to R.drawable.ic_medium_battery_33x32,
                29 to R.drawable.ic_low_battery_33x32, 5 to R.drawable.ic_low_battery_33x32,
                4 to R.drawable.ic_no_battery_33x32, 0 to R.drawable.ic_no_battery_33x32)) {
            viewModel.setBatteryAndThermometerInfo(level)
            assertEquals("$level %", icon, viewModel.imgBattery.value)
        }
    }

    @Test
    fun aThermometerSilentForAMinuteShowsDisconnectedWithItsLastReading() {
        val (host, phone) = watchMia("silent@rules.example", 0x2A0002)
        val page = host.childPage("Mia")!!
        val connecting = host.app.getString(R.string.connecting)
        val disconnected = host.app.getString(R.string.disconnect)
        // never read yet: connecting, then disconnected after 10 s
        assertEquals(connecting, page.text(R.id.txt_connected_or_disconnected))
        // With no reading yet, the page shows connecting, then disconnected once ten seconds pass.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertEquals(disconnected, page.text(R.id.txt_connected_or_disconnected))

        phone.send("cmd" to "r", "d" to 0x2A0002, "t" to 37.1, "b" to 60)
        assertTrue(host.waitUntil { page.gauge() == "37.1 °C" })
        // text() returns null for a hidden view, so null means the status line is gone once a
        // reading arrives.
        assertNull(page.text(R.id.txt_connected_or_disconnected))
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertNull(page.text(R.id.txt_connected_or_disconnected))
        // 59 seconds after the reading the status is still hidden, and after 89 it shows
        // disconnected.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals(disconnected, page.text(R.id.txt_connected_or_disconnected))
        assertEquals("37.1 °C", page.gauge())
        // The last battery of 60 keeps the medium icon while disconnected.
        assertEquals(R.drawable.ic_medium_battery_33x32, page.viewModel.imgBattery.value)
        // The time line must read as two-digit hour and minute, a word, then a two-digit day.
        assertTrue(page.text(R.id.txt_hour_and_date)!!.matches(Regex("\\d\\d:\\d\\d \\S+ \\d\\d")))
    }

    @Test
    fun aThermometerWhoseIdBeginsWithZeroBytesIsKnownAsTheAccountsAndItsReadingGoesToTheCloud() {
        // The id's high byte is zero, so this checks that the thermometer in range is still
        // matched to the account's id.
        val (host, phone) = watchMia("zeroes@rules.example", 0x00AB3C)
        Air.add(StandInThermometer(0x00AB3C).apply { setTemperature(37.0) })
        assertTrue(host.runUntil { host.childPage("Mia")!!.gauge() == "37.0 °C" })
        // 500 ms more lets the app send the reading on before the other phone reads it.
        host.run(500)
        assertEquals(37.0, phone.next("r").get("t").asDouble, 0.0)
    }

    @Test
    fun afterTheCloudDropsTheConnectionTheScreenShowsWhatChangedMeanwhile() {
        val email = "dropped@rules.example"
        val (host, phone) = watchMia(email, 0x2A0003)
        phone.close()
        // The cloud drops the app's connection, then another phone adds Leo while the app is off
        // it.
        AppHost.cloud.drop(email)
        OtherPhone(email, password).use { it.addChild("Leo") }
        val tabs = host.top.findViewById<TabLayout>(R.id.tab_layout_main)!!
        // Leo's tab can only appear after the app reconnects and reloads the list, which brings
        // the tab count from three to four.
        assertTrue(host.runUntil { tabs.tabCount == 4 })
        // Leo's letter tab comes right after Mia's, at index 2.
        assertEquals("L", tabs.getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.profile_letter)!!.text)
    }

    /** The cloud crashes, once between two messages, once in the middle of one: the app reconnects each time. */
    @Test
    fun afterTheConnectionBreaksOffTheScreenShowsWhatChangedMeanwhile() {
        val email = "broken-off@rules.example"
        val (host, phone) = watchMia(email, 0x2A0004)
        phone.close()
        val tabs = host.top.findViewById<TabLayout>(R.id.tab_layout_main)!!
        // The connection is broken off between messages and then in the middle of one; each time
        // one more child tab must appear.
        for ((midMessage, child) in listOf(false to "Leo", true to "Ada")) {
            val count = tabs.tabCount
            AppHost.cloud.breakOff(email, midMessage)
            OtherPhone(email, password).use { it.addChild(child) }
            assertTrue(child, host.runUntil { tabs.tabCount == count + 1 })
        }
    }

    @Test
    fun theRecentChartFillsTheMinutesBetweenTwoReadingsWith34() {
        val email = "gap@rules.example"
        AppHost.cloud.addAccount(email, password)
        val phone = OtherPhone(email, password)
        phone.addThermometer(0x2A0005, phone.addChild("Mia"))
        val now = LocalDateTime.now()
        // The two readings, ten and seven minutes ago, are stored before the app starts.
        phone.reading(0x2A0005, now.minusMinutes(10), 37.0)
        phone.reading(0x2A0005, now.minusMinutes(7), 37.5)
        val host = launchLoggedIn(email, password)
        val page = host.childPage("Mia")!!
        assertTrue(host.runUntil { page.chart().contains(37.5) })
        val chart = page.chart()
        // The two minutes between the readings are filled with 34.0, so the chart reads 37.0,
        // 34.0, 34.0, 37.5.
        assertEquals(listOf(37.0, 34.0, 34.0, 37.5), chart.subList(chart.indexOf(37.0), chart.indexOf(37.5) + 1))
    }

    @Test
    fun aChildWithoutThermometerIsOfferedTheAccountsThermometersAndPicksOne() {
        val email = "picker@rules.example"
        AppHost.cloud.addAccount(email, password)
        val phone = OtherPhone(email, password)
        phone.addThermometer(0x2B0001, phone.addChild("Mia"))
        val leo = phone.addChild("Leo")
        // 2B0002 is registered to the account but put on no child, so Leo has no thermometer.
        phone.addThermometer(0x2B0002)
        val host = launchLoggedIn(email, password)
        // Page 2 of the pager is Leo's, after Mia's page.
        host.top.findViewById<ViewPager2>(R.id.view_pager_main)!!.currentItem = 2
        assertTrue(host.runUntil { host.childPage("Leo") != null })
        val picker = host.childPage("Leo")!!.requireView().findViewById<WheelPicker>(R.id.monitor_thermometer_picker)!!
        assertTrue(picker.isShown)
        // The picker lists all of the account's thermometers in hex, the one already on Mia
        // included.
        assertEquals(listOf("2B0001", "2B0002"), picker.data)
        picker.performClick() // the wheel turns to the next thermometer
        // The cloud's list must pair the thermometer's decimal id with Leo's child id once the
        // wheel turns.
        assertTrue(host.runUntil { AppHost.cloud.state().list(email).contains("{\"devid\":${0x2B0002},\"cid\":$leo,") })
        assertTrue(host.runUntil { host.childPage("Leo")?.text(R.id.txt_thermo_id) == "2B0002" })
    }

    @Test
    fun withNoThermometerOnTheAccountTheAddThermometerScreenOpens() {
        val email = "nothermometer@rules.example"
        AppHost.cloud.addAccount(email, password)
        OtherPhone(email, password).use { it.addChild("Mia") }
        val host = launchLoggedIn(email, password)
        // An account with a child but no thermometer must open the add-thermometer screen and
        // bring it to resumed.
        assertTrue(host.runUntil {
            (host.top as MainActivity).supportFragmentManager.fragments.any { it is AddNewThermometerFragment && it.isResumed }
        })
    }
}
