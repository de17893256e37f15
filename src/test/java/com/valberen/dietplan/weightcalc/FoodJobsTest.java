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
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import android.content.Intent;
import android.os.Environment;
import org.robolectric.Robolectric;
import com.valberen.dietplan.weight.service.FoodDownloadService;

@RunWith(RobolectricTestRunner.class)
public class FoodJobsTest {

    /** §6.2: the log's food button opens the food database; a custom food is added and found by search. */
    @Test
    public void addACustomFoodAndSearchIt() {
        LogActivity log = Ui.start(LogActivity.class);
        ((androidx.appcompat.widget.Toolbar) log.findViewById(com.valberen.dietplan.pro.wwpoints.R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_food, 0);
        FoodActivity foods = Ui.follow(log, FoodActivity.class);
        Ui.click(foods, R.id.btn_float_add);
        FoodCreateActivity create = Ui.follow(foods, FoodCreateActivity.class);
        ((EditText) create.findViewById(R.id.food_name)).setText("Quinoa bowl");
        ((EditText) create.findViewById(R.id.food_serving)).setText("1 bowl");
        ((EditText) create.findViewById(R.id.food_calories)).setText("420");
        ((EditText) create.findViewById(R.id.food_protein)).setText("15");
        Ui.click(create, R.id.btn_save);
        assertTrue(create.isFinishing());

        List<Food> found = FoodQuery.searchFoodPage(1, "quinoa").second;
        assertEquals(1, found.size());
        assertEquals(420, found.get(0).getCalories());

        ((EditText) foods.findViewById(R.id.searchText)).setText("quinoa");
        Ui.click(foods, R.id.btn_search);
        ListView list = foods.findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** §6.3: the food import reads the language's local file (one JSON food a line) and replaces the listed foods. */
    @Test
    public void importFoodsFromALocalFile() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
        dir.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/weight/food_en.json")) {
            Files.copy(in, new File(dir, "food_en.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent().putExtra("PARAM_LANG", "en");
        FoodDownloadService service = Robolectric.buildService(FoodDownloadService.class, intent).create().get();
        java.lang.reflect.Method handle = FoodDownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        List<Food> eggs = FoodQuery.searchFoodPage(1, "egg").second;
        assertEquals(1, eggs.size());
        assertEquals(78, eggs.get(0).getCalories());
        assertEquals("en_2", eggs.get(0).getNo());
    }

    /** §6.6 and its rule: the day's budget less food plus exercise; without an active plan there is no budget. */
    @Test
    public void calorieBudgetWithExercise() {
        long today = com.valberen.dietplan.weight.util.AppUtils.getToday();
        LogActivity empty = Ui.start(LogActivity.class);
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
        lunch.save();
        com.valberen.dietplan.weight.model.Exercise running = new com.valberen.dietplan.weight.model.Exercise();
        running.setName("Running");
        running.setType(2);
        running.save();
        com.valberen.dietplan.weight.model.WorkoutLog run = new com.valberen.dietplan.weight.model.WorkoutLog();
        run.setExercise(running.getId());
        run.setType(2);
        run.setCalories(300);
        run.setDateAdded(today);
        run.save();

        LogActivity log = Ui.start(LogActivity.class);
        assertEquals("2000", Ui.text(log, R.id.ls_budget_value));
        assertEquals("1500", Ui.text(log, R.id.ls_food_value));
        assertEquals("300", Ui.text(log, R.id.ls_exercise_value));
        assertEquals("1200", Ui.text(log, R.id.ls_net_value));
        assertEquals("800", Ui.text(log, R.id.ls_under_value));
    }
}
