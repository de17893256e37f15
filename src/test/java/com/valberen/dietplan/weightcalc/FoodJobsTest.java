/*
 * Checks the food database screens end to end under Robolectric. A custom food is created and then
 * found both by query and by the screen's search. The store downloads food and recipe files from a
 * local test server, and the download services are run in-process. The log's calorie summary is
 * computed from a seeded plan, meals and a workout. Screens are opened with Ui.start and
 * Ui.follow, so each test depends on which activity each button starts.
 */
package com.valberen.dietplan.weightcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.FoodActivity;
import com.valberen.dietplan.weight.activity.FoodCreateActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.dao.FoodQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.io.File;
import android.Manifest;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import com.valberen.dietplan.weight.WeightFixtures;
import example.fooddb.server.FoodFileServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FoodJobsTest {

    /** §6.2: the log's food button opens the food database; a custom food is added and found by search. */
    @Test
    public void addACustomFoodAndSearchIt() {
        // The toolbar's menu_food item is run by id and should start FoodActivity.
        LogActivity log = Ui.start(LogActivity.class);
        ((androidx.appcompat.widget.Toolbar) log.findViewById(com.valberen.dietplan.pro.wwpoints.R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_food, 0);
        FoodActivity foods = Ui.follow(log, FoodActivity.class);
        Ui.click(foods, R.id.btn_float_add);
        FoodCreateActivity create = Ui.follow(foods, FoodCreateActivity.class);
        ((EditText) create.findViewById(R.id.food_name)).setText("Quinoa bowl");
        ((EditText) create.findViewById(R.id.food_serving)).setText("1 bowl");
        ((EditText) create.findViewById(R.id.food_calories)).setText("420");
        ((EditText) create.findViewById(R.id.food_protein)).setText("15");
        // Saving a food finishes the create screen.
        Ui.click(create, R.id.btn_save);
        assertTrue(create.isFinishing());

        // Queries page 1 directly; the lowercase term finds "Quinoa bowl", so the match here does
        // not depend on case.
        List<Food> found = FoodQuery.searchFoodPage(1, "quinoa").second;
        assertEquals(1, found.size());
        assertEquals(420, found.get(0).getCalories());

        ((EditText) foods.findViewById(R.id.searchText)).setText("quinoa");
        Ui.click(foods, R.id.btn_search);
        ListView list = foods.findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        // The adapter count includes header and footer views, which are subtracted to count only
        // food rows.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** §6.3: the store's menu downloads the English food file, then the recipe file, and both are found in the list. */
    @Test
    public void importFoodsAndRecipesFromTheStore() throws Exception {
        // Serves the test resource folder locally; its base URL reaches the app through the
        // fooddb.base.url system property.
        FoodFileServer server = new FoodFileServer(new File(getClass().getResource("/example/fooddb/server/files").toURI())).start();
        System.setProperty("fooddb.base.url", server.getBaseUrl());
        // The download needs the write-storage permission, granted on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FoodActivity foods = Ui.start(FoodActivity.class);
        try {
            Ui.click(foods, R.id.store);
            WeightFixtures.choosePopupItem(R.id.food);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The food download asks for confirmation first, and its positive button starts the
            // service.
            ShadowLooper.idleMainLooper();
            // Robolectric records started services without running them, so each one is run here
            // by hand.
            runStartedService();
            Ui.click(foods, R.id.store);
            WeightFixtures.choosePopupItem(R.id.recipe);
            runStartedService();
        } finally {
            // The server is stopped even if a step above fails.
            server.stop();
        }
        ListView list = foods.findViewById(R.id.listview);
        for (String name : new String[]{"Boiled egg", "Vegetable soup"}) {
            ((EditText) foods.findViewById(R.id.searchText)).setText(name);
            Ui.click(foods, R.id.btn_search);
            // Each downloaded name must be the first result of its own search.
            assertEquals(name, ((Food) list.getAdapter().getItem(0)).getName());
        }
    }

    /** Runs the service the screen started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static void runStartedService() throws Exception {
        // Takes the next recorded service intent; if no service was started, the intent is null
        // and the next line fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service class is loaded by name from the intent's component, and handleIntent runs
        // its work on the test thread.
        Robolectric.buildIntentService((Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName()), intent)
                .create().handleIntent();
    }

    /** §6.6 and its rule: the day's budget less food plus exercise; without an active plan there is no budget. */
    @Test
    public void calorieBudgetWithExercise() {
        long today = com.valberen.dietplan.weight.util.AppUtils.getToday();
        LogActivity empty = Ui.start(LogActivity.class);
        // With no plan stored, the budget shows --.
        assertEquals("--", Ui.text(empty, R.id.ls_budget_value));

        CalculatorJobsTest.storeProfile(0);
        com.valberen.dietplan.weight.model.CaloriePlan plan = new com.valberen.dietplan.weight.model.CaloriePlan();
        plan.setCalories(2000);
        plan.setDateStart(today);
        plan.save();
        com.valberen.dietplan.weight.model.CountItem breakfast = new com.valberen.dietplan.weight.model.CountItem();
        breakfast.setCount(600);
        breakfast.setDateAdded(today);
        breakfast.save();
        com.valberen.dietplan.weight.model.CountItem lunch = new com.valberen.dietplan.weight.model.CountItem();
        lunch.setCount(900);
        lunch.setDateAdded(today);
        // The two meals total 600 + 900 = 1500 kCal; no meal is set, because only the day's total
        // is checked.
        lunch.save();
        com.valberen.dietplan.weight.model.Exercise running = new com.valberen.dietplan.weight.model.Exercise();
        running.setName("Running");
        running.setType(2);
        running.save();
        com.valberen.dietplan.weight.model.WorkoutLog run = new com.valberen.dietplan.weight.model.WorkoutLog();
        run.setExercise(running.getId());
        run.setType(2);
        // A 300 kCal workout today counts as exercise.
        run.setCalories(300);
        run.setDateAdded(today);
        run.save();

        LogActivity log = Ui.start(LogActivity.class);
        // Net is food less exercise, 1500 - 300 = 1200, and under is the budget less net, 2000 -
        // 1200 = 800.
        assertEquals("2000", Ui.text(log, R.id.ls_budget_value));
        assertEquals("1500", Ui.text(log, R.id.ls_food_value));
        assertEquals("300", Ui.text(log, R.id.ls_exercise_value));
        assertEquals("1200", Ui.text(log, R.id.ls_net_value));
        assertEquals("800", Ui.text(log, R.id.ls_under_value));
    }
}
