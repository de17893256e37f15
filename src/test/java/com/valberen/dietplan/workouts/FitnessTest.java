/*
 * Robolectric tests for the workout screens and the exercise video library. Each test reaches a
 * screen either through a row of the resources hub or by starting a detail activity directly with
 * a PARAM_ID or a deep link. The test then checks list contents, planned entries and favourites. A
 * planned workout is read back as the single Image row with cate 3, and favourites are read back
 * from the Firebase database through the read helper. Content.seed runs before every test. Signing
 * in with FirebaseAuth affects only the detail activities started after the sign-in, which is why
 * the signed-in checks start fresh activities.
 */
package com.valberen.dietplan.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.DarebeeExerciseDetailActivity;
import com.valberen.dietplan.weight.activity.ExerciseVideoDetailActivity;
import com.valberen.dietplan.weight.activity.FitnessDetailActivity;
import com.valberen.dietplan.weight.activity.ResourceActivity;
import com.valberen.dietplan.weight.activity.SocialLoginActivity;
import com.valberen.dietplan.weight.activity.YouTubePlayerActivity;
import com.valberen.dietplan.weight.discover.model.Workout;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weightcalc.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

/** §7.6 and §7.7: fitness workouts (browse, plan, favourite) and the exercise video library. */
@RunWith(RobolectricTestRunner.class)
public class FitnessTest {

    @Before
    public void setUp() throws Exception {
        Content.seed();
    }

    /**
     * Starts the resources hub, clicks the given row, and returns the CommentFragmentActivity that
     * Ui.follow reaches from that click, so callers get the hosted list screen behind a hub row.
     */
    private static CommentFragmentActivity fromResources(int row) {
        ResourceActivity resources = Ui.start(ResourceActivity.class);
        Content.click(resources.findViewById(row));
        return Ui.follow(resources, CommentFragmentActivity.class);
    }

