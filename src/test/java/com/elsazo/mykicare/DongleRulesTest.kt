/*
 * Tests BluetoothService's dongle setup without its screen. connect puts a dongle into Air, starts
 * a scan and connects once foundDonglesMap lists it. sendWifi then broadcasts the Wi-Fi choice,
 * and the receiver registered in setUp logs the service's answering broadcasts with their arrival
 * time. runUntil advances the main looper in 100 ms steps, so the service's delayed work runs on
 * the test's clock and arrival times can be compared. setUp first resets Air and the reboot flag,
 * which are reached statically and would otherwise carry over between tests.
 */
package com.elsazo.mykicare

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.elsazo.mykicare.services.BluetoothService
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInDongle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The branches of the dongle's setup in BluetoothService and DongleHandler: the firmware year, a
 * Wi-Fi list read in chunks, the polling of the cloud link. The test plays the setup screen's part:
 * it connects the dongle found and sends the Wi-Fi credentials as CustomWifiDialog does.
 */
@RunWith(RobolectricTestRunner::class)
class DongleRulesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var bluetooth: BluetoothService
    /** The setup screen's events, with the time they came. */
    private val events = mutableListOf<Pair<Intent, Long>>()

    @Before
    fun setUp() {
        Air.reset()
        BluetoothService.HAS_DONGLE_BEEN_REBOOTED = false
        bluetooth = BluetoothService(app)
        val filter = IntentFilter().apply {
            listOf("WIFI_DISCOVERED", "DONGLE_ERROR", "UNABLE_TO_CONNECT_TO_CLOUD", "DONGLE_SET_UP_COMPLETED").forEach { addAction(it) }
        }
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                events.add(intent to SystemClock.elapsedRealtime())
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Each pass idles the main looper by 100 ms of simulated time and clock counts it, so maxMs
     * bounds looper time, not wall time; a condition already true returns without idling.
     */
    private fun runUntil(maxMs: Long = 30_000, condition: () -> Boolean): Boolean {
        var clock = 0L
        while (!condition()) {
            if (clock > maxMs) return false
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            clock += 100
        }
        return true
    }

    /**
     * Only the first broadcast of an action counts; repeats are ignored.
     */
    private fun event(action: String) = events.firstOrNull { it.first.action == action }

    /** Scans, and connects to the dongle once it is listed. */
    private fun connect(dongle: StandInDongle) {
        Air.add(dongle)
        var found: BluetoothPeripheral? = null
        // found keeps the first peripheral listed under the dongle's name; later map updates do
        // not replace it.
        bluetooth.foundDonglesMap.observeForever { found = found ?: it[dongle.name] }
        bluetooth.initiateScanForDevices()
        assertTrue(runUntil { found != null })
        bluetooth.connectToDongle(found!!)
    }

    private fun sendWifi(name: String, password: String) {
        // The same wifi_set broadcast the setup dialog sends, made explicit to this app's package.
        app.sendBroadcast(Intent("wifi_set").setPackage(app.packageName)
            .putExtra("wifi_name", name).putExtra("wifi_password", password))
    }

    @Test
    fun anOlderFirmwareGetsTheCloudAddressAndARebootBeforeTheWifiScan() {
        val dongle = StandInDongle("OLD1").apply {
            // A firmware id dated 2019 counts as older, so setup writes the cloud address and
            // reboots before scanning.
            setFwId("20190405-093000/mykibt-1.1")
            addNetwork("HomeNet", "pass1234", 6, -50)
        }
        connect(dongle)
        assertTrue(runUntil { event("WIFI_DISCOVERED") != null })
        // Slashes appear escaped as \/ in the stored configuration JSON.
        assertTrue(dongle.config.contains("\"server_address\":\"ws:\\/\\/api.devicecloud.example:1443\\/thermo_ws\""))
        assertTrue(BluetoothService.HAS_DONGLE_BEEN_REBOOTED)
        assertEquals(listOf("HomeNet"), event("WIFI_DISCOVERED")!!.first.getStringArrayListExtra("wifi_list"))

        sendWifi("HomeNet", "pass1234")
        assertTrue(runUntil { event("DONGLE_SET_UP_COMPLETED") != null })
        assertTrue(dongle.isCloudConnected)
    }

    @Test
    fun aWifiListLongerThanOneReadIsPutTogether() {
        // over 1,000 bytes of reply: three reads of at most 512
        val names = (1..20).map { "Neighbour-network-%02d".format(it) }
        val dongle = StandInDongle("MANY").apply { names.forEach { addNetwork(it, "pw", 11, -80) } }
        connect(dongle)
        assertTrue(runUntil { event("WIFI_DISCOVERED") != null })
        assertEquals(names, event("WIFI_DISCOVERED")!!.first.getStringArrayListExtra("wifi_list"))
        // a current firmware goes to the scan at once, its cloud address untouched
        assertFalse(dongle.config.contains("server_address"))
    }

    @Test
    fun aDongleThatNeverReachesTheCloudIsGivenSevenMoreTriesThenReported() {
        val dongle = StandInDongle("OFFL").apply {
            addNetwork("HomeNet", "pass1234", 6, -50)
            setCloudReachable(false)
        }
        connect(dongle)
        assertTrue(runUntil { event("WIFI_DISCOVERED") != null })
        sendWifi("HomeNet", "pass1234")
        // Taken on the looper's clock right after sending, so the gap to the failure broadcast
        // measures the polling.
        val sent = SystemClock.elapsedRealtime()
        assertTrue(runUntil { event("UNABLE_TO_CONNECT_TO_CLOUD") != null })
        assertEquals("HomeNet", dongle.joinedSsid)
        assertEquals(null, event("DONGLE_SET_UP_COMPLETED"))
        // The failure is reported 14 whole seconds after sending: seven polls 2 000 ms apart.
        // Meanwhile the dongle keeps the network it joined and stays in setup mode.
        assertEquals("setup", dongle.mode)
        // seven polls, two seconds apart
        assertEquals(14, (event("UNABLE_TO_CONNECT_TO_CLOUD")!!.second - sent) / 1000)
    }
}
