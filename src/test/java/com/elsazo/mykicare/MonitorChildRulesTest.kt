package com.elsazo.mykicare

import android.view.View
import android.widget.TextView
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MonitorChildRulesTest {
    fun dump(host: AppHost, name: String, tag: String) {
        val p = host.childPage(name) ?: return println("== $tag no page")
        val v = p.requireView()
        fun t(id: Int) = v.findViewById<TextView>(id)!!.let { (if (it.isShown) "" else "(h)") + it.text }
        println("== $tag C ${t(R.id.txt_current_temperature)}.${t(R.id.txt_current_temperature_last_digit)} F ${t(R.id.txt_current_temperature_fahrenheit)}|${t(R.id.txt_third_current_temperature_fahrenheit)}.${t(R.id.txt_current_temperature_last_digit_fahrenheit)} LoHi ${t(R.id.txt_lo_and_hi)} conn ${t(R.id.txt_connected_or_disconnected)} date ${t(R.id.txt_hour_and_date)} unit ${t(R.id.txt_celsius_or_fahrenheit)} batt ${p.viewModel.imgBattery.value} picker ${v.findViewById<View>(R.id.monitor_select_thermometer_container)!!.isShown}")
    }

    @Test
    fun fahrenheit() {
        val email = "fahrenheit@rules.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x2A0001, mia)
        phone.send("cmd" to "setup", "celsius" to 0); phone.next("setup_")
        val host = launchLoggedIn(email, "pw", celsius = false)
        dump(host, "Mia", "start")
        host.run(11000)
        dump(host, "Mia", "11s")
        for (t in listOf(36.6, 37.0, 37.8, 38.5, 40.0, 40.1, 32.9, 33.0, 19.0, 42.0, 37.1)) {
            phone.send("cmd" to "r", "d" to 0x2A0001, "t" to t, "b" to 60)
            host.run(300)
            dump(host, "Mia", "r $t")
        }
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); host.step()
        dump(host, "Mia", "+61s")
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); host.step()
        dump(host, "Mia", "+91s")
    }

    @Test
    fun picker() {
        val email = "picker@rules.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        val mia = phone.addChild("Mia")
        val leo = phone.addChild("Leo")
        phone.addThermometer(0x2B0001, mia)
        phone.addThermometer(0x2B0002)
        val host = launchLoggedIn(email, "pw")
        host.run(500)
        println("tabs " + (host.top as MainActivity).findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_main)!!.tabCount)
        dump(host, "Mia", "mia")
        (host.top as MainActivity).findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager_main)!!.currentItem = 2
        host.run(1000)
        dump(host, "Leo", "leo")
        val picker = host.childPage("Leo")!!.requireView().findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.monitor_thermometer_picker)!!
        println("picker data " + picker.data)
        picker.performClick()
        host.run(2000)
        println("LIST " + AppHost.cloud.state().list(email))
        println("texts " + host.texts())
        dump(host, "Leo", "leo after")
    }

    @Test
    fun noThermometer() {
        val email = "nothermo@rules.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        phone.addChild("Mia")
        val host = launchLoggedIn(email, "pw")
        host.run(1000)
        println("fragments " + (host.top as MainActivity).supportFragmentManager.fragments)
        println("texts " + host.texts())
    }
}
