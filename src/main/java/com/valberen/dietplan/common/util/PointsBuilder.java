package com.valberen.dietplan.common.util;

import android.content.Context;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;

import java.util.Calendar;

/**
 * Builds day and week points from the diary (PlanItem rows of plan 99999999; period 100 is
 * activity) and the PointSettings. The week is walked from its first day up to the given day:
 * <ul>
 * <li>a day's food beyond the daily budget is paid from banked rollover first, then from the
 * weekly allowance and earned activity points (activity first when POINT_GO_OVER is
 * "POINT_GO_OVER_ACTIVITY"); anything beyond that is taken from the weekly balance, which goes
 * negative;</li>
 * <li>with POINT_ROLLOVER_ENABLE, unused daily points of each finished day (before the given
 * day) are banked, at most POINT_ROLLOVER_MAX (default 4) per day;</li>
 * <li>activity points count only with POINT_ACTIVITY_ENABLE.</li>
 * </ul>
 */
public class PointsBuilder {

    public static DayPoints buildDay(Context context, Calendar date) {
        return new Walk(context, date).day;
    }

    public static WeekPoints buildWeek(Context context, Calendar date) {
        return new Walk(context, date).week;
    }

    private static class Walk {
        DayPoints day;
        WeekPoints week;

        Walk(Context context, Calendar date) {
            long daily = PointSettings.getDailyAllowance(context, date);
            long weekly = PointSettings.getWeeklyAllowance(context, date);
            boolean rolloverOn = AppUtils.loadBoolean(context, "POINT_ROLLOVER_ENABLE", false);
            long rolloverMax = AppUtils.loadLong(context, "POINT_ROLLOVER_MAX", 4);
            boolean activityOn = AppUtils.loadBoolean(context, "POINT_ACTIVITY_ENABLE", false);
            boolean activityFirst = "POINT_GO_OVER_ACTIVITY".equals(AppUtils.loadString(context, "POINT_GO_OVER", ""));

            long targetKey = AppUtils.dateToKey(date.getTime());
            Calendar cursor = Calendar.getInstance();
            cursor.setTime(PointSettings.getWeekStart(context, date));

            long bank = 0;
            long rolloverEarned = 0;
            long weeklyLeft = weekly;
            long activityEarned = 0;
            long activityLeft = 0;

            for (int i = 0; i < 7; i++) {
                long key = AppUtils.dateToKey(cursor.getTime());
                if (key > targetKey) {
                    break;
                }
                long food = PlanItemQuery.sumFoodPoints(key);
                long activity = activityOn ? PlanItemQuery.sumActivityPoints(key) : 0;
                activityEarned += activity;
                activityLeft += activity;

                long over = food - daily;
                long fromRollover = 0;
                if (over > 0) {
                    fromRollover = Math.min(over, bank);
                    bank -= fromRollover;
                    over -= fromRollover;
                    if (activityFirst) {
                        long fromActivity = Math.min(over, activityLeft);
                        activityLeft -= fromActivity;
                        over -= fromActivity;
                    }
                    long fromWeekly = Math.min(over, Math.max(weeklyLeft, 0));
                    weeklyLeft -= fromWeekly;
                    over -= fromWeekly;
                    if (!activityFirst) {
                        long fromActivity = Math.min(over, activityLeft);
                        activityLeft -= fromActivity;
                        over -= fromActivity;
                    }
                    weeklyLeft -= over;
                } else if (rolloverOn && key < targetKey) {
                    long banked = Math.min(-over, rolloverMax);
                    bank += banked;
                    rolloverEarned += banked;
                }

                if (key == targetKey) {
                    day = new DayPoints(daily, daily - food, fromRollover);
                }
                cursor.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (day == null) {
                day = new DayPoints(daily, daily, 0);
            }
            week = new WeekPoints(weekly, rolloverEarned, weeklyLeft + bank, activityEarned, activityLeft);
        }
    }
}
