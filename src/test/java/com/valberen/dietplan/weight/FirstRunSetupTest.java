/*
 * Drives the first-run flow through Robolectric activities. The entry activity sends a user with
 * no goal to the setup screen, and the test fills its weight, height, gender and target inputs
 * through dialogs. Start then saves a goal and a first weigh-in and opens the dashboard. Other
 * cases check that an incomplete form saves nothing, that the language picker changes the default
 * locale and leads to an empty setup, and which weight unit a locale starts in. Each test starts
 * from the state reset() returns, and the default locale is set back to US after each test because
 * two of them change it.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;
import com.valberen.dietplan.weight.activity.LangActivity;
import com.valberen.dietplan.weight.activity.NavigatorActivity;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FirstRunSetupTest {

    /**
     * Application context returned by reset(), used to read strings and preferences.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
    }

    /** §13.1: the weight entry sends a new user to the setup, which saves the goal (with the target given) and the first weigh-in. */
    @Test
    public void setupSavesGoalAndFirstWeightThenOpensDashboard() {
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // With no stored goal, the entry must start the setup screen; that same intent is then
        // used to build InitActivity.
        Intent next = org.robolectric.Shadows.shadowOf(navigator).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());

        InitActivity init = Robolectric.buildActivity(InitActivity.class, next).setup().get();
        // A US device starts in pounds and inches.
        assertEquals("lb", ((TextView) init.findViewById(R.id.init_weight_unit)).getText().toString());
        // Tapping the weight field opens a number entry, which enterNumber fills with 176, in
        // pounds per the unit just checked.
        init.findViewById(R.id.init_weight).performClick();
        enterNumber(init, "176");
        init.findViewById(R.id.init_height).performClick();
        // The height dialog holds two wheels; index 4 on the feet wheel and index 9 on the inch
        // wheel must come out as the 5' 9" asserted below.
        AlertDialog heightDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AbstractWheel) heightDialog.findViewById(R.id.feet)).setCurrentItem(4);
        ((AbstractWheel) heightDialog.findViewById(R.id.inch)).setCurrentItem(9);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        init.findViewById(R.id.gender_male).performClick();

        // 176 lb at 5'9": BMI 26 on the gauge, and a default target inside the healthy range.
        assertEquals(context.getString(R.string.label_bmi_overweight),
                ((TextView) init.findViewById(R.id.bmi_result)).getText().toString());
        assertEquals("5' 9\"", ((TextView) init.findViewById(R.id.init_height_value)).getText().toString());
        // The default target is read back from its label. At 69 in, BMI 18.5 to 25 (BMI = 703 × lb
        // / in²) spans about 125 to 169 lb, so 130–160 lies within it.
        double target = Double.parseDouble(((TextView) init.findViewById(R.id.target_weight_value)).getText().toString());
        assertTrue(target > 130 && target < 160);
        // a target weight and date the user gives stay as given
        init.findViewById(R.id.target_weight_layout).performClick();
        enterNumber(init, "140");
        assertEquals("140", ((TextView) init.findViewById(R.id.target_weight_value)).getText().toString());
        init.findViewById(R.id.target_date_layout).performClick();
        // pickDate fills the date dialog the tap opened; day(200) must come back formatted by
        // AppUtils.formatDate in the label and stored unchanged as the target date.
        pickDate(day(200));
        assertEquals(AppUtils.formatDate(day(200)), ((TextView) init.findViewById(R.id.target_date_value)).getText().toString());

        init.findViewById(R.id.btn_start).performClick();
        // idle() runs before the stored rows are read, so work posted by the Start click has
        // completed.
        idle();

        Goal goal = GoalQuery.getGoal();
        // Height is stored in inches: 5 × 12 + 9 = 69. Gender 0 is what the male button yields.
        assertEquals(69, goal.getHeight(), 1e-9);
        assertEquals(0, goal.getGender());
        assertTrue(goal.isFilled());
        assertEquals(day(200), goal.getTargetDate());
        Weight first = WeightRepository.getLatestWeight();
        assertEquals(AppUtils.getToday(), first.getDateAdded());
        // The weigh-in is stored in kilograms: 176 lb × 0.45359237 = 79.832, checked to within
        // 0.01.
        assertEquals(79.83, first.getWeightOrigin(), 0.01);
        assertTrue(AppUtils.getBoolean(context, "PARAM_GOAL_ENABLE", false));
        assertEquals(3, AppUtils.getInt(context, "PARAM_CALORIE_ACTION", 0));
        // After saving, the setup hands off to the dashboard and finishes itself.
        assertEquals(DashboardActivity.class.getName(), nextStarted(init));
        assertTrue(init.isFinishing());
    }

    /** §13.1: the form is not saved until weight and height are given. */
    @Test
    public void incompleteSetupIsNotSaved() {
        // Built without an intent, the setup screen gets only a weight; with height still empty,
        // Start must leave both goal and weight empty and the screen open.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        init.findViewById(R.id.init_weight).performClick();
        enterNumber(init, "80");
        init.findViewById(R.id.btn_start).performClick();
        idle();
        assertNull(GoalQuery.getGoal());
        assertNull(WeightRepository.getLatestWeight());
        assertFalse(init.isFinishing());
    }

    /** §13.2: the language picker switches the language and starts a fresh setup. */
    @Test
    public void languagePickerStartsFreshSetupInThatLanguage() {
        // A goal and a weigh-in are stored first, so the test can show that the setup reached
        // through the language switch no longer finds the goal.
        goal(175, 70, day(90));
        weight(day(-1), 80);
        assertNotNull(GoalQuery.getGoal());

        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        lang.findViewById(R.id.change_fr).performClick();
        // The picker changes the JVM default locale, which restoreLocale undoes after the test.
        assertEquals("fr", Locale.getDefault().getLanguage());
        Intent next = org.robolectric.Shadows.shadowOf(lang).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());

        InitActivity init = Robolectric.buildActivity(InitActivity.class, next).setup().get();
        assertNull(GoalQuery.getGoal());
        // Height starts blank rather than carrying over the earlier goal.
        assertEquals("", ((TextView) init.findViewById(R.id.init_height_value)).getText().toString());
    }

    /** §13.1: a device in the United Kingdom (country code GB) starts in pounds. */
    @Test
    public void aBritishDeviceStartsInPounds() {
        // Locale.UK has country code GB; the setup screen must still start in pounds for it.
        Locale.setDefault(Locale.UK);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals("lb", ((TextView) init.findViewById(R.id.init_weight_unit)).getText().toString());
    }

    /** §13.2: the Chinese button switches the app to Chinese. */
    @Test
    public void chineseButtonSwitchesToChinese() {
        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        lang.findViewById(R.id.change_cn).performClick();
        assertEquals("zh", Locale.getDefault().getLanguage());
    }

    @After
    public void restoreLocale() {
        // Tests here change the default locale; setting US back keeps each following test starting
        // from a US device.
        Locale.setDefault(Locale.US);
    }
}
