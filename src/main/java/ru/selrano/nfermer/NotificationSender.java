/*
 * Builds Android notifications: a one-off alert that opens MainActivity carrying a url extra, and
 * an ongoing notification tied to MainActivity. The NotificationManager is fetched lazily from the
 * first context passed to either method and then kept in a static field and reused. On Android O
 * and later, initNotifications must run before either method so that the shared channel and its
 * ServiceNotificationManager exist. Without that channel, the alert falls back to a builder with
 * no channel.
 */
package ru.selrano.nfermer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationSender {

    private static NotificationManager nm;
    private static Notification appNotification;
    private static ServiceNotificationManager serviceNotificationManager;
    private static NotificationChannel mainChannel;
    
    public static void initNotifications(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceNotificationManager = new ServiceNotificationManager();
            mainChannel = serviceNotificationManager.createMainNotificationChannel(context);
        }
    }

    /**
     * Posts the alert immediately and also returns the built notification to the caller.
     */
    public static Notification createAlertNotif(Context context, String title, String text, String url, int id, @Deprecated int errorFlag) {

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Every alert is posted under the fixed id 12, so a new alert replaces the previous one
        // instead of stacking.
        int notifId = 12;
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder;
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("url", url);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // extras, so tapping any alert opens the url of the latest one.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mainChannel != null) {
            String mainId = serviceNotificationManager.getMainNotificationId();
            // Registering a channel that already exists does not fail, so calling this on every
            // alert is harmless.
            nm.createNotificationChannel(mainChannel);

            builder = new NotificationCompat.Builder(context, mainId);
            builder.setChannelId(mainId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setSound(soundUri);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(intent);
        builder.setOngoing(false);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setNumber(1);

        Notification notification = builder.build();

        nm.notify(notifId, notification);

        return notification;
    }

    public static Notification createServiceNotification(Context context) {

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;

        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, serviceNotificationManager.getMainNotificationId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentText(context.getResources().getString(R.string.app_name));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(intent);
        builder.setOngoing(true);

        // The notification is stored in a static field and returned but not posted here, unlike
        // the alert.
        appNotification = builder.build();

        return appNotification;
    }
}
