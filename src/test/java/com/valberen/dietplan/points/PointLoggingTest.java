/*
 * Covers the ways a food or activity entry gets into a meal slot on the board: picking one of My
 * Foods with a serving count, re-logging an entry from history, and the nutrient and activity
 * calculators. The setup only stores the allowances. Each test saves any data it needs, then calls
 * openBoard with the point program label, which saves the program and builds MainActivity. Because
 * the activity and board fields are set there, find and openAddSheet work only after openBoard.
 * Each flow opens the slot's add sheet, picks a source button, works through the screen or dialog
 * that opens, and then checks the stored PlanItem rows and the board's remaining points.
 */
package com.valberen.dietplan.points;

import static com.valberen.dietplan.points.PointAllowanceTest.pickNumber;
import static com.valberen.dietplan.points.PointBoardTest.click;
import static com.valberen.dietplan.points.PointBoardTest.meal;
import static com.valberen.dietplan.points.PointBoardTest.sheetButton;
import static com.valberen.dietplan.points.PointBoardTest.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.common.ui.fragment.FoodPlanDetailFragment;
import com.valberen.dietplan.common.ui.fragment.PointActivityCalcFragment;
import com.valberen.dietplan.common.ui.fragment.PointBoardFragment;
import com.valberen.dietplan.common.ui.fragment.PointCalFragment;
import com.valberen.dietplan.common.ui.fragment.PointHistoryFragment;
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

import java.util.List;

/** J6 log one of My Foods, J7 re-log from history, J8 calculate and log, J9 calculated activity points. */
@RunWith(RobolectricTestRunner.class)
public class PointLoggingTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final long today = AppUtils.currentDateKey();
    private FragmentActivity activity;
    private PointBoardFragment board;

    @Before
    public void allowances() {
        PointSettings.setDailyAllowance(app, 30);
        PointSettings.setWeeklyAllowance(app, 42);
    }

    private void openBoard(int programLabel) {
        // The program label must be saved before the activity is built, because the board and the
        // calculators it opens read it on creation.
        AppUtils.saveString(app, "PARAM_POINT_TYPE", app.getString(programLabel));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        board = find(PointBoardFragment.class);
    }

    /**
     * Returns the last attached fragment of the given type, or null if none is attached. This
     * matters when a flow has stacked several fragments.
     */
    private <T> T find(Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    private void openAddSheet(int slot, int button) {
        click(meal(board, slot).findViewById(R.id.add_point_layout));
        click(sheetButton(button));
    }

    private static void chooseRow(ListView list, int position) {
        // The row's position is passed as its id too, so the adapter's own ids are not consulted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void j6_logOneOfMyFoodsWithServings() {
        Food oats = new Food();
        oats.setName("Oats");
        oats.setNo("oats-1");
        oats.setCate("custom");
        oats.setPoints(3);
        // The food is saved in the "custom" category so that it appears as row 0 of the food list
        // opened from the sheet.
        oats.save();
        openBoard(R.string.label_point_free);

        openAddSheet(R.id.calorie_lu, R.id.food);
        chooseRow(find(FoodListFragment.class).getView().findViewById(R.id.listview), 0);
        FoodPlanDetailFragment detail = find(FoodPlanDetailFragment.class);
        click(detail.getView().findViewById(R.id.fa_num));
        // Two servings of the 3-point oats are logged as 6 points, leaving 30 - 6 = 24.
        pickNumber(activity, 2);
        click(detail.getView().findViewById(R.id.btn_save));

        List<PlanItem> lunch = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 3);
        assertEquals(1, lunch.size());
        assertEquals("Oats", lunch.get(0).getTitle());
        assertEquals(6, lunch.get(0).getPoints());
        assertEquals("24", text(board.getView(), R.id.daily_remain));
    }

    @Test
    public void j7_relogFromHistory() {
        PlanItem soup = new PlanItem();
        soup.setTitle("Soup");
        soup.setPoints(4);
        // The history entry is dated 20240101, well before today, so it appears in history but not
        // on today's board.
        soup.setDay(20240101L);
        soup.setTimePeriod(5);
        soup.save();
        openBoard(R.string.label_point_free);

        openAddSheet(R.id.calorie_bf, R.id.history);
        chooseRow(find(PointHistoryFragment.class).getView().findViewById(R.id.list_view), 0);
        click(find(FoodPlanDetailFragment.class).getView().findViewById(R.id.btn_save));

        List<PlanItem> breakfast = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 1);
        assertEquals("Soup", breakfast.get(0).getTitle());
        assertEquals(4, breakfast.get(0).getPoints());
        // Re-logging copies the entry into today's breakfast and leaves the 2024 entry in place.
        // The board drops to 30 - 4 = 26.
        assertEquals(1, PlanItemQuery.listItemsByDay(99999999L, 20240101L).size());
        assertEquals("26", text(board.getView(), R.id.daily_remain));
    }

    @Test
    public void j8_calculatePointsFromNutrientsAndLogThem() {
        openBoard(R.string.label_point_free);
        openAddSheet(R.id.calorie_di, R.id.calculate);
        PointCalFragment calc = find(PointCalFragment.class);
        click(calc.getView().findViewById(R.id.calorie_l));
        pickNumber(activity, 200);
        click(calc.getView().findViewById(R.id.sat_fat_l));
        pickNumber(activity, 3);
        click(calc.getView().findViewById(R.id.sugar_l));
        pickNumber(activity, 10);
        click(calc.getView().findViewById(R.id.protein_l));
        pickNumber(activity, 5);
        // The calculator shows one decimal place, and the stored entry holds the whole number 8.
        assertEquals("8.0", text(calc.getView(), R.id.pointsValue));
        click(calc.getView().findViewById(R.id.btn_save));

        PlanItem dinner = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 5).get(0);
        assertEquals("Quick-Added", dinner.getTitle());
        assertEquals(8, dinner.getPoints());
        // Saving from the calculator also stores a Food under the entry's food number, with the
        // same 8 points. Dinner then leaves 30 - 8 = 22.
        assertEquals(8, FoodQuery.getFoodByNo(dinner.getFoodNo()).getPoints());
        assertEquals("22", text(board.getView(), R.id.daily_remain));
    }

    @Test
    public void j9_calculatedActivityPoints() {
        AppUtils.saveBoolean(app, "POINT_ACTIVITY_ENABLE", true);
        // The activity calculator test uses the plus program label, and the activity flag must be
        // saved before the board is built.
        openBoard(R.string.label_point_plus);
        openAddSheet(R.id.activity, R.id.calculate);
        PointActivityCalcFragment calc = find(PointActivityCalcFragment.class);
        click(calc.getView().findViewById(R.id.weight_l));
        pickNumber(activity, 70);
        click(calc.getView().findViewById(R.id.duration_l));
        pickNumber(activity, 30);
        click(calc.getView().findViewById(R.id.level_l));
        androidx.appcompat.app.AlertDialog levels = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses row 2 of the level list. With 70 for weight and 30 for duration, the result
        // shown is 5.
        levels.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("5", text(calc.getView(), R.id.pointsValue));
        click(calc.getView().findViewById(R.id.btn_save));

        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog is searched for its first EditText rather than looked up by an id.
        EditText input = findEditText(name.getWindow().getDecorView());
        input.setText("Run");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        PlanItem run = PlanItemQuery.listItemsByDayAndPeriod(99999999L, today, 100).get(0);
        assertEquals("Run", run.getTitle());
        assertEquals(5, run.getPoints());
        // Activity points fill the activity figure on the board, here the 5 just logged.
        assertEquals("5", text(board.getView(), R.id.activity_target));
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if the tree has
     * none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
