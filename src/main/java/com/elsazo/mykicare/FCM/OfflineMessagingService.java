/*
 * Builds a big-text notification from a title and message and posts it, scheduling an alarm first
 * when an activation date is given.
 */
package com.elsazo.mykicare.FCM;

import android.app.NotificationManager;
import android.content.Context;
import androidx.core.app.NotificationCompat;

import com.elsazo.mykicare.R;
import com.elsazo.mykicare.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;

public class OfflineMessagingService extends FirebaseMessagingService {

    public void sendNotification(Context context, String messageTitle, String title, String message, boolean cancelable, boolean isOngoing, String activationDate) {

        // Escaped quotes (backslash then quote) in the message become plain quotes in both the
        // collapsed and the expanded text; with a null content intent, tapping the notification
        // opens nothing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(cancelable)
                .setOngoing(isOngoing)
                .setContentTitle(title)
                .setContentIntent(null)
                .setContentText(message.replace("\\\"", "\""))
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setStyle(new NotificationCompat.BigTextStyle().
                        setBigContentTitle(title).
                        bigText(message.replace("\\\"", "\"")));

        // An empty activation date means no alarm; activationDate must not be null, since equals
        // is called on it.
        if (!activationDate.equals("")) Utils.startAlarm(activationDate, context);

        // If the manager lookup returns null, nothing is shown; the fixed id 0 makes each posted
        // notification replace the previous one.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // id for all remote notifications is "0"
        if (mNotificationManager != null) mNotificationManager.notify(0, builder.build());

    }

    private static int getNotificationIcon() {
        return R.drawable.notification_icon;
    }

}
