package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * Shows the details of a logged {@link PlanItem}; a new item can be saved, an existing one deleted.
 */
@SuppressLint("NonConstantResourceId")
public class FoodLogDetailFragment extends DialogFragment {

    /**
     * Must be set by createNewItem or loadPlanItem before onCreateView, because refreshViews reads
     * it right away.
     */
    private PlanItem planItem;
    private Food food;
    @BindView(R.id.nutrition_layout)
    View nutritionLayout;

    /**
     * The view that displays the name of the food.
     */
    @BindView(R.id.fa_title)
    TextView foodTitleView;

    /**
     * The view that displays the period of the food.
     */
    @BindView(R.id.fa_period_value)
    TextView periodValueView;

    /**
     * The view that displays the number of servings of the food.
     */
    @BindView(R.id.fa_num_value)
    TextView numValueView;

    /**
     * The nutrition title view.
     */
    @BindView(R.id.fa_nur_title)
    TextView nurTitleView;

    /**
     * The view that displays the serving of the food.
     */
    @BindView(R.id.fa_serving_value)
    TextView servingValueView;

    /**
     * The view that displays the calories of the food.
     */
    @BindView(R.id.fa_cal_value)
    TextView calValueView;

    /**
     * The view that displays the protein of the food.
     */
    @BindView(R.id.fa_protein_value)
    TextView proteinValueView;

    /**
     * The view that displays the carb of the food.
     */
    @BindView(R.id.fa_carb_value)
    TextView carbValueView;

    /**
     * The view that displays the fat of the food.
     */
    @BindView(R.id.fa_fat_value)
    TextView fatValueView;

    /**
     * The view that displays the points of the food.
     */
    @BindView(R.id.fa_points_value)
    TextView pointsValueView;

    /**
     * The view that displays the date value view.
     */
    @BindView(R.id.fa_date_value)
    TextView dateValueView;

    /**
     * The view that displays the saturated fat of the food.
     */
    @BindView(R.id.fa_sat_fat_value)
    TextView satFatValueView;

    /**
     * The view that displays the fiber of the food.
     */
    @BindView(R.id.fa_fiber_value)
    TextView fiberValueView;

    /**
     * The view that displays the sugar of the food.
     */
    @BindView(R.id.fa_sugar_value)
    TextView sugarValueView;

    /**
     * The dialog displayed when the user selects the period.
     */
    private AlertDialog periodDialog;

