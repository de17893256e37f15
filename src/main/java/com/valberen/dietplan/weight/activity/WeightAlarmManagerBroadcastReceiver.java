/*
 * Shows weight-tracking reminders as notifications and schedules them through AlarmManager.
 * scheduleDailyAlarm sets an inexact daily repeating broadcast at the stored hour and minute, and
 * scheduleOneTimeAlarm sets a single broadcast at a stored timestamp. Both alarms target this
 * receiver with different request codes (0 and 1000002), and the cancel methods rebuild
 * PendingIntents with the same codes so they match. When a broadcast arrives, onReceive checks the
 * weekday settings for the daily alarm, then builds a notification whose sound, vibration and
 * light follow stored preferences.
 */
package com.valberen.dietplan.weight.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class WeightAlarmManagerBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            // The daily alarm stays quiet on weekdays unticked in the reminder settings
            // (REMIND_CUSTOM_DAY_1 is Sunday, as Calendar.DAY_OF_WEEK); the one-time alarm always shows.
            if (!intent.getBooleanExtra("onetime", false) && !AppUtils.getBoolean(context,
                    "REMIND_CUSTOM_DAY_" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK), true)) return;
            // Uses the PARAM_VALUE extra as the message and falls back to msg_alarm_track when it
            // is missing; both schedulers put that same string in the extra.
            String msg = (intent.getExtras() != null && intent.getExtras().get("PARAM_VALUE") != null) ? intent.getExtras().get("PARAM_VALUE").toString() : context.getString(R.string.msg_alarm_track);
            showNotification(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires at the stored PARAM_NOTIF_HOURS:PARAM_NOTIF_MINUTES, which default to 8:00, and then
     * repeats about once a day.
     */
    public static void scheduleDailyAlarm(Context context)
    {
        Calendar calNow = Calendar.getInstance();
        int hours = AppUtils.getInt(context, "PARAM_NOTIF_HOURS", 8);
        int minutes = AppUtils.getInt(context, "PARAM_NOTIF_MINUTES", 0);

        // Only the hour and minute are replaced, so seconds and milliseconds stay as they are now.
        // Example: at 09:15 with the 8:00 default, calSet is today at 08:00, which has passed, so
        // the next step moves it to tomorrow at 08:00.
        Calendar calSet = Calendar.getInstance();
        calSet.set(Calendar.HOUR_OF_DAY, hours);
        calSet.set(Calendar.MINUTE, minutes);

        // Time already passed today, start tomorrow
        if (calNow.getTimeInMillis() > calSet.getTimeInMillis()) calSet.add(Calendar.DAY_OF_YEAR, 1);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
        intent.putExtra("onetime", Boolean.FALSE);
        intent.putExtra("PARAM_VALUE", context.getString(R.string.msg_alarm_track));
        // Request code 0 with an intent naming only this component matches cancelDailyAlarm,
        // because extras are ignored when PendingIntents are compared; FLAG_UPDATE_CURRENT puts
        // this call's extras into a PendingIntent that an earlier cancel call may have created.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The inexact variant lets the system shift the delivery time, so reminders may arrive
        // somewhat after the set time.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    public static void scheduleOneTimeAlarm(Context context)
    {
        // Cancels first, so a past or unset date leaves no pending one-time alarm behind.
        cancelOneTimeAlarm(context);

        long date = AppUtils.getPrefLong(context, "NOTIFY_ONE_TIME_DATE", 0L);
        // The default of 0 stands for no date stored, and any time not in the future is also
        // skipped.
        if(date <= System.currentTimeMillis()) return;

        Calendar calSet = Calendar.getInstance();
        calSet.setTime(new Date(date));
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WeightAlarmManagerBroadcastReceiver.class);
        intent.putExtra("onetime", Boolean.TRUE);
        intent.putExtra("PARAM_VALUE", context.getString(R.string.msg_alarm_track));

        // This request code differs from the daily alarm's 0, so the two PendingIntents never
        // replace each other.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1000002, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), alarmIntent);
        // Logs the current time, not the time the alarm is set for.
        System.out.println("start one time alarm: " + (new Date()).toString());
    }

    public static void cancelOneTimeAlarm(Context context)
    {
        // Matches the PendingIntent from scheduleOneTimeAlarm by component and request code only,
        // because extras take no part in PendingIntent matching.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1000002, new Intent(context, WeightAlarmManagerBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alm.cancel(alarmIntent);
    }

    public static void cancelDailyAlarm(Context context)
    {
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, WeightAlarmManagerBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alm.cancel(alarmIntent);
    }

    /**
     * Every reminder posts under the same id on the weight_reminder channel, so a new reminder
     * replaces one that is still showing. Tapping it opens DashboardActivity.
     */
    private void showNotification(Context context, String msg)
    {
        NotificationManager man = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notifyId = 1;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, DashboardActivity.class), PendingIntent.FLAG_IMMUTABLE);

        String channelId = "weight_reminder";
        // Notification channels exist only from Android O; creating a channel whose id already
        // exists does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            man.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(R.drawable.ic_stat_scale);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentText(msg);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Sound, vibration and LED are each on unless the matching REMIND_*_ENABLE preference is
        // false.
        if (AppUtils.getBoolean(context, "REMIND_SOUND_ENABLE", true))
            mBuilder = mBuilder.setSound(alarmSound);

        if (AppUtils.getBoolean(context, "REMIND_VIBRATION_ENABLE", true))
            mBuilder.setVibrate(new long[]{0, 200, 0});

        if (AppUtils.getBoolean(context, "REMIND_LED_ENABLE", true))
            mBuilder.setLights(Color.GREEN, 3000, 3000);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        man.notify(notifyId, notification);
    }
}
