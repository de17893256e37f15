/*
 * Shows one day's food log split into five meal sections, with a calorie total and a
 * protein/carbohydrate/fat split for the day. Each refresh method reloads its section's adapter
 * for selectedDate and sets that section's total. updateTotals then queries the day sums and hides
 * any section whose adapter is empty. Changing the date, saving a direct calorie entry or a
 * TimingEvent with index 3 sends control back through these refreshes. The food, recipe, picker
 * and meal dialogs are built once and reused. Posted TimingEvents pass the meal number, item id
 * and day value to other subscribers.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.RecipeMainActivity;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.dao.CountItemQuery;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.util.MealType;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.CountItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class FoodDailyFragment extends Fragment {

    @BindView(R.id.sn_morning_title)
    TextView snMorningTitleView;
    @BindView(R.id.sn_morning_cal)
    TextView snMorningTotalView;
    @BindView(R.id.sn_afternoon_title)
    TextView snNoonTitleView;
    @BindView(R.id.sn_afternoon_cal)
    TextView snNoonTotalView;
    @BindView(R.id.breakfast_list)
    ExpandableHeightListView breakfastList;
    @BindView(R.id.lunch_list)
    ExpandableHeightListView lunchList;
    @BindView(R.id.dinner_list)
    ExpandableHeightListView dinnerList;
    @BindView(R.id.snack_morning_list)
    ExpandableHeightListView snackMorningList;
    @BindView(R.id.snack_afternoon_list)
    ExpandableHeightListView snackNoonList;
    @BindView(R.id.bf_title)
    TextView bfTitleView;
    @BindView(R.id.bf_cal)
    TextView bfTotalView;
    @BindView(R.id.lu_title)
    TextView luTitleView;
    @BindView(R.id.lu_cal)
    TextView luTotalView;
    @BindView(R.id.di_title)
    TextView diTitleView;
    @BindView(R.id.di_cal)
    TextView diTotalView;
    @BindView(R.id.cal_total_label)
    TextView totalValueLabel;
    @BindView(R.id.cal_total_value)
    TextView totalValueView;
    @BindView(R.id.cal_nur)
    TextView totalDetailValueView;
    @BindView(R.id.date_text)
    TextView dateView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.multiple_actions)
    FloatingActionsMenu actionsMenu;

    /**
     * Created lazily by the refresh methods and reused afterwards; updateTotals reads their
     * counts, so each must exist before it runs.
     */
    private CountItemAdapter breakfastAdapter, lunchAdapter, dinnerAdapter, snackAfternoonAdapter, snackMorningAdapter;
    /**
     * Each dialog is built on first use and then only re-shown. onEventMainThread dismisses
     * itemDialog and pickerDialog from outside.
     */
    private AlertDialog pickerDialog, itemDialog, recipeDialog, mealDialog;
    /**
     * Kept so updateTotals can find the section layouts, which have no bound fields.
     */
    private View rootView;

    /**
     * inputMode holds one of these two values and tells the meal picker which dialog to open next.
     */
    private final int modeFood = 1, modeCalorie = 2;
    /**
     * Starts at the current moment. Every query turns it into a day value with
     * AppUtils.toDateValue, so only its day is used.
     */
    private Date selectedDate = new Date();
    private int inputMode = modeFood;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_input_daily, container, false);
        ButterKnife.bind(this, view);
        rootView = view;
        setupViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls move the scroll view back to the top before the log is reloaded.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.pageScroll(ScrollView.FOCUS_UP);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshAll();
            }
        });
    }

    private void setupViews() {
        applyTheme();
    }

    private void refreshAll(){
        // The five section refreshes must run before updateTotals, which reads each adapter's
        // count and would fail on a still-null adapter at first display.
        dateView.setText(AppUtils.formatDate(selectedDate));
        refreshBreakfast();
        refreshLunch();
        refreshDinner();
        refreshSnackAfternoon();
        refreshSnackMorning();
        updateTotals();
    }

    private void updateTotals(){
        // All four sums are taken for the same day value that the section adapters load.
        long createdAt = AppUtils.toDateValue(selectedDate);
        long total = CountItemQuery.getCountSum(createdAt);
        long protein = CountItemQuery.getProteinSum(createdAt);
        long carb = CountItemQuery.getCarbSum(createdAt);
        long fat = CountItemQuery.getFatSum(createdAt);

        totalValueView.setText(String.valueOf(total));
        // The split line shows only when all three nutrient sums are positive, but its text is
        // still built when it is hidden.
        boolean hasNur = protein > 0 && carb > 0 && fat > 0;
        totalDetailValueView.setVisibility(hasNur ? View.VISIBLE : View.GONE);
        // The gram sums are turned into calories at 4 per gram for protein and carbohydrate and 9
        // for fat. For example, 50 g of protein in a 1000 total gives 200 / 1000, which is shown
        // as 20%.
        String nurVal =
                getString(R.string.label_protein) + " " + formatPercent(protein * 4,total) + ", " +
                        getString(R.string.label_carbohydrates) + " " + formatPercent(carb * 4,total) + ", " +
                        getString(R.string.label_food_fat) + " " + formatPercent(fat * 9,total);
        totalDetailValueView.setText(nurVal);

        // Each meal section is hidden when its adapter has no items for the selected day.
        rootView.findViewById(R.id.bf_layout).setVisibility(breakfastAdapter.getCount() == 0
                ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.di_layout).setVisibility(dinnerAdapter.getCount() == 0
                ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.lu_layout).setVisibility(lunchAdapter.getCount() == 0
                ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.sn_afternoon_layout).setVisibility(snackAfternoonAdapter.getCount() == 0
                ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.sn_morning_layout).setVisibility(snackMorningAdapter.getCount() == 0
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats part as a whole percentage of total.
     */
    private String formatPercent(long part, long total){
        // Example: a part of 120 over a total of 900 gives about 0.1333, then 13.33 after
        // multiplying by 100.
        double per = AppUtils.multiply(AppUtils.divide(part, total),100);
        // The (long) cast truncates, so 12.9 is shown as "12%". The three parts therefore need not add
        // up to 100.
        return String.valueOf((long) per) + "%";
    }

    private void refreshBreakfast(){
        // The adapter survives date changes. Only its contents are reloaded below.
        if (null == breakfastAdapter) {
            breakfastAdapter = new CountItemAdapter(getActivity());
        }
        // The adapter and click listener are set again on every refresh. setExpanded(true) lets
        // the list show all its rows inside the outer scroll view.
        breakfastList.setAdapter(breakfastAdapter);
        breakfastList.setExpanded(true);
        breakfastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is passed on and looked up as a CountItem id.
                showFoodOptions(id);
            }
        });
        long createdAt = AppUtils.toDateValue(selectedDate);
        // Loads only this meal's items for the selected day. The change is then announced so the
        // list redraws before the total is read.
        breakfastAdapter.loadItems(createdAt, MealType.BREAKFAST);
        breakfastAdapter.notifyDataSetChanged();
        long total = breakfastAdapter.getTotalCalories();
        // A zero total leaves the header text empty rather than showing "0 kCal".
        bfTotalView.setText(total > 0 ? (String.valueOf(total) + " kCal") : "");
    }

    private void refreshLunch(){
        // Same steps as refreshBreakfast, for lunch items and the lunch header.
        if (null == lunchAdapter) {
            lunchAdapter = new CountItemAdapter(getActivity());
        }
        lunchList.setAdapter(lunchAdapter);
        lunchList.setExpanded(true);
        lunchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFoodOptions(id);
            }
        });
        long createdAt = AppUtils.toDateValue(selectedDate);
        lunchAdapter.loadItems(createdAt, MealType.LUNCH);
        lunchAdapter.notifyDataSetChanged();
        long total = lunchAdapter.getTotalCalories();
        luTotalView.setText(total > 0 ? (String.valueOf(total) + " kCal") : "");
    }

    private void refreshDinner(){
        // Same steps as refreshBreakfast, for dinner items and the dinner header.
        if (null == dinnerAdapter) {
            dinnerAdapter = new CountItemAdapter(getActivity());
        }
        dinnerList.setAdapter(dinnerAdapter);
        dinnerList.setExpanded(true);
        dinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFoodOptions(id);
            }
        });
        long createdAt = AppUtils.toDateValue(selectedDate);
        dinnerAdapter.loadItems(createdAt, MealType.DINNER);
        dinnerAdapter.notifyDataSetChanged();
        long total = dinnerAdapter.getTotalCalories();
        diTotalView.setText(total > 0 ? (String.valueOf(total) + " kCal") : "");
    }

    private void refreshSnackAfternoon(){
        // Same steps as refreshBreakfast, for afternoon snack items.
        if (null == snackAfternoonAdapter) {
            snackAfternoonAdapter = new CountItemAdapter(getActivity());
        }
        snackNoonList.setAdapter(snackAfternoonAdapter);
        snackNoonList.setExpanded(true);
        snackNoonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFoodOptions(id);
            }
        });
        long createdAt = AppUtils.toDateValue(selectedDate);
        snackAfternoonAdapter.loadItems(createdAt, MealType.SNACK_AFTERNOON);
        snackAfternoonAdapter.notifyDataSetChanged();
        long total = snackAfternoonAdapter.getTotalCalories();
        snNoonTotalView.setText(total > 0 ? (String.valueOf(total) + " kCal") : "");
    }

    private void refreshSnackMorning(){
        // Same steps as refreshBreakfast, for morning snack items.
        if (null == snackMorningAdapter) {
            snackMorningAdapter = new CountItemAdapter(getActivity());
        }
        snackMorningList.setAdapter(snackMorningAdapter);
        snackMorningList.setExpanded(true);
        snackMorningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFoodOptions(id);
            }
        });
        long createdAt = AppUtils.toDateValue(selectedDate);
        snackMorningAdapter.loadItems(createdAt, MealType.SNACK_MORNING);
        snackMorningAdapter.notifyDataSetChanged();
        long total = snackMorningAdapter.getTotalCalories();
        snMorningTotalView.setText(total > 0 ? (String.valueOf(total) + " kCal") : "");
    }

    @OnClick(R.id.prevButton)
    public void preDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate.getTime());
        // Calendar.add carries across month and year ends, so stepping back from January 1 gives
        // December 31 of the previous year; the time of day is kept.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectedDate = new Date(calendar.getTimeInMillis());
        refreshAll();
    }

    @OnClick(R.id.nextButton)
    public void nextDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate.getTime());
        // Same rollover rule as preDate, one day forward.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        selectedDate = new Date(calendar.getTimeInMillis());
        refreshAll();
    }

    @OnClick(R.id.date_layout)
    public void showDateDialog(){
        // The picker opens at today's date, not at selectedDate.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar.MONTH, so the value is
                        // set unchanged. The hour and minute stay those of the current moment.
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        selectedDate = new Date(cal.getTimeInMillis());
                        refreshAll();
                    }
                },   year, month, day);
        datePickerDialog.show();
    }

    @OnClick(R.id.action_add_food)
    public void addFood(){
        actionsMenu.collapse();
        // The mode must be set before the meal picker opens, because its single listener reads
        // inputMode when a meal is chosen.
        inputMode = modeFood;
        showMealPicker();
    }

    @OnClick(R.id.action_add_recipe)
    public void addRecipe(){
        actionsMenu.collapse();
        startActivity(new Intent(getActivity(), RecipeMainActivity.class));
    }

    @OnClick(R.id.action_add_calorie)
    public void addCalorie(){
        actionsMenu.collapse();
        // Selects the direct calorie dialog for the meal chosen next.
        inputMode = modeCalorie;
        showMealPicker();
    }

    /**
     * mealNo is the meal number from showMealPicker, 1 to 5. It is saved as the item's time period
     * and picks which section to refresh.
     */
    private void showDirectInputDialog(final long mealNo){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.label_input_direct);

        View alertContentView = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_food_input_direct, null);
        final EditText nameText = (EditText) alertContentView.findViewById(R.id.fd_name_value);
        final EditText calorieText = (EditText) alertContentView.findViewById(R.id.fd_calories_value);

        alert.setView(alertContentView);
        alert.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String name = nameText.getText().toString();
                        String cal = calorieText.getText().toString();
                        // A blank or non-positive calorie value shows a message and saves nothing.
                        if (TextUtils.isEmpty(cal) || Long.valueOf(cal) <= 0) {
                            Toast.makeText(getActivity(), getString(R.string.msg_data_empty), Toast.LENGTH_LONG).show();
                            return;
                        }

                        CountItem item = new CountItem();
                        item.setTimePeriod(mealNo);
                        item.setCount(Long.valueOf(cal));
                        // A blank name falls back to the generic calorie label.
                        item.setTitle(TextUtils.isEmpty(name) ? getString(R.string.label_calorie) : name);
                        // The entry is dated to the selected day, not to today.
                        item.setDateAdded(AppUtils.toDateValue(selectedDate));
                        item.save();

                        // Only the section for the chosen meal is reloaded, then the day totals.
                        if (mealNo == MealType.BREAKFAST) {
                            refreshBreakfast();
                        } else if (mealNo == MealType.LUNCH) {
                            refreshLunch();
                        } else if (mealNo == MealType.DINNER) {
                            refreshDinner();
                        } else if (mealNo == MealType.SNACK_AFTERNOON) {
                            refreshSnackAfternoon();
                        } else if (mealNo == MealType.SNACK_MORNING) {
                            refreshSnackMorning();
                        }
                        updateTotals();

                        dialog.dismiss();

                        // After saving, a TimingEvent with index 6 and total 10003 is posted for
                        // other subscribers.
                        TimingEvent finishEvent = new TimingEvent(6);
                        finishEvent.setTotal(10003L);
                        EventBus.getDefault().post(finishEvent);
                        EventTracker.trackScreen("log_food");
                    }
                });

        alert.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        alert.show();
    }

    private void applyTheme(){
        // The app typeface goes only to the nutrient split line; the other labels get
        // ViewUtils.styleText.
        Typeface tf = AppUtils.getTypeface(getActivity());
        ViewUtils.styleText(bfTitleView);
        ViewUtils.styleText(bfTotalView);
        ViewUtils.styleText(luTotalView);
        ViewUtils.styleText(luTitleView);
        ViewUtils.styleText(diTotalView);
        ViewUtils.styleText(diTitleView);
        ViewUtils.styleText(snNoonTotalView);
        ViewUtils.styleText(snNoonTitleView);
        ViewUtils.styleText(snMorningTotalView);
        ViewUtils.styleText(snMorningTitleView);
        ViewUtils.styleText(totalValueLabel);
        totalDetailValueView.setTypeface(tf);


        // The saved theme index, 0 when unset, chooses the accent color for every meal title and
        // total.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int accentColor = ThemeUtils.getAccentColor(theme);
        bfTitleView.setTextColor(accentColor);
        bfTotalView.setTextColor(accentColor);
        luTitleView.setTextColor(accentColor);
        luTotalView.setTextColor(accentColor);
        diTitleView.setTextColor(accentColor);
        diTotalView.setTextColor(accentColor);
        snMorningTitleView.setTextColor(accentColor);
        snMorningTotalView.setTextColor(accentColor);
        snNoonTitleView.setTextColor(accentColor);
        snNoonTotalView.setTextColor(accentColor);
    }


    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means TimingEvents reach
        // onEventMainThread only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread. It acts on only two indexes
     * and ignores the rest.
     */
    public void onEventMainThread(TimingEvent event) {
        if (3 == event.getIndex()){
            // For index 3, startedAt carries the meal number whose section must be reloaded.
            long mealNo = event.getStartedAt();
            if (mealNo == MealType.BREAKFAST) {
                refreshBreakfast();
                updateTotals();
            } else if (mealNo == MealType.LUNCH) {
                refreshLunch();
                updateTotals();
            } else if (mealNo == MealType.DINNER) {
                refreshDinner();
                updateTotals();
            } else if (mealNo == MealType.SNACK_AFTERNOON) {
                refreshSnackAfternoon();
                updateTotals();
            } else if (mealNo == MealType.SNACK_MORNING) {
                refreshSnackMorning();
                updateTotals();
            }

            // The food options dialog may never have been built, hence the null check.
            if (null != itemDialog) {
                itemDialog.dismiss();
            }

            // Reports completion with a TimingEvent of index 6 and total 10006.
            TimingEvent finishEvent = new TimingEvent(6);
            finishEvent.setTotal(10006L);
            EventBus.getDefault().post(finishEvent);

        } else if (7 == event.getIndex()) {
            // Index 7 only closes the food picker, if one was built.
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }
        }
    }

    /**
     * The argument is a CountItem id. Unknown ids return without showing anything.
     */
    private void showFoodOptions(long itemId){
        CountItem item = CountItem.findById(itemId);
        if (null == item) {
            return;
        }
        // Each layout gets its own dialog, built once and then reused: the food layout holds a
        // fragment that can be inflated only once per activity.
        boolean isRecipe = item.getType() == MealType.RECIPE;
        AlertDialog dialog = isRecipe ? recipeDialog : itemDialog;
        if (null == dialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            View contentView = isRecipe ?
                    LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recipe_log_selector, null) :
                    LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_select, null);
            builder.setView(contentView);
            dialog = builder.show();
            if (isRecipe) recipeDialog = dialog; else itemDialog = dialog;
        } else {
            dialog.show();
        }

        // The event posted after showing the dialog carries index 4, the item id in elapsed, the
        // selected day value and a total of 1.
        TimingEvent event = new TimingEvent(4);
        event.setElapsed(itemId);
        long createdAt = AppUtils.toDateValue(selectedDate);
        event.setCreatedAt(createdAt);
        event.setTotal(1L);
        EventBus.getDefault().post(event);
    }


    private void showFoodPicker(long mealNo){
        // One picker dialog serves all five meals; the meal number travels in the event posted
        // below.
        if (null == pickerDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_picker,
                    null);
            builder.setView(contentView);
            pickerDialog = builder.show();

        } else {
            pickerDialog.show();
        }

        // The window size is set again on every show, after show() has run, so the dialog fills
        // the screen each time.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = pickerDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // The index 2 event carries the chosen meal number and the selected day value.
        TimingEvent event = new TimingEvent(2);
        event.setStartedAt(mealNo);
        long createdAt = AppUtils.toDateValue(selectedDate);
        event.setCreatedAt(createdAt);
        EventBus.getDefault().post(event);
    }

    /**
     * Only stores the date. The screen shows it at the next refreshAll, such as onResume or a date
     * change.
     */
    public void setSelectedDate(Date date){
        selectedDate = date;
    }

    private void showMealPicker(){
        if (null == mealDialog) {

            // Row order fixes the meal numbers: breakfast, lunch, dinner, morning snack, afternoon
            // snack.
            final String[] mealTypes = {
                    getString(R.string.label_breakfast),
                    getString(R.string.label_lunch),
                    getString(R.string.label_dinner),
                    getString(R.string.label_snack_morning),
                    getString(R.string.label_snack_afternoon)};
            final ArrayAdapter<String> mealTypeAdapter =
                    new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, mealTypes);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setAdapter(mealTypeAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (inputMode == modeCalorie) {
                        // which is zero-based, so the first row passes 1 and the last passes 5.
                        showDirectInputDialog(which + 1);
                    } else {
                        showFoodPicker(which + 1);
                    }
                }
            });
            mealDialog = builder.create();
        }
        mealDialog.show();

    }
}
