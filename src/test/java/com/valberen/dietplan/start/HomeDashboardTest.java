/*
 * Robolectric tests of the app's start screen. The screen is reached the way the launcher reaches
 * it: the package's MAIN/LAUNCHER activity is looked up and built with that intent. The tests
 * check the tile grid, the quote of the day, and the switch from the recipe cover to a weight
 * sparkline once there are more than three weights. They also check that the data upgrade service
 * is started, that the cover opens a recipe page once that service has filled the database, and
 * that the premium flag follows the billing service. Weights are saved directly with saveWeight,
 * and recorded purchases are cleared after each test.
 */
package com.valberen.dietplan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robinhood.spark.SparkView;
import com.valberen.dietplan.common.service.UpgradeData;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.common.ui.fragment.RecipePointDetailFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FoodDataLoader;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Weight;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/** Job 1: the app's start, the home screen with its tiles, quote, sparkline, data service and premium check. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchases() {
        // Purchases recorded with recordPurchase would otherwise carry over into the next test's
        // premium check.
        com.android.vending.billing.InAppBillingService.reset();
    }

    static HomeDashboardActivity startHome() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is used; the assert fails if anything other than
        // HomeDashboardActivity comes first.
        String name = launchers.get(0).activityInfo.name;
        assertEquals(HomeDashboardActivity.class.getName(), name);
        HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class,
                main.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name))).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * The date is the current time moved back daysAgo days, so daysAgo 0 means today.
     */
    static void saveWeight(double kg, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Weight weight = new Weight();
        weight.setWeight(kg);
        weight.setDateAdded(day.getTimeInMillis());
        weight.save();
    }

    @Test
    public void launcherShowsNineTilesTheDaysQuoteAndStartsTheDataUpgrade() {
        HomeDashboardActivity home = startHome();

        RecyclerView grid = home.findViewById(R.id.recyclerView);
        String[] titles = app.getResources().getStringArray(R.array.shop_category_title);
        assertEquals(9, grid.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            TextView title = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            // Tiles appear in the order of the shop_category_title array.
            assertEquals(titles[i], title.getText().toString());
        }

        String[] quotes = app.getResources().getStringArray(R.array.weight_loss_quotes);
        // The quote index is the day of the month minus one, so day 1 uses entry 0 and day 31 uses
        // entry 30; the array needs 31 entries.
        String expected = quotes[Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1];
        assertEquals(expected, ((TextView) home.findViewById(R.id.quote)).getText().toString());

        // No weights yet: the recipe cover shows, not the sparkline.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cover).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.spark_view).getVisibility());

        // The food database is empty, so the upgrade service is started.
        Intent service = shadowOf(home).getNextStartedService();
        // Taking the first started service relies on nothing being started before the upgrade
        // service.
        assertEquals(UpgradeData.class.getName(), service.getComponent().getClassName());

        // The billing stand-in answers unpaid: the stored premium flag is false and the banner stays.
        assertFalse(AppUtils.loadBoolean(home, "premium", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void sparklineReplacesTheCoverOnlyWithMoreThanThreeWeights() {
        saveWeight(80, 3);
        saveWeight(79.5, 2);
        saveWeight(79, 1);
        HomeDashboardActivity home = startHome();
        // Three weights are not enough: the sparkline stays hidden and the quote stays visible.
        assertEquals(View.GONE, home.findViewById(R.id.spark_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.quote).getVisibility());

        saveWeight(78.2, 0);
        // A new home screen is built to pick up the fourth weight.
        home = startHome();
        SparkView spark = home.findViewById(R.id.spark_view);
        assertEquals(View.VISIBLE, spark.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cover).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.quote).getVisibility());
        // Oldest first: the line ends at the latest weight.
        assertEquals(4, spark.getAdapter().getCount());
        // Entry 0 is the weight from three days ago (80) and entry 3 is today's (78.2), so points
        // run from oldest to newest.
        assertEquals(80f, spark.getAdapter().getY(0), 0.01f);
        assertEquals(78.2f, spark.getAdapter().getY(3), 0.01f);
    }

    /** The cover card opens a bundled recipe, whose page shows it (and saves it as a favorite, J19), once the data service has run. */
    @Test
    public void coverCardOpensItsRecipe() throws Exception {
        // Started only so the upgrade service intent gets recorded; that intent is then used to
        // run the service directly.
        startHome();
        Robolectric.buildService(UpgradeData.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // Polls for up to 500 × 20 ms, about ten seconds, until the database is ready.
        for (int i = 0; i < 500 && !FoodDataLoader.isDatabaseReady(); i++) {
            Thread.sleep(20);
        }
        HomeDashboardActivity home = startHome();
        home.findViewById(R.id.recipe).performClick();
        Intent open = StartTestData.lastStarted(home);
        assertEquals(RecipePointDetailFragment.class.getCanonicalName(), open.getStringExtra("f"));
        // Recipe ids carry an "r-" prefix.
        assertTrue(open.getStringExtra("P_ID").startsWith("r-"));
        // Seeds the database from a bundled JSON resource before the recipe page loads its
        // content.
        com.valberen.dietplan.foods.Seed.database("com/google/firebase/database/rtdb.json");
        TextView title = Robolectric.buildActivity(CommonActivity.class, open).setup().get().findViewById(R.id.food_title);
        // The title is filled later, so the loop idles the main looper between sleeps, for at most
        // about ten seconds.
        for (int i = 0; i < 500 && title.length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(title.length() > 0);
    }

    @Test
    public void aRecordedPremiumPurchaseIsStored() {
        // Recorded before the screen starts, so the premium check at startup finds it.
        com.android.vending.billing.InAppBillingService.recordPurchase("premium");
        HomeDashboardActivity home = startHome();
        // The default passed is false, so true can only come from a stored value.
        assertTrue(AppUtils.loadBoolean(home, "premium", false));
    }
}
