package com.valberen.dietplan.weight.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Image;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the weight section: settings in the "worktrack_setting" preferences file (the
 * file SettingActivity, NavigatorActivity and WeightInputFragment open directly), yyyyMMdd day
 * keys, number labels, decimal arithmetic, BMI, unit conversions, the app font and a few device
 * checks.
 *
 * Unit settings (see UnitUtils): UNIT_WEIGHT is 1 for lb, 2 for kg (default) and 3 for st;
 * UNIT_HEIGHT is 1 for cm (default) and 2 for inches. Weights read from the model are in the
 * weight unit and heights in the height unit; values named "origin" are kilograms.
 */
public class AppUtils {

    private static final String PREFS = "worktrack_setting";
    /** StringStore's file, which holds the chosen language under PARAM_LANG. */
    private static final String LANGUAGE_PREFS = "DIET_SETTING";
    private static final String KEY_PATTERN = "yyyyMMdd";

    private static final double POUNDS_PER_KG = 2.20462262;
    private static final double CM_PER_INCH = 2.54;
    private static final double KM_PER_MILE = 1.609344;

    private static Typeface typeface;

    /*--------------------------------------------------------------------------------------------
     * Preferences. Each key must be read with the type it was written with.
     *------------------------------------------------------------------------------------------*/

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores a string; null removes the key, so a later read returns the default.
     */
    public static void setPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /*--------------------------------------------------------------------------------------------
     * Day keys and dates. A day key is the local date as the number yyyyMMdd (19900315), the form
     * of every dateAdded, target date and birthday column.
     *------------------------------------------------------------------------------------------*/

    /**
     * Returns 0 for a null date.
     */
    public static long toDateValue(Date date) {
        if (date == null) {
            return 0;
        }
        return Long.parseLong(new SimpleDateFormat(KEY_PATTERN, Locale.US).format(date));
    }

    /**
     * Midnight of the key's day, or null when the key is not a yyyyMMdd date.
     */
    public static Date toDate(long dateKey) {
        return parseDate(String.valueOf(dateKey), KEY_PATTERN);
    }

    public static long getToday() {
        return toDateValue(new Date());
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whole calendar days between the two days, in either order (never negative).
     */
    public static int daysBetween(Date first, Date second) {
        return Math.abs(elapsedDays(first, second));
    }

    /**
     * Calendar days from date until the key's day: positive while the key lies ahead, 0 on that
     * day and negative after it. An unset or invalid key gives 0.
     */
    public static int daysBetween(long dateKey, Date date) {
        Date keyDate = toDate(dateKey);
        if (keyDate == null || date == null) {
            return 0;
        }
        return elapsedDays(keyDate, date);
    }

    /**
     * Signed calendar days from since to date, negative when date is the earlier one.
     */
    public static int elapsedDays(Date date, Date since) {
        return Days.daysBetween(new LocalDate(since), new LocalDate(date)).getDays();
    }

    public static Date addDays(Date date, int days) {
        return new DateTime(date).plusDays(days).toDate();
    }

    /**
     * A chart's x value back as epoch millis. Millis kept in a float are about 2 minutes off, at
     * times just before midnight: rounded to 5 minutes, a label shows the entry's own day.
     */
    public static long chartMillis(float x) {
        return Math.round(x / 300000d) * 300000L;
    }

    /**
     * Full years from the birthday key to today; 0 when the birthday is not set.
     */
    public static int calculateAge(long birthdayKey) {
        Date birthday = toDate(birthdayKey);
        if (birthdayKey <= 0 || birthday == null) {
            return 0;
        }
        return Years.yearsBetween(new LocalDate(birthday), LocalDate.now()).getYears();
    }

    /**
     * "MMM d, yyyy", or "--" for a null date.
     */
    public static String formatDate(Date date) {
        return formatDate(date, "MMM d, yyyy");
    }

    /**
     * Formats a day key like formatDate(Date); keys of zero or less give "--".
     */
    public static String formatDate(long dateKey) {
        return dateKey > 0 ? formatDate(toDate(dateKey)) : "--";
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "--";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, "MMM d, yyyy HH:mm");
    }

    public static String formatTime(Date date) {
        return formatDate(date, "HH:mm");
    }

    /**
     * Month title such as "March 2018".
     */
    public static String formatTitleDate(Date date) {
        return formatDate(date, "MMMM yyyy");
    }

    /*--------------------------------------------------------------------------------------------
     * Number labels
     *------------------------------------------------------------------------------------------*/

