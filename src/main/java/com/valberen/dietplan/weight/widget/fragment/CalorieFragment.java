/*
 * Estimates daily calorie needs and a macronutrient split from the saved goal and the latest
 * weight, and lets the user change the inputs on one screen. Four integer choices (activity level,
 * goal, diet type, diet category) are loaded from preferences in onCreateView. Each click handler
 * writes its choice back to preferences and calls refreshViews, which recomputes everything from
 * scratch: BMR, then TDEE from the activity multiplier, then the goal-adjusted recommendation,
 * then the pie chart and the custom macro calories. Picker dialogs for custom percentages and
 * weight change also write to preferences and refresh in their callbacks, so preferences and these
 * fields are the only state shared between steps.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BodyFatCalculator;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method serves every clickable view set up in setupViews and routes by view id, so a
 * new clickable view needs both a setOnClickListener call there and a branch in onClick.
 */
public class CalorieFragment extends Fragment implements View.OnClickListener {
    /**
     * Activity level 1 to 5, which picks the TDEE multiplier and the description text; saved under
     * PARAM_CALORIE_ACTIVITY.
     */
    private int activityLevel;
    /**
     * Goal: 1 maintain, 2 gain, 3 lose; decides whether and in which direction applyGoalAdjustment
     * shifts TDEE and which preference key holds the weekly change.
     */
    private int goalAction;
    /**
     * Diet type: 1 uses one of the six preset splits, 2 uses the custom percentages stored in
     * preferences.
     */
    private int dietType;
    /**
     * Preset split 1 to 6, used only while dietType is 1; any other value makes updateMacroChart
     * use zero for all three macros.
     */
    private int dietCategory;

