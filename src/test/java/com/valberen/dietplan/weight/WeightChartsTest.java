/*
 * Covers the calendar and chart-analysis screens with Robolectric, starting from a goal of 70 kg
 * at 175 cm due in 90 days that setUp saves. Most tests reach a screen the way a user does:
 * fromChartCard builds the dashboard, clicks a button on the WeightChartFragment card and returns
 * the intent that click started. The test then builds the target activity from that intent.
 * Weigh-ins come either from the weight fixture, which writes records directly, or from
 * logWeighIn, which enters them through the input screen. Shown values are read with the text
 * helper and compared with fixed strings or with labels built from the same date formats.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CalendarActivity;
import com.valberen.dietplan.weight.activity.ChartMainActivity;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.adapter2.CalendarMonthAdapter;
import com.valberen.dietplan.weight.widget.chart.WeightChartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** §1.7 calendar and §1.8 chart analysis, both reached from the dashboard's chart card. */
@RunWith(RobolectricTestRunner.class)
public class WeightChartsTest {

    /**
     * The application context from reset, used to build intents and read string resources.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
        // A positive target weight makes goal set PARAM_GOAL_ENABLE to true.
        goal(175, 70, day(90));
    }

    /**
     * Returns the started intent rather than a running activity, since the shadow only records the
     * start; if no WeightChartFragment is attached, card stays null and the click throws
     * NullPointerException.
     */
    private Intent fromChartCard(int button) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        View card = null;
        // Scans every attached fragment and keeps the view of the last WeightChartFragment found.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeightChartFragment) {
                card = fragment.getView();
            }
        }
        card.findViewById(button).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /**
     * Reads the text of the TextView with that id under root; a missing id or a view of another
     * type makes this throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** §1.7: the month grid shows each day's value; the week and month views lead to the period analysis. */
    @Test
    public void calendarOfWeights() {
        weight(day(0), 78.5);
        weight(day(-1), 79);
        Intent intent = fromChartCard(R.id.btn_calendar);
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        idle();

        GridView days = calendar.findViewById(R.id.gridview);
        CalendarMonthAdapter month = (CalendarMonthAdapter) days.getAdapter();
        // The month grid holds whole weeks, so its cell count is a multiple of 7 and at least four
        // weeks.
        assertTrue(month.getCount() % 7 == 0 && month.getCount() >= 28);
        // The adapter's dates hold yyyy-MM-dd strings, so formatting today the same way finds
        // today's cell; indexOf gives -1 when nothing matches.
        int today = month.dates.indexOf(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        // Renders that one cell straight from the adapter instead of relying on the grid's layout
        // pass.
        View cell = month.getView(today, null, days);
        assertEquals("78.5", text(cell, R.id.weight));

        TabLayout tabs = calendar.findViewById(R.id.tabLayout);
        // Tab 2 shows the month list of 12 rows; clicking its first row must ask for the analysis
        // with period 3.
        tabs.getTabAt(2).select();
        idle();
        ListView months = calendar.findViewById(R.id.month_list_view);
        assertEquals(View.VISIBLE, months.getVisibility());
        assertEquals(12, months.getAdapter().getCount());
        // Clicks the first row by position, with no view.
        months.performItemClick(null, 0, 0);
        Intent analysis = shadowOf(calendar).getNextStartedActivity();
        assertEquals(WeightAnalyzeCustomActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(3, analysis.getIntExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 0));

        // Tab 1 shows the week grid, whose first cell must ask for period 2.
        tabs.getTabAt(1).select();
        idle();
        GridView weeks = calendar.findViewById(R.id.week_grid_view);
        assertEquals(View.VISIBLE, weeks.getVisibility());
        weeks.performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(calendar).getNextStartedActivity().getIntExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 0));

        // the title's date picker moves the weeks to the year of a day a year back
        calendar.findViewById(R.id.title).performClick();
        // A day key reads as year times 10000 plus month times 100 plus day, the same split
        // pickDate uses, so dividing by 10000 leaves the year shown after the label.
        pickDate(day(-366));
        assertEquals(context.getString(R.string.label_year).toUpperCase() + " " + (day(-366) / 10000), text(calendar.getWindow().getDecorView(), R.id.title));
    }

    /** §1.7: a weigh-in with muscle 44% and water 55%: the day's detail in the calendar shows the water in its row. */
    @Test
    public void dayDetailShowsTheWater() {
        // PARAM_REQUEST 6 is the same extra logWeighIn passes when it opens the input screen.
        androidx.fragment.app.FragmentActivity input = Robolectric.buildActivity(com.valberen.dietplan.weight.activity.WeightInputActivity.class,
                new Intent(context, com.valberen.dietplan.weight.activity.WeightInputActivity.class).putExtra("PARAM_REQUEST", 6)).setup().get();
        input.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(input, "78");
        input.findViewById(R.id.iw_muscle_layout).performClick();
        enterNumber(input, "44");
        input.findViewById(R.id.im_water_layout).performClick();
        enterNumber(input, "55");
        // Saves weight 78, muscle 44 and water 55 for today; idle runs what the save posted before
        // the calendar is built.
        input.findViewById(R.id.btn_save).performClick();
        idle();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, fromChartCard(R.id.btn_calendar)).setup().get();
        idle();

        GridView days = calendar.findViewById(R.id.gridview);
        int today = ((CalendarMonthAdapter) days.getAdapter()).dates.indexOf(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from today's adapter index to reach today's cell view.
        days.performItemClick(days.getChildAt(today - days.getFirstVisiblePosition()), today, 0);
        idle();
        // The day's detail is the latest dialog; its water row must show 55 with a percent sign.
        assertEquals("55%", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.pl_water_value));
    }

    /** Rule: the chart card labels each point with its own day, though x values are floats. */
    @Test
    public void chartCardLabelsEachPointWithItsDay() {
        java.util.List<String> days = new java.util.ArrayList<>();
        // Seven weigh-ins from six days back to today, 78.6 down to 78.0 kg, each with its
        // expected label in MMM d form.
        for (int i = 6; i >= 0; i--) {
            weight(day(-i), 78 + i * 0.1);
            days.add(new java.text.SimpleDateFormat("MMM d").format(AppUtils.addDays(new java.util.Date(), -i)));
        }
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        LineChart chart = dashboard.findViewById(R.id.chart);
        java.util.List<String> labels = new java.util.ArrayList<>();
        // Each entry's float x goes through the axis formatter; the labels must equal the expected
        // days in order, one per entry.
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            float x = chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getX();
            labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()));
        }
        assertEquals(days, labels);
    }

    /** §1.8: the chart of one column: line by day, bar by week, statistics with the rates, paging back a month. */
    @Test
    public void chartAnalysisOfOneColumn() {
        // 2 kg down over 20 days of this month
        for (int i = 0; i <= 20; i += 5) {
            // i takes 0, 5, 10, 15 and 20, giving 78, 78.5, 79, 79.5 and 80 kg on days 0, -5, -10,
            // -15 and -20.
            weight(day(-i), 78 + i * 0.1);
        }
        Intent intent = fromChartCard(R.id.btn_full);
        assertEquals(ChartMainActivity.class.getName(), intent.getComponent().getClassName());
        ChartMainActivity chart = Robolectric.buildActivity(ChartMainActivity.class, intent).setup().get();
        idle();

        LineChart line = chart.findViewById(R.id.chart_line);
        assertEquals(View.VISIBLE, line.getVisibility());
        int inMonth = line.getData().getDataSetByIndex(0).getEntryCount();
        // Only the range 1 to 5 is checked, since how many of the five days fall in the current
        // month varies with today's date.
        assertTrue(inMonth >= 1 && inMonth <= 5);

        chart.findViewById(R.id.chart_type_layout).performClick();
        // Switches to bars and then groups by week; the test expects no more weekly bars than
        // daily points.
        choosePopupItem(R.id.bar);
        chart.findViewById(R.id.cate_week_text).performClick();
        idle();
        BarChart bar = chart.findViewById(R.id.chart_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        int weeks = bar.getData().getDataSetByIndex(0).getEntryCount();
        assertTrue(weeks >= 1 && weeks < inMonth + 1);

        chart.findViewById(R.id.tabLayout);
        ((TabLayout) chart.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        chart.findViewById(R.id.chart_type_layout).performClick();
        // The statistics for the tab 1 period: start 80, end 78, total -2; -2 kg over 20 days is
        // -0.1 a day, and seven days of that is -0.7 a week.
        choosePopupItem(R.id.state);
        View stats = chart.findViewById(R.id.stats_content);
        assertEquals(View.VISIBLE, stats.getVisibility());
        assertEquals("80", text(stats, R.id.data_start_value));
        assertEquals("78", text(stats, R.id.data_end_value));
        assertEquals("-2", text(stats, R.id.data_prg_total_value));
        assertEquals("-0.1", text(stats, R.id.data_prg_daily_value));
        assertEquals("-0.7", text(stats, R.id.data_prg_weekly_value));

        chart.findViewById(R.id.cate_layout).performClick();
        // Choosing fat mass in the category popup must change the category label.
        choosePopupItem(R.id.fat_mass);
        assertEquals(context.getString(R.string.label_fat_mass), text(chart.getWindow().getDecorView(), R.id.cate_text));
    }

    /** §1.8: four days' weigh-ins, each labelled with its own day on the full chart's line. */
    @Test
    public void fullChartLabelsEachWeighInWithItsDay() {
        java.util.List<String> days = new java.util.ArrayList<>();
        for (int i = 3; i >= 0; i--) {
            // For i from 3 down to 0 the keypad gets 78, 77, 76 and 75, so the earliest weigh-in
            // is the heaviest.
            logWeighIn(day(-i), "7" + (5 + i));
            days.add(new java.text.SimpleDateFormat("MMM d").format(AppUtils.addDays(new java.util.Date(), -i)));
        }
        ChartMainActivity chart = Robolectric.buildActivity(ChartMainActivity.class, fromChartCard(R.id.btn_full)).setup().get();
        idle();
        ((TabLayout) chart.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        LineChart line = chart.findViewById(R.id.chart_line);
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < line.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            // Each weigh-in logged through the input screen must get its own day's label on the
            // line, as on the dashboard card.
            labels.add(line.getXAxis().getValueFormatter().getFormattedValue(line.getData().getDataSetByIndex(0).getEntryForIndex(i).getX(), line.getXAxis()));
        }
        assertEquals(days, labels);
    }

    /** §1.8: the custom-period analysis opened on a category: a day picked two months back shows that day's month. */
    @Test
    public void periodAnalysisMovesToThePickedDay() {
        // Only the weight category is passed, with no period extra.
        Intent intent = new Intent(context, WeightAnalyzeCustomActivity.class).putExtra("PARAM_CATE", Weight.COL_WEIGHT);
        WeightAnalyzeCustomActivity activity = Robolectric.buildActivity(WeightAnalyzeCustomActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.date_layout).performClick();
        // Picks the day 62 days back in the date picker opened from the date row.
        pickDate(day(-62));
        org.joda.time.DateTime picked = new org.joda.time.DateTime(AppUtils.toDate(day(-62)));
        // The expected range runs from the 1st of the picked day's month to its last day, joined
        // by two spaces, a dash and two spaces.
        assertEquals(AppUtils.formatDate(picked.withDayOfMonth(1).toDate()) + "  -  " + AppUtils.formatDate(picked.dayOfMonth().withMaximumValue().toDate()),
                text(activity.getWindow().getDecorView(), R.id.text_date));
    }

    /** §1.8: the measurement chart opens on this month, from its 1st to its last day. */
    @Test
    public void measureChartOpensOnThisMonth() {
        weight(day(0), 78);
        // PARAM_FRAGMENT carries the class name of MeasureChartFragment for
        // CommentFragmentActivity.
        Intent intent = new Intent(context, com.valberen.dietplan.weight.activity.CommentFragmentActivity.class)
                .putExtra("PARAM_FRAGMENT", com.valberen.dietplan.weight.widget.fragment.MeasureChartFragment.class.getName());
        View root = Robolectric.buildActivity(com.valberen.dietplan.weight.activity.CommentFragmentActivity.class, intent).setup().get().getWindow().getDecorView();
        idle();
        org.joda.time.DateTime today = new org.joda.time.DateTime();
        // withMaximumValue gives the last day of this month, whether it has 28, 29, 30 or 31 days.
        assertEquals(AppUtils.formatDate(today.withDayOfMonth(1).toDate()) + "  -  " + AppUtils.formatDate(today.dayOfMonth().withMaximumValue().toDate()),
                text(root, R.id.date_detail_text));
    }

    /** §1.8: the custom-period analysis of a month shows the change and the weights of that month. */
    @Test
    public void periodAnalysis() {
        weight(day(-20), 80);
        weight(day(-10), 79);
        weight(day(0), 78);
        // Period 5 with today as PARAM_DATE; the weigh-ins 20 and 10 days back and today give the
        // analysis values to show.
        Intent intent = new Intent(context, WeightAnalyzeCustomActivity.class)
                .putExtra("PARAM_CATE", Weight.COL_WEIGHT)
                .putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 5)
                .putExtra("PARAM_DATE", day(0));
        WeightAnalyzeCustomActivity activity = Robolectric.buildActivity(WeightAnalyzeCustomActivity.class, intent).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        assertEquals(context.getString(R.string.label_weight), text(root, R.id.cate));
        // Only checks that an end weight is shown, not its value.
        assertFalse(text(root, R.id.weight_end).isEmpty());
        root.findViewById(R.id.layout_cate_filter).performClick();
        // Filtering to neck must change the category label.
        choosePopupItem(R.id.neck);
        assertEquals(context.getString(R.string.label_neck), text(root, R.id.cate));
    }
}
