/* Stand-in for MPAndroidChart's ColorTemplate (not served by any registry): the colour constants the app uses. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /** A set of five distinct slice colours: red, orange, yellow, green, brown. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(192, 40, 80), Color.rgb(255, 100, 0), Color.rgb(245, 200, 0),
            Color.rgb(105, 150, 30), Color.rgb(180, 100, 50)
    };

    private ColorTemplate() {
    }

    /** Android's holo light blue (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