    /**
     * At most two decimals without trailing zeros: 70.0 gives "70", 1.456 gives "1.46".
     */
    public static String formatNumber(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * At most one decimal: 2.0 gives "2", 1.46 gives "1.5".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.#").format(value);
    }

    /**
     * Inches as feet and inches, e.g. 70 gives 5' 10".
     */
    public static String formatHeightImperial(double inches) {
        long total = Math.round(inches);
        return (total / 12) + "' " + (total % 12) + "\"";
    }

    /*--------------------------------------------------------------------------------------------
     * Decimal arithmetic. Operands go through their decimal text, so 0.1 + 0.2 gives 0.3.
     * Non-finite operands fall back to plain double arithmetic.
     *------------------------------------------------------------------------------------------*/

    private static boolean finite(double a, double b) {
        return !Double.isNaN(a) && !Double.isInfinite(a) && !Double.isNaN(b) && !Double.isInfinite(b);
    }

    public static double add(double a, double b) {
        if (!finite(a, b)) {
            return a + b;
        }
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        if (!finite(a, b)) {
            return a - b;
        }
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        if (!finite(a, b)) {
            return a * b;
        }
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Ten decimals, half-up. A zero divisor gives 0.
     */
    public static double divide(double a, double b) {
        if (b == 0) {
            return 0;
        }
        if (!finite(a, b)) {
            return a / b;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Two decimals, half-up.
     */
    public static double round(double value) {
        return round(value, 2);
    }

    public static double round(double value, double decimals) {
        if (!finite(value, 0)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale((int) decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A whole number and one tenths digit back into a value: 72 and 4 give 72.4.
     */
    public static double combine(double whole, double tenths) {
        return add(whole, divide(tenths, 10));
    }

    /**
     * The reverse of combine: 72.43 gives {72, 4}.
     */
    public static int[] splitDecimal(double value) {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP);
        int whole = rounded.intValue();
        int tenths = rounded.subtract(BigDecimal.valueOf(whole)).movePointRight(1).intValue();
        return new int[]{whole, tenths};
    }

    public static double toDouble(long value) {
        return value;
    }

    /*--------------------------------------------------------------------------------------------
     * Units
     *------------------------------------------------------------------------------------------*/

    /**
     * Kilograms to pounds.
     */
    public static double normalize(double kilograms) {
        return multiply(kilograms, POUNDS_PER_KG);
    }

    public static double cmToInch(double centimeters) {
        return divide(centimeters, CM_PER_INCH);
    }

    /**
     * Kilograms to the user's weight unit.
     */
    public static double toDisplayWeight(double kilograms) {
        return UnitUtils.toDisplayWeight(kilograms);
    }

    private static double toMeters(double height) {
        if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_IN) {
            return multiply(height, CM_PER_INCH / 100);
        }
        return divide(height, 100);
    }

    /**
     * 0 when weights are in kilograms, 1 otherwise.
     */
    public static int getWeightUnit(Context context) {
        return getInt(context, "UNIT_WEIGHT", UnitUtils.WEIGHT_KG) == UnitUtils.WEIGHT_KG ? 0 : 1;
    }

    /**
     * 0 for kilometres, 1 for miles (imperial lengths).
     */
    public static int getDistanceUnit(Context context) {
        return getUnitSystem(context) == UnitUtils.HEIGHT_IN ? 1 : 0;
    }

    /**
     * 1 for metric lengths, 2 for imperial; WorkoutLog converts distances only for 2.
     */
    public static int getUnitSystem(Context context) {
        return getInt(context, "UNIT_HEIGHT", UnitUtils.HEIGHT_CM);
    }

    /**
     * Stored kilometres to whole miles.
     */
    public static long toDisplayDistance(long kilometers) {
        return Math.round(kilometers / KM_PER_MILE);
    }

    /**
     * Miles entered to whole stored kilometres.
     */
    public static long toStorageDistance(long miles) {
        return Math.round(miles * KM_PER_MILE);
    }

    /*--------------------------------------------------------------------------------------------
     * BMI. Height and weight are in the user's units.
     *------------------------------------------------------------------------------------------*/

    /**
     * One decimal; 0 without a height.
     */
    public static double calculateBmi(double height, double weight) {
        double meters = toMeters(height);
        if (meters <= 0) {
            return 0;
        }
        return round(divide(UnitUtils.toStorageWeight(weight), multiply(meters, meters)), 1);
    }

    /**
     * Kilograms that give the BMI at this height.
     */
    public static double calcWeightForBmi(double height, double bmi) {
        double meters = toMeters(height);
        return multiply(bmi, multiply(meters, meters));
    }

    /**
     * Like calcWeightForBmi, in the user's weight unit.
     */
    public static double weightForBmi(double height, double bmi) {
        return toDisplayWeight(calcWeightForBmi(height, bmi));
    }

    /**
     * 18.5 up to, not including, 25.
     */
    public static boolean isHealthyBmi(double bmi) {
        return bmi >= 18.5 && bmi < 25;
    }

    /**
     * Below 18.5 underweight, below 25 normal, below 30 overweight, otherwise obese.
     */
    public static String getBmiLabel(Context context, double bmi) {
        if (bmi < 18.5) {
            return context.getString(R.string.label_bmi_underweight);
        } else if (bmi < 25) {
            return context.getString(R.string.label_bmi_normal);
        } else if (bmi < 30) {
            return context.getString(R.string.label_bmi_overweight);
        }
        return context.getString(R.string.label_bmi_obese);
    }

    /*--------------------------------------------------------------------------------------------
     * Goal state
     *------------------------------------------------------------------------------------------*/

    /**
     * The goal is switched on (PARAM_GOAL_ENABLE, default true) and a goal with a target weight
     * exists.
     */
    public static boolean isGoalSet(Context context) {
        if (!getBoolean(context, "PARAM_GOAL_ENABLE", true)) {
            return false;
        }
        Goal goal = GoalQuery.getGoal();
        return goal != null && goal.getTargetWeight() > 0;
    }

    /**
     * A goal row and at least one weight exist, and the activity is still running.
     */
    public static boolean isDataReady(Activity activity) {
        return !isActivityFinished(activity) && GoalQuery.getGoal() != null
                && WeightRepository.getLatestWeight() != null;
    }

    /**
     * Progress analysis after saving a weight: progress tracking (PARAM_TRACK_LOG, default true)
     * is on and a goal is set.
     */
    public static boolean shouldShowProgress(Activity activity) {
        return getBoolean(activity, "PARAM_TRACK_LOG", true) && isGoalSet(activity);
    }

    /*--------------------------------------------------------------------------------------------
     * Fonts, dialogs and views
     *------------------------------------------------------------------------------------------*/

    /**
     * The app font, loaded once from assets; the system default if it cannot be loaded.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    public static void applyTypeface(TextView textView, Context context) {
        if (textView != null) {
            textView.setTypeface(getTypeface(context));
        }
    }

    /**
     * Dialogs and pickers are built on the activity, so they take its theme.
     */
    public static Context getDialogContext(Activity activity) {
        return activity;
    }

    public static void openOnClick(View view, final Activity activity, final Class<?> target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, target));
            }
        });
    }

    /**
     * Drops a local file path whose file is gone, so the image falls back to its URL.
     */
    public static void prepareImage(Image image) {
        if (image != null && !TextUtils.isEmpty(image.getFile()) && !new File(image.getFile()).exists()) {
            image.setFile(null);
        }
    }

    public static boolean copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /*--------------------------------------------------------------------------------------------
     * Locale
     *------------------------------------------------------------------------------------------*/

    /**
     * Applies the language saved under PARAM_LANG; "default" or none uses the system language.
     */
    public static void resetLocale(Activity activity) {
        String lang = activity.getSharedPreferences(LANGUAGE_PREFS, Context.MODE_PRIVATE)
                .getString("PARAM_LANG", "default");
        Locale locale = TextUtils.isEmpty(lang) || "default".equals(lang)
                ? Resources.getSystem().getConfiguration().locale : new Locale(lang);
        Locale.setDefault(locale);
        Resources[] all = {activity.getResources(), activity.getApplicationContext().getResources()};
        for (Resources res : all) {
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public static boolean isLanguage(String language) {
        return Locale.getDefault().getLanguage().equalsIgnoreCase(language);
    }

    /*--------------------------------------------------------------------------------------------
     * Device checks
     *------------------------------------------------------------------------------------------*/

    /**
     * Pro means the separate licence app com.valberen.dietplan.weight.plug.ads is installed.
     */
    public static boolean isPro(Activity activity) {
        return com.valberen.dietplan.common.util.AppUtils.isPackageInstalled(
                "com.valberen.dietplan.weight.plug.ads", activity.getPackageManager());
    }

    /**
     * Some app can open market:// links.
     */
    public static boolean isMarketAvailable(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Google Fit needs working Google Play services.
     */
    public static boolean isGoogleFitSupported(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
