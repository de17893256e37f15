/*
 * Drives the week planner screen through its add menu, its entry menu and its type filter. The
 * screen lists the week's entries as views tagged with their Image record, and the test checks
 * both those views and the rows ImageQuery returns. In these tests an entry's cate gives its kind:
 * 1 a planned meal, 2 a challenge day, 3 a workout, 4 a photo, 5 a diary note and 6 a weigh-in.
 * Photo import reads from and publishes to GalleryProvider, and finish() is called on a background
 * executor before the results are checked. Each test starts from reset() with a goal and today's
 * weigh-in stored.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CalendarPlanActivity;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.FitnessDetailActivity;
import com.valberen.dietplan.weight.activity.ImageActivity;
import com.valberen.dietplan.weight.activity.RecipeDetailOnlineActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** §2.1: the planner calendar of a week. */
@RunWith(RobolectricTestRunner.class)
public class PlannerCalendarTest {

    /**
     * Application context from reset(); it is cast to Application to grant permissions and also
     * used for files, strings and the content resolver.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
        // Both permissions are granted before any planner activity is built, for the photo import
        // and camera steps.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        goal(175, 70, day(90));
        // This is today's weigh-in; it appears in the week as the cate 6 entry.
        weight(day(0), 78);
    }

    /** The entries shown for the week: the views that carry an Image, in list order. */
    private static List<View> entries(CalendarPlanActivity activity) {
        // Posted work runs first. The list is then given an exact 480 × 20000 px size and laid
        // out, so the RecyclerView binds every row of the week and not only those that fit a
        // normal screen.
        idle();
        RecyclerView list = activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> found = new ArrayList<>();
        collect(list, found);
        return found;
    }

