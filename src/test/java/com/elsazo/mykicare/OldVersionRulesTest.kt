/*
 * Calls classes of the older version directly and checks one rule each: alarm levels, Bluetooth
 * reconnects, the size framing of dongle messages, drawing, cancelled permission results, pager
 * page lookup, logout while offline and the error shown on a failed registration. Alarm switches
 * and levels go into the "mykicare_preff" preferences before the code under test reads them. The
 * dongle test also sets the static characteristics of MykiCareGattAttributes before BleDongle and
 * BluetoothService use them. Bluetooth tests turn the default adapter off, build the service with
 * Robolectric and drive it through its own methods and through the GATT callback the shadow device
 * recorded. Two tests have no assertion and pass only if nothing throws.
 */
package com.elsazo.mykicare

import android.app.Activity
import android.app.Application
import android.app.Fragment
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.elsazo.mykicare.Activities.RegisterActivity
import com.elsazo.mykicare.Adapters.WeeksAdapter
import com.elsazo.mykicare.Fragments.AddChildFragment
import com.elsazo.mykicare.Fragments.FragmentChildInfo
import com.elsazo.mykicare.Services.BluetoothService
import com.elsazo.mykicare.Services.WebSocketHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/** Rules of the older version's classes, called directly (no screen of the program routes to them). */
@RunWith(RobolectricTestRunner::class)
class OldVersionRulesTest {

