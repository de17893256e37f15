/*
 * Exercises the My Foods list hosted in CommonActivity. It covers adding a food through the list's
 * dialog, then opening, renaming and deleting it, refusing points that are not a number, and
 * filtering the list. Each test opens a fresh list with openMyFoods, and the checks read the
 * stored foods through FoodQuery as well as through the screens. The filter test writes foods
 * straight to the store, and a note into the CC_NOTE preferences, before the list is built, so the
 * list shows them on its first load.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J17: My Foods list, add with points, open, delete; search and the note marker. */
@RunWith(RobolectricTestRunner.class)
public class MyFoodsTest {

    /**
     * Builds CommonActivity through its full lifecycle, showing the list fragment named in the
     * extra "f".
     */
    private CommonActivity openMyFoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("f", FoodListFragment.class.getCanonicalName());
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void addsAFoodWithPointsOpensItAndDeletesIt() {
        CommonActivity list = openMyFoods();
        Await.click(list.findViewById(R.id.btn_add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText("Cottage cheese");
        ((EditText) dialog.findViewById(R.id.points)).setText("3.7");
        // The neutral button of this dialog saves the food and then starts its detail screen,
        // which the next lines check.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the posted save and the list refresh run before the store and the list are read.
        ShadowLooper.idleMainLooper();

        Food saved = FoodQuery.searchFoods("cottage", 1, true).second.get(0);
        assertEquals("custom", saved.getCate());
        // Points are stored as a whole number: the 3.7 typed in becomes 3, cut off rather than
        // rounded up to 4.
        assertEquals(3, saved.getPoints());
        ListView listView = list.findViewById(R.id.listview);
        assertEquals(1, listView.getAdapter().getCount());

        // The detail intent names the saved food by its number in P_ID.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FoodRecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(saved.getNo(), detail.getStringExtra("P_ID"));

        FoodRecipeDetailActivity screen = Robolectric.buildActivity(FoodRecipeDetailActivity.class, detail).setup().get();
        assertEquals("Cottage cheese", ((TextView) screen.findViewById(R.id.fa_title)).getText().toString());
        // The detail screen shows the same whole-number points as the store.
        assertEquals("3", ((TextView) screen.findViewById(R.id.fa_points_value)).getText().toString());

        Await.click(screen.findViewById(R.id.edit_title));
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.title)).setText("Cottage cheese, low fat");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The rename is read back from the store by the food's number, not from the screen.
        assertEquals("Cottage cheese, low fat", FoodQuery.getFoodByNo(saved.getNo()).getName());

        Await.click(screen.findViewById(R.id.btn_delete));
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the confirm, the food is gone from the store and the detail screen is closing
        // itself.
        assertNull(FoodQuery.getFoodByNo(saved.getNo()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pointsThatAreNotANumberSaveNothing() {
        CommonActivity list = openMyFoods();
        Await.click(list.findViewById(R.id.btn_add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText("Cottage cheese");
        ((EditText) dialog.findViewById(R.id.points)).setText(".");
        // With "." as the points, the save is refused with a toast and nothing is stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Points must be a number!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(FoodQuery.searchFoods("cottage", 1, true).second.isEmpty());
    }

    @Test
    public void searchMatchesOnlyMyFoodsAnyCaseAndRowsShowTheNoteMarker() {
        // Two custom foods and one food of another category let the filter be checked against both
        // case and category.
        saveFood("Cheddar cheese", "c-1", "custom");
        saveFood("Goat's cheese", "c-2", "custom");
        saveFood("CHEESE PIZZA", "f-9", "food");
        // The note is keyed by the food's number, so only the Goat's cheese row should show the
        // note marker.
        RuntimeEnvironment.getApplication().getSharedPreferences("CC_NOTE", Context.MODE_PRIVATE)
                .edit().putString("c-2", "buy at the market").commit();

        CommonActivity list = openMyFoods();
        ListView listView = list.findViewById(R.id.listview);
        EditText search = list.findViewById(R.id.searchText);
        search.setText("CHEESE");
        // "CHEESE" matches both custom foods whatever their case, but not CHEESE PIZZA, whose
        // category is food.
        assertEquals(2, listView.getAdapter().getCount());
        search.setText("goat's");
        assertEquals(1, listView.getAdapter().getCount());
        // Builds the only row's view straight from the adapter to read its note marker.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment).getVisibility());
        search.setText("pizza");
        // "pizza" matches no custom food, so the list view is hidden rather than shown empty.
        assertEquals(View.GONE, listView.getVisibility());
    }

    /**
     * Saves a food with only its name, number and category set; every other field is left as a new
     * Food has it.
     */
    private static void saveFood(String name, String no, String cate) {
        Food food = new Food();
        food.setName(name);
        food.setNo(no);
        food.setCate(cate);
        food.save();
    }
}