    /**
     * Counts only data rows by taking headers and footers off the adapter count. For example, an
     * adapter count of 27 with one header and one footer gives 25.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Not private, so other code in this package can reuse it. It fails with an AssertionError
     * rather than returning quietly, so an id missing from the menu cannot leave the list
     * unfiltered while the test still passes.
     */
    static void choosePopupItem(int itemId) {
        // Lets pending work run first, so the popup opened by the preceding click is the latest
        // one recorded by the application shadow.
        Content.idle();
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = Ui.find(window.getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each adapter item in the popup's list is a MenuItem, so the match is made on its
            // item id and not on its position or title.
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                // Idles again so that the reaction to the chosen item has happened before the
                // caller counts rows.
                Content.idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    /**
     * Performs a one-shot database read and returns the raw value at the path. The value is null
     * when nothing is stored there, and also when the read is cancelled, because onCancelled
     * leaves the holder empty.
     */
    private static Object read(String path) {
        // A one-element array gives the anonymous listener somewhere to write, since it cannot
        // assign a local variable of the method.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling lets the listener's callback run before the holder is read; otherwise value[0]
        // would still be its initial null.
        Content.idle();
        return value[0];
    }

    /**
     * Returns a new Calendar on each call, set one day ahead of now. Two calls therefore give the
     * same date value as long as they fall on the same day.
     */
    private static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    /** §7.6: workouts in order, a category filter, the detail, planning on a date, favourite only when signed in. */
    @Test
    public void browsePlanAndFavouriteAWorkout() {
        CommentFragmentActivity fitness = fromResources(R.id.sl_fitness_video);
        ListView list = fitness.findViewById(R.id.listView);
        // Starting from the seeded data, the unfiltered list shows 25 data rows.
        assertEquals(25, rows(list)); // the first page
        assertEquals("Lower Body Burn", ((Workout) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Gentle Yoga", ((Workout) list.getAdapter().getItem(2)).getTitle());

        // Clicking the footer opens the category popup. Choosing m08 narrows the same list to a
        // single workout.
        Content.click(fitness.findViewById(R.id.footer));
        choosePopupItem(R.id.m08);
        assertEquals(1, rows(list));
        assertEquals("Quick HIIT Cardio", ((Workout) list.getAdapter().getItem(0)).getTitle());

        // Position 0 is the only remaining row, so the detail screen that opens is for the
        // filtered workout.
        list.performItemClick(null, 0, 0);
        FitnessDetailActivity detail = Ui.follow(fitness, FitnessDetailActivity.class);
        assertEquals("Quick HIIT Cardio", Ui.text(detail, R.id.name));
        assertEquals("200-300 kCal", Ui.text(detail, R.id.burn_text));

        // Planning stores one Image row with cate 3. It holds the workout's title, the picked date
        // as a date value, and a deep link back to the workout.
        Content.click(detail.findViewById(R.id.btn_calendar));
        Content.pickDate(tomorrow());
        Image planned = new Select().from(Image.class).where("cate=?", 3).executeSingle();
        assertEquals("Quick HIIT Cardio", planned.getTitle());
        assertEquals(AppUtils.toDateValue(tomorrow().getTime()), planned.getDateAdded());
        assertEquals("wta://fitnessblender?PARAM_ID=fb_hiit", planned.getReference());

        // Signed out: the favourite asks to join the community instead.
        Content.click(detail.findViewById(R.id.btn_favorite));
        // The snackbar's action button is looked up by its resource name in the decor view and
        // clicked, which should start the sign-in screen.
        Content.click(Ui.findByName(detail.getWindow().getDecorView(), "snackbar_action"));
        assertEquals(SocialLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The favourite attempt while signed out must leave the users branch empty, so read
        // returns null.
        assertNull(read("prd/guide/fitness/users"));

        // Creating the account also signs it in. The detail screen is then started anew, so that
        // it sees the current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FitnessDetailActivity signedIn = Ui.start(FitnessDetailActivity.class,
                new Intent().putExtra("PARAM_ID", "fb_hiit"));
        Content.click(signedIn.findViewById(R.id.btn_favorite));
        // The favourite is stored under the user's uid, keyed by the workout id, as a map holding
        // at least the title.
        Map<?, ?> favourite = (Map<?, ?>) read("prd/guide/fitness/users/" + uid + "/favorites/fb_hiit");
        assertEquals("Quick HIIT Cardio", favourite.get("title"));

        // A second detail screen for the same workout, started after the favourite exists, toggles
        // it off. The favourite path then reads back as null.
        FitnessDetailActivity again = Ui.start(FitnessDetailActivity.class,
                new Intent().putExtra("PARAM_ID", "fb_hiit"));
        Content.click(again.findViewById(R.id.btn_favorite));
        assertNull(read("prd/guide/fitness/users/" + uid + "/favorites/fb_hiit"));
    }

    /** §7.6: a category with no workouts shows none, and the category chosen next still lists its workouts. */
    @Test
    public void aCategoryWithNoWorkoutsDoesNotStopTheNextChoice() {
        CommentFragmentActivity fitness = fromResources(R.id.sl_fitness_video);
        ListView list = fitness.findViewById(R.id.listView);
        Content.click(fitness.findViewById(R.id.footer));
        choosePopupItem(R.id.m01); // Core: nothing listed
        // An empty category gives zero rows. The next filter must still work from that empty
        // state.
        assertEquals(0, rows(list));
        Content.click(fitness.findViewById(R.id.footer));
        choosePopupItem(R.id.m08);
        assertEquals(1, rows(list));
        assertEquals("Quick HIIT Cardio", ((Workout) list.getAdapter().getItem(0)).getTitle());
    }

    /** §7.6/§7.7: a workout or exercise link opened from a browser, which adds its own extra, shows that item. */
    @Test
    public void linksFromABrowserOpenTheWorkoutAndTheExercise() {
        // Opened as a VIEW deep link carrying the extra a browser adds. The activity must stay
        // open, not finish, and must show the workout named by PARAM_ID.
        FitnessDetailActivity workout = Ui.start(FitnessDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("wta://fitnessblender?PARAM_ID=fb_hiit"))
                .putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, "com.android.chrome"));
        assertTrue(!workout.isFinishing());
        assertEquals("Quick HIIT Cardio", Ui.text(workout, R.id.name));

        // The exercise detail accepts the same kind of link. Planning from it then stores the
        // exercise as a cate 3 Image row.
        DarebeeExerciseDetailActivity jacks = Ui.start(DarebeeExerciseDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("wta://darebee_exercise_video?PARAM_ID=dv_jacks"))
                .putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, "com.android.chrome"));
        assertTrue(!jacks.isFinishing());
        Content.click(jacks.findViewById(R.id.btn_calendar));
        Content.pickDate(tomorrow());
        Image planned = new Select().from(Image.class).where("cate=?", 3).executeSingle();
        assertEquals("Jumping jacks", planned.getTitle());
    }

