/*
 * Checks how the online search and detail screens behave when a look-up cannot give a result. Each
 * test starts local Spoonacular and food search servers from JSON resources, and points the app at
 * them through the system properties spoonacular.base.url and foodsearch.base.url. Tests then
 * repoint those properties to a /moved path, or to an unreachable local address, so that requests
 * fail. tearDown points both properties away from the stopped servers. Results screens are built
 * directly with a PARAM_KEYWORDS extra and are read once their mask view is hidden.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.spoonacular.server.SpoonacularServer;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.SearchGroceryResultActivity;
import com.valberen.dietplan.common.ui.activity.SearchMenuResultActivity;
import com.valberen.dietplan.common.ui.activity.SearchResultActivity;
import com.valberen.dietplan.common.ui.fragment.GroceryPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.SearchGroceryFragment;
import com.valberen.dietplan.common.ui.fragment.SearchMenuFragment;
import com.valberen.dietplan.pro.wwpoints.R;

import example.foodsearch.server.FoodSearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The error paths of the online look-ups: an empty query, no result, and a server that fails or cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class OnlineErrorPathsTest {
    private Application app;
    private SpoonacularServer spoonacular;
    private FoodSearchServer foodSearch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        spoonacular = new SpoonacularServer(Seed.resource("com/spoonacular/server/spoonacular.json")).start();
        foodSearch = new FoodSearchServer(Seed.resource("example/foodsearch/server/foodsearch.json")).start();
        // The properties are set only after both servers have started, because the base URLs are
        // known only then.
        System.setProperty("spoonacular.base.url", spoonacular.getBaseUrl());
        System.setProperty("foodsearch.base.url", foodSearch.getBaseUrl());
        Seed.freeProgram(app);
    }

    @After
    public void tearDown() {
        System.setProperty("spoonacular.base.url", "http://127.0.0.1:9");
        System.setProperty("foodsearch.base.url", "http://127.0.0.1:9");
        spoonacular.stop();
        foodSearch.stop();
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        // Both search forms must refuse an empty keyword with the same toast and start no results
        // screen.
        for (Class<?> form : new Class<?>[]{SearchMenuFragment.class, SearchGroceryFragment.class}) {
            Intent intent = new Intent(app, CommonActivity.class).putExtra("f", form.getCanonicalName());
            CommonActivity search = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
            Await.click(search.findViewById(R.id.btn_action));
            assertEquals("Keyword cannot be empty!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(search).getNextStartedActivity());
        }
    }

    @Test
    public void noResultShowsThePlaceholder() {
        // The seed data has no match for these keywords, so each results screen must show only the
        // placeholder.
        assertPlaceholder(results(SearchMenuResultActivity.class, "pizza"));
        assertPlaceholder(results(SearchGroceryResultActivity.class, "pizza"));
        assertPlaceholder(results(SearchResultActivity.class, "tofu"));
    }

    @Test
    public void aFailingOrUnreachableServerShowsThePlaceholderAndClosesTheDetail() {
        // Appending /moved sends every request to a path the servers were not seeded for, which is
        // the failing-server case.
        System.setProperty("spoonacular.base.url", spoonacular.getBaseUrl() + "/moved");
        System.setProperty("foodsearch.base.url", foodSearch.getBaseUrl() + "/moved");
        assertPlaceholder(results(SearchMenuResultActivity.class, "burger"));
        assertPlaceholder(results(SearchResultActivity.class, "chicken"));

        // Only the Spoonacular address is made unreachable here; the grocery results and the
        // grocery detail below both go through it.
        System.setProperty("spoonacular.base.url", "http://127.0.0.1:1");
        assertPlaceholder(results(SearchGroceryResultActivity.class, "yogurt"));
        Intent detail = new Intent(app, CommonActivity.class)
                .putExtra("f", GroceryPointDetailFragment.class.getCanonicalName()).putExtra("P_ID", "22347");
        CommonActivity product = Robolectric.buildActivity(CommonActivity.class, detail).setup().get();
        // The grocery detail closes itself once its fetch fails, so the wait ends when the
        // activity is finishing.
        Await.until(product::isFinishing);
        assertTrue(product.isFinishing());
    }

    /** A menu item that can't be fetched (the connection dropped, or the server answers with an error) shows no food and offers no save. */
    @Test
    public void aMenuItemThatCannotBeFetchedOffersNoSave() {
        // Unlocks the item for today first, so that a hidden save button below comes from the
        // failed fetch and not from the lock.
        com.valberen.dietplan.common.util.BookHelper.markBookPurchased(app, "424571",
                com.valberen.dietplan.common.util.AppUtils.currentDateKey());
        // The search and the first result still use the working server; only the item fetch that
        // follows is made to fail.
        Intent detail = Spoonacular.openFirst(SearchMenuResultActivity.class,
                Spoonacular.search(app, SearchMenuFragment.class, "burger"), 2);
        // The first base covers the dropped connection, and the second covers the error answer
        // under /moved.
        for (String base : new String[] {"http://127.0.0.1:1", spoonacular.getBaseUrl() + "/moved"}) {
            System.setProperty("spoonacular.base.url", base);
            Activity item = Robolectric.buildActivity(com.valberen.dietplan.common.ui.activity.MenuDetailActivity.class, detail).setup().get();
            // No view marks the end of a failed fetch, so the test waits a fixed 1.5 seconds of
            // wall-clock time before checking.
            long end = System.currentTimeMillis() + 1500;
            Await.until(() -> System.currentTimeMillis() > end);
            assertEquals(View.VISIBLE, item.findViewById(R.id.place_holder).getVisibility());
            assertEquals(View.GONE, item.findViewById(R.id.btn_action).getVisibility());
        }
    }

    /**
     * Builds a results screen for the keywords and waits until its mask view is hidden, which the
     * tests take as the sign that the look-up has finished.
     */
    private <T extends Activity> T results(Class<T> type, String keywords) {
        Intent intent = new Intent(app, type).putExtra("PARAM_KEYWORDS", keywords);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Await.until(() -> activity.findViewById(R.id.mask).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * A visible placeholder is not enough on its own: the results list must also be gone.
     */
    private static void assertPlaceholder(Activity results) {
        assertEquals(View.VISIBLE, results.findViewById(R.id.place_holder).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.recyclerView).getVisibility());
    }
}
