package com.valberen.dietplan.weight.dao;

import android.content.Context;
import android.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries over the Weight entries. Days are yyyyMMdd numbers (Weight.dateAdded). "With a column"
 * means the entry has a value for it: above 0, for BMI a weight, for WHR waist and hip, for the
 * diary a non-empty text. Unknown column names match no entry.
 */
public class WeightRepository {

    private static final int PAGE_SIZE = 20;
    private static final int BACKUP_PAGE_SIZE = 100;

    private static final Set<String> STORED_COLUMNS = new HashSet<String>(Arrays.asList(
            Weight.COL_WEIGHT, Weight.COL_WEIGHT_MORNING, Weight.COL_WEIGHT_NOON, Weight.COL_WEIGHT_NIGHT,
            Weight.COL_FAT, Weight.COL_MUSCLE, Weight.COL_WATER, Weight.COL_BONES, Weight.COL_VISCERAL_FAT,
            Weight.COL_BMR, Weight.COL_HEART_RATE, Weight.COL_WAIST, Weight.COL_HIP, Weight.COL_WRIST,
            Weight.COL_WRIST_LEFT, Weight.COL_WRIST_RIGHT, Weight.COL_NECK, Weight.COL_CHEST, Weight.COL_BUST,
            Weight.COL_BELLY, Weight.COL_BICEP, Weight.COL_FOREAM, Weight.COL_FOREAM_LEFT,
            Weight.COL_FOREAM_RIGHT, Weight.COL_THIGHS, Weight.COL_THIGHS_LEFT, Weight.COL_THIGHS_RIGHT,
            Weight.COL_CALF_LEFT, Weight.COL_CALF_RIGHT));

    private static String valueCondition(String column) {
        if (Weight.COL_BMI.equals(column)) {
            return "weight>0";
        } else if (Weight.COL_WHR.equals(column)) {
            return "waist>0 and hip>0";
        } else if (Weight.COL_DIARY.equals(column)) {
            return "diary is not null and diary<>''";
        } else if (column != null && STORED_COLUMNS.contains(column)) {
            return column + ">0";
        }
        return "0";
    }

    private static String orderValue(String column) {
        if (Weight.COL_BMI.equals(column)) {
            return "weight";
        } else if (Weight.COL_WHR.equals(column)) {
            return "waist/hip";
        }
        return column;
    }

    private static From<Weight> select(String where, Object... args) {
        return new Select().from(Weight.class).where(where, args);
    }

    private static long addDays(long day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((int) (day / 10000), (int) (day / 100 % 100) - 1, (int) (day % 100));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dayKey(calendar);
    }

    private static long dayKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Makes sure the Weights table is ready before the first entry is written.
     */
    public static void initialize() {
        new Select().from(Weight.class).limit(1).execute();
    }

    /**
     * @return the newest entry with a weight, or null
     */
    public static Weight getLatestWeight() {
        return select("weight>0").orderBy("dateAdded desc").executeSingle();
    }

    public static Weight getLatestWeight(Context context) {
        return getLatestWeight();
    }

    /**
     * @return the oldest entry with a weight, or null
     */
    public static Weight getFirstWeight() {
        return select("weight>0").orderBy("dateAdded asc").executeSingle();
    }

    /**
     * The weight the plan starts from: the first entry on or after the plan start day
     * (preference PARAM_FIRST_DATE), or the oldest entry when that is unset or has no entry.
     */
    public static Weight getFirstWeight(Context context) {
        long firstDate = AppUtils.getPrefLong(context, "PARAM_FIRST_DATE", 0L);
        Weight weight = select("weight>0 and dateAdded>=?", firstDate).orderBy("dateAdded asc").executeSingle();
        return weight != null ? weight : getFirstWeight();
    }

    /**
     * @return the oldest entry with the column, or null
     */
    public static Weight getFirstWeight(String column) {
        return select(valueCondition(column)).orderBy("dateAdded asc").executeSingle();
    }

    /**
     * @return the newest entry with the column, or null
     */
    public static Weight getLatestValue(String column) {
        return select(valueCondition(column)).orderBy("dateAdded desc").executeSingle();
    }

    /**
     * @return the newest value of the column in the display unit, 0 when there is none
     */
    public static double getDefaultValue(String column) {
        Weight weight = getLatestValue(column);
        return weight != null ? weight.getValue(column) : 0;
    }

    /**
     * @return the oldest entry with the column between the two days (inclusive), or null
     */
    public static Weight getFirstWeight(String column, long from, long to) {
        return select(valueCondition(column) + " and dateAdded>=? and dateAdded<=?", from, to)
                .orderBy("dateAdded asc").executeSingle();
    }

    /**
     * @return the newest entry with the column between the two days (inclusive), or null
     */
    public static Weight getLastWeight(String column, long from, long to) {
        return select(valueCondition(column) + " and dateAdded>=? and dateAdded<=?", from, to)
                .orderBy("dateAdded desc").executeSingle();
    }

    /**
     * @return the oldest entry with the column in the 7 days up to the given day, or null
     */
    public static Weight getWeekAgoWeight(String column, long day) {
        return getFirstWeight(column, addDays(day, -7), day);
    }

    /**
     * @return the entry of that day (with or without a weight), or null
     */
    public static Weight getByDate(long day) {
        return select("dateAdded=?", day).executeSingle();
    }

    /**
     * @return the newest entry with a weight before the day, or null
     */
    public static Weight getPrevious(long day) {
        return select("weight>0 and dateAdded<?", day).orderBy("dateAdded desc").executeSingle();
    }

    /**
     * @return the oldest entry with a weight after the day, or null
     */
    public static Weight getNext(long day) {
        return select("weight>0 and dateAdded>?", day).orderBy("dateAdded asc").executeSingle();
    }

