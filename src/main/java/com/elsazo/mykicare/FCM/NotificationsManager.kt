package com.elsazo.mykicare.FCM

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.elsazo.mykicare.R

class NotificationsManager(val context: Context) {

    private var ourInstance: NotificationsManager? = null
    private var nativeManager: NotificationManager? = null

    /**
     * The cache is a field of the object this is called on; the returned instance gets the
     * manager.
     */
    fun getInstance(context: Context): NotificationsManager? {
        if (ourInstance == null) {
            ourInstance = NotificationsManager(context)
            val notifService = context.getSystemService(Context.NOTIFICATION_SERVICE)
            ourInstance!!.nativeManager = notifService as NotificationManager
        }

        return ourInstance
    }

    private fun createNotification(subject:String, title:String, body:String, imgRes:Int):Notification {
        // subject becomes the content text, title the content title and body the expanded text.
        return Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(subject)
                .setStyle(Notification.BigTextStyle().bigText(body))
                .setSmallIcon(imgRes)
                .build()
    }

    /**
     * Does nothing while nativeManager is null. ID 0 replaces any notification already posted with
     * that ID, including the service's.
     */
    fun sendNotification(subject:String, title:String, body:String) {
        val notification = createNotification(subject, title, body, R.drawable.ic_notification)
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        if (nativeManager != null) {
            nativeManager!!.notify(0, notification)
        }
    }


}
