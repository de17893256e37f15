/*
 * Robolectric tests that drive the calendar, plan, plan-day editor, shopping-list and web
 * meal-plan screens, and check the database rows and intents that result. Each test seeds Plan,
 * PlanItem or ShopItem rows through small helpers and starts a screen. It then moves to each next
 * screen by taking the intent the current one started. Clicks always idle the main looper so
 * posted work finishes before the assertions. Every started activity and the shared meal-plan
 * server are torn down after each test. Tests that start a local server set its base-URL property
 * before launching the screen that reads it, then reset the property afterwards.
 */
package com.valberen.dietplan.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.dao.PlanQuery;
import com.valberen.dietplan.common.db.dao.ShopItemQuery;
import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.db.entity.ShopItem;
import com.valberen.dietplan.common.ui.activity.CalendarActivity;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodLogDetailActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.MealPlanWebActivity;
import com.valberen.dietplan.common.ui.activity.PlanDayEditActivity;
import com.valberen.dietplan.common.ui.activity.PlanPreviewActivity;
import com.valberen.dietplan.common.ui.activity.SearchFoodActivity;
import com.valberen.dietplan.common.ui.activity.SearchResultActivity;
import com.valberen.dietplan.common.ui.activity.ShopItemActivity;
import com.valberen.dietplan.common.ui.activity.ShopListActivity;
import com.valberen.dietplan.common.ui.adapter.PlanAdapter;
import com.valberen.dietplan.common.ui.fragment.CalendarDaysFragment;
import com.valberen.dietplan.common.ui.fragment.CalendarFragment;
import com.valberen.dietplan.common.ui.fragment.CalendarPlanFragment;
import com.valberen.dietplan.common.ui.fragment.FavoriteMealPlanListFragment;
import com.valberen.dietplan.common.ui.fragment.PlanDayEditFragment;
import com.valberen.dietplan.common.ui.fragment.PlansFragment;
import com.valberen.dietplan.common.ui.fragment.ShopListFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WebActivity;