    /**
     * The preferences and system services read by the code under test are this context's, so the
     * test sets and inspects them here.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * The preference file the alarm checks read their switches, levels and last alarm time from.
     */
    private fun prefs() = app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)

    @Test
    fun aNormalReadingRaisesNoAlarm() {
        // Utils, high alarm on without a stored level
        prefs().edit().putBoolean(Utils.PREFERENCES_KEY_ALARM_HIGH_ON, true).commit()
        // The high alarm is on but has no level stored, so a 36.0 reading must not be treated as
        // an alarm.
        Utils.checkForAlarmSettings(36.0, app)
        // Reads 0 when the key is absent, so the check passes only if no alarm time was written.
        assertEquals(0L, prefs().getLong(Utils.PREFERENCES_KEY_ALARM_LAST, 0))

        // BluetoothService, both alarms on at 35 and 37: 36.5 is normal, 38.5 a fever
        prefs().edit().putBoolean("PREFERENCES_KEY_ALARM_LOW_ON", true).putFloat("PREFERENCES_KEY_ALARM_LOW_LEVEL", 35f)
            .putFloat("PREFERENCES_KEY_ALARM_HIGH_LEVEL", 37f).commit()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Disabled before the service is created.
        shadowOf(adapter).setEnabled(false)
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        service.scanLeDevice(true) // reads the account's thermometers
        // The shadow keeps every posted notification, so its count shows whether an alarm was
        // raised.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Builds a scan record carrying the reading in hundredths, high byte at index 4 and low
        // byte at index 5: 3650 is 0x0E42, giving 0x0E and 0x42.
        fun advertise(address: String, hundredths: Int) {
            val device = adapter.getRemoteDevice(address)
            shadowOf(device).setName("MyKiT")
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
            // The other bytes stay zero.
            val record = ByteArray(25).also { it[0] = 24; it[1] = 0xFF.toByte(); it[4] = (hundredths shr 8).toByte(); it[5] = hundredths.toByte() }
            // Four zero bytes are appended, so the parser receives 29 bytes.
            service.parseLeScan(device, record + ByteArray(4))
        }
        // 3650 is 36.50, between the low level 35 and the high level 37, so no notification is
        // posted.
        advertise("11:22:33:00:00:01", 3650)
        assertEquals(0, notifications.allNotifications.size)
        // A second address at 38.50, above 37, must post exactly one notification.
        advertise("11:22:33:00:00:02", 3850)
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun bluetoothServiceStartedAgainConnectsAgain() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        val address = "11:22:33:00:00:03"
        // The controller is kept so the first service can be destroyed before the second one
        // starts.
        val first = Robolectric.buildService(BluetoothService::class.java).create()
        first.get().connect(address)
        first.destroy() // e.g. logout
        Robolectric.buildService(BluetoothService::class.java).create().get().connect(address)
        // Each connect opens its own GATT on the device, so the second service must add a second
        // entry rather than reuse the destroyed one's state.
        assertEquals(2, shadowOf(adapter.getRemoteDevice(address)).bluetoothGatts.size)
    }

    /**
     * A characteristic with no properties or permissions; only its UUID matters to the code under
     * test.
     */
    private fun characteristic(uuid: String) = BluetoothGattCharacteristic(UUID.fromString(uuid), 0, 0)

    @Test
    fun dongleFramesCountBytesWithAnAccentedNetwork() {
        // sent: the size write announces the payload's bytes
        MykiCareGattAttributes.Mos_rpc_tx = characteristic(MykiCareGattAttributes.MOS_RPC_TX)
        MykiCareGattAttributes.Mos_rpc_data = characteristic(MykiCareGattAttributes.MOS_RPC_DATA)
        // With no GATT set, the test reads the values written into the characteristics instead of
        // the values sent.
        BleDongle.setGatt(null)
        // The accented characters take two bytes each in UTF-8, so the byte count is larger than
        // the character count.
        BleDongle.addDongleCredentials("Café Wi-Fi", "pässword", app)
        // The value is read as little-endian UINT32; reversing its bytes gives the size in the
        // order the code stored it.
        val announced = Integer.reverseBytes(MykiCareGattAttributes.Mos_rpc_tx.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0))
        // A writeDone status makes BleDongle write the payload into the data characteristic.
        BleDongle.dongleMessageReceiver.onReceive(app, Intent("mykiCareBleStatus").putExtra("status", "writeDone"))
        // The announced size must count bytes, not characters, of the payload written.
        assertEquals(MykiCareGattAttributes.Mos_rpc_data.value.size, announced)
        BleDongle.stopAndClean()

        // received: a scan reply of the announced bytes is passed on whole
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)
        val service = Robolectric.buildService(BluetoothService::class.java).create().get()
        service.connect("11:22:33:00:00:04")
        // The first GATT opened for the address; its callback is the service's own.
        val gatt = shadowOf(adapter.getRemoteDevice("11:22:33:00:00:04")).bluetoothGatts[0]
        val replies = mutableListOf<String>()
        // Collects every response the service broadcasts locally on mykiCareBleStatus.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { intent.getStringExtra("response")?.let { replies.add(it) } }
        }, IntentFilter("mykiCareBleStatus"))
        val reply = """{"id":1,"result":{"results":[{"ssid":"Café Wi-Fi"}]}}"""
        val rx = characteristic(MykiCareGattAttributes.MOS_RPC_RX).apply {
            addDescriptor(BluetoothGattDescriptor(UUID.fromString(MykiCareGattAttributes.CHAR_CONFIG), 0))
            // The reply's length in UTF-8 bytes, stored byte-reversed like the sent size; the
            // accented SSID makes it larger than the string's length.
            setValue(Integer.reverseBytes(reply.toByteArray().size), BluetoothGattCharacteristic.FORMAT_UINT32, 0)
        }
        // The static field points at this object, so the callback sees the same characteristic the
        // length was stored in.
        MykiCareGattAttributes.Mos_rpc_rx = rx
        // The first change carries the length.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, rx)
        // The second change carries all the reply's bytes.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic(MykiCareGattAttributes.MOS_RPC_DATA).apply { value = reply.toByteArray() })
        // Delivers the local broadcasts queued on the main looper.
        ShadowLooper.idleMainLooper()
        // Exactly one reply must arrive, identical to the text sent.
        assertEquals(listOf(reply), replies)
    }

    @Test
    fun historyGraphicFromXmlDraws() {
        // Built with an empty attribute set, as when inflated from XML with no attributes.
        val view = HistoryTempGraphic(app, Robolectric.buildAttributeSet().build())
        // Passes only if drawing onto a 200 by 100 bitmap does not throw.
        view.draw(Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun cancelledPermissionRequestsAreIgnored() {
        for (code in listOf(100, 105)) {
            // Fresh fragments not attached to any activity get empty arrays, as a cancelled
            // request delivers them; both codes must pass without throwing.
            AddChildFragment().onRequestPermissionsResult(code, arrayOf(), IntArray(0))
            FragmentChildInfo().onRequestPermissionsResult(code, arrayOf(), IntArray(0))
        }
    }

    @Test
    fun weeksAdapterKnowsRestoredAndDestroyedPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = FrameLayout(activity).apply { id = View.generateViewId() }
        val restored = Fragment()
        // The tag has the form FragmentPagerAdapter gives page 0 of the pager with this id;
        // commitNow puts the fragment in place before the adapter looks.
        activity.fragmentManager.beginTransaction().add(restored, "android:switcher:${pager.id}:0").commitNow()
        val adapter = WeeksAdapter(null, activity.fragmentManager)
        // The adapter must return the existing fragment found by its tag instead of creating one.
        assertSame(restored, adapter.instantiateItem(pager, 0))
        assertSame(restored, adapter.getFragment(0))
        // After the page is destroyed, the adapter must no longer hand it out.
        adapter.destroyItem(pager, 0, restored)
        assertNull(adapter.getFragment(0))
    }

    @Test
    fun logoutStopsTheSocketServiceWhileOffline() {
        val service = Robolectric.buildService(WebSocketHandler::class.java).create().get()
        // Start id 1 logs in offline and start id 2 logs out.
        service.onStartCommand(Intent("LOGIN_OFFLINE").putExtra("user", "parent@example.com").putExtra("pass", "secret1"), 0, 1)
        service.onStartCommand(Intent("logout"), 0, 2)
        // The logout must make the service call stopSelf even though no connection was up.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun registrationNetworkFailureIsShown() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // the user agrees to the terms the screen showed
        app.getSharedPreferences("tcandpp_stand_in", Context.MODE_PRIVATE).edit().putBoolean("new_user_agreed", true).commit()
        // Matching emails and passwords pass the form checks, so the click reaches the network
        // request.
        for ((id, text) in listOf(R.id.et_profile_name to "parent@example.com", R.id.et_repeat_email to "parent@example.com",
                R.id.et_password to "secret1", R.id.et_repeat_pass to "secret1")) {
            activity.findViewById<EditText>(id).setText(text)
        }
        val create = activity.findViewById<Button>(R.id.btn_create_profile)
        create.performClick() // the cloud's address cannot be reached here
        // The request finishes off the main thread; the loop polls every 50 ms for up to 20
        // seconds, idling the main looper so the failure result runs.
        val end = System.currentTimeMillis() + 20_000
        while (!create.isEnabled && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // The button is enabled again once the failure is handled.
        assertTrue(create.isEnabled)
        // The dialog's info text must be the no-internet message.
        assertEquals(app.getString(R.string.no_internet),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.info).text.toString())
    }
}
