package com.elsazo.mykicare

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elsazo.mykicare.services.BluetoothService
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment
import com.elsazo.mykicare.ui.fragments.SettingsFragment
import com.google.gson.JsonParser
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInThermometer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Thermometers over Bluetooth: a parent adds one, its readings and history reach the cloud and the child's page, and it is removed. */
@RunWith(RobolectricTestRunner::class)
class ThermometerJobTest {

    @Test
    fun aThermometerIsAddedReadAndRemoved() {
        val email = "add-thermometer@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        val ana = OtherPhone(email, "secret1").use { it.addChild("Ana") }
        // a thermometer switched on three minutes ago, at 36.6 °C until now
        val thermometer = StandInThermometer(0x1A2B3C)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        thermometer.setTemperature(37.2)
        val host = launchLoggedIn(email, "secret1")
        val main = host.top as MainActivity
        Air.add(thermometer)

        // the account holds no thermometer: the child's page opens the add screen, which lists the one in range
        assertTrue(host.runUntil { foundIds(main) == listOf("1A2B3C") })
        list(main).getChildAt(0).performClick()
        assertTrue(host.waitUntil { thermometers(email) == listOf(0x1A2B3C to ana) })
        assertTrue(host.waitUntil { "Your MyKi thermometer is active." in host.texts() })
        host.dialog()!!.findViewById<View>(R.id.info_dialog_ok_button)!!.tap()

        // its advertisements become readings on the child's page and in the cloud, with the stored history
        assertTrue(host.runUntil { host.childPage("Ana")?.gauge() == "37.2 °C" })
        assertTrue(host.runUntil { lastReading(email) == 37.2 && 36.6 in history(ana) })

        // removed in the settings: it leaves the account and the app's list of the account's thermometers
        main.findViewById<ViewPager2>(R.id.view_pager_main)!!.setCurrentItem(0, false)
        host.run(300)
        main.supportFragmentManager.fragments.first { it is SettingsFragment }
            .requireView().findViewById<View>(R.id.btn_remove_thermometer)!!.performClick()
        host.dialog()!!.findViewById<View>(R.id.remove_thermometer_button)!!.performClick()
        assertTrue(host.waitUntil { thermometers(email).isEmpty() })
        assertTrue(host.runUntil { "Your MyKi thermometer has been removed." in host.texts() })
        host.dialog()!!.findViewById<View>(R.id.info_dialog_ok_button)!!.tap()
        assertTrue(host.waitUntil { BluetoothService.thermometersInAccount.isEmpty() })
    }

    private fun list(main: MainActivity): RecyclerView =
        main.supportFragmentManager.fragments.first { it is AddNewThermometerFragment }
            .requireView().findViewById(R.id.rec_view_add_new_therm)!!

    private fun foundIds(main: MainActivity): List<String>? =
        if (main.supportFragmentManager.fragments.none { it is AddNewThermometerFragment }) null
        else list(main).let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.thermometer_id)!!.text.toString() } }

    companion object {
        /** The account's thermometers in the cloud: (devid, child id). */
        fun thermometers(email: String): List<Pair<Int, Int>> =
            JsonParser.parseString(AppHost.cloud.state().list(email)).asJsonObject.getAsJsonArray("thermo")
                .map { it.asJsonObject.get("devid").asInt to it.asJsonObject.get("cid").asInt }

        /** The last reading the cloud got ("r") of the account's first thermometer. */
        fun lastReading(email: String): Double =
            JsonParser.parseString(AppHost.cloud.state().list(email)).asJsonObject.getAsJsonArray("thermo")[0].asJsonObject.get("lastt").asDouble

        /** The temperatures the cloud holds for the child, one per minute. */
        fun history(childId: Int): List<Double> =
            JsonParser.parseString(AppHost.cloud.state().history(childId)).asJsonArray.map { it.asJsonObject.get("temp").asDouble }
    }
}
