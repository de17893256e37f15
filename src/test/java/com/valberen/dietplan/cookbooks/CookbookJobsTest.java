/*
 * Robolectric tests that drive the app's cookbook, unlock, recipe, note, discover and workout
 * screens the way a user would, then check the intents, files, preferences and database rows the
 * screens leave behind. Each test seeds its own data first: saved Cookbook or Food rows, Base64
 * values in the Firebase database, purchases in the billing service, or a local ebook file server
 * whose URL goes into the "ebooks.base.url" system property. start() records every controller it
 * builds so tearDown can destroy it, follow() takes the next started intent and launches that
 * screen, and waitFor() polls for background downloads. setUp and tearDown reset billing, reader
 * and property state so no test sees another's purchases, open book or server.
 */
package com.valberen.dietplan.cookbooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.FolioReader;
import com.google.firebase.database.FirebaseDatabase;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Cookbook;
import com.valberen.dietplan.common.db.entity.CookbookQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.BookInitActivity;
import com.valberen.dietplan.common.ui.activity.CollectionActivity;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodPlanDetailActivity;
import com.valberen.dietplan.common.ui.activity.GuideWebActivity;
import com.valberen.dietplan.common.ui.activity.NoteActivity;
import com.valberen.dietplan.common.ui.activity.PinRecipesActivity;
import com.valberen.dietplan.common.ui.activity.ShopListActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.activity.WebRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.WorkoutVideoActivity;
import com.valberen.dietplan.common.ui.adapter.FoodListAdapter;
import com.valberen.dietplan.common.ui.fragment.CookbookListFragment;
import com.valberen.dietplan.common.ui.fragment.DiscoverFragment;
import com.valberen.dietplan.common.ui.fragment.RecipeWebFragment;
import com.valberen.dietplan.common.ui.fragment.SkuListFragment;
import com.valberen.dietplan.common.ui.fragment.WorkoutFix21Fragment;
import com.valberen.dietplan.common.ui.fragment.WorkoutsFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.FoodDataLoader;
import com.valberen.dietplan.pro.wwpoints.R;

