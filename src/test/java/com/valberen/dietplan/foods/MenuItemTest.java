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
import com.valberen.dietplan.common.ui.activity.MenuDetailActivity;
import com.valberen.dietplan.common.ui.activity.SearchMenuResultActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.fragment.SearchMenuFragment;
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

/** J22: search restaurant menu items on the Spoonacular replacement, open one, unlock it for today, save it. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {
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
    public void searchesOpensALockedItemAndSavesItOnceUnlocked() {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", SearchMenuFragment.class.getCanonicalName());
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("burger");
        Await.click(search.findViewById(R.id.btn_action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchMenuResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("burger", results.getStringExtra("PARAM_KEYWORDS"));

        SearchMenuResultActivity list = Robolectric.buildActivity(SearchMenuResultActivity.class, results).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        Await.until(() -> recycler.getAdapter().getItemCount() == 2);
        Await.clickRow(recycler, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MenuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("424571", detail.getStringExtra("P_ID"));

        MenuDetailActivity locked = Robolectric.buildActivity(MenuDetailActivity.class, detail).setup().get();
        TextView title = locked.findViewById(R.id.food_title);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Hamburger", title.getText().toString());
        assertEquals(7, ((RecyclerView) locked.findViewById(R.id.nutr_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_action).getVisibility());
        Await.click(locked.findViewById(R.id.unlock));
        assertEquals(UnlockActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        BookHelper.markBookPurchased(app, "424571", AppUtils.currentDateKey());
        MenuDetailActivity open = Robolectric.buildActivity(MenuDetailActivity.class, detail).setup().get();
        TextView openTitle = open.findViewById(R.id.food_title);
        Await.until(() -> openTitle.getText().length() > 0);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_action).getVisibility());
        String points = ((TextView) open.findViewById(R.id.point_value)).getText().toString();
        Await.click(open.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        Food saved = FoodQuery.getFoodByNo("424571");
        assertEquals("Hamburger", saved.getName());
        assertEquals("custom", saved.getCate());
        assertEquals(250, saved.getCalories());
        assertEquals(points, String.valueOf(saved.getPoints()));
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(FoodRecipeDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
