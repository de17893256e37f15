/*
 * Exercises the history timeline and the dashboard's timeline card against weigh-ins of 80 kg on
 * day -70 (waist 90), 79.5 on day -40 and 78 on day -1 (waist 86). Tab 0 lists single entries
 * newest first in timeline_list. Tabs 1 and 2 switch to month_year_list, grouped by week and by
 * month. The footer and btn_filter popups change the measurement shown. The helpers read the first
 * row's weight either from the laid-out child or from a row the adapter builds fresh, and
 * adapterOf unwraps a header-wrapped adapter.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.TimelineActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.adapter.TimelineAdapter;
import com.valberen.dietplan.weight.widget.adapter.TimelineMonthAdapter;
import com.valberen.dietplan.weight.widget.fragment.ProfileTimelineFragment;
import com.valberen.dietplan.weight.widget.fragment.TrendAnalysisFrontFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** §1.6: the history timeline of one measurement. */
@RunWith(RobolectricTestRunner.class)
public class WeightHistoryTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
        goal(175, 70, day(90));
        // 80 kg 70 days ago down to 78 yesterday: three months with entries
        Weight first = weight(day(-70), 80);
        first.setWaist(90);
        first.save();
        weight(day(-40), 79.5);
        Weight last = weight(day(-1), 78);
        last.setWaist(86);
        last.save();
    }

    /** By date newest first, by week and month grouped; the filter switches to another measurement; a row opens its entry. */
    @Test
    public void timelineByDateWeekAndMonthWithFilter() {
        Intent intent = new Intent(context, TimelineActivity.class).putExtra("PARAM_CATE", Weight.COL_WEIGHT);
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.timeline_list);
        // adapterOf is used because the list may wrap its adapter in a HeaderViewListAdapter,
        // which would fail the cast.
        TimelineAdapter byDate = (TimelineAdapter) adapterOf(list);
        assertEquals(3, byDate.getCount());
        assertEquals(day(-1), byDate.getWeightAt(0).getDateAdded());
        // The newest entry's progress is its change from the previous entry: 78 - 79.5 = -1.5.
        assertEquals(-1.5, byDate.getWeightAt(0).getProgress(), 1e-9);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        idle();
        ListView months = activity.findViewById(R.id.month_year_list);
        assertEquals(View.VISIBLE, months.getVisibility());
        TimelineMonthAdapter grouped = (TimelineMonthAdapter) months.getAdapter();
        // The three weigh-ins are 30 or more days apart, so the week tab has three rows.
        assertEquals(3, grouped.getCount());
        tabs.getTabAt(2).select();
        idle();
        // The adapter captured under the week tab is read again. Days -70, -40 and -1 fall in two
        // or three calendar months depending on today's date, hence the range.
        assertTrue(grouped.getCount() >= 2 && grouped.getCount() <= 3);
        tabs.getTabAt(0).select();
        idle();

        activity.findViewById(R.id.footer).performClick();
        // The waist filter drops day -40, which has no waist value, leaving two rows with 86
        // first.
        choosePopupItem(R.id.waist);
        assertEquals(context.getString(R.string.label_waist), ((TextView) activity.findViewById(R.id.cate)).getText().toString());
        assertEquals(2, byDate.getCount());
        assertEquals(86, byDate.getWeightAt(0).getWaist(), 1e-9);

        // Clicking a row opens the entry editor, with the entry's id in PARAM_ID.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeightInputActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((long) byDate.getWeightAt(0).getId(), open.getLongExtra("PARAM_ID", 0));
    }

    /** §1.6: the week view stays alone after the screen is left and resumed; the by-date list does not come back over it. */
    @Test
    public void weekViewStaysAloneAfterResume() {
        org.robolectric.android.controller.ActivityController<TimelineActivity> controller = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(context, TimelineActivity.class).putExtra("PARAM_CATE", Weight.COL_WEIGHT)).setup();
        idle();
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // The week tab must still be the only list shown after a pause and resume.
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.month_year_list).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.timeline_list).getVisibility());
    }

    /** §1.6/§1.9 on the dashboard: today's weigh-in, edited from the timeline card's row, shows its new value and trend on return. */
    @Test
    public void dashboardTimelineShowsAnEditedWeighIn() {
        // Today's 77.5 becomes the first row of the dashboard timeline.
        weight(day(0), 77.5);
        org.robolectric.android.controller.ActivityController<DashboardActivity> controller =
                Robolectric.buildActivity(DashboardActivity.class).setup();
        idle();
        // Reuses WeightTrendTest's card and text helpers to find the dashboard cards.
        ListView list = WeightTrendTest.card(controller.get(), ProfileTimelineFragment.class).findViewById(R.id.timeline_list);
        assertEquals("77.5", rowWeight(list));
        assertEquals("1.07", WeightTrendTest.text(WeightTrendTest.card(controller.get(), TrendAnalysisFrontFragment.class), R.id.value_trend_monthly));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        // The dashboard is paused and stopped while the editor runs, then restarted and resumed
        // below, as when returning from another screen.
        controller.pause().stop();

        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class, open).setup().get();
        input.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(input, "77");
        input.findViewById(R.id.btn_save).performClick();
        idle();
        controller.restart().resume();
        idle();
        // The list is looked up again after the restart rather than reusing the earlier reference.
        list = WeightTrendTest.card(controller.get(), ProfileTimelineFragment.class).findViewById(R.id.timeline_list);
        assertEquals("77", rowWeight(list));
        assertEquals("1.29", WeightTrendTest.text(WeightTrendTest.card(controller.get(), TrendAnalysisFrontFragment.class), R.id.value_trend_monthly));
    }

    /** §1.6: weigh-ins logged on two more days: By week lists one row a week, named by its number; By month one a month. */
    @Test
    public void byWeekListsWeeksAndByMonthListsMonths() {
        // Adds weigh-ins on days -15 and -8 to the fixture's days -70, -40 and -1.
        logWeighIn(day(-15), "79");
        logWeighIn(day(-8), "78.5");
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, new Intent(context, TimelineActivity.class)).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ListView rows = activity.findViewById(R.id.month_year_list);
        tabs.getTabAt(1).select();
        idle();
        // days -70, -40, -15, -8 and -1, each 7 days or more apart: five weeks
        assertEquals(5, rows.getAdapter().getCount());
        java.util.Date first = com.valberen.dietplan.weight.util.AppUtils.addDays(new java.util.Date(), -70);
        java.util.Calendar week = java.util.Calendar.getInstance();
        week.setTime(first);
        // Row 0 is the oldest week, the one holding day -70, labelled with Calendar's WEEK_OF_YEAR
        // in the default locale.
        assertEquals("Week " + week.get(java.util.Calendar.WEEK_OF_YEAR), label(rows, 0));
        tabs.getTabAt(2).select();
        idle();
        java.util.Set<String> months = new java.util.HashSet<>();
        // The expected month count is the number of distinct year-months among the five dates, so
        // it follows today's date.
        for (int offset : new int[]{-70, -40, -15, -8, -1}) {
            months.add(new java.text.SimpleDateFormat("yyyy-MM").format(com.valberen.dietplan.weight.util.AppUtils.addDays(new java.util.Date(), offset)));
        }
        assertEquals(months.size(), rows.getAdapter().getCount());
        // Month rows carry the full month name, and row 0 is day -70's month.
        assertEquals(new java.text.SimpleDateFormat("MMMM").format(first), label(rows, 0));
    }

    /** §1.6: the toolbar filter redraws the by-date list; one chosen in the week view shows on going back to By date. */
    @Test
    public void toolbarFilterRedrawsTheList() {
        logWeighIn(day(0), "77");
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, new Intent(context, TimelineActivity.class)).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.timeline_list);
        // Today's 77 is the newest row.
        assertEquals("77", shownWeight(list));
        activity.findViewById(R.id.btn_filter).performClick();
        choosePopupItem(R.id.bmi);
        // BMI is 77 / 3.0625 = 25.14, shown as 25.1.
        assertEquals("25.1", shownWeight(list));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // The filter is chosen while the week tab is shown; back on tab 0, the by-date list shows
        // weight again.
        activity.findViewById(R.id.btn_filter).performClick();
        choosePopupItem(R.id.weight_avg);
        tabs.getTabAt(0).select();
        idle();
        assertEquals("77", shownWeight(list));
    }

    /** §1.6: with no goal saved the by-date list still shows each weigh-in. */
    @Test
    public void timelineWithoutAGoalShowsTheWeighIns() {
        // Removes the goal, while the fixture's weigh-ins stay, the newest being 78 on day -1.
        com.valberen.dietplan.weight.dao.GoalQuery.deleteGoal();
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(context, TimelineActivity.class).putExtra("PARAM_CATE", Weight.COL_WEIGHT)).setup().get();
        ListView list = activity.findViewById(R.id.timeline_list);
        assertEquals("78", shownWeight(list));
    }

    private static String label(ListView rows, int position) {
        // getView with a null convertView builds a fresh row, and tl_weekday holds the group's
        // label.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tl_weekday)).getText().toString();
    }

    /** The weight of the first row as the list shows it. */
    private static String shownWeight(ListView list) {
        // Idles so the list has laid out its children before getChildAt(0) is read.
        idle();
        return ((TextView) list.getChildAt(0).findViewById(R.id.tl_weight)).getText().toString();
    }

    private static String rowWeight(ListView list) {
        // The row is built straight from the adapter at position 0, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tl_weight)).getText().toString();
    }

    static android.widget.ListAdapter adapterOf(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers hands back a HeaderViewListAdapter, so the adapter it
        // wraps is returned instead.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

}
