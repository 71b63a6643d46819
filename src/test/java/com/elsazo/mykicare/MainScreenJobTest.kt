package com.elsazo.mykicare

import android.view.View
import android.widget.TextView
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInThermometer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MainScreenJobTest {
    fun dump(host: AppHost, tag: String) {
        println("== $tag top=${host.top.javaClass.simpleName} texts=${host.texts()}")
        val p = host.childPage("Mia") ?: return println("no page")
        val v = p.requireView()
        fun t(id: Int) = v.findViewById<TextView>(id)!!.let { (if (it.isShown) "" else "(hidden)") + it.text }
        println("  C ${t(R.id.txt_current_temperature)}.${t(R.id.txt_current_temperature_last_digit)} F ${t(R.id.txt_current_temperature_fahrenheit)}|${t(R.id.txt_third_current_temperature_fahrenheit)}.${t(R.id.txt_current_temperature_last_digit_fahrenheit)} LoHi ${t(R.id.txt_lo_and_hi)} conn ${t(R.id.txt_connected_or_disconnected)} ${t(R.id.txt_hour_and_date)} id ${t(R.id.txt_thermo_id)} pill ${t(R.id.pills_time_txt)} cc ${t(R.id.cold_compress_time_txt)}")
        val chart = v.findViewById<android.view.ViewGroup>(R.id.chart_container)!!
        println("  battery " + p.viewModel.imgBattery.value + " chart " + (0 until chart.childCount).map { (chart.getChildAt(it) as com.elsazo.mykicare.graph.CurrentTempGraphic).list?.map { g -> g.hour + "=" + g.temp } })
    }
    @Test
    fun explore() {
        val email = "watch@main.example"
        AppHost.cloud.addAccount(email, "secret1")
        val phone = OtherPhone(email, "secret1")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x1A2B3C, mia)
        phone.send("cmd" to "r", "d" to 0x1A2B3C, "t" to 36.6, "b" to 80)
        phone.send("cmd" to "addcomment", "id" to mia, "comment" to "2"); phone.next("addcomment_")
        val host = launchLoggedIn(email, "secret1", granted = false)
        dump(host, "start")
        println("asked " + org.robolectric.Shadows.shadowOf(host.top).lastRequestedPermission?.let { it.requestCode.toString() + it.requestedPermissions.toList() })
        host.allow(10, LOCATION)
        println("asked " + org.robolectric.Shadows.shadowOf(host.top).lastRequestedPermission?.let { it.requestCode.toString() + it.requestedPermissions.toList() })
        host.allow(9, BLUETOOTH)
        host.run(2000)
        dump(host, "2s")
        phone.send("cmd" to "r", "d" to 0x1A2B3C, "t" to 38.2, "b" to 50)
        host.run(3000)
        dump(host, "after r")
        Air.add(StandInThermometer(0x1A2B3C).apply { setTemperature(37.4); setBattery(20) })
        host.run(4000)
        dump(host, "after BT")
        println("LIST " + AppHost.cloud.state().list(email))
        println("HIST " + AppHost.cloud.state().history(mia))
        println("phone got r: " + phone.next("r"))
        val page = host.childPage("Mia")!!
        page.requireView().findViewById<View>(R.id.cl_medicines)!!.performClick(); host.step()
        println("dialog " + host.texts())
        host.dialog()!!.findViewById<View>(R.id.give_medicine_button)!!.performClick()
        host.run(500)
        dump(host, "after medicine")
        println("HIST " + AppHost.cloud.state().history(mia))
        page.requireView().findViewById<View>(R.id.cl_share)!!.performClick(); host.step()
        println("outside " + host.outside.map { it.toString() + " " + it.extras?.keySet()?.map { k -> k + "=" + it.extras?.get(k) } })
        println("file " + java.io.File(host.app.cacheDir, "images/shared_image.png").length())
    }
}
