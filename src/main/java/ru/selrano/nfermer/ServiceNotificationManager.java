package ru.selrano.nfermer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Owns the app's main notification channel, on which both the alerts and the service notification
 * are shown (API 26+).
 */
public class ServiceNotificationManager {

    /**
     * Alerts and the service notification both post to this id. Changing it creates a new channel
     * rather than renaming the old one.
     */
    private static final String MAIN_NOTIFICATION_ID = "main";

    public NotificationChannel createMainNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(MAIN_NOTIFICATION_ID,
                context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return channel;
    }

    public String getMainNotificationId() {
        return MAIN_NOTIFICATION_ID;
    }
}
