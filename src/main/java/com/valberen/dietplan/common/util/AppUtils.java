/*
 * Static helpers shared across the app. They cover BigDecimal arithmetic rounded to a fixed scale,
 * conversion between Date and yyyyMMdd long keys, display formatting of dates, meal labels by
 * period number, and SharedPreferences reads and writes. Every date method sets its own pattern on
 * one shared formatter before formatting or parsing, because the formatter keeps whatever pattern
 * the last call applied. General settings live in the "CC_SETTING" file, and premium strings live
 * in "PREMIUM" under keys prefixed with "premium". Unlock checks accept an empty id, a fixed
 * whitelist entry or a stored true boolean.
 */
package com.valberen.dietplan.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtils {

    /**
     * Shared by every date method, which is why each one calls applyPattern before using it.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();
    /**
     * Prints at most one fraction digit and drops trailing zeros: 2.0 gives "2", and 2.25 gives
     * "2.2" under DecimalFormat's default half-even rounding.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    public static double multiplyDoubles(double value1, double value2) {
        // new BigDecimal(double) keeps the exact binary value, so the result is rounded half-up to
        // five decimals: 0.1 * 3 returns 0.3 instead of 0.30000000000000004.
        final BigDecimal bigDecimal1 = new BigDecimal(value1);
        final BigDecimal bigDecimal2 = new BigDecimal(value2);
        return bigDecimal1.multiply(bigDecimal2).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double addDoubles(double value1, double value2) {
        // Uses the same exact conversion and five-decimal rounding as multiplyDoubles, so 0.1 +
        // 0.2 returns 0.3.
        final BigDecimal bigDecimal1 = new BigDecimal(value1);
        final BigDecimal bigDecimal2 = new BigDecimal(value2);
        return bigDecimal1.add(bigDecimal2).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Year, month and day digits run from most to least significant, so keys compare in calendar
     * order.
     */
    public static long currentDateKey() {
        Date date = new Date();
        formatter.applyPattern("yyyyMMdd");
        return Long.valueOf(formatter.format(date));
    }

    public static long dateToKey(Date dateObj) {
        // A null date yields 0, which formatDateKey treats as no date and shows as "--".
        long fieldMillis = 0;
        if (dateObj != null) {
            try {
                formatter.applyPattern("yyyyMMdd");
                fieldMillis = Long.valueOf(formatter.format(dateObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fieldMillis;
    }

    public static Date keyToDate(long dateKey) {
        // If parsing fails, the exception is printed and null is returned.
        Date date = null;
        try {
            formatter.applyPattern("yyyyMMdd");
            date = formatter.parse(String.valueOf(dateKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDayOfWeek(Date date) {
        // A null or unformattable date is silently turned into "--". The result is the day-of-week
        // abbreviation in the default locale.
        String str = "--";
        try {
            formatter.applyPattern("EEE");
            str = formatter.format(date);
        } catch (Exception ignored) {}
        return str;
    }

    public static String formatFullDate(Date date) {
        String str;
        try {
            formatter.applyPattern("EEE MMM d, yyyy");
            str = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            str = "--";
        }
        return str;
    }

    public static String formatMonthYear(Date date) {
        String str;
        try {
            formatter.applyPattern("MMM, yyyy");
            str = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            str = "--";
        }
        return str;
    }

    public static String formatDate(Date date) {
        String str;
        try {
            formatter.applyPattern("MMM d, yyyy");
            str = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            str = "--";
        }
        return str;
    }

    public static String formatDateKey(long dateKey) {
        String str = "--";
        // Keys of 0 or below skip parsing and show "--". Other keys are parsed as yyyyMMdd and
        // then reformatted, with the pattern switched between the two steps.
        if (dateKey > 0) {
            try {
                formatter.applyPattern("yyyyMMdd");
                final Date date = formatter.parse(String.valueOf(dateKey));
                formatter.applyPattern("MMM d, yyyy");
                str = formatter.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Periods 1 to 6 map to breakfast, morning snack, lunch, afternoon snack, dinner and snack.
     * Any other value gives an empty label.
     */
    public static String mealLabel(int period, Context context) {
        String label;
        switch (period) {
            case 1: label = context.getString(R.string.label_breakfast); break;
            case 2: label = context.getString(R.string.label_snack_morning); break;
            case 3: label = context.getString(R.string.label_lunch); break;
            case 4: label = context.getString(R.string.label_snack_afternoon); break;
            case 5: label = context.getString(R.string.label_dinner); break;
            case 6: label = context.getString(R.string.label_snack); break;
            default: label = ""; break;
        }
        return label;
    }

    public static double roundToOneDecimal(double amount) {
        // Rounds the exact binary value half-up to one decimal, so 2.25 gives 2.3.
        final BigDecimal bigDecimal = new BigDecimal(amount);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatDecimal(final double amount) {
        return decimalFormat.format(amount);
    }

    public static void saveString(Context context, String key, String value) {
        // A null context or an empty key makes the write a silent no-op. apply() stores the value
        // asynchronously.
        if (context != null && (!TextUtils.isEmpty(key))) {
            context.getSharedPreferences("CC_SETTING", Context.MODE_PRIVATE).edit().putString(key, value)
                    .apply();
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context != null && (!TextUtils.isEmpty(key))) {
            context.getSharedPreferences("CC_SETTING", Context.MODE_PRIVATE).edit().putBoolean(key, value)
                    .apply();
        }
    }

    public static void saveLong(Context context, String key, long value) {
        if (context != null && (!TextUtils.isEmpty(key))) {
            context.getSharedPreferences("CC_SETTING", Context.MODE_PRIVATE).edit().putLong(key, value)
                    .apply();
        }
    }

    /**
     * Reads from the separate PREMIUM file. Any exception, including one caused by a null context,
     * yields defaultValue.
     */
    public static String loadPremiumString(Context context, String key, String defaultValue) {
        String value = defaultValue;
        try {
            value = context.getSharedPreferences("PREMIUM", Context.MODE_PRIVATE).getString("premium" + key,
                    defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Writes under the same prefixed key that loadPremiumString reads. Failures are only printed.
     */
    public static void savePremiumString(Context context, String key, String value) {
        try {
            context.getSharedPreferences("PREMIUM", Context.MODE_PRIVATE).edit()
                    .putString("premium" + key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null context, because these loaders apply no guard, unlike the save methods.
     */
    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("CC_SETTING", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    public static long loadLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("CC_SETTING", Context.MODE_PRIVATE)
                .getLong(key, defaultValue);
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("CC_SETTING", Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    /**
     * Flags are booleans keyed "planId_index": plan 12 with index 3 reads "12_3", the same key
     * setFlag writes.
     */
    public static boolean isFlagSet(Context context, long planId, int index) {
        return loadBoolean(context, planId + "_" + index, false);
    }

    public static boolean isItemUnlocked(Context context, String itemId) {
        return TextUtils.isEmpty(itemId) || isWhitelisted(itemId) || loadBoolean(context, itemId, false);
    }

    /**
     * The list is rebuilt on every call and holds a single id.
     */
    public static boolean isWhitelisted(String itemId) {
        List<String> whitelist = new ArrayList<>();
        whitelist.add("B06X3QKWLG");
        return whitelist.contains(itemId);
    }

    public static void setFlag(Context context, long planId, long index, boolean value) {
        saveBoolean(context, planId + "_" + index, value);
    }

    /**
     * Any exception from the lookup, such as the package not being found, reports false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
