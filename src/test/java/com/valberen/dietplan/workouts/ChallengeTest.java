/*
 * Drives the challenge screens under Robolectric and checks the result either in views or directly
 * in the ActiveAndroid tables the screens write. Every test starts from Content.seed, so list
 * counts and day texts come from the bundled content tree. The 21-day tests reach
 * Challenge21DayActivity from the resources screen and plan the days through the floating button
 * and the date picker. The habit tests work on ChallengeActivity cards, found by fragment tag,
 * after adding a challenge from the dialog or saving Challenge rows before the screen starts.
 */
package com.valberen.dietplan.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.Challenge21DayActivity;
import com.valberen.dietplan.weight.activity.Challenge30AbsActivity;
import com.valberen.dietplan.weight.activity.ChallengeActivity;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.activity.ResourceActivity;
import com.valberen.dietplan.weight.dao.ChallengeQuery;
import com.valberen.dietplan.weight.model.Challenge;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weightcalc.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** §7.5: the 21-day challenge from the free resources; rules: its scheduling and the habit challenges' progress. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Before
    public void setUp() throws Exception {
        // seed nulls the EventBus, FirebaseDatabase and FirebaseAuth singletons, so each test gets
        // fresh instances. It then writes the JSON tree at the database root.
        Content.seed();
    }

    /**
     * Shared entry into the 21-day challenge. It starts the resources screen, clicks its challenge
     * tile through Content.click, which idles the looper around the click, and returns the 21-day
     * screen reached from there.
     */
    private static Challenge21DayActivity openChallenge() {
        ResourceActivity resources = Ui.start(ResourceActivity.class);
        Content.click(resources.findViewById(R.id.sl_challenge_21));
        return Ui.follow(resources, Challenge21DayActivity.class);
    }

    /** §7.5: the days come from the database; a day opens its text; the button plans every day. */
    @Test
    public void twentyOneDayChallenge() {
        Challenge21DayActivity challenge = openChallenge();
        RecyclerView days = challenge.findViewById(R.id.list_view);
        // The list holds 22 rows, one more than the 21 days that get planned. The scheduling test
        // shows the introduction is left out of the plan.
        assertEquals(22, days.getAdapter().getItemCount());

        // Position 3 opens the Day 3 text, so row positions match day numbers, with a leading row
        // at position 0.
        Content.clickRow(days, 3);
        // Under Robolectric the click only records the intent it started. The detail screen is
        // launched from that intent so its text can be read.
        Intent detail = shadowOf(challenge).getNextStartedActivity();
        CommentFragmentActivity day = Ui.start(CommentFragmentActivity.class, detail);
        TextView text = Ui.find(day.findViewById(R.id.container), TextView.class);
        assertEquals("Day 3: Walk 20 minutes after dinner", text.getText().toString());

        Content.click(challenge.findViewById(R.id.fab));
        // Any start date will do here, because only the number of planned entries is checked.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        Content.pickDate(start);
        // Planned challenge days are stored as Image rows with cate 2. Exactly 21 rows means one
        // per challenge day and none for the introduction.
        assertEquals(21, new Select().from(Image.class).where("cate=?", 2).execute().size());
    }

    /** §7.5: the 30-day abs list comes from its own collection, and a day opens its own text. */
    @Test
    public void thirtyDayAbsChallenge() {
        ResourceActivity resources = Ui.start(ResourceActivity.class);
        Content.click(resources.findViewById(R.id.sl_challenge_30_abs));
        Challenge30AbsActivity abs = Ui.follow(resources, Challenge30AbsActivity.class);
        RecyclerView days = abs.findViewById(R.id.list_view);
        // The abs collection has three entries in the seed, which tells it apart from the 22-row
        // 21-day list.
        assertEquals(3, days.getAdapter().getItemCount());

        // Position 1 gives Day 2, so this list has no extra row ahead of day 1.
        Content.clickRow(days, 1);
        CommentFragmentActivity day = Ui.start(CommentFragmentActivity.class, shadowOf(abs).getNextStartedActivity());
        TextView text = Ui.find(day.findViewById(R.id.container), TextView.class);
        assertEquals("Day 2: 25 crunches and a 25-second plank", text.getText().toString());
    }

    /** Rule: the 21 days go on consecutive days from the picked one, the introduction is left out, each links to its day. */
    @Test
    public void schedulingTheChallengeDays() {
        Challenge21DayActivity challenge = openChallenge();
        Content.click(challenge.findViewById(R.id.fab));
        Calendar start = Calendar.getInstance();
        // The start is picked near the end of a year, so the consecutive days must roll over both
        // a month and a year in the stored date values.
        start.set(2024, Calendar.DECEMBER, 25);
        Content.pickDate(start);

        // Sorting by dateAdded in ascending order makes each list index equal to the number of
        // days after the start.
        List<Image> planned = new Select().from(Image.class).where("cate=?", 2).orderBy("dateAdded asc").execute();
        assertEquals(21, planned.size());
        // Index 0 is the picked day, index 6 the last day of that year, index 7 the first day of
        // the next year, and index 20 the start plus 20 days. No day is skipped or repeated.
        assertEquals(20241225, planned.get(0).getDateAdded());
        assertEquals(20241231, planned.get(6).getDateAdded());
        assertEquals(20250101, planned.get(7).getDateAdded());
        assertEquals(20250114, planned.get(20).getDateAdded());
        // The titles run from Day 1 to Day 21 in date order, so the introduction was not planned.
        assertEquals("Day 1: Drink a glass of water before every meal", planned.get(0).getTitle());
        assertEquals("Day 21: Weigh in and review the three weeks", planned.get(20).getTitle());
        // Each planned row stores a link whose last parameter names the day's path, here d21 for
        // the final day.
        assertTrue(planned.get(20).getReference().startsWith("wta://challenges?PARAM_FRAGMENT="));
        assertTrue(planned.get(20).getReference().endsWith("&PARAM_PATH=d21"));

        // The planned day opens its text through the link.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(planned.get(1).getReference()));
        // The detail screen is started from a VIEW intent built only from the stored reference.
        // This shows the link alone selects the day: index 1 opens the Day 2 text.
        CommentFragmentActivity day = Ui.start(CommentFragmentActivity.class, link);
        TextView text = Ui.find(day.findViewById(R.id.container), TextView.class);
        assertEquals("Day 2: Swap sugary drinks for water", text.getText().toString());
    }

    /** §7.4: the log opens the habit challenges; add starts a built-in one; its card tracks, restarts and quits. */
    @Test
    public void startABuiltInHabitChallenge() {
        LogActivity log = Ui.start(LogActivity.class);
        ((Toolbar) log.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_challenge, 0);
        ChallengeActivity screen = Ui.follow(log, ChallengeActivity.class);
        // With no challenge saved, the empty view is visible. It turns GONE once a card exists and
        // becomes visible again after the delete below.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add, 0);
        // The add action opens a dialog that lists 27 built-in challenges.
        ListView builtIn = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(27, builtIn.getCount());
        // Picking position 1 starts the challenge whose card is tagged exe_2. Content.idle lets
        // the fragment transaction run before the lookup.
        builtIn.performItemClick(null, 1, 1);
        Content.idle();

        // Each started challenge gets a fragment tagged with its code, which is how cards are
        // found in this test and the others.
        View card = screen.getSupportFragmentManager().findFragmentByTag("exe_2").getView();
        assertEquals(screen.getString(R.string.label_challenge_exercises_2), ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());
        ((SeekBar) card.findViewById(R.id.seekBarProgress)).setProgress(40);
        // Moving the seek bar saves the progress at once, as the read back by code shows.
        assertEquals(40, ChallengeQuery.getChallengeByNum("exe_2").getProgress());
        // The edit button restarts the challenge: progress goes back to 0 and the start date
        // becomes today.
        Content.click(card.findViewById(R.id.edit));
        assertEquals(0, ((SeekBar) card.findViewById(R.id.seekBarProgress)).getProgress());
        assertEquals(AppUtils.getToday(), ChallengeQuery.getChallengeByNum("exe_2").getDateStart());
        // Delete removes both the card and the row, leaving the challenge table empty.
        Content.click(card.findViewById(R.id.delete));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertTrue(ChallengeQuery.getAllChallenges().isEmpty());
    }

    /** Rule: a started challenge's card still shows it after the screen is recreated, as on rotation. */
    @Test
    public void startedChallengeAfterRotation() {
        // setup runs create, start and resume, so the toolbar menu exists. The controller is kept
        // so the same activity can be recreated later.
        ActivityController<ChallengeActivity> controller = Robolectric.buildActivity(ChallengeActivity.class).setup();
        ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Content.idle();

        // recreate runs the destroy-and-create cycle of a configuration change. After idling, the
        // card must still be found under the same tag with the same title.
        ChallengeActivity screen = controller.recreate().get();
        Content.idle();
        View card = screen.getSupportFragmentManager().findFragmentByTag("exe_2").getView();
        assertEquals(screen.getString(R.string.label_challenge_exercises_2), ((TextView) card.findViewById(R.id.title)).getText().toString());
    }

    /** Rule: a serving cell is done only in order; the last done cell can be undone; the goal message at the target; percent mode. */
    @Test
    public void habitChallengeProgress() {
        // Two rows are saved before the screen starts. The water challenge has 3 servings out of
        // at most 8 and a valueParam of 8. The steps challenge has no servings and is shown in
        // percent mode.
        Challenge water = new Challenge();
        water.setCode("cont_water");
        // The {0} in the title is filled from valueParam, so the card reads "Drink 8 glasses of
        // water".
        water.setTitle("Drink {0} glasses of water");
        water.setValueParam(8);
        water.setServings(3);
        water.setMaxServings(8);
        water.setDateStart(AppUtils.getToday());
        water.save();
        Challenge steps = new Challenge();
        steps.setCode("exe_steps");
        steps.setTitle("Walk every day");
        steps.setDateStart(AppUtils.getToday());
        steps.save();

        ChallengeActivity screen = Ui.start(ChallengeActivity.class);
        View waterCard = screen.getSupportFragmentManager().findFragmentByTag("cont_water").getView();
        assertEquals("Drink 8 glasses of water", ((TextView) waterCard.findViewById(R.id.title)).getText().toString());
        GridView grid = waterCard.findViewById(R.id.grid_view);
        View message = waterCard.findViewById(R.id.message);
        // The taps and expected progress trace the in-order rule. Tap 0 gives 1; tap 2 skips cell
        // 1, so progress stays 1; tap 1 gives 2; tapping 1 again undoes the last done cell, giving
        // 1; tap 1 gives 2; tap 2 gives 3, which equals the 3 servings, so the message appears
        // only then.
        int[] taps = {0, 2, 1, 1, 1, 2};
        int[] progress = {1, 1, 2, 1, 2, 3};
        for (int i = 0; i < taps.length; i++) {
            // performItemClick is handed a real cell view, which the adapter builds for that
            // position.
            grid.performItemClick(grid.getAdapter().getView(taps[i], null, grid), taps[i], taps[i]);
            // Progress is re-read from the table after each tap, proving that every tap is saved,
            // undoes included.
            assertEquals(progress[i], new Select().from(Challenge.class).where("num=?", "cont_water").executeSingle().getProgress());
            assertEquals(progress[i] == 3 ? View.VISIBLE : View.INVISIBLE, message.getVisibility());
        }

        View stepsCard = screen.getSupportFragmentManager().findFragmentByTag("exe_steps").getView();
        // The steps challenge has no servings, so its card shows the progress layout with the seek
        // bar.
        assertEquals(View.VISIBLE, stepsCard.findViewById(R.id.progress_layout).getVisibility());
        SeekBar bar = stepsCard.findViewById(R.id.seekBarProgress);
        bar.setProgress(60);
        // The label shows the progress followed by a space and a percent sign. The message stays
        // hidden at 60 and appears at 100, which is also saved.
        assertEquals("60 %", ((TextView) stepsCard.findViewById(R.id.txt_progress)).getText().toString());
        assertEquals(View.INVISIBLE, stepsCard.findViewById(R.id.message).getVisibility());
        bar.setProgress(100);
        assertEquals(100, new Select().from(Challenge.class).where("num=?", "exe_steps").executeSingle().getProgress());
        assertEquals(View.VISIBLE, stepsCard.findViewById(R.id.message).getVisibility());
    }
}
