/*
 * Robolectric tests of CommonActivity as a host that picks a fragment from the "f" value, given
 * either as an intent extra or as a deep-link query parameter, and passes the remaining extras on
 * to it. The host helper points any intent at CommonActivity, builds the activity through setup
 * and idles the looper. The fragment shown is then checked, along with what it started or whether
 * the activity finished. Any intent the host cannot serve must end with the activity finishing.
 */
package com.valberen.dietplan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.SearchIngredientResultActivity;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.common.ui.fragment.FoodPointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.MealPlanListFragment;
import com.valberen.dietplan.common.ui.fragment.SearchIngredientFragment;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: CommonActivity hosts the fragment named by "f" and hands it its extras. */
@RunWith(RobolectricTestRunner.class)
public class GenericHostTest {

    /**
     * setClass overrides any component on the intent, so a deep-link intent without one can be
     * hosted too.
     */
    private static CommonActivity host(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CommonActivity.class);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Idled so fragment transactions and posted work have run before the caller inspects the
        // activity.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void hostsTheNamedFragmentWithItsExtras() {
        CommonActivity activity = host(new Intent()
                .putExtra("f", SearchIngredientFragment.class.getCanonicalName())
                .putExtra("day", 20240105).putExtra("P_PERIOD", 3)
                .putExtra("P_INGREDIENTS", "1 cup rice"));
        assertTrue(HomeTilesTest.hosted(activity) instanceof SearchIngredientFragment);
        assertEquals("1 cup rice", ((TextView) activity.findViewById(R.id.ingredients)).getText().toString());
        // The passed list is searched at once, for the passed day and meal.
        Intent search = StartTestData.lastStarted(activity);
        assertEquals(SearchIngredientResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1 cup rice", search.getStringExtra("PARAM_KEYWORDS"));
        assertEquals(20240105, search.getIntExtra("day", 0));
        assertEquals(3, search.getIntExtra("P_PERIOD", 0));
    }

    @Test
    public void deepLinkRecipeAndMealPlanListNames() {
        // The deep link names the fragment with a short name, "recipe", in its f query parameter.
        CommonActivity recipe = host(new Intent(Intent.ACTION_VIEW, Uri.parse("wwpoints://open?f=recipe")));
        assertFalse(recipe.isFinishing());
        assertTrue(HomeTilesTest.hosted(recipe) instanceof FoodListFragment);

        // The short name "meal_plan_list" needs a P_ID extra; the next test shows the host closing
        // without it.
        CommonActivity plans = host(new Intent().putExtra("f", "meal_plan_list").putExtra("P_ID", "slow-cooker"));
        assertFalse(plans.isFinishing());
        assertTrue(HomeTilesTest.hosted(plans) instanceof MealPlanListFragment);
    }

    @Test
    public void closesWhenTheFragmentOrItsRequiredIdIsMissing() {
        // No fragment name at all.
        assertTrue(host(new Intent()).isFinishing());
        // A deep-link name the host does not know.
        assertTrue(host(new Intent(Intent.ACTION_VIEW, Uri.parse("wwpoints://open?f=other"))).isFinishing());
        assertTrue(host(new Intent().putExtra("f", "meal_plan_list")).isFinishing());
        // A detail fragment named without the id it needs.
        assertTrue(host(new Intent().putExtra("f", FoodPointDetailFragment.class.getCanonicalName())).isFinishing());
        // A class name that does not resolve.
        assertTrue(host(new Intent().putExtra("f", "com.valberen.dietplan.common.ui.fragment.NoSuchFragment")).isFinishing());
        // A class that exists but is an activity, not a fragment.
        assertTrue(host(new Intent().putExtra("f", HomeDashboardActivity.class.getName())).isFinishing());
    }
}
