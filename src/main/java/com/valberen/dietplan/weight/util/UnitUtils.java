package com.valberen.dietplan.weight.util;

import android.content.Context;

/**
 * Unit settings of the weight section. context is set by the Application at start; unitSystem is
 * 0 for metric, 1 for imperial.
 */
public class UnitUtils {

    public static Context context;

    public static int unitSystem;
}
