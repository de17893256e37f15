/*
 * Checks points for a typed ingredient list. SearchIngredientFragment sends the lines to the
 * server, and the results screen lists the parsed ingredients, each with a nutrient dialog.
 * IngredientsPointDetailFragment then shows the points, and it is locked unless a premium purchase
 * is recorded. tearDown resets InAppBillingService, so a purchase recorded in one test does not
 * reach the next. The last test reaches the ingredient entry from the diary's add dialog and
 * checks which seeded program it accepts.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.spoonacular.server.SpoonacularServer;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.activity.SearchIngredientResultActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.fragment.IngredientsPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.PointBoardFragment;
import com.valberen.dietplan.common.ui.fragment.SearchIngredientFragment;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24: points of a typed ingredient list, parsed by the Spoonacular replacement; the diary refuses unknown programs. */
@RunWith(RobolectricTestRunner.class)
public class IngredientPointsTest {
    private Application app;
    private SpoonacularServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Spoonacular.start();
    }

    @After
    public void tearDown() {
        Spoonacular.stop(server);
        // Clears the purchase recorded by the premium test.
        com.android.vending.billing.InAppBillingService.reset();
    }

    @Test
    public void parsesTheListShowsItsPointsAndSavesItForAPremiumUser() {
        Seed.freeProgram(app);
        // The purchase is recorded before the dashboard's lifecycle runs. The points screen later
        // shows no lock, which depends on this order within the test.
        com.android.vending.billing.InAppBillingService.recordPurchase("premium");
        Robolectric.buildActivity(HomeDashboardActivity.class).setup();

        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", SearchIngredientFragment.class.getCanonicalName());
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.ingredients)).setText("2 egg\n1 cup milk");
        Await.click(search.findViewById(R.id.search));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchIngredientResultActivity.class.getName(), results.getComponent().getClassName());

        SearchIngredientResultActivity list = Robolectric.buildActivity(SearchIngredientResultActivity.class, results).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        Await.until(() -> recycler.getAdapter().getItemCount() == 2);
        // Row 1 is the milk line. Its dialog lists six nutrients with calories first.
        Await.clickRow(recycler, 1);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, info.getListView().getAdapter().getCount());
        assertEquals("Calories: 149 kcal", info.getListView().getAdapter().getItem(0).toString());
        // Dismissed so that the latest dialog read later is the action dialog, not this one.
        info.dismiss();

        Await.click(list.findViewById(R.id.calculate));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(IngredientsPointDetailFragment.class.getCanonicalName(), detail.getStringExtra("f"));
        CommonActivity points = Robolectric.buildActivity(CommonActivity.class, detail).setup().get();
        assertEquals(View.GONE, points.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(2, ((RecyclerView) points.findViewById(R.id.ingredients)).getAdapter().getItemCount());
        // Kept so that the saved points are compared with what the screen showed instead of a
        // fixed number.
        String shown = ((TextView) points.findViewById(R.id.point_value)).getText().toString();

        Await.click(points.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        // The saved list is read through FoodQuery.searchFoods; its returned pair's second part
        // holds the found foods, and the first one is taken. Its 293 calories are the stored value
        // for the whole list.
        Food saved = FoodQuery.searchFoods("ingredients", 1, true).second.get(0);
        assertEquals(293, saved.getCalories());
        assertEquals(shown, String.valueOf(saved.getPoints()));
    }

    @Test
    public void anUnpaidUserSeesTheLockAndAnEmptyListIsRefused() {
        Seed.freeProgram(app);
        // P_VALUE carries a one-ingredient JSON list directly, skipping the search. No premium
        // purchase is recorded, so the lock is shown.
        Intent detail = new Intent(app, CommonActivity.class)
                .putExtra("f", IngredientsPointDetailFragment.class.getCanonicalName())
                .putExtra("P_VALUE", "[{\"original\":\"1 egg\",\"nutrition\":{\"nutrients\":[{\"title\":\"Calories\",\"amount\":72}]}}]");
        CommonActivity points = Robolectric.buildActivity(CommonActivity.class, detail).setup().get();
        assertEquals(View.VISIBLE, points.findViewById(R.id.lock_layout).getVisibility());
        // tapToggles sends a real touch to the chip's centre. false means the locked screen kept
        // chip_blue from toggling.
        assertFalse(Await.tapToggles(points.findViewById(R.id.chip_blue)));
        assertEquals(View.GONE, points.findViewById(R.id.btn_action).getVisibility());
        Await.click(points.findViewById(R.id.unlock));
        assertEquals(UnlockActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());

        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", SearchIngredientFragment.class.getCanonicalName());
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // With the ingredient field left empty, the search is refused with a toast and no activity
        // is started.
        Await.click(search.findViewById(R.id.search));
        assertEquals("Ingredient list cannot be empty!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void theDiaryRefusesAnUnknownProgramAndPassesAKnownOne() {
        // With the green program seeded, the diary's ingredient entry starts nothing and toasts
        // that the plan is not supported.
        Seed.program(app, R.string.label_point_green);
        assertNull(openIngredientFromDiary());
        assertEquals("Not support " + app.getString(R.string.label_point_green) + " plan.", ShadowToast.getTextOfLatestToast());

        Seed.program(app, R.string.label_point_blue);
        Intent opened = openIngredientFromDiary();
        assertEquals(SearchIngredientFragment.class.getCanonicalName(), opened.getStringExtra("f"));
        // With the blue program the entry opens SearchIngredientFragment, passing P_PERIOD 3.
        assertEquals(3, opened.getIntExtra("P_PERIOD", 0));
    }

    private Intent openIngredientFromDiary() {
        // Sets a daily allowance before MainActivity is built.
        PointSettings.setDailyAllowance(app, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the Intents started while MainActivity was set up, so the next read is the one
        // from the dialog.
        shadowOf(main).clearNextStartedActivities();
        PointBoardFragment board = null;
        // The last PointBoardFragment found is used. If there is none, board stays null and the
        // click below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PointBoardFragment) board = (PointBoardFragment) f;
        }
        // The add area of the calorie_lu child fragment opens a dialog, and its ingredient entry
        // starts the ingredient search or refuses it.
        Await.click(board.getChildFragmentManager().findFragmentById(R.id.calorie_lu).getView().findViewById(R.id.add_point_layout));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.ingredient));
        return shadowOf(main).getNextStartedActivity();
    }
}