    private static void collect(View view, List<View> out) {
        // Only views that carry an Image tag and are shown count, so entries hidden by the type
        // filter drop out; the depth-first walk keeps list order.
        if (view.getTag() instanceof Image && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first shown entry of the given cate, or null when there is none; each call lays
     * the list out again, so it sees the latest data.
     */
    private static View entry(CalendarPlanActivity activity, long cate) {
        for (View view : entries(activity)) {
            if (((Image) view.getTag()).getCate() == cate) {
                return view;
            }
        }
        return null;
    }

    private static void writeDiary(String text) {
        // The latest dialog is the diary text dialog; its positive button stores the text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    /** Add a diary note and a photo, edit and delete the note, open and share the photo, filter by type, take a photo. */
    @Test
    public void weekPlanner() throws Exception {
        CalendarPlanActivity activity = Robolectric.buildActivity(CalendarPlanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // today's weigh-in shows in the week
        assertNotNull(entry(activity, 6));

        // The floating button opens the add menu; the diary item asks for a day before showing the
        // text dialog.
        root.findViewById(R.id.btn_float_add).performClick();
        root.findViewById(R.id.menu_add_diary).performClick();
        pickDate(day(0));
        writeDiary("Walked 5 km");
        // The note is stored as a cate 5 Image dated day(0), with the text as its diary.
        Image diary = ImageQuery.getImagesBetweenByCate(day(0), day(0), 5).get(0);
        assertEquals("Walked 5 km", diary.getDiary());

        // Clicking an entry opens its action menu; Change reopens the text dialog and overwrites
        // the same row, so the first cate 5 row now holds the new text.
        entry(activity, 5).performClick();
        idle();
        root.findViewById(R.id.menu_edit_change).performClick();
        writeDiary("Walked 6 km");
        assertEquals("Walked 6 km", ImageQuery.getImagesBetweenByCate(day(0), day(0), 5).get(0).getDiary());

        root.findViewById(R.id.btn_float_add).performClick();
        root.findViewById(R.id.menu_add_photo_pick).performClick();
        // Pick starts ACTION_PICK for a result, which the test answers below with a content URI.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 30 × 30 green PNG in the cache directory is the picked picture. Its bytes are
        // registered for the picked URI, and GalleryProvider answers the date query for it.
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(context.getCacheDir(), "meal.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // backgroundTasks() is obtained before the result is delivered, and finish(background) is
        // called before the new entry is looked up.
        java.util.concurrent.ExecutorService background = backgroundTasks();
        Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.PICKED);
        shadowOf(context.getContentResolver()).registerInputStream(GalleryProvider.pickedUri(file), new java.io.FileInputStream(file));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(GalleryProvider.pickedUri(file)));
        finish(background);
        View photo = entry(activity, 4);
        assertNotNull(photo);
        // The imported photo is stored under a WeightTrack folder on external storage, so its path
        // must start there.
        assertTrue(new File(((Image) photo.getTag()).getFile()).getPath()
                .startsWith(new File(Environment.getExternalStorageDirectory(), "WeightTrack").getPath()));

        // The photo's Details open ImageActivity; a second click brings the menu back for Share.
        photo.performClick();
        idle();
        root.findViewById(R.id.menu_edit_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), detail.getComponent().getClassName());
        photo.performClick();
        idle();
        // GalleryProvider numbers inserts from 1, so the first published picture is .../media/1,
        // and the output stream registered there collects the bytes written.
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        java.io.ByteArrayOutputStream published = new java.io.ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), published);
        root.findViewById(R.id.menu_edit_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the published URI, and the non-empty stream shows that the
        // picture was written into it.
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(published.size() > 0);

        // A weigh-in's Details open the weight input screen instead.
        entry(activity, 6).performClick();
        idle();
        root.findViewById(R.id.menu_edit_detail).performClick();
        assertEquals(WeightInputActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The Photo filter leaves only the one imported photo; All brings the full list back for
        // the steps below.
        root.findViewById(R.id.layout_cate_filter).performClick();
        root.findViewById(R.id.menu_filter_photo).performClick();
        List<View> photosOnly = entries(activity);
        assertEquals(1, photosOnly.size());
        assertEquals(4, ((Image) photosOnly.get(0).getTag()).getCate());
        root.findViewById(R.id.layout_cate_filter).performClick();
        root.findViewById(R.id.menu_filter_all).performClick();

        entry(activity, 5).performClick();
        idle();
        // Delete removes the diary row from storage and its entry from the list.
        root.findViewById(R.id.menu_edit_delete).performClick();
        idle();
        assertTrue(ImageQuery.getImagesBetweenByCate(day(0), day(0), 5).isEmpty());
        assertNull(entry(activity, 5));

        // a camera photo, written through the FileProvider authority the planner names
        installCamera();
        // takePicture answers the camera request with a yellow picture; together with the earlier
        // import, today then holds two cate 4 rows.
        root.findViewById(R.id.btn_float_add).performClick();
        root.findViewById(R.id.menu_add_photo_take).performClick();
        takePicture(activity, Color.YELLOW);
        finish(background);
        assertEquals(2, ImageQuery.getImagesBetweenByCate(day(0), day(0), 4).size());
    }

    /** A diary note that is cancelled or left empty is not stored and shows no entry. */
    @Test
    public void cancelledOrEmptyDiaryLeavesNoEntry() {
        // The first note is dismissed with the negative button and the second is saved with empty
        // text; neither may create a cate 5 row or entry.
        CalendarPlanActivity activity = Robolectric.buildActivity(CalendarPlanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.btn_float_add).performClick();
        root.findViewById(R.id.menu_add_diary).performClick();
        pickDate(day(0));
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        root.findViewById(R.id.btn_float_add).performClick();
        root.findViewById(R.id.menu_add_diary).performClick();
        pickDate(day(0));
        writeDiary("");

        assertTrue(ImageQuery.getImagesBetweenByCate(day(0), day(0), 5).isEmpty());
        assertNull(entry(activity, 5));
    }

    /** Picks the day, the meal (list row) and the first food, as a user adds a planned meal. */
    private static void addMeal(View root, long dayKey, int mealRow) {
        root.findViewById(R.id.btn_float_add).performClick();
        root.findViewById(R.id.menu_add_diet).performClick();
        pickDate(dayKey);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, mealRow, 0);
        idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.AdapterView<?>) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        picker.dismiss();
        idle();
    }

