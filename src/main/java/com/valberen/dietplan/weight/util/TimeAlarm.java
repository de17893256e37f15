package com.valberen.dietplan.weight.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Shows the weight-tracking reminder each time the alarm broadcast arrives.
 */
public class TimeAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager =
                (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pi = PendingIntent.getActivity(context, 0, null, 0);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        nb.setSmallIcon(R.drawable.ic_launcher);
        nb.setContentIntent(pi);
        nb.setContentText("Time to track your weight!");
        nb.setContentTitle("Weight Track Assistant");

        // Build the notification and display it
        Notification notification = nb.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 means each new alarm replaces the earlier reminder instead of adding
        // another.
        manager.notify(1, notification);

    }
}
