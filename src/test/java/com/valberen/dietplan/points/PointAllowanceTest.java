/*
 * Robolectric tests that drive the point-allowance setup screens through their real views and
 * dialogs, then read back what was stored through PointSettings and AppUtils. Three static helpers
 * do the UI work: click checks that a view is shown, clicks it and drains the main looper;
 * pickNumber finds the open number-picker dialog fragment, enters a value and confirms it;
 * chooseRow clicks a list row. Each test builds its own activities. pickNumber must follow the
 * click that opened its dialog, because it only looks for a picker fragment that already exists.
 */
package com.valberen.dietplan.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.codetroopers.betterpickers.numberpicker.NumberPicker;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.activity.PointAllowanceActivity;
import com.valberen.dietplan.common.ui.fragment.PointSettingFragment;
import com.valberen.dietplan.common.ui.fragment.SelectPlanFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** J1 allowance and rules, J2 program choice, J3 the older settings screen, and the save checks. */
@RunWith(RobolectricTestRunner.class)
public class PointAllowanceTest {

    /**
     * Application context through which the assertions read stored settings back after the screens
     * have saved them.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Clicks a view, then lets the main looper run (ButterKnife drops clicks until it does). */
    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Fails with the view's resource entry name when the target is hidden, so a step cannot
        // pass by clicking an invisible view; an id missing from the layout gives a null view and
        // a NullPointerException instead.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), v.isShown());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types a number into the open BetterPickers dialog and presses its Set button. */
    static void pickNumber(FragmentActivity activity, int value) {
        // Idling first lets the pending dialog-fragment transaction commit, so the picker is in
        // the fragment manager before the search.
        ShadowLooper.idleMainLooper();
        NumberPickerDialogFragment picker = null;
        // Keeps the last matching fragment; if none is open, picker stays null and the next line
        // throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NumberPickerDialogFragment) picker = (NumberPickerDialogFragment) f;
        }
        View root = picker.getDialog().getWindow().getDecorView();
        ((NumberPicker) root.findViewById(com.codetroopers.betterpickers.R.id.number_picker))
                .setNumber(value, null, NumberPicker.SIGN_POSITIVE);
        // The done button hands the entered number to the screen; idling afterwards lets the
        // screen update its labels.
        root.findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void chooseRow(ListView list, int position) {
        // The row view is built fresh from the adapter, and position is passed as both the
        // position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void j1_setAllowancesRulesAndPlan_thenOpensTheHub() {
        FragmentActivity activity = Robolectric.buildActivity(PointAllowanceActivity.class).setup().get();

        // Daily 30 and weekly 42 are checked again in storage at the end of the test.
        click(activity, R.id.allowance_daily);
        pickNumber(activity, 30);
        click(activity, R.id.allowance_weekly);
        pickNumber(activity, 42);
        assertEquals("30", ((TextView) activity.findViewById(R.id.allowance_daily_value)).getText().toString());

        click(activity, R.id.first_week);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // The final assertion expects Calendar.MONDAY, so row 2 of this day list stands for
        // Monday.
        days.getListView().setItemChecked(2, true);
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Each of these clicks turns an option on; the checks below expect calculator plus,
        // rollover enabled with a maximum of 3, and going over into activity points.
        click(activity, R.id.calculate_plus);
        click(activity, R.id.rollover_switch);
        click(activity, R.id.rollover_max);
        pickNumber(activity, 3);
        click(activity, R.id.go_over_activity);

        click(activity, R.id.allowance_plan);
        ListView plans = activity.findViewById(R.id.list_view);
        // Row 2 of the plan list is expected to set the plan title to label_point_free.
        chooseRow(plans, 2);
        assertEquals(activity.getString(R.string.label_point_free),
                ((TextView) activity.findViewById(R.id.allowance_plan_title)).getText().toString());

        click(activity, R.id.btn_save);
        // A complete save starts MainActivity, the hub named in the test name.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        assertEquals(30, PointSettings.getDailyAllowance(app));
        assertEquals(42, PointSettings.getWeeklyAllowance(app));
        assertEquals(Calendar.MONDAY, PointSettings.getFirstDayOfWeek(app));
        assertEquals("POINT_CALCULATOR_PLUS", AppUtils.loadString(app, "POINT_CALCULATOR", ""));
        assertTrue(AppUtils.loadBoolean(app, "POINT_ROLLOVER_ENABLE", false));
        assertEquals(3, AppUtils.loadLong(app, "POINT_ROLLOVER_MAX", 0));
        assertTrue(AppUtils.loadBoolean(app, "POINT_ACTIVITY_ENABLE", false));
        assertEquals("POINT_GO_OVER_ACTIVITY", AppUtils.loadString(app, "POINT_GO_OVER", ""));
    }

    @Test
    public void hubWithoutAllowancesSendsToSetup_andSaveRefusesMissingValues() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no allowances stored, the hub redirects to the setup screen and finishes itself.
        assertEquals(PointAllowanceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        FragmentActivity activity = Robolectric.buildActivity(PointAllowanceActivity.class).setup().get();
        click(activity, R.id.btn_save);
        // The checks run in order (daily, weekly, plan), and each save reports only the first
        // missing value.
        assertEquals("Daily points allowance cannot be empty!", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.allowance_daily);
        // A daily value of 0 is refused with the same message as an empty one.
        pickNumber(activity, 0);
        click(activity, R.id.btn_save);
        assertEquals("Daily points allowance cannot be empty!", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.allowance_daily);
        pickNumber(activity, 26);
        click(activity, R.id.btn_save);
        assertEquals("Weekly points allowance cannot be empty!", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.allowance_weekly);
        pickNumber(activity, 35);
        click(activity, R.id.btn_save);
        assertEquals("Please select your plan!", ShadowToast.getTextOfLatestToast());
        // No activity is started while any check fails.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j2_programChosenWhereItIsForced() {
        // The "f" extra holds the canonical name of the fragment that CommonActivity hosts.
        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", SelectPlanFragment.class.getCanonicalName());
        Activity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Row 4 is expected to store label_point_blue as the point type and to close the screen.
        chooseRow(activity.findViewById(R.id.list_view), 4);
        assertEquals(activity.getString(R.string.label_point_blue), PointSettings.getPointType(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j3_olderSettingsScreen() {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", PointSettingFragment.class.getCanonicalName());
        FragmentActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        click(activity, R.id.allowance_daily);
        pickNumber(activity, 23);
        click(activity, R.id.allowance_weekly);
        pickNumber(activity, 49);
        click(activity, R.id.first_week);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 6 of the day list is expected to store Calendar.SATURDAY.
        days.getListView().setItemChecked(6, true);
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // No save button is clicked here: the assertions expect each value to be stored once its
        // dialog is confirmed.
        assertEquals(23, PointSettings.getDailyAllowance(app));
        assertEquals(49, PointSettings.getWeeklyAllowance(app));
        assertEquals(Calendar.SATURDAY, PointSettings.getFirstDayOfWeek(app));
        assertEquals("49", ((TextView) activity.findViewById(R.id.allowance_weekly_value)).getText().toString());
    }
}