import example.foodsearch.server.FoodSearchServer;
import example.mealplans.server.MealPlansServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlansJobsTest {

    /**
     * Every controller made by start() is kept here, so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set only by the web meal-plan tests. Otherwise it stays null and tearDown skips stopping it.
     */
    private MealPlansServer server;

    @Before
    public void setUp() {
        // The permission is granted before each test, so permission checks in the screens pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the folders it resolved in a static cache; each test has new folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        // Controllers are torn down in the order they were started.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        // Points the meal-plan property away from the stopped server, so a later test cannot reach
        // a stale address.
        System.setProperty("mealplans.base.url", "http://127.0.0.1:9");
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume. Idling afterwards runs
        // posted work, so views are filled before the caller looks at them.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Starting with the same intent carries its extras, such as P_ID and day, into the new
        // screen.
        return start(cls, next);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        // Searches depth-first through each fragment and then its child fragments, and returns the
        // first instance of cls. It returns null when none exists at any depth.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    private static <T extends Fragment> T find(Activity a, Class<T> cls) {
        // The cast fails with ClassCastException if the activity is not a FragmentActivity.
        return find(((FragmentActivity) a).getSupportFragmentManager(), cls);
    }

    private static View click(View root, int id) {
        View v = root.findViewById(id);
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails the test here.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
        return v;
    }

    private static void clickDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be an AppCompat or a platform AlertDialog. Both expose buttons by
        // the DialogInterface.BUTTON_* constants.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void clickMenu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Asserts the item is in the toolbar menu first, so a missing id fails clearly instead of
        // doing nothing.
        assertNotNull(toolbar.getMenu().findItem(itemId));
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Matches the whole text exactly. contentEquals compares it as a CharSequence, so
            // styled text matches too. If nothing matches, the method returns without clicking or
            // failing.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
            if (child instanceof ViewGroup) clickText((ViewGroup) child, text);
        }
    }

    private static PlanItem item(long planId, long day, int period, String title) {
        PlanItem item = new PlanItem(planId, day, period);
        item.setTitle(title);
        // save() assigns the row id that the tests later load and check.
        item.save();
        return item;
    }

    private static Plan plan(String title, int days, String tag) {
        Plan p = new Plan();
        p.setTitle(title);
        p.setDays(days);
        p.setTag(tag);
        // The plan is stamped with today's date key.
        p.setDateAdded(AppUtils.currentDateKey());
        p.save();
        return p;
    }

    /** J28: the day page lists the day's log and opens a logged food from its sheet; the week page
     *  shows each meal under its label, steps the week and shares its snapshot as a PNG. */
    @Test
    public void calendarShowsTheDayAndSharesTheWeekSnapshot() throws Exception {
        PlanItem oats = item(99999999L, AppUtils.currentDateKey(), 1, "Oats");
        // The food number is set after the first save, so the row is saved again to store it.
        oats.setFoodNo("F1");
        oats.save();
        CalendarActivity calendar = start(CalendarActivity.class, new Intent());
        CalendarFragment day = find(calendar, CalendarFragment.class);
        // The breakfast list is the child fragment tagged "1", which matches the item's period of
        // 1.
        ListView breakfast = day.getChildFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.food_list);
        assertEquals(1, breakfast.getAdapter().getCount());
        breakfast.performItemClick(null, 0, 0);
        // Tapping the row opens a sheet. Its "View" entry starts the food detail screen with the
        // food number as P_ID.
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View");
        Intent food = shadowOf(calendar).getNextStartedActivity();
        assertEquals(FoodRecipeDetailActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("F1", food.getStringExtra("P_ID"));

        View main = calendar.findViewById(R.id.week).getRootView();
        click(main, R.id.week);
        CalendarPlanFragment week = find(calendar, CalendarPlanFragment.class);
        TextView title = week.getView().findViewById(R.id.week_title);
        ListView days = week.getView().findViewById(R.id.list_view);
        // The row index is taken as DAY_OF_WEEK minus one. For example, Sunday (1) maps to row 0
        // and Saturday (7) to row 6.
        View today = days.getAdapter().getView(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1, null, days);
        View breakfastRow = today.findViewById(R.id.bf_layout);
        assertEquals("Breakfast", ((TextView) breakfastRow.findViewById(R.id.label_breakfast)).getText().toString());
        assertEquals("Oats", ((TextView) breakfastRow.findViewById(R.id.content_breakfast)).getText().toString());
        String thisWeek = title.getText().toString();
        assertTrue(thisWeek.startsWith("WEEK "));
        click(week.getView(), R.id.next_button);
        // The next button must change the week title away from the current week.
        assertFalse(thisWeek.equals(title.getText().toString()));

        click(week.getView(), R.id.btn_share);
        Intent share = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The shared PNG is offered through the app's file provider. The provider's static path
        // cache is cleared in setUp because each test has new folders.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider", uri.getAuthority());
        File folder = new File(calendar.getExternalFilesDir(null), "wwpoints/snapshot");
        File[] shots = folder.listFiles();
        // Exactly one snapshot file may exist, so this also checks that no earlier test left a
        // file behind.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith("_plan.png") && shots[0].length() > 0);
    }

    /** J29: a plan is created from the plan page, previewed day by day, renamed and deleted. */
    @Test
    public void planIsCreatedRenamedAndDeleted() {
        CalendarActivity calendar = start(CalendarActivity.class, new Intent());
        click(calendar.findViewById(R.id.plan).getRootView(), R.id.plan);
        PlansFragment plans = find(calendar, PlansFragment.class);
        click(plans.getView(), R.id.btn_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title_input)).setText("  Keto week ");
        ((NumberPicker) dialog.findViewById(R.id.days_picker)).setValue(5);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        Plan saved = PlanQuery.listAllPlans().get(0);
        // The title entered with spaces around it is saved trimmed, and the picker's 5 becomes the
        // plan's day count.
        assertEquals("Keto week", saved.getTitle());
        assertEquals(5, saved.getDays());
        assertEquals(1, ((ListView) plans.getView().findViewById(R.id.list_view)).getAdapter().getCount());

        // Saving the new plan starts its preview screen, which lists one row per day.
        PlanPreviewActivity preview = follow(calendar, PlanPreviewActivity.class);
        ListView days = (ListView) find(preview, com.valberen.dietplan.common.ui.fragment.PlanDaysFragment.class).getView();
        assertEquals(5, days.getAdapter().getCount());

        // Menu item 3 on the preview opens the rename dialog. Its input is found as the first
        // EditText in the dialog.
        clickMenu(preview, 3);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = findEditText((ViewGroup) rename.getWindow().getDecorView());
        input.setText("Low carb week");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Low carb week", Plan.load(Plan.class, saved.getId()).getTitle());

        // An item is added to day 1 before deleting, so the check below shows that delete removes
        // the plan's items too.
        item(saved.getId(), 1, 1, "Oats");
        clickMenu(preview, 2);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(Plan.load(Plan.class, saved.getId()));
        assertTrue(PlanItemQuery.listItemsByDay(saved.getId(), 1).isEmpty());
        // The preview closes itself once its plan is deleted.
        assertTrue(preview.isFinishing());
    }

    private static EditText findEditText(ViewGroup root) {
        // Searches depth-first and returns the first EditText found, or null if the tree has none.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** J30: a day of the week page opens its editor; the row sheet deletes an item. */
    @Test
    public void planDayEditorDeletesAnItemFromTheRowSheet() {
        // Two items are added today under the same plan id the calendar lists, at periods 1 and 5.
        long today = AppUtils.currentDateKey();
        PlanItem oats = item(99999999L, today, 1, "Oats");
        item(99999999L, today, 5, "Soup");

        CalendarActivity calendar = start(CalendarActivity.class, new Intent());
        click(calendar.findViewById(R.id.week).getRootView(), R.id.week);
        CalendarDaysFragment week = find(calendar, CalendarDaysFragment.class);
        ListView days = week.getView().findViewById(R.id.list_view);
        int position = -1;
        // Finds the week row whose Calendar has today's date key. The position stays -1 if today
        // is not in the list.
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (AppUtils.dateToKey(((java.util.Calendar) days.getAdapter().getItem(i)).getTime()) == today) position = i;
        }
        days.performItemClick(null, position, position + 1);

        PlanDayEditActivity editor = follow(calendar, PlanDayEditActivity.class);
        // The rows are searched under the first child of the editor fragment's root view.
        ViewGroup content = (ViewGroup) ((ViewGroup) find(editor, PlanDayEditFragment.class).getView()).getChildAt(0);
        clickText(content, "Oats");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // "Delete" in the row sheet asks for confirmation, and the positive button confirms it.
        clickText((ViewGroup) sheet.getWindow().getDecorView(), "Delete");
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertNull(PlanItem.load(PlanItem.class, oats.getId()));
        // Only the Soup item is left for today.
        assertEquals(1, PlanItemQuery.listItemsByDay(99999999L, today).size());
    }

    /** J30: the day editor's add searches a food; its log screen saves it on that day of the user's own plan. */
    @Test
    public void planDayEditorAddsAFoundFood() throws Exception {
        // The search server is fed the food-search JSON from the test classpath. Its URL is set
        // before any screen reads the property.
        FoodSearchServer foods = new FoodSearchServer(new String(getClass().getClassLoader()
                .getResourceAsStream("example/foodsearch/server/foodsearch.json").readAllBytes(), "UTF-8")).start();
        System.setProperty("foodsearch.base.url", foods.getBaseUrl());
        try {
            long own = plan("Own week", 7, "mine").getId();
            PlanDayEditActivity editor = start(PlanDayEditActivity.class,
                    new Intent().putExtra("P_ID", own).putExtra("day", 2));
            clickMenu(editor, 1);
            SearchFoodActivity search = follow(editor, SearchFoodActivity.class);
            ((EditText) search.findViewById(R.id.et_search)).setText("smoothie");
            click(search.findViewById(R.id.btn_search).getRootView(), R.id.btn_search);
            SearchResultActivity results = follow(search, SearchResultActivity.class);
            RecyclerView rows = results.findViewById(R.id.recyclerView);
            // Results load off the main thread. This waits up to 500 × 20 ms = 10 s, idling the
            // looper each pass, until the first row arrives.
            for (int i = 0; i < 500 && rows.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // Measuring and laying out gives the RecyclerView a size, so it binds view holders.
            // Without this, findViewHolderForAdapterPosition returns null.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 2000);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            FoodLogDetailActivity log = follow(results, FoodLogDetailActivity.class);
            clickMenu(log, 1);
            // Menu item 1 on the log screen saves the food as an item on day 2 of the plan the
            // editor was opened with.
            assertEquals("Berry Smoothie", PlanItemQuery.listItemsByDay(own, 2).get(0).getTitle());
        } finally {
            foods.stop();
            System.setProperty("foodsearch.base.url", "http://127.0.0.1:9");
        }
    }

    /** J31: a plan's shopping list filters by tag and opens an item to edit it. */
    @Test
    public void shoppingListFiltersByTagAndEditsAnItem() {
        Plan p = plan("Week", 7, null);
        ShopItem milk = shop(p.getId(), "Milk", "Dairy");
        shop(p.getId(), "Apples", "Fruit");
        shop(p.getId(), "Cheese", "Dairy");
        // Bread belongs to a different plan id, so only the three items of this plan are expected
        // in the list.
        shop(99999999L, "Bread", "Bakery");

        PlanPreviewActivity preview = start(PlanPreviewActivity.class,
                new Intent().putExtra("P_ID", p.getId()).putExtra("P_TITLE", "Week"));
        clickMenu(preview, 1);
        ShopListActivity shop = follow(preview, ShopListActivity.class);
        ShopListFragment list = find(shop, ShopListFragment.class);
        ListView rows = list.getView().findViewById(R.id.list_view);
        assertEquals(3, rows.getAdapter().getCount());

        android.widget.AdapterView<?> tags = list.getView().findViewById(R.id.item_list);
        // The tag list holds one entry more than the plan's two distinct tags, and Dairy sits at
        // position 1.
        assertEquals(3, tags.getAdapter().getCount());
        tags.performItemClick(null, 1, 1);
        assertEquals("Dairy", tags.getAdapter().getItem(1));
        // Filtering by Dairy leaves Milk and Cheese.
        assertEquals(2, rows.getAdapter().getCount());

        // Cheese comes first in the filtered list, as the editor's note text shows.
        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        ShopItemActivity editor = follow(shop, ShopItemActivity.class);
        EditText note = editor.findViewById(R.id.note);
        assertEquals("Cheese", note.getText().toString());
        note.setText("Goat cheese");
        clickMenu(editor, android.view.Menu.FIRST);
        // Saving with Menu.FIRST updates the Cheese row in place. Dairy still has two items, and
        // Milk keeps its title.
        assertEquals(2, ShopItemQuery.listByPlanAndTag(p.getId(), "Dairy").size());
        assertEquals("Goat cheese", ShopItemQuery.listByPlanAndTag(p.getId(), "Dairy").get(0).getTitle());
        assertEquals("Milk", ShopItem.load(ShopItem.class, milk.getId()).getTitle());

        // The add button opens an empty editor. Reopening the list from the preview then shows
        // four rows.
        click(list.getView(), R.id.btn_add);
        ShopItemActivity added = follow(shop, ShopItemActivity.class);
        ((EditText) added.findViewById(R.id.note)).setText("Almonds");
        clickMenu(added, android.view.Menu.FIRST);
        clickMenu(preview, 1);
        ShopListFragment again = find(follow(preview, ShopListActivity.class), ShopListFragment.class);
        assertEquals(4, ((ListView) again.getView().findViewById(R.id.list_view)).getAdapter().getCount());
    }

    /** J31: a row added from the empty list's placeholder opens in the editor before it is saved. */
    @Test
    public void aRowAddedFromThePlaceholderOpensInTheEditor() {
        Plan p = plan("Week", 7, null);
        PlanPreviewActivity preview = start(PlanPreviewActivity.class,
                new Intent().putExtra("P_ID", p.getId()).putExtra("P_TITLE", "Week"));
        clickMenu(preview, 1);
        ShopListActivity shop = follow(preview, ShopListActivity.class);
        ShopListFragment list = find(shop, ShopListFragment.class);
        // Tapping the empty list's placeholder adds a row at once, before any editor is saved.
        click(list.getView(), R.id.placeholder);
        ListView rows = list.getView().findViewById(R.id.list_view);
        assertEquals(1, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        ShopItemActivity editor = follow(shop, ShopItemActivity.class);
        // The new row opens with an empty note.
        assertEquals("", ((EditText) editor.findViewById(R.id.note)).getText().toString());
    }

    private static ShopItem shop(long planId, String title, String tag) {
        ShopItem item = new ShopItem(planId);
        item.setTitle(title);
        // A tag may be null. Untagged items are covered in shoppingItemsByTag.
        item.setTag(tag);
        item.save();
        return item;
    }

    /** J32: web meal plans load from the meal-plan site, open their page and become favorites. */
    @Test
    public void webMealPlanOpensAndBecomesAFavorite() throws Exception {
        // Two plans are added under the "keto" category, so the list should show two tiles.
        server = new MealPlansServer()
                .addPlan("keto", "Keto Week 1", "keto-week-1", "http://images.example/keto1.png")
                .addPlan("keto", "Keto Week 2", "keto-week-2", "http://images.example/keto2.png")
                .start();
        System.setProperty("mealplans.base.url", server.getBaseUrl());

        CommonActivity list = start(CommonActivity.class,
                new Intent().putExtra("f", "meal_plan_list").putExtra("P_ID", "keto"));
        GridView grid = list.findViewById(R.id.grid_view);
        // Waits up to 100 × 20 ms = 2 s, idling the looper, for both tiles to load.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);

        MealPlanWebActivity page = follow(list, MealPlanWebActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // Tile 1 is "Keto Week 2". Its page loads the server's base URL followed by the category
        // and the slug.
        assertEquals(server.getBaseUrl() + "/keto/keto-week-2", shadowOf(web).getLastLoadedUrl());
        // The page is not covered by a loading spinner nothing hides.
        assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
        click(page.findViewById(R.id.btn_favorite).getRootView(), R.id.btn_favorite);
        // Marking the page as a favorite saves a Plan found by title, and its demo field holds the
        // plan's slug.
        Plan favorite = PlanQuery.getMealPlanByTitle("Keto Week 2");
        assertNotNull(favorite);
        assertTrue(favorite.getDemo().contains("keto-week-2"));

        CommonActivity favorites = start(CommonActivity.class,
                new Intent().putExtra("f", FavoriteMealPlanListFragment.class.getName()));
        GridView favoriteGrid = favorites.findViewById(R.id.grid_view);
        assertEquals(1, favoriteGrid.getAdapter().getCount());
        favoriteGrid.performItemClick(null, 0, 0);
        WebActivity favoritePage = follow(favorites, WebActivity.class);
        assertEquals(server.getBaseUrl() + "/keto/keto-week-2",
                shadowOf((WebView) favoritePage.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** J32: a web meal plan's page keeps showing the plan when the screen is recreated (a rotation). */
    @Test
    public void webMealPlanPageSurvivesRecreation() throws Exception {
        server = new MealPlansServer()
                .addPlan("keto", "Keto Week 1", "keto-week-1", "http://images.example/keto1.png")
                .start();
        System.setProperty("mealplans.base.url", server.getBaseUrl());
        CommonActivity list = start(CommonActivity.class,
                new Intent().putExtra("f", "meal_plan_list").putExtra("P_ID", "keto"));
        GridView grid = list.findViewById(R.id.grid_view);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        grid.performItemClick(null, 0, 0);
        follow(list, MealPlanWebActivity.class);
        // follow() added the page's controller last, so it is the last one in started.
        ActivityController<?> page = started.get(started.size() - 1);
        page.recreate();
        ShadowLooper.idleMainLooper();
        // Every fragment attached after recreate must have a WebView that still shows the plan's
        // URL.
        for (Fragment f : ((FragmentActivity) page.get()).getSupportFragmentManager().getFragments()) {
            WebView web = f.getView().findViewById(R.id.webView);
            assertEquals(server.getBaseUrl() + "/keto/keto-week-1", shadowOf(web).getLastLoadedUrl());
        }
    }

    /** Day flags: set once for the plans present at the first list load; a day loses its flag
     *  when its last item is deleted. */
    @Test
    public void planDayFlagsFollowTheFirstLoadAndTheLastDeletedItem() {
        Plan early = plan("Early", 3, null);
        CalendarActivity calendar = start(CalendarActivity.class, new Intent());
        click(calendar.findViewById(R.id.plan).getRootView(), R.id.plan);
        // The first plan-list load flags days 1 to 3 of a 3-day plan, so day 3 is set and day 4 is
        // not.
        assertTrue(AppUtils.isFlagSet(calendar, early.getId(), 3));
        assertFalse(AppUtils.isFlagSet(calendar, early.getId(), 4));
        Plan late = plan("Late", 2, null);
        // A second reload does not flag a plan created after the first load.
        new PlanAdapter(calendar, new ArrayList<>()).reload();
        assertFalse(AppUtils.isFlagSet(calendar, late.getId(), 1));

        PlanItem first = item(early.getId(), 2, 1, "Eggs");
        PlanItem second = item(early.getId(), 2, 3, "Salad");
        PlanDayEditActivity editor = start(PlanDayEditActivity.class,
                new Intent().putExtra("P_ID", early.getId()).putExtra("day", 2));
        ViewGroup content = (ViewGroup) ((ViewGroup) find(editor, PlanDayEditFragment.class).getView()).getChildAt(0);
        clickText(content, "Eggs");
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The day keeps its flag while one item remains, and loses it when the last item is
        // deleted.
        assertTrue(AppUtils.isFlagSet(editor, early.getId(), 2));
        clickText(content, "Salad");
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppUtils.isFlagSet(editor, early.getId(), 2));
        assertNull(PlanItem.load(PlanItem.class, second.getId()));
        assertNull(PlanItem.load(PlanItem.class, first.getId()));
    }

    /** Plans tagged "book" in any letter case hide shopping list, delete and rename. */
    @Test
    public void bookPlansAreReadOnly() {
        // The tag is "Book" with a capital B, so the check does not depend on letter case.
        Plan book = plan("From the book", 7, "Book");
        PlanPreviewActivity preview = start(PlanPreviewActivity.class, new Intent().putExtra("P_ID", book.getId()));
        android.view.Menu menu = ((Toolbar) preview.findViewById(R.id.toolbar)).getMenu();
        // Menu ids 1 to 3 are the shopping list, delete and rename, as the other tests use them.
        for (int id = 1; id <= 3; id++) assertFalse(menu.findItem(id).isVisible());

        Plan own = plan("Mine", 7, null);
        PlanPreviewActivity ownPreview = start(PlanPreviewActivity.class, new Intent().putExtra("P_ID", own.getId()));
        android.view.Menu ownMenu = ((Toolbar) ownPreview.findViewById(R.id.toolbar)).getMenu();
        for (int id = 1; id <= 3; id++) assertTrue(ownMenu.findItem(id).isVisible());
    }

    /** A tag filter keeps to the plan; "All" in any case or no tag lists the plan's items;
     *  untagged items appear in no tag of their own. */
    @Test
    public void shoppingItemsByTag() {
        Plan p = plan("Week", 7, null);
        shop(p.getId(), "Milk", "Dairy");
        shop(p.getId(), "Water", null);
        shop(99999999L, "Yogurt", "Dairy");
        assertEquals(1, ShopItemQuery.listByPlanAndTag(p.getId(), "Dairy").size());
        // "aLL" and an empty tag both list this plan's two items. The other plan's Yogurt is left
        // out.
        assertEquals(2, ShopItemQuery.listByPlanAndTag(p.getId(), "aLL").size());
        assertEquals(2, ShopItemQuery.listByPlanAndTag(p.getId(), "").size());
        assertEquals(0, ShopItemQuery.listByPlanAndTag(p.getId(), "Fruit").size());
        // The untagged Water item adds no tag of its own.
        assertEquals(java.util.Collections.singletonList("Dairy"), ShopItemQuery.listTags(p.getId()));
    }

    /** Deleting a plan removes its items and leaves other plans' items. */
    @Test
    public void deletingAPlanRemovesOnlyItsItems() {
        Plan gone = plan("Gone", 2, null);
        Plan kept = plan("Kept", 2, null);
        item(gone.getId(), 1, 1, "Toast");
        item(kept.getId(), 1, 1, "Rice");
        // The third item belongs to neither plan and must survive the delete.
        item(99999999L, 1, 1, "Diary entry");
        PlanPreviewActivity preview = start(PlanPreviewActivity.class, new Intent().putExtra("P_ID", gone.getId()));
        // Menu item 2 deletes the plan once the dialog is confirmed.
        clickMenu(preview, 2);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(Plan.load(Plan.class, gone.getId()));
        assertTrue(PlanItemQuery.listItemsByDay(gone.getId(), 1).isEmpty());
        assertEquals(1, PlanItemQuery.listItemsByDay(kept.getId(), 1).size());
        assertEquals(1, PlanItemQuery.listItemsByDay(99999999L, 1).size());
    }
}
