/*
 * Reads body readings from the Weights table and turns them into Weight objects for a chart,
 * either one per day or averaged per ISO week, month or year. selectColumns picks the SQL columns
 * for a tracking item, and readRow turns each cursor row into a date, value and weight. The period
 * methods then group those rows in hash maps keyed by week, month or year, average each group and
 * sort the result. getWeightsByPeriod chooses the grouping from a WeightBarChart.Period. The goal
 * loaded in the constructor supplies the height used for BMI values.
 */
package com.valberen.dietplan.weight.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.chart.WeightBarChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * This class is responsible for handling all sorts of Weight Query
 */
public class WeightQuery {

    private Context context;
    private Calendar goalStartCalendar, rowCalendar;

    /**
     * Read once in the constructor. readRow uses its height to turn a stored weight into BMI.
     */
    private Goal goal;

    /**
     * A stored goal must exist, because its start date is read without a null check.
     * goalStartCalendar keeps the current time unless the start date is positive.
     */
    public WeightQuery(Context ctx) {
        context = ctx;
        goal = GoalQuery.getGoal();
        rowCalendar = Calendar.getInstance();
        goalStartCalendar = Calendar.getInstance();
        if (goal.getStartDate() > 0) goalStartCalendar.setTime(AppUtils.toDate(goal.getStartDate()));
    }

    /**
     * A thin wrapper over queryRawWeightRows. The week, month and year methods all read through
     * it.
     */
    public List<Object[]> getRawWeightRows(String trackingItem, long dateFrom, long dateTo) {
        return queryRawWeightRows(trackingItem, dateFrom, dateTo);
    }

    /**
     * Reads the rows of the given tracking item together with the weight column
     *
     * @return the rows, first element is the date of the reading
     */
    public List<Object[]> queryRawWeightRows(String trackingItem, long d0, long d1) {

        List<Object[]> results = new ArrayList<Object[]>();
        try {
            String selStr = selectColumns(trackingItem);

            // Column 0 is dateAdded and the last column is weight, and readRow relies on both
            // positions. For fat, for example, the columns are dateAdded, weight, fat, weight.
            String sql = "select dateAdded, " + selStr + ", weight from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";

            SQLiteDatabase db = ActiveAndroid.getDatabase();
            // The range is bound as strings. Both ends are inclusive and rows come oldest first.
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(d0), String.valueOf(d1)});
            try {
            if (c != null && c.moveToFirst()) {

                do {
                    Object[] values = readRow(trackingItem, c);
                    // readRow returns null for rows whose value is not positive, so those days are
                    // dropped.
                    if (values != null) {
                        results.add(values);
                    }
                } while (c.moveToNext());
            }
            } finally {
                // The finally block closes the cursor even when readRow throws. The outer catch
                // then prints the error and the rows read so far are returned.
                if (c != null) c.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return results;
    }

    /**
     * Also sets the weight value when the tracking item is not weight
     */
    public List<Weight> getWeights(String trackingItem, long d0, long d1) {
        List<Weight> rdgs = new ArrayList<Weight>();

        try {
            String selStr = selectColumns(trackingItem);

            // Builds the same query and column layout as queryRawWeightRows, but each row becomes
            // a Weight instead of a raw array.
            String sql = "select dateAdded, " + selStr + ", weight from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";

            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(d0), String.valueOf(d1)});
            try {
            if (c != null && c.moveToFirst()) {

                do {
                    Object[] values = readRow(trackingItem, c);
                    if (values != null) {
                        Weight rdg = new Weight();
                        // values[0] is the Date made by readRow, and it is turned back into the
                        // stored day value here.
                        rdg.setDateAdded(AppUtils.toDateValue((Date) values[0]));

                        // First value is always trackingItem
                        rdg.setOriginValue(trackingItem, AppUtils.round(Double.valueOf(values[1].toString())));

                        // If selected item type is Weight, then we dont need its value twice
                        if (!Weight.COL_WEIGHT.equals(trackingItem)) {
                            // Second value, when present, is weight
                            if (values.length > 2) {
                                rdg.setOriginValue(Weight.COL_WEIGHT, AppUtils.round(Double.valueOf(values[2].toString())));
                            }
                        }

                        rdgs.add(rdg);
                    }

                } while (c.moveToNext());
            }
            } finally {
                if (c != null) c.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable e) {
            // Throwable is caught as well, so any error ends with the readings collected so far
            // instead of propagating.
            e.printStackTrace();
        }

