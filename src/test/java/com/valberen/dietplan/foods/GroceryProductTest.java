/*
 * Follows a grocery product from search to save. Spoonacular helpers run the search, open the
 * first result, build the item screen and save it as a favorite, and the test checks each Intent
 * and screen they return. The same detail Intent builds the item screen twice, once before and
 * once after the product is marked bought for today's date key, so both the locked and the open
 * state are seen. Each test gets its own server from setUp, which also sets a free program.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spoonacular.server.SpoonacularServer;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.SearchGroceryResultActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.fragment.GroceryPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.SearchGroceryFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: search grocery products on the Spoonacular replacement, open one, unlock it for today, save it. */
@RunWith(RobolectricTestRunner.class)
public class GroceryProductTest {
    private Application app;
    private SpoonacularServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Spoonacular.start();
        Seed.freeProgram(app);
    }

    @After
    public void tearDown() {
        Spoonacular.stop(server);
    }

    @Test
    public void searchesOpensALockedProductAndSavesItOnceUnlocked() {
        Intent results = Spoonacular.search(app, SearchGroceryFragment.class, "greek yogurt");
        assertEquals(SearchGroceryResultActivity.class.getName(), results.getComponent().getClassName());

        Intent detail = Spoonacular.openFirst(SearchGroceryResultActivity.class, results, 1);
        assertEquals(GroceryPointDetailFragment.class.getCanonicalName(), detail.getStringExtra("f"));
        assertEquals("22347", detail.getStringExtra("P_ID"));

        // Before purchase the screen still shows the title, the UPC chip and seven nutrition rows.
        // It also shows the lock layout and hides btn_action.
        CommonActivity locked = Spoonacular.openItem(CommonActivity.class, detail);
        assertEquals("Greek Yogurt, Plain", ((TextView) locked.findViewById(R.id.food_title)).getText().toString());
        assertEquals("UPC 041303001233", ((TextView) locked.findViewById(R.id.chip_upc)).getText().toString());
        assertEquals(7, ((RecyclerView) locked.findViewById(R.id.nutrition_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_action).getVisibility());
        // The unlock tap starts an activity whose "asin" extra is the product number.
        Await.click(locked.findViewById(R.id.unlock));
        assertEquals("22347", shadowOf(locked).getNextStartedActivity().getStringExtra("asin"));

        // After this mark the screen built again from the same Intent offers btn_action.
        BookHelper.markBookPurchased(app, "22347", AppUtils.currentDateKey());
        CommonActivity open = Spoonacular.openItem(CommonActivity.class, detail);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_action).getVisibility());
        // The favorite is stored as a custom Food with the product's name, 100 calories and 18 g
        // protein. Saving then starts FoodRecipeDetailActivity.
        Food saved = Spoonacular.saveAsFavorite(open, "22347");
        assertEquals("Greek Yogurt, Plain", saved.getName());
        assertEquals("custom", saved.getCate());
        assertEquals(100, saved.getCalories());
        assertEquals(18.0, saved.getProtein(), 0.01);
        assertEquals(FoodRecipeDetailActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }
}
