package com.valberen.dietplan.weightcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.DrinkHistoryActivity;
import com.valberen.dietplan.weight.activity.DrinkSummaryDetailActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.dao.CupQuery;
import com.valberen.dietplan.weight.dao.DrinkQuery;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WaterProfileQuery;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.model.WaterProfile;
import com.valberen.dietplan.weight.util.AlarmScheduler;
import com.valberen.dietplan.weight.util.DateFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterJobsTest {

    private static View water(LogActivity log) {
        Fragment f = log.getSupportFragmentManager().findFragmentById(R.id.log_water_fragment);
        return f.getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<Drink> today() {
        return DrinkQuery.getDrinksForDate(DateFormatUtil.toDateKey(System.currentTimeMillis()));
    }

    /** §5.1: the goal dialog of the log's water card saves the profile and today's target. */
    @Test
    public void waterProfileAndTarget() {
        CalculatorJobsTest.storeProfile(1);
        LogActivity log = Ui.start(LogActivity.class);
        click(water(log), R.id.goal_layout);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.intake);
        Ui.enterNumber(log, 2000);
        click(dialog, R.id.btn_save);
        WaterProfile profile = WaterProfileQuery.getWaterProfile();
        assertNotNull(profile);
        assertEquals(2000, profile.getTargetIntake(), 0.01);
        assertEquals(2000, AlarmScheduler.getOrCreateSummary(DateFormatUtil.toDateKey(System.currentTimeMillis()))
                .getTargetIntake(), 0.01);
    }

    /** §5.1: a cup size of 0 in the goal dialog is refused: nothing is saved and the profile error shows. */
    @Test
    public void waterProfileRefusesAnEmptyCup() {
        CalculatorJobsTest.storeProfile(1);
        LogActivity log = Ui.start(LogActivity.class);
        double cup = CupQuery.getDefaultCup().getDisplaySize();
        click(water(log), R.id.goal_layout);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.intake);
        Ui.enterNumber(log, 2000);
        click(dialog, R.id.cup);
        Ui.enterNumber(log, 0);
        click(dialog, R.id.btn_save);
        assertEquals(cup, CupQuery.getDefaultCup().getDisplaySize(), 0.01);
        assertEquals(log.getString(R.string.msg_error_profile_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** §5.2: "add" logs one cup of the default size for today and the total shows it. */
    @Test
    public void logADrink() {
        LogActivity log = Ui.start(LogActivity.class);
        double cup = CupQuery.getDefaultCup().getDisplaySize();
        click(water(log), R.id.add_layout);
        assertEquals(1, today().size());
        assertEquals(cup, Double.parseDouble(((TextView) water(log).findViewById(R.id.total_intake_view))
                .getText().toString().replace(",", "")), 0.01);
    }

    /** §5.3: a tap opens the drink's detail, where the amount is changed; delete removes it. */
    @Test
    public void editAndDeleteADrink() {
        LogActivity log = Ui.start(LogActivity.class);
        click(water(log), R.id.add_layout);
        GridView grid = water(log).findViewById(R.id.drink_grid);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) detail.findViewById(R.id.size)).setText("330");
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(330, today().get(0).getDisplayIntake(), 0.01);

        // The long-press menu's delete runs the adapter's delete (the appcompat popup is not reachable here).
        com.valberen.dietplan.weight.widget.adapter.DrinkAdapter adapter =
                (com.valberen.dietplan.weight.widget.adapter.DrinkAdapter) grid.getAdapter();
        adapter.deleteDrink(adapter.getDrink(0));
        assertEquals(0, today().size());
    }

    /** §5.4: the cup dialog adds a cup and refuses a size that is no number (a lone separator); a tapped cup stays selected when the list redraws after its edit, so Default makes it the default. */
    @Test
    public void manageCups() {
        LogActivity log = Ui.start(LogActivity.class);
        int before = CupQuery.getAllCups().size();
        click(water(log), R.id.setting_layout);
        View cups = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(cups, R.id.add);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.size)).setText("500");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, CupQuery.getAllCups().size());

        click(cups, R.id.add);
        add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.size)).setText(".");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, CupQuery.getAllCups().size());
        assertEquals(log.getString(R.string.msg_error_data_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ListView list = tapFirstCupNotDefault(cups);
        click(cups, R.id.edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.size)).setText("333");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(list).populateItems();
        click(cups, R.id.btn_default);
        assertEquals(333, CupQuery.getDefaultCup().getDisplaySize(), 0.01);
    }

    /** §5.4: the dashboard water card's Cups button opens the cup settings. */
    @Test
    public void cupsFromTheDashboard() {
        CalculatorJobsTest.storeProfile(1);
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        Ui.click(home.get(), R.id.cup_setting);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_default));
        home.pause().stop().destroy();
        GoalQuery.deleteGoal(); // the dashboard cached this goal; later classes store their own
    }

    /** §5.4: a cup made the default in the dashboard's Cups dialog shows on the card; after the screen is left and returned to, Cups opens again. */
    @Test
    public void dashboardShowsTheNewDefaultCup() {
        CalculatorJobsTest.storeProfile(1);
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        Ui.click(home.get(), R.id.cup_setting);
        View cups = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(cups, R.id.add);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.size)).setText("500");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tapFirstCupNotDefault(cups);
        click(cups, R.id.btn_default);
        assertEquals(500, CupQuery.getDefaultCup().getDisplaySize(), 0.01);
        assertEquals(CupQuery.getDefaultCup().getSizeLabel(), Ui.text(home.get(), R.id.cup_size_value));

        home.pause().stop().restart().resume(); // restart() also runs onStart
        ShadowLooper.idleMainLooper();
        Ui.click(home.get(), R.id.cup_setting);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_default));
        home.pause().stop().destroy();
        GoalQuery.deleteGoal(); // the dashboard cached this goal; later classes store their own
    }

    /** §5.5: the history lists the day's summary and opens that day's detail. */
    @Test
    public void waterHistory() {
        LogActivity log = Ui.start(LogActivity.class);
        click(water(log), R.id.add_layout);
        click(water(log), R.id.history_layout);
        DrinkHistoryActivity history = Ui.follow(log, DrinkHistoryActivity.class);
        ListView list = history.findViewById(R.id.timeline_list);
        shadowOf(list).populateItems();
        assertTrue(list.getAdapter().getCount() >= 1);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        DrinkSummaryDetailActivity day = Ui.follow(history, DrinkSummaryDetailActivity.class);
        assertNotNull(day.getSupportFragmentManager().getFragments().get(0).getView());
    }

    /** Rule: the daily target is the base plus the hot and sports percentages and the manual adjustment. */
    @Test
    public void dailyTargetAdjustments() {
        LogActivity log = Ui.start(LogActivity.class);
        android.content.SharedPreferences prefs = log.getSharedPreferences("DIET_SETTING", 0);
        WaterProfile profile = new WaterProfile();
        profile.setTargetIntake(2000);
        assertEquals(2000, AlarmScheduler.calculateDailyTarget(profile), 0.01);
        prefs.edit().putBoolean("WATER_GOAL_HOT_ENABLE", true).commit();
        assertEquals(2400, AlarmScheduler.calculateDailyTarget(profile), 0.01);
        prefs.edit().putBoolean("WATER_GOAL_SPORTS_ENABLE", true).commit();
        prefs.edit().putInt("WATER_GOAL_SPORTS_PERCENTAGE", 10).commit();
        prefs.edit().putFloat("WATER_GOAL_ADJUSTMENT", 100f).commit();
        assertEquals(2700, AlarmScheduler.calculateDailyTarget(profile), 0.01);
    }

    /** Taps the first row of the Cups dialog that is not the default cup; returns the list. */
    private static ListView tapFirstCupNotDefault(View cups) {
        ListView list = cups.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        int row = 0;
        while (((com.valberen.dietplan.weight.model.Cup) list.getAdapter().getItem(row)).getIsDefault() == 1) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        return list;
    }
}
