/*
 * Checks local notifications. The activity's NotificationMessage calls and StopAlarmById are
 * expected to schedule or cancel AlarmManager alarms whose PendingIntent request code is the
 * notification id, and PushGmService is expected to show the notification when an alarm's intent
 * reaches it. Before each test the service is built from the intent the launch started it with, so
 * that it is created and running; it is destroyed after the test. Alarms and notifications are
 * read from Robolectric's shadows at once, with no firing or waiting.
 */
package com.velraria.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import luna.ylwl.android.PushGmService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

public class PushTest extends HostTest {
    private ServiceController<PushGmService> service;
    private AlarmManager alarms;

    @Before
    public void startService() {
        // Takes the service intent the launch is expected to have started.
        Intent started = shadowOf(activity).getNextStartedService();
        // Created and started with startId 1; the alarm's intent later goes in as startId 2.
        service = Robolectric.buildService(PushGmService.class, started).create().startCommand(0, 1);
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void bySecondsNotifiesOnceWhenTheAlarmFires() {
        long now = System.currentTimeMillis();
        activity.NotificationMessageBySeconds(7, "体力已满", "快回来战斗", 60);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // now is taken before the call, so a 60 s delay should fall within a second of now +
        // 60,000 ms; for example, with now = 1,000,000 the trigger must lie between 1,059,001 and
        // 1,060,999.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 60_000) < 1000);
        // An interval of 0 means a one-shot alarm.
        assertEquals(0, alarm.interval);

        // Fires the alarm by hand: the intent saved in its PendingIntent goes to the running
        // service.
        service.get().onStartCommand(shadowOf(alarm.operation).getSavedIntent(), 0, 2);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification was asked for, so it is the first.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("体力已满", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快回来战斗", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void byDateAndByWeekRepeatFromTheNextTime() {
        Calendar earlier = minute(-60);
        // earlier is an hour ago and later is an hour ahead. At 14:20, for example, 13:20 has
        // already passed today, so alarm 1 is expected tomorrow at 13:20 and alarm 3 at 13:20 a
        // week on, while 2 and 4 are expected today at 15:20.
        Calendar later = minute(60);
        activity.NotificationMessageByDate(1, "t", "m", earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        activity.NotificationMessageByDate(2, "t", "m", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        activity.NotificationMessageByWeek(3, earlier.get(Calendar.DAY_OF_WEEK), "t", "m", earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        activity.NotificationMessageByWeek(4, later.get(Calendar.DAY_OF_WEEK), "t", "m", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));

        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertAlarm(scheduled, 1, earlier.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY);
        assertAlarm(scheduled, 2, later.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
        // 7 * INTERVAL_DAY is 604,800,000 ms, so the weekly alarms repeat every 7 days.
        assertAlarm(scheduled, 3, earlier.getTimeInMillis() + 7 * AlarmManager.INTERVAL_DAY, 7 * AlarmManager.INTERVAL_DAY);
        assertAlarm(scheduled, 4, later.getTimeInMillis(), 7 * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void stopAlarmByIdCancelsThatAlarmOnly() {
        activity.NotificationMessageBySeconds(7, "t", "m", 60);
        activity.NotificationMessageBySeconds(8, "t", "m", 60);
        activity.StopAlarmById(7);

        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The one left is the alarm with request code 8, so StopAlarmById(7) is expected to match
        // alarms by request code and leave alarm 8 alone.
        assertEquals(8, shadowOf(scheduled.get(0).operation).getRequestCode());
    }

    /** Now plus the given minutes, to the minute. */
    private static Calendar minute(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        // Seconds and milliseconds are zeroed so the result equals a time built from hour and
        // minute alone and can be compared exactly.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    private static void assertAlarm(List<ScheduledAlarm> scheduled, int requestCode, long triggerAt, long interval) {
        for (ScheduledAlarm alarm : scheduled) {
            // Alarms are matched by request code rather than by position, so the order in which
            // they were scheduled does not matter.
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                assertEquals(triggerAt, alarm.triggerAtTime);
                assertEquals(interval, alarm.interval);
                return;
            }
        }
        throw new AssertionError("no alarm " + requestCode);
    }
}
