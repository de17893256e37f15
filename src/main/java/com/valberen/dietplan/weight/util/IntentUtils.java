package com.valberen.dietplan.weight.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Reading intent parameters, and the network check of screens that load web content.
 */
public class IntentUtils {

    /**
     * The extra as text; without it, the query parameter of the intent's data URI; else null.
     */
    public static String getParam(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.getExtras() != null && intent.getExtras().get(key) != null) {
            return intent.getExtras().get(key).toString();
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            return data.getQueryParameter(key);
        }
        return null;
    }

    /**
     * A number extra (any numeric type, or text holding a number) as a Double; null when missing
     * or not a number.
     */
    public static Double getDoubleExtra(Intent intent, String key) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        Object value = intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.valueOf(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
