/*
 * Checks the bundled recipe list and the recipe detail screen for a user on the free program.
 * setUp loads the bundled food data and writes the rtdb.json resource into the in-memory Realtime
 * Database, so the list holds three recipes. The filter test picks a food group in the picker
 * dialog and opens a locked recipe, whose unlock button starts UnlockActivity for that recipe. The
 * last test shows that an unlock counts only when it was marked under today's date key.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.RecipePointDetailActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.fragment.ItemRecipeListFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J21: browse the bundled recipes by food group and open one; the premium lock stays for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoodDataLoader.loadFoodData(app);
        Seed.database("com/google/firebase/database/rtdb.json");
        Seed.freeProgram(app);
    }

    @Test
    @Config(qualifiers = "h800dp") // the plan chips show above the fold
    public void filtersByGroupAndOpensALockedRecipe() {
        Intent intent = new Intent(app, CommonActivity.class);
        intent.putExtra("f", ItemRecipeListFragment.class.getCanonicalName());
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        TextView group = list.findViewById(R.id.cate_select);
        // The list fills asynchronously, so the test waits for all three bundled recipes before it
        // reads the group label.
        Await.until(() -> recycler.getAdapter().getItemCount() == 3);
        // The label is the group name, two spaces, then the count in brackets.
        assertEquals("All  (3)", group.getText().toString());

        Await.click(group);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third entry of the picker, Soup here, which leaves two recipes.
        picker.getListView().performItemClick(null, 2, 2);
        Await.until(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("Soup  (2)", group.getText().toString());
        // The first Soup row is the recipe that the unlock intent names later on.
        Await.clickRow(recycler, 0);

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(RecipePointDetailActivity.class.getName(), open.getComponent().getClassName());
        RecipePointDetailActivity recipe = Robolectric.buildActivity(RecipePointDetailActivity.class, open).setup().get();
        TextView title = recipe.findViewById(R.id.food_title);
        // The title fills in only after the recipe has loaded, so the wait keeps the checks that
        // follow from running too early.
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Chicken Noodle Soup", title.getText().toString());
        assertEquals("3", ((TextView) recipe.findViewById(R.id.point_value)).getText().toString());
        assertEquals(2, ((RecyclerView) recipe.findViewById(R.id.ingredients)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.lock_layout).getVisibility());
        // On a locked recipe the plan chip does not toggle, and the save button stays hidden.
        assertFalse(Await.tapToggles(recipe.findViewById(R.id.chip_blue)));
        assertEquals(View.GONE, recipe.findViewById(R.id.btn_action).getVisibility());

        Await.click(recipe.findViewById(R.id.unlock));
        Intent unlock = shadowOf(recipe).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock intent names the recipe by its id in the "asin" extra.
        assertEquals("r-2001", unlock.getStringExtra("asin"));
    }

    /** Every bundled recipe has its entry in the database that the start loads, so each row opens its page. */
    @Test
    public void everyBundledRecipeOpensItsPage() {
        CommonActivity list = Robolectric.buildActivity(CommonActivity.class, new Intent(app, CommonActivity.class)
                .putExtra("f", ItemRecipeListFragment.class.getCanonicalName())).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        Await.until(() -> recycler.getAdapter().getItemCount() == 3);
        // Opens each row in turn and waits until that page's title fills in, before moving on to
        // the next row.
        for (int i = 0; i < 3; i++) {
            Await.clickRow(recycler, i);
            RecipePointDetailActivity recipe = Robolectric.buildActivity(RecipePointDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            TextView title = recipe.findViewById(R.id.food_title);
            Await.until(() -> title.getText().length() > 0);
        }
    }

    @Test
    public void aOneDayUnlockOpensOnlyThatRecipe() {
        // r-2001 is unlocked under today's key and r-2003 under the key one less, so only r-2001
        // opens; r-2002 was never unlocked.
        BookHelper.markBookPurchased(app, "r-2001", AppUtils.currentDateKey());
        BookHelper.markBookPurchased(app, "r-2003", AppUtils.currentDateKey() - 1);

        assertEquals(View.GONE, lockOf("r-2001"));
        assertEquals(View.VISIBLE, lockOf("r-2003"));
        assertEquals(View.VISIBLE, lockOf("r-2002"));
    }

    /**
     * Opens the detail screen straight from a recipe id and returns the visibility of its lock
     * layout.
     */
    private int lockOf(String id) {
        Intent intent = new Intent(app, RecipePointDetailActivity.class).putExtra("P_ID", id);
        return Robolectric.buildActivity(RecipePointDetailActivity.class, intent).setup().get()
                .findViewById(R.id.lock_layout).getVisibility();
    }
}
