/*
 * Checks the dashboard's trend card and weight chart against numbers worked by hand from seeded
 * weigh-ins, and tests the least-squares helper on its own. Dashboard tests build
 * DashboardActivity, drain the looper, then find each card by its fragment class and read its text
 * views.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.math.LinearRegression;
import com.valberen.dietplan.weight.widget.chart.WeightChartFragment;
import com.valberen.dietplan.weight.widget.fragment.TrendAnalysisFrontFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** §1.9: trend and prediction on the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class WeightTrendTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
    }

    /**
     * Returns the view of the first attached fragment of the given class; when none is attached,
     * an AssertionError naming the class fails the test.
     */
    static View card(DashboardActivity dashboard, Class<? extends Fragment> type) {
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no card " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Changes over 7 days, daily/weekly/monthly rates, projections at 7, 14 and 30 days and the goal date. */
    @Test
    public void trendCardAndGoalDate() {
        goal(175, 70, day(90));
        // 2 kg down over 20 days, the last entry yesterday
        weight(day(-21), 80);
        weight(day(-6), 78.5);
        weight(day(-1), 78);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();

        View trend = card(dashboard, TrendAnalysisFrontFragment.class);
        // Only 78.5 and 78 fall within the last 7 days, so the 7-day change is 0.5; 2 kg over 20
        // days is 0.1 kg a day and 0.7 kg a week.
        assertEquals("0.5", text(trend, R.id.vaue_trend_last_7));
        assertEquals("0.1", text(trend, R.id.value_trend_daily));
        assertEquals("0.7", text(trend, R.id.value_trend_weekly));
        // less than 30 days: the whole change
        assertEquals("2", text(trend, R.id.value_trend_monthly));
        assertEquals(View.VISIBLE, trend.findViewById(R.id.pre_weight_layout).getVisibility());
        // Projections count from yesterday's 78 kg: 78 - 0.7 = 77.3, dated day 6 (yesterday plus
        // 7), then 78 - 1.4 = 76.6 and 78 - 3 = 75.
        assertEquals("77.3", text(trend, R.id.pre_week_1_value));
        assertEquals("76.6", text(trend, R.id.pre_week_2_value));
        assertEquals("75", text(trend, R.id.pre_month_1_value));
        assertEquals(AppUtils.formatDate(day(6)), text(trend, R.id.pre_week_1_date));

        // 8 kg to go at 0.1 kg a day: 80 days from today
        View chart = card(dashboard, WeightChartFragment.class);
        TextView predict = chart.findViewById(R.id.predict_text);
        assertEquals(View.VISIBLE, predict.getVisibility());
        // The chart text doubles as the failure message, so a mismatch shows what was printed.
        assertTrue(predict.getText().toString(), predict.getText().toString().contains(AppUtils.formatDate(day(80))));
    }

    /** Weigh-ins logged only last year (80 kg on March 1, 77 kg on June 1): the year-to-date change counts from that year's first one. */
    @Test
    public void yearToDateOfLastYearsWeighIns() {
        goal(175, 70, day(90));
        // Dates are yyyyMMdd longs: dividing today's by 10000 gives the year, one year back times
        // 10000 is that year's base, and adding 301 and 601 gives March 1 and June 1.
        long lastYear = (day(0) / 10000 - 1) * 10000;
        logWeighIn(lastYear + 301, "80");
        logWeighIn(lastYear + 601, "77");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // 80 - 77 = 3, counted from that year's first weigh-in even though the current year has
        // none.
        assertEquals("3", text(card(dashboard, TrendAnalysisFrontFragment.class), R.id.value_trend_year_date));
    }

    /** Regression rule: a least-squares line through the points, and its projection. */
    @Test
    public void regressionAndProjection() {
        // Mean x is 1.5 and mean y 79.8; a cross-deviation sum of -0.7 over a square-deviation sum
        // of 5 gives slope -0.14 and intercept 80.01, so predict(3) = 79.59 and predict(10) =
        // 78.61.
        LinearRegression line = new LinearRegression(new double[]{0, 1, 2, 3}, new double[]{80, 79.9, 79.7, 79.6});
        line.fit();
        assertEquals(79.59, line.predict(3), 1e-9);
        assertEquals(78.61, line.predict(10), 1e-9);
        try {
            // A single point leaves the slope undefined; fit() must throw
            // IllegalArgumentException, and the empty catch lets the test pass.
            new LinearRegression(new double[]{1}, new double[]{2}).fit();
            fail("one point has no line");
        } catch (IllegalArgumentException expected) {
        }
    }
}
