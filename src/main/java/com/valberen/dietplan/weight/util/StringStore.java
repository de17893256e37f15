/*
 * Reads and writes values in the private "DIET_SETTING" shared preferences through one static
 * context, which must be assigned before any call.
 */
package com.valberen.dietplan.weight.util;

import android.content.Context;

public class StringStore {

    public static Context context;

    public static int getIntPref(String key, int defaultValue) {
        int value = defaultValue;
        try {
            // Only this getter catches failures, including an unset context or a value stored
            // under another type, and returns the default; the other getters let them propagate.
            value = context.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return context.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
    public static float getFloatPref(String key, float defaultValue) {
        return context.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }
    public static String getStringPref(String key, String defaultValue) {
        return context.getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setIntPref(String key, int value) {
        // commit() writes synchronously, so the value is on disk before the method returns.
        context.getSharedPreferences(
                "DIET_SETTING", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }


    public static void setStringPref(String key, String value) {
        context.getSharedPreferences(
                "DIET_SETTING", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
