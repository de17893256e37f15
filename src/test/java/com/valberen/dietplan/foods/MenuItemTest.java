/*
 * Checks the restaurant menu flow end to end under Robolectric, with a local Spoonacular server
 * started before each test and stopped after it. A keyword search builds the results intent, and
 * the first result's intent opens the item screen. The same detail intent is opened twice: first
 * while the item is locked, and again after the item is marked bought for today, when it can be
 * saved as a food. A second test leaves the search screen straight after submitting and checks
 * that no results screen starts.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: search restaurant menu items on the Spoonacular replacement, open one, unlock it for today, save it. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {
    private Application app;
    private SpoonacularServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh server, and tearDown stops it, so a failing test does not leave
        // it running for the next one.
        server = Spoonacular.start();
        // Stores the free points program as the chosen one before any screen is built.
        Seed.freeProgram(app);
    }

    @After
    public void tearDown() {
        Spoonacular.stop(server);
    }

    @Test
    public void searchesOpensALockedItemAndSavesItOnceUnlocked() {
        Intent results = Spoonacular.search(app, SearchMenuFragment.class, "burger");
        assertEquals(SearchMenuResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("burger", results.getStringExtra("PARAM_KEYWORDS"));

        // The detail intent for the first result carries the item id that every later step uses,
        // both for the unlock and for the saved food.
        Intent detail = Spoonacular.openFirst(SearchMenuResultActivity.class, results, 2);
        assertEquals(MenuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("424571", detail.getStringExtra("P_ID"));

        MenuDetailActivity locked = Spoonacular.openItem(MenuDetailActivity.class, detail);
        assertEquals("Hamburger", ((TextView) locked.findViewById(R.id.food_title)).getText().toString());
        // Seven nutrient rows are expected for this item from the server's data.
        assertEquals(7, ((RecyclerView) locked.findViewById(R.id.nutr_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_layout).getVisibility());
        // While the lock layout shows, tapping the plan chip does not toggle it, and the save
        // button stays hidden.
        assertFalse(Await.tapToggles(locked.findViewById(R.id.chip_blue)));
        assertEquals(View.GONE, locked.findViewById(R.id.btn_action).getVisibility());
        Await.click(locked.findViewById(R.id.unlock));
        assertEquals(UnlockActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        // Marking the item bought under today's date key unlocks it for today. The same detail
        // intent is then reopened as a new activity, so the screen is built again with the unlock
        // in place.
        BookHelper.markBookPurchased(app, "424571", AppUtils.currentDateKey());
        MenuDetailActivity open = Spoonacular.openItem(MenuDetailActivity.class, detail);
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_action).getVisibility());
        String points = ((TextView) open.findViewById(R.id.point_value)).getText().toString();
        Food saved = Spoonacular.saveAsFavorite(open, "424571");
        assertEquals("Hamburger", saved.getName());
        assertEquals("custom", saved.getCate());
        assertEquals(250, saved.getCalories());
        // The saved points are compared as text with what the open screen showed, so the check
        // holds whatever value the program computes.
        assertEquals(points, String.valueOf(saved.getPoints()));
        // Saving also starts the food detail screen for the new entry.
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(FoodRecipeDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A search started just before the screen is left opens no results and does not crash. */
    @Test
    public void leavingTheSearchAtOnceOpensNoResults() {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", SearchMenuFragment.class.getCanonicalName());
        org.robolectric.android.controller.ActivityController<CommonActivity> screen =
                org.robolectric.Robolectric.buildActivity(CommonActivity.class, intent).setup();
        CommonActivity search = screen.get();
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("burger");
        Await.click(search.findViewById(R.id.btn_action));
        // The activity is torn down right after the click, before the search's result is handled.
        screen.pause().stop().destroy();
        // Runs one second of main-looper tasks so that any callback from the dropped search gets
        // its chance to start a screen; the assert then finds none.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
