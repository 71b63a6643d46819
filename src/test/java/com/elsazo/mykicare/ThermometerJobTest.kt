package com.elsazo.mykicare

import android.Manifest
import android.content.Context
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddNewThermometerFragment
import com.welie.blessed.standin.Air
import com.welie.blessed.standin.StandInThermometer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThermometerJobTest {

    @Test
    fun addReadAndRemoveAThermometer() {
        val email = "thermo-job@example.com"
                BleSteps.account(email, """{"cmd":"addchild","name":"Ana","bday":"1.2.2020","weight":"12","gender":"girl"}""")
        org.robolectric.shadows.ShadowLog.stream = System.out
        val host = AppHost()
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(host.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE).edit()
            .putString("user_name", email).putString("user_password", "secret1")
            .putBoolean("first_login", false).putBoolean("tool_tip", true).commit()
        val thermometer = StandInThermometer(0x1A2B3C)
        Air.add(thermometer)
        host.launch()
        assertTrue(host.waitUntil { host.top is com.allterco.tcpp.TCAndPPActivity })
        BleSteps.click(host, "Agree")
        assertTrue(host.waitUntil { host.top is MainActivity })
        val main = host.top as MainActivity
        val ok = host.waitUntil(5000) { main.supportFragmentManager.fragments.any { it is AddNewThermometerFragment } }
        println("add fragment shown: $ok; fragments=" + main.supportFragmentManager.fragments)
        host.run(2000)
        println("texts=" + host.texts())
        val add = main.supportFragmentManager.fragments.firstOrNull { it is AddNewThermometerFragment }
        val list = add?.view?.findViewById<RecyclerView>(R.id.rec_view_add_new_therm)
        println("rows=" + list?.adapter?.itemCount)
        list!!.getChildAt(0).performClick()
        val cloud = AppHost.cloud.state()
        println("added: " + host.waitUntil { cloud.list(email).contains("\"devid\":1715004") } + " " + cloud.list(email))
        println("texts=" + host.texts())
        println("bound: " + host.waitUntil { cloud.list(email).contains("\"cid\":1") } + " " + cloud.list(email))
        println("history: " + host.waitUntil(15000) { cloud.history(1) != "[]" } + " " + cloud.history(1).take(300))
        host.run(3000)
        println("texts=" + host.texts())
        println("fragments=" + main.supportFragmentManager.fragments)
    }
}
