/*
 * Checks MainActivity, the points hub. Until both a daily and a weekly point allowance are saved,
 * it finishes itself and starts the allowance setup; otherwise it shows a three-page ViewPager
 * driven by bottom navigation. Allowances are written through PointSettings into the application
 * context before each activity is built. The goal cache is cleared first, so the weight item's
 * target depends only on the goal saved within the test.
 */
package com.valberen.dietplan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.activity.PointAllowanceActivity;
import com.valberen.dietplan.common.ui.adapter.MainPagerAdapter;
import com.valberen.dietplan.common.ui.fragment.FoodMainFragment;
import com.valberen.dietplan.common.ui.fragment.PointBoardFragment;
import com.valberen.dietplan.common.ui.fragment.ResourceFragment;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the points hub, its allowance redirect, bottom navigation and weight hand-off. */
@RunWith(RobolectricTestRunner.class)
public class PointsHubTest {

    /**
     * Allowances saved through this context are written before any hub is built, so each built hub
     * reads the values set so far.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noGoalYet() {
        StartTestData.forgetCachedGoal();
    }

    @Test
    public void aMissingDailyOrWeeklyAllowanceSendsToTheAllowanceSetup() {
        // Nothing is saved yet, so the hub finishes during setup and hands over to
        // PointAllowanceActivity.
        MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(PointAllowanceActivity.class.getName(),
                StartTestData.lastStarted(none).getComponent().getClassName());

        // A daily allowance alone is not enough; the hub still redirects until the weekly one is
        // saved too.
        PointSettings.setDailyAllowance(app, 30);
        MainActivity weeklyMissing = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(weeklyMissing.isFinishing());
        assertEquals(PointAllowanceActivity.class.getName(),
                StartTestData.lastStarted(weeklyMissing).getComponent().getClassName());

        PointSettings.setWeeklyAllowance(app, 42);
        MainActivity ready = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(ready.isFinishing());
        // With both allowances saved nothing is started, so a null record confirms there was no
        // redirect.
        assertNull(StartTestData.lastStarted(ready));
    }

    @Test
    public void bottomNavigationSwitchesPagesAndHandsWeightToItsSection() {
        PointSettings.setDailyAllowance(app, 30);
        PointSettings.setWeeklyAllowance(app, 42);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = hub.findViewById(R.id.vpPager);
        BottomNavigationView nav = hub.findViewById(R.id.navigation);
        // Pages are read from the adapter by position (0 board, 1 food, 2 resources), each
        // matching a navigation item clicked below.
        MainPagerAdapter pages = (MainPagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pages.getItem(0) instanceof PointBoardFragment);
        assertTrue(pages.getItem(0).getView().isShown());

        // Clicking a navigation item moves the pager; idling lets the page change and fragment
        // views settle before isShown is checked.
        hub.findViewById(R.id.navigation_food).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages.getItem(1) instanceof FoodMainFragment);
        assertTrue(pages.getItem(1).getView().isShown());

        hub.findViewById(R.id.navigation_calendar).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pages.getItem(2) instanceof ResourceFragment);
        assertTrue(pages.getItem(2).getView().isShown());

        // Weight opens its own section and leaves the current tab selected.
        hub.findViewById(R.id.navigation_weight).performClick();
        Intent weight = StartTestData.lastStarted(hub);
        assertEquals(InitActivity.class.getName(), weight.getComponent().getClassName());
        // The weight item starts another activity without becoming selected, so the calendar item
        // and page 2 stay current.
        assertEquals(R.id.navigation_calendar, nav.getSelectedItemId());
        assertEquals(2, pager.getCurrentItem());

        StartTestData.saveFilledGoal();
        hub.findViewById(R.id.navigation_weight).performClick();
        assertEquals(DashboardActivity.class.getName(),
                StartTestData.lastStarted(hub).getComponent().getClassName());

        // Back from a later page returns to the board before leaving.
        hub.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.navigation_discover, nav.getSelectedItemId());
        assertFalse(hub.isFinishing());
    }
}
