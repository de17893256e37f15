/*
 * Drives the weight section's entry screen, NavigatorActivity, and the weight home,
 * DashboardActivity, under Robolectric. The entry routes and then finishes: to InitActivity when
 * no filled goal exists, to the pattern lock first when one is enabled in the worktrack_setting
 * preferences, and otherwise to DashboardActivity. Tests save a goal with
 * StartTestData.saveFilledGoal and then read what was started. The drawer tests click the
 * toolbar's navigation button and step the slide with slide, because a drawer row's screen starts
 * only after the drawer has finished closing.
 */
package com.valberen.dietplan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CalendarPlanActivity;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.activity.NavigatorActivity;
import com.valberen.dietplan.weight.activity.ResourceActivity;
import com.valberen.dietplan.weight.activity.SettingActivity;
import com.valberen.dietplan.weight.activity.SocialLoginActivity;
import com.valberen.dietplan.weight.activity.ToolActivity;
import com.valberen.dietplan.weight.util.HomeFragmentFactory;
import com.valberen.dietplan.weight.widget.fragment.SlideMenuFragment;
import com.valberen.dietplan.weight.widget.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 6: the weight section's entry (pattern lock, setup or home) and the weight home with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class WeightEntryTest {

    /**
     * Clears GoalQuery's static cache so that each test's route depends only on the goal it saves.
     */
    @Before
    public void noGoalYet() {
        StartTestData.forgetCachedGoal();
    }

    /**
     * Runs main-looper tasks due within the next two seconds of virtual time, so delayed start-up
     * work in the dashboard has run before its fragments are checked.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Robolectric draws no frames, and a drawer slides only as it is drawn (computeScroll); this
     * steps the slide frame by frame the way drawing would.
     */
    private static void slide(DrawerLayout drawer) {
        // 120 frames of 16 ms give about 1.9 s of virtual time for an open or close slide; the
        // final idle runs whatever the drawer posted when the slide ended.
        for (int frame = 0; frame < 120; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar's navigation (menu) button. */
    private static View navigationButton(Toolbar toolbar) {
        // Toolbar adds its navigation button as an ImageButton child, and the first ImageButton
        // found is taken as that button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void navigatorOpensSetupUntilTheGoalIsFilledThenTheWeightHome() {
        // With no goal yet, the entry finishes and starts the setup.
        NavigatorActivity first = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(InitActivity.class.getName(), StartTestData.lastStarted(first).getComponent().getClassName());

        StartTestData.saveFilledGoal();
        NavigatorActivity later = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        Intent home = StartTestData.lastStarted(later);
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // Checked as a bit mask, because the intent may carry other flags alongside
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(later.isFinishing());
    }

    @Test
    public void anEnabledPatternLockIsComparedFirst() {
        StartTestData.saveFilledGoal();
        // Enables the lock with a stored pattern in the preferences file the entry reads; commit
        // writes synchronously, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("worktrack_setting", 0).edit()
                .putBoolean("PARAM_PATTERN_ENABLE", true).putString("PARAM_PATTERN", "1478").commit();

        NavigatorActivity entry = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        ShadowActivity.IntentForResult lock = StartTestData.lastStartedForResult(entry);
        assertEquals(LockPatternActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, lock.intent.getAction());
        // The stored pattern string reaches the lock as a char array extra to compare against, and
        // the answer is expected under request code 2.
        assertEquals("1478", new String(lock.intent.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN)));
        assertEquals(2, lock.requestCode);
        // The entry stays open until the lock answers.
        assertFalse(entry.isFinishing());

        // The lock screen opens with its grid; a wrong pattern keeps it open.
        LockPatternActivity lockScreen = Robolectric.buildActivity(LockPatternActivity.class, lock.intent).setup().get();
        // A single tapped cell does not match the four-character stored pattern, so confirming
        // leaves the lock screen open.
        ViewGroup grid = lockScreen.findViewById(R.id.pattern_grid);
        grid.getChildAt(0).performClick();
        lockScreen.findViewById(R.id.btn_confirm).performClick();
        assertFalse(lockScreen.isFinishing());

        // Delivering RESULT_OK from the lock makes the entry route to the weight home and finish.
        shadowOf(entry).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertEquals(DashboardActivity.class.getName(), StartTestData.lastStarted(entry).getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // A fresh entry asks again; a cancelled lock starts nothing and closes the entry.
        NavigatorActivity refused = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        ShadowActivity.IntentForResult again = StartTestData.lastStartedForResult(refused);
        shadowOf(refused).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        assertNull(StartTestData.lastStarted(refused));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void weightHomeShowsTheTemplateCardsAndTheDrawerMenu() {
        StartTestData.saveFilledGoal();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        settle();
        assertFalse(home.isFinishing());

        List<Class<?>> expected = new ArrayList<>();
        // The factory's list gives the cards the dashboard should add, in order; comparing it with
        // fragments whose view sits directly in dashboard_cards checks both which cards appear and
        // their order.
        for (Fragment card : HomeFragmentFactory.createFragments(home)) expected.add(card.getClass());
        List<Class<?>> shown = new ArrayList<>();
        Fragment menu = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SlideMenuFragment) menu = f;
            else if (((ViewGroup) f.getView().getParent()).getId() == R.id.dashboard_cards) shown.add(f.getClass());
        }
        assertEquals(expected, shown);
        // The slide menu fragment is the one exception, hosted in the drawer's menu container
        // instead of among the cards.
        assertTrue(menu != null && menu.getView().getParent() == home.findViewById(R.id.drawer_layout_menu));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachDrawerRowOpensItsScreenOnceTheDrawerHasClosed() throws Exception {
        StartTestData.saveFilledGoal();
        // Rows and screens pair by index; sl_sync leads to SocialLoginActivity with a
        // token-request extra.
        int[] rows = {R.id.sl_profile, R.id.sl_setting, R.id.sl_log, R.id.sl_sync, R.id.sl_resource, R.id.sl_photo};
        Class<?>[] screens = {CalendarPlanActivity.class, SettingActivity.class, LogActivity.class,
                SocialLoginActivity.class, ResourceActivity.class, ToolActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each row gets a new dashboard, so one row's drawer state and start record cannot
            // carry into the next.
            ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
            DashboardActivity home = dashboard.get();
            DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
            navigationButton(home.findViewById(R.id.toolbar)).performClick();
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            assertTrue(home.findViewById(rows[i]).isShown());

            home.findViewById(rows[i]).performClick();
            // The row only closes the drawer; the screen opens when it has closed.
            assertNull(StartTestData.lastStarted(home));
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent next = StartTestData.lastStarted(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == SocialLoginActivity.class) {
                assertTrue(next.getBooleanExtra("PARAM_REQUEST_TOKEN", false));
            }

            // The screen opens; both are then closed, as leaving them would (their menus listen
            // for drawer events while started).
            dashboard.pause().stop();
            // The target is built from the recorded intent's class name and that intent, so it
            // opens with the extras the row sent.
            @SuppressWarnings("unchecked")
            ActivityController<Activity> screen = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            assertFalse(screens[i].getSimpleName(), screen.get().isFinishing());
            screen.pause().stop().destroy();
            dashboard.destroy();
        }
    }
}
