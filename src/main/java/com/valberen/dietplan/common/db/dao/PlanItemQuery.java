/*
 * Reads, pages, sums and deletes PlanItem rows. Plan views filter by planId, day and timePeriod.
 * The point totals and monthly breakdowns all work on rows with planId 99999999 and split them by
 * whether timePeriod is 100. Raw SQL aggregates are read through cursors, with exceptions printed
 * and a zero or empty result returned. Results built from aggregate rows are fresh PlanItem
 * objects that are not saved, carrying only the selected columns.
 */
package com.valberen.dietplan.common.db.dao;

import android.database.Cursor;

import androidx.core.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.db.entity.PlanItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanItemQuery {

    public static List<PlanItem> listItemsByDayAndPeriod(long planId, long day, long timePeriod) {
        // Items are returned in title order, not in the order they were added.
        return new Select().from(PlanItem.class).where("planId=? and day=? and timePeriod=?", planId, day, timePeriod).orderBy("title asc").execute();
    }

    public static List<PlanItem> listItemsByDay(long planId, long day) {
        return new Select().from(PlanItem.class).where("planId=? and day=?", planId, day).orderBy("title asc").execute();
    }

    public static void deleteByPlan(long planId) {
        new Delete().from(PlanItem.class).where("planId=?", planId).execute();
    }

    public static List<PlanItem> listItemsPage(long planId, int page) {
        // Pages hold 50 rows: page 2 gives the limit "50,50".
        int pageSize = 50;
        String limit = ((page - 1) * pageSize) + "," + pageSize;

        return new Select().from(PlanItem.class).where("planId=?", planId).limit(limit).orderBy("title asc").execute();
    }

    public static long sumFoodPoints(long day) {
        long total = 0;
        try {
            // Sums points for planId 99999999 on this day over rows whose timePeriod is not 100.
            // sumActivityPoints covers the rows with timePeriod 100.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select sum(points) from PlanItem where planId=99999999 and day=" + day + " and timePeriod!=100", new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                // The aggregate query yields a single row, read once.
                total = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public static Map<Long, Long> getMonthPoints(Calendar calendar, boolean activityOnly) {
        // A null calendar gives an empty map rather than an exception.
        if (calendar == null) return new HashMap<>();
        Map<Long, Long> pointMap = new HashMap<>();
        try {
            // Day keys of the first and last day of the calendar's month.
            Calendar startDate = (Calendar) calendar.clone();
            startDate.set(Calendar.DATE, 1);
            long fromDay = AppUtils.dateToKey(startDate.getTime());

            Calendar toDate = (Calendar) startDate.clone();
            // Starting from the 1st, adding a month and then stepping back one day lands on the
            // month's last day. For a 31-day month this gives the 31st, and for a 30-day month the
            // 30th.
            toDate.add(Calendar.MONTH, 1);
            toDate.set(Calendar.DATE, 1);
            toDate.add(Calendar.DATE, -1);
            long toDay = AppUtils.dateToKey(toDate.getTime());

            // The day range is inclusive at both ends. activityOnly keeps rows with timePeriod 100;
            // otherwise all other rows are kept. Days without rows get no map entry.
            String query = "select day, sum(points) from PlanItem where planId=99999999 and day>=" + fromDay + " and day<=" + toDay + " and " +
                    (activityOnly ? "timePeriod=100" : "timePeriod!=100")
                    + " group by day";
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery(query, new String[0]);
            if (cursor.moveToFirst()) {
                do {
                    long day = cursor.getLong(0);
                    long points = cursor.getLong(1);
                    // The group by gives each day one row, so no day key is written twice.
                    pointMap.put(day, points);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointMap;
    }

    /**
     * Runs the same monthly query as getMonthPoints but returns the totals as a list of unsaved
     * PlanItem objects in query order, not as a map.
     */
    public static List<PlanItem> listMonthPoints(Calendar calendar, boolean activityOnly) {
        if (calendar == null) return new ArrayList<>();
        List<PlanItem> trackedDays = new ArrayList<>();
        try {
            // Day keys of the first and last day of the calendar's month.
            Calendar startDate = (Calendar) calendar.clone();
            startDate.set(Calendar.DATE, 1);
            long fromDay = AppUtils.dateToKey(startDate.getTime());

            Calendar toDate = (Calendar) startDate.clone();
            toDate.add(Calendar.MONTH, 1);
            toDate.set(Calendar.DATE, 1);
            toDate.add(Calendar.DATE, -1);
            long toDay = AppUtils.dateToKey(toDate.getTime());

            String query = "select day, sum(points) from PlanItem where planId=99999999 and day>=" + fromDay + " and day<=" + toDay + " and " +
                    (activityOnly ? "timePeriod=100" : "timePeriod!=100")
                    + " group by day";
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery(query, new String[0]);
            if (cursor.moveToFirst()) {
                do {
                    long day = cursor.getLong(0);
                    long points = cursor.getLong(1);
                    // A transient holder whose only fields set are day and points; it is never
                    // saved.
                    PlanItem item = new PlanItem();
                    item.setDay(day);
                    item.setPoints(points);
                    trackedDays.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trackedDays;
    }

    public static long sumActivityPoints(long day) {
        long total = 0;
        try {
            // Counterpart of sumFoodPoints: only rows with timePeriod 100 are summed.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select sum(points) from PlanItem where planId=99999999 and day=" + day + " and timePeriod=100", new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public static long countAllItems() {
        long count = 0;
        try {
            // Counts every PlanItem row, across all plans.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery("select count(Id) from PlanItem", new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    count = cursor.getLong(0);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static Pair<Boolean, List<PlanItem>> listRecentItems(int page) {
        // Pages hold 25 rows: page 1 gives the limit "0,25".
        int pageSize = 25;
        String limit = ((page - 1) * pageSize) + "," + pageSize;
        List<PlanItem> list = new ArrayList<>();
        try {
            // DISTINCT works on the title and points pair, so the same title with different points
            // gives separate entries. Newer rows come first.
            Cursor cursor = ActiveAndroid.getDatabase().rawQuery(String.format("SELECT DISTINCT title, points from PlanItem  order by dateAdded desc, title asc LIMIT %s", limit), new String[0]);
            // On a fresh cursor, moveToNext moves to the first row, so this works the same as
            // moveToFirst.
            if (cursor.moveToNext()) {
                do {
                    String title = cursor.getString(0);
                    long points = cursor.getLong(1);
                    // Each result is an unsaved PlanItem carrying only a title and points.
                    PlanItem item = new PlanItem();
                    item.setTitle(title);
                    item.setPoints(points);
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(list.size() <= 0 ? false : true, list);
    }
}
