/*
 * Runs the daily reminder. scheduleReminders sets an inexact repeating alarm whose broadcast comes
 * back to this receiver with ACTION_REMINDER. onReceive posts the notification for that action and
 * schedules the alarm again on BOOT_COMPLETED. The notification opens the app's launch activity.
 */
package com.obdeto.healthcalculator.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obdeto.healthcalculator.R;

/**
 * The app's daily reminder: an alarm, registered at start and again after the device boots,
 * whose broadcast posts a notification that opens the app.
 */
public class ReminderRegisterReceiver extends BroadcastReceiver {
    /**
     * Custom action that marks the alarm's broadcast, so onReceive can tell it apart from the boot
     * broadcast.
     */
    public static final String ACTION_REMINDER = "com.obdeto.healthcalculator.action.REMINDER";
    private static final String CHANNEL_ID = "reminders";
    /**
     * FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with the new extras, and
     * FLAG_IMMUTABLE gives the explicit mutability that newer Android versions require.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    public static void scheduleReminders(Context context, AlarmManager alarmManager) {
        Intent intent = new Intent(context, ReminderRegisterReceiver.class).setAction(ACTION_REMINDER);
        // First fires one day from now, then about daily; RTC_WAKEUP wakes the device, and the
        // inexact timing lets the system batch alarms. The intent and request code 0 stay the
        // same, so a new call replaces the earlier alarm instead of adding one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(context, 0, intent, FLAGS));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms are cleared when the device restarts, so the boot broadcast sets the schedule
        // again.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            scheduleReminders(context, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        } else if (ACTION_REMINDER.equals(intent.getAction())) {
            showReminder(context);
        }
    }

    private static void showReminder(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating an existing channel again leaves it as
            // it is.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.title_reminders), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fixed id 1, so a new reminder replaces the previous one; auto-cancel removes it once
        // tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.info_reminder))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, FLAGS))
                .setAutoCancel(true)
                .build());
    }
}
