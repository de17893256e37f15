package com.valberen.dietplan.points;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.DayPoints;
import com.valberen.dietplan.common.util.PointCalculator;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.common.util.PointsBuilder;
import com.valberen.dietplan.common.util.WeekPoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The rules the points jobs rest on: the formulas, rollover, the week's first day, activity points. */
@RunWith(RobolectricTestRunner.class)
public class PointsRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void allowances() {
        PointSettings.setDailyAllowance(app, 30);
        PointSettings.setWeeklyAllowance(app, 42);
    }

    /** Logs points in the diary on 2024-03-dd (Sunday 3 to Saturday 9); period 100 is activity. */
    private static void log(int dayOfMarch, long period, long points) {
        PlanItem item = new PlanItem();
        item.setTitle("entry");
        item.setDay(20240300L + dayOfMarch);
        item.setTimePeriod(period);
        item.setPoints(points);
        item.save();
    }

    private static Calendar march(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, day, 15, 30);
        return c;
    }

    @Test
    public void eachProgramsFormula() {
        // SmartPoints (Freestyle/Blue): kcal, saturated fat, sugar, protein.
        assertEquals(8, PointCalculator.calculatePoints(200, 3, 10, 5));
        // PointsPlus: fat, carbohydrate, fiber, protein.
        assertEquals(6, PointCalculator.calculateNutrientPoints(10, 30, 5, 10));
        // Original: kcal, fat, fiber; fiber counts up to 4 g.
        assertEquals(5, PointCalculator.calculateDailyPoints(250, 12, 6));
        assertEquals(PointCalculator.calculateDailyPoints(250, 12, 4), PointCalculator.calculateDailyPoints(250, 12, 20));
        // Protein-rich food never goes below zero.
        assertEquals(0, PointCalculator.calculatePoints(10, 0, 0, 30));
    }

    @Test
    public void activityPointsByPlanAndLevel() {
        // 70 kg for 30 minutes: weight in pounds x minutes x the plan's factor for the level.
        assertEquals(2, PointCalculator.calculateActivityPoints(70, 2.20462, 30, "Moderate", "POINT_CALCULATOR_PLUS"));
        assertEquals(5, PointCalculator.calculateActivityPoints(70, 2.20462, 30, "High", "POINT_CALCULATOR_PLUS"));
        assertEquals(4, PointCalculator.calculateActivityPoints(154, 1.0, 30, "High", "POINT_CALCULATOR_ORIGINAL"));
        assertEquals(1, PointCalculator.calculateActivityPoints(154, 1.0, 30, "Low", "POINT_CALCULATOR_ORIGINAL"));
        assertEquals(0, PointCalculator.calculateActivityPoints(154, 1.0, 30, "High", "POINT_CALCULATOR_SMART"));
    }

    @Test
    public void overBudgetDaysSpendTheWeeklyAllowance() {
        log(3, 1, 20);   // Sunday: 10 under
        log(4, 3, 35);   // Monday: 5 over
        log(5, 5, 33);   // Tuesday: 3 over
        DayPoints tuesday = PointsBuilder.buildDay(app, march(5));
        assertEquals(30, tuesday.getBudget());
        assertEquals(-3, tuesday.getRemaining());
        assertEquals(0, tuesday.getRolloverUsed());
        WeekPoints week = PointsBuilder.buildWeek(app, march(5));
        assertEquals(42, week.getAllowance());
        assertEquals(34, week.getRemainingBalance());
        // A day the week has not reached yet keeps its whole budget and the balance so far.
        assertEquals(30, PointsBuilder.buildDay(app, march(6)).getRemaining());
        assertEquals(34, PointsBuilder.buildWeek(app, march(9)).getRemainingBalance());
    }

    @Test
    public void rolloverBanksUnusedDailyPointsUpToItsMax() {
        AppUtils.saveBoolean(app, "POINT_ROLLOVER_ENABLE", true);
        log(3, 1, 20);   // 10 unused, at most 4 banked
        log(4, 1, 28);   // 2 unused, 2 banked
        log(5, 1, 35);   // 5 over: all 5 from the bank
        log(6, 1, 33);   // 3 over: 1 left in the bank, then 2 from the weekly allowance
        assertEquals(5, PointsBuilder.buildDay(app, march(5)).getRolloverUsed());
        WeekPoints wednesday = PointsBuilder.buildWeek(app, march(6));
        assertEquals(1, PointsBuilder.buildDay(app, march(6)).getRolloverUsed());
        assertEquals(6, wednesday.getTotalRollover());
        assertEquals(40, wednesday.getRemainingBalance());
        // Today's unused points are not banked before the day is over.
        assertEquals(0, PointsBuilder.buildWeek(app, march(3)).getTotalRollover());
        assertEquals(46, PointsBuilder.buildWeek(app, march(4)).getRemainingBalance());

        AppUtils.saveLong(app, "POINT_ROLLOVER_MAX", 1);
        assertEquals(2, PointsBuilder.buildWeek(app, march(5)).getTotalRollover());

        AppUtils.saveBoolean(app, "POINT_ROLLOVER_ENABLE", false);
        assertEquals(0, PointsBuilder.buildWeek(app, march(5)).getTotalRollover());
        assertEquals(37, PointsBuilder.buildWeek(app, march(5)).getRemainingBalance());
    }

    @Test
    public void theWeekStartsOnTheChosenDay() {
        log(3, 1, 40);   // Sunday, 10 over
        assertEquals(32, PointsBuilder.buildWeek(app, march(4)).getRemainingBalance());
        assertEquals(AppUtils.keyToDate(20240303L), PointSettings.getWeekStart(app, march(9)));

        AppUtils.saveLong(app, "POINT_FIRST_OF_WEEK", Calendar.MONDAY);
        assertEquals(42, PointsBuilder.buildWeek(app, march(4)).getRemainingBalance());
        assertEquals(AppUtils.keyToDate(20240226L), PointSettings.getWeekStart(app, march(3)));

        AppUtils.saveLong(app, "POINT_FIRST_OF_WEEK", Calendar.SATURDAY);
        assertEquals(AppUtils.keyToDate(20240309L), PointSettings.getWeekStart(app, march(9)));
        assertEquals(32, PointsBuilder.buildWeek(app, march(8)).getRemainingBalance());
    }

    @Test
    public void activityPointsCountOnlyWhenOnAndCoverOverBudgetDays() {
        log(4, 100, 6);  // Monday: 6 activity points earned
        log(4, 1, 34);   // Monday: 4 over
        WeekPoints off = PointsBuilder.buildWeek(app, march(4));
        assertEquals(0, off.getTotalAllowance());
        assertEquals(38, off.getRemainingBalance());
        // Activity rows never count as food.
        assertEquals(-4, PointsBuilder.buildDay(app, march(4)).getRemaining());

        AppUtils.saveBoolean(app, "POINT_ACTIVITY_ENABLE", true);
        WeekPoints weeklyFirst = PointsBuilder.buildWeek(app, march(4));
        assertEquals(6, weeklyFirst.getTotalAllowance());
        assertEquals(6, weeklyFirst.getSurplus());
        assertEquals(38, weeklyFirst.getRemainingBalance());

        AppUtils.saveString(app, "POINT_GO_OVER", "POINT_GO_OVER_ACTIVITY");
        WeekPoints activityFirst = PointsBuilder.buildWeek(app, march(4));
        assertEquals(2, activityFirst.getSurplus());
        assertEquals(42, activityFirst.getRemainingBalance());

        log(5, 1, 80);   // Tuesday: 50 over, beyond the activity and weekly points left
        WeekPoints spent = PointsBuilder.buildWeek(app, march(5));
        assertEquals(0, spent.getSurplus());
        assertEquals(-6, spent.getRemainingBalance());
    }
}
