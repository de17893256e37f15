/*
 * Drives the main points board through Robolectric and checks its numbers against stored entries.
 * Before each test the daily allowance is set to 30, the weekly allowance to 42 and the free point
 * program is chosen, and one 5-point Egg is saved for today in period 1. The test then builds
 * MainActivity and takes its PointBoardFragment. Each test taps views and dialogs through the
 * static helpers, which other test classes import too, and idles the main looper after every
 * action so queued redraws finish before text is read or PlanItemQuery is asked what was stored.
 */
package com.valberen.dietplan.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.haibin.calendarview.CalendarView;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.fragment.FoodPlanDetailFragment;
import com.valberen.dietplan.common.ui.fragment.PointAllowanceFragment;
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
import java.util.List;

/** J4 the day/week board, J5 quick-add, J9 quick activity, J10 edit, copy and delete an entry. */
@RunWith(RobolectricTestRunner.class)
public class PointBoardTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Date key for the current day. It is used both to save entries and to query them, so the
     * board's "today" and the test's agree.
     */
    private final long today = AppUtils.currentDateKey();
    private FragmentActivity activity;
    private PointBoardFragment board;

    @Before
    public void openBoard() {
        // The allowances, program type and Egg must all be stored before MainActivity is built,
        // because the board reads them while it is created.
        PointSettings.setDailyAllowance(app, 30);
        PointSettings.setWeeklyAllowance(app, 42);
        AppUtils.saveString(app, "PARAM_POINT_TYPE", app.getString(R.string.label_point_free));
        PlanItem egg = new PlanItem();
        egg.setTitle("Egg");
        egg.setDay(today);
        egg.setTimePeriod(1);
        egg.setPoints(5);
        egg.save();

        // setup() runs the activity through create, start and resume, so the board fragment
        // already has a view when the tests use it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several board fragments were attached, the last one in the manager's list would win.
        // This leaves board null if none is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointBoardFragment) board = (PointBoardFragment) f;
        }
    }

    /**
     * Each meal slot is a child fragment of the board, looked up by its container id. Its view
     * holds the slot's title, its total and its list.
     */
    static View meal(PointBoardFragment board, int slot) {
        return board.getChildFragmentManager().findFragmentById(slot).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View v) {
        // Fails the test if the view or any of its parents is hidden, so a tap never reaches a
        // control the user could not see.
        assertTrue(v.isShown());
        v.performClick();
        // Runs the click handlers' posted work, such as opening dialogs or fragments and redrawing
        // the board, before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    static View sheetButton(int id) {
        // The add and entry sheets open as dialogs, so the newest dialog is taken to be the sheet
        // the last tap opened. A closed dialog fails the test here.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(id);
    }

    /** Fills the quick-add dialog and presses OK. */
    static void quickAdd(String points, String title) {
        // Expects the quick-add input to be the newest dialog. An empty title is allowed; j5 shows
        // it is stored as "Quick-add points".
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.points)).setText(points);
        ((EditText) input.findViewById(R.id.title)).setText(title);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void j4_boardShowsTheDayAndWeek() {
        // With the 5-point Egg logged against a daily allowance of 30, 30 - 5 = 25 points remain.
        // The weekly figure stays at 42 because only daily points are spent here.
        View root = board.getView();
        assertEquals("25", text(root, R.id.daily_remain));
        assertEquals("of 30 Pts", text(root, R.id.daily_target));
        assertEquals("42", text(root, R.id.week_remain));
        assertEquals("42", text(root, R.id.week_target));
        assertEquals("0", text(root, R.id.activity_target));
        // Period 1 appears in the breakfast slot, so the Egg is its single row and sets its total
        // to 5.
        View breakfast = meal(board, R.id.calorie_bf);
        assertEquals(activity.getString(R.string.label_breakfast), text(breakfast, R.id.food_title));
        assertEquals("5", text(breakfast, R.id.food_cal));
        ListView list = breakfast.findViewById(R.id.food_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.label_activity), text(meal(board, R.id.activity), R.id.food_title));

        // The week strip marks each day with the share of its budget left: 25 of 30 is 83 %.
        Calendar now = Calendar.getInstance();
        // cellTexts flattens the whole strip, so the check only needs today's cell to be somewhere
        // in it: the day number, a newline and 83, since 25 / 30 is 0.833.
        assertTrue(cellTexts(root.findViewById(R.id.calendarView)).contains(now.get(Calendar.DAY_OF_MONTH) + "\n83"));

        // Picking another day on the strip shows that day.
        Calendar other = Calendar.getInstance();
        // Yesterday has no entries, so after scrolling the board shows the full 30 points. The
        // same breakfast ListView, captured earlier, is refilled with no rows.
        other.add(Calendar.DAY_OF_MONTH, -1);
        ((CalendarView) root.findViewById(R.id.calendarView)).scrollToCalendar(
                other.get(Calendar.YEAR), other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH));
        ShadowLooper.idleMainLooper();
        assertEquals("30", text(root, R.id.daily_remain));
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Walks the view tree depth first and gathers the text of every TextView in it. Cells made of
     * nested layouts are therefore still found.
     */
    private static List<String> cellTexts(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(cellTexts(g.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void j1_settingsOverlayFromTheBoardRedrawsIt() {
        // Tapping the target area opens the allowance settings as an overlay. It is told apart
        // from other PointAllowanceFragment instances by the container it was placed in,
        // android.R.id.content.
        click(board.getView().findViewById(R.id.fl_target));
        PointAllowanceFragment settings = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointAllowanceFragment && f.getId() == android.R.id.content) settings = (PointAllowanceFragment) f;
        }
        click(settings.getView().findViewById(R.id.allowance_daily));
        // pickNumber is PointAllowanceTest's helper for answering the number picker that the
        // allowance field opens.
        PointAllowanceTest.pickNumber(activity, 35);
        click(settings.getView().findViewById(R.id.btn_save));
        // Saving removes the overlay, and the board must redraw at once: the target becomes 35 and
        // 35 - 5 = 30 points remain.
        assertFalse(settings.isAdded());
        assertEquals("of 35 Pts", text(board.getView(), R.id.daily_target));
        assertEquals("30", text(board.getView(), R.id.daily_remain));
    }

    @Test
    public void j5_quickAddPointsToAMeal() {
        // Dinner is stored as period 5. The quick button on the add sheet opens the
        // points-and-title dialog.
        click(meal(board, R.id.calorie_di).findViewById(R.id.add_point_layout));
        click(sheetButton(R.id.quick));
        quickAdd("7", "");

        List<PlanItem> dinner = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 5);
        assertEquals(1, dinner.size());
        assertEquals("Quick-add points", dinner.get(0).getTitle());
        assertEquals(7, dinner.get(0).getPoints());
        // 30 - 5 (Egg) - 7 (quick-add) = 18 points remain, and the dinner total shows only its own
        // 7.
        assertEquals("18", text(board.getView(), R.id.daily_remain));
        assertEquals("7", text(meal(board, R.id.calorie_di), R.id.food_cal));
    }

    @Test
    public void j9_quickActivityPoints() {
        // The activity slot's add sheet is only used after this flag is set, and it must be set
        // before the tap.
        AppUtils.saveBoolean(app, "POINT_ACTIVITY_ENABLE", true);
        click(meal(board, R.id.activity).findViewById(R.id.add_point_layout));
        click(sheetButton(R.id.quick));
        quickAdd("3", "Walk");

        // Activity entries are stored under period 100. Their points fill the activity figure, and
        // the daily remainder stays at 25 because they are not subtracted from it.
        List<PlanItem> moves = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 100);
        assertEquals("Walk", moves.get(0).getTitle());
        assertEquals("3", text(board.getView(), R.id.activity_target));
        assertEquals("25", text(board.getView(), R.id.daily_remain));
    }

    @Test
    public void j10_editCopyAndDeleteALoggedEntry() {
        ListView list = meal(board, R.id.calorie_bf).findViewById(R.id.food_list);
        // Tapping a logged row opens the sheet with its edit, copy and delete buttons. Row 0 is
        // the Egg.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        click(sheetButton(R.id.copy));
        FoodPlanDetailFragment detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodPlanDetailFragment) detail = (FoodPlanDetailFragment) f;
        }
        // Saving the copy adds a second 5-point Egg for breakfast, so 30 - 10 = 20 points remain.
        click(detail.getView().findViewById(R.id.btn_save));
        assertEquals(2, PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 1).size());
        assertEquals("20", text(board.getView(), R.id.daily_remain));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        click(sheetButton(R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete leaves one Egg and restores the 25-point remainder.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 1).size());
        assertEquals("25", text(board.getView(), R.id.daily_remain));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        click(sheetButton(R.id.edit));
        detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodPlanDetailFragment) detail = (FoodPlanDetailFragment) f;
        }
        click(detail.getView().findViewById(R.id.fa_period));
        androidx.appcompat.app.AlertDialog periods = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks row 1 of the period list. The asserts below show this moves the entry from period
        // 1 to period 3, which the lunch slot shows with its 5 points.
        periods.getListView().performItemClick(null, 1, 1);
        click(detail.getView().findViewById(R.id.btn_save));
        assertEquals(0, PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 1).size());
        assertEquals("Egg", PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 3).get(0).getTitle());
        assertEquals("5", text(meal(board, R.id.calorie_lu), R.id.food_cal));
    }
}