    /**
     * These fields are filled by ButterKnife.bind in onCreateView, so they are null until then and
     * must not be touched earlier.
     */
    @BindView(R.id.calorie_title)
    TextView calorieTitle;
    @BindView(R.id.bmr_label)
    TextView bmrLabel;
    @BindView(R.id.bmr_value)
    TextView bmrValue;
    @BindView(R.id.bmr_desc)
    TextView bmrDesc;
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.activity_1)
    RadioButton activityBtn1;
    @BindView(R.id.activity_2)
    RadioButton activityBtn2;
    @BindView(R.id.activity_3)
    RadioButton activityBtn3;
    @BindView(R.id.activity_4)
    RadioButton activityBtn4;
    @BindView(R.id.activity_5)
    RadioButton activityBtn5;
    @BindView(R.id.activity_desc)
    TextView activityDesc;
    @BindView(R.id.tdee_label)
    TextView tdeeLabel;
    @BindView(R.id.tdee_value)
    TextView tdeeValue;
    @BindView(R.id.weight_maintain)
    RadioButton weightMaintainBtn;
    @BindView(R.id.weight_gain)
    RadioButton weightGainBtn;
    @BindView(R.id.weight_loss)
    RadioButton weightLoseBtn;
    @BindView(R.id.weight_to_layout)
    View weightLayout;
    @BindView(R.id.weight_week_layout)
    View weightWeekLayout;
    @BindView(R.id.weight_week_label)
    TextView weightWeekLabel;
    @BindView(R.id.weight_week_value)
    TextView weightWeekValue;
    @BindView(R.id.weight_week_unit)
    TextView weightWeekUnit;
    @BindView(R.id.weight_month_layout)
    View weightMonthLayout;
    @BindView(R.id.weight_month_label)
    TextView weightMonthLabel;
    @BindView(R.id.weight_month_value)
    TextView weightMonthValue;
    @BindView(R.id.weight_month_unit)
    TextView weightMonthUnit;
    @BindView(R.id.weight_to_desc)
    TextView weightToDesc;
    @BindView(R.id.calorie_recommend_label)
    TextView calorieRecommendLabel;
    @BindView(R.id.calorie_recommend_value)
    TextView calorieRecommendValue;
    @BindView(R.id.diet_recommend_layout)
    View dietRecommendLayout;
    @BindView(R.id.diet_recommend_1_label)
    TextView dietLabel1;
    @BindView(R.id.diet_recommend_1_desc)
    TextView dietDesc1;
    @BindView(R.id.diet_recommend_2_label)
    TextView dietLabel2;
    @BindView(R.id.diet_recommend_2_desc)
    TextView dietDesc2;
    @BindView(R.id.diet_recommend_3_label)
    TextView dietLabel3;
    @BindView(R.id.diet_recommend_3_desc)
    TextView dietDesc3;
    @BindView(R.id.diet_recommend_4_label)
    TextView dietLabel4;
    @BindView(R.id.diet_recommend_4_desc)
    TextView dietDesc4;
    @BindView(R.id.diet_recommend_5_label)
    TextView dietLabel5;
    @BindView(R.id.diet_recommend_5_desc)
    TextView dietDesc5;
    @BindView(R.id.diet_recommend_6_label)
    TextView dietLabel6;
    @BindView(R.id.diet_recommend_6_desc)
    TextView dietDesc6;
    @BindView(R.id.diet_recommend_1_btn)
    RadioButton dietBtn1;
    @BindView(R.id.diet_recommend_2_btn)
    RadioButton dietBtn2;
    @BindView(R.id.diet_recommend_3_btn)
    RadioButton dietBtn3;
    @BindView(R.id.diet_recommend_4_btn)
    RadioButton dietBtn4;
    @BindView(R.id.diet_recommend_5_btn)
    RadioButton dietBtn5;
    @BindView(R.id.diet_recommend_6_btn)
    RadioButton dietBtn6;
    @BindView(R.id.diet_recommend_1_layout)
    View dietCateLayout1;
    @BindView(R.id.diet_recommend_2_layout)
    View dietCateLayout2;
    @BindView(R.id.diet_recommend_3_layout)
    View dietCateLayout3;
    @BindView(R.id.diet_recommend_4_layout)
    View dietCateLayout4;
    @BindView(R.id.diet_recommend_5_layout)
    View dietCateLayout5;
    @BindView(R.id.diet_recommend_6_layout)
    View dietCateLayout6;
    @BindView(R.id.diet_btn_1)
    RadioButton dietRecommend;
    @BindView(R.id.diet_btn_2)
    RadioButton dietCustom;
    @BindView(R.id.diet_custom_layout)
    View dietCustomLayout;
    @BindView(R.id.custom_protein_layout)
    View customProteinLayout;
    @BindView(R.id.protein_label)
    TextView proteinLabel;
    @BindView(R.id.protein_value)
    TextView proteinValue;
    @BindView(R.id.protein_mass)
    TextView proteinMass;
    @BindView(R.id.custom_carb_layout)
    View customCarbLayout;
    @BindView(R.id.carb_label)
    TextView carbLabel;
    @BindView(R.id.carb_value)
    TextView carbValue;
    @BindView(R.id.carb_mass)
    TextView carbMass;
    @BindView(R.id.custom_fat_layout)
    View customFatLayout;
    @BindView(R.id.fat_label)
    TextView fatLabel;
    @BindView(R.id.fat_value)
    TextView fatValue;
    @BindView(R.id.fat_mass)
    TextView fatMass;
    @BindView(R.id.tdee_calorie)
    TextView tdeeCalorie;
    @BindView(R.id.macros_title)
    TextView macrosTitle;
    @BindView(R.id.bmr_calorie)
    TextView bmrCalorie;
    @BindView(R.id.theme_layout)
    View themeLayout;
    @BindView(R.id.target_segment)
    SegmentedGroup weightTarget;
    @BindView(R.id.macro_segment)
    SegmentedGroup macroSegment;
    @BindView(R.id.activity_segment)
    SegmentedGroup activitySegment;
    @BindView(R.id.ic_protein_arrow)
    ImageView icProteinArrow;
    @BindView(R.id.ic_fat_arrow)
    ImageView icFatArrow;
    @BindView(R.id.ic_carb_arrow)
    ImageView icCarbArrow;
    @BindView(R.id.ic_month_arrow)
    ImageView icMonthArrow;
    @BindView(R.id.ic_week_arrow)
    ImageView icWeekArrow;
    @BindView(R.id.chart_macro)
    PieChart pieChart;

    /**
     * Order matters: views are bound before setupViews uses them, and the four choices are read
     * before refreshViews, which needs them. Each choice defaults to 1 when nothing has been
     * saved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.calorie_estimate_layout, container, false);
        ButterKnife.bind(this, root);
        setupViews();
        activityLevel = AppUtils.getInt(getActivity(), "PARAM_CALORIE_ACTIVITY", 1);
        goalAction = AppUtils.getInt(getActivity(), "PARAM_CALORIE_ACTION", 1);
        dietType = AppUtils.getInt(getActivity(), "PARAM_CALORIE_DIET_TYPE", 1);
        dietCategory = AppUtils.getInt(getActivity(), "PARAM_CALORIE_DIET_CATE", 1);
        refreshViews();
        return root;
    }

    /**
     * Applies the theme accent colour, registers this fragment as click listener, and writes the
     * six preset descriptions; it runs once per view creation, while refreshViews handles
     * everything that changes.
     */
    private void setupViews() {
        ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        // The theme index comes from PARAM_THEME, defaulting to 0.
        int fgColor = ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        activityTitle.setTextColor(fgColor);
        bmrLabel.setTextColor(fgColor);
        bmrValue.setTextColor(fgColor);
        tdeeLabel.setTextColor(fgColor);
        tdeeValue.setTextColor(fgColor);
        weightWeekLabel.setTextColor(fgColor);
        weightWeekValue.setTextColor(fgColor);
        weightMonthLabel.setTextColor(fgColor);
        weightMonthValue.setTextColor(fgColor);
        calorieTitle.setTextColor(fgColor);
        calorieRecommendLabel.setTextColor(fgColor);
        calorieRecommendValue.setTextColor(fgColor);
        fatLabel.setTextColor(fgColor);
        fatValue.setTextColor(fgColor);
        proteinLabel.setTextColor(fgColor);
        proteinValue.setTextColor(fgColor);
        carbLabel.setTextColor(fgColor);
        carbValue.setTextColor(fgColor);
        dietLabel1.setTextColor(fgColor);
        dietLabel2.setTextColor(fgColor);
        dietLabel3.setTextColor(fgColor);
        dietLabel4.setTextColor(fgColor);
        dietLabel5.setTextColor(fgColor);
        dietLabel6.setTextColor(fgColor);
        macrosTitle.setTextColor(fgColor);
        // Segmented groups take the accent as the selected tint and white as the text colour of
        // checked buttons.
        activitySegment.setTintColor(fgColor, Color.WHITE);
        weightTarget.setTintColor(fgColor, Color.WHITE);
        macroSegment.setTintColor(fgColor, Color.WHITE);
        activityBtn1.setOnClickListener(this);
        activityBtn2.setOnClickListener(this);
        activityBtn3.setOnClickListener(this);
        activityBtn4.setOnClickListener(this);
        activityBtn5.setOnClickListener(this);
        weightMaintainBtn.setOnClickListener(this);
        weightGainBtn.setOnClickListener(this);
        weightLoseBtn.setOnClickListener(this);
        weightWeekLayout.setOnClickListener(this);
        weightMonthLayout.setOnClickListener(this);
        dietRecommend.setOnClickListener(this);
        dietCustom.setOnClickListener(this);
        dietCateLayout1.setOnClickListener(this);
        dietCateLayout2.setOnClickListener(this);
        dietCateLayout3.setOnClickListener(this);
        dietCateLayout4.setOnClickListener(this);
        dietCateLayout5.setOnClickListener(this);
        dietCateLayout6.setOnClickListener(this);
        customProteinLayout.setOnClickListener(this);
        customCarbLayout.setOnClickListener(this);
        customFatLayout.setOnClickListener(this);
        // These percentages must match the presets in updateMacroChart, because the text shown
        // here and the chart drawn there are not derived from one shared table.
        String p = getString(R.string.label_protein);
        String c = getString(R.string.label_carbohydrates);
        String f = getString(R.string.label_fat);
        dietDesc1.setText(p + " 50%, " + c + " 25%, " + f + " 25%");
        dietDesc2.setText(p + " 55%, " + c + " 25%, " + f + " 20%");
        dietDesc3.setText(p + " 40%, " + c + " 30%, " + f + " 30%");
        dietDesc4.setText(p + " 60%, " + c + " 25%, " + f + " 15%");
        dietDesc5.setText(p + " 25%, " + c + " 40%, " + f + " 35%");
        dietDesc6.setText(p + " 10%, " + c + " 45%, " + f + " 45%");
    }

    /**
     * Rebuilds the whole screen from the four fields and preferences; every change path ends here,
     * so any new input must be reflected in this method to show up.
     */
    private void refreshViews() {
        activityBtn1.setChecked(activityLevel == 1);
        activityBtn2.setChecked(activityLevel == 2);
        activityBtn3.setChecked(activityLevel == 3);
        activityBtn4.setChecked(activityLevel == 4);
        activityBtn5.setChecked(activityLevel == 5);
        updateActivityDesc();
        Goal goal = GoalQuery.getGoal();
        Weight weight = WeightRepository.getLatestWeight();
        // BMR comes from the goal's gender, height and birthday plus the latest logged weight and
        // the age computed from that birthday.
        double bmr = BodyFatCalculator.calculateBmr(goal.getGender(), weight.getWeight(), weight.getAgeValue(goal.getBirthday()), goal.getHeight());
        // Truncated to a whole number; a result of zero or less shows "--" and is still passed on,
        // so TDEE and the recommendation also come out non-positive and show "--".
        int bmrInt = (int) bmr;
        bmrValue.setText(bmrInt > 0 ? String.valueOf(bmrInt) : "--");
        int tdee = calculateTdee(bmrInt);
        tdeeValue.setText(tdee > 0 ? String.valueOf(tdee) : "--");
        String unit = UnitUtils.getWeightUnit();
        weightWeekUnit.setText(unit);
        weightMonthUnit.setText(unit);
        // Only the button matching goalAction is checked; the other two are explicitly unchecked
        // so the group stays consistent after a change.
        weightMaintainBtn.setChecked(goalAction == 1);
        weightGainBtn.setChecked(goalAction == 2);
        weightLoseBtn.setChecked(goalAction == 3);
        updateGoalDesc();
        // The weight-change inputs are hidden for maintain, and their values are only filled for
        // gain or loss.
        weightLayout.setVisibility(goalAction == 1 ? View.GONE : View.VISIBLE);
        if (goalAction > 1) {
            // Gain and loss keep separate weekly amounts, so switching the goal shows the amount
            // last set for that direction.
            String key = goalAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W";
            // The stored amount is per week in storage units and is converted for display;
            // 0.453592 is used when nothing has been saved.
            double change = AppUtils.toDisplayWeight(AppUtils.getFloat(getActivity(), key, 0.453592F));
            double weekValue = change;
            // The monthly value is the weekly value spread over 30 days: 0.7 per week gives 0.7 /
            // 7 × 30 = 3.0 per month.
            double monthValue = AppUtils.multiply(AppUtils.divide(change, 7), 30);
            weightWeekValue.setText(AppUtils.formatDecimal(weekValue));
            weightMonthValue.setText(AppUtils.formatDecimal(monthValue));
        }
        // The recommendation is TDEE shifted by the goal; it feeds both the displayed value and
        // the custom macro calories below.
        int recommend = applyGoalAdjustment(tdee);
        calorieRecommendValue.setText(recommend > 0 ? String.valueOf(recommend) : "--");
        // Exactly one of the two diet panels is visible, chosen by dietType.
        dietRecommendLayout.setVisibility(dietType == 1 ? View.VISIBLE : View.GONE);
        dietCustomLayout.setVisibility(dietType == 2 ? View.VISIBLE : View.GONE);
        dietRecommend.setChecked(dietType == 1);
        dietCustom.setChecked(dietType == 2);
        dietBtn1.setChecked(dietCategory == 1);
        dietBtn2.setChecked(dietCategory == 2);
        dietBtn3.setChecked(dietCategory == 3);
        dietBtn4.setChecked(dietCategory == 4);
        dietBtn5.setChecked(dietCategory == 5);
        dietBtn6.setChecked(dietCategory == 6);
        updateMacroChart(recommend);
        if (dietType == 2) {
            float proteinPercent = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", 50f);
            float carbPercent = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", 25f);
            float fatPercent = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", 25f);
            proteinValue.setText((int) proteinPercent + "%");
            carbValue.setText((int) carbPercent + "%");
            fatValue.setText((int) fatPercent + "%");
            // Each macro's calories are its percentage of the recommendation, truncated: 50% of
            // 2000 gives 1000.
            proteinMass.setText((int) AppUtils.multiply(AppUtils.divide(proteinPercent, 100d), recommend) + " " +
                    getString(R.string.label_calorie));
            carbMass.setText((int) AppUtils.multiply(AppUtils.divide(carbPercent, 100d), recommend) + " " +
                    getString(R.string.label_calorie));
            fatMass.setText((int) AppUtils.multiply(AppUtils.divide(fatPercent, 100d), recommend) + " " +
                    getString(R.string.label_calorie));
        }
    }

    /**
     * Multiplies BMR by a factor for the activity level: 1.2 for level 1 and also for any value
     * outside 2 to 5.
     */
    private int calculateTdee(int bmr) {
        double multiplier = 1.2d;
        switch (activityLevel) {
            case 2:
                multiplier = 1.375d;
                break;
            case 3:
                multiplier = 1.55d;
                break;
            case 4:
                multiplier = 1.725d;
                break;
            case 5:
                multiplier = 1.9d;
                break;
        }
        // The product is truncated to an int: BMR 1600 at level 3 gives 1600 × 1.55 = 2480.
        return (int) AppUtils.multiply(multiplier, bmr);
    }

    /**
     * Maps the clicked radio button to a level; an unrecognised id keeps the current level, which
     * is still saved and redrawn.
     */
    private void onActivityChanged(int id) {
        switch (id) {
            case R.id.activity_1:
                activityLevel = 1;
                break;
            case R.id.activity_2:
                activityLevel = 2;
                break;
            case R.id.activity_3:
                activityLevel = 3;
                break;
            case R.id.activity_4:
                activityLevel = 4;
                break;
            case R.id.activity_5:
                activityLevel = 5;
                break;
        }
        AppUtils.putInt(getActivity(), "PARAM_CALORIE_ACTIVITY", activityLevel);
        refreshViews();
    }

    /**
     * Only levels 1 to 5 have text; any other value leaves the previous description in place.
     */
    private void updateActivityDesc() {
        switch (activityLevel) {
            case 1:
                activityDesc.setText(R.string.msg_activity_level_desc_1);
                break;
            case 2:
                activityDesc.setText(R.string.msg_activity_level_desc_2);
                break;
            case 3:
                activityDesc.setText(R.string.msg_activity_level_desc_3);
                break;
            case 4:
                activityDesc.setText(R.string.msg_activity_level_desc_4);
                break;
            case 5:
                activityDesc.setText(R.string.msg_activity_level_desc_5);
                break;
        }
    }

    /**
     * Maps the clicked goal button to 1, 2 or 3, saves it, and redraws so the weight inputs and
     * recommendation follow.
     */
    private void onGoalChanged(int id) {
        switch (id) {
            case (R.id.weight_maintain):
                goalAction = 1;
                break;
            case (R.id.weight_gain):
                goalAction = 2;
                break;
            case (R.id.weight_loss):
                goalAction = 3;
                break;
        }
        AppUtils.putInt(getActivity(), "PARAM_CALORIE_ACTION", goalAction);
        refreshViews();
    }

    /**
     * Values other than 1 to 3 leave the existing text unchanged.
     */
    private void updateGoalDesc() {
        switch (goalAction) {
            case 1:
                weightToDesc.setText(R.string.msg_weight_maintain_to);
                break;
            case 2:
                weightToDesc.setText(R.string.msg_weight_gain_to);
                break;
            case 3:
                weightToDesc.setText(R.string.msg_weight_lose_to);
                break;
        }
    }

    /**
     * Clicks arrive on the whole row layout, not on its radio button, so the ids here are the
     * layout ids; the checked button is set afterwards by refreshViews.
     */
    private void onDietCategoryChanged(int id) {
        switch (id) {
            case R.id.diet_recommend_1_layout:
                dietCategory = 1;
                break;
            case R.id.diet_recommend_2_layout:
                dietCategory = 2;
                break;
            case R.id.diet_recommend_3_layout:
                dietCategory = 3;
                break;
            case R.id.diet_recommend_4_layout:
                dietCategory = 4;
                break;
            case R.id.diet_recommend_5_layout:
                dietCategory = 5;
                break;
            case R.id.diet_recommend_6_layout:
                dietCategory = 6;
                break;
        }
        AppUtils.putInt(getActivity(), "PARAM_CALORIE_DIET_CATE", dietCategory);
        refreshViews();
    }

    /**
     * Switches between the preset and custom panels; the custom percentages in preferences are
     * kept when leaving custom mode.
     */
    private void onDietTypeChanged(int id) {
        switch (id) {
            case R.id.diet_btn_1:
                dietType = 1;
                break;
            case R.id.diet_btn_2:
                dietType = 2;
                break;
        }
        AppUtils.putInt(getActivity(), "PARAM_CALORIE_DIET_TYPE", dietType);
        refreshViews();
    }

    /**
     * For maintain, TDEE is returned unchanged; otherwise a daily offset is derived from the saved
     * weekly change for that goal and added for gain or subtracted for loss.
     */
    private int applyGoalAdjustment(int tdee) {
        if (goalAction == 1)
            return tdee;
        String key = goalAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W";
        // Daily calorie change needed for the weekly weight change
        double dailyAdp = AppUtils.divide(
                AppUtils.multiply(
                        AppUtils.normalize(AppUtils.getFloat(getActivity(), key, 0.453592F)), 3500),
                7.0);
        // The offset is truncated: if normalize returns 1.0, 1.0 × 3500 / 7 = 500, so a TDEE of
        // 2480 becomes 2980 for gain or 1980 for loss.
        int adjustment = (int) dailyAdp;
        // A goalAction other than 2 or 3 computes the offset from the loss key but applies
        // nothing.
        if (goalAction == 2)
            tdee += adjustment;
        else if (goalAction == 3)
            tdee -= adjustment;
        return tdee;
    }

    /**
     * Sets one macro to the picked percentage and moves the other two by the opposite amount, so
     * the three still add up to what they did before, 100 with the defaults; all three are then
     * saved.
     */
    private void onMacroPercentChanged(int id, int val) {
        float p = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", 50f);
        float c = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", 25f);
        float f = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", 25f);
        // The difference is shared by the other two macros, the odd remainder goes to one of them
        if (id == R.id.custom_protein_layout) {
            // Worked case with 50/25/25 and protein set to 35: diff 15, half 7, fat 25 + 7 = 32,
            // carbs 25 + 7 + 1 = 33, total 35 + 32 + 33 = 100.
            int diff = (int) p - val;
            int half = diff / 2;
            p = val;
            f += half;
            // For a negative odd diff, Java's remainder is -1: protein to 89 gives diff -39, half
            // -19, fat 6, carbs 25 - 19 - 1 = 5, still totalling 100.
            c = c + half + diff % 2;
            // An uneven split can take one of the other two below 1; the third one covers it.
            if (f < 1) { c += f - 1; f = 1; } else if (c < 1) { f += c - 1; c = 1; }
        } else if (id == R.id.custom_carb_layout) {
            // Same split as for protein, with fat and protein as the two macros that absorb the
            // change.
            int diff = (int) c - val;
            int half = diff / 2;
            c = val;
            f += half;
            p = p + half + diff % 2;
            // Fat is checked first, then protein, moving the shortfall between them.
            if (f < 1) { p += f - 1; f = 1; } else if (p < 1) { f += p - 1; p = 1; }
        } else if (id == R.id.custom_fat_layout) {
            // Same split, with protein and carbs absorbing the change.
            int diff = (int) f - val;
            int half = diff / 2;
            f = val;
            p += half;
            c = c + half + diff % 2;
            if (p < 1) { c += p - 1; p = 1; } else if (c < 1) { p += c - 1; c = 1; }
        }
        // All three are written even though only one was picked, because the other two have moved.
        AppUtils.putFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", p);
        AppUtils.putFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", c);
        AppUtils.putFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", f);
        refreshViews();
    }

    /**
     * Builds the pie chart from either the preset split for dietCategory or the stored custom
     * percentages; the argument is not used in the calculation.
     */
    private void updateMacroChart(int tdee) {
        float p = 50, c = 25, f = 25;
        if (dietType == 1) {
            switch (dietCategory) {
                case 1:
                    p = 50;
                    c = 25;
                    f = 25;
                    break;
                case 2:
                    p = 55;
                    c = 25;
                    f = 20;
                    break;
                case 3:
                    p = 40;
                    c = 30;
                    f = 30;
                    break;
                case 4:
                    p = 60;
                    c = 25;
                    f = 15;
                    break;
                case 5:
                    p = 25;
                    c = 40;
                    f = 35;
                    break;
                case 6:
                    p = 10;
                    c = 45;
                    f = 45;
                    break;
                // An unknown category zeroes all three, which leaves the chart with no entries.
                default:
                    p = 0;
                    c = 0;
                    f = 0;
                    break;
            }
        } else {
            // Custom values fall back to 50/25/25 when unset, the same defaults used in
            // refreshViews and onMacroPercentChanged.
            p = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", 50f);
            c = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", 25f);
            f = AppUtils.getFloat(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", 25f);
        }
        // The chart shows each slice as a share of the total rather than the raw value, so the
        // slices stay correct even if the three values do not add up to 100.
        pieChart.setUsePercentValues(true);
        List<PieEntry> entries = new ArrayList<>();
        // Percentages are truncated to ints, and any macro at zero or below gets no slice.
        int pP = (int) p;
        int pC = (int) c;
        int pF = (int) f;
        // Slices are added in the order protein, fat, carbs, which is also the order the colour
        // template is applied in.
        if (pP > 0)
            entries.add(new PieEntry(pP, getString(R.string.label_protein)));
        if (pF > 0)
            entries.add(new PieEntry(pF, getString(R.string.label_fat)));
        if (pC > 0)
            entries.add(new PieEntry(pC, getString(R.string.label_carbohydrates)));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0")));
        PieData data = new PieData(dataSet);
        data.setValueTextSize(13f);
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        // An empty description hides the chart's default description text; the legend is off
        // because slices carry their own labels.
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.getLegend().setEnabled(false);
        // Forces a redraw so the new data appears right away.
        pieChart.invalidate();
    }

    /**
     * Radio and row clicks update the chosen field at once; macro and weight-change clicks open a
     * number picker whose callback saves the value and redraws.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.activity_1 ||
                v.getId() == R.id.activity_2 ||
                v.getId() == R.id.activity_3 ||
                v.getId() == R.id.activity_4 ||
                v.getId() == R.id.activity_5) {
            onActivityChanged(v.getId());
        } else if (v.getId() == R.id.weight_maintain ||
                v.getId() == R.id.weight_gain ||
                v.getId() == R.id.weight_loss) {
            onGoalChanged(v.getId());
        } else if (v.getId() == R.id.diet_recommend_1_layout ||
                v.getId() == R.id.diet_recommend_2_layout ||
                v.getId() == R.id.diet_recommend_3_layout ||
                v.getId() == R.id.diet_recommend_4_layout ||
                v.getId() == R.id.diet_recommend_5_layout ||
                v.getId() == R.id.diet_recommend_6_layout) {
            onDietCategoryChanged(v.getId());
        } else if (v.getId() == R.id.diet_btn_1 ||
                v.getId() == R.id.diet_btn_2) {
            onDietTypeChanged(v.getId());
        } else if (v.getId() == R.id.custom_protein_layout ||
                v.getId() == R.id.custom_carb_layout ||
                v.getId() == R.id.custom_fat_layout) {
            NumberPickerBuilder b = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            // The range 1 to 98 leaves room for the other two macros to keep at least 1 each (98 +
            // 1 + 1 = 100); decimals and sign are hidden, so only whole positive percentages can
            // be entered.
            b.setMinNumber(new BigDecimal(1));
            b.setMaxNumber(new BigDecimal(98));
            b.setPlusMinusVisibility(View.INVISIBLE);
            b.setDecimalVisibility(View.INVISIBLE);
            b.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // The captured view id tells onMacroPercentChanged which macro was edited;
                    // that method already saves and redraws, so the redraw after it repeats the
                    // same work.
                    onMacroPercentChanged(v.getId(), fullNumber.intValue());
                    refreshViews();
                }
            });
            b.show();
        } else if (v.getId() == R.id.weight_week_layout) {
            NumberPickerBuilder b = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            // The weekly picker allows decimals down to 0.1, in the display unit.
            b.setMinNumber(new BigDecimal("0.1"));
            b.setPlusMinusVisibility(View.INVISIBLE);
            b.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // The entry is converted from the display unit to storage units before saving,
                    // matching toDisplayWeight in refreshViews.
                    double value = UnitUtils.toStorageWeight(fullNumber.doubleValue());
                    // goalAction is read when the dialog returns, so the value goes to the key of
                    // the goal selected at that moment.
                    String key = goalAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W";
                    AppUtils.putFloat(getActivity(), key, (float) value);
                    refreshViews();
                }
            });
            b.show();
        } else if (v.getId() == R.id.weight_month_layout) {
            NumberPickerBuilder b = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            b.setMinNumber(new BigDecimal("0.1"));
            b.setPlusMinusVisibility(View.INVISIBLE);
            b.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // The monthly entry is converted to a weekly amount before saving, because
                    // only the weekly value is stored: 3.0 per month gives 3.0 / 30 × 7 = 0.7 per
                    // week.
                    double month = UnitUtils.toStorageWeight(fullNumber.doubleValue());
                    double week = AppUtils.multiply(AppUtils.divide(month, 30), 7);
                    String key = goalAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W";
                    AppUtils.putFloat(getActivity(), key, (float) week);
                    refreshViews();
                }
            });
            b.show();
        }
    }
}
