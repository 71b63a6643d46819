package com.elsazo.mykicare

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allterco.tcpp.TCAndPPActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.WebSocket
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Steps the Bluetooth job tests share: an account in the cloud, a signed-in phone, the clock of the radio. */
object BleSteps {

    const val PASSWORD = "secret1"

    val ALL_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * Makes the account and sends its commands as another phone of the account would (addchild,
     * addthermo, th2c...); returns the answers, the last one the account's list.
     */
    fun account(email: String, vararg commands: String): List<String> {
        AppHost.cloud.addAccount(email, PASSWORD)
        val got = LinkedBlockingQueue<String>()
        val url = AppHost.cloud.wsUrl() + "?u=" + URLEncoder.encode(email, "UTF-8") +
            "&p=" + URLEncoder.encode(PASSWORD, "UTF-8") + "&apiv=1"
        val ws = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI(url), object : WebSocket.Listener {
            val text = StringBuilder()
            override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                text.append(data)
                if (last) { got.add(text.toString()); text.setLength(0) }
                webSocket.request(1)
                return null
            }
        }).get(10, TimeUnit.SECONDS)
        for (c in commands) ws.sendText(c, true).get()
        ws.sendText("""{"cmd":"getlist"}""", true).get()
        val answers = mutableListOf<String>()
        while (answers.lastOrNull()?.contains("\"getlist_\"") != true) {
            answers.add(got.poll(10, TimeUnit.SECONDS) ?: error("no answer from the cloud"))
        }
        ws.sendClose(WebSocket.NORMAL_CLOSURE, "").get()
        return answers
    }

    /** The phone: location on, the given permissions granted, the account stored as after an earlier login. */
    fun phone(email: String, vararg permissions: String = ALL_PERMISSIONS): AppHost {
        val host = AppHost()
        shadowOf(host.app).grantPermissions(*permissions)
        shadowOf(host.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE).edit()
            .putString("user_name", email).putString("user_password", PASSWORD)
            .putBoolean("first_login", false).putBoolean("tool_tip", true).commit()
        return host
    }

    /** Launches the app, agrees to the terms, and returns the main screen. */
    fun mainScreen(host: AppHost): MainActivity {
        host.launch()
        assertTrue(host.waitUntil { host.top is TCAndPPActivity })
        click(host, "Agree")
        assertTrue(host.waitUntil { host.top is MainActivity })
        return host.top as MainActivity
    }

    /**
     * Runs the app with its clock going (scans report, devices answer, delayed posts run) until
     * the condition holds or the app's clock has gone on for maxMs.
     */
    fun runUntil(host: AppHost, maxMs: Long = 30_000, condition: () -> Boolean): Boolean {
        val realEnd = System.currentTimeMillis() + 60_000
        var clock = 0L
        while (clock <= maxMs && System.currentTimeMillis() < realEnd) {
            host.step()
            if (condition()) return true
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            clock += 100
            Thread.sleep(2)
        }
        return false
    }

    /** Clicks the view showing exactly this text, on the screen or on its dialog. */
    fun click(host: AppHost, text: String) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val view = host.dialog()?.window?.decorView?.let { find(it) } ?: find(host.top.window.decorView)
        (view ?: error("no \"$text\" in " + host.texts())).performClick()
        host.step()
    }
}
