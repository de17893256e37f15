/*
 * Edits one plan item for a food. It shows the item's date, meal period, serving count, calories,
 * points and nutrients, and lets the user change date, period and servings through pickers before
 * saving. A caller first sets the item with initPlanItem (new) or bindPlanItem (existing), because
 * onCreateView renders it at once through refreshViews. Each picker callback writes into planItem
 * and calls refreshViews again; serving changes also recompute points from the food's per-serving
 * points. doSave persists the item and reports it to the listener given by setResultListener.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.NumberFormatting;
import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Calendar;

public class FoodPlanDetailFragment extends DialogFragment {
    @BindView(R.id.fa_title)
    TextView foodTitleView;
    @BindView(R.id.fa_nur_title)
    TextView nurTitleView;
    @BindView(R.id.fa_date_value)
    TextView dateView;
    @BindView(R.id.fa_period_value)
    TextView periodValueView;
    @BindView(R.id.fa_num_value)
    TextView numValueView;
    @BindView(R.id.fa_serving_value)
    TextView servingValueView;
    @BindView(R.id.fa_cal_value)
    TextView calValueView;
    @BindView(R.id.fa_protein_value)
    TextView proteinValueView;
    @BindView(R.id.fa_carb_value)
    TextView carbValueView;
    @BindView(R.id.fa_fat_value)
    TextView fatValueView;
    @BindView(R.id.fa_points_value)
    TextView pointValueView;
    @BindView(R.id.fa_sugar_value)
    TextView sugarValueView;
    @BindView(R.id.fa_sat_fat_value)
    TextView satFatValueView;
    @BindView(R.id.fa_fiber_value)
    TextView fiberValueView;
    @BindView(R.id.nutrition_layout)
    View nutrLayout;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * The item being edited. Every handler and refreshViews dereference it, so it must be set
     * before the view is created.
     */
    private PlanItem planItem;
    private ResultListener resultListener;
    private AlertDialog periodDialog;
    /**
     * Source of the per-serving points used when the serving count changes; numClick does nothing
     * while it is null.
     */
    private Food food;

    /**
     * Called by doSave with request code 1 after the item has been saved.
     */
    public interface ResultListener {
        void sendResult(int requestCode, PlanItem planItem);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.log_food_detail, container, false);
        ButterKnife.bind(this, v);

        refreshViews();

        return v;
    }

    /**
     * Builds a new item stamped with the current date key, then overwrites its day with the given
     * one. A serving count below 1 is raised to 1.
     */
    public void initPlanItem(long planId, Food food, int timePeriod, long day) {
        planItem = new PlanItem(planId, food, AppUtils.currentDateKey(), timePeriod);
        planItem.setDay(day);
        planItem.setFoodServingNum(planItem.getFoodServingNum() < 1 ? 1 : planItem.getFoodServingNum());
        this.food = food;
    }

    public void bindPlanItem(PlanItem planItem) {
        this.planItem = planItem;
        // A null item finishes the host activity, so this must be called while the fragment is
        // attached to one.
        if(planItem == null) {
            this.getActivity().finish();
            return;
        }

        // Clamping to at least 1 also keeps the division below from dividing by zero.
        planItem.setFoodServingNum(planItem.getFoodServingNum() < 1 ? 1 : planItem.getFoodServingNum());
        this.food = FoodQuery.getFoodByNo(planItem.getFoodNo());
        if(this.food == null) { // not found: derive the per-serving points from the item
            this.food = new Food();
            // Ceiling division: 7 points over 2 servings is 3.5, stored as 4; 6 points over 1.5
            // servings gives exactly 4.
            this.food.setPoints(BigDecimal.valueOf(planItem.getPoints())
                    .divide(BigDecimal.valueOf(planItem.getFoodServingNum()), 0, RoundingMode.CEILING).intValue());
        }
    }

    @OnClick(R.id.fa_date)
    public void dateClick() {
        // Opens the picker on the item's current day. Calendar.MONTH and the dialog's month are
        // both zero-based, so they pass straight through.
        Calendar c = Calendar.getInstance();
        c.setTime(AppUtils.keyToDate(planItem.getDay()));

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                (view, year, monthOfYear, dayOfMonth) -> FoodPlanDetailFragment.this.onDateSet(view, year, monthOfYear, dayOfMonth),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starting from now keeps the current time of day; only year, month and day change before
        // the date is turned into a key.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DATE, dayOfMonth);
        planItem.setDay(AppUtils.dateToKey(c.getTime()));
        refreshViews();
    }

    @OnClick(R.id.fa_num)
    public void numClick() {
        if(food == null) return;
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler((refId, number, decimal, isNegative, fullNumber) -> {
            FoodPlanDetailFragment.this.onNumberSet(refId, number, decimal, isNegative, fullNumber);
        });
        // Minimum 0 and a hidden sign toggle keep the serving count from going negative, though 0
        // is allowed.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    private void onNumberSet(int refId, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        // Points are the food's per-serving points times the servings, rounded up. For example, 3
        // points at 1.5 servings is 4.5, saved as 5, and 0 servings gives 0.
        planItem.setFoodServingNum(fullNumber.doubleValue());
        planItem.setPoints(BigDecimal.valueOf(food.getPoints() * planItem.getFoodServingNum()).setScale(0, BigDecimal.ROUND_CEILING).intValue());
        refreshViews();
    }

    @OnClick(R.id.btn_save)
    public void doSave() {
        // The item is saved even when no listener is set, and the dialog is not dismissed here.
        planItem.save();
        if(resultListener != null) {
            resultListener.sendResult(1, planItem);
        }
    }

    private void refreshViews() {
        foodTitleView.setText(planItem.getTitle());
        dateView.setText(AppUtils.formatDateKey(planItem.getDay()));
        periodValueView.setText(AppUtils.mealLabel((int) planItem.getTimePeriod(), this.getContext()));
        numValueView.setText(String.valueOf(planItem.getFoodServingNum()));
        servingValueView.setText(planItem.getFoodServings());

        calValueView.setText(String.valueOf(Double.valueOf(planItem.getCount())));

        // Each nutrient is the item's per-serving amount multiplied by the serving count, then
        // formatted with a gram suffix.
        proteinValueView.setText(String.format("%s g", NumberFormatting.formatOneDecimalCeil(planItem.getFoodProtein() * planItem.getFoodServingNum())));
        carbValueView.setText(String.format("%s g", NumberFormatting.formatOneDecimalCeil(planItem.getFoodCarb() * planItem.getFoodServingNum())));
        fatValueView.setText(String.format("%s g", NumberFormatting.formatOneDecimalCeil(planItem.getFoodFat() * planItem.getFoodServingNum())));
        satFatValueView.setText(String.format("%s g", NumberFormatting.formatOneDecimalCeil(planItem.getFoodSatFat() * planItem.getFoodServingNum())));
        sugarValueView.setText(String.format("%s g", NumberFormatting.formatOneDecimalCeil(planItem.getFoodSugar() * planItem.getFoodServingNum())));
        fiberValueView.setText(String.format("%s g", NumberFormatting.formatOneDecimalCeil(planItem.getFoodFiber() * planItem.getFoodServingNum())));

        pointValueView.setText(NumberFormatting.formatWholeCeil(planItem.getPoints()));

        // When the food's calories are not above zero, both the nutrition block and its title are
        // hidden.
        nutrLayout.setVisibility(planItem.getFoodCalories() > 0 ? View.VISIBLE : View.GONE);
        nurTitleView.setVisibility(planItem.getFoodCalories() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.fa_period)
    public void showPeriodDialog() {
        // The dialog is built once on first use and reused afterwards, so later calls only show it
        // again.
        if(periodDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.label_period_select));
            // The order of these labels fixes the index that onPeriodSelected receives.
            builder.setItems(new CharSequence[]
                            {getString(R.string.label_breakfast), getString(R.string.label_lunch), getString(R.string.label_dinner), getString(R.string.label_snack)},
                    (dialog, which) -> FoodPlanDetailFragment.this.onPeriodSelected(dialog, which));
            builder.setNegativeButton(R.string.picker_cancel, (dialog, which) -> dismissDialog(dialog, which));
            periodDialog = builder.create();
        }

        periodDialog.show();
    }

    private void onPeriodSelected(DialogInterface dialog, int which) {
        // Indexes 0 to 3 follow the label order above (breakfast, lunch, dinner, snack) and map to
        // period codes 1, 3, 5 and 6. Any other index leaves the period unchanged.
        switch (which) {
            case 0:
                planItem.setTimePeriod(1L);
                break;
            case 1:
                planItem.setTimePeriod(3L);
                break;
            case 2:
                planItem.setTimePeriod(5L);
                break;
            case 3:
                planItem.setTimePeriod(6L);
                break;
        }
        refreshViews();
        dialog.dismiss();
    }

    /**
     * The cancel button only closes the dialog and leaves the item untouched.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
