/*
 * Robolectric tests of NotificationSender, observed through MainActivity and the shadow
 * notification manager. Each test launches the activity first so that notification setup has run.
 * Alerts are checked end to end: the tap intent of the surviving notification is replayed into a
 * new activity.
 */
package ru.selrano.nfermer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationSenderTest {

    private final String mainId = new ServiceNotificationManager().getMainNotificationId();

    /**
     * setup() drives the activity through onCreate, so the WebView exists and has handled any
     * "url" extra.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String loadedUrl(MainActivity activity) {
        return shadowOf((WebView) shadowOf(activity).getContentView()).getLastLoadedUrl();
    }

    @Test
    public void serviceNotificationIsOngoingOnTheMainChannelAndNotPosted() {
        MainActivity activity = start(null);
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Launching alone must create the main channel, named after the app.
        assertEquals("nFermer", nm.getNotificationChannel(mainId).getName());

        Notification notification = NotificationSender.createServiceNotification(activity);

        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(mainId, notification.getChannelId());
        assertEquals("nFermer", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Building the service notification only returns it; nothing is posted.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void newestAlertReplacesTheLastAndOpensItsUrl() {
        MainActivity activity = start(null);
        // A launch without an intent loads nothing.
        assertNull(loadedUrl(activity));

        NotificationSender.createAlertNotif(activity, "first", "a", "https://one.example/", 1, 0);
        NotificationSender.createAlertNotif(activity, "second", "b", "https://two.example/", 2, 0);

        ShadowNotificationManager nm = shadowOf(activity.getSystemService(NotificationManager.class));
        assertEquals(1, nm.size());
        // Both alerts share one notification id, so the second replaced the first and only that id
        // is looked up.
        Notification notification = nm.getNotification(12);
        assertEquals("second", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(mainId, notification.getChannelId());
        // The alert's pending intent is replayed into a fresh activity, which must load the second
        // url.
        assertEquals("https://two.example/", loadedUrl(start(shadowOf(notification.contentIntent).getSavedIntent())));
    }
}