    /** §7.6: a planned workout that is no longer in the guide: planning and favouriting it do nothing. */
    @Test
    public void aWorkoutNoLongerListedIsNeitherPlannedNorFavourited() {
        // The user is signed in, so the favourite is not blocked by sign-in. Any empty result
        // below comes from fb_gone itself.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FitnessDetailActivity gone = Ui.start(FitnessDetailActivity.class, new Intent().putExtra("PARAM_ID", "fb_gone"));
        Content.click(gone.findViewById(R.id.btn_favorite));
        Content.click(gone.findViewById(R.id.btn_calendar));
        Content.pickDate(tomorrow());
        // Neither a favourites node for the user nor a planned Image row with cate 3 may exist
        // after both actions.
        assertNull(read("prd/guide/fitness/users/" + uid + "/favorites"));
        assertNull(new Select().from(Image.class).where("cate=?", 3).executeSingle());
    }

    /** §7.7: the exercise video library, an exercise's detail and its video; a workout video planned on a date. */
    @Test
    public void exerciseVideos() {
        // The library hub row hosts a list with two exercises; clicking the first opens its detail
        // screen.
        CommentFragmentActivity library = fromResources(R.id.sl_exe_exercise_video_1);
        ListView list = library.findViewById(R.id.listView);
        assertEquals(2, rows(list));
        list.performItemClick(null, 0, 0);
        ExerciseVideoDetailActivity burpee = Ui.follow(library, ExerciseVideoDetailActivity.class);
        assertEquals("Burpee", Ui.text(burpee, R.id.title));
        assertEquals("Moderate / Total body", Ui.text(burpee, R.id.detail));
        // Play starts the player activity, whose first content child is a WebView. The test checks
        // the embed address last loaded into it, with autoplay on.
        Content.click(burpee.findViewById(R.id.btn_play));
        YouTubePlayerActivity player = Ui.follow(burpee, YouTubePlayerActivity.class);
        WebView video = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1", shadowOf(video).getLastLoadedUrl());

        CommentFragmentActivity videos = fromResources(R.id.sl_darebee_exercise_video);
        ListView workouts = videos.findViewById(R.id.listView);
        assertEquals(2, rows(workouts));
        assertEquals("Air squats", ((Workout) workouts.getAdapter().getItem(0)).getTitle());
        // Position 1 in the second video list is the jacks exercise. Planning it stores its title
        // and its deep link.
        workouts.performItemClick(null, 1, 1);
        DarebeeExerciseDetailActivity jacks = Ui.follow(videos, DarebeeExerciseDetailActivity.class);
        Content.click(jacks.findViewById(R.id.btn_calendar));
        Content.pickDate(tomorrow());
        Image planned = new Select().from(Image.class).where("cate=?", 3).executeSingle();
        assertEquals("Jumping jacks", planned.getTitle());
        assertEquals("wta://darebee_exercise_video?PARAM_ID=dv_jacks", planned.getReference());
        // The value for tomorrow must be greater than today's. This holds because date values
        // increase with the date, as the planning step stores them.
        assertTrue(planned.getDateAdded() > AppUtils.getToday());
    }
}