    /**
     * The values for the period, in the order of the period dialog items
     * (breakfast, lunch, dinner, snack).
     */
    private int[] periodValues = new int[] {1, 3, 5, 6};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.log_food_detail, container, false);
        ButterKnife.bind(this, contentView);

        // An item that could not be loaded closes the host activity.
        if(planItem == null) {
            getActivity().finish();
            return contentView;
        }
        // Requires planItem and food to be loaded already.
        refreshViews();

        return contentView;
    }

    //----------------------------------------------------------------------------------------------
    // Load plan item
    //----------------------------------------------------------------------------------------------

    public void createNewItem(Long planId, String foodNo, int period, long day, long servingPoints) {
        this.food = FoodQuery.getFoodByNo(foodNo);
        // An unknown food number leaves planItem unset; onCreateView then closes the host activity.
        if(this.food == null) {
            return;
        }
        // The given serving points replace the food's own points on this in-memory instance.
        this.food.setPoints(servingPoints);

        planItem = new PlanItem(planId != null && planId > 0 ? planId : 99999999L, food, day, period);
    }

    public void loadPlanItem(long id) {
        planItem = PlanItem.load(id);
        if(planItem == null) {
            return;
        }

        // The food is looked up by the number stored on the item, for points and display.
        food = FoodQuery.getFoodByNo(planItem.getFoodNo());
    }

    //----------------------------------------------------------------------------------------------
    // Number picker
    //----------------------------------------------------------------------------------------------

    @OnClick(R.id.fa_num_value)
    public void numClick() {
        // Servings, like the period, can only be changed on a new item.
        if(isExistingItem()) {
            return;
        }
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(this::onServingsPicked);
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    private void onServingsPicked(int referenceId,
                                  BigInteger number,
                                  double decimal,
                                  boolean isNegative,
                                  BigDecimal fullNumber) {
        planItem.setFoodServingNum(fullNumber.doubleValue());

        // Calories come from macros at 9 per gram of fat and 4 per gram of protein or carb. Each
        // amount is truncated to an int first, e.g. fat 2.5, protein 10.9, carb 20 gives 2*9 +
        // 10*4 + 20*4 = 138.
        int cal = (int) food.getFat() * 9
                + (int) food.getProtein() * 4
                + (int) food.getCarb() * 4;

        // Scaled by servings and truncated, e.g. 138 * 1.5 = 207.
        planItem.setCount((int) (cal * fullNumber.doubleValue()));

        // Rounded to the nearest whole point, e.g. 3 points * 1.5 servings = 4.5, which becomes 5.
        planItem.setPoints(Math.round((float) (food.getPoints() * planItem.getFoodServingNum())));

        refreshViews();
    }

    //----------------------------------------------------------------------------------------------
    // Save
    //----------------------------------------------------------------------------------------------

    private void savePlanItem() {
        // && binds tighter than ||, so this fails when servings <= 0, or when the food has
        // calories but the count is <= 0, or when no period is set.
        if(planItem.getFoodServingNum() <= 0
                || planItem.getFoodCalories() > 0
                && planItem.getCount() <= 0
                || planItem.getTimePeriod() <= 0) {
            // Show warning if there are errors
            Toast.makeText(getContext(), R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            // A new item is inserted, an existing one (whose date may have changed) is updated
            planItem.save();

            // Returns to the main screen. On a validation error the user stays here.
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }
    private boolean isExistingItem() {
        return planItem != null && planItem.getId() != null && planItem.getId() > 0;
    }

    //----------------------------------------------------------------------------------------------
    // View refreshing
    //----------------------------------------------------------------------------------------------

    /**
     * Refreshes the main views.
     */
    private void refreshViews() {
        foodTitleView.setText(planItem.getTitle());
        periodValueView.setText(AppUtils.mealLabel((int) planItem.getTimePeriod(), getContext()));
        numValueView.setText(String.valueOf(planItem.getFoodServingNum()));
        servingValueView.setText(planItem.getFoodServings());
        // An existing item shows its saved points; a new one recomputes them from the food and
        // servings with the same rounding used in onServingsPicked.
        pointsValueView.setText(String.valueOf(isExistingItem()
                ? planItem.getPoints()
                : Math.round(food.getPoints() * planItem.getFoodServingNum())));
        calValueView.setText(formatValue(planItem.getCount()));
        proteinValueView.setText(formatValue(planItem.getFoodProtein() * planItem.getFoodServingNum()));
        carbValueView.setText(formatValue(planItem.getFoodCarb() * planItem.getFoodServingNum()));
        fatValueView.setText(formatValue(planItem.getFoodFat() * planItem.getFoodServingNum()));
        satFatValueView.setText(formatValue(planItem.getFoodSatFat() * planItem.getFoodServingNum()));
        fiberValueView.setText(formatValue(planItem.getFoodFiber() * planItem.getFoodServingNum()));
        sugarValueView.setText(formatValue(planItem.getFoodSugar() * planItem.getFoodServingNum()));
        dateValueView.setText(AppUtils.formatDateKey(planItem.getDay()));
    }

    private String formatValue(double value) {
        // A zero value shows as blank rather than "0".
        if(value == 0) {
            return "";
        }
        return AppUtils.formatDecimal(value);
    }

    //----------------------------------------------------------------------------------------------
    // Period selection
    //----------------------------------------------------------------------------------------------

    /**
     * Shows a dialog where the user can select a period.
     */
    @OnClick(R.id.fa_period_value)
    public void showPeriodDialog() {
        if(isExistingItem()) {
            return;
        }
        // Built once and reused. Item order must match periodValues.
        if(periodDialog == null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle(getString(R.string.label_period_select));

            alert.setItems(
                    new String[] { getString(R.string.label_breakfast),
                            getString(R.string.label_lunch), getString(R.string.label_dinner),
                            getString(R.string.label_snack)},
                    this::onPeriodSelected);

            alert.setNegativeButton(R.string.picker_cancel,
                    FoodLogDetailFragment::onPeriodCancelled);

            periodDialog = alert.create();
        }

        periodDialog.show();
    }

    private void onPeriodSelected(DialogInterface dialog, int which) {
        // which is the tapped row index, so breakfast maps to 1, lunch to 3, dinner to 5 and snack
        // to 6.
        planItem.setTimePeriod(periodValues[which]);
        refreshViews();
        dialog.dismiss();
    }

    private static void onPeriodCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    //----------------------------------------------------------------------------------------------
    // Date selection
    //----------------------------------------------------------------------------------------------

    /**
     * Shows a dialog for date selection.
     */
    @OnClick(R.id.fa_date_value)
    public void clickDate() {
        Calendar currentDate = Calendar.getInstance();
        // Opens the picker on the item's current day rather than today.
        currentDate.setTime(AppUtils.keyToDate(planItem.getDay()));

        DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                this::onDateSet, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    private void onDateSet(final DatePicker datePicker,
                           final int year,
                           final int monthOfYear,
                           final int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // DatePicker months and Calendar.MONTH are both 0-based, so the value passes through
        // unchanged.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        planItem.setDay(AppUtils.dateToKey(calendar.getTime()));

        refreshViews();
    }

    //----------------------------------------------------------------------------------------------
    // Events
    //----------------------------------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        // Register EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(MapEvent event) {
        // Only event id 203 saves the item.
        if(event.getId() == 203) {
            savePlanItem();
        }
    }

}
