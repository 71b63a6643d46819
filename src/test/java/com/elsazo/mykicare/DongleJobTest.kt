package com.elsazo.mykicare

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aigestudio.wheelpicker.WheelPicker
import com.elsazo.mykicare.BleSteps.runUntil
import com.elsazo.mykicare.ui.fragments.AddItemFragment
import com.elsazo.mykicare.ui.fragments.SetupDongleFragment
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInDongle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DongleJobTest {

    @Test
    fun setUpTheDongle() {
        val email = "dongle-job@example.com"
        BleSteps.account(email, """{"cmd":"addchild","name":"Bo","bday":"1.2.2020","weight":"12","gender":"boy"}""")
        org.robolectric.shadows.ShadowLog.stream = System.out
        val host = BleSteps.phone(email)
        val dongle = StandInDongle("A1B2")
        dongle.addNetwork("HomeNet", "pass1234", 6, -50)
        dongle.addNetwork("Cafe", "", 1, -70)
        Air.add(dongle)
        val main = BleSteps.mainScreen(host)
        main.findViewById<ViewPager2>(R.id.view_pager_main).setCurrentItem(2, false)
        host.run(300)
        val addItem = main.supportFragmentManager.fragments.first { it is AddItemFragment }
        addItem.requireView().findViewById<android.view.View>(R.id.btn_add_dongle).performClick()
        assertTrue(host.waitUntil { main.supportFragmentManager.fragments.any { it is SetupDongleFragment } })
        val setup = main.supportFragmentManager.fragments.first { it is SetupDongleFragment }
        val list = setup.requireView().findViewById<RecyclerView>(R.id.recycler_view_found_dongles)
        println("listed: " + runUntil(host) { (list.adapter?.itemCount ?: 0) > 0 } + " texts=" + host.texts())
        list.getChildAt(0).performClick()
        println("wifi: " + runUntil(host) { host.dialog()?.findViewById<WheelPicker>(R.id.wheel_picker_wifi) != null } + " texts=" + host.texts())
        val dialog = host.dialog()!!
        println("networks=" + dialog.findViewById<WheelPicker>(R.id.wheel_picker_wifi).data)
        dialog.findViewById<EditText>(R.id.et_wifi_password).setText("pass1234")
        dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()
        println("done: " + runUntil(host) { dongle.isCloudConnected && host.texts().any { it.contains("MyKi") } } + " texts=" + host.texts())
        println("mode=" + dongle.mode + " joined=" + dongle.joinedSsid)
    }
}
