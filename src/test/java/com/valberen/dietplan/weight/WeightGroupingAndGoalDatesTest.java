/*
 * Checks the rules beneath the charts and the goal page. WeightQuery.getWeightsByPeriod averages
 * one column per week, month and year and converts it to the user's units. The goal page derives a
 * target date from a target weight alone, and the dashboard goal card colours a passed target
 * date. Each test starts from reset and builds its own data, and values turns the returned rows
 * into one double per row for array assertions.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.GoalMainActivity;
import com.valberen.dietplan.weight.dao.WeightQuery;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.chart.WeightBarChart;
import com.valberen.dietplan.weight.widget.fragment.WeightGoalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Rules behind the charts and goals: grouping by week, month and year; goal dates. */
@RunWith(RobolectricTestRunner.class)
public class WeightGroupingAndGoalDatesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
    }

    private static double[] values(List<Weight> rows, String column) {
        double[] out = new double[rows.size()];
        for (int i = 0; i < out.length; i++) {
            // getValue reads the named column from each row, so the same helper serves weight and
            // waist.
            out[i] = rows.get(i).getValue(column);
        }
        return out;
    }

    /** Means per ISO week, per month and per year, oldest first, in the user's unit. */
    @Test
    public void groupingByWeekMonthAndYear() {
        goal(175, 70, day(90));
        weight(20241230, 81);   // Monday of ISO week 1 of 2025, still in 2024
        weight(20250106, 80);   // week 2
        weight(20250108, 78);   // week 2
        weight(20250113, 77);   // week 3
        Weight february = weight(20250203, 76);
        february.setWaist(90);
        february.save();
        WeightQuery query = new WeightQuery(context);

        // Week 1 holds only 81, week 2 averages 80 and 78 to 79, week 3 has 77, and the February
        // week has 76.
        List<Weight> weeks = query.getWeightsByPeriod(WeightBarChart.Period.Week, 20241201, 20250228, Weight.COL_WEIGHT);
        assertArrayEquals(new double[]{81, 79, 77, 76}, values(weeks, Weight.COL_WEIGHT), 1e-9);
        List<Weight> months = query.getWeightsByPeriod(WeightBarChart.Period.Month, 20241201, 20250228, Weight.COL_WEIGHT);
        // December has 81, January has (80 + 78 + 77) / 3 = 78.333, and February has 76. Each
        // month row is dated on the first of its month.
        assertArrayEquals(new double[]{81, 78.33333, 76}, values(months, Weight.COL_WEIGHT), 1e-4);
        assertEquals(20250201, months.get(2).getDateAdded());
        List<Weight> years = query.getWeightsByPeriod(WeightBarChart.Period.Year, 20241201, 20250228, Weight.COL_WEIGHT);
        // 20241230 counts toward 2024 here, even though it is in ISO week 1 of 2025. 2025 then
        // averages (80 + 78 + 77 + 76) / 4 = 77.75.
        assertArrayEquals(new double[]{81, 77.75}, values(years, Weight.COL_WEIGHT), 1e-9);
        // only entries with the column count
        List<Weight> waist = query.getWeightsByPeriod(WeightBarChart.Period.Month, 20241201, 20250228, Weight.COL_WAIST);
        assertArrayEquals(new double[]{90}, values(waist, Weight.COL_WAIST), 1e-9);

        // stored in kg, shown in the user's unit
        AppUtils.putInt(context, "UNIT_WEIGHT", 1);
        AppUtils.putInt(context, "UNIT_HEIGHT", 2);
        months = new WeightQuery(context).getWeightsByPeriod(WeightBarChart.Period.Month, 20241201, 20250228, Weight.COL_WEIGHT);
        // The expected values equal 76 kg × 2.2046 ≈ 167.55 here and 90 cm ÷ 2.54 ≈ 35.43 below.
        assertEquals(167.55, months.get(2).getValue(Weight.COL_WEIGHT), 0.01);
        assertEquals(35.43, new WeightQuery(context).getWeightsByPeriod(WeightBarChart.Period.Day, 20250203, 20250203,
                Weight.COL_WAIST).get(0).getValue(Weight.COL_WAIST), 0.01);
    }

    /** A target weight picked without a date gets one at 0.064285 kg a day; a passed target date shows red. */
    @Test
    public void goalDates() {
        // Height 175 with no target weight and no target date.
        goal(175, 0, 0);
        weight(day(-1), 78);
        GoalMainActivity activity = Robolectric.buildActivity(GoalMainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.goal_layout).performClick();
        enterNumber(activity, "72");
        // 6 kg / 0.064285 = 93.3 days
        Goal goal = new Select().from(Goal.class).executeSingle();
        assertEquals(72, goal.getTargetWeight(), 1e-9);
        // The 93.3 days from the comment above land on day 93.
        assertEquals(day(93), goal.getTargetDate());

        Goal current = com.valberen.dietplan.weight.dao.GoalQuery.getGoal();
        // Moves the target date two days into the past.
        current.setTargetDate(day(-2));
        current.save();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // The loop keeps the last WeightGoalFragment found, and card stays null if there is none.
        View card = null;
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeightGoalFragment) {
                card = fragment.getView();
            }
        }
        TextView end = card.findViewById(R.id.ds_date_goal);
        // The passed date shows red.
        assertEquals(Color.RED, end.getCurrentTextColor());
    }
}
