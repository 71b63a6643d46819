/*
 * Drives dongle setup from the main screen of a logged-in host whose account has one child.
 * StandInDongle objects put into Air are found by the app's scan. After the add tab's dongle
 * button is pressed, SetupDongleFragment lists them, and tapping a row opens the Wi-Fi dialog.
 * rows reads the ids the found-dongles list shows, and the tests poll with runUntil until the
 * screen reaches each state. The first test runs a full setup followed by a cancelled one. The
 * second checks that, with location refused and Bluetooth granted, setup raises no permission
 * request.
 */
package com.elsazo.mykicare

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aigestudio.wheelpicker.WheelPicker
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddItemFragment
import com.elsazo.mykicare.ui.fragments.SetupDongleFragment
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInDongle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Setting up the Wi-Fi dongle: find it, pick the home network, send the password, see it reach the cloud. */
@RunWith(RobolectricTestRunner::class)
class DongleJobTest {

    @Test
    fun aDongleIsSetUpOnTheHomeWifi() {
        val email = "dongle@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        OtherPhone(email, "secret1").use { it.addChild("Bo") }
        val host = launchLoggedIn(email, "secret1")
        val main = host.top as MainActivity
        val dongle = StandInDongle("A1B2").apply {
            addNetwork("HomeNet", "pass1234", 6, -50)
            // The dialog is expected to list the networks in the order added: HomeNet, then Cafe.
            addNetwork("Cafe", "", 1, -70)
        }
        // Adding to Air is what makes the dongle visible to the app's scan.
        Air.add(dongle)

        // the add tab opens the setup screen, which lists the dongle found
        main.findViewById<ViewPager2>(R.id.view_pager_main)!!.setCurrentItem(2, false)
        host.run(300)
        main.supportFragmentManager.fragments.first { it is AddItemFragment }
            .requireView().findViewById<View>(R.id.btn_add_dongle)!!.performClick()
        // Exactly one row, A1B2, must be listed before the first row is tapped.
        assertTrue(host.runUntil { rows(main) == listOf("A1B2") })
        list(main).getChildAt(0).performClick()

        // connected, it shows the networks the dongle sees
        assertTrue(host.runUntil { host.dialog()?.findViewById<WheelPicker>(R.id.wheel_picker_wifi) != null })
        val wifi = host.dialog()!!
        assertEquals(listOf("HomeNet", "Cafe"), wifi.findViewById<WheelPicker>(R.id.wheel_picker_wifi)!!.data)

        // no password: the field says so and nothing goes to the dongle
        val password = wifi.findViewById<EditText>(R.id.et_wifi_password)!!
        // OK with the password left empty must keep the dialog open and leave joinedSsid null, so
        // nothing reached the dongle.
        wifi.findViewById<View>(R.id.btn_ok)!!.tap()
        assertEquals("Please fill in this field", password.error?.toString())
        host.run(300)
        assertTrue(wifi.isShowing)
        assertNull(dongle.joinedSsid)

        password.setText("pass1234")
        wifi.findViewById<View>(R.id.btn_ok)!!.tap()
        // The 20 000 ms limit covers joining the network and the cloud check before the success
        // message shows.
        assertTrue(host.runUntil(20_000) { "Your MyKi Care BT is connected to the Wi-Fi network and the cloud." in host.texts() })
        host.dialog()!!.findViewById<View>(R.id.info_dialog_ok_button)!!.tap()
        assertEquals("HomeNet", dongle.joinedSsid)
        assertTrue(dongle.isCloudConnected)
        // Once set up, the dongle is expected to leave setup for normal mode.
        assertTrue(host.runUntil { dongle.mode == "normal" })

        // a second dongle, its Wi-Fi choice cancelled: the app lets it go again
        val second = StandInDongle("C3D4").apply { addNetwork("HomeNet", "pass1234", 6, -50) }
        Air.add(second)
        host.run(300)
        main.supportFragmentManager.fragments.first { it is AddItemFragment }
            .requireView().findViewById<View>(R.id.btn_add_dongle)!!.performClick()
        // The first dongle may still be listed, so C3D4 only has to be present, and its row is
        // found by index.
        assertTrue(host.runUntil { rows(main)?.contains("C3D4") == true })
        list(main).getChildAt(rows(main)!!.indexOf("C3D4")).performClick()
        assertTrue(host.runUntil { host.dialog()?.findViewById<WheelPicker>(R.id.wheel_picker_wifi) != null })
        host.dialog()!!.findViewById<View>(R.id.btn_cancel)!!.tap()
        assertTrue(host.runUntil { !second.isConnected })
    }

    /** Android 12 and up: with Bluetooth allowed (location refused), setting up a dongle asks for no location. */
    @Test
    fun onAndroid12TheSetupAsksForNoLocation() {
        val email = "dongle-nolocation@ble.example"
        AppHost.cloud.addAccount(email, "secret1")
        OtherPhone(email, "secret1").use { it.addChild("Bo") }
        // With granted = false the main screen starts without the permissions and raises its own
        // location prompt.
        val host = launchLoggedIn(email, "secret1", granted = false)
        val main = host.top as MainActivity
        // the main screen's location prompt: refused; Bluetooth allowed in the settings
        val prompt = host.outside.last { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        val asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { PackageManager.PERMISSION_DENIED }))
        shadowOf(host.app).grantPermissions(*BLUETOOTH)
        Air.add(StandInDongle("E5F6").apply { addNetwork("HomeNet", "pass1234", 6, -50) })

        main.findViewById<ViewPager2>(R.id.view_pager_main)!!.setCurrentItem(2, false)
        host.run(300)
        main.supportFragmentManager.fragments.first { it is AddItemFragment }
            .requireView().findViewById<View>(R.id.btn_add_dongle)!!.performClick()
        assertTrue(host.runUntil { rows(main) == listOf("E5F6") })
        // Cleared just before the tap, so only requests raised by the setup itself are counted.
        host.outside.clear()
        list(main).getChildAt(0).performClick()
        assertTrue(host.runUntil { host.dialog()?.findViewById<WheelPicker>(R.id.wheel_picker_wifi) != null })
        // Extra time for a request that the dialog might raise after it opens.
        host.run(300)
        assertEquals(emptyList<Intent>(), host.outside.filter { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS })
    }

    private fun list(main: MainActivity): RecyclerView =
        main.supportFragmentManager.fragments.first { it is SetupDongleFragment }
            .requireView().findViewById(R.id.recycler_view_found_dongles)!!

    /**
     * Null while SetupDongleFragment is absent, so list, which would throw without it, is never
     * called too early.
     */
    private fun rows(main: MainActivity): List<String>? =
        if (main.supportFragmentManager.fragments.none { it is SetupDongleFragment }) null
        else list(main).let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.thermometer_id)!!.text.toString() } }
}
