/*
 * Exercises the pattern lock end to end. Settings starts the lock screen in create mode, and once
 * its result is delivered back the pattern and its enabled flag sit in the worktrack_setting
 * preferences. The entry activity then starts the same screen in compare mode and opens the
 * dashboard only on RESULT_OK. Results are passed between the separately built activities by hand
 * with receiveResult. Other cases cover asking once across a restart, cancelling, wrong or short
 * patterns and a confirmation that differs.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.NavigatorActivity;
import com.valberen.dietplan.weight.activity.SettingActivity;
import com.valberen.dietplan.weight.widget.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
        // A stored goal and weigh-in keep the entry from sending the user to first-run setup, as
        // it does when no goal exists.
        goal(175, 70, day(90));
        weight(day(-1), 80);
    }

    /**
     * Cells are numbered from 1, and cell n is grid child n − 1, so draw(lock, 1, 2, 3, 6) clicks
     * children 0, 1, 2 and 5 in that order and then confirms; each call is one whole attempt.
     */
    private static void draw(Activity lock, int... cells) {
        ViewGroup grid = lock.findViewById(R.id.pattern_grid);
        for (int cell : cells) {
            grid.getChildAt(cell - 1).performClick();
        }
        lock.findViewById(R.id.btn_confirm).performClick();
    }

    /** §13.3: set the lock from Settings, then the weight entry asks for it and opens the dashboard on a match. */
    @Test
    public void lockSetInSettingsIsAskedForAtTheWeightEntry() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.st_lock_layout).performClick();
        // The request is captured with its intent so that the lock screen's reply can be fed back
        // to Settings below.
        ShadowActivity.IntentForResult create = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.intent.getAction());

        LockPatternActivity creator = Robolectric.buildActivity(LockPatternActivity.class, create.intent).setup().get();
        // Creating needs the same pattern drawn twice; after the second matching draw the screen
        // finishes with a result.
        draw(creator, 1, 2, 3, 6);
        draw(creator, 1, 2, 3, 6);
        assertTrue(creator.isFinishing());
        shadowOf(settings).receiveResult(create.intent, shadowOf(creator).getResultCode(), shadowOf(creator).getResultIntent());
        // The pattern is kept as the cell numbers in drawing order: 1, 2, 3, 6 becomes "1236".
        assertEquals("1236", context.getSharedPreferences("worktrack_setting", 0).getString("PARAM_PATTERN", null));
        assertTrue(context.getSharedPreferences("worktrack_setting", 0).getBoolean("PARAM_PATTERN_ENABLE", false));

        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // With the lock enabled, the entry starts the compare screen for a result instead of going
        // straight to the dashboard.
        ShadowActivity.IntentForResult compare = shadowOf(navigator).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, compare.intent.getAction());
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, compare.intent).setup().get();
        draw(lock, 1, 2, 3, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The dashboard is started only after the OK result has been delivered to the entry.
        shadowOf(navigator).receiveResult(compare.intent, Activity.RESULT_OK, null);
        assertEquals(DashboardActivity.class.getName(), nextStarted(navigator));
    }

    /** §13.3: the entry, started again when the lock screen returns, asks once; Cancel then closes it. */
    @Test
    public void theLockIsAskedForOnceAndCancelCloses() {
        // The lock is enabled directly in preferences, skipping the Settings flow.
        context.getSharedPreferences("worktrack_setting", 0).edit().putBoolean("PARAM_PATTERN_ENABLE", true)
                .putString("PARAM_PATTERN", "1236").commit();
        ActivityController<NavigatorActivity> entry = Robolectric.buildActivity(NavigatorActivity.class).setup();
        ShadowActivity.IntentForResult compare = shadowOf(entry.get()).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, compare.intent.getAction());
        // the lock screen covers the entry; going back to it starts the entry again
        entry.pause().stop().restart();
        // The restart must not raise a second compare request while the first one is still
        // pending.
        assertNull(shadowOf(entry.get()).getNextStartedActivityForResult());
        // RESULT_CANCELED arrives before resume; on resume the entry finishes and starts nothing
        // else.
        shadowOf(entry.get()).receiveResult(compare.intent, Activity.RESULT_CANCELED, null);
        entry.resume();
        assertTrue(entry.get().isFinishing());
        assertNull(shadowOf(entry.get()).getNextStartedActivityForResult());
    }

    /** §13.3 rules: a wrong or too short pattern is refused; creating needs the same pattern twice; Back closes the entry. */
    @Test
    public void wrongPatternsAreRefused() {
        // In compare mode the expected pattern comes as a char array extra on the intent.
        Intent compare = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class)
                .putExtra(LockPatternActivity.EXTRA_PATTERN, "1236".toCharArray());
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, compare).setup().get();
        draw(lock, 1, 2, 3, 9);
        // 3, 2, 1, 6 uses the same cells as the stored 1236 in another order and is still refused,
        // so order counts; neither wrong try closes the screen.
        draw(lock, 3, 2, 1, 6);
        assertFalse(lock.isFinishing());
        assertEquals(context.getString(R.string.msg_pattern_wrong),
                ((TextView) lock.findViewById(R.id.lock_message)).getText().toString());
        // Two failures do not block further tries; the correct pattern afterwards still finishes
        // with RESULT_OK.
        draw(lock, 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        Intent create = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, context, LockPatternActivity.class);
        LockPatternActivity creator = Robolectric.buildActivity(LockPatternActivity.class, create).setup().get();
        // Three cells are refused as too short; the four-cell tries below get past that check.
        draw(creator, 1, 2, 3);
        assertEquals(context.getString(R.string.msg_pattern_too_short),
                ((TextView) creator.findViewById(R.id.lock_message)).getText().toString());
        draw(creator, 1, 2, 3, 4);
        // The confirmation 1235 differs from the first draw 1234, so the mismatch message shows
        // and the screen stays open.
        draw(creator, 1, 2, 3, 5);
        assertFalse(creator.isFinishing());
        assertEquals(context.getString(R.string.msg_pattern_mismatch),
                ((TextView) creator.findViewById(R.id.lock_message)).getText().toString());

        context.getSharedPreferences("worktrack_setting", 0).edit().putBoolean("PARAM_PATTERN_ENABLE", true)
                .putString("PARAM_PATTERN", "1236").commit();
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(navigator).getNextStartedActivityForResult();
        // A cancelled compare closes the entry.
        shadowOf(navigator).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(navigator.isFinishing());
        // The first start seen is the lock screen and the second lookup is null, so no dashboard
        // was started after the cancel.
        assertEquals(LockPatternActivity.class.getName(), nextStarted(navigator));
        assertNull(nextStarted(navigator));
    }
}
