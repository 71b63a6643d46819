/*
 * Drives the main screen of a logged-in account while a second client, OtherPhone, feeds the cloud
 * readings, treatments and children. The first test runs one long job in order: the first start
 * with tips, the six-tip tour, permission answers, a cloud reading, a reading from a thermometer
 * in range, a medicine, then the share intent. The second test checks that nested waiting dialogs
 * leave nothing behind. treatmentTime reads the cloud's stored history of a child, and localTime
 * turns that UTC minute into the clock text the page shows.
 */
package com.elsazo.mykicare

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.elsazo.mykicare.ui.activities.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInThermometer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/** The main screen: a parent watches a child's temperature from the cloud and from the thermometer, treats, shares. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MainScreenJobTest {

    @Test
    fun aParentWatchesAChildLiveGivesMedicineAndSharesTheScreen() {
        // The account, Mia, her thermometer, a reading and a cold compress are all put in the
        // cloud before the app starts.
        val email = "watch@main.example"
        AppHost.cloud.addAccount(email, "secret1")
        val phone = OtherPhone(email, "secret1")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x1A2B3C, mia)
        phone.send("cmd" to "r", "d" to 0x1A2B3C, "t" to 36.6, "b" to 80)
        phone.send("cmd" to "addcomment", "id" to mia, "comment" to "2")
        // Waiting for addcomment_ makes sure the treatment is stored before launch reads the
        // history.
        phone.next("addcomment_")

        // first start on this phone: tips, and the permission prompts still to answer
        val host = launchLoggedIn(email, "secret1", tips = true, granted = false)
        // With one child there are three tabs: an icon tab, Mia's letter tab and another icon tab.
        val tabs = host.top.findViewById<TabLayout>(R.id.tab_layout_main)!!
        assertEquals(3, tabs.tabCount)
        assertNotNull(tabs.getTabAt(0)!!.icon)
        assertEquals("M", tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.profile_letter)!!.text)
        assertNotNull(tabs.getTabAt(2)!!.icon)
        val page = host.childPage("Mia")!!
        assertEquals("36.6 °C", page.gauge())
        // A battery of 80 shows the full icon.
        assertEquals(R.drawable.ic_full_battery_33x32, page.viewModel.imgBattery.value)
        // The thermometer id is shown in upper-case hex, 0x1A2B3C as "1A2B3C".
        assertEquals("1A2B3C", page.text(R.id.txt_thermo_id))
        assertTrue(host.waitUntil { page.chart().contains(36.6) })

        // the tour: six tips, then the treatments of the last 24 hours come in (the cold compress)
        var tip: PopupWindow? = null
        repeat(6) {
            // A tip counts only when the latest popup is a different window from the last one and
            // is showing, so one tip is never counted twice.
            assertTrue(host.waitUntil { shadowOf(host.app).latestPopupWindow.let { it != tip && it?.isShowing == true } })
            tip = shadowOf(host.app).latestPopupWindow
            // Clicking a tip's content moves the tour on to the next tip.
            tip!!.contentView.performClick()
        }
        assertTrue(host.waitUntil { page.text(R.id.cold_compress_time_txt) != null })
        assertEquals(localTime(treatmentTime(mia, "2")), page.text(R.id.cold_compress_time_txt))
        // Once the tour ends, tool_tip is stored as true.
        assertTrue(host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE).getBoolean("tool_tip", false))

        // The permission prompts left open by granted = false are answered here, location with
        // request code 10 and Bluetooth with 9.
        host.allow(10, LOCATION)
        host.allow(9, BLUETOOTH)

        // a reading from the cloud
        phone.send("cmd" to "r", "d" to 0x1A2B3C, "t" to 38.2, "b" to 50)
        assertTrue(host.waitUntil { page.gauge() == "38.2 °C" })
        // A battery of 50 drops the icon to medium.
        assertEquals(R.drawable.ic_medium_battery_33x32, page.viewModel.imgBattery.value)
        // 2100 ms on the app's clock passes the 2 s chart step, so the last chart point is the new
        // reading.
        host.run(2100)
        assertEquals(38.2, page.chart().last(), 0.0)

        // the thermometer comes into range: its reading shows and goes on to the cloud
        Air.add(StandInThermometer(0x1A2B3C).apply { setTemperature(37.4); setBattery(20) })
        // runUntil is used because the thermometer is found by scan rounds that run on delayed
        // posts.
        assertTrue(host.runUntil { page.gauge() == "37.4 °C" })
        // A battery of 20 shows the low icon.
        assertEquals(R.drawable.ic_low_battery_33x32, page.viewModel.imgBattery.value)
        host.run(500)
        // The other phone must receive the thermometer's reading as an "r" message, so the app
        // forwarded it to the cloud.
        assertEquals(37.4, phone.next("r").get("t").asDouble, 0.0)

        page.requireView().findViewById<View>(R.id.cl_medicines)!!.performClick()
        host.dialog()!!.findViewById<View>(R.id.give_medicine_button)!!.performClick()
        // Medicine is stored in the cloud as a comment containing "1"; the page then shows its
        // time in local clock time.
        assertTrue(host.waitUntil { treatmentTime(mia, "1") != null })
        assertTrue(host.waitUntil { page.text(R.id.pills_time_txt) == localTime(treatmentTime(mia, "1")) })

        page.requireView().findViewById<View>(R.id.cl_share)!!.performClick()
        host.step()
        // The last entry of host.outside is taken as the share intent, so it must be the latest
        // one sent.
        val share = host.outside.last()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        assertEquals(Uri.parse("content://com.elsazo.android.fileprovider/images/shared_image.png"),
            share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // The read grant lets the receiving app open the content URI.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The screenshot file must exist in the cache and not be empty.
        assertTrue(File(host.app.cacheDir, "images/shared_image.png").length() > 0)
        phone.close()
    }

    /** Two waits in a row (a waiting dialog shown over one still showing): when the waiting ends, none is left. */
    @Test
    fun aWaitingDialogShownOverAnotherLeavesNoneWhenClosed() {
        val email = "waiting@main.example"
        AppHost.cloud.addAccount(email, "secret1")
        // use() closes the phone after a last getlist round trip, so Mia is stored before launch.
        OtherPhone(email, "secret1").use { it.addChild("Mia") }
        val host = launchLoggedIn(email, "secret1")
        val main = host.top as MainActivity
        // The dialogs showing before are kept, so the check below counts only what the two waits
        // added.
        val before = ShadowDialog.getShownDialogs().filter { it.isShowing }
        main.customProgressDialog.showWaitingDialog(main)
        main.customProgressDialog.showWaitingDialog(main)
        // One close after two shows must remove both waiting dialogs.
        main.customProgressDialog.closeWaitingDialog()
        host.step()
        assertEquals(before, ShadowDialog.getShownDialogs().filter { it.isShowing })
    }

    /** The UTC minute the cloud stored a treatment ("1" medicine, "2" cold compress) of the child, or null. */
    private fun treatmentTime(childId: Int, treatment: String): String? =
        JsonParser.parseString(AppHost.cloud.state().history(childId)).asJsonArray.map { it.asJsonObject }
            .lastOrNull { it.get("comment")?.asString?.contains(treatment) == true }?.get("dt")?.asString

    /**
     * The stored minute is parsed as UTC and formatted in the JVM's default zone; for example
     * 08:30 UTC gives "10:30" in a zone two hours ahead. utc must not be null.
     */
    private fun localTime(utc: String?): String {
        val parse = SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = TimeZone.getTimeZone("UTC") }
        return SimpleDateFormat("HH:mm").format(parse.parse(utc!!)!!)
    }
}
