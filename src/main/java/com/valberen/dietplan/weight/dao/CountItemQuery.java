/*
 * Runs reads over CountItem rows, mostly as raw SQL on ActiveAndroid's database, summing counts or
 * nutrients per dateAdded day. The paged and monthly views group rows by day and return new
 * CountItem objects that carry only the sum and the day; these objects are never saved.
 * getCountItemsInMonth turns a calendar into a first-to-last-day range for getCountSumsBetween,
 * and getCountItemsByDateMap indexes that result by day. Every raw query prints and swallows
 * exceptions, so a failed read yields an empty or partial list, or 0.
 */
package com.valberen.dietplan.weight.dao;

import android.database.Cursor;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles Queries for CountItem
 */
public class CountItemQuery {

    /**
     * Both the day value and the meal period must match exactly.
     */
    public static List<CountItem> findCountItemsOfMeal(long dateAdded, long timePeriod) {
        return new Select().from(CountItem.class).where("dateAdded=? and timePeriod=?", dateAdded, timePeriod).execute();
    }

    public static List<CountItem> getTopFoodCounts() {
        List<CountItem> items = new ArrayList<CountItem>();

        try {
            // Returns up to 15 distinct combinations of title, food number and calories, ordered
            // alphabetically by title. Rows without a foodNo are skipped. The same title with
            // different calories appears once for each combination.
            String sql = "select distinct title, foodNo, foodCalories from CountItem where foodNo is not null order by title asc limit 15";
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    // Each item is built in memory only and holds just these three fields.
                    CountItem item = new CountItem();
                    item.setTitle(c.getString(0));
                    item.setFoodNo(c.getString(1));
                    item.setFoodCalories(c.getLong(2));

                    items.add(item);

                } while (c.moveToNext());

            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return items;
    }

    public static Pair<Boolean, List<CountItem>> getCountItemPage(int page, long startDate) {
        List<CountItem> items = new ArrayList<CountItem>();
        boolean hasMore = true;
        // Pages start at 1. Page 3 skips 15*2 = 30 rows, so the limit becomes "30,15" and the days
        // from 31st to 45th are returned.
        int skipStep = 15 * (page - 1);
        try {

            String limit = skipStep + ",15";

            // Gives one row per day, holding the count total and dateAdded, newest day first,
            // limited to days on or after startDate.
            String sql = "select sum(count), dateAdded from CountItem where dateAdded>=" + startDate + " group by dateAdded order by dateAdded desc limit " + limit;
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    CountItem item = new CountItem();
                    item.setCount(c.getLong(0));
                    item.setDateAdded(c.getLong(1));

                    items.add(item);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The flag only says whether this page had rows. A short last page still reports true, and
        // the next call then returns an empty page with false.
        if (items.size() <= 0) {
            hasMore = false;
        }

        return new Pair<Boolean, List<CountItem>>(hasMore, items);
    }

    /**
     * @return the daily count sums for the month of the given calendar
     */
    public static List<CountItem> getCountItemsInMonth(GregorianCalendar cal) {

        // The caller's calendar is changed and is left on the last day of its month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date d0 = cal.getTime();

        // getActualMaximum gives the real length of the month, for example 28 or 29 for February,
        // so d1 falls on the month's last day.
        int daysInSelectedMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, daysInSelectedMonth);

        Date d1 = cal.getTime();

        return getCountSumsBetween(AppUtils.toDateValue(d0), AppUtils.toDateValue(d1));
    }

    public static List<CountItem> getCountSumsBetween(long d0, long d1) {
        List<CountItem> items = new ArrayList<CountItem>();
        try {
            // Both ends of the range are inclusive. Days without rows are absent from the result;
            // they are not returned as zero.
            String sql = "select sum(count), dateAdded from CountItem where dateAdded>=" + d0 + " and dateAdded<=" + d1 + " group by dateAdded";
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                do {
                    CountItem item = new CountItem();
                    item.setCount(c.getLong(0));
                    item.setDateAdded(c.getLong(1));

                    items.add(item);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return items;

    }

    public static long getCountSum(long date) {

        long sum = 0L;
        try {

            // Only positive counts enter the sum. When no row matches, the method returns its
            // starting value 0.
            String sql = "select sum(count), dateAdded from CountItem where count>0 and dateAdded=" + date + " group by dateAdded";
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                sum = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    public static long getProteinSum(long date) {

        long sum = 0L;
        try {

            // Unlike getCountSum, every row of the day is summed whatever its count. The carb and
            // fat sums below follow the same pattern.
            String sql = "select sum(foodProtein), dateAdded from CountItem where dateAdded=" + date + " group by dateAdded";
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                sum = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    public static long getCarbSum(long date) {

        long sum = 0L;
        try {

            // Same pattern as getProteinSum, applied to foodCarb.
            String sql = "select sum(foodCarb), dateAdded from CountItem where dateAdded=" + date + " group by dateAdded";
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                sum = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    public static long getFatSum(long date) {

        long sum = 0L;
        try {

            // Same pattern as getProteinSum, applied to foodFat.
            String sql = "select sum(foodFat), dateAdded from CountItem where dateAdded=" + date + " group by dateAdded";
            Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                sum = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sum;
    }

    public static Map<Long, CountItem> getCountItemsByDateMap(GregorianCalendar cal) {

        Map<Long, CountItem> map = new HashMap<Long, CountItem>();
        List<CountItem> countItems = getCountItemsInMonth(cal);
        for (CountItem countItem : countItems) {
            // The source list is already grouped by day, so each dateAdded key is set once and no
            // item overwrites another.
            map.put(countItem.getDateAdded(), countItem);
        }

        return map;
    }

}
