package com.elsazo.mykicare

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import com.elsazo.mykicare.data.MyKiThermometerData
import com.elsazo.mykicare.services.BluetoothService
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddItemFragment
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInThermometer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The rules BluetoothService applies to what the thermometers send. */
@RunWith(RobolectricTestRunner::class)
class ThermometerRulesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the service is only built by the tests that use it, and only after setUp has reset
     * the shared state.
     */
    private val bluetooth by lazy { BluetoothService(app) }
    /** What the service handed to WebSocketService, in order. */
    private val toCloud = mutableListOf<Intent>()

    @Before
    fun setUp() {
        // Air and thermometersInAccount are reached through the class rather than an instance, so
        // anything an earlier test left in them would otherwise carry over.
        Air.reset()
        BluetoothService.thermometersInAccount.clear()
    }

    /**
     * Advances the main looper in 100 ms steps, so the time is rounded up to whole steps: 250
     * becomes three steps, or 300 ms. After each step it empties Robolectric's queue of started
     * services into toCloud, which keeps the cloud traffic in the order it was sent.
     */
    private fun run(ms: Long) {
        var left = ms
        while (left > 0) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            left -= 100
            // nextStartedService takes the intent off the queue and gives null once the queue is
            // empty, which ends the loop through break.
            while (true) toCloud.add(shadowOf(app).nextStartedService ?: break)
        }
    }

    private fun histories() = toCloud.filter { it.action == "HISTORY" }

    /**
     * broadcastIntents builds up over the whole test, so this returns every matching broadcast
     * since the start, not only the newest ones.
     */
    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    @Test
    fun storedHistoryIsSentNewestFirstAndTheChartGetsItsReadingsOnly() {
        val thermometer = StandInThermometer(0x1A2B3C)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(200))
        thermometer.setTemperature(37.45)
        Air.add(thermometer)
        BluetoothService.thermometersInAccount.add("1A2B3C")
        bluetooth.initiateScanForDevices()
        run(3000)

        // single() also checks that one scan of 3 s sends exactly one history.
        val sent = histories().single()
        assertEquals(0x1A2B3CL, sent.getLongExtra("mac", -1))
        val values = sent.getStringExtra("history")!!.split(",")
        assertEquals(180, values.size)
        assertEquals(listOf("37.45", "36.6", "36.6"), values.take(3))
        assertEquals("36.6", values.last())
        // all 180 slots hold readings: nothing is cut off the chart's data
        val chart = broadcasts("history_update").single()
        assertEquals("1A2B3C", chart.getStringExtra("DEVICE_ID"))
        assertEquals(sent.getStringExtra("history"), chart.getStringExtra("history_data"))
    }

    @Test
    fun emptySlotsOfAYoungThermometerAreSentButLeftOffTheChart() {
        val thermometer = StandInThermometer(0x1A2B3C)
        // After 2 minutes there are three readings: 38.0 now, and 36.6 for each of the two past
        // minutes. The test expects the fourth slot, which is empty, to be sent as 100.0, while
        // the chart gets only the three readings.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        thermometer.setTemperature(38.0)
        Air.add(thermometer)
        BluetoothService.thermometersInAccount.add("1A2B3C")
        bluetooth.initiateScanForDevices()
        run(3000)

        val values = histories().single().getStringExtra("history")!!.split(",")
        assertEquals(listOf("38.0", "36.6", "36.6", "100.0"), values.take(4))
        assertEquals("38.0,36.6,36.6", broadcasts("history_update").single().getStringExtra("history_data"))
    }

    @Test
    fun aKnownThermometerIsReadAgainOnlyAfterFifteenMinutes() {
        Air.add(StandInThermometer(0x1A2B3C))
        BluetoothService.thermometersInAccount.add("1A2B3C")
        bluetooth.initiateScanForDevices()
        run(3000)
        assertEquals(1, histories().size)

        // The 14 minutes, plus the looper time the runs add, stay under the rule's 15 minutes. The
        // extra minute at the next step crosses it, and a second history is sent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(14))
        run(3000)
        assertEquals(1, histories().size)

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        run(3000)
        assertEquals(2, histories().size)
    }

    @Test
    fun onlyThermometersOfTheAccountAreReadAndSent() {
        Air.add(StandInThermometer(0x1A2B3C))
        bluetooth.initiateScanForDevices()
        run(3000)
        // An id missing from thermometersInAccount starts no service at all, so toCloud stays
        // empty.
        assertEquals(emptyList<Intent>(), toCloud)
    }

    @Test
    fun theChartGetsTheHighestReadingSinceItsLastPoint() {
        // the chart's pacing flag is shared by every BluetoothService: start with no pause pending
        bluetooth.stopUpdatingTheChart()
        val points = mutableListOf<Double>()
        // A receiver registered at run time needs an export flag. With RECEIVER_NOT_EXPORTED it
        // hears only the app's own broadcasts.
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // getSerializableExtra(String) is deprecated from API 33 on.
                @Suppress("DEPRECATION")
                points.add((intent.getSerializableExtra("thermometer_temperature") as MyKiThermometerData).highestTemperatureForThePast10seconds)
            }
        }, IntentFilter("thermometer_update"), ContextCompat.RECEIVER_NOT_EXPORTED)
        val thermometer = StandInThermometer(0x1A2B3C)
        Air.add(thermometer)
        BluetoothService.thermometersInAccount.add("1A2B3C")
        bluetooth.initiateScanForDevices()
        // The first point is 36.6. The 38.4 lasts only 2 s, and by the time the chart's pause ends
        // the thermometer reads 37.0. The second point must still be 38.4, the peak in between.
        run(2000)
        thermometer.setTemperature(38.4)
        run(2000)
        thermometer.setTemperature(37.0)
        run(5000)

        assertEquals(listOf(36.6, 38.4), points.take(2))
    }

    @Test
    fun bluetoothTurnedBackOnJustBeforeTheChartsPauseEndsScansAgain() {
        bluetooth.stopUpdatingTheChart()
        Air.add(StandInThermometer(0x1A2B3C))
        BluetoothService.thermometersInAccount.add("1A2B3C")
        bluetooth.initiateScanForDevices()
        // Steps of 10 ms find the first chart point within 10 ms, so the 4.6 s that follow fall
        // just before the pause ends.
        while (broadcasts("thermometer_update").isEmpty()) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        // the chart pauses 5 s; the user turns Bluetooth off and on again 4.6 s into it
        ShadowLooper.idleMainLooper(4600, TimeUnit.MILLISECONDS)
        for (state in listOf(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON))
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        ShadowLooper.idleMainLooper()
        // Counts the readings heard before the toggle, so the check below needs new ones
        // afterwards.
        val heard = broadcasts("thermometer_extra").size
        run(3000)
        assertTrue(broadcasts("thermometer_extra").size > heard)
    }

    @Test
    fun anOlderModelIsReadAfterANewerOne() {
        Air.add(StandInThermometer(0x1A2B3C))
        BluetoothService.thermometersInAccount.addAll(listOf("1A2B3C", "1D2E3F"))
        bluetooth.initiateScanForDevices()
        run(3000)
        // The second thermometer appears only after the first one was read, and its history holds
        // 60 values where the first one's holds 180.
        Air.add(StandInThermometer(0x1D2E3F, 1))
        run(3000)

        assertEquals(listOf(0x1A2B3CL, 0x1D2E3FL), histories().map { it.getLongExtra("mac", -1) })
        assertEquals(60, histories()[1].getStringExtra("history")!!.split(",").size)
    }

    @Test
    fun aThermometerJustBoundToAChildIsReadAgainUnderItsOwnId() {
        Air.add(StandInThermometer(0x0D0E0F))
        Air.add(StandInThermometer(0x1A2B3C))
        BluetoothService.thermometersInAccount.addAll(listOf("0D0E0F", "1A2B3C"))
        bluetooth.initiateScanForDevices()
        run(6000)
        assertEquals(listOf(0x0D0E0FL, 0x1A2B3CL), histories().map { it.getLongExtra("mac", -1) })

        // as the child's page asks after th2c: the id in upper-case hex, without leading zeros
        bluetooth.connectToThermometerWhenAddedToChild(Integer.toHexString(0x0D0E0F).uppercase())
        run(3000)
        assertEquals(listOf(0x0D0E0FL, 0x1A2B3CL, 0x0D0E0FL), histories().map { it.getLongExtra("mac", -1) })
    }

    @Test
    fun aThermometerOfAnotherAccountIsNotAdded() {
        AppHost.cloud.addAccount("owner@ble.example", "secret1")
        // The other account owns the thermometer, so this account sees it on the add screen, but
        // the cloud refuses to add it.
        OtherPhone("owner@ble.example", "secret1").use { it.addThermometer(0x1A2B3C) }
        val email = "not-mine@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        OtherPhone(email, "secret1").use { it.addChild("Noa") }
        val host = launchLoggedIn(email, "secret1")
        val main = host.top as MainActivity
        Air.add(StandInThermometer(0x1A2B3C))

        assertTrue(host.runUntil { addScreenRows(main) == 1 })
        main.supportFragmentManager.fragments.first { it is AddNewThermometerFragment }
            .requireView().findViewById<RecyclerView>(R.id.rec_view_add_new_therm)!!.getChildAt(0).performClick()
        assertTrue(host.waitUntil { "There is no thermometer with this ID." in host.texts() })
        host.dialog()!!.findViewById<View>(R.id.info_dialog_ok_button)!!.tap()
        assertEquals(emptyList<Pair<Int, Int>>(), ThermometerJobTest.thermometers(email))
    }

    @Test
    fun aThermometerWhoseIdStartsWithZeroIsRecognisedLikeAnyOther() {
        val email = "leading-zero@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        // Leo's id is kept for the history check, and the thermometer is bound to Leo in the cloud
        // before the app starts.
        val leo = OtherPhone(email, "secret1").use { phone -> phone.addChild("Leo").also { phone.addThermometer(0x0A0B0C, it) } }
        val thermometer = StandInThermometer(0x0A0B0C)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        thermometer.setTemperature(37.8)
        val host = launchLoggedIn(email, "secret1")
        Air.add(thermometer)

        assertTrue(host.runUntil { host.childPage("Leo")?.gauge() == "37.8 °C" })
        // the reading and the stored history reach the cloud under its id
        assertTrue(host.runUntil { ThermometerJobTest.lastReading(email) == 37.8 && 36.6 in ThermometerJobTest.history(leo) })
    }

    @Test
    fun theAddScreenScansOnceTheAskedPermissionsAreGiven() {
        val email = "permissions@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        // With granted = false, the app has to ask for its permissions, and each prompt is
        // answered through answer.
        val host = launchLoggedIn(email, "secret1", granted = false)
        val main = host.top as MainActivity
        // location allowed, Bluetooth refused when the main screen asks: nothing scans
        assertEquals(LOCATION.toList(), answer(host, main, true))
        assertEquals(BLUETOOTH.toList(), answer(host, main, false))
        Air.add(StandInThermometer(0x1A2B3C))

        // the add tab asks again; once the user allows, the add screen scans and lists the thermometer
        main.findViewById<ViewPager2>(R.id.view_pager_main)!!.setCurrentItem(1, false)
        host.run(300)
        main.supportFragmentManager.fragments.first { it is AddItemFragment }
            .requireView().findViewById<View>(R.id.btn_add_thermometer)!!.performClick()
        assertEquals(BLUETOOTH.toList(), answer(host, main, true))
        assertTrue(host.runUntil { addScreenRows(main) == 1 })
    }

    @Test
    fun theScanResumesWhenLocationIsTurnedBackOn() {
        val email = "location@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        OtherPhone(email, "secret1").use { it.addChild("Ida") }
        val host = launchLoggedIn(email, "secret1")
        val main = host.top as MainActivity
        // A count of 0 rather than null means the add screen is showing, with an empty list.
        assertTrue(host.waitUntil { addScreenRows(main) == 0 })

        // location off: the screen asks for it, and nothing is found meanwhile
        setLocation(host, false)
        assertTrue("The app needs this permission. Please allow it in the settings." in host.texts())
        host.dialog()!!.findViewById<View>(R.id.info_dialog_ok_button)!!.tap()
        host.step()
        // host.outside holds the intents the app sent out of itself. Tapping OK has to open the
        // system's location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.outside.last().action)
        Air.add(StandInThermometer(0x1A2B3C))
        host.run(500)
        assertEquals(0, addScreenRows(main))

        setLocation(host, true)
        assertTrue(host.runUntil { addScreenRows(main) == 1 })
    }

    /** The user switches location in the system settings; Android tells the apps. */
    private fun setLocation(host: AppHost, on: Boolean) {
        // Changes the GPS provider in the shadow LocationManager, and then sends the broadcast
        // through which the app learns of the change.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        host.step()
    }

    /**
     * Null while no add screen is attached or its view is gone. Counts the adapter's items, so
     * rows not laid out yet are counted too.
     */
    private fun addScreenRows(main: MainActivity): Int? =
        main.supportFragmentManager.fragments.filterIsInstance<AddNewThermometerFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rec_view_add_new_therm)?.adapter?.itemCount

    /** The user answers the permission prompt showing, and Android hands the answer back; returns what was asked. */
    private fun answer(host: AppHost, activity: Activity, allow: Boolean): List<String> {
        // One step lets the app send its request before the prompt is looked for. last throws, and
        // fails the test, when no prompt was sent.
        host.step()
        val prompt = host.outside.last { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        // Removing the prompt means the next call finds the next prompt, not this one again.
        host.outside.remove(prompt)
        val asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting in the shadow app as well keeps later permission checks in line with the
        // results handed back.
        if (allow) shadowOf(app).grantPermissions(*asked)
        val results = IntArray(asked.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Delivers the answer to the activity the way Android returns a permission result. One
        // result per permission asked, all granted or all denied.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        // Lets the app act on the answer before the caller checks anything.
        host.step()
        return asked.toList()
    }
}
