package com.valberen.dietplan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.valberen.dietplan.pro.wwpoints.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Points settings kept in the "CC_SETTING" preferences (see AppUtils): the daily and weekly
 * allowances, the first day of the week and the chosen points program. An allowance change applies
 * from the current week on: every change is also logged under the key of the week it was made in,
 * and the dated getters answer with the value in force that week.
 */
public class PointSettings {

    private static final String KEY_DAILY = "POINT_ALLOWANCE_DAILY";
    private static final String KEY_WEEKLY = "POINT_ALLOWANCE_WEEKLY";

    public static long getDailyAllowance(Context context) {
        return AppUtils.loadLong(context, KEY_DAILY, 0);
    }

    /** The daily allowance in force in the week of the given date. */
    public static long getDailyAllowance(Context context, Calendar date) {
        return allowanceAt(context, KEY_DAILY, date);
    }

    public static void setDailyAllowance(Context context, long allowance) {
        saveAllowance(context, KEY_DAILY, allowance);
    }

    public static long getWeeklyAllowance(Context context) {
        return AppUtils.loadLong(context, KEY_WEEKLY, 0);
    }

    /** The weekly allowance in force in the week of the given date. */
    public static long getWeeklyAllowance(Context context, Calendar date) {
        return allowanceAt(context, KEY_WEEKLY, date);
    }

    public static void setWeeklyAllowance(Context context, long allowance) {
        saveAllowance(context, KEY_WEEKLY, allowance);
    }

    /** A Calendar.DAY_OF_WEEK value; Sunday when none is stored. */
    public static int getFirstDayOfWeek(Context context) {
        return (int) AppUtils.loadLong(context, "POINT_FIRST_OF_WEEK", Calendar.SUNDAY);
    }

    /** Midnight of the first day of the week that contains the given date. */
    public static Date getWeekStart(Context context, Calendar date) {
        Calendar start = (Calendar) date.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        int back = (start.get(Calendar.DAY_OF_WEEK) - getFirstDayOfWeek(context) + 7) % 7;
        start.add(Calendar.DAY_OF_MONTH, -back);
        return start.getTime();
    }

    /** The chosen program, one of the label_point_* strings, or "" when none was chosen. */
    public static String getPointType(Context context) {
        return AppUtils.loadString(context, "PARAM_POINT_TYPE", "");
    }

    /**
     * True for the programs whose points can be computed from nutrients: original, plus, free and
     * blue (blue uses the free values).
     */
    public static boolean isKnownPointType(Context context) {
        String type = getPointType(context);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase(context.getString(R.string.label_point_original))
                || type.equalsIgnoreCase(context.getString(R.string.label_point_plus))
                || type.equalsIgnoreCase(context.getString(R.string.label_point_free))
                || type.equalsIgnoreCase(context.getString(R.string.label_point_blue));
    }

    /**
     * Stores the current value and logs it as "weekKey=value" entries, separated by ";", under
     * key + "_HISTORY". A second change in the same week replaces that week's entry.
     */
    private static void saveAllowance(Context context, String key, long allowance) {
        AppUtils.saveLong(context, key, allowance);
        long weekKey = AppUtils.dateToKey(getWeekStart(context, Calendar.getInstance()));
        StringBuilder history = new StringBuilder();
        for (String entry : AppUtils.loadString(context, key + "_HISTORY", "").split(";")) {
            if (!entry.isEmpty() && !entry.startsWith(weekKey + "=")) {
                history.append(entry).append(';');
            }
        }
        history.append(weekKey).append('=').append(allowance);
        AppUtils.saveString(context, key + "_HISTORY", history.toString());
    }

    /**
     * The latest logged value from a week starting on or before the date's week. Dates before the
     * first logged change get the first logged value; with no log the current value is used.
     */
    private static long allowanceAt(Context context, String key, Calendar date) {
        long weekKey = AppUtils.dateToKey(getWeekStart(context, date));
        long bestKey = -1;
        long bestValue = 0;
        long firstKey = Long.MAX_VALUE;
        long firstValue = AppUtils.loadLong(context, key, 0);
        for (String entry : AppUtils.loadString(context, key + "_HISTORY", "").split(";")) {
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            long entryKey = Long.parseLong(entry.substring(0, eq));
            long value = Long.parseLong(entry.substring(eq + 1));
            if (entryKey <= weekKey && entryKey > bestKey) {
                bestKey = entryKey;
                bestValue = value;
            }
            if (entryKey < firstKey) {
                firstKey = entryKey;
                firstValue = value;
            }
        }
        return bestKey >= 0 ? bestValue : firstValue;
    }
}
