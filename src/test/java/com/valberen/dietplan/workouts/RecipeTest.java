/*
 * Robolectric tests for the free-resources hub, online recipe collections, their diet plans and
 * premium recipes, and tips shown in a web view. The billing stub is reset before each test,
 * alongside Content.seed, so no purchase carries over between tests. A planned recipe is read back
 * as an Image row with cate 1. Screens are started directly through Ui.start, either from an
 * Intent the previous screen recorded (shadowOf(...).getNextStartedActivity) or from a deep link.
 * The rules tests show the unlock order: the calendar first sends an unpurchased plan to
 * UnlockActivity, the purchase is recorded, unlocking then finishes that screen, and only then
 * does the calendar schedule meals.
 */
package com.valberen.dietplan.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.activeandroid.query.Select;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.Challenge21DayActivity;
import com.valberen.dietplan.weight.activity.Challenge30AbsActivity;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.DiscoverRecipeActivity;
import com.valberen.dietplan.weight.activity.GuideActivity;
import com.valberen.dietplan.weight.activity.RecipeDetailOnlineActivity;
import com.valberen.dietplan.weight.activity.RecipeListOnlineActivity;
import com.valberen.dietplan.weight.activity.ResourceActivity;
import com.valberen.dietplan.weight.activity.WebActivity;
import com.valberen.dietplan.weight.activity.WeightLoss50Activity;
import com.valberen.dietplan.weight.discover.model.Article;
import com.valberen.dietplan.weight.discover.ui.DarebeeVideoFragment;
import com.valberen.dietplan.weight.discover.ui.DarebeeVideoFragment2;
import com.valberen.dietplan.weight.discover.ui.FitnessFragment;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.remote.ArticleItem;
import com.valberen.dietplan.weight.social.ui.SocialMainFragment;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weightcalc.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** §8.1 to §8.5 and §8.7: the free-resources hub, online recipes and diet plans, tips in a web view. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    @Before
    public void setUp() throws Exception {
        Content.seed();
        com.android.vending.billing.InAppBillingService.reset();
    }

    /**
     * Counts data rows only, by subtracting header and footer views from the adapter count.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Clicks a hub row and returns the Intent it recorded, without starting the target. This lets
     * a test check the target class or start it itself.
     */
    private static Intent tap(ResourceActivity hub, int row) {
        Content.click(hub.findViewById(row));
        return shadowOf(hub).getNextStartedActivity();
    }

    /** §8.1: each row of the free resources opens its screen, or names the fragment the host shows. */
    @Test
    public void freeResourcesHub() {
        ResourceActivity hub = Ui.start(ResourceActivity.class);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.sl_recipes_en).getVisibility());
        assertEquals(RecipeListOnlineActivity.class.getName(), tap(hub, R.id.sl_recipes_weight_loss).getComponent().getClassName());
        assertEquals(Challenge21DayActivity.class.getName(), tap(hub, R.id.sl_challenge_21).getComponent().getClassName());
        assertEquals(Challenge30AbsActivity.class.getName(), tap(hub, R.id.sl_challenge_30_abs).getComponent().getClassName());
        assertEquals(WeightLoss50Activity.class.getName(), tap(hub, R.id.sl_wl_5m).getComponent().getClassName());
        // Maps each hub row to the fragment class that CommentFragmentActivity must place in its
        // container when started with that row's Intent.
        Object[][] hosted = {
                {R.id.sl_fitness_video, FitnessFragment.class},
                {R.id.sl_darebee_exercise_video, DarebeeVideoFragment.class},
                {R.id.sl_exe_exercise_video_1, DarebeeVideoFragment2.class},
                {R.id.sl_knowledge_article, SocialMainFragment.class}};
        for (Object[] row : hosted) {
            Intent intent = tap(hub, (Integer) row[0]);
            CommentFragmentActivity host = Ui.start(CommentFragmentActivity.class, intent);
            assertTrue(((Class<?>) row[1]).isInstance(host.getSupportFragmentManager().findFragmentById(R.id.container)));
        }
    }

    /** §8.2: the recipe collections in their order; one opens as its own screen. */
    @Test
    public void onlineRecipeCollections() {
        RecipeListOnlineActivity collections = Ui.start(RecipeListOnlineActivity.class);
        ListView list = collections.findViewById(R.id.listView);
        assertEquals(2, rows(list));
        assertEquals("7-day detox", ((Article) list.getAdapter().getItem(0)).getTitle());
        // The row view is built straight from the adapter, to check that the tags text is a
        // comma-joined list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Detox,Lunch", ((TextView) row.findViewById(R.id.tags)).getText().toString());

        list.performItemClick(null, 0, 0);
        DiscoverRecipeActivity collection = Ui.follow(collections, DiscoverRecipeActivity.class);
        // The collection screen gets its id and its title as extras taken from the clicked row.
        assertEquals("B0DETOX", collection.getIntent().getStringExtra("PARAM_ID"));
        assertEquals("7-day detox", collection.getIntent().getStringExtra("PARAM_VALUE"));

        // The second collection's plan has one day, and its premium list has two recipes.
        list.performItemClick(null, 1, 1);
        DiscoverRecipeActivity keto = Ui.follow(collections, DiscoverRecipeActivity.class);
        assertEquals(1, planDays(keto).getChildCount());
        assertEquals(2, ((ListView) keto.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * Builds the recipe deep link from a collection id and a recipe id, and starts the detail
     * screen with it as a VIEW Intent.
     */
    private static RecipeDetailOnlineActivity recipe(String cid, String id) {
        return Ui.start(RecipeDetailOnlineActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("wta://recipe_online?PARAM_CID=" + cid + "&PARAM_ID=" + id)));
    }

    /** §8.3: a recipe's detail from its link, and adding it to the planner for a meal and servings. */
    @Test
    public void recipeDetailAddedToThePlanner() {
        RecipeDetailOnlineActivity detail = recipe("B0DETOX", "R1");
        assertEquals("Green smoothie", Ui.text(detail, R.id.recipe_name));
        assertEquals(3, ((ListView) detail.findViewById(R.id.ingredient_list)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());

        // The date is two days ahead. Spinner index 2 is stored as meal period 3, and servings
        // typed as 2 are stored as 2.0.
        Content.click(detail.findViewById(R.id.btn_calendar));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        Content.pickDate(day);
        android.app.AlertDialog plan = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) plan.findViewById(R.id.time)).setSelection(2);
        ((EditText) plan.findViewById(R.id.servings)).setText("2");
        plan.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Content.idle();

        Image planned = new Select().from(Image.class).where("cate=?", 1).executeSingle();
        assertEquals("Green smoothie", planned.getTitle());
        assertEquals(AppUtils.toDateValue(day.getTime()), planned.getDateAdded());
        assertEquals(3, planned.getMealPeriod());
        assertEquals(2.0, planned.getFoodServingNum(), 0.0);
        assertEquals("wta://recipe_online?PARAM_CID=B0DETOX&PARAM_ID=R1", planned.getReference());
    }

    /** §8.3: servings typed as a lone decimal point are refused with a message, and nothing is planned. */
    @Test
    public void servingsThatAreNoNumberAreRefused() {
        RecipeDetailOnlineActivity detail = recipe("B0DETOX", "R1");
        Content.click(detail.findViewById(R.id.btn_calendar));
        Content.pickDate(Calendar.getInstance());
        android.app.AlertDialog plan = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) plan.findViewById(R.id.servings)).setText(".");
        plan.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Content.idle();
        assertEquals(detail.getString(R.string.msg_error_data_empty),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(new Select().from(Image.class).where("cate=?", 1).executeSingle());
    }

    /**
     * Starts the detox collection screen directly, with the id and title extras a click in the
     * collection list would pass.
     */
    private static DiscoverRecipeActivity detox() {
        return Ui.start(DiscoverRecipeActivity.class, new Intent()
                .putExtra("PARAM_ID", "B0DETOX").putExtra("PARAM_VALUE", "7-day detox"));
    }

    /**
     * Searches the child fragments of the container's fragment for a DietPlanDetailFragment and
     * returns its day container. If several match, the last one wins; if none match, plan stays
     * null and the method throws.
     */
    private static ViewGroup planDays(DiscoverRecipeActivity collection) {
        androidx.fragment.app.Fragment pages = collection.getSupportFragmentManager().findFragmentById(R.id.container);
        View plan = null;
        for (androidx.fragment.app.Fragment page : pages.getChildFragmentManager().getFragments()) {
            if (page instanceof com.valberen.dietplan.weight.widget.fragment.plan.DietPlanDetailFragment) plan = page.getView();
        }
        return plan.findViewById(R.id.container);
    }

    /** §8.4: the collection's article page and its diet plan by day and meal; a planned recipe opens its detail. */
    @Test
    public void recipeArticleAndDietPlan() {
        DiscoverRecipeActivity collection = detox();
        WebView article = collection.findViewById(R.id.webView);
        // The article page's address ends with the collection id followed by .html.
        assertEquals("http://storage.example/inner_site/B0DETOX.html", shadowOf(article).getLastLoadedUrl());

        ViewGroup days = planDays(collection);
        assertEquals(2, days.getChildCount());
        assertEquals("Day 2", ((TextView) days.getChildAt(1).findViewById(R.id.title_day)).getText().toString());
        ViewGroup breakfast = days.getChildAt(0).findViewById(R.id.bf_recipe_layout);
        assertEquals("Green smoothie", ((TextView) breakfast.getChildAt(0)).getText().toString());
        // The first day has no lunch, so its lunch section is hidden; the second day's lunch is
        // the quinoa salad.
        assertEquals(View.GONE, days.getChildAt(0).findViewById(R.id.lu).getVisibility());
        ViewGroup lunch = days.getChildAt(1).findViewById(R.id.lu_recipe_layout);
        assertEquals("Quinoa salad", ((TextView) lunch.getChildAt(0)).getText().toString());

        // Clicking a planned recipe starts the detail through its deep link, with the collection
        // id and the recipe id R3.
        lunch.getChildAt(0).performClick();
        Content.idle();
        Intent opened = shadowOf(collection).getNextStartedActivity();
        assertEquals("wta://recipe_online?PARAM_CID=B0DETOX&PARAM_ID=R3", opened.getDataString());
        assertEquals("Quinoa salad", Ui.text(Ui.start(RecipeDetailOnlineActivity.class, opened), R.id.recipe_name));
    }

    /** §8.5: the collection's premium recipes, decoded, with their meal tags; one opens its detail. */
    @Test
    public void premiumRecipeList() {
        DiscoverRecipeActivity collection = detox();
        ListView premium = collection.findViewById(R.id.listView);
        // Premium items are maps, read by their "name" key. A row's tag shows the recipe's meal,
        // here Breakfast for the first item.
        assertEquals(3, premium.getAdapter().getCount());
        assertEquals("Green smoothie", ((Map<?, ?>) premium.getAdapter().getItem(0)).get("name"));
        View row = premium.getAdapter().getView(0, null, premium);
        assertEquals("Breakfast", ((TextView) row.findViewById(R.id.tag)).getText().toString());

        premium.performItemClick(null, 1, 1);
        Intent opened = shadowOf(collection).getNextStartedActivity();
        assertEquals("wta://recipe_online?PARAM_CID=B0DETOX&PARAM_ID=R2", opened.getDataString());
        RecipeDetailOnlineActivity soup = Ui.start(RecipeDetailOnlineActivity.class, opened);
        assertEquals("Lentil soup", Ui.text(soup, R.id.recipe_name));
    }

    /** Rules: a plan not bought through its offer is refused; a bought one logs every day's meals on consecutive days from the picked date. */
    @Test
    public void lockedPlanRefusedAndPlanDaysScheduled() {
        // While the plan is not bought, the calendar opens no dialog. Instead it starts
        // UnlockActivity with the collection id as the "asin" extra, and nothing is logged.
        DiscoverRecipeActivity collection = detox();
        Content.click(collection.findViewById(R.id.btn_calendar));
        assertNull(ShadowDialog.getLatestDialog());
        Intent offer = shadowOf(collection).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("B0DETOX", offer.getStringExtra("asin"));
        assertEquals(0, new Select().from(Image.class).execute().size());

        UnlockActivity unlock = Ui.start(UnlockActivity.class, offer);
        // Unlocking without a recorded purchase leaves the plan locked, so the calendar still
        // opens no dialog.
        Content.click(unlock.findViewById(R.id.btn_unlock_today));
        Content.click(collection.findViewById(R.id.btn_calendar));
        assertNull(ShadowDialog.getLatestDialog());

        // Once the purchase is recorded, unlocking finishes the unlock screen and the calendar
        // goes on to the date picker.
        com.android.vending.billing.InAppBillingService.recordPurchase("B0DETOX");
        Content.click(unlock.findViewById(R.id.btn_unlock_today));
        assertTrue(unlock.isFinishing());
        Content.click(collection.findViewById(R.id.btn_calendar));
        Calendar start = Calendar.getInstance();
        // The picked day is the last day of its month. Day 1's two meals (periods 1 and 5) land on
        // it, and day 2's meal rolls over to the first of the next month. All three rows share one
        // logId.
        start.set(2025, Calendar.FEBRUARY, 28);
        Content.pickDate(start);
        List<Image> logged = new Select().from(Image.class).where("cate=?", 1).orderBy("dateAdded asc, mealPeriod asc").execute();
        assertEquals(3, logged.size());
        assertEquals(20250228, logged.get(0).getDateAdded());
        assertEquals("Green smoothie", logged.get(0).getTitle());
        assertEquals(1, logged.get(0).getMealPeriod());
        assertEquals(20250228, logged.get(1).getDateAdded());
        assertEquals(5, logged.get(1).getMealPeriod());
        assertEquals(20250301, logged.get(2).getDateAdded());
        assertEquals("Quinoa salad", logged.get(2).getTitle());
        assertEquals(logged.get(0).getLogId(), logged.get(2).getLogId());
    }

    /** Rule: a bought plan whose remote days skip a number still logs, on the picked date, the meals of its first day. */
    @Test
    public void planWithAMissingDayStillScheduled() {
        // Setting p3's day to 3 leaves the remote plan with days 1 and 3 and no day 2.
        com.valberen.dietplan.weight.remote.FirebaseUtil.rootRef().child("guide/recipes/diet_plans/B0DETOX/data/p3/day").setValue(3);
        DiscoverRecipeActivity collection = detox();
        Content.click(collection.findViewById(R.id.btn_calendar));
        UnlockActivity unlock = Ui.start(UnlockActivity.class, shadowOf(collection).getNextStartedActivity());
        com.android.vending.billing.InAppBillingService.recordPurchase("B0DETOX");
        Content.click(unlock.findViewById(R.id.btn_unlock_today));
        assertTrue(unlock.isFinishing());
        Content.click(collection.findViewById(R.id.btn_calendar));
        Calendar start = Calendar.getInstance();
        start.set(2025, Calendar.FEBRUARY, 28);
        Content.pickDate(start);
        // The save still succeeds. The picked date gets day 1's two meals, ordered by meal period.
        assertEquals(collection.getString(R.string.msg_save_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        List<Image> first = new Select().from(Image.class).where("cate=? and dateAdded=?", 1, 20250228).orderBy("mealPeriod asc").execute();
        assertEquals(2, first.size());
        assertEquals("Green smoothie", first.get(0).getTitle());
        assertEquals("Lentil soup", first.get(1).getTitle());
    }

    /** §8.7: the tip albums from the database; a tip opens its article in the web view. */
    @Test
    public void tipsInAWebView() {
        // The tip list has two albums. Clicking the second opens WebActivity, which loads that
        // tip's article address.
        GuideActivity guide = Ui.start(GuideActivity.class);
        ListView tips = guide.findViewById(R.id.listView);
        assertEquals(2, tips.getAdapter().getCount());
        assertEquals("Sleep and weight", ((ArticleItem) tips.getAdapter().getItem(1)).getTitle());
        tips.performItemClick(null, 1, 1);
        WebActivity page = Ui.follow(guide, WebActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://app.example/articles/sleep-and-weight.html", shadowOf(web).getLastLoadedUrl());
    }
}
