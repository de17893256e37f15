/*
 * Acts as a device-admin receiver that wipes the worktrack_policy preferences when the app's admin
 * rights are turned off.
 */
package com.valberen.dietplan.weight.util;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PolicyAdmin extends DeviceAdminReceiver {

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        SharedPreferences policiesPrefs = context.getSharedPreferences(
                "worktrack_policy", Context.MODE_PRIVATE);
        // commit writes synchronously, so the preferences are already empty when this method
        // returns.
        policiesPrefs.edit().clear().commit();
    }
}
