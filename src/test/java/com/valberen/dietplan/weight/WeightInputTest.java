/*
 * Drives the weight entry screen end to end under Robolectric. Each test seeds a goal and earlier
 * weigh-ins through the statically imported WeightFixtures helpers, then opens WeightInputActivity
 * with an input intent. It taps rows, the keypad, wheel dialogs and toolbar items, and checks both
 * the rows read back through WeightRepository and the fragment that replaces the container. The
 * helpers drain the main looper before looking up a fragment or menu, because fragment
 * transactions commit asynchronously. In these tests each saved progress equals the entry's weight
 * minus the previous entry's. After a save the screen moves from a summary to the goal progress
 * page when a goal is set, or to the prediction and next-steps pages when it is not, and then
 * finishes.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.GoalActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.fragment.AnalysisMainFragment;
import com.valberen.dietplan.weight.widget.fragment.ChangeMainFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDoneOperationFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightDonePreFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightInputFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeightInputTest {

    /**
     * Application context returned by reset(); the sharing tests cast it to Application, so it
     * must be the application context rather than an activity.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the state it seeds itself.
        context = reset();
        // FileProvider keeps the folders it resolved in a static cache; each test has new folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views and first fragment exist when the caller gets it.
     */
    private static WeightInputActivity open(Intent intent) {
        return Robolectric.buildActivity(WeightInputActivity.class, intent).setup().get();
    }

    private Intent input() {
        // Every test's intent carries PARAM_REQUEST 6; the edit and delete tests add PARAM_ID of
        // an existing entry to open that entry rather than today's.
        return new Intent(context, WeightInputActivity.class).putExtra("PARAM_REQUEST", 6);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // view is absent, so a wrong id fails at the lookup rather than at the assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment shown(WeightInputActivity activity) {
        // Fragment transactions commit asynchronously, so the looper is drained first; without it
        // the container could still hold the previous fragment right after a click.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void menu(WeightInputActivity activity, int id) {
        // Drained before the lookup and again after the action, so pending UI work and whatever
        // the menu action posts have both run before the caller asserts.
        idle();
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** §1.1: today's weight by keypad and the fat estimate from the bottom sheet are saved; the summary follows. */
    @Test
    public void logTodaysWeightAndFat() {
        // A 175 cm goal and 80 kg yesterday: the new 79.4 kg gives progress 79.4 - 80 = -0.6 and a
        // BMI of 79.4 / 1.75² ≈ 25.9.
        goal(175, 70, day(90));
        weight(day(-1), 80);
        WeightInputActivity activity = open(input());
        assertTrue(shown(activity) instanceof WeightInputFragment);

        activity.findViewById(R.id.iw_weight_layout).performClick();
        // The keypad's text lands in the weight row with its kg unit appended.
        enterNumber(activity, "79.4");
        assertEquals("79.4 kg", text(activity.getWindow().getDecorView(), R.id.iw_weight_value));
        activity.findViewById(R.id.iw_fat_layout).performClick();
        // The automatic fat item derives the fat from the stored profile and the new BMI rather
        // than a typed value.
        activity.findViewById(R.id.menu_edit_fat_auto).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        // Saving writes the row and swaps the container fragment; idling lets both finish before
        // they are read back.
        idle();

        Weight saved = WeightRepository.getByDate(day(0));
        assertEquals(79.4, saved.getWeight(), 1e-9);
        assertEquals(-0.6, saved.getProgress(), 1e-9);
        // Deurenberg for a man of 35 with BMI 25.9: 1.2*25.9 + 0.23*35 - 10.8 - 5.4 = 22.9
        assertEquals(22.9, saved.getFat(), 1e-9);
        Fragment summary = shown(activity);
        assertTrue(summary instanceof ChangeMainFragment);
        assertEquals("-0.6", text(summary.getView(), R.id.id_progress_value));
    }

    /** §1.1: the wheel entry edits an earlier day, and saving it recomputes the next day's progress. */
    @Test
    public void editAnEarlierDayWithTheWheel() {
        goal(175, 70, day(90));
        weight(day(-3), 80);
        Weight middle = weight(day(-2), 79);
        weight(day(-1), 78.5);
        // With 0 stored under PARAM_WEIGHT_INPUT, tapping the weight row opens a dialog holding
        // the number and point wheels.
        AppUtils_putInt("PARAM_WEIGHT_INPUT", 0);
        WeightInputActivity activity = open(input().putExtra("PARAM_ID", middle.getId()));
        activity.findViewById(R.id.iw_weight_layout).performClick();
        // The wheels are set to items 80 and 5, which the test expects to read 81.5 kg once the
        // positive button is pressed.
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel) wheel.findViewById(R.id.number)).setCurrentItem(80);
        ((com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel) wheel.findViewById(R.id.point)).setCurrentItem(5);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("81.5 kg", text(activity.getWindow().getDecorView(), R.id.iw_weight_value));
        activity.findViewById(R.id.btn_save).performClick();
        idle();

        // Raising day -2 from 79 to 81.5 gives it 81.5 - 80 = 1.5, and because progress is
        // relative to the previous entry, day -1 becomes 78.5 - 81.5 = -3.0.
        assertEquals(1.5, WeightRepository.getByDate(day(-2)).getProgress(), 1e-9);
        assertEquals(-3.0, WeightRepository.getByDate(day(-1)).getProgress(), 1e-9);
        // A past day goes back to the dashboard.
        assertEquals(com.valberen.dietplan.weight.activity.DashboardActivity.class.getName(), nextStarted(activity));
    }

    /** §1.1: the wrist rows ticked in the options and only the left wrist measured: reopened, the right wrist shows no value and the waist's separator stays hidden. */
    @Test
    public void onlyTheLeftWristMeasured() {
        goal(175, 70, day(90));
        WeightInputActivity activity = open(input());
        // The more-options list picks which measurement rows the input screen shows.
        activity.findViewById(R.id.btn_more_option).performClick();
        idle();
        // 14: the wrist
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 14, 14);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        activity.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(activity, "80");
        activity.findViewById(R.id.im_wrist_left_layout).performClick();
        enterNumber(activity, "16");
        activity.findViewById(R.id.btn_save).performClick();
        idle();

        // Reopening the saved entry by id rebuilds the rows from storage, so the unmeasured right
        // wrist shows the -- placeholder rather than 0.
        View root = open(input().putExtra("PARAM_ID", WeightRepository.getByDate(day(0)).getId())).getWindow().getDecorView();
        assertEquals("16 cm", text(root, R.id.im_wrist_left_value));
        assertEquals("-- cm", text(root, R.id.im_wrist_right_value));
        assertEquals(View.GONE, root.findViewById(R.id.im_sp_waist).getVisibility());
    }

    /**
     * Writes an int preference through AppUtils with this test's context; used to pick the weight
     * input mode before the activity opens.
     */
    private void AppUtils_putInt(String key, int value) {
        com.valberen.dietplan.weight.util.AppUtils.putInt(context, key, value);
    }

    /** §1.2: deleting an entry recomputes the next day's progress and removes that day's images. */
    @Test
    public void deleteAnEntry() {
        // Entries of 80, 79 and 78.5 kg on days -3, -2 and -1; removing 79 makes day -1's progress
        // 78.5 - 80 = -1.5.
        goal(175, 70, day(90));
        weight(day(-3), 80);
        Weight middle = weight(day(-2), 79);
        weight(day(-1), 78.5);
        // The image shares only its date with the entry; no link to the weight row is set, so the
        // check relies on removal by day.
        Image photo = new Image();
        photo.setDateAdded(day(-2));
        photo.setCate(7);
        photo.save();

        WeightInputActivity activity = open(input().putExtra("PARAM_ID", middle.getId()));
        menu(activity, R.id.menu_delete);
        // Confirming the dialog performs the delete, after which the activity finishes.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        assertNull(WeightRepository.getByDate(day(-2)));
        assertEquals(-1.5, WeightRepository.getByDate(day(-1)).getProgress(), 1e-9);
        assertTrue(ImageQuery.getImagesBetween(day(-2), day(-2)).isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** §1.2 rule: the only entry is never deleted. */
    @Test
    public void theLastEntryIsNotDeleted() {
        goal(175, 70, day(90));
        Weight only = weight(day(-1), 80);
        WeightInputActivity activity = open(input().putExtra("PARAM_ID", only.getId()));
        menu(activity, R.id.menu_delete);
        // With a single entry, confirming keeps the row yet still closes the screen, so the count
        // stays 1.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(WeightRepository.getByDate(day(-1)));
        assertEquals(1, WeightRepository.countAll());
        assertTrue(activity.isFinishing());
    }

    /** §1.3: after saving today: the summary, then the progress against the goal, then the screen closes (no ad loaded in a test). */
    @Test
    public void afterSaveSummaryThenProgress() {
        // Yesterday's 80 kg makes today's 79 a change of -1; the progress page counts from the 82
        // kg ten days ago down to 79 and on toward the 70 kg goal.
        goal(175, 70, day(90));
        weight(day(-10), 82);
        weight(day(-5), 81);
        weight(day(-1), 80);
        WeightInputActivity activity = open(input());
        activity.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(activity, "79");
        activity.findViewById(R.id.btn_save).performClick();
        // No idle follows the save click; shown() drains the looper itself, so the summary is in
        // place here.
        Fragment summary = shown(activity);
        assertEquals("-1", text(summary.getView(), R.id.id_progress_value));
        // Done leads to the goal progress page because a goal weight is set; saveToday(0, 0) leads
        // to the prediction page instead.
        summary.getView().findViewById(R.id.btn_done).performClick();

        Fragment progress = shown(activity);
        assertTrue(progress instanceof AnalysisMainFragment);
        View page = progress.getView();
        // 10 days, 3 kg down; 9 kg to go.
        assertEquals("3", text(page, R.id.prg_trend_total));
        assertEquals("9", text(page, R.id.prg_trend_goal));
        page.findViewById(R.id.layout_continue).performClick();
        // Continuing from the progress page closes the input screen directly, since no ad is
        // loaded under test.
        idle();
        assertTrue(activity.isFinishing());
    }

    /** §1.3: without a goal the prediction projects the trend 7, 14 and 30 days ahead, then the next steps show the quote of the day. */
    @Test
    public void predictionThenNextSteps() {
        // A goal of 0 kg at day 0 stands for no goal, so Done on the summary leads to the
        // prediction page.
        WeightInputActivity activity = saveToday(0, 0);

        Fragment prediction = shown(activity);
        assertTrue(prediction instanceof WeightDonePreFragment);
        // 0.1 kg a day down
        assertEquals("80.3", text(prediction.getView(), R.id.pre_week_1_value));
        // From today's 81 kg: 81 - 7 × 0.1 = 80.3, 81 - 14 × 0.1 = 79.6 and 81 - 30 × 0.1 = 78,
        // shown without a trailing .0.
        assertEquals("79.6", text(prediction.getView(), R.id.pre_week_2_value));
        assertEquals("78", text(prediction.getView(), R.id.pre_month_1_value));
        prediction.getView().findViewById(R.id.layout_continue).performClick();

        Fragment next = shown(activity);
        assertTrue(next instanceof WeightDoneOperationFragment);
        // Only non-emptiness is checked, since the quote changes with the day.
        assertFalse(text(next.getView(), R.id.slogan).isEmpty());
        next.getView().findViewById(R.id.layout_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** §9.5 entry: signed out, the next steps after saving today show the online backup row, which opens the sign-in. */
    @Test
    public void nextStepsOfferTheOnlineBackup() {
        WeightInputActivity activity = saveToday(0, 0);
        // With no goal, Continue on the prediction page leads to the next steps.
        shown(activity).getView().findViewById(R.id.layout_continue).performClick();

        View next = shown(activity).getView();
        assertEquals("Back up online", text(next, R.id.layout_backup));
        assertEquals("Close", text(next, R.id.layout_cancel));
        // The backup row swaps the sign-in fragment into the same container rather than starting
        // another activity.
        next.findViewById(R.id.layout_backup).performClick();
        assertTrue(shown(activity) instanceof com.valberen.dietplan.weight.social.ui.LoginMainFragment);
    }

    /** With the given goal and 82 kg ten days ago, 81 kg is saved for today and the summary's Done pressed. */
    private WeightInputActivity saveToday(double goalKg, long goalDay) {
        // Height 175 cm; callers pass 0 and 0 for no goal, or 70 kg and day(90) for one.
        goal(175, goalKg, goalDay);
        weight(day(-10), 82);
        WeightInputActivity activity = open(input());
        activity.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(activity, "81");
        activity.findViewById(R.id.btn_save).performClick();
        // shown() drains the looper first, so Done is clicked on the summary and not on the input
        // fragment.
        shown(activity).getView().findViewById(R.id.btn_done).performClick();
        return activity;
    }

    /** §1.4: the progress page is shared as a JPEG through ACTION_SEND. */
    @Test
    public void shareTheProgressSnapshot() {
        // The storage permission is granted before the share path runs.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WeightInputActivity activity = saveToday(70, day(90));
        assertTrue(shown(activity) instanceof AnalysisMainFragment);

        menu(activity, R.id.menu_share);
        // The share starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI, served through a provider, rather than a file path.
        assertEquals("content", image.getScheme());
    }

    /** §1.4 with a fat goal: the fat page's snapshot also goes out as a readable content URI of the app's file provider. */
    @Test
    public void shareTheFatProgressSnapshot() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        goal(175, 70, day(90));
        weight(day(-10), 82);
        // GoalActivity enables the fat goal, from 24% down to 20%, before the input opens, which
        // gives the progress screen its fat page.
        GoalActivity goals = Robolectric.buildActivity(GoalActivity.class).setup().get();
        idle();
        goals.findViewById(R.id.fat_enable).performClick();
        idle();
        goals.findViewById(R.id.plan_fat_start).performClick();
        enterNumber(goals, "24");
        goals.findViewById(R.id.plan_fat_end).performClick();
        enterNumber(goals, "20");
        WeightInputActivity activity = open(input());
        activity.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(activity, "81");
        activity.findViewById(R.id.iw_fat_layout).performClick();
        // The automatic estimate gives today's entry a fat value for the fat page to show.
        activity.findViewById(R.id.menu_edit_fat_auto).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        shown(activity).getView().findViewById(R.id.btn_done).performClick();
        assertTrue(shown(activity) instanceof AnalysisMainFragment);

        // The weight page and the fat page each share their snapshot.
        menu(activity, R.id.menu_share);
        // getNextStartedActivity removes started intents from the queue one at a time, so the loop
        // reads both choosers in turn.
        for (int page = 0; page < 2; page++) {
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider", image.getAuthority());
            // read() returns -1 only at end of stream, so a byte of zero or more proves the
            // provider serves a non-empty file from this test's folders.
            assertTrue(context.getContentResolver().openInputStream(image).read() >= 0);
        }
    }

    /** §1.1 rule: closing the input without an ad loaded leaves the screen instead of keeping the user there. */
    @Test
    public void closingWithoutAnAdLeaves() {
        goal(175, 70, day(90));
        weight(day(-1), 80);
        ActivityController<WeightInputActivity> controller = Robolectric.buildActivity(WeightInputActivity.class, input()).setup();
        WeightInputActivity activity = controller.get();
        // onKeyDown is called directly, so only the activity's own back handling is exercised.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
