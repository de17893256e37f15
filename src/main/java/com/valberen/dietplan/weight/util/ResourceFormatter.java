package com.valberen.dietplan.weight.util;

import android.app.Activity;

/**
 * Fills the single %1$s argument of a string resource.
 */
public class ResourceFormatter {

    private final Activity activity;

    public ResourceFormatter(Activity activity) {
        this.activity = activity;
    }

    public String format(int resId, String value) {
        return activity.getString(resId, value);
    }
}
