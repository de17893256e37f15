/*
 * Drives the calorie diary screens through Robolectric and checks both the shown text and the
 * stored CountItem rows. Data is either seeded straight into the ActiveAndroid tables or entered
 * through the screens' dialogs. Most tests reach a day's diary through diaryOfToday. The dialog
 * helpers then act on whatever ShadowDialog reports as the latest dialog, so each step must open
 * its dialog before the next helper runs. Most clicks are followed by idling the main looper, so
 * posted UI work has finished before assertions read views.
 */
package com.valberen.dietplan.weightcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.activeandroid.ActiveAndroid;
import com.google.firebase.database.FirebaseDatabase;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.WeightFixtures;
import com.valberen.dietplan.weight.activity.CountListActivity;
import com.valberen.dietplan.weight.activity.FoodCreateActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.activity.RecipeMainActivity;
import com.valberen.dietplan.weight.discover.model.Article;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.MealType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** §6.1, §6.2, §6.4, §6.5, §8.6: the food diary by meal (also on the Log screen), the picker, an entry's detail and recents, the calorie history and calendar, its recipes. */
@RunWith(RobolectricTestRunner.class)
public class FoodDiaryTest {

    /**
     * Read once when the class loads, while other dates are computed from new Date() at run time,
     * so a run that crosses midnight could see the two disagree.
     */
    private static final long TODAY = AppUtils.getToday();

