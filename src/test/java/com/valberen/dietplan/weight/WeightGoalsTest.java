/*
 * Drives the goal screens through Robolectric against one fixture: height 175, a 70 kg target 90
 * days ahead, and weigh-ins of 82, 80 and 78 kg on days -30, -10 and -1, the last also with waist
 * 86 and fat 24. Each test builds an activity, clicks its views and enters values with the shared
 * WeightFixtures helpers. It then checks both the text on screen and what was stored: the Goal
 * row, TrackPlan rows, preferences and weigh-ins. The local helpers read a label, find a dashboard
 * card by fragment type and select a category on the weight card.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.GoalActivity;
import com.valberen.dietplan.weight.activity.GoalMainActivity;
import com.valberen.dietplan.weight.activity.MeasureActivity;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.model.WeightStat;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.HorizontalListView;
import com.valberen.dietplan.weight.widget.fragment.GeneralGoalWidgetFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDashboardFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightGoalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** §3: goals. */
@RunWith(RobolectricTestRunner.class)
public class WeightGoalsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // reset gives the Context the tests use for preferences and intents, so every test starts
        // from the same fixture below.
        context = reset();
        // As the tests below read it, this sets height 175 cm, target 70 kg and a target date 90
        // days ahead. The BMI figures later divide by 1.75² = 3.0625.
        goal(175, 70, day(90));
        weight(day(-30), 82);
        weight(day(-10), 80);
        Weight last = weight(day(-1), 78);
        // Only the latest weigh-in gets waist and fat, and save stores them. The waist widget (86,
        // between 90 and 80) and the fat plan start (24) rely on these values.
        last.setWaist(86);
        last.setFat(24);
        last.save();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Goal storedGoal() {
        // executeSingle returns one Goal row, so the assertions take the goal table as holding a
        // single goal.
        return new Select().from(Goal.class).executeSingle();
    }

    private static View card(DashboardActivity dashboard, Class<? extends Fragment> type) {
        // Idles first so that cards the dashboard adds after setup are already in the fragment
        // manager when it is searched.
        idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // A missing card fails the test with the card type's name instead of returning null to the
        // caller.
        throw new AssertionError("no card " + type.getSimpleName());
    }

    private static void choose(View weightCard, String column) {
        HorizontalListView list = weightCard.findViewById(R.id.item_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items of the weight card's category strip are WeightStat objects, matched here by
            // their column name.
            if (column.equals(((WeightStat) adapter.getItem(i)).getColumn())) {
                // A null view is passed; the click still goes to the list's item listener with
                // position and id i.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no category " + column);
    }

    /** §3.1 and §3.2: target weight and date, on and off; the day the plan starts. */
    @Test
    public void weightGoalAndPlanStart() {
        GoalMainActivity activity = Robolectric.buildActivity(GoalMainActivity.class).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        // 70 is the fixture goal's target weight.
        assertEquals("70", text(root, R.id.weight_value));

        root.findViewById(R.id.goal_layout).performClick();
        // The assertions read both the stored goal and the label, so the save and the redraw are
        // each checked.
        enterNumber(activity, "68");
        assertEquals(68, storedGoal().getTargetWeight(), 1e-9);
        assertEquals("68", text(root, R.id.weight_value));
        root.findViewById(R.id.date_layout).performClick();
        pickDate(day(120));
        assertEquals(day(120), storedGoal().getTargetDate());

        root.findViewById(R.id.disable).performClick();
        idle();
        // The getBoolean defaults are the opposite of the expected value: true here and false
        // after enabling. Each check therefore fails if the key was never written.
        assertFalse(AppUtils.getBoolean(context, "PARAM_GOAL_ENABLE", true));
        assertEquals(View.GONE, root.findViewById(R.id.detail_layout).getVisibility());
        root.findViewById(R.id.enable).performClick();
        idle();
        assertTrue(AppUtils.getBoolean(context, "PARAM_GOAL_ENABLE", false));

        root.findViewById(R.id.layout_date_setup).performClick();
        pickDate(day(-10));
        // Moving the plan start to day -10 makes that day's 80 kg the first weight, instead of the
        // older 82 kg from day -30.
        assertEquals(day(-10), AppUtils.getPrefLong(context, "PARAM_FIRST_DATE", 0));
        assertEquals(80, WeightRepository.getFirstWeight(context).getWeight(), 1e-9);
        // The label is the same day value formatted as "EEE, MMM d".
        assertEquals(AppUtils.formatDate(AppUtils.toDate(day(-10)), "EEE, MMM d"), text(root, R.id.layout_day_date_setup));
    }

    /** §3.3: fat and muscle goals from the dashboard's fat category. */
    @Test
    public void fatAndMuscleGoals() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View weightCard = card(dashboard, WeightDashboardFragment.class);
        // Choosing the fat category on the weight card is what its goal link then acts on.
        choose(weightCard, Weight.COL_FAT);
        weightCard.findViewById(R.id.gen_goal_layout).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GoalActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent has no PARAM_CATE, unlike the waist test, which passes one. The goal
        // screen is then built from this very intent.
        assertFalse(intent.hasExtra("PARAM_CATE"));

        GoalActivity goals = Robolectric.buildActivity(GoalActivity.class, intent).setup().get();
        idle();
        View root = goals.getWindow().getDecorView();
        root.findViewById(R.id.fat_enable).performClick();
        idle();
        assertTrue(AppUtils.getBoolean(context, "PARAM_FAT_GOAL_ENABLE", false));
        root.findViewById(R.id.plan_fat_start).performClick();
        enterNumber(goals, "24");
        root.findViewById(R.id.plan_fat_end).performClick();
        enterNumber(goals, "20");
        // The T_FAT plan keeps start 24 and end 20 exactly as entered, and the end label adds a
        // percent sign.
        TrackPlan fat = TrackPlanDao.getPlan(TrackPlan.T_FAT);
        assertEquals(24, fat.getStartValue(), 1e-9);
        assertEquals(20, fat.getEndValue(), 1e-9);
        assertEquals("20%", text(root, R.id.plan_fat_end_value));
    }

    /** §3.3 after the language picker (§13.2) cleared the goal and weights: the goals screen sends the user to the setup instead of failing. */
    @Test
    public void goalsScreenAfterTheLanguagePickerClearedTheGoal() {
        // The language picker is only set up, with no clicks; per the test's description, that
        // alone clears the goal and the weights.
        Robolectric.buildActivity(com.valberen.dietplan.weight.activity.LangActivity.class).setup();
        GoalActivity goals = Robolectric.buildActivity(GoalActivity.class).setup().get();
        idle();
        // nextStarted gives the class name of the next started activity. The goal screen both
        // starts the setup and finishes itself.
        assertEquals(com.valberen.dietplan.weight.activity.InitActivity.class.getName(), nextStarted(goals));
        assertTrue(goals.isFinishing());
    }

    /** §3.4: a goal for the waist, and its progress widget on the dashboard. */
    @Test
    public void goalForAnotherMeasurementAndItsWidget() {
        Intent intent = new Intent(context, GoalActivity.class).putExtra("PARAM_CATE", Weight.COL_WAIST);
        GoalActivity goals = Robolectric.buildActivity(GoalActivity.class, intent).setup().get();
        idle();
        View root = goals.getWindow().getDecorView();
        // switch_enable turns the waist goal on before its start and end are entered.
        root.findViewById(R.id.switch_enable).performClick();
        idle();
        root.findViewById(R.id.plan_weight_start).performClick();
        enterNumber(goals, "90");
        root.findViewById(R.id.plan_weight_end).performClick();
        enterNumber(goals, "80");
        // The waist plan is looked up by the type Weight.getPlanType derives from the column, not
        // by a fixed constant like T_FAT.
        TrackPlan waist = TrackPlanDao.getPlan(Weight.getPlanType(Weight.COL_WAIST));
        assertEquals(90, waist.getStartValue(), 1e-9);
        assertEquals(80, waist.getEndValue(), 1e-9);
        assertEquals(AppUtils.getToday(), waist.getDateStart());

        // The widget on the waist's own screen follows its goal: 90 to 80, now 86 is 40 %.
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class,
                new Intent(context, MeasureActivity.class).putExtra("PARAM_CATE", Weight.COL_WAIST)).setup().get();
        // Advances the main looper by one second of virtual time, so work the measure screen posts
        // with a delay runs before the widget is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View widget = measure.findViewById(R.id.goal_widget);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.goal_prg_layout).getVisibility());
        // The range is 90 - 80 = 10, and 90 - 86 = 4 of it is done, giving 40%.
        assertEquals("40%", text(widget, R.id.prg_value_txt));
    }

    /** §3.5: the goal progress card from the plan start (82) to the target (70), now 78. */
    @Test
    public void goalProgressCard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View card = card(dashboard, WeightGoalFragment.class);
        assertEquals("82", text(card, R.id.ds_weight_start));
        assertEquals("70", text(card, R.id.ds_weight_goal));
        // From 82 to 70 is 12 kg, and 82 - 78 = 4 kg is done, so 4 / 12 shows as 33%.
        assertEquals("33%", text(card, R.id.prg_value_txt));
        card.findViewById(R.id.prg_layout).performClick();
        assertEquals(GoalMainActivity.class.getName(), nextStarted(dashboard));
    }

    /** §3.5: a weigh-in today after yesterday's: the card shows the day since the previous weigh-in. */
    @Test
    public void goalProgressCardLatestDays() {
        // Today's 77 follows yesterday's 78, so the gap since the previous weigh-in is one day.
        logWeighIn(day(0), "77");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View card = card(dashboard, WeightGoalFragment.class);
        assertEquals(View.VISIBLE, card.findViewById(R.id.prg_day_latest).getVisibility());
        assertEquals("1 days", text(card, R.id.prg_day_latest));
    }

    /** The plan reset page: the goal screen with PARAM_RESET, which the code opens from nowhere. */
    private GoalMainActivity openPlanReset() {
        GoalMainActivity reset = Robolectric.buildActivity(GoalMainActivity.class,
                new Intent(context, GoalMainActivity.class).putExtra("PARAM_RESET", true)).setup().get();
        idle();
        return reset;
    }

    /** §3.2: a new plan: start weight today, target date, and the amount to lose; saved as the goal. */
    @Test
    public void planReset() {
        GoalMainActivity reset = openPlanReset();
        View root = reset.getWindow().getDecorView();
        // the new plan starts today
        assertEquals("0 DAYS PASSED", text(root, R.id.start_days).trim());
        root.findViewById(R.id.start_weight).performClick();
        // Start weight 81 is entered instead of the latest 78.
        enterNumber(reset, "81");
        root.findViewById(R.id.target_date).performClick();
        // The positive button is pressed before the date is picked; pickDate then sets day 100.
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        pickDate(day(100));
        root.findViewById(R.id.target_progress).performClick();
        // Thirteen to lose from a start of 81 gives a target of 81 - 13 = 68 kg.
        enterNumber(reset, "13");
        assertEquals("68 kg", text(root, R.id.target_weight_value));
        // days and BMI follow the picked target, not the stored goal (day 90, 70 kg)
        assertTrue(text(root, R.id.goal_days).contains("TOTAL DAYS  100"));
        // 68 / 3.0625 = 22.2, whereas the stored 70 kg would show 22.9.
        assertTrue(text(root, R.id.goal_bmi).contains("22.2"));

        root.findViewById(R.id.btn_save).performClick();
        idle();
        // Saving closes the page and writes the goal, a plan start of today and today's weigh-in
        // of 81.
        assertTrue(reset.isFinishing());
        assertEquals(68, storedGoal().getTargetWeight(), 1e-9);
        assertEquals(day(100), storedGoal().getTargetDate());
        assertEquals(AppUtils.getToday(), AppUtils.getPrefLong(context, "PARAM_FIRST_DATE", 0));
        assertEquals(81, WeightRepository.getByDate(AppUtils.getToday()).getWeight(), 1e-9);
    }

    /** §3.2: with today weighed in, a plan started five days ago keeps today's entry and writes the start weight on that day. */
    @Test
    public void planResetStartedOnAnEarlierDay() {
        // Today's weigh-in of 79 exists before the plan is reset, and none was entered on the
        // page, so it serves as the start weight.
        logWeighIn(day(0), "79");
        GoalMainActivity reset = openPlanReset();
        View root = reset.getWindow().getDecorView();
        root.findViewById(R.id.start_date).performClick();
        // Moves the plan start five days back, to a day with no weigh-in.
        pickDate(day(-5));
        root.findViewById(R.id.target_date).performClick();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        pickDate(day(100));
        // a target above the start weight (BMI 30: 91.88 kg): the change keypad asks for the gain
        root.findViewById(R.id.target_weight).performClick();
        idle();
        View slider = reset.getSupportFragmentManager().findFragmentById(R.id.weight_select).getView();
        // A drag of 300 gives BMI 30, just as the 225 drag in the slider test gives 22.5. At 175
        // cm that is 30 × 3.0625 = 91.875 kg, above the start weight.
        drag(slider.findViewById(R.id.seekDistance), 300);
        // The toolbar's action item confirms the slider value and closes the slider.
        find(slider.findViewById(R.id.toolbar), androidx.appcompat.view.menu.ActionMenuItemView.class).performClick();
        idle();
        root.findViewById(R.id.target_progress).performClick();
        idle();
        // Because the target is above the start weight, the keypad is labelled as a gain rather
        // than a loss.
        assertEquals(context.getString(R.string.label_weight_gain),
                text(shownDialogFragment(reset).getView(), R.id.label));
        enterNumber(reset, "5");
        // 79 + 5 = 84: the gain is added to the start weight of 79.
        assertEquals("84 kg", text(root, R.id.target_weight_value));

        root.findViewById(R.id.btn_save).performClick();
        idle();
        // Today's entry keeps its 79, and day -5 gets the start weight 79 as a new entry.
        assertEquals(79, WeightRepository.getByDate(day(0)).getWeight(), 1e-9);
        assertEquals(79, WeightRepository.getByDate(day(-5)).getWeight(), 1e-9);
        assertEquals(day(-5), AppUtils.getPrefLong(context, "PARAM_FIRST_DATE", 0));
    }

    /** §3.6: the target weight from the BMI slider (height 175: BMI 22.5 is 68.9 kg) reaches the saved goal. */
    @Test
    public void targetWeightBmiSlider() {
        GoalMainActivity reset = openPlanReset();
        View root = reset.getWindow().getDecorView();
        root.findViewById(R.id.target_weight).performClick();
        idle();
        View slider = reset.getSupportFragmentManager().findFragmentById(R.id.weight_select).getView();
        // Its close shuts only the slider, not the page.
        find(slider.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick();
        idle();
        assertFalse(slider.isShown());
        assertFalse(reset.isFinishing());

        root.findViewById(R.id.target_weight).performClick();
        idle();
        // A drag of 225 gives BMI 22.5, and 22.5 × 3.0625 = 68.906 kg. The slider shows this as
        // 68.9 and the page as 68.91 kg.
        drag(slider.findViewById(R.id.seekDistance), 225);
        assertEquals("22.5", text(slider, R.id.bmi_value));
        assertEquals("68.9", text(slider, R.id.weight_value));
        find(slider.findViewById(R.id.toolbar), androidx.appcompat.view.menu.ActionMenuItemView.class).performClick();
        idle();
        assertFalse(slider.isShown());
        assertEquals("68.91 kg", text(root, R.id.target_weight_value));

        root.findViewById(R.id.target_date).performClick();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        pickDate(day(100));
        root.findViewById(R.id.btn_save).performClick();
        idle();
        // Checked within 0.01, since the saved value is 68.906 rather than exactly 68.9.
        assertEquals(68.9, storedGoal().getTargetWeight(), 0.01);
    }
}
