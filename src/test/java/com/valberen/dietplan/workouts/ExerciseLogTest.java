/*
 * Drives the exercise picker dialog of the log screen under Robolectric. It checks what the picker
 * writes: WorkoutLog rows for sessions, WorkSet rows for strength sets, and Exercise rows for the
 * list itself. Setup clears the event bus, makes AsyncTasks run inline and saves an 80 kg weight
 * for today, which the calorie estimates use. Private helpers open the picker, search for and pick
 * an exercise, set the duration wheels and click with looper idling. Tests then assert on the
 * saved rows, on the log totals and on the history screen.
 */
package com.valberen.dietplan.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.activity.WorkoutListActivity;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.model.WorkSet;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weightcalc.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

/** §7.1 and §7.2: logging cardio and strength exercises from the log screen, and the exercise list. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseLogTest {

    /**
     * Today's date value from AppUtils, computed once when the class loads. The seeded weight and
     * every expected date compare against it.
     */
    private static final long TODAY = AppUtils.getToday();

    @Before
    public void setUp() throws Exception {
        // The default EventBus instance is nulled so the next lookup creates a fresh bus for this
        // test.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Running the executor inline makes each AsyncTask's background part finish inside the
        // call. Anything it posts to the main looper still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The calorie estimate uses this weight. At 80 kg, running works out to 13 kCal a minute
        // in exerciseCalories.
        Weight weight = new Weight();
        weight.setWeight(80);
        weight.setDateAdded(TODAY);
        weight.save();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the exercise picker of the log screen; the first tap imports the default exercises. */
    private static Dialog openExercises(LogActivity log) {
        // When the Exercise table is empty, the first tap only imports the defaults. The layout is
        // then tapped again to show the picker dialog.
        if (new Select().from(Exercise.class).execute().size() == 0) {
            Ui.click(log, R.id.exercise_layout);
        }
        Ui.click(log, R.id.exercise_layout);
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        // Idling before the click lets pending posted work run, since Content notes ButterKnife
        // ignores a click until the looper has run. Idling afterwards runs whatever the click
        // posted.
        idle();
        dialog.findViewById(id).performClick();
        idle();
    }

    private static ListAdapter exercises(Dialog dialog) {
        return ((ListView) dialog.findViewById(R.id.listview)).getAdapter();
    }

    /** Searches the list and taps the first hit; the form binds the exercise a second later. */
    private static void pick(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.searchText)).setText(name);
        // The search filters the list, and the first hit is tapped at position 0 with its own
        // adapter id.
        tap(dialog, R.id.btn_search);
        ListView list = dialog.findViewById(R.id.listview);
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        // Advancing the looper by one second runs the form's delayed binding of the chosen
        // exercise. Without it, later taps would act on an unbound form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void duration(Dialog form, int hours, int minutes, int seconds) {
        // The duration label opens an AlertDialog of three wheels for hours, minutes and seconds,
        // confirmed with its positive button.
        tap(form, R.id.pl_duration);
        AlertDialog wheels = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AbstractWheel) wheels.findViewById(R.id.hour)).setCurrentItem(hours);
        ((AbstractWheel) wheels.findViewById(R.id.minute)).setCurrentItem(minutes);
        ((AbstractWheel) wheels.findViewById(R.id.second)).setCurrentItem(seconds);
        wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** §7.1: a cardio session with its estimated kcal and a strength exercise set by set; the day's totals follow. */
    @Test
    public void logCardioAndStrength() {
        LogActivity log = Ui.start(LogActivity.class);
        Dialog picker = openExercises(log);

        // A 30-minute run of distance 5 is saved as a type 2 row lasting 1800 seconds, with 13 ×
        // 30 = 390 kCal.
        pick(picker, "Running");
        duration(picker, 0, 30, 0);
        tap(picker, R.id.pl_distance);
        Ui.enterNumber(log, 5);
        tap(picker, R.id.btn_add);
        WorkoutLog run = new Select().from(WorkoutLog.class).executeSingle();
        assertEquals(2, run.getType());
        assertEquals(1800, run.getDuration());
        assertEquals(5, run.getDistance());
        assertEquals(390, run.getCalories());
        assertEquals(TODAY, run.getDateAdded());

        // Bench press is logged set by set. Each pass fills reps and weight, then button1 saves
        // the set: 10 and then 8 reps at 50.
        pick(picker, "Bench press");
        for (int reps : new int[]{10, 8}) {
            tap(picker, R.id.rep_value);
            Ui.enterNumber(log, reps);
            tap(picker, R.id.weight_value);
            Ui.enterNumber(log, 50);
            tap(picker, R.id.button1);
        }
        // The strength session is one type 1 WorkoutLog, and its two sets point at it through
        // WorkSet.activity.
        WorkoutLog bench = new Select().from(WorkoutLog.class).where("type=1").executeSingle();
        assertEquals(TODAY, bench.getDateAdded());
        assertEquals(2, new Select().from(WorkSet.class).where("activity=?", bench.getId()).execute().size());

        // The day's totals are 2 exercises and 2 sets. Reps are 10 + 8 = 18. The lift is 10 × 50 +
        // 8 × 50 = 900, and only that number prefix is checked. The kCal come from the run alone.
        assertEquals("2 exercises completed", Ui.text(log, R.id.st_exercise));
        assertEquals("2 sets completed", Ui.text(log, R.id.st_set));
        assertEquals("18 reps completed", Ui.text(log, R.id.st_rep));
        assertTrue(Ui.text(log, R.id.st_lift).startsWith("900"));
        assertEquals("390 kCal burned", Ui.text(log, R.id.st_calorie));
    }

    /** Picks yesterday in the form's date picker and confirms it. */
    private static java.util.Calendar pickYesterday(Dialog form) {
        // Subtracting a day with Calendar handles month and year rollover. The calendar is
        // returned so callers can derive the expected date from it.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        tap(form, R.id.pl_date_label);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return day;
    }

    /** §7.1: a session logged on a picked past day, time left alone, carries that day in its date and its time stamp. */
    @Test
    public void logOnAPickedDay() {
        LogActivity log = Ui.start(LogActivity.class);
        Dialog picker = openExercises(log);

        pick(picker, "Running");
        // The expected value is derived from the same calendar that was picked, so it matches
        // whatever day yesterday is.
        long yesterday = AppUtils.toDateValue(pickYesterday(picker).getTime());
        duration(picker, 0, 30, 0);
        tap(picker, R.id.btn_add);
        WorkoutLog run = new Select().from(WorkoutLog.class).where("type=2").executeSingle();
        assertEquals(yesterday, run.getDateAdded());
        // Both the date column and the time stamp must fall on the picked day, even though only
        // the date was chosen and the time was left alone.
        assertEquals(yesterday, AppUtils.toDateValue(run.getTimeAddedDate()));

        pick(picker, "Bench press");
        pickYesterday(picker);
        tap(picker, R.id.rep_value);
        Ui.enterNumber(log, 10);
        tap(picker, R.id.weight_value);
        Ui.enterNumber(log, 50);
        tap(picker, R.id.button1);
        WorkoutLog bench = new Select().from(WorkoutLog.class).where("type=1").executeSingle();
        assertEquals(yesterday, bench.getDateAdded());
        assertEquals(yesterday, AppUtils.toDateValue(bench.getTimeAddedDate()));
        // The set's timeAdded column is read with raw SQL as milliseconds and converted to a date
        // value, so the set too must land on the picked day. The cursor closes with the try block.
        try (android.database.Cursor set = ActiveAndroid.getDatabase().rawQuery(
                "select timeAdded from WorkSet where activity=?", new String[]{String.valueOf(bench.getId())})) {
            assertTrue(set.moveToFirst());
            assertEquals(yesterday, AppUtils.toDateValue(new java.util.Date(set.getLong(0))));
        }
    }

    /** §7.3: the log's history lists the day of a logged session, with that session under it. */
    @Test
    public void workoutHistoryShowsTheLoggedDay() {
        LogActivity log = Ui.start(LogActivity.class);
        Dialog picker = openExercises(log);
        pick(picker, "Running");
        duration(picker, 0, 30, 0);
        tap(picker, R.id.btn_add);
        ((androidx.appcompat.widget.Toolbar) log.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(10003, 0);
        WorkoutListActivity history = Ui.follow(log, WorkoutListActivity.class);
        ListView days = history.findViewById(R.id.listview);
        // One session gives one day row, dated today, with that single session in its nested list.
        assertEquals(1, days.getAdapter().getCount());
        View day = days.getAdapter().getView(0, null, days);
        assertEquals(AppUtils.formatDate(TODAY), ((TextView) day.findViewById(R.id.title_date)).getText().toString());
        assertEquals(1, ((ListView) day.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** Rule: cardio kcal = whole kcal per minute (MET x 3.5 x kg / 200, cut) x whole minutes; a typed value wins; no duration, no log. */
    @Test
    public void exerciseCalories() {
        LogActivity log = Ui.start(LogActivity.class);
        Dialog picker = openExercises(log);

        pick(picker, "Running"); // MET 9.8 at 80 kg: 13.72 kcal a minute, counted as 13
        // 30 minutes 40 seconds still gives 390, because only whole minutes count: 13 × 30. The
        // visible hint marks the value as estimated.
        duration(picker, 0, 30, 40);
        assertEquals("390 kCal", text(picker, R.id.pl_calorie_value));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.pl_calorie_hint).getVisibility());
        // One hour gives 13 × 60 = 780.
        duration(picker, 1, 0, 0);
        assertEquals("780 kCal", text(picker, R.id.pl_calorie_value));
        // A typed calorie value replaces the estimate and hides the hint, and the typed 500 is
        // what gets saved.
        tap(picker, R.id.pl_calorie);
        Ui.enterNumber(log, 500);
        assertEquals("500 kCal", text(picker, R.id.pl_calorie_value));
        assertEquals(View.GONE, picker.findViewById(R.id.pl_calorie_hint).getVisibility());
        tap(picker, R.id.btn_add);
        assertEquals(500, new Select().from(WorkoutLog.class).executeSingle().getCalories());

        // Walking has no duration set, so add saves nothing and the row count stays at 1.
        pick(picker, "Walking");
        tap(picker, R.id.btn_add);
        assertEquals(1, new Select().from(WorkoutLog.class).execute().size());

        // A user exercise is saved with only a name and type 2, and its estimate comes out as 0
        // kCal.
        Exercise own = new Exercise();
        own.setName("Zumba");
        own.setType(2);
        own.save();
        pick(picker, "Zumba");
        duration(picker, 0, 45, 0);
        assertEquals("0 kCal", text(picker, R.id.pl_calorie_value));
    }

    /**
     * Finds the row by exercise name, clicks its more icon, then clicks the popup menu entry whose
     * item id matches. The latest popup window from the application shadow holds that menu. Throws
     * if no row with that name has a matching entry.
     */
    private static void more(Dialog dialog, String name, int item) {
        ListView list = dialog.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((Exercise) adapter.getItem(i)).getName())) {
                adapter.getView(i, null, list).findViewById(R.id.img_more).performClick();
                idle();
                android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView menu = Ui.find(window.getContentView(), ListView.class);
                for (int j = 0; j < menu.getAdapter().getCount(); j++) {
                    if (((android.view.MenuItem) menu.getAdapter().getItem(j)).getItemId() == item) {
                        menu.performItemClick(null, j, menu.getAdapter().getItemId(j));
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Confirms the most recently shown AlertDialog with its positive button.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** §7.2: default set on first use, search, add, rename, delete, recents and the programme tag. */
    @Test
    public void manageTheExerciseList() {
        LogActivity log = Ui.start(LogActivity.class);
        // No exercises exist until the picker is first opened, which imports 30 defaults and lists
        // all of them.
        assertEquals(0, new Select().from(Exercise.class).execute().size());
        Dialog picker = openExercises(log);
        assertEquals(30, new Select().from(Exercise.class).execute().size());
        assertEquals(30, exercises(picker).getCount());

        ((EditText) picker.findViewById(R.id.searchText)).setText("walk");
        tap(picker, R.id.btn_search);
        assertEquals(2, exercises(picker).getCount());

        ((EditText) picker.findViewById(R.id.searchText)).setText("Kettlebell swing");
        // btn_create opens the add dialog prefilled with the search text. Spinner position 0 saves
        // the exercise with type 1.
        tap(picker, R.id.btn_create);
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("Kettlebell swing", ((EditText) add.findViewById(R.id.exercise_name)).getText().toString());
        ((Spinner) add.findViewById(R.id.type_value)).setSelection(0);
        ok();
        Exercise kb = new Select().from(Exercise.class).where("name=?", "Kettlebell swing").executeSingle();
        assertEquals(1, kb.getType());

        // Searching again refreshes the list so the new row appears. Menu item 1 then leads to the
        // rename dialog.
        tap(picker, R.id.btn_search);
        more(picker, "Kettlebell swing", 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name)).setText("KB swing");
        ok();
        assertEquals("KB swing", Exercise.load(Exercise.class, kb.getId()).getName());

        // A log row pointing at the exercise lets the delete below show that the exercise's logs
        // go with it.
        WorkoutLog old = new WorkoutLog();
        old.setExercise(kb.getId());
        old.setTitle("KB swing");
        old.setType(1);
        old.setDateAdded(TODAY);
        old.save();
        ((EditText) picker.findViewById(R.id.searchText)).setText("KB");
        tap(picker, R.id.btn_search);
        // Menu item 2, once confirmed, deletes the exercise. Afterwards neither the exercise nor
        // its log row remains.
        more(picker, "KB swing", 2);
        ok();
        assertNull(Exercise.load(Exercise.class, kb.getId()));
        assertNull(new Select().from(WorkoutLog.class).executeSingle());

        // Recents: the exercises logged before, newest first; a tap opens the exercise's form.
        Exercise walking = new Select().from(Exercise.class).where("name=?", "Walking").executeSingle();
        // A Walking log for today makes Walking the only recent exercise.
        WorkoutLog walk = new WorkoutLog();
        walk.setExercise(walking.getId());
        walk.setTitle("Walking");
        walk.setType(2);
        walk.setDateAdded(TODAY);
        walk.save();
        pick(picker, "Running");
        tap(picker, R.id.btn_add); // no duration: nothing saved, back to the list
        idle();
        ListView recents = picker.findViewById(R.id.recent_list);
        // Only one recent entry exists, because adding Running with no duration saved nothing.
        assertEquals(1, recents.getAdapter().getCount());
        recents.performItemClick(null, 0, 0);
        // The one-second advance again lets the form bind the recent exercise that was tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Walking", text(picker, R.id.title_cardio));

        // Tag: a plan tagged wl_5m shows the programme button, which lists only that programme's exercises.
        ActiveAndroid.getDatabase().execSQL("update Exercise set field1='wl_5m' where name in ('Squat','Lunge')");
        // A goal and a calorie plan starting today are saved. SQL then sets the plan's tag to the
        // field1 value given to Squat and Lunge, which makes the programme button show.
        com.valberen.dietplan.weight.model.Goal goal = new com.valberen.dietplan.weight.model.Goal();
        goal.setHeight(175);
        goal.setTargetWeight(70);
        goal.setStartDate(TODAY);
        goal.setTargetDate(AppUtils.toDateValue(AppUtils.addDays(new java.util.Date(), 70)));
        goal.save();
        CaloriePlan plan = new CaloriePlan();
        plan.setCalories(1800);
        plan.setDateStart(TODAY);
        plan.save();
        ActiveAndroid.getDatabase().execSQL("update CaloriePlan set tag='wl_5m'");
        // A fresh log screen is started so it reads the tagged plan.
        LogActivity again = Ui.start(LogActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.exercise_plan_layout).getVisibility());
        Ui.click(again, R.id.exercise_plan_layout);
        Dialog programme = ShadowDialog.getLatestDialog();
        // The programme dialog lists only the two tagged exercises, under the title "Weight loss".
        assertEquals(2, exercises(programme).getCount());
        assertEquals("Weight loss", text(programme, R.id.tag_title));
    }
}
