/*
 * Checks that opening the home dashboard queues the UpgradeData service and that running it loads
 * the bundled data. The test runs the queued service itself, waits for the load, checks the row
 * count of each table and the database-ready flag, then opens a second home screen to show it
 * starts nothing.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.activeandroid.query.Select;
import com.valberen.dietplan.common.db.entity.Cookbook;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.db.entity.WorkoutItem;
import com.valberen.dietplan.common.service.UpgradeData;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.common.util.FoodDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen starts UpgradeData, which fills Item, Food, Cookbook and fit_video from the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDataTest {

    @Test
    public void homeStartsTheLoadOnceAndItFillsTheTables() {
        Application app = RuntimeEnvironment.getApplication();
        HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        // Takes the first service start the home screen queued; Robolectric records it without
        // running it, so the service is built and started by hand below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeData.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(UpgradeData.class, start).create().startCommand(0, 1);
        // The load may still be running when startCommand returns, so the other tables are counted
        // only once WorkoutItem has reached its 3 rows.
        Await.until(() -> new Select().from(WorkoutItem.class).execute().size() == 3);
        assertEquals(8, new Select().from(Item.class).execute().size());
        assertEquals(3, new Select().from(Food.class).execute().size());
        assertEquals(3, new Select().from(Cookbook.class).execute().size());
        assertTrue(FoodDataLoader.isDatabaseReady());

        Robolectric.buildActivity(HomeDashboardActivity.class).setup();
        // Null means the second home screen queued no start, because the one at the top was
        // already taken off the queue.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