import example.files.server.EbookFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Robolectric runner gives each test a fresh application, so database rows and preferences
 * written by one test are not seen by the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CookbookJobsTest {

    /**
     * Holds the controller of every activity launched through start(), in launch order, so
     * tearDown can take each one through the end of its lifecycle.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Stays null unless a test starts a server, and tearDown stops it only in that case.
     */
    private EbookFileServer server;

    @Before
    public void setUp() {
        // Clears recorded purchases so an item bought in an earlier test is not already unlocked
        // here.
        com.android.vending.billing.InAppBillingService.reset();
        // Leaves the reader with no open book, which the download tests rely on when they wait for
        // getBookPath() to become non-null or assert that it stays null.
        FolioReader.clear();
        // Both permissions are granted by default; the test that exercises the permission prompt
        // denies them again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Pause, stop and destroy undo, in reverse order, the resume, start and create that
            // setup() ran.
            c.pause().stop().destroy();
        }
        if (server != null) server.stop();
        // Points the ebook base URL away from the stopped server, so a later test that starts no
        // server of its own does not download from this test's URL.
        System.setProperty("ebooks.base.url", "http://127.0.0.1:9");
        com.android.vending.billing.InAppBillingService.reset();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and makes the window visible; the looper is then
        // idled so work posted during those callbacks finishes before the caller asserts.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity() removes the intent from the shadow's queue, so each call checks
        // exactly one launch, and null means the source screen launched nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Starting the target with the very intent the app built means its extras reach the new
        // screen unchanged.
        return start(cls, next);
    }

    /** Clicks, then lets the main looper run (ButterKnife re-enables clicks from there). */
    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent host(Class<? extends Fragment> fragment) {
        // The fragment's class name goes under the "f" extra; tests then look up that fragment in
        // the CommonActivity started with this intent.
        return new Intent().putExtra("f", fragment.getName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Activity a, Class<T> cls) {
        // Only the activity's top-level support fragments are searched; the first instance of the
        // class wins, and null comes back when there is none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times with 20 ms sleeps, about six seconds, idling the main looper
        // each round so results posted from background work are delivered. It returns silently on
        // timeout, so callers assert the condition afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A cookbook row built the way the app loads its bundled data (entity fields from JSON). */
    private static Cookbook book(String title, String asin) {
        // The JSON is built by concatenation, so title and asin must not contain quotes or
        // backslashes; the row is saved before it is returned.
        Cookbook c = new com.google.gson.Gson().fromJson(
                "{\"title\":\"" + title + "\",\"asin\":\"" + asin + "\"}", Cookbook.class);
        c.save();
        return c;
    }

    /** J33: today's free book downloads, opens in the reader and its copy goes when the reader closes;
     *  another book is locked. */
    @Test
    public void todaysFreeBookDownloadsAndOpensWhileOthersAreLocked() throws Exception {
        book("Soups", "A1");
        book("Stews", "A2");
        // Either book may be today's pick, so the test reads the assignment instead of assuming
        // one.
        Cookbook free = CookbookQuery.assignForDate(new Date()).get(0);
        // 60 × 1024 = 61440 bytes; only the length is checked after the download, never the
        // content.
        byte[] epub = new byte[60 * 1024];
        // The file is served at /ebooks/<asin>.wwp, the path the app requests for that book.
        server = new EbookFileServer().putFile("/ebooks/" + free.getAsin() + ".wwp", epub).start();
        System.setProperty("ebooks.base.url", server.getBaseUrl());

        CommonActivity list = start(CommonActivity.class, host(CookbookListFragment.class));
        View root = find(list, CookbookListFragment.class).getView();
        assertEquals(free.getTitle(), ((android.widget.TextView) root.findViewById(R.id.free_layout).findViewById(R.id.free_title)).getText().toString());
        assertEquals("Free today", ((android.widget.TextView) root.findViewById(R.id.free_label)).getText().toString());
        ListView books = root.findViewById(R.id.list_view);
        // Relies on the list showing Soups then Stews: if Soups is free, row 1 (Stews, A2) is the
        // locked one, otherwise row 0 (Soups, A1). For example, free Stews gives locked = 0 and an
        // unlock request for A1.
        int locked = "Soups".equals(free.getTitle()) ? 1 : 0;
        books.performItemClick(null, locked, locked);
        Intent unlock = shadowOf(list).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(locked == 0 ? "A1" : "A2", unlock.getStringExtra("asin"));

        click(root.findViewById(R.id.free_layout));
        BookInitActivity init = follow(list, BookInitActivity.class);
        // The download runs off the main thread; the reader's book path is set only once the file
        // has been fetched and opened.
        waitFor(() -> FolioReader.get().getBookPath() != null);
        File opened = new File(FolioReader.get().getBookPath());
        // The reader opens a separate "de_" copy, while the download itself stays in internal
        // storage and not in external files.
        assertEquals("de_" + free.getAsin() + ".epub", opened.getName());
        assertEquals(epub.length, opened.length());
        assertTrue(new File(init.getFilesDir(), free.getAsin() + ".epub").exists());
        assertFalse(new File(init.getExternalFilesDir(null), free.getAsin() + ".epub").exists());

        FolioReader.get().close();
        // Closing the reader must delete the "de_" copy it was given.
        assertFalse(opened.exists());
    }

    /** J33: with nothing granted, today's free book asks for storage alone and opens after allow. */
    @Test
    public void todaysFreeBookOpensAfterAllow() {
        // Both permissions are revoked so the click has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        book("Soups", "A1");
        CommonActivity list = start(CommonActivity.class, host(CookbookListFragment.class));
        click(find(list, CookbookListFragment.class).getView().findViewById(R.id.free_layout));
        ShadowActivity.PermissionsRequest ask = shadowOf(list).getLastRequestedPermission();
        // Only storage is requested, even though camera was denied as well.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // Robolectric does not deliver the permission result on its own, so the test grants the
        // permission and calls the result callback by hand with the same request code.
        list.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BookInitActivity.class.getName(), open.getComponent().getClassName());
        // The reader screen receives the file name as asin plus ".epub".
        assertEquals("A1.epub", open.getStringExtra("P_TITLE"));
    }

    /** J33 rule: the free book is fixed for the day. */
    @Test
    public void todaysFreeBookStaysTheSameForTheDay() {
        for (int i = 0; i < 5; i++) book("Book " + i, "B" + i);
        String today = CookbookQuery.assignForDate(new Date()).get(0).getAsin();
        // Five repeated calls for the same date must return the same asin as the first call.
        for (int i = 0; i < 5; i++) assertEquals(today, CookbookQuery.assignForDate(new Date()).get(0).getAsin());
    }

    /** J33 rule: a failed download closes the screen with a message and opens nothing. */
    @Test
    public void failedDownloadOpensNothing() throws Exception {
        // The server holds no files, so the book's download fails.
        server = new EbookFileServer().start();
        System.setProperty("ebooks.base.url", server.getBaseUrl());
        Cookbook missing = book("Gone", "A9");
        BookInitActivity init = start(BookInitActivity.class, new Intent()
                .putExtra("P_TITLE", missing.getEpubFileName()).putExtra("url", missing.getEbookUrl()));
        // The screen finishes on its own after the failure; waitFor gives it time, and the next
        // line fails if it never did.
        waitFor(init::isFinishing);
        assertTrue(init.isFinishing());
        assertEquals("Failed to open the file.", ShadowToast.getTextOfLatestToast());
        assertNull(FolioReader.get().getBookPath());
        // No partial file may be left behind under the book's name.
        assertFalse(new File(init.getFilesDir(), "A9.epub").exists());
    }

    /** J45 and its rule: buying the item unlocks it for today only; unpaid, nothing unlocks. */
    @Test
    public void perItemUnlockLastsOneDay() {
        UnlockActivity unlock = start(UnlockActivity.class, new Intent().putExtra("asin", "A2"));
        // Without a recorded purchase the click leaves the book locked and the screen open.
        click(unlock.findViewById(R.id.btn_unlock_today));
        ShadowLooper.idleMainLooper();
        assertFalse(BookHelper.isBookPurchased(unlock, "A2"));
        assertFalse(unlock.isFinishing());

        // Records the purchase in the billing service so the next click succeeds.
        com.android.vending.billing.InAppBillingService.recordPurchase("A2");
        click(unlock.findViewById(R.id.btn_unlock_today));
        assertTrue(unlock.isFinishing());
        assertTrue(BookHelper.isBookPurchased(unlock, "A2"));
        // The unlock covers only the bought asin and does not grant premium.
        assertFalse(BookHelper.isBookPurchased(unlock, "A1"));
        assertFalse(AppUtils.isItemUnlocked(unlock, "premium"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Re-marking the book with yesterday's date key makes it locked again, showing that the
        // stored date must match today.
        BookHelper.markBookPurchased(unlock, "A2", AppUtils.dateToKey(yesterday.getTime()));
        assertFalse(BookHelper.isBookPurchased(unlock, "A2"));
    }

    /** J34: a collection lists its recipes from the database; a recipe opens its guide page. */
    @Test
    public void collectionRecipeOpensItsGuidePage() {
        String json = "{\"Soups\":[{\"title\":\"Tomato soup\",\"asin\":\"C1\",\"uuid\":\"101\"}]}";
        FirebaseDatabase.getInstance().getReference("prd/database/collection/C1")
                .setValue(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        CollectionActivity collection = start(CollectionActivity.class, new Intent().putExtra("asin", "C1"));
        RecyclerView rows = collection.findViewById(R.id.my_recycler_view);
        ShadowLooper.idleMainLooper();
        // One category holding one recipe yields two rows, and the test clicks position 1 as the
        // recipe.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        // Without measure and layout no view holders exist, and findViewHolderForAdapterPosition
        // would return null.
        rows.layout(0, 0, 480, 800);
        click(rows.findViewHolderForAdapterPosition(1).itemView);
        GuideWebActivity guide = follow(collection, GuideWebActivity.class);
        WebView web = (WebView) find(guide, com.valberen.dietplan.common.ui.fragment.GuideWebFragment.class).getView();
        // The recipe's uuid, 101, becomes the name of the guide page that is loaded.
        assertEquals("https://recipes.example/101.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Saves a Food row in the "recipe" category with the given number, name and collection asin,
     * which may be null.
     */
    private static Food recipe(String no, String name, String asin) {
        Food food = new Food();
        food.setNo(no);
        food.setName(name);
        food.setAsin(asin);
        food.setCate("recipe");
        food.save();
        return food;
    }

    /** J35: the recipe page shows the stored HTML; favorite, share, note, calendar, shopping list
     *  and collection act on the recipe. */
    @Test
    public void recipeWebPageActions() {
        recipe("101", "Tomato soup", "C1");
        // The script src starts with "../"; the assertion below needs the page to show it as plain
        // "materialize.min.js".
        String html = "<html><script src=\"../materialize.min.js\"></script><h1>Tomato soup</h1></html>";
        FirebaseDatabase.getInstance().getReference("prd/database/list/101/data")
                .setValue(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        CommonActivity page = start(CommonActivity.class, host(RecipeWebFragment.class).putExtra("P_ID", "101"));
        RecipeWebFragment fragment = find(page, RecipeWebFragment.class);
        View root = fragment.getView();
        WebView web = root.findViewById(R.id.web_view);
        String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("<h1>Tomato soup</h1>") && shown.contains("\"materialize.min.js\""));
        // Opening the page once raises the stored view count from 0 to 1.
        assertEquals(1L, AppUtils.loadLong(page, "recipe_view_count", 0L));

        click(root.findViewById(R.id.favorite));
        // Favoriting is stored as the "favorite" tag on the recipe's Food row.
        assertEquals("favorite", FoodQuery.getFoodByNo("101").getTag());

        click(root.findViewById(R.id.share));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Sharing launches a chooser, and the real share intent travels inside its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://recipe-site.example/101.html"));

        click(root.findViewById(R.id.more));
        // The "more" click only opens the menu; the note, shopping-list and date-picker actions
        // are called on the fragment directly.
        fragment.openNote();
        assertEquals("101", shadowOf(page).getNextStartedActivity().getStringExtra("P_ID"));
        fragment.openShoppingList();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), shop.getComponent().getClassName());
        fragment.showDatePicker();
        // Confirming the picker at its preset date must open the plan detail for today's date key.
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent day = shadowOf(page).getNextStartedActivity();
        assertEquals(FoodPlanDetailActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(AppUtils.currentDateKey(), day.getIntExtra("day", 0));

        click(root.findViewById(R.id.btn_collection));
        // The collection button passes on the asin saved with the recipe, C1.
        assertEquals("C1", shadowOf(page).getNextStartedActivity().getStringExtra("asin"));
    }

    /** J36: a note saved for a food shows the note marker in the food list. */
    @Test
    public void noteIsSavedAndMarksTheFood() {
        // No collection asin is needed; the note is tied only to the food number.
        recipe("101", "Tomato soup", null);
        NoteActivity note = start(NoteActivity.class, new Intent().putExtra("P_ID", "101"));
        ((EditText) note.findViewById(R.id.note)).setText("Less salt");
        Toolbar toolbar = note.findViewById(R.id.toolbar);
        // The toolbar menu action saves the note under the food number in the CC_NOTE preferences
        // and finishes the screen.
        toolbar.getMenu().performIdentifierAction(1, 0);
        assertTrue(note.isFinishing());
        assertEquals("Less salt", note.getSharedPreferences("CC_NOTE", 0).getString("101", null));

        FoodListAdapter adapter = new FoodListAdapter(note);
        adapter.setCategory("P_POINT_CAT_ORIGINAL");
        adapter.searchFoods(null);
        // Row 0 is the recipe saved above, and its comment marker must be visible once a note
        // exists.
        View row = adapter.getView(0, null, new android.widget.FrameLayout(note));
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment).getVisibility());
    }

    /** J37: discover tiles and list rows open recipe sites; "Random" opens one of them. */
    @Test
    public void discoverOpensRecipeSites() {
        CommonActivity discover = start(CommonActivity.class, host(DiscoverFragment.class));
        assertEquals("Taste of Home", ((android.widget.TextView) discover.findViewById(R.id.taste_recipes)).getText().toString());
        click(discover.findViewById(R.id.all_recipes));
        WebRecipeDetailActivity site = follow(discover, WebRecipeDetailActivity.class);
        assertEquals("Pressure Cooker Recipes", site.getTitle().toString());
        assertTrue(shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://www.allrecipes.com/"));

        CommonActivity skus = start(CommonActivity.class, host(SkuListFragment.class));
        ListView rows = skus.findViewById(R.id.list_view);
        // Row 0 is the "Random" entry, which opens the pin-recipes screen.
        rows.performItemClick(null, 0, 0);
        PinRecipesActivity random = follow(skus, PinRecipesActivity.class);
        WebView web = (WebView) find(random, com.valberen.dietplan.common.ui.fragment.PinRecipesFragment.class).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        // Row 9 starts a screen carrying its site URL as an extra; the test checks only that extra
        // and does not follow it.
        rows.performItemClick(null, 9, 9);
        assertEquals("https://www.homecook-recipes.example/instant-pot-recipes/",
                shadowOf(skus).getNextStartedActivity().getStringExtra("url"));
    }

    /** J38: a program's video is locked until Premium is owned; then it plays. */
    @Test
    public void workoutVideoNeedsPremium() {
        // Loads the bundled food data before the workouts screen is built.
        FoodDataLoader.loadFoodData(RuntimeEnvironment.getApplication());
        CommonActivity workouts = start(CommonActivity.class, host(WorkoutsFragment.class));
        RecyclerView cards = workouts.findViewById(R.id.recyclerView);
        cards.measure(0, 0);
        // A 4000-pixel-tall layout gives the second card a view holder.
        cards.layout(0, 0, 480, 4000);
        click(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container_layout));
        // The program opens in another CommonActivity whose hosted fragment is
        // WorkoutFix21Fragment.
        CommonActivity program = follow(workouts, CommonActivity.class);
        assertNotNull(find(program, WorkoutFix21Fragment.class));
        RecyclerView videos = program.findViewById(R.id.recyclerView);
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 4000);
        assertEquals(2, videos.getAdapter().getItemCount());
        click(videos.findViewHolderForAdapterPosition(0).itemView);
        UnlockActivity unlock = follow(program, UnlockActivity.class);
        // The first video's unlock request uses the asin fix21_d1.
        assertEquals("fix21_d1", unlock.getIntent().getStringExtra("asin"));
        assertFalse(unlock.isFinishing());

        com.android.vending.billing.InAppBillingService.recordPurchase("premium");
        // After premium is recorded, the same unlock request finishes at once instead of asking
        // for payment.
        UnlockActivity again = start(UnlockActivity.class, unlock.getIntent());
        assertTrue(again.isFinishing());
        // The program screen is still running, so clicking the same row now plays the video.
        click(videos.findViewHolderForAdapterPosition(0).itemView);
        WorkoutVideoActivity video = follow(program, WorkoutVideoActivity.class);
        assertEquals("https://player.vimeo.com/video/fix21_d1",
                shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
