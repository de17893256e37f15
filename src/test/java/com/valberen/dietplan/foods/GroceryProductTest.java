package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spoonacular.server.SpoonacularServer;
import com.valberen.dietplan.common.db.dao.FoodQuery;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J23: search grocery products on the Spoonacular replacement, open one, unlock it for today, save it. */
@RunWith(RobolectricTestRunner.class)
public class GroceryProductTest {
    private Application app;
    private SpoonacularServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SpoonacularServer(Seed.resource("foods/spoonacular.json")).start();
        System.setProperty("spoonacular.base.url", server.getBaseUrl());
        Seed.freeProgram(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("spoonacular.base.url");
        server.stop();
    }

    @Test
    public void searchesOpensALockedProductAndSavesItOnceUnlocked() {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", SearchGroceryFragment.class.getCanonicalName());
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("greek yogurt");
        Await.click(search.findViewById(R.id.btn_action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGroceryResultActivity.class.getName(), results.getComponent().getClassName());

        SearchGroceryResultActivity list = Robolectric.buildActivity(SearchGroceryResultActivity.class, results).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        Await.until(() -> recycler.getAdapter().getItemCount() == 1);
        Await.clickRow(recycler, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GroceryPointDetailFragment.class.getCanonicalName(), detail.getStringExtra("f"));
        assertEquals("22347", detail.getStringExtra("P_ID"));

        CommonActivity locked = Robolectric.buildActivity(CommonActivity.class, detail).setup().get();
        TextView title = locked.findViewById(R.id.food_title);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Greek Yogurt, Plain", title.getText().toString());
        assertEquals("UPC 041303001233", ((TextView) locked.findViewById(R.id.chip_upc)).getText().toString());
        assertEquals(7, ((RecyclerView) locked.findViewById(R.id.nutrition_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_action).getVisibility());
        Await.click(locked.findViewById(R.id.unlock));
        assertEquals("22347", shadowOf(locked).getNextStartedActivity().getStringExtra("asin"));

        BookHelper.markBookPurchased(app, "22347", AppUtils.currentDateKey());
        CommonActivity open = Robolectric.buildActivity(CommonActivity.class, detail).setup().get();
        TextView openTitle = open.findViewById(R.id.food_title);
        Await.until(() -> openTitle.getText().length() > 0);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_action).getVisibility());
        Await.click(open.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        Food saved = FoodQuery.getFoodByNo("22347");
        assertEquals("Greek Yogurt, Plain", saved.getName());
        assertEquals("custom", saved.getCate());
        assertEquals(100, saved.getCalories());
        assertEquals(18.0, saved.getProtein(), 0.01);
        assertEquals(FoodRecipeDetailActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }
}
