/*
 * Schedules local notifications through AlarmManager and posts them when the alarms fire. Each
 * schedule method builds a PendingIntent that starts this service again with requestCode, title
 * and message extras. onStartCommand turns such an intent into a notification whose id is that
 * requestCode. The schedule methods are instance methods, reached through the static Instance,
 * which is set only while the service exists. The PendingIntent is keyed by requestCode, so
 * scheduling again under the same code replaces the earlier alarm, and StopAlarmById cancels by
 * code alone.
 */
package luna.ylwl.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Calendar;

/**
 * 本地推送: each of the game's notifications is an alarm under its requestCode. When the alarm
 * fires, this service is started with the notification's title and message and posts it.
 */
public class PushGmService extends Service {

    public static PushGmService Instance;

    private static final String CHANNEL_ID = "push";

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets outside callers reach the schedule methods. It is null before onCreate and after
        // onDestroy.
        Instance = this;
    }

    @Override
    public void onDestroy() {
        Instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents that carry a title post a notification. A restart with a null intent, which
        // START_STICKY allows, does nothing.
        if (intent != null && intent.hasExtra("title")) {
            showNotification(intent.getIntExtra("requestCode", 0), intent.getStringExtra("title"), intent.getStringExtra("message"));
        }
        // Asks the system to recreate the service after it is killed. The intent is not
        // redelivered.
        return START_STICKY;
    }

    /** Once, triggerAtSeconds from now. */
    public void NotificationMessageBySeconds(int requestCode, String title, String message, int triggerAtSeconds) {
        // The multiplication by 1000L is done in long, so large second counts do not overflow int.
        // For example, 90 gives now plus 90000 ms.
        long triggerAt = Calendar.getInstance().getTimeInMillis() + triggerAtSeconds * 1000L;
        // From API 19 on, set is inexact, so the alarm may fire somewhat late.
        alarms().set(AlarmManager.RTC_WAKEUP, triggerAt, alarm(requestCode, title, message));
    }

    /** Every day at h:m. */
    public void NotificationMessageByDate(int requestCode, String title, String message, int h, int m) {
        // Fires first at the next h:m, then every 24 hours after that.
        alarms().setRepeating(AlarmManager.RTC_WAKEUP, nextTime(0, h, m), AlarmManager.INTERVAL_DAY, alarm(requestCode, title, message));
    }

    /** Every week on weekly (as Calendar.DAY_OF_WEEK) at h:m. */
    public void NotificationMessageByWeek(int requestCode, int weekly, String title, String message, int h, int m) {
        // Fires first at the next such weekday and time, then every 7 days after that.
        alarms().setRepeating(AlarmManager.RTC_WAKEUP, nextTime(weekly, h, m), AlarmManager.INTERVAL_DAY * 7, alarm(requestCode, title, message));
    }

    public void StopAlarmById(int requestCode) {
        // Rebuilding with the same requestCode matches the scheduled PendingIntent, because extras
        // do not count when intents are compared. Null title and message are therefore enough.
        PendingIntent alarm = alarm(requestCode, null, null);
        alarms().cancel(alarm);
        // Also cancels the PendingIntent itself, so it stops matching later lookups.
        alarm.cancel();
    }

    /** The next time after now at h:m, on the given day of the week where dayOfWeek is not 0. */
    private static long nextTime(int dayOfWeek, int h, int m) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        if (dayOfWeek != 0) {
            // Moves the date within the current week, which can land in the past. The loop below
            // corrects that.
            next.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        next.set(Calendar.HOUR_OF_DAY, h);
        next.set(Calendar.MINUTE, m);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Equal to now also counts as not after, so the loop steps forward until the time is
        // strictly later. For example, if it is now Wednesday 10:00, a daily 09:30 becomes
        // Thursday 09:30 and a Monday 09:30 becomes next Monday.
        while (!next.after(now)) {
            next.add(dayOfWeek != 0 ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_YEAR, 1);
        }
        return next.getTimeInMillis();
    }

    private AlarmManager alarms() {
        return (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    private PendingIntent alarm(int requestCode, String title, String message) {
        Intent intent = new Intent(this, PushGmService.class)
                .putExtra("requestCode", requestCode)
                .putExtra("title", title)
                .putExtra("message", message);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent for this
        // requestCode instead of keeping the old ones.
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void showNotification(int id, String title, String message) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on. Creating the same id each time keeps a
            // single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        // The id is the requestCode, so a second firing under the same code replaces the
        // notification already shown.
        manager.notify(id, builder.build());
    }
}
