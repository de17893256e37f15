/*
 * Checks the favorites journey. A recipe is saved as a favorite through its detail screen's action
 * dialog, Favorites lists it, and tapping the row reopens it. setUp runs three steps in order: it
 * loads the bundled food data, seeds the database from the rtdb.json resource, and sets a free
 * program through Seed. Saved rows are read back through FoodQuery.getFoodByNo. The last test
 * writes Food rows directly to see which tags Favorites lists and how a favorite with a page URL
 * opens.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FavoriteFoodsActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.RecipePointDetailActivity;
import com.valberen.dietplan.common.ui.activity.WebRecipeDetailActivity;
import com.valberen.dietplan.common.ui.fragment.ItemRecipeListFragment;
import com.valberen.dietplan.common.ui.fragment.RecipePointDetailFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.FoodDataLoader;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J19: save a recipe as a favorite, find it under Favorites and open it again. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoodDataLoader.loadFoodData(app);
        Seed.database("com/google/firebase/database/rtdb.json");
        Seed.freeProgram(app);
    }

    @Test
    public void savesARecipeBrowsesFavoritesAndOpensItAgain() {
        // Marks r-2001 as bought for today's date key. Without this the detail screen would not
        // offer btn_action, whose visibility is asserted below.
        BookHelper.markBookPurchased(app, "r-2001", AppUtils.currentDateKey());
        Intent intent = new Intent(app, RecipePointDetailActivity.class).putExtra("P_ID", "r-2001");
        RecipePointDetailActivity recipe = Robolectric.buildActivity(RecipePointDetailActivity.class, intent).setup().get();
        TextView recipeTitle = recipe.findViewById(R.id.food_title);
        Await.until(() -> recipeTitle.getText().length() > 0);
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.btn_action).getVisibility());
        Await.click(recipe.findViewById(R.id.btn_action));
        // The dialog's favorite entry stores r-2001 with tag "recipe" and 3 points, then starts
        // FoodRecipeDetailActivity.
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        Food saved = FoodQuery.getFoodByNo("r-2001");
        assertEquals("recipe", saved.getTag());
        assertEquals(3, saved.getPoints());
        assertEquals(FoodRecipeDetailActivity.class.getName(),
                shadowOf(recipe).getNextStartedActivity().getComponent().getClassName());

        // CommonActivity hosts the fragment class named in the "f" extra, here the recipe list,
        // whose favorite button starts FavoriteFoodsActivity.
        Intent listIntent = new Intent(app, CommonActivity.class).putExtra("f", ItemRecipeListFragment.class.getCanonicalName());
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, listIntent).setup().get();
        Await.click(list.findViewById(R.id.btn_favorite));
        Intent favIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(FavoriteFoodsActivity.class.getName(), favIntent.getComponent().getClassName());

        FavoriteFoodsActivity favorites = Robolectric.buildActivity(FavoriteFoodsActivity.class, favIntent).setup().get();
        ListView favList = favorites.findViewById(R.id.listview);
        assertEquals(1, favList.getAdapter().getCount());
        // A null view and id 0 are enough to fire the list's item listener for position 0. The
        // Intent it starts reopens the recipe through CommonActivity hosting
        // RecipePointDetailFragment.
        favList.performItemClick(null, 0, 0);
        Intent again = shadowOf(favorites).getNextStartedActivity();
        assertEquals(RecipePointDetailFragment.class.getCanonicalName(), again.getStringExtra("f"));

        CommonActivity reopened = Robolectric.buildActivity(CommonActivity.class, again).setup().get();
        TextView title = reopened.findViewById(R.id.food_title);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Chicken Noodle Soup", title.getText().toString());
    }

    /**
     * Favoriting and then adding the same recipe to the plan through the calendar entry leaves
     * exactly one Favorites row, neither a duplicate nor a removed one.
     */
    @Test
    public void aFavoriteRecipeAddedToThePlanStaysInFavorites() {
        BookHelper.markBookPurchased(app, "r-2001", AppUtils.currentDateKey());
        Intent intent = new Intent(app, RecipePointDetailActivity.class).putExtra("P_ID", "r-2001");
        RecipePointDetailActivity recipe = Robolectric.buildActivity(RecipePointDetailActivity.class, intent).setup().get();
        TextView recipeTitle = recipe.findViewById(R.id.food_title);
        Await.until(() -> recipeTitle.getText().length() > 0);
        Await.click(recipe.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        Await.click(recipe.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.calendar));

        FavoriteFoodsActivity favorites = Robolectric.buildActivity(FavoriteFoodsActivity.class).setup().get();
        assertEquals(1, ((ListView) favorites.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void favoritesHoldFavoriteAndRecipeTagsAndOpenWebRecipesByTheirPage() {
        // Four custom rows tagged favorite, recipe, null and zero_food. Only two are listed; by
        // the test name these are the favorite and recipe rows, so the untagged and zero_food rows
        // stay out.
        save("Pasta", "http://site.example/r/1", "favorite", "https://site.example/pasta.html");
        save("Soup", "r-9", "recipe", null);
        save("Bread", "m-1", null, null);
        save("Apple", "z-1", "zero_food", null);

        FavoriteFoodsActivity favorites = Robolectric.buildActivity(FavoriteFoodsActivity.class).setup().get();
        ListView favList = favorites.findViewById(R.id.listview);
        assertEquals(2, favList.getAdapter().getCount());

        // Position 0 is expected to be the Pasta row. Its data field holds a page URL, so the tap
        // opens WebRecipeDetailActivity with that URL in the "url" extra.
        favList.performItemClick(null, 0, 0);
        Intent web = shadowOf(favorites).getNextStartedActivity();
        assertEquals(WebRecipeDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://site.example/pasta.html", web.getStringExtra("url"));
    }

    /**
     * Persists a custom Food with the given name, number, tag and data. Tag and data may be null,
     * as in the rows above.
     */
    private static void save(String name, String no, String tag, String data) {
        Food food = new Food();
        food.setName(name);
        food.setNo(no);
        food.setCate("custom");
        food.setTag(tag);
        food.setData(data);
        food.save();
    }
}
