package com.elsazo.mykicare

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allterco.tcpp.TCAndPPActivity
import com.elsazo.mykicare.graph.CurrentTempGraphic
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Another client of the account (a second phone, as a plain WebSocket client): it logs in to the
 * cloud stand-in the way the app does and sends and reads the protocol's JSON lines.
 */
class OtherPhone(email: String, password: String) : AutoCloseable {
    private val received = LinkedBlockingQueue<JsonObject>()
    private val client = object : WebSocketClient(URI(AppHost.cloud.wsUrl() + "?u=" + URLEncoder.encode(email, "UTF-8") +
            "&p=" + URLEncoder.encode(password, "UTF-8") + "&apiv=1")) {
        override fun onOpen(handshake: ServerHandshake) {}
        override fun onMessage(message: String) { received.add(JsonParser.parseString(message).asJsonObject) }
        override fun onClose(code: Int, reason: String?, remote: Boolean) {}
        override fun onError(e: Exception) {}
    }

    init {
        check(client.connectBlocking(5, TimeUnit.SECONDS)) { "the cloud refused $email" }
        next("list")
    }

    fun send(vararg fields: Pair<String, Any>) {
        val message = JsonObject()
        fields.forEach { (k, v) -> if (v is com.google.gson.JsonElement) message.add(k, v) else if (v is Number) message.addProperty(k, v) else message.addProperty(k, v.toString()) }
        client.send(message.toString())
    }

    /** The next message with this cmd (others are skipped). */
    fun next(cmd: String, timeoutMs: Long = 5000): JsonObject {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            val m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS) ?: error("no $cmd")
            if (m.get("cmd")?.asString == cmd) return m
        }
    }

    fun addChild(name: String): Int {
        send("cmd" to "addchild", "name" to name, "bday" to "1.2.2023", "weight" to "11", "gender" to "f")
        return next("addchild_").get("newid").asInt
    }

    /** Registers a thermometer to the account and, given a child, puts it on that child. */
    fun addThermometer(devid: Int, childId: Int? = null) {
        send("cmd" to "addthermo", "devid" to devid, "code" to "0011223344")
        next("addthermo_")
        if (childId != null) send("cmd" to "th2c", "devid" to devid, "cid" to childId)
        send("cmd" to "getlist")
        next("getlist_")
    }

    /** Closes once the cloud has answered a last request, so what was sent just before is not lost with the socket. */
    override fun close() {
        send("cmd" to "getlist")
        next("getlist_")
        client.closeBlocking()
    }
}

val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
val BLUETOOTH = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

/**
 * Starts the app for an account stored on the phone by an earlier login (the splash logs in over
 * the WebSocket), with location and Bluetooth on and, if granted, their permissions; agrees to the
 * terms when they are asked for and returns once the main screen shows. Without tips, the tour
 * counts as seen.
 */
fun launchLoggedIn(email: String, password: String, celsius: Boolean = true, tips: Boolean = false, granted: Boolean = true): AppHost {
    val host = AppHost()
    if (granted) shadowOf(host.app).grantPermissions(*LOCATION, *BLUETOOTH)
    shadowOf(host.app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    @Suppress("DEPRECATION")
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    host.app.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE).edit().clear()
        .putString("user_name", email).putString("user_password", password).putBoolean("first_login", false)
        .putBoolean("celsius", celsius).putBoolean("tool_tip", !tips).commit()
    host.launch()
    check(host.waitUntil { host.top is TCAndPPActivity || host.top is MainActivity }) { "no main screen" }
    if (host.top is TCAndPPActivity) host.top.window.decorView.withText("Agree")!!.performClick()
    check(host.waitUntil { host.top is MainActivity }) { "no main screen" }
    host.run(300)
    return host
}

/** The user allows what the main screen asked for, and Android hands the answer back to it. */
fun AppHost.allow(requestCode: Int, permissions: Array<String>) {
    shadowOf(app).grantPermissions(*permissions)
    (top as MainActivity).onRequestPermissionsResult(requestCode, permissions, IntArray(permissions.size))
    step()
}

/** The first view under this one that shows exactly this text. */
fun View.withText(text: String): View? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    return null
}

/** The page of the child with this name, once its view is made. */
fun AppHost.childPage(name: String): MonitorChildFragment? =
    (top as MainActivity).supportFragmentManager.fragments.filterIsInstance<MonitorChildFragment>()
        .firstOrNull { it.view?.findViewById<TextView>(R.id.monitor_child_name)?.text?.toString() == name }

fun MonitorChildFragment.text(id: Int): String? =
    requireView().findViewById<TextView>(id)!!.takeIf { it.isShown }?.text?.toString()

/** The temperature the gauge shows: "36.6 °C", "101.3 °F", or Lo / Hi. */
fun MonitorChildFragment.gauge(): String? {
    text(R.id.txt_lo_and_hi)?.let { return it }
    val unit = text(R.id.txt_celsius_or_fahrenheit)
    text(R.id.txt_current_temperature)?.let { return it + "." + text(R.id.txt_current_temperature_last_digit) + " " + unit }
    return text(R.id.txt_current_temperature_fahrenheit)?.let {
        it + text(R.id.txt_third_current_temperature_fahrenheit) + "." + text(R.id.txt_current_temperature_last_digit_fahrenheit) + " " + unit
    }
}

/** The temperatures on the page's recent chart, oldest first. */
fun MonitorChildFragment.chart(): List<Double> {
    val chart = requireView().findViewById<ViewGroup>(R.id.chart_container)!!
    return (0 until chart.childCount).flatMap { (chart.getChildAt(it) as CurrentTempGraphic).list.orEmpty().map { p -> p.temp } }
}

/** Like waitUntil, but the app's clock runs too (delayed posts: scan rounds, the 2 s chart step). */
fun AppHost.runUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        run(100)
        if (condition()) return true
    }
    return false
}