        return rdgs;
    }

    /**
     * Returns the date, the value of the tracking item and the last selected column (weight)
     * when the value is positive, otherwise null.
     */
    private Object[] readRow(String trackingItem, Cursor cur) {

        Date date = AppUtils.toDate(cur.getLong(0));
        rowCalendar.setTime(date);

        double value = 0, weight = 0;
        Object[] row = null;
        // Picks the value by tracking item, using the column layout that selectColumns chose for
        // that item.
        if (trackingItem.equals(Weight.COL_WEIGHT)) {
            value = cur.getDouble(1);

        } else if (trackingItem.equals(Weight.COL_FAT)) {

            // Fat is read from column 2 because selectColumns places weight before fat.
            value = cur.getDouble(2);

        } else if (trackingItem.equals(Weight.COL_BMI)) {

            // BMI combines the goal's height with the stored weight after
            // UnitUtils.toDisplayWeight converts it.
            value = AppUtils.calculateBmi(goal.getHeight(), UnitUtils.toDisplayWeight(cur.getDouble(1)));

        } else if (trackingItem.equals(Weight.COL_WAIST) || trackingItem.equals(Weight.COL_WRIST) || trackingItem.equals(Weight.COL_HIP) || trackingItem.equals(Weight.COL_FOREAM) || trackingItem.equals(Weight.COL_BUST) || trackingItem.equals(Weight.COL_BELLY) || trackingItem.equals(Weight.COL_CHEST) || trackingItem.equals(Weight.COL_HIP)) {

            // Body measurements keep only positive values. When the value is positive, the row
            // built here is replaced below by the three-element form that also carries the weight.
            value = cur.getDouble(1);
            if (value > 0) {
                row = new Object[]{date, value};
            }
        } else if (trackingItem.equals(Weight.COL_WHR)) {
            double waist = cur.getDouble(1);
            double hip = cur.getDouble(2);

            if (waist > 0 && hip > 0) {
                // WHR needs both waist and hip to be positive, and its value is the ratio computed
                // by AppUtils.divide.
                value = AppUtils.divide(waist, hip);
                row = new Object[]{date, value};
            }

        } else {
            // Any other item reads its own column, which selectColumns selected by its name.
            value = cur.getDouble(1);
        }

        // A value of zero or below builds no three-element row, so for most items the method
        // returns null.
        if (value > 0) {

            try {
                if (cur.getColumnCount() > 0) {
                    // Every query built here ends with the weight column, so the last index holds
                    // it. A failed read leaves weight at 0.
                    weight = cur.getDouble(cur.getColumnCount() - 1);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            row = new Object[]{date, value, weight};
        }

        return row;
    }

    /**
     * Maps a tracking item to the columns placed between dateAdded and the trailing weight. Fat
     * needs weight and fat, BMI needs only weight, WHR needs waist and hip, and any other item is
     * used as its own column name.
     */
    private String selectColumns(String trackingItem) {
        String selStr = trackingItem;
        if (trackingItem.equals(Weight.COL_FAT)) {
            selStr = "weight, fat";
        } else if (trackingItem.equals(Weight.COL_BMI)) {
            selStr = "weight";
        } else if (trackingItem.equals(Weight.COL_WHR)) {
            selStr = "waist, hip";
        }
        return selStr;
    }

    public List<Weight> getWeeklyWeights(long dateFrom, long dateTo, String trackingItem) {
        List<Weight> rdgs = new ArrayList<Weight>();
        // The rows come from readRow, so index 0 is the Date, index 1 the value and index 2 the
        // weight.
        List<Object[]> weightRows = getRawWeightRows(trackingItem, dateFrom, dateTo);
        HashMap<String, Integer> daysMap = new HashMap<String, Integer>();
        HashMap<String, Double> avWeightMap = new HashMap<String, Double>();
        HashMap<String, Double> avValueMap = new HashMap<String, Double>();

        for (Object[] weightRow : weightRows) {

            Date date = (Date) weightRow[0];
            Double val = (Double) weightRow[1];
            Double weightVal = (Double) weightRow[2];

            DateTime dateTime = new DateTime(date);

            // ISO weekyear and week are used, so an early-January day can belong to the last week
            // of the previous weekyear and is grouped with that week.
            int weekYear = dateTime.getWeekyear();
            int weekOfWeekYear = dateTime.getWeekOfWeekyear();

            // The key is the weekyear, a dash, and the week number, so the same week always maps
            // to one entry.
            String key = weekYear + "-" + weekOfWeekYear;

            // Keeps a reading count and running sums for each key; the first row of a week starts
            // them.
            if (daysMap.get(key) != null) {

                daysMap.put(key, daysMap.get(key) + 1);
                avValueMap.put(key, AppUtils.add(val, avValueMap.get(key)));
                avWeightMap.put(key, AppUtils.add(weightVal, avWeightMap.get(key)));
            } else {
                daysMap.put(key, 1);
                avValueMap.put(key, val);
                avWeightMap.put(key, weightVal);
            }
        }

        Set<String> keys = daysMap.keySet();

        for (String key : keys) {

            int c = daysMap.get(key);
            double valueSum = avValueMap.get(key);
            double weightSum = avWeightMap.get(key);

            // Each sum is divided by the number of readings in the week. For example, readings of
            // 80, 81 and 82 give 243 / 3 = 81.
            double av = AppUtils.divide(valueSum, c);
            double avWeight = AppUtils.divide(weightSum, c);

            // The key is split back into weekyear and week because the map stores only the string.
            String[] yw = key.split("-");

            int weekYear = Integer.valueOf(yw[0]);
            int weekOfWeekYear = Integer.valueOf(yw[1]);
            Weight rdg = new Weight();

            rdg.setOriginValue(trackingItem, av);

            // If selected item type is Weight, then we dont need its value twice

            if (!Weight.COL_WEIGHT.equals(trackingItem)) {
                rdg.setOriginValue(Weight.COL_WEIGHT, avWeight);
            }
            // The week's averaged reading is dated on its Monday.
            rdg.setDateAdded(weekStartDay(weekYear, weekOfWeekYear));

            rdgs.add(rdg);
        }

        // HashMap key order is arbitrary, so the list is sorted by Weight's natural ordering
        // before it is returned.
        Collections.sort(rdgs);

        return rdgs;
    }

    private long weekStartDay(int weekYear, int weekOfWeekYear) {
        // The ISO weekyear and week from the key are dated on their Monday at the start of the day.
        LocalDate weekStart = new LocalDate().withWeekyear(weekYear).withWeekOfWeekyear(weekOfWeekYear).withDayOfWeek(DateTimeConstants.MONDAY);

        // Converted with AppUtils.toDateValue, the same conversion getWeights applies to daily
        // rows.
        return AppUtils.toDateValue(weekStart.toDateTimeAtStartOfDay().toDate());
    }

    public List<Weight> getMonthlyWeights(long dateFrom, long dateTo, String trackingItem) {
        List<Weight> weights = new ArrayList<Weight>();
        Calendar cal = Calendar.getInstance();
        List<Object[]> weightRows = getRawWeightRows(trackingItem, dateFrom, dateTo);

        HashMap<String, Integer> daysMap = new HashMap<String, Integer>();
        HashMap<String, Double> avWeightMap = new HashMap<String, Double>();
        HashMap<String, Double> avValueMap = new HashMap<String, Double>();

        for (Object[] weightRow : weightRows) {

            Date date = (Date) weightRow[0];
            Double val = (Double) weightRow[1];
            Double weightVal = (Double) weightRow[2];

            cal.setTime(date);

            // Calendar.MONTH is zero-based, so January gives a key ending in -0, and the same
            // numbers are set back below.
            String key = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH);

            if (daysMap.get(key) != null) {

                daysMap.put(key, daysMap.get(key) + 1);
                avValueMap.put(key, AppUtils.add(val, avValueMap.get(key)));
                avWeightMap.put(key, AppUtils.add(weightVal, avWeightMap.get(key)));
            } else {
                daysMap.put(key, 1);
                avValueMap.put(key, val);
                avWeightMap.put(key, weightVal);
            }
        }

        Set<String> keys = daysMap.keySet();
        for (String key : keys) {

            int c = daysMap.get(key);
            double valueSum = avValueMap.get(key);
            double weightSum = avWeightMap.get(key);

            double av = AppUtils.divide(valueSum, c);
            double avWeight = AppUtils.divide(weightSum, c);

            String[] ym = key.split("-");

            int y = Integer.valueOf(ym[0]);
            int m = Integer.valueOf(ym[1]);
            cal.set(Calendar.YEAR, y);
            cal.set(Calendar.MONTH, m);

            // Day 1 is set before getTime, so the fields are resolved only then and a leftover day
            // such as 31 can't push a short month into the next one.
            cal.set(Calendar.DATE, 1);

            Weight rdg = new Weight();

            rdg.setOriginValue(trackingItem, av);
            // If selected item type is Weight, then we dont need its value twice
            if (!Weight.COL_WEIGHT.equals(trackingItem)) {
                rdg.setOriginValue(Weight.COL_WEIGHT, avWeight);
            }

            // Each monthly reading is dated on the first day of its month.
            rdg.setDateAddedValue(cal.getTime());
            weights.add(rdg);

        }

        Collections.sort(weights);

        return weights;
    }

    public List<Weight> getYearlyWeights(long dateFrom, long dateTo, String trackingItem) {
        List<Weight> weights = new ArrayList<Weight>();
        Calendar cal = Calendar.getInstance();

        // Yearly grouping keeps no weight sums; only the tracked value is averaged, so these
        // readings carry no separate weight.
        HashMap<String, Integer> daysMap = new HashMap<String, Integer>();
        HashMap<String, Double> avValueMap = new HashMap<String, Double>();
        List<Object[]> weightRows = getRawWeightRows(trackingItem, dateFrom, dateTo);

        for (Object[] weightRow : weightRows) {

            Date date = (Date) weightRow[0];
            Double val = (Double) weightRow[1];

            cal.setTime(date);

            String key = String.valueOf(cal.get(Calendar.YEAR));

            if (daysMap.get(key) != null) {
                daysMap.put(key, daysMap.get(key) + 1);
                avValueMap.put(key, AppUtils.add(val, avValueMap.get(key)));
            } else {
                daysMap.put(key, 1);
                avValueMap.put(key, val);
            }
        }

        Set<String> keys = daysMap.keySet();
        for (String key : keys) {

            int c = daysMap.get(key);
            double valueSum = avValueMap.get(key);
            double av = AppUtils.divide(valueSum, c);

            int y = Integer.valueOf(key);

            cal.set(Calendar.YEAR, y);
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            // Each yearly reading is dated on the first of January.
            cal.set(Calendar.DATE, 1);

            Weight rdg = new Weight();
            rdg.setOriginValue(trackingItem, av);
            rdg.setDateAddedValue(cal.getTime());
            weights.add(rdg);

        }

        Collections.sort(weights);

        return weights;
    }

    /**
     * Day returns the readings as stored and the other periods return averages. A null period, or
     * one not listed here, gives an empty list.
     */
    public List<Weight> getWeightsByPeriod(WeightBarChart.Period period, long d0, long d1, String trackingItem) {
        List<Weight> values = new ArrayList<Weight>();
        if (period == WeightBarChart.Period.Day) {
            values.addAll(getWeights(trackingItem, d0, d1));
        } else if (period == WeightBarChart.Period.Week) {
            values.addAll(getWeeklyWeights(d0, d1, trackingItem));
        } else if (period == WeightBarChart.Period.Month) {
            values.addAll(getMonthlyWeights(d0, d1, trackingItem));
        } else if (period == WeightBarChart.Period.Year) {
            values.addAll(getYearlyWeights(d0, d1, trackingItem));
        }
        return values;
    }

}