    /** A Dinner picked for a second day shows on that day as "Dinner". */
    @Test
    public void mealForSecondDay() {
        com.valberen.dietplan.common.util.FoodDataLoader.loadFoodData(context); // the bundled foods, as the app's start loads them
        CalendarPlanActivity activity = Robolectric.buildActivity(CalendarPlanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The second day is tomorrow, or yesterday when today is Saturday, which keeps it in the
        // same week as today when the week ends on Saturday.
        long second = day(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY ? -1 : 1);
        addMeal(root, day(0), 0);
        addMeal(root, second, 2);
        View dinner = null;
        // The last entry dated on the second day is kept, and its period label must begin with
        // Dinner.
        for (View view : entries(activity)) {
            if (((Image) view.getTag()).getDateAdded() == second) {
                dinner = view;
            }
        }
        assertNotNull(dinner);
        assertTrue(((android.widget.TextView) dinner.findViewById(R.id.period)).getText().toString().startsWith("Dinner"));
    }

    /** A planned meal's Details show its entry. */
    @Test
    public void mealDetails() {
        com.valberen.dietplan.common.util.FoodDataLoader.loadFoodData(context);
        CalendarPlanActivity activity = Robolectric.buildActivity(CalendarPlanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Row 0 with the first food creates a cate 1 entry, whose Details open a dialog titled
        // with the entry's title.
        addMeal(root, day(0), 0);
        View meal = entry(activity, 1);
        meal.performClick();
        idle();
        root.findViewById(R.id.menu_edit_detail).performClick();
        idle();
        android.widget.TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.fa_title);
        assertEquals(((Image) meal.getTag()).getTitle(), title.getText().toString());
    }

    private static Image scheduled(long cate, String title, String link) {
        Image image = new Image();
        image.setCate(cate);
        image.setDateAdded(day(0));
        image.setTitle(title);
        image.setMealPeriod(1);
        image.setReference(link);
        image.save();
        return image;
    }

    /** §2.2: content scheduled from a recipe's screen, a workout and a challenge shows on its day, filters by type and opens its screen through its link. */
    @Test
    public void scheduledContent() throws Exception {
        // Content.seed() runs before the recipe screen opens, and the screen then loads recipe R1
        // of B0DETOX from its link; the calendar button schedules it for today with 1 serving.
        com.valberen.dietplan.workouts.Content.seed();
        Activity recipe = Robolectric.buildActivity(RecipeDetailOnlineActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("wta://recipe_online?PARAM_CID=B0DETOX&PARAM_ID=R1"))).setup().get();
        idle();
        recipe.findViewById(R.id.btn_calendar).performClick();
        pickDate(day(0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.servings)).setText("1");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        scheduled(3, "Morning run", "wta://fitnessblender?PARAM_ID=w1");
        scheduled(2, "Day 1", "wta://challenges?PARAM_PATH=day1");
        CalendarPlanActivity activity = Robolectric.buildActivity(CalendarPlanActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // screens[cate] is the activity that each kind's link must resolve to; index 0 stays null
        // because the loop starts at cate 1.
        Class<?>[] screens = {null, RecipeDetailOnlineActivity.class, CommentFragmentActivity.class, FitnessDetailActivity.class};
        Intent[] opens = new Intent[4];
        for (int cate = 1; cate <= 3; cate++) {
            View item = entry(activity, cate);
            assertNotNull("cate " + cate, item);
            item.performClick();
            idle();
            root.findViewById(R.id.menu_edit_detail).performClick();
            // Details must send ACTION_VIEW with the entry's stored reference as data, and the
            // package manager must resolve that intent to the expected screen.
            Intent open = opens[cate] = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(((Image) item.getTag()).getReference(), open.getDataString());
            assertEquals(screens[cate].getName(), open.resolveActivity(context.getPackageManager()).getClassName());
        }
        // Opening the captured cate 1 intent must show the recipe scheduled above, Green smoothie.
        Activity opened = Robolectric.buildActivity(RecipeDetailOnlineActivity.class, opens[1]).setup().get();
        idle();
        assertEquals("Green smoothie", ((android.widget.TextView) opened.findViewById(R.id.recipe_name)).getText().toString());

        // The Diet filter keeps only the cate 1 meal and the Exercise filter only the cate 3
        // workout; the challenge and the weigh-in drop out of both.
        root.findViewById(R.id.layout_cate_filter).performClick();
        root.findViewById(R.id.menu_filter_diet).performClick();
        List<View> meals = entries(activity);
        assertEquals(1, meals.size());
        assertEquals(1, ((Image) meals.get(0).getTag()).getCate());
        root.findViewById(R.id.layout_cate_filter).performClick();
        root.findViewById(R.id.menu_filter_exercise).performClick();
        List<View> workouts = entries(activity);
        assertEquals(1, workouts.size());
        assertEquals(3, ((Image) workouts.get(0).getTag()).getCate());
    }
}
