/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. New tokens, whether
 * from onNewToken or from the companion's getToken, are saved under "fcm_key" and passed to
 * CommonUtilities.register. When one of this app's processes is in the foreground, a message's
 * data fields are rebroadcast inside the app. Otherwise the message becomes a system notification,
 * after playing a bundled alarm when the "sound" field names one. Both notification paths post to
 * channel "fcm_default_channel" with ID 0, so each new notification replaces the one already
 * shown.
 */
package com.elsazo.mykicare.FCM

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.elsazo.mykicare.R
import com.elsazo.mykicare.ui.activities.SplashActivity
import com.elsazo.mykicare.utils.CommonUtilities
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val LOG_TAG = "MyFirebaseMsgService"
    /**
     * Assigned only in onNewToken; reading it before a token refresh has run throws.
     */
    private lateinit var sharedPreferences:SharedPreferences

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // save the new FCM key in shared preferences and register it, as getToken does
        // Writes to the same preferences file and key as getToken, so whichever path runs last
        // leaves its token stored.
        sharedPreferences  = getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)
        sharedPreferences.edit().putString("fcm_key",token).apply()
        CommonUtilities.register(this, token)

    }

    /**
     * The foreground/background split decides who shows the message: in-app receivers in the first
     * case, the system tray in the second.
     */
    override fun onMessageReceived(remoteMessage:RemoteMessage) {
        if (!isAppIsInBackground(applicationContext)) {
            val intent = Intent()
            intent.action = "NOTIFICATION_RECEIVED"
            // Limiting the broadcast to this package keeps other apps from receiving the message
            // fields.
            intent.setPackage(packageName)
            intent.putExtra("notification_title" , remoteMessage.data["description"])
            intent.putExtra("notification_message" , remoteMessage.data["message"])
            intent.putExtra("notification_sound" , remoteMessage.data["sound"])
            sendBroadcast(intent)
        } else {
            var soundUrl: String?
            var message: String
            var description: String
            // Logs the whole data map, so every field of each background message reaches the log.
            Log.i(LOG_TAG, remoteMessage.data.toString())
            // Only the data map is read here; a message whose fields are all absent just logs "No
            // data".
            if (remoteMessage.data.isNotEmpty()) {
                val notificationId = remoteMessage.data["notification_id"]
                val notificationType = remoteMessage.data["notifType"]
                // Missing keys become "", so the notification shows an empty title or text rather
                // than failing.
                description = remoteMessage.data["description"].orEmpty()
                message = remoteMessage.data["message"].orEmpty()
                soundUrl = remoteMessage.data["sound"]
                // unknown or missing sounds fall back to the default notification sound
                when (soundUrl) {
                    "alarm1.mp3" -> MediaPlayer.create(this, R.raw.alarm1).apply { setOnCompletionListener { it.release() } }.start()
                    "alarm2.mp3" -> MediaPlayer.create(this, R.raw.alarm2).apply { setOnCompletionListener { it.release() } }.start()
                    else -> soundUrl = "default"
                }
                if (remoteMessage.data.isNotEmpty()) {
                    Log.e(LOG_TAG, "notifiactions 3")
                    // The custom sound is already playing, so this path posts without a builder
                    // sound. As in the foreground, description is the title and message is the text.
                    if (soundUrl != "default") {
                        sendNotification(description, message, true, false)
                    } else {
                        sendNotificationWithDefaultSound(description, message, true, false)
                    }
                }

            } else {
                Log.e(LOG_TAG, "No data")
            }


        }
    }

    /**
     * Posts a notification that plays no sound, for when an alarm clip is already playing. The tap
     * intent opens SplashActivity without keeping it in the back stack, and FLAG_ONE_SHOT lets the
     * PendingIntent fire only once.
     */
    private fun sendNotification(title:String, body:String, isAutoCancel:Boolean, isOnGoing:Boolean) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelId = "fcm_default_channel"
        val channelName = "General"
        // Channels exist only from Android O. On older versions, the channel ID passed to the
        // builder is ignored and the builder's own vibration applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both posting methods register this same channel ID with different importance. Once a
            // channel exists, the system keeps most of its settings, so the first one created
            // shapes later posts.
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.setShowBadge(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // Read as alternating off and on times in milliseconds: wait 100, vibrate 200, wait
            // 100, vibrate 200, wait 100.
            val pattern = longArrayOf(100, 200, 100, 200, 100)
            notificationChannel.vibrationPattern = pattern
            notificationManager.createNotificationChannel(notificationChannel)
            notificationChannel.setSound(null, null)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(isAutoCancel).setOngoing(isOnGoing)
                .setContentTitle(title).setContentIntent(pendingIntent)

        // Turns a backslash-escaped quote into a plain quote, e.g. say \"hi\" becomes say "hi".
        // The same cleanup is applied to the expanded text below.
        notificationBuilder.setContentText(body.replace("\\\"", "\""))
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setStyle(NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(body.replace("\\\"", "\"")))

        // A fixed ID of 0 means a newer notification overwrites the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())

    }

    /**
     * Starts by assuming background and returns false only if a process at foreground importance
     * lists this app's package name. If no process matches, the result stays true.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        for (processInfo in runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        isInBackground = false
                    }
                }
            }
        }
        return isInBackground
    }

    /**
     * Same layout as sendNotification, but with high importance and the system default
     * notification sound. The tap intent brings an existing SplashActivity forward instead of
     * stacking a new one, and FLAG_UPDATE_CURRENT reuses the pending intent.
     */
    private fun sendNotificationWithDefaultSound(title:String, body:String, isAutoCancel:Boolean, isOnGoing:Boolean) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelId = "fcm_default_channel"
        val channelName = "General"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.setShowBadge(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val pattern = longArrayOf(100, 200, 100, 200, 100)
            notificationChannel.vibrationPattern = pattern
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(isAutoCancel).setOngoing(isOnGoing)
                .setContentTitle(title).setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        notificationBuilder.setContentText(body.replace("\\\"", "\""))
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setStyle(NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(body.replace("\\\"", "\"")))

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    private fun getNotificationIcon(): Int {

        return R.drawable.ic_notification

    }
    companion object {
        /**
         * Requests the current token asynchronously; a null context does nothing. initializeApp
         * runs first so FirebaseMessaging.getInstance has an app to use. A failed task is dropped
         * silently, while a success is stored and registered just as onNewToken does.
         */
        fun getToken(ctx: Context?) {
            ctx?.let {
                FirebaseApp.initializeApp(ctx)
                FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) return@OnCompleteListener
                    val token = task.result
                    ctx.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)?.edit()?.putString("fcm_key", token)?.apply()
                    CommonUtilities.register(ctx, token)
                })
            }
        }

        @JvmField
        var VENDOR: String = "google"

        /**
         * An exact, case-sensitive match, so a value of "Huawei" returns false.
         */
        fun isHuawei(): Boolean = VENDOR == "huawei"
    }
}
