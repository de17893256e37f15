package com.valberen.dietplan.weight.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.StringStore;
import com.valberen.dietplan.weight.util.TipProvider;

/**
 * Alarm receiver that posts the daily tip when tips are enabled. The tip index moves forward at
 * most once per day number.
 */
public class TipAlarmManagerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppUtils.getBoolean(context, "NOTIFICATION_DAILY_TIP_ENABLE", true)) {
                // On the first run the stored start day defaults to today, so the first tip uses
                // index 1 without advancing.
                int tipStartDate = StringStore.getIntPref("NOTIFICATION_TIP_START_DATE", DateFormatUtil.toDayNumber(System.currentTimeMillis()));
                int now = DateFormatUtil.toDayNumber(System.currentTimeMillis());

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

    private void showTipNotification(Context context, String tip) {
        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("PARAM_REQUEST", "NOTIFICATION_TIP_REQUEST");

        // The same request code and notification id 200001 are reused, so each new tip replaces
        // the previous notification.
        PendingIntent pIntent = PendingIntent.getActivity(context, 200001, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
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
