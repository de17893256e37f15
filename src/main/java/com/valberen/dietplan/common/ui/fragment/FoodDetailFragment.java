/*
 * Displays one food's name, serving, points, calories and nutrients, and lets the user edit the
 * food, delete it or add it to a meal plan. The caller must call loadFood, and setDateKey if
 * needed, before the view is created, because onCreateView renders from the food field and
 * finishes the activity when it is null. Each numeric edit follows one path: a click handler
 * checks food.isEdit, opens a number picker, and the matching save method sets the value, saves
 * the food and re-renders the screen. Ads are requested only when the premium item is not
 * unlocked.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.math.BigInteger;

@SuppressLint("NonConstantResourceId")
public class FoodDetailFragment extends Fragment {
    @BindView(R.id.fa_title)
    TextView foodTitleView;
    @BindView(R.id.fa_points)
    View pointsView;
    @BindView(R.id.nutrition_layout)
    View nutrLayout;
    @BindView(R.id.fa_points_type)
    TextView pointTypeView;
    @BindView(R.id.fa_points_value)
    TextView pointsValueView;
    @BindView(R.id.fa_cal_value)
    TextView calValueView;
    @BindView(R.id.fa_protein_value)
    TextView proteinValueView;
    @BindView(R.id.fa_carb_value)
    TextView carbValueView;
    @BindView(R.id.fa_fat_value)
    TextView fatValueView;
    @BindView(R.id.fa_servings_value)
    TextView servingValueView;
    @BindView(R.id.fa_fiber_value)
    TextView fiberValueView;
    @BindView(R.id.fa_sugar_value)
    TextView sugarValueView;
    @BindView(R.id.fa_sat_fat_value)
    TextView satFatValueView;
    @BindView(R.id.btn_delete)
    ImageButton delBtn;
    @BindView(R.id.ic_edit)
    ImageView icEdit;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Set by loadFood. renderFood and every handler read it, and the save methods write back to
     * this same object.
     */
    private Food food;
    /**
     * Created on the first delete tap and reused after that.
     */
    private AlertDialog deleteDialog;
    /**
     * Passed to food.getPoints when rendering. It stays null unless setDateKey was called.
     */
    private String dateKey;
    /**
     * Created on the first title tap and reused. Its input is filled with the food's name only at
     * that moment.
     */
    private AlertDialog titleDialog;

    private EditText titleInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.food_detail, container, false);
        ButterKnife.bind(this, v);

        renderFood();
        initAds();
        return v;
    }

    public void loadFood(String foodNo) {
        // Must run before onCreateView, since renderFood reads the result there.
        food = FoodQuery.getFoodByNo(foodNo);
    }
    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    private void initAds() {
        try {
            // When premium is unlocked, all ad work is skipped and the ad view keeps its layout
            // visibility.
            if (AppUtils.isItemUnlocked(getActivity(), "premium")) return;
            MobileAds.initialize(getActivity());
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad view becomes visible only once an ad has actually loaded.
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Any exception during ad setup hides the ad view instead of propagating.
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    private void renderFood() {

        // With no food there is nothing to show, so the host activity is closed.
        if (food == null) {
            getActivity().finish();
            return;
        }

        foodTitleView.setText(food.getName());

        servingValueView.setText(food.getServing() != null ? food.getServing() : "");
        pointsValueView.setText(String.valueOf(food.getPoints(getActivity(), dateKey)));

        proteinValueView.setText(formatValue(food.getProtein()));
        carbValueView.setText(formatValue(food.getCarb()));
        fatValueView.setText(formatValue(food.getFat()));
        satFatValueView.setText(formatValue(food.getSatFat()));

        fiberValueView.setText(formatValue(food.getFiber()));
        sugarValueView.setText(formatValue(food.getSugar()));

        calValueView.setText(String.valueOf(food.getCalories()));

        pointTypeView.setVisibility(View.GONE);

        // The delete button appears only for foods whose category equals custom, ignoring case.
        // The edit icon appears only for editable foods.
        delBtn.setVisibility("custom".equalsIgnoreCase(food.getCate()) ? View.VISIBLE : View.GONE);
        icEdit.setVisibility(food.isEdit() ? View.VISIBLE : View.GONE);
        // For an editable food the nutrition block stays visible even at 0 calories, so those
        // values can still be entered.
        nutrLayout.setVisibility(food.getCalories() > 0 || food.isEdit() ? View.VISIBLE : View.GONE);
    }

    /**
     * A nutrient of 0.0 renders as an empty field rather than a number. Calories skip this method,
     * so 0 calories prints as 0.
     */
    private String formatValue(final double val) {
        return val == 0.0 ? "" : AppUtils.formatDecimal(val);
    }

    @OnClick(R.id.edit_title)
    public void clickTitle() {
        // Taps on a food that is not editable are ignored.
        if (!food.isEdit()) return;
        if (titleDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Edit Title");

            // The input view is inflated without a parent because the dialog hosts it.
            View textInputView = LayoutInflater.from(getActivity()).inflate(R.layout.text_input_dialog, null);
            AlertDialog.Builder textInputBuilder = new AlertDialog.Builder(getActivity())
                    .setView(textInputView);
            titleInput = textInputView.findViewById(R.id.title);
            titleInput.setText(food.getName());
            FontManager.applyMuseoSlab(titleInput);
            builder.setView(textInputView);
            builder.setPositiveButton(getString(R.string.label_ok), this::saveTitle);
            builder.setNegativeButton(getString(R.string.label_cancel), FoodDetailFragment::cancelDialog);
            titleDialog = builder.create();
        }
        titleDialog.show();
    }

    private void saveTitle(DialogInterface dialog, int which) {
        // An empty title is not saved, and the current name stays.
        if (TextUtils.isEmpty(titleInput.getText())) {
            return;
        }
        food.setName(titleInput.getText().toString());
        food.save();
        // Hides the keyboard that the input opened before the dialog is dismissed.
        InputMethodManager imm = (InputMethodManager) titleInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
        }

        // Only the title view is refreshed here. The other fields do not depend on the name.
        foodTitleView.setText(food.getName());
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @OnClick(R.id.fa_cal)
    public void clickCalories() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveCalories);
    }

    /**
     * Calories are stored as a long, so a picked 120.7 becomes 120. The re-render then refreshes
     * every field and the nutrition block's visibility.
     */
    private void saveCalories(final double value) {
        food.setCalories((long) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_protein)
    public void clickProtein() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveProtein);
    }

    private void saveProtein(final double value) {
        // Nutrients are stored as floats, so a picked 12.5 is kept as 12.5.
        food.setProtein((float) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_carb)
    public void clickCarb() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveCarb);
    }

    private void saveCarb(final double value) {
        food.setCarb((float) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_fat)
    public void clickFat() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveFat);
    }

    private void saveFat(final double value) {
        food.setFat((float) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_sat_fat)
    public void clickSatFat() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveSatFat);
    }

    private void saveSatFat(final double value) {
        food.setSatFat((float) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_fiber)
    public void clickFiber() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveFiber);
    }

    private void saveFiber(final double value) {
        food.setFiber((float) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_sugar)
    public void clickSugar() {
        if (!food.isEdit()) return;
        showNumberPicker(this::saveSugar);
    }

    private void saveSugar(final double value) {
        food.setSugar((float) value);
        food.save();
        renderFood();
    }

    @OnClick(R.id.fa_points)
    public void clickPoints() {
        if (!food.isEdit()) return;
        showNumberPicker(this::savePoints);
    }

    private void savePoints(final double value) {
        // Points are truncated to a long in the same way as calories, so 3.9 becomes 3.
        food.setPoints((long) value);
        food.save();
        renderFood();
    }

    /**
     * Opens a light-styled decimal number picker on the activity's fragment manager with 0 as its
     * minimum and the sign toggle hidden. The picked value is handed to the given save callback.
     */
    private void showNumberPicker(ValueCallback callback) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler((reference, number, decimal, isNegative, fullNumber) -> applyPickerValue(callback, reference, number, decimal, isNegative, fullNumber));
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Converts the picker's full BigDecimal to a double for the callback. For example, 12.5
     * reaches saveProtein as 12.5.
     */
    private static void applyPickerValue(ValueCallback callback, int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        callback.action(fullNumber.doubleValue());
    }

    @OnClick({R.id.btn_delete})
    public void clickDelete() {
        // Created on the first tap and shown again on later taps.
        if (deleteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Delete");
            builder.setMessage("Are sure to delete the food?");
            builder.setPositiveButton(getString(R.string.label_ok), this::confirmDelete);
            builder.setNegativeButton(getString(R.string.label_cancel), FoodDetailFragment::dismissDialog);
            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    /**
     * After the food is deleted the activity is finished, since there is no food left to display.
     */
    private void confirmDelete(DialogInterface dialog, int which) {
        food.delete();
        dialog.dismiss();
        Toast.makeText(getActivity(), "Food has been delete!", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @OnClick({R.id.btn_add_meal})
    public void clickAddMeal() {
        openAddMeal();
    }

    /**
     * Opens the plan-item editor over the whole activity content and pushes it on the back stack,
     * so Back returns to this screen.
     */
    private void openAddMeal() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();

        FoodPlanDetailFragment addFragment = new FoodPlanDetailFragment();
        // The editor is given this food, the default period and today's date key. The first
        // argument is passed exactly as written.
        addFragment.initPlanItem(99999999L, food, Constants.DEFAULT_PERIOD, AppUtils.currentDateKey());

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, addFragment).addToBackStack(null).commit();
        addFragment.setResultListener((meal, planItem) -> onMealPlanPicked(fm, meal, planItem));
    }
    /**
     * Once the editor reports a picked meal, its back-stack entry is popped and this activity is
     * finished.
     */
    private void onMealPlanPicked(final FragmentManager fm, int meal, final PlanItem planItem) {
        fm.popBackStack();
        getActivity().finish();
    }

}
