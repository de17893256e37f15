/*
 * Checks the zero-point pack import and clean from the My Foods list hosted by CommonActivity. A
 * user food saved beforehand shares the pack's category, so the final count proves the clean goes
 * by tag and not by category. The import runs in the background and is awaited through its toast.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J18: import a zero-point pack from the My Foods sheet, then clear the packs by tag. */
@RunWith(RobolectricTestRunner.class)
public class ZeroPointPackTest {

    @Test
    public void importsAPackAndCleansOnlyPackFoods() {
        // A user food in the same category as the pack but with no tag, so the clean must leave
        // it.
        Food own = new Food();
        own.setName("MY SOUP");
        own.setNo("own-1");
        own.setCate("custom");
        own.save();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("f", FoodListFragment.class.getCanonicalName());
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);

        // The download button opens a dialog whose buttons choose a pack to import or clean the
        // packs.
        Await.click(activity.findViewById(R.id.btn_action_download));
        android.widget.Button freestyle = ShadowDialog.getLatestDialog().findViewById(R.id.p_free_style);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.label_point_free), freestyle.getText().toString());
        Await.click(freestyle);
        // The import finishes later, so the test waits for its toast before reading the list.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Imported 4 food successfully.", ShadowToast.getTextOfLatestToast());
        // 5 rows is the 4 imported foods plus the own one saved above.
        assertEquals(5, list.getAdapter().getCount());
        List<Food> pack = new Select().from(Food.class).where("tag=?", "zero_food").execute();
        assertEquals(4, pack.size());
        // Every pack food is in the custom category with 0 points, so only its tag tells it apart
        // from the own food.
        assertTrue(pack.stream().allMatch(f -> "custom".equals(f.getCate()) && f.getPoints() == 0));

        Await.click(activity.findViewById(R.id.btn_action_download));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.p_clean));
        // The clean removes the 4 tagged rows, so 5 − 4 leaves 1 row, the untagged own food.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("MY SOUP", ((Food) list.getAdapter().getItem(0)).getName());
    }
}
