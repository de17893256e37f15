/*
 * Each test runs two local servers, both fed from the same foodsearch.json resource. A
 * FoodSearchServer answers searches and an EbookFileServer serves the recipe pages. Their base
 * URLs go into the system properties foodsearch.base.url and recipes.base.url, where the searches
 * and page loads under test are expected to find them. openSearchedRecipe walks from home through
 * the filtered search and the result list to the recipe page. It also leaves the search screen in
 * a field for later use. The tests then check the loaded page, the saved favorite, the diary
 * intent and the reopened favorite.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.FoodLogDetailActivity;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FavoriteFoodsActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.HomeActivity;
import com.valberen.dietplan.common.ui.activity.SearchFoodActivity;
import com.valberen.dietplan.common.ui.activity.SearchResultActivity;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import example.files.server.EbookFileServer;
import example.foodsearch.server.FoodSearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: filtered food and recipe search on the search replacement, then the recipe page, favorite and diary. */
@RunWith(RobolectricTestRunner.class)
public class FilteredSearchTest {
    private Application app;
    private FoodSearchServer server;
    private EbookFileServer pages;
    /**
     * Set only by openSearchedRecipe, so it must be called before this field is read.
     */
    private SearchFoodActivity search;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new FoodSearchServer(Seed.resource("example/foodsearch/server/foodsearch.json")).start();
        // Set after start so the property carries the address of the server that is actually
        // running.
        System.setProperty("foodsearch.base.url", server.getBaseUrl());
        pages = new EbookFileServer().putRecipePages(Seed.resource("example/foodsearch/server/foodsearch.json")).start();
        System.setProperty("recipes.base.url", pages.getBaseUrl());
    }

    @After
    public void tearDown() {
        // The property is pointed at a local port that no server in this class listens on instead
        // of being cleared, unlike recipes.base.url below.
        System.setProperty("foodsearch.base.url", "http://127.0.0.1:9");
        server.stop();
        System.clearProperty("recipes.base.url");
        pages.stop();
    }

    @Test
    public void searchesWithFiltersOpensTheRecipeFavoritesItAndAddsItToTheDiary() throws Exception {
        FoodRecipeDetailActivity page = openSearchedRecipe();
        WebView web = page.findViewById(R.id.web_view);
        // The recipe page is loaded by URL from the pages server, named by its number rcp-101.
        assertEquals(pages.getBaseUrl() + "/rcp-101.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView does not fetch pages, so the same URL is read over HTTP to prove
        // that the server really serves the recipe's heading.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Lemon Chicken Skillet</h1>"));
        }
        // Opening the page counted one recipe view in the app's stored values.
        assertEquals(1, AppUtils.loadLong(app, "recipe_view_count", 0));

        // The favorite button stores rcp-101 tagged "favorite" with point type label_point_plus
        // and 3 points.
        Await.click(page.findViewById(R.id.favorite));
        Food favorite = FoodQuery.getFoodByNo("rcp-101");
        assertEquals("favorite", favorite.getTag());
        assertEquals(app.getString(R.string.label_point_plus), favorite.getPointType());
        assertEquals(3, favorite.getPoints());

        // The plan button starts the diary entry screen with the recipe number and its 3 points as
        // a long extra.
        Await.click(page.findViewById(R.id.plan));
        Intent diary = shadowOf(page).getNextStartedActivity();
        assertEquals(FoodLogDetailActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals("rcp-101", diary.getStringExtra("P_ID"));
        assertEquals(3L, diary.getLongExtra("P_POINTS", 0));
    }

    @Test
    public void aFavoritedSearchRecipeOpensFromFavoritesWithItsDetails() {
        Seed.database("com/google/firebase/database/rtdb.json");
        Await.click(openSearchedRecipe().findViewById(R.id.favorite));
        // Uses the search screen kept by openSearchedRecipe. Its favorite button starts
        // FavoriteFoodsActivity, and the only row there reopens the recipe with its title and
        // points.
        Await.click(search.findViewById(R.id.btn_favorite));
        FavoriteFoodsActivity favorites = Robolectric.buildActivity(FavoriteFoodsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ((ListView) favorites.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        CommonActivity recipe = Robolectric.buildActivity(CommonActivity.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
        TextView title = recipe.findViewById(R.id.food_title);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Lemon Chicken Skillet", title.getText().toString());
        assertEquals("3", ((TextView) recipe.findViewById(R.id.point_value)).getText().toString());
    }

    /** Home, food search for "chicken" with PointsPlus 3 recipes, then the one result's recipe page. */
    private FoodRecipeDetailActivity openSearchedRecipe() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Await.click(home.findViewById(R.id.btn_food));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchFoodActivity.class.getName(), open.getComponent().getClassName());

        search = Robolectric.buildActivity(SearchFoodActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("chicken");
        // The three filters choose the plus program, 3 points and the recipe category. The
        // resulting Intent carries PARAM_POINTS 3, checked below.
        Await.click(search.findViewById(R.id.btn_pgm_plus));
        Await.click(search.findViewById(R.id.btn_p_3));
        Await.click(search.findViewById(R.id.btn_cate_recipe));
        Await.click(search.findViewById(R.id.btn_search));
        Intent query = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(3, query.getIntExtra("PARAM_POINTS", -1));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, query).setup().get();
        RecyclerView recycler = results.findViewById(R.id.recyclerView);
        // The results screen hides its mask once the search has answered. After that the list
        // holds exactly one row.
        Await.until(() -> results.findViewById(R.id.mask).getVisibility() == View.GONE);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // Tapping the row saves rcp-101 locally before opening the detail page with P_FOOD_RECIPE
        // set to "recipe".
        Await.clickRow(recycler, 0);
        assertEquals("3 points", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chip_points_smart)).getText().toString());
        assertNotNull(FoodQuery.getFoodByNo("rcp-101"));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(FoodRecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("recipe", detail.getStringExtra("P_FOOD_RECIPE"));

        return Robolectric.buildActivity(FoodRecipeDetailActivity.class, detail).setup().get();
    }
}
