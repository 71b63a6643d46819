/*
 * Checks the app's side of the cloud link. An account and its children are set up through
 * AppHost.cloud and an OtherPhone on the same account. A LoginViewModel then logs in, and the test
 * waits for the broadcasts the app sends. listen registers a receiver that appends each matching
 * broadcast to heard, which the tests read and clear between steps.
 */
package com.elsazo.mykicare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.elsazo.mykicare.data.websocket.ResponseData
import com.elsazo.mykicare.data.websocket.WebUpdateData
import com.elsazo.mykicare.viewmodels.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud stand-in as the app meets it: through LoginViewModel and WebSocketService, and the broadcasts they send. */
@RunWith(RobolectricTestRunner::class)
class CloudStandInTest {

    /**
     * Caught broadcasts in arrival order; the assertions read its single, any or last entry.
     */
    private val heard = mutableListOf<Intent>()

    private fun listen(host: AppHost) {
        // Only these three actions are recorded; any other broadcast the app sends leaves heard
        // unchanged.
        val filter = IntentFilter().apply { listOf("LOGIN_RESULT", "404", "NEW_TEMP_RECEIVED").forEach { addAction(it) } }
        ContextCompat.registerReceiver(host.app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard.add(intent) }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    @Test
    fun aWrongPasswordIsRefusedAs404AndTheRightOneGetsTheAccountsList() {
        val email = "refused@cloud.example"
        AppHost.cloud.addAccount(email, "right1")
        OtherPhone(email, "right1").use { it.addChild("Mia") }
        val host = AppHost()
        listen(host)
        LoginViewModel(host.app).attemptToLogin(email, "wrong1")
        assertTrue(host.waitUntil { heard.isNotEmpty() })
        // A wrong password yields exactly one broadcast, the 404 action, and no LOGIN_RESULT.
        assertEquals(listOf("404"), heard.map { it.action })

        heard.clear()
        LoginViewModel(host.app).attemptToLogin(email, "right1")
        assertTrue(host.waitUntil { heard.isNotEmpty() })
        assertEquals("LOGIN_RESULT", heard.single().action)
        val list = heard.single().getSerializableExtra("data") as ResponseData
        // The accounts list names the one child the other phone added.
        assertEquals(listOf("Mia"), list.listOfChildren.map { it.name })
    }

    @Test
    fun aReadingSentByAnotherPhoneOfTheAccountReachesTheAppAsR() {
        val email = "reading@cloud.example"
        AppHost.cloud.addAccount(email, "secret1")
        val phone = OtherPhone(email, "secret1")
        phone.addThermometer(0x3C0001, phone.addChild("Mia"))
        val host = AppHost()
        listen(host)
        LoginViewModel(host.app).attemptToLogin(email, "secret1")
        // Waiting for LOGIN_RESULT first means the app's connection is up before the other phone
        // sends.
        assertTrue(host.waitUntil { heard.any { it.action == "LOGIN_RESULT" } })

        phone.send("cmd" to "r", "d" to 0x3C0001, "t" to 37.2, "b" to 90)
        assertTrue(host.waitUntil { heard.any { it.action == "NEW_TEMP_RECEIVED" } })
        // The reading's broadcast is expected to be the last one caught, carrying d, t and b
        // unchanged.
        val reading = heard.last().getSerializableExtra("data") as WebUpdateData
        assertEquals(WebUpdateData(0x3C0001, 37.2, 90), reading)
        phone.close()
    }
}
