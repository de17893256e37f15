package com.valberen.dietplan.weight.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the water screens. A day is keyed by a yyyyMMdd number (20240315), the form
 * DrinkSummary dates take; the format methods accept such a key or epoch milliseconds.
 */
public class DateFormatUtil {

    /**
     * The yyyyMMdd key of the local day containing the given time.
     */
    public static long toDateKey(long time) {
        if (isDateKey(time)) {
            return time;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of local days since 1970-01-01; it grows by one each midnight.
     */
    public static int toDayNumber(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        return (int) Math.floorDiv(local, 24L * 60 * 60 * 1000);
    }

    /**
     * Parses text with the given SimpleDateFormat pattern; null when it does not match.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The day in the locale's medium style, e.g. "Mar 15, 2024".
     */
    public static String formatDate(long day) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(toDate(day));
    }

    /**
     * The weekday name, e.g. "Friday".
     */
    public static String formatTitle(long day) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(toDate(day));
    }

    /**
     * Short day label, e.g. "Mar 15".
     */
    public static String formatDayLabel(long day) {
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(toDate(day));
    }

    /**
     * Time of day in the locale's short style, e.g. "7:30 AM".
     */
    public static String formatTime(long millis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * Hours and minutes as "07:30".
     */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    private static boolean isDateKey(long value) {
        return value >= 10000101L && value <= 99991231L;
    }

    private static Date toDate(long day) {
        if (!isDateKey(day)) {
            return new Date(day);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) (day / 10000), (int) (day / 100 % 100) - 1, (int) (day % 100));
        return c.getTime();
    }
}
