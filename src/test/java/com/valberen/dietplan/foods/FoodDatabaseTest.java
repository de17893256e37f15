/*
 * Exercises the bundled food list that ItemFoodListFragment shows inside CommonActivity. It covers
 * chip filters, row taps into FoodPointDetailFragment, switching programs and saving, then paging
 * and search counts. setUp loads the bundled foods and seeds the database, so the detail entries
 * of the five bundled rows are there. The list fills asynchronously, so every step first waits on
 * the adapter's item count.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.fragment.FoodPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.ItemFoodListFragment;
import com.valberen.dietplan.common.util.FoodDataLoader;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J20: browse the bundled food database, open an item's points from the Realtime Database, save it. */
@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoodDataLoader.loadFoodData(app);
        Seed.database("com/google/firebase/database/rtdb.json");
        Seed.freeProgram(app);
    }

    /**
     * Builds the list screen, where the "f" extra names the fragment that CommonActivity hosts.
     */
    private CommonActivity openList() {
        Intent intent = new Intent(app, CommonActivity.class);
        intent.putExtra("f", ItemFoodListFragment.class.getCanonicalName());
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void browsesByChipOpensTheItemAndSavesIt() {
        CommonActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        Await.until(() -> recycler.getAdapter().getItemCount() == 5);
        // The chip label has two spaces before the count in parentheses, and the count follows the
        // list.
        assertEquals("All  (5)", ((TextView) list.findViewById(R.id.chip_all)).getText().toString());

        // The generic chip narrows the five rows to two, and row 0 of those is f-1001.
        Await.click(list.findViewById(R.id.chip_generic));
        Await.until(() -> recycler.getAdapter().getItemCount() == 2);
        Await.clickRow(recycler, 0);

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FoodPointDetailFragment.class.getCanonicalName(), detail.getStringExtra("f"));
        assertEquals("f-1001", detail.getStringExtra("P_ID"));

        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, detail).setup().get();
        TextView title = screen.findViewById(R.id.food_title);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Apple, raw", title.getText().toString());
        TextView points = screen.findViewById(R.id.point_value);
        // The screen first shows 0 points. After chip_green it shows 4, and the saved Food later
        // keeps that 4.
        assertEquals("0", points.getText().toString());
        Await.click(screen.findViewById(R.id.chip_green));
        assertEquals("4", points.getText().toString());

        Await.click(screen.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        Food saved = FoodQuery.getFoodByNo("f-1001");
        assertNotNull(saved);
        assertEquals("custom", saved.getCate());
        assertEquals(4, saved.getPoints());
        assertEquals(FoodRecipeDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Every bundled food has its entry in the database that the start loads, so each row opens its points. */
    @Test
    public void everyBundledFoodOpensItsPoints() {
        CommonActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        Await.until(() -> recycler.getAdapter().getItemCount() == 5);
        // Each of the five rows must open a detail screen that fills its title. Await.until fails
        // with an AssertionError after 10 s if one does not.
        for (int i = 0; i < 5; i++) {
            Await.clickRow(recycler, i);
            CommonActivity screen = Robolectric.buildActivity(CommonActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            TextView title = screen.findViewById(R.id.food_title);
            Await.until(() -> title.getText().length() > 0);
        }
    }

    @Test
    public void pagesTwentyItemsAtATimeAndCountsFollowTheSearch() {
        // Adds 25 unnamed food Items to the bundled ones before the list opens.
        for (int i = 0; i < 25; i++) {
            Item item = new Item();
            item.setCate("food");
            item.save();
        }
        CommonActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The first page ends with a row of view type 1 at position 20 after twenty item rows.
        // Tapping it loads more until the count is 30, with view type 2 in the last position.
        Await.until(() -> recycler.getAdapter().getItemCount() == 21);
        assertEquals(1, recycler.getAdapter().getItemViewType(20));
        Await.clickRow(recycler, 20);
        Await.until(() -> recycler.getAdapter().getItemCount() == 30);
        assertEquals(2, recycler.getAdapter().getItemViewType(29));

        ((TextView) list.findViewById(R.id.search_txt)).setText("an");
        Await.until(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("All  (2)", ((TextView) list.findViewById(R.id.chip_all)).getText().toString());
        assertEquals("Restaurant  (1)", ((TextView) list.findViewById(R.id.chip_restaurant)).getText().toString());
        assertEquals("Branded  (0)", ((TextView) list.findViewById(R.id.chip_branded)).getText().toString());
    }
}