    /** Subscribers of earlier tests' screens are dropped with the old bus. */
    @org.junit.Before
    public void freshBus() throws Exception {
        // Reflection reaches the private static field; with a null target, set writes the static
        // value, and the next getDefault call builds a new bus.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Saves one diary row; the returned item carries its database id, which macros needs.
     */
    private static CountItem logged(String title, long kcal, long meal, long day) {
        CountItem item = new CountItem();
        item.setTitle(title);
        item.setCount(kcal);
        item.setTimePeriod(meal);
        item.setDateAdded(day);
        item.save();
        return item;
    }

    private static void macros(CountItem item, double protein, double carb, double fat) {
        // The update matches on Id, so the row must already be saved; only the database row gets
        // the grams, the item object is not touched.
        ActiveAndroid.getDatabase().execSQL("update CountItem set foodProtein=?, foodCarb=?, foodFat=? where Id=?",
                new Object[]{protein, carb, fat, item.getId()});
    }

    /** Taps the toolbar item at that position (CountListActivity's items have no ids). */
    private static void menu(CountListActivity activity, int position) {
        // Items are reached by index: position 0 switches the history to the month grid and
        // position 1 is the add item that asks for a day, so reordering the menu breaks these
        // tests.
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performItemAction(menu.getItem(position), 0);
        ShadowLooper.idleMainLooper();
    }

    /** The history's add item asks for a day (today is offered) and opens that day's diary. */
    private static CountListActivity diaryOfToday() {
        CountListActivity history = Ui.start(CountListActivity.class);
        menu(history, 1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offered date opens the diary inside the same activity, which is why the
        // history instance is returned and read as the diary.
        ShadowLooper.idleMainLooper();
        return history;
    }

    /**
     * Passes the row as both position and id; in the meal dialogs row 0 is breakfast, 1 lunch and
     * 2 dinner, as the tests' meal assertions show.
     */
    private static void chooseRow(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /** In the open picker: the add button makes a custom food, the search finds it, a tap picks it. */
    private static void createAndPick(android.app.Activity host, String name, String kcal) {
        // Captured before the create screen starts, because its search box and list are used again
        // after the food is saved.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_float_add).performClick();
        // Fails unless the activity the add button started last is FoodCreateActivity.
        FoodCreateActivity create = Ui.follow(host, FoodCreateActivity.class);
        ((EditText) create.findViewById(R.id.food_name)).setText(name);
        ((EditText) create.findViewById(R.id.food_calories)).setText(kcal);
        Ui.click(create, R.id.btn_save);
        ((EditText) picker.findViewById(R.id.searchText)).setText(name);
        picker.findViewById(R.id.btn_search).performClick();
        ListView foods = picker.findViewById(R.id.listview);
        // Row 0 is taken to be the new food, so the name should match no other food; the adapter's
        // id for that row is passed as the click id.
        foods.performItemClick(null, 0, foods.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        // Picking a food closes the picker, so this fails if the tap missed a food row.
        assertFalse(picker.isShowing());
    }

    /**
     * A meal's entry count is read as its list adapter's row count.
     */
    private static int rows(CountListActivity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    /** §6.1: plain calories are added to the meal picked from the list and shown under that meal. */
    @Test
    public void addCaloriesToAMeal() {
        CountListActivity diary = diaryOfToday();
        // The calorie action first asks for the meal, then shows a name and calories form.
        Ui.click(diary, R.id.action_calorie);
        chooseRow(1); // breakfast, lunch, dinner, morning snack, afternoon snack
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.fd_name_value)).setText("Soup");
        ((EditText) input.findViewById(R.id.fd_calories_value)).setText("250");
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // executeSingle gives the only CountItem, since nothing else was logged in this test.
        CountItem saved = new com.activeandroid.query.Select().from(CountItem.class).executeSingle();
        assertEquals(MealType.LUNCH, saved.getTimePeriod());
        assertEquals(TODAY, saved.getDateAdded());
        assertEquals(1, rows(diary, R.id.lunch_list));
        assertEquals("250 kCal", Ui.text(diary, R.id.lu_cal));
        assertEquals("250", Ui.text(diary, R.id.cal_total_value));
        // Breakfast has no entries, so its section is hidden.
        assertEquals(View.GONE, diary.findViewById(R.id.bf_layout).getVisibility());
    }

    /** Rule: meal totals, the day total, the macro shares (4/4/9 kcal per gram) and hidden empty meals. */
    @Test
    public void mealTotals() {
        // At 4, 4 and 9 kcal per gram, today's 50 g protein is 200, 110 g carbohydrate is 440 and
        // 30 g fat is 270; each share is of the 1000 kCal logged, giving 20%, 44% and 27%.
        macros(logged("Oats", 400, MealType.BREAKFAST, TODAY), 20, 50, 10);
        macros(logged("Pasta", 600, MealType.LUNCH, TODAY), 30, 60, 20);
        long tomorrow = AppUtils.toDateValue(AppUtils.addDays(new Date(), 1));
        // Tomorrow's dinner must stay out of today's totals and only shows after moving one day
        // right.
        macros(logged("Rice", 300, MealType.DINNER, tomorrow), 5, 60, 0);

        CountListActivity diary = diaryOfToday();
        assertEquals("400 kCal", Ui.text(diary, R.id.bf_cal));
        assertEquals("600 kCal", Ui.text(diary, R.id.lu_cal));
        // No dinner was logged today, so its section stays hidden.
        assertEquals(View.GONE, diary.findViewById(R.id.di_layout).getVisibility());
        assertEquals(View.VISIBLE, diary.findViewById(R.id.lu_layout).getVisibility());
        assertEquals("1000", Ui.text(diary, R.id.cal_total_value));
        assertEquals("Protein 20%, Carbohydrates 44%, Fat 27%", Ui.text(diary, R.id.cal_nur));

        // Moves the diary to the next day, where only the 300 kCal rice is logged.
        Ui.click(diary, R.id.date_right);
        assertEquals("300", Ui.text(diary, R.id.cal_total_value));
        assertEquals("300 kCal", Ui.text(diary, R.id.di_cal));
        assertEquals(View.GONE, diary.findViewById(R.id.bf_layout).getVisibility());
        assertEquals(View.GONE, diary.findViewById(R.id.cal_nur).getVisibility());
    }

    /** §6.2 and §6.4: a food made through the picker's add button is picked from the food database; tapping its entry shows its detail; a new serving count rescales its calories; picked again from the recent foods. */
    @Test
    public void entryDetailServingsAndRecents() {
        CountListActivity diary = diaryOfToday();
        Ui.click(diary, R.id.action_food);
        // Row 0 puts the picked food in breakfast.
        chooseRow(0);
        createAndPick(diary, "Apple", "95");
        CountItem apple = new com.activeandroid.query.Select().from(CountItem.class).executeSingle();
        assertEquals(MealType.BREAKFAST, apple.getTimePeriod());
        assertEquals("95 kCal", Ui.text(diary, R.id.bf_cal));

        ListView breakfast = diary.findViewById(R.id.breakfast_list);
        // Tapping the breakfast row opens the entry's detail dialog, which is then read as the
        // latest dialog.
        breakfast.performItemClick(null, 0, breakfast.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Apple", ((TextView) detail.findViewById(R.id.fa_title)).getText().toString());
        assertEquals("95", ((TextView) detail.findViewById(R.id.fa_cal_value)).getText().toString());

        // fa_num opens the number picker; 2 servings double 95 to 190 kCal in the dialog before
        // anything is saved.
        detail.findViewById(R.id.fa_num).performClick();
        Ui.enterNumber(diary, 2);
        assertEquals("190", ((TextView) detail.findViewById(R.id.fa_cal_value)).getText().toString());
        detail.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        // Saving wrote the new count and serving number back to the same row, found again by its
        // id.
        CountItem stored = CountItem.findById(apple.getId());
        assertEquals(190, stored.getCount());
        assertEquals(2.0, stored.getFoodServingNum(), 0.0);
        assertEquals("190 kCal", Ui.text(diary, R.id.bf_cal));
        assertTrue(!detail.isShowing());

        Ui.click(diary, R.id.action_food);
        // Row 2 is dinner; the picker's recent list offers the apple logged earlier.
        chooseRow(2);
        ListView recents = ShadowDialog.getLatestDialog().findViewById(R.id.recent_list);
        assertEquals(1, recents.getAdapter().getCount());
        assertEquals("Apple", ((CountItem) recents.getAdapter().getItem(0)).getTitle());
        // The recent pick adds a new dinner row at the food's one-serving 95 kCal, not the 190 of
        // the edited entry.
        recents.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        CountItem picked = new com.activeandroid.query.Select().from(CountItem.class).where("timePeriod=?", MealType.DINNER).executeSingle();
        assertEquals(95, picked.getCount());
        assertEquals(TODAY, picked.getDateAdded());
        assertEquals("95 kCal", Ui.text(diary, R.id.di_cal));
        assertFalse(recents.isShown());
    }

    /** §6 on the Log screen: a meal card's add opens the picker; the food picked there is that meal's row, whose tap shows its detail. */
    @Test
    public void logMealCardPicksAFood() {
        LogActivity log = Ui.start(LogActivity.class);
        // Fragment tag 2 is the lunch card, as the LUNCH assertion below shows.
        View lunch = log.getSupportFragmentManager().findFragmentByTag("2").getView();
        lunch.findViewById(R.id.add_layout).performClick();
        WeightFixtures.choosePopupItem(R.id.food);
        // Advances the main looper by one second, so work the popup posted with a delay runs
        // before the picker is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        createAndPick(log, "Apple", "95");

        CountItem picked = new com.activeandroid.query.Select().from(CountItem.class).executeSingle();
        assertEquals(MealType.LUNCH, picked.getTimePeriod());
        assertEquals(TODAY, picked.getDateAdded());
        assertEquals("95 kCal", ((TextView) lunch.findViewById(R.id.food_cal)).getText().toString());
        ListView rows = lunch.findViewById(R.id.food_list);
        // The card's row opens the same detail dialog as a diary row does.
        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Apple", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fa_title)).getText().toString());
    }

    /** §8.6: the diary's recipe action opens the recipe screen, which stays open on the recipe collections. */
    @Test
    public void recipeActionOpensTheRecipes() {
        java.util.Map<String, Object> keto = new java.util.HashMap<>();
        keto.put("title", "Keto week");
        keto.put("order", 1);
        // Seeds one recipe collection, with a title and an order of 1, under the path the recipe
        // list is expected to read.
        FirebaseDatabase.getInstance().getReference("prd/guide/recipes/collection/col_keto").setValue(keto);

        CountListActivity diary = diaryOfToday();
        Ui.click(diary, R.id.action_recipe);
        RecipeMainActivity recipes = Ui.follow(diary, RecipeMainActivity.class);
        assertFalse(recipes.isFinishing());
        ListView list = recipes.findViewById(R.id.listView);
        assertEquals("Keto week", ((Article) list.getAdapter().getItem(0)).getTitle());
    }

    /** §6.5: the history lists daily totals against the plan; the calendar shows the month's totals and opens a day. */
    @Test
    public void calorieHistoryAndCalendar() {
        CaloriePlan plan = new CaloriePlan();
        plan.setCalories(1800);
        plan.setDateStart(TODAY);
        plan.save();
        logged("Toast", 500, MealType.BREAKFAST, TODAY);
        logged("Salad", 300, MealType.LUNCH, TODAY);
        long yesterday = AppUtils.toDateValue(AppUtils.addDays(new Date(), -1));
        // Yesterday's 1200 kCal gives the timeline a second day; today's 500 + 300 = 800 is the
        // first row.
        logged("Pizza", 1200, MealType.DINNER, yesterday);

        CountListActivity history = Ui.start(CountListActivity.class);
        ListView timeline = history.findViewById(R.id.timeline_list);
        assertEquals(2, timeline.getAdapter().getCount());
        // The adapter builds the row view directly, without laying out the list.
        View first = timeline.getAdapter().getView(0, null, timeline);
        assertEquals("800 kCal", ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.target)).getText().toString().endsWith("1800 kCal"));

        menu(history, 0);
        GridView grid = history.findViewById(R.id.gridview);
        com.valberen.dietplan.weight.widget.adapter2.CalendarCountAdapter month =
                (com.valberen.dietplan.weight.widget.adapter2.CalendarCountAdapter) grid.getAdapter();
        assertEquals(800, month.getCountItem(TODAY).getCount());
        // The calendar adapter keys its cells by yyyy-MM-dd strings in dates, so today's cell is
        // found by formatting today the same way.
        String todayKey = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int cell = month.dates.indexOf(todayKey);
        View today = month.getView(cell, null, grid);
        assertEquals("800", ((TextView) today.findViewById(R.id.weight)).getText().toString());
        // After today is opened from the grid, the position 1 item leads to a total of today's
        // 800.
        grid.performItemClick(today, cell, 0);
        menu(history, 1);
        assertEquals("800", Ui.text(history, R.id.cal_total_value));
    }
}
