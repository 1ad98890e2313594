/*
 * Launches the phone screen three times in one test and counts posted notifications: none for
 * sign-up or for a return at the same version, and exactly one, with a set title and text, once
 * version_root/version names 1.46.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** A returning user who allows notifications hears of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class VersionNoticeTest {

    @Test
    public void newerVersionIsNotifiedToAReturningUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so that only the version check decides whether a notification is
        // posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        launch(); // a new device: signs up
        launch(); // returning, same version
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // 1.46 is newer than the Vr1.45 the screen shows in PhoneStartTest.
        Backend.write(app, "version_root", "version", Collections.singletonMap("version_name", "1.46"));
        launch();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Version 1.46 is available", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new version is available.", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Each launch builds and sets up a new phone screen without keeping its controller, then waits
     * with Backend.idle(2) before the caller checks anything.
     */
    private static void launch() {
        Robolectric.buildActivity(WebViewPhoneActivity.class).setup();
        Backend.idle(2);
    }
}
