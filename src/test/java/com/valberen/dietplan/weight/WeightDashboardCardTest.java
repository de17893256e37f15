/*
 * Checks the dashboard's weight card. setUp saves a goal of 70 kg at 175 cm and two weigh-ins, the
 * later one 78.5 kg with fat 22 and visceral fat 9. card finds the WeightDashboardFragment's view,
 * and choose switches the card's category through its horizontal list. Each test clicks the card's
 * buttons and reads the intents the dashboard recorded, the first staying on weight and the second
 * switching to fat and visceral fat to check that the buttons carry the chosen column.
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

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.BmiActivity;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.GoalActivity;
import com.valberen.dietplan.weight.activity.GoalMainActivity;
import com.valberen.dietplan.weight.activity.TimelineActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.model.WeightStat;
import com.valberen.dietplan.weight.widget.HorizontalListView;
import com.valberen.dietplan.weight.widget.fragment.WeightDashboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric, so the activities, fragments and intents are simulated on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightDashboardCardTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // reset runs first, so no cached goal or EventBus subscriber leaks in from another test.
        context = reset();
        goal(175, 70, day(90));
        weight(day(-3), 80);
        // The latest weigh-in, a day old, is the one the card shows; the one three days back only
        // gives it a previous value.
        Weight last = weight(day(-1), 78.5);
        last.setFat(22);
        last.setVisceralFat(9);
        last.save();
    }

    /**
     * Idles so the dashboard's fragments are attached, then returns the weight card's view or
     * fails the test.
     */
    private static View card(DashboardActivity dashboard) {
        idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeightDashboardFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no weight card");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the list's items as WeightStat and clicks the first whose column matches; an absent
     * column fails the test instead of leaving the card as it was.
     */
    private static void choose(View card, String column) {
        HorizontalListView list = card.findViewById(R.id.item_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (column.equals(((WeightStat) adapter.getItem(i)).getColumn())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no category " + column);
    }

    /** §1.5: the card shows the latest weight and BMI; its buttons open the entry, BMI, goal and history screens. */
    @Test
    public void weightCardShowsScaleAndBmiAndOpensScreens() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View card = card(dashboard);
        assertEquals("78.5", text(card, R.id.scale_center_txt));
        // 78.5 kg at 1.75 m
        assertEquals("25.6", text(card, R.id.bmi_value));
        assertEquals(context.getString(R.string.label_bmi_overweight), text(card, R.id.bmi_meaning));
        // Visible because the goal's positive target turned PARAM_GOAL_ENABLE on.
        assertEquals(View.VISIBLE, card.findViewById(R.id.goal_prg_layout).getVisibility());

        card.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WeightInputActivity.class.getName(), add.getComponent().getClassName());
        // For the weight category the add intent carries no PARAM_WEIGHT_DETAIL; after switching
        // to fat it carries true.
        assertFalse(add.hasExtra("PARAM_WEIGHT_DETAIL"));
        card.findViewById(R.id.bmi_layout).performClick();
        assertEquals(BmiActivity.class.getName(), nextStarted(dashboard));
        card.findViewById(R.id.goal_prg_layout).performClick();
        assertEquals(GoalMainActivity.class.getName(), nextStarted(dashboard));
        card.findViewById(R.id.recent_prg_layout).performClick();
        Intent timeline = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), timeline.getComponent().getClassName());
        // The history screen receives the card's current column, here weight.
        assertEquals(Weight.COL_WEIGHT, timeline.getStringExtra("PARAM_CATE"));
    }

    /** §1.5: switching the category shows its latest value and sends the buttons to that measurement. */
    @Test
    public void categorySwitch() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View card = card(dashboard);
        choose(card, Weight.COL_FAT);
        // Fat shows as 22 with a percent sign, taken from the latest weigh-in.
        assertEquals("22%", text(card, R.id.scale_center_txt));
        card.findViewById(R.id.btn_add).performClick();
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getBooleanExtra("PARAM_WEIGHT_DETAIL", false));

        choose(card, Weight.COL_VISCERAL_FAT);
        assertEquals("9%", text(card, R.id.scale_center_txt));
        // The general goal row is visible for visceral fat and opens GoalActivity with that
        // column, as the history button then does for TimelineActivity.
        assertEquals(View.VISIBLE, card.findViewById(R.id.gen_goal_layout).getVisibility());
        card.findViewById(R.id.gen_goal_layout).performClick();
        Intent goal = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GoalActivity.class.getName(), goal.getComponent().getClassName());
        assertEquals(Weight.COL_VISCERAL_FAT, goal.getStringExtra("PARAM_CATE"));
        card.findViewById(R.id.recent_prg_layout).performClick();
        Intent timeline = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Weight.COL_VISCERAL_FAT, timeline.getStringExtra("PARAM_CATE"));
    }
}
