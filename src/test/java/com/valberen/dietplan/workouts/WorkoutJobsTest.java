/*
 * Robolectric tests of the workout screens: several tests start the fragment host or a programme
 * activity and check, through shown, that the first fragment it holds is of the expected type and
 * has a view. One test leaves the weight-loss-50 screen while the exercise import runs, with
 * AsyncTask work run inline. One test fires two items of the log's toolbar and checks that the
 * workout list screen it reaches is not finishing.
 */
package com.valberen.dietplan.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valberen.dietplan.weight.activity.ChallengeActivity;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.activity.WeightLoss50Activity;
import com.valberen.dietplan.weight.activity.WorkoutListActivity;
import com.valberen.dietplan.weight.discover.ui.DarebeeVideoFragment;
import com.valberen.dietplan.weight.discover.ui.FitnessFragment;
import com.valberen.dietplan.weight.widget.fragment.Challenge21DaysDetailFragment;
import com.valberen.dietplan.weight.widget.fragment.WorkoutOverviewFragment;
import com.valberen.dietplan.weightcalc.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WorkoutJobsTest {

    /**
     * Only the first fragment the support fragment manager lists is judged, so a host that has
     * added several fragments passes or fails on that one alone. The view check fails the test
     * when the fragment was added but its view was never created.
     */
    private static Fragment shown(FragmentActivity activity) {
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
        Fragment f = activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(f.getView());
        return f;
    }

    /** §7.6/§7.7: the fragment host shows the fitness and exercise video fragments it is given. */
    @Test
    public void fragmentHostShowsItsFragment() {
        // The PARAM_FRAGMENT extra carries the fragment's canonical class name. The deep-link test
        // below passes the same key as a query parameter instead.
        CommentFragmentActivity fitness = Ui.start(CommentFragmentActivity.class,
                new Intent().putExtra("PARAM_FRAGMENT", FitnessFragment.class.getCanonicalName()));
        assertTrue(shown(fitness) instanceof FitnessFragment);
        CommentFragmentActivity videos = Ui.start(CommentFragmentActivity.class,
                new Intent().putExtra("PARAM_FRAGMENT", DarebeeVideoFragment.class.getCanonicalName()));
        assertTrue(shown(videos) instanceof DarebeeVideoFragment);
    }

    /** §7.5: a wta://challenges link names the 21-day detail fragment and its path. */
    @Test
    public void challengeLinkOpensTheDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wta://challenges?PARAM_FRAGMENT="
                + Challenge21DaysDetailFragment.class.getCanonicalName() + "&PARAM_PATH=day1"));
        CommentFragmentActivity detail = Ui.start(CommentFragmentActivity.class, link);
        assertTrue(shown(detail) instanceof Challenge21DaysDetailFragment);
    }

    /** §7.8: the weight-loss-50 programme shows the workout overview. */
    @Test
    public void weightLoss50ShowsTheWorkoutOverview() {
        WeightLoss50Activity wl = Ui.start(WeightLoss50Activity.class);
        assertTrue(shown(wl) instanceof WorkoutOverviewFragment);
    }

    /** §7.8: the user leaves while the default exercises are imported; the import's end finds the screen gone and does not crash. */
    @Test
    public void leavingDuringTheExerciseImport() {
        // With the executor replaced by Runnable::run, the import's background work runs on the
        // test thread as soon as the task starts. Its result is still posted to the main looper,
        // so it is only delivered at the second idleMainLooper, after the activity has been
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WeightLoss50Activity> controller = Robolectric.buildActivity(WeightLoss50Activity.class).setup();
        // Drains the work posted during setup, so the exercise layout exists and is ready before
        // the click.
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(com.valberen.dietplan.pro.wwpoints.R.id.exercise_layout).performClick();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // The controller still holds the destroyed activity, so its state can be read. Finishing
        // is expected to be true because of the back press; reaching this line also shows that the
        // late import result did not throw.
        assertTrue(controller.get().isFinishing());
    }

    /** §7.3/§7.4: the log's toolbar opens the challenges and the exercise history. */
    @Test
    public void logOpensChallengesAndHistory() {
        LogActivity log = Ui.start(LogActivity.class);
        ((androidx.appcompat.widget.Toolbar) log.findViewById(com.valberen.dietplan.pro.wwpoints.R.id.toolbar)).getMenu().performIdentifierAction(com.valberen.dietplan.pro.wwpoints.R.id.menu_challenge, 0);
        Ui.follow(log, ChallengeActivity.class);
        ((androidx.appcompat.widget.Toolbar) log.findViewById(com.valberen.dietplan.pro.wwpoints.R.id.toolbar)).getMenu().performIdentifierAction(10003, 0);
        WorkoutListActivity history = Ui.follow(log, WorkoutListActivity.class);
        // The check only needs the workout list screen that was reached to still be running.
        assertEquals(false, history.isFinishing());
    }
}
