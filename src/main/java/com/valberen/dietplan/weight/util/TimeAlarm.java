/*
 * Handles each broadcast by posting a reminder notification that opens the app's launch activity
 * when tapped. On Android 8 and later it makes sure the weight_track channel exists before
 * building the notification on it.
 */
package com.valberen.dietplan.weight.util;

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

public class TimeAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager =
                (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_IMMUTABLE keeps whoever fires this pending intent from changing the launch intent,
        // and Android 12 and later require a mutability flag.
        PendingIntent pi = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists doesn't add a second one, so repeating this
            // on every alarm is harmless.
            manager.createNotificationChannel(new NotificationChannel("weight_track",
                    context.getString(R.string.label_reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "weight_track");
        nb.setSmallIcon(R.drawable.ic_launcher);
        nb.setContentIntent(pi);
        nb.setContentText("Time to track your weight!");
        nb.setContentTitle("Weight Track Assistant");

        // Build the notification and display it
        Notification notification = nb.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 makes each new reminder replace the previous one instead of stacking.
        manager.notify(1, notification);

    }
}
