/*
 * Checks three screens that summarise logged points: the history calendar with its chart, the food
 * log detail screen that turns a found food into a diary entry, and the daily nutrition summary in
 * the food diary. The setup stores the 30-point daily and 42-point weekly allowances. Each test
 * saves its own PlanItem or Food rows through the log helper or the entities, then builds the
 * screen with Robolectric. The results are read back as view text or through PlanItemQuery, with
 * the main looper idled after actions whose effects are posted.
 */
package com.valberen.dietplan.points;

import static com.valberen.dietplan.points.PointBoardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.FoodDiaryActivity;
import com.valberen.dietplan.common.ui.activity.FoodLogDetailActivity;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.fragment.CalendarPointsFragment;
import com.valberen.dietplan.common.ui.fragment.PointBoardFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** J11 the points history calendar and chart, J12 a found food added to the diary, J13 the day's nutrition. */
@RunWith(RobolectricTestRunner.class)
public class PointHistoryTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The grid matching in j11 and the P_DATE extra in j12 both assume this key is the date's
     * digits with no separators.
     */
    private final long today = AppUtils.currentDateKey();

    @Before
    public void allowances() {
        PointSettings.setDailyAllowance(app, 30);
        PointSettings.setWeeklyAllowance(app, 42);
    }

    /**
     * Saves one entry titled "entry" with the given day, period, points and grams. Fat and
     * calories are left unset, which j13 relies on to show "--".
     */
    private static void log(long day, long period, long points, double protein, double carb) {
        PlanItem item = new PlanItem();
        item.setTitle("entry");
        item.setDay(day);
        item.setTimePeriod(period);
        item.setPoints(points);
        item.setFoodProtein(protein);
        item.setFoodCarb(carb);
        item.save();
    }

    @Test
    public void j11_historyCalendarAndChart() {
        log(today, 1, 12, 0, 0);
        log(today, 5, 24, 0, 0);
        // Period 100 is the activity period, so these 4 points are kept out of the 36 food points
        // (12 + 24) shown for the day.
        log(today, 100, 4, 0, 0);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PointBoardFragment board = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointBoardFragment) board = (PointBoardFragment) f;
        }
        // Tapping the chart area on the board opens the history calendar fragment, which is then
        // found in the activity's fragment manager.
        board.getView().findViewById(R.id.fl_chart).performClick();
        ShadowLooper.idleMainLooper();
        CalendarPointsFragment history = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarPointsFragment) history = (CalendarPointsFragment) f;
        }
        View root = history.getView();
        GridView grid = root.findViewById(R.id.gridview);
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        View cell = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String key = (String) grid.getAdapter().getItem(i);
            // Grid items are date strings such as "2024-05-01". With the dashes removed, the one
            // equal to today's key is the cell to check.
            if (Long.parseLong(key.replace("-", "")) == today) cell = grid.getAdapter().getView(i, null, grid);
        }
        assertEquals(String.valueOf(dayOfMonth), text(cell, R.id.date));
        assertEquals("36", text(cell, R.id.points));
        // Over the daily allowance of 30: shown in red.
        assertEquals(0xFFFF0000, ((TextView) cell.findViewById(R.id.points)).getCurrentTextColor());
        LineChart chart = root.findViewById(R.id.chart1);
        // The first entry of the first data set holds the first day's food points, 36.
        assertEquals(36f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        // Switching the chart to activity replots the same entry with the 4 activity points.
        root.findViewById(R.id.activity).performClick();
        assertEquals(4f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        // Picking a mid-month date shows that month with its first day under the right weekday.
        root.findViewById(R.id.title).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Any day in May 2024 would work: the picker's date selects the month shown, and the grid
        // is laid out from that month's first day.
        picker.updateDate(2024, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("May 2024", text(root, R.id.title));
        // 1 May 2024 was a Wednesday: three cells (Sun, Mon, Tue) come before it.
        assertEquals("2024-05-01", grid.getAdapter().getItem(3));
    }

    /** Presses the toolbar's Save item. */
    private static void save(FragmentActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Menu item id 1 is the toolbar's Save item. The flags argument 0 asks for no special
        // handling.
        toolbar.getMenu().performIdentifierAction(1, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void j12_addAFoundFoodToTheDiary_andSaveKeepsAnEditedEntry() {
        Food soup = new Food();
        soup.setName("Lentil soup");
        soup.setNo("soup-9");
        soup.setProtein(9);
        soup.setCarb(20);
        soup.setPoints(3);
        soup.save();
        // The Intent describes a food found by its number: P_ID is the food number, P_PERIOD is
        // the meal period (3), P_POINTS is the points to log (4, not the food's own 3) and P_DATE
        // is today's key as an int.
        Intent intent = new Intent(app, FoodLogDetailActivity.class)
                .putExtra("P_ID", "soup-9").putExtra("P_PERIOD", 3).putExtra("P_POINTS", 4L)
                .putExtra("P_DATE", (int) today);
        FragmentActivity activity = Robolectric.buildActivity(FoodLogDetailActivity.class, intent).setup().get();
        // The screen shows the points passed in, not the points stored on the food.
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.fa_points_value));
        save(activity);
        ShadowLooper.idleMainLooper();

        PlanItem logged = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 3).get(0);
        assertEquals("Lentil soup", logged.getTitle());
        assertEquals(4, logged.getPoints());
        // After saving, the screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Opening the stored entry and saving it again keeps it.
        Intent again = new Intent(app, FoodLogDetailActivity.class).putExtra("P_LOG_ID", logged.getId());
        FragmentActivity second = Robolectric.buildActivity(FoodLogDetailActivity.class, again).setup().get();
        save(second);
        ShadowLooper.idleMainLooper();
        assertEquals(1, PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 3).size());
    }

    @Test
    public void j12_aStoredEntryShowsItsSavedPoints() {
        Food soup = new Food();
        soup.setName("Lentil soup");
        soup.setNo("soup-9");
        soup.setPoints(3);
        soup.save();
        Intent intent = new Intent(app, FoodLogDetailActivity.class)
                .putExtra("P_ID", "soup-9").putExtra("P_PERIOD", 3).putExtra("P_POINTS", 4L)
                .putExtra("P_DATE", (int) today);
        save(Robolectric.buildActivity(FoodLogDetailActivity.class, intent).setup().get());

        PlanItem logged = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 3).get(0);
        FragmentActivity stored = Robolectric.buildActivity(FoodLogDetailActivity.class,
                new Intent(app, FoodLogDetailActivity.class).putExtra("P_LOG_ID", logged.getId())).setup().get();
        // Reopened by its id, the entry shows the 4 points it was saved with, not the food's 3.
        assertEquals("4", text(stored.getWindow().getDecorView(), R.id.fa_points_value));
    }

    @Test
    public void j13_dailyNutritionSummary() {
        log(today, 1, 2, 10.5, 20);
        log(today, 3, 3, 5, 0);
        // Yesterday is 24 hours (86,400,000 ms) before now, turned into the same kind of date key.
        long yesterday = AppUtils.dateToKey(new java.util.Date(System.currentTimeMillis() - 86400000L));
        log(yesterday, 3, 3, 0, 8);
        FragmentActivity activity = Robolectric.buildActivity(FoodDiaryActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Today's two entries add up: protein 10.5 + 5 = 15.5 g, carbs 20 + 0 = 20 g. Yesterday's
        // 8 g of carbs is left out.
        assertEquals("15.5g", text(root, R.id.ls_protein_value));
        assertEquals("20g", text(root, R.id.ls_carb_value));
        // No entry sets fat, so the field shows "--" instead of 0g.
        assertEquals("--", text(root, R.id.ls_fat_value));
        assertEquals("140", text(root, R.id.ls_calorie_value));

        // The left arrow moves the diary back one day. Yesterday has only 8 g of carbs, so protein
        // shows "--" and the calorie figure becomes 32.
        root.findViewById(R.id.date_left).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("--", text(root, R.id.ls_protein_value));
        assertEquals("32", text(root, R.id.ls_calorie_value));
        assertEquals(AppUtils.formatDateKey(yesterday), text(root, R.id.date_text));
    }
}
