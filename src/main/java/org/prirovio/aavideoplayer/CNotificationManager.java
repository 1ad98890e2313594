/*
 * Posts one high-importance notification that opens another app's main activity when tapped.
 * setNotification builds the tap intent and the notification, then creates the channel with id
 * "0". It posts only if POST_NOTIFICATIONS is granted and otherwise returns without any signal to
 * the caller. Each call reuses notification id 0, so a new notification replaces the one already
 * shown.
 */
package org.prirovio.aavideoplayer;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class CNotificationManager {
    static String CHANNEL_ID = "AAWebVirePlayer";
    private static ActivityResultLauncher<String> requestPermissionLauncher;

    public static void setNotification(Context context,
                                       String Notification_setting_description,
                                       String Notification_setting_message,
                                       String Notification_title,
                                       String notification_text) {
        Intent intent = new Intent();
        // The intent names a component in a separate package by explicit package and class name.
        intent.setClassName("org.prirovio.aavideoplayer_installer", "org.prirovio.aavideoplayer_installer.MainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; request code 0
        // with an equal intent gives the same PendingIntent on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Channel id "0" must match the id of the channel created below, or the notification is
        // not shown on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "0")
                .setSmallIcon(R.drawable.webviewauto_512_512)
                .setContentTitle(Notification_title)
                .setContentText(notification_text)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .setAutoCancel(true);

        // Creating a channel that already exists keeps its user-set importance but updates its
        // name and description, so repeated calls are allowed.
        NotificationChannel channel = new NotificationChannel("0", Notification_setting_message, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(Notification_setting_description);

        channel.enableVibration(true);
        // Values alternate between off and on times in milliseconds: 0 delay, 100 on, 100 off, 0
        // on, 100 off, 100 on.
        channel.setVibrationPattern(new long[]{0, 100, 100, 0, 100, 100});

        NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
        mNotificationManager.createNotificationChannel(channel);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The channel is created before this check, so it exists even when posting is skipped.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A fixed id means each call replaces the previous notification instead of stacking a new
        // one.
        notificationManager.notify(/*定義したidentifier*/ 0, builder.build());
    }


}
