package com.valberen.dietplan.weight.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.StringStore;
import com.valberen.dietplan.weight.util.TipProvider;

import java.util.Calendar;

/**
 * Alarm receiver that posts the daily tip when tips are enabled; scheduleDailyTip (called by the
 * weight home, DashboardActivity) sets the alarm. The tip index moves forward at
 * most once per day number.
 */
public class TipAlarmManagerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppUtils.getBoolean(context, "NOTIFICATION_DAILY_TIP_ENABLE", true)) {
                // On the first run today is stored as the start day, so the first tip uses
                // index 1 without advancing.
                int tipStartDate = StringStore.getIntPref("NOTIFICATION_TIP_START_DATE", -1);
                int now = DateFormatUtil.toDayNumber(System.currentTimeMillis());
                if (tipStartDate < 0) {
                    tipStartDate = now;
                    StringStore.setIntPref("NOTIFICATION_TIP_START_DATE", now);
                }

                int tipIndex = StringStore.getIntPref("NOTIFICATION_TIP_INDEX", 1);

                // The index advances only when the day number grows. For example, stored day 100,
                // today 102 and index 5 become index 6 and day 102, and later alarms on day 102
                // show tip 6 again.
                if (tipStartDate < now) {
                    StringStore.setIntPref("NOTIFICATION_TIP_START_DATE", now);
                    tipIndex++;

                    StringStore.setIntPref("NOTIFICATION_TIP_INDEX", tipIndex);
                }

                String tip = TipProvider.getTips(context, tipIndex)[0];
                showTipNotification(context, tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the tip alarm daily from the next 10:00; the same request code replaces an earlier
     * schedule, so calling it on every start of the weight home keeps one alarm.
     */
    public static void scheduleDailyTip(Context context) {
        Calendar calSet = Calendar.getInstance();
        calSet.set(Calendar.HOUR_OF_DAY, 10);
        calSet.set(Calendar.MINUTE, 0);
        if (Calendar.getInstance().after(calSet)) calSet.add(Calendar.DAY_OF_YEAR, 1);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 200001,
                new Intent(context, TipAlarmManagerBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(
                AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    private void showTipNotification(Context context, String tip) {
        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("PARAM_REQUEST", "NOTIFICATION_TIP_REQUEST");

        // The same request code and notification id 200001 are reused, so each new tip replaces
        // the previous notification.
        PendingIntent pIntent = PendingIntent.getActivity(context, 200001, intent, PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationmanager.createNotificationChannel(new NotificationChannel("daily_tip",
                    context.getString(R.string.notify_title_tip_daily), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "daily_tip");
        builder.setSmallIcon(R.drawable.ic_stat_scale);

        builder.setAutoCancel(true);
        builder.setContentIntent(pIntent);
        builder.setContentText(tip);
        builder.setContentTitle(context.getString(R.string.notify_title_tip_daily));
        Notification n = builder.build();

        // Auto-cancel is set on both the builder and the flags; either removes the notification
        // when it is tapped.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationmanager.notify(200001, n);
    }
}