    /**
     * @return the entry before the newest one, the newest itself when it is the only one
     */
    public static Weight getPreviousWeight() {
        Weight latest = getLatestWeight();
        if (latest == null) {
            return null;
        }
        Weight previous = getPrevious(latest.getDateAdded());
        return previous != null ? previous : latest;
    }

    /**
     * @return the newest entry with the column before the day, or null
     */
    public static Weight getPreviousWeightWith(long day, String column) {
        return select(valueCondition(column) + " and dateAdded<?", day).orderBy("dateAdded desc").executeSingle();
    }

    /**
     * @return the entry with the highest value of the column between the two days, or null
     */
    public static Weight findMax(String column, long from, long to) {
        return select(valueCondition(column) + " and dateAdded>=? and dateAdded<=?", from, to)
                .orderBy(orderValue(column) + " desc").executeSingle();
    }

    /**
     * @return the entry with the lowest value of the column between the two days, or null
     */
    public static Weight findMin(String column, long from, long to) {
        return select(valueCondition(column) + " and dateAdded>=? and dateAdded<=?", from, to)
                .orderBy(orderValue(column) + " asc").executeSingle();
    }

    /**
     * @return an unsaved entry holding the mean of the column over the entries between the two
     * days; its value is 0 when there are none
     */
    public static Weight findAverage(long from, long to, String column) {
        List<Weight> weights = select(valueCondition(column) + " and dateAdded>=? and dateAdded<=?", from, to).execute();
        Weight average = new Weight();
        if (!weights.isEmpty()) {
            double sum = 0;
            for (Weight weight : weights) {
                sum += weight.getValue(column);
            }
            average.setValue(column, sum / weights.size());
        }
        average.setDateAdded(to);
        return average;
    }

    /**
     * @return the column's value (display unit) of that day's entry, 0 when there is none
     */
    public static double getMeasure(long day, String column) {
        Weight weight = getByDate(day);
        return weight != null ? weight.getValue(column) : 0;
    }

    /**
     * @return the newest entries with a weight, newest first
     */
    public static List<Weight> getRecentWeights(int count) {
        return getRecentWeights(count, Weight.COL_WEIGHT);
    }

    /**
     * @return the newest entries with the column, newest first
     */
    public static List<Weight> getRecentWeights(int count, String column) {
        return select(valueCondition(column)).orderBy("dateAdded desc").limit(count).execute();
    }

    /**
     * @return every entry, oldest first
     */
    public static List<Weight> getAllWeights() {
        return new Select().from(Weight.class).orderBy("dateAdded asc").execute();
    }

    /**
     * Every entry in pages of 100, oldest first; pages start at 0 and an empty page ends the list.
     */
    public static List<Weight> listWeightsPage(int page) {
        return new Select().from(Weight.class).orderBy("dateAdded asc")
                .limit(page * BACKUP_PAGE_SIZE + "," + BACKUP_PAGE_SIZE).execute();
    }

    /**
     * Entries with the column in pages of 20, newest first; pages start at 1. The flag tells
     * whether another page may follow.
     */
    public static Pair<Boolean, List<Weight>> getWeightsPage(String column, int page) {
        int skip = PAGE_SIZE * (Math.max(page, 1) - 1);
        List<Weight> weights = select(valueCondition(column)).orderBy("dateAdded desc")
                .limit(skip + "," + PAGE_SIZE).execute();
        return new Pair<Boolean, List<Weight>>(weights.size() >= PAGE_SIZE, weights);
    }

    /**
     * @return the entries with a weight between the two days (inclusive), oldest first
     */
    public static List<Weight> getWeightsBetween(long from, long to) {
        return select("weight>0 and dateAdded>=? and dateAdded<=?", from, to).orderBy("dateAdded asc").execute();
    }

    /**
     * @return the entries with the column in the calendar's month, by day
     */
    public static Map<Long, Weight> getWeightsOfMonth(GregorianCalendar month, String column) {
        GregorianCalendar calendar = (GregorianCalendar) month.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long from = dayKey(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        long to = dayKey(calendar);
        Map<Long, Weight> weights = new HashMap<Long, Weight>();
        for (Weight weight : select(valueCondition(column) + " and dateAdded>=? and dateAdded<=?", from, to).execute()) {
            weights.put(weight.getDateAdded(), weight);
        }
        return weights;
    }

    /**
     * @return monthly means of the column between the two days (see WeightQuery)
     */
    public static List<Weight> getMonthlyValues(String column, long from, long to) {
        return new WeightQuery(null).getMonthlyWeights(from, to, column);
    }

    /**
     * @return yearly means of the column between the two days (see WeightQuery)
     */
    public static List<Weight> getYearlyValues(String column, long from, long to) {
        return new WeightQuery(null).getYearlyWeights(from, to, column);
    }

    /**
     * @return the days that have a weight, oldest first
     */
    public static long[] getDateStamps() {
        List<Weight> weights = select("weight>0").orderBy("dateAdded asc").execute();
        long[] days = new long[weights.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = weights.get(i).getDateAdded();
        }
        return days;
    }

    public static long countAll() {
        return new Select().from(Weight.class).execute().size();
    }

    public static long countValues(String column) {
        return select(valueCondition(column)).execute().size();
    }

    /**
     * A prediction needs weights on at least two different days.
     */
    public static boolean canPredict() {
        Weight first = getFirstWeight();
        Weight last = getLatestWeight();
        return first != null && last != null && first.getDateAdded() < last.getDateAdded();
    }

    public static void deleteByDate(long day) {
        new Delete().from(Weight.class).where("dateAdded=?", day).execute();
    }

    public static void clearAll() {
        new Delete().from(Weight.class).execute();
    }

    private WeightRepository() {
    }
}
