package com.tornevik.bhumi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void pushMessageBecomesNotification() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Results are out");
        data.put("message", "See who won the Diwali draw");
        data.put("contest_id", "3");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Results are out", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See who won the Diwali draw", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_channel_01", notification.getChannelId());
    }

    @Test
    public void tokenRefreshReadsToken() {
        ShadowLog.clear();
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FirebaseIDService").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("Refreshed token received: true", item.msg);
    }

    @Test
    public void printDifferenceGivesDaysHoursMinutesSeconds() {
        long start = 1_700_000_000_000L;
        long later = start + ((((2 * 24 + 3) * 60L + 4) * 60 + 5) * 1000) + 999;
        assertEquals("2:3:4:5", new DateTimeUtils().printDifference(new Date(start), new Date(later)));
        assertEquals("0:0:0:0", new DateTimeUtils().printDifference(new Date(start), new Date(start)));
    }

    @Test
    public void chkStatusFollowsActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(NetworkAvailablity.chkStatus(app));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkAvailablity.chkStatus(app));
    }

    @Test
    public void hasPermissionsNeedsEveryPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        assertTrue(CommonMethods.hasPermissions(app, Manifest.permission.READ_SMS));
        assertFalse(CommonMethods.hasPermissions(app, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS));
        assertTrue(CommonMethods.hasPermissions(app, new String[0]));
    }
}
