package com.elsazo.mykicare

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.activities.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/**
 * Push messages and the device token. Google's servers can't act here, so the tests play their
 * part by calling the messaging service's own entries (onNewToken, onMessageReceived).
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /** The sounds played, by their resource id. */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun device() {
        // What a phone has: an Android id, and a media player that plays the app's sounds.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
    }

    @Test
    fun theTokenIsRegisteredAndAnAlarmShowsOnTheOpenApp() {
        val email = "push-job@example.com"
        AppHost.cloud.addAccount(email, "secret1")
        val host = launchLoggedIn(email, "secret1")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        service.onNewToken("token-push-1")
        assertTrue(host.waitUntil { AppHost.cloud.state().pushTokens(email) == mapOf("0a1b2c3d4e5f" to "token-push-1") })
        assertEquals("token-push-1", host.app.getSharedPreferences("mykicare_preff", 0).getString("fcm_key", null))

        service.onMessageReceived(message("High temperature", "Anna: 39.2 °C", "alarm1.mp3"))
        host.step()
        // the message goes to this app only
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.single { it.action == "NOTIFICATION_RECEIVED" }.`package`)
        val dialog = host.dialog()!!
        assertEquals("High temperature", dialog.findViewById<TextView>(R.id.aler_dialog_title)!!.text.toString())
        assertEquals("Anna: 39.2 °C", dialog.findViewById<TextView>(R.id.alert_dialog_message)!!.text.toString())
        assertEquals(listOf(R.raw.alarm1), playing())
        // once the alarm has played, its player is let go
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(ShadowMediaPlayer.State.END, players.single { it.sourceResId == R.raw.alarm1 }.state)
        dialog.findViewById<View>(R.id.alert_dialog_button)!!.performClick()
        assertNull(host.dialog())
    }

    /** In the foreground: the dialog plays the alarm it names (none for another name); a newer one replaces it. */
    @Test
    fun inTheForegroundTheDialogPlaysTheAlarmItNames() {
        val email = "push-foreground@example.com"
        AppHost.cloud.addAccount(email, "secret1")
        val host = launchLoggedIn(email, "secret1")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(message("Low temperature", "Anna: 35.1 °C", "alarm2.mp3"))
        host.step()
        val first = host.dialog()!!
        assertEquals(listOf(R.raw.alarm2), playing())

        service.onMessageReceived(message("Thermometer lost", "No reading for 10 minutes", "bell.mp3"))
        host.step()
        val second = host.dialog()!!
        assertTrue(!first.isShowing && second !== first)
        assertEquals("Thermometer lost", second.findViewById<TextView>(R.id.aler_dialog_title)!!.text.toString())
        assertEquals(listOf(R.raw.alarm2), playing())
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        assertTrue(host.top is MainActivity)
    }

    /**
     * In the background (no activity of the app shows): a notification on fcm_default_channel that
     * opens the app through the splash; alarm1/alarm2 play their own sound, any other name the
     * default notification sound; a message without data shows nothing.
     */
    @Test
    fun inTheBackgroundANotificationOpensTheAppThroughTheSplash() {
        val am = app.getSystemService(ActivityManager::class.java)
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, 1, arrayOf(app.packageName))
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle()))
        assertTrue(notifications.allNotifications.isEmpty())

        for ((sound, played) in listOf("alarm1.mp3" to R.raw.alarm1, "alarm2.mp3" to R.raw.alarm2, "bell.mp3" to null)) {
            players.clear()
            service.onMessageReceived(message("High temperature", "Anna: 39.2 °C", sound))
            val posted = notifications.allNotifications.single()
            assertEquals("fcm_default_channel", posted.channelId)
            assertEquals("High temperature", posted.extras.getCharSequence("android.title").toString())
            assertEquals("Anna: 39.2 °C", posted.extras.getCharSequence("android.text").toString())
            assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
            assertEquals(listOfNotNull(played), playing())
        }
    }

    private fun message(description: String, text: String, sound: String) = RemoteMessage(Bundle().apply {
        putString("description", description)
        putString("message", text)
        putString("sound", sound)
    })

    private fun playing(): List<Int> =
        players.filter { it.state == ShadowMediaPlayer.State.STARTED }.map { it.sourceResId }
}
