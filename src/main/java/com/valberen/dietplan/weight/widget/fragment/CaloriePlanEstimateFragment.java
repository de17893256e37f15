/*
 * Shows and edits a weight plan in three sections: start (first weight, days since, BMI, activity
 * levels), goal (target date, weight, BMI, healthy range, progress rates) and result (daily
 * calorie target with a macro split, plus calorie estimates). onResume loads the start weight,
 * goal and calorie plan, builds the start-date list, and then calls updateViews, which draws every
 * section from those three objects. Each click handler opens a dialog or number picker, writes the
 * choice into the goal or plan, saves it, calls updateViews and posts an EventBus event. Between
 * onStart and onStop the fragment is registered with EventBus, so onEventMainThread can receive
 * ValueEvents that set the target weight or close the target-weight dialog.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CaloriePlanQuery;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.CalorieCalculator;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.StyledText;
import com.valberen.dietplan.weight.widget.WeightSpinnerAdapter;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the loaded start weight, goal and plan in fields that every dialog callback reads and
 * changes, so updateViews must run after each change to keep the screen in step.
 */
public class CaloriePlanEstimateFragment extends Fragment {

    /**
     * ButterKnife fills these view fields in onCreateView, and updateViews writes to them, so it
     * cannot run before the layout is bound.
     */
    @BindView(R.id.start_date_value)
    TextView startDateView;

    @BindView(R.id.start_days)
    TextView startDays;

    @BindView(R.id.start_weight_value)
    TextView startWeightView;

    @BindView(R.id.start_bmi)
    TextView startBmi;

    @BindView(R.id.pl_activity_value)
    TextView activityValueView;

    @BindView(R.id.target_date_value)
    TextView goalDateView;

    @BindView(R.id.goal_days)
    TextView goalDays;

    @BindView(R.id.target_weight_value)
    TextView goalWeightView;

    @BindView(R.id.goal_bmi)
    TextView goalBmi;

    @BindView(R.id.target_progress_label)
    TextView goalProgressLabel;

    @BindView(R.id.target_progress_value)
    TextView progressValueView;

    @BindView(R.id.target_weight_health)
    TextView healthWeightView;

    @BindView(R.id.target_progress)
    View progressLayout;

    @BindView(R.id.target_progress_detail)
    TextView goalProgress;


    /**
     * Result-section views: the planned daily calories with its macro breakdown, and the estimate
     * block, which updateViews hides unless both activity levels are set and the target date has
     * not passed.
     */
    @BindView(R.id.pl_calorie_plan_value)
    TextView targetCalorieView;

    @BindView(R.id.pl_calorie_nutrition)
    TextView nutritionView;

    @BindView(R.id.calorie_estimate)
    View calorieEstimateView;

    @BindView(R.id.cal_current_value)
    TextView currentCalorieView;

    @BindView(R.id.cal_reach_date)
    TextView calDateView;

    @BindView(R.id.cal_reach_value)
    TextView planCalorieView;

    @BindView(R.id.cal_reach_label)
    TextView planCalDescView;

    @BindView(R.id.cal_maintain_label)
    TextView goalCalDescView;

    @BindView(R.id.cal_maintain_value)
    TextView goalMainCalorieView;

    /**
     * Start weight from WeightRepository.getFirstWeight. Its date is the plan's start, and its
     * weight is the baseline for progress and for goals set by amount.
     */
    private Weight weight;
    /**
     * Loaded in onResume; updateViews and every goal handler dereference it without a null check.
     */
    private Goal goal;
    /**
     * May be null until the user first sets calories or activity levels; both of those handlers
     * then create it with the start weight's date as its start.
     */
    private CaloriePlan plan;

    /**
     * Parallel arrays filled by buildDateOptions: dateOptions[i] is the formatted label of
     * dateStamps[i], so one index selects both.
     */
    private long[] dateStamps;
    private String[] dateOptions;
    /**
     * Index into both arrays; kept across dialog openings, so the last choice is preselected.
     */
    private int selectedDateIndex = 0;

    /**
     * Built once and reused; onEventMainThread closes it when a ValueEvent with index 4 or 5
     * arrives.
     */
    private AlertDialog targetWeightDialog;
    /**
     * Built on first use; its spinners keep their last selections between showings instead of
     * rereading the plan.
     */
    private AlertDialog activityDialog;
    /**
     * 0 sets the target by calendar date, 1 by a number of days after the start. The value is kept
     * and becomes the preselected choice next time.
     */
    int dateOrDayMode = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds without attaching. Data loads later in onResume, so this step only
        // styles the views.
        View layout = inflater.inflate(R.layout.calorie_plan_calculate, container, false);
        ButterKnife.bind(this, layout);
        applyTheme(layout);
        return layout;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so values saved on other screens show here; buildDateOptions
        // must run before the list is offered in clickStartDate.
        weight = WeightRepository.getFirstWeight(getActivity());
        goal = GoalQuery.getGoal();
        plan = CaloriePlanQuery.getCaloriePlan();
        buildDateOptions();
        updateViews();

    }

    /**
     * Recomputes every section from scratch on each call, so a handler only has to change a field,
     * save it and call this again.
     */
    private void updateViews() {
        String unit = UnitUtils.getWeightUnit();
        startDateView.setText(AppUtils.formatDate(weight.getDateAdded()));
        startWeightView.setText(AppUtils.formatNumber(weight.getWeight()) + " " + unit);

        // Number of days from the start weight's date to today, shown in the start section.
        long days = AppUtils.daysBetween(new Date(), weight.getDateAddedValue());
        StyledText daysStyledText = new StyledText.StyledTextBuilder().setStyle(2).setColor(Color.GRAY).setText(" " + getString(R.string.msg_days_pass).replace("{0}", String.valueOf(days)).toUpperCase()+"  ").setSize(20).build();

        double bmi = weight.getBMI(goal);
        // The BMI text and its label share one colour: the healthy colour when isHealthyBmi
        // accepts the value, red otherwise.
        StyledText bmiText = new StyledText.StyledTextBuilder().setStyle(4).setColor(AppUtils.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED).setText(" "+getString(R.string.label_bmi).toUpperCase()+" ").appendText(" "+bmi+" ").setSize(20).build();
        StyledText bmiLabelText = new StyledText.StyledTextBuilder().setStyle(2).setColor(AppUtils.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED).setSize(20).setText(" "+AppUtils.getBmiLabel(getContext(), bmi)+" ").build();

        StyledText actText = null;
        StyledText actTextLeisure = null;

        // Work activity uses kind 1 and leisure activity uses kind 2 in getActivityLabel. A
        // negative level means not yet chosen and leaves that part of the text empty.
        if(plan!=null && plan.getActivity()>=0) {
            actText = new StyledText.StyledTextBuilder().setStyle(2).setColor(Color.GRAY).setText(" "+(plan!=null?plan.getActivityLabel(getContext(), 1, plan.getActivity()):"") +"  ").setSize(20).build();
        }
        if(plan!=null && plan.getLeisureActivity()>=0) {
            actTextLeisure = new StyledText.StyledTextBuilder().setStyle(2).setColor(Color.GRAY).setText(" "+(plan!=null?plan.getActivityLabel(getContext(), 2, plan.getLeisureActivity()):"")+"  ").setSize(20).build();
        }

        startDays.setText(new SpannableString(daysStyledText.getText()));
        SpannableString spannableString = new SpannableString(TextUtils.concat(actText!=null?actText.getText():"","  ",actTextLeisure!=null?actTextLeisure.getText():""));
        // With no plan the field shows "--"; with a plan but no levels chosen it shows only the
        // separator spaces.
        activityValueView.setText(plan==null?"--":spannableString);

        SpannableString bmiSpannableString = new SpannableString(TextUtils.concat(bmiText.getText(),"  ",bmiLabelText.getText()));
        startBmi.setText(bmiSpannableString);

        // Target sessions
        goalDateView.setText(AppUtils.formatDate(goal.getTargetDate()));
        goalWeightView.setText(AppUtils.formatNumber(goal.getTargetWeight()) + " " + unit);

        // The healthy weight range comes from WeightGoalStats and is shown as min - max.
        WeightGoalStats goalStats = new WeightGoalStats(getActivity());
        StyledText idealWeightText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_healthy_weight).toUpperCase()+" ").appendText(" " + AppUtils.formatNumber(goalStats.getMinIdealWeight()) + " - " + AppUtils.formatNumber(goalStats.getMaxIdealWeight())+" ").setSize(20).build();
        healthWeightView.setText(new SpannableString(idealWeightText.getText()));

        // Target day
        Date now = new Date();
        // totalDays is -1 when the target date is not after the start weight's date; toGoalDays is
        // -1 when it is not after today. For example, a target 60 days after the start gives
        // totalDays 60.
        long totalDays = goal.getTargetDate()>weight.getDateAdded()?AppUtils.daysBetween(goal.getTargetDate(), weight.getDateAddedValue()):-1;
        long toGoalDays = goal.getTargetDate()>AppUtils.toDateValue(now)?AppUtils.daysBetween(goal.getTargetDate(), now):-1;
        StyledText totalDaysText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_total_days).toUpperCase()+" ").appendText(" " + String.valueOf(totalDays) + "  ").setSize(20).build();
        StyledText toGoalDaysText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_to_goal_lc).toUpperCase()+" ").appendText(" " + String.valueOf(toGoalDays) + "  ").setSize(20).build();
        SpannableString spannableDay = new SpannableString(TextUtils.concat(totalDaysText.getText(),"  ",toGoalDaysText.getText()));
        goalDays.setText(spannableDay);
        // The day counts are hidden unless the target date lies after the start date.
        goalDays.setVisibility(totalDays>0?View.VISIBLE:View.GONE);


        // Goal bmi
        double goalBmiValue = goal.getTargetBmi();
        StyledText goalBmiText = new StyledText.StyledTextBuilder().setStyle(4).setColor(AppUtils.isHealthyBmi(goalBmiValue) ? Color.parseColor("#ff2ecc71") : Color.RED).setText(" "+getString(R.string.label_bmi).toUpperCase()+" ").appendText(" "+goalBmiValue+" ").setSize(20).build();
        StyledText goalBmiLabelText = new StyledText.StyledTextBuilder().setStyle(2).setColor(AppUtils.isHealthyBmi(goalBmiValue) ? Color.parseColor("#ff2ecc71") : Color.RED).setSize(20).setText(" "+AppUtils.getBmiLabel(getContext(), goalBmiValue)+" ").build();

        SpannableString goalBmiSpannableString = new SpannableString(TextUtils.concat(goalBmiText.getText(),"  ",goalBmiLabelText.getText()));
        goalBmi.setText(goalBmiSpannableString);
        // The goal BMI stays hidden while no positive target weight is set.
        goalBmi.setVisibility(goal.getTargetWeight()>0?View.VISIBLE:View.GONE);

        // Progress
        boolean targetProgressEnabled = AppUtils.toDateValue(now) <= goal.getTargetDate();
        // Progress shows only while today is not past the target date; the same flag also gates
        // the calorie estimate further down.
        if(targetProgressEnabled) {
            // Target minus start weight. A positive value picks the gain label; zero or negative
            // picks the loss label. The amount shown is always the absolute value.
            double totalProgress = AppUtils.subtract(goal.getTargetWeight(), weight.getWeight());
            progressValueView.setText(AppUtils.formatNumber(Math.abs(totalProgress))+" "+unit);
            String progressLabel = totalProgress>0?getString(R.string.label_total_gain):getString(R.string.label_total_loss);
            goalProgressLabel.setText(progressLabel);
            // The +1 on weeks and months keeps each divisor at least 1, even when totalDays is -1
            // or a few days. Example: start 80, target 72, totalDays 56 gives weeks 56/7+1 = 9, so
            // the weekly rate is 8/9 ≈ 0.89; months are 56/30+1 = 2, so the monthly rate is 4.
            long progressWeek = totalDays/7+1;
            double monthlyProgress = AppUtils.divide(totalProgress, totalDays/30+1);
            double weeklyProgress = AppUtils.divide(totalProgress, progressWeek);
            StyledText weeklyProgressText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_weekly).toUpperCase()+" ").appendText(" " + AppUtils.formatNumber(Math.abs(weeklyProgress))+" ").setSize(20).build();
            StyledText monthlyProgressText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_monthly).toUpperCase()+" ").appendText(" " + AppUtils.formatNumber(Math.abs(monthlyProgress))+" ").setSize(20).build();
            SpannableString progressSpannableString = new SpannableString(TextUtils.concat(weeklyProgressText.getText(),"  ",monthlyProgressText.getText()));
            goalProgress.setText(progressSpannableString);

        }
        // When the target date has passed, hiding both views also hides any text left in them by
        // an earlier call.
        goalProgress.setVisibility(targetProgressEnabled?View.VISIBLE:View.GONE);
        progressLayout.setVisibility(targetProgressEnabled?View.VISIBLE:View.GONE);

        // Calorie estimate
        boolean calDayEnable = (plan!=null && plan.getActivity()>=0 && plan.getLeisureActivity()>=0 && targetProgressEnabled);

        // The estimate block needs both activity levels set (non-negative) and a target date that
        // has not passed.
        calorieEstimateView.setVisibility(calDayEnable?View.VISIBLE:View.GONE);

        // Target calories
        boolean hasCaloriePlan = plan!=null && plan.getCalories()>0;
        // Only a positive calorie value counts as a plan target; otherwise "-- kcal" shows and the
        // macro line is hidden.
        targetCalorieView.setText(hasCaloriePlan?String.valueOf(plan.getCalories())+" kcal":"-- kcal");
        nutritionView.setVisibility(hasCaloriePlan?View.VISIBLE:View.GONE);

        if(hasCaloriePlan) {
            // Splits the calories into 30% protein, 20% fat and 50% carbohydrate. Protein and
            // carbohydrate are then divided by 4 and fat by 9 to get grams, and the long cast
            // truncates. Example: 2000 kcal gives 150 g protein, 250 g carbohydrate and 400/9 = 44
            // g fat.
            double prot = AppUtils.multiply(plan.getCalories(), 0.30);
            double fat = AppUtils.multiply(plan.getCalories(), 0.20);
            double carb = AppUtils.multiply(plan.getCalories(), 0.50);
            StyledText protText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.parseColor("#ff2ecc71")).setText(" "+getString(R.string.label_protein).toUpperCase()+" ").appendText(" "+(long) AppUtils.divide(prot, 4.0) + " g ").setSize(20).build();
            StyledText carbText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.parseColor("#ff2ecc71")).setText(" "+getString(R.string.label_carbohydrates).toUpperCase()+" ").appendText(" "+(long) AppUtils.divide(carb, 4.0) + " g ").setSize(20).build();
            StyledText fatText = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.parseColor("#ff2ecc71")).setText(" "+getString(R.string.label_food_fat).toUpperCase()+" ").appendText(" "+(long) AppUtils.divide(fat, 9.0) + " g ").setSize(20).build();
            SpannableString nutritionSpannableString = new SpannableString(TextUtils.concat(protText.getText(),"  ",carbText.getText(),"  ",fatText.getText()));
            nutritionView.setText(nutritionSpannableString);
        }

        // The maintenance estimate uses the target weight at the target date. The current estimate
        // uses the latest logged weight at that entry's date. Both use the plan's energy factor
        // and the goal's gender, birthday and height.
        if(calDayEnable) {
            // Maintain calories
            long maintainCalories = CalorieCalculator.estimateCalories(plan.getEnergyFactor(), goal.getGender(), goal.getBirthday(), goal.getHeight(), goal.getTargetWeight(), goal.getTargetDate());
            goalMainCalorieView.setText(String.valueOf(maintainCalories));

            // Current cal
            Weight currentWeight = WeightRepository.getLatestWeight();
            // Uses the newest weight entry from getLatestWeight, not the start weight held in the
            // weight field.
            long currentCalories = CalorieCalculator.estimateCalories(plan.getEnergyFactor(), goal.getGender(), goal.getBirthday(), goal.getHeight(), currentWeight.getWeight(), currentWeight.getDateAdded());
            currentCalorieView.setText(String.valueOf(currentCalories));

            // Estimate calories and days to complete
            double wDifference = AppUtils.normalize(AppUtils.subtract(goal.getTargetWeightOrigin(), currentWeight.getWeightOrigin()));
            // The normalized gap between the origin weights is multiplied by 3500 to get the total
            // calorie change, which is spread evenly over the days left; with no days left the
            // daily change is 0. Example: a gap of -5 gives -17500; over 70 days that is -250 a
            // day, so a current estimate of 2200 gives a reach value of 1950.
            double expectedCals = AppUtils.multiply(wDifference, 3500.0);
            long daysLeft = AppUtils.daysBetween(goal.getTargetDate(), new Date());

            double dailyTargetCal = daysLeft>0?AppUtils.divide(expectedCals,daysLeft):0;
            // Rounded sum of the current estimate and the daily change; a gain target makes the
            // change positive and raises the value.
            long reachCals = Math.round(AppUtils.add(currentCalories,dailyTargetCal));
            planCalorieView.setText(String.valueOf(reachCals));

            // The message's {0} placeholder gets the target weight with its unit, and {1} gets the
            // days left.
            planCalDescView.setText(getString(R.string.msg_cal_est_plan).replace("{0}", AppUtils.formatNumber(goal.getTargetWeight())+" "+unit).replace("{1}", String.valueOf(daysLeft)));
            goalCalDescView.setText(getString(R.string.msg_cal_est_goal).replace("{0}", AppUtils.formatNumber(goal.getTargetWeight())+" "+unit));

            StyledText startDate = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_start).toUpperCase()+" ").appendText(" "+AppUtils.formatDate(currentWeight.getDateAdded())+" ").setSize(20).build();
            StyledText endDate = new StyledText.StyledTextBuilder().setStyle(4).setColor(Color.GRAY).setText(" "+getString(R.string.label_end).toUpperCase()+" ").appendText(" "+AppUtils.formatDate(goal.getTargetDate())+" ").setSize(20).build();
            SpannableString dateSpannable = new SpannableString(TextUtils.concat(startDate.getText(),"  ",endDate.getText()));
            calDateView.setText(dateSpannable);
        }

    }

    /**
     * Styles every label and value, then tints the three section titles with the accent colour for
     * the theme saved under PARAM_THEME (0 when unset). It runs before any data loads, so it only
     * affects appearance.
     */
    private void applyTheme(View v) {
        // Session title
        ViewUtils.applyLabelStyle(v.findViewById(R.id.title_start));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_date_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_date_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_days));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_weight_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_weight_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.start_bmi));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.pl_activity_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.pl_activity_value));

        // Goal session
        ViewUtils.applyLabelStyle(v.findViewById(R.id.title_goal));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_date_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_date_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_weight_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_weight_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_progress_label));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.target_progress_value));


        // Result session
        ViewUtils.applyLabelStyle(v.findViewById(R.id.title_result));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.pl_calorie_plan_label));
        ViewUtils.applyValueStyle(v.findViewById(R.id.pl_calorie_plan_value));

        ViewUtils.applyLabelStyle(v.findViewById(R.id.cal_current_label));
        ViewUtils.applyValueStyle(v.findViewById(R.id.cal_current_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.cal_current_unit));

        ViewUtils.applyLabelStyle(v.findViewById(R.id.cal_reach_label));
        ViewUtils.applyValueStyle(v.findViewById(R.id.cal_reach_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.cal_reach_unit));

        ViewUtils.applyLabelStyle(v.findViewById(R.id.cal_maintain_label));
        ViewUtils.applyValueStyle(v.findViewById(R.id.cal_maintain_value));
        ViewUtils.applyLabelStyle(v.findViewById(R.id.cal_maintain_unit));

        int bgColor = ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
        v.findViewById(R.id.title_start).setBackgroundColor(bgColor);
        v.findViewById(R.id.title_goal).setBackgroundColor(bgColor);
        v.findViewById(R.id.title_result).setBackgroundColor(bgColor);
    }

    /**
     * Rebuilds both arrays from WeightRepository.getDateStamps on each resume; an empty result
     * gives empty arrays and an empty choice list.
     */
    private void buildDateOptions() {
        dateStamps = WeightRepository.getDateStamps();
        dateOptions = new String[dateStamps.length];
        for(int i=0;i<dateStamps.length;i++) {
            dateOptions[i] = AppUtils.formatDate(dateStamps[i]);
        }
    }

    /**
     * Opens a number picker for the daily calorie target, prefilled with the current value when
     * one is positive.
     */
    @OnClick(2131364067)
    public void clickPlanCalorie() {
        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        // The sign and decimal keys are hidden, so only whole non-negative kcal values can be
        // entered.
        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setMinNumber(new BigDecimal(0));
        picker.setLabelText("kcal");
        picker.setDecimalVisibility(View.INVISIBLE);

        if(plan!=null && plan.getCalories()>0) {
            picker.setCurrentNumber(Integer.valueOf(new BigDecimal(plan.getCalories()).intValue()));
        }

        picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The first saved value creates the plan and dates it from the start weight.
                if(plan==null) {
                    plan = new CaloriePlan();
                    plan.setDateStart(weight.getDateAdded());
                }

                // longValue drops any fraction, though the decimal key is hidden anyway. The plan
                // is saved before the RangeEvent is posted and the screen is redrawn.
                plan.setCalories(fullNumber.longValue());
                plan.save();
                EventBus.getDefault().post(new RangeEvent(7));
                EventTracker.trackAction("WT_GOAL_CALORIE");
                updateViews();
            }
        });
        picker.show();
    }

    /**
     * Sets the target weight as an amount to gain or lose. The picker accepts only a magnitude of
     * at least 1, and the direction comes from whether the current target is above the start
     * weight.
     */
    @OnClick(2131364658)
    public void clickTargetProgress() {

        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        picker.setLabelText(getString(goal.getTargetWeight()>weight.getWeight()?R.string.label_weight_gain:R.string.label_weight_loss));

        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setMinNumber(new BigDecimal(1));
        picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                double goalWeight = 0d;
                // Example: start 80 and target 75 take the loss branch, so an entry of 10 gives a
                // new target of 70. A target equal to the start also takes the loss branch.
                if(goal.getTargetWeight()>weight.getWeight()) {
                    goalWeight = AppUtils.add(weight.getWeight(), fullNumber.doubleValue());
                } else {
                    goalWeight = AppUtils.subtract(weight.getWeight(), fullNumber.doubleValue());
                }

                goal.setTargetWeight(goalWeight);
                goal.save();
                updateViews();
                EventTracker.trackAction("WT_GOAL_PROGRESS");
                EventBus.getDefault().post(new ValueEvent(2));
            }
        });
        picker.show();

    }

    /**
     * Builds the activity dialog once, with a four-level work spinner and a five-level leisure
     * spinner; later clicks show the same dialog.
     */
    @OnClick(2131364046)
    public void showActivityDialog() {
        if(activityDialog==null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.title_activity_estimate);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogView = inflater.inflate(R.layout.dialog_activity_estimate, null);

            ViewUtils.applyLabelStyle(dialogView.findViewById(R.id.activity_work_title));
            ViewUtils.applyLabelStyle(dialogView.findViewById(R.id.activity_work_desc));
            ViewUtils.applyLabelStyle(dialogView.findViewById(R.id.activity_leisure_title));
            ViewUtils.applyLabelStyle(dialogView.findViewById(R.id.activity_leisure_desc));

            TextView descWork = (TextView) dialogView.findViewById(R.id.activity_work_desc);
            TextView descLeisure = (TextView)dialogView.findViewById(R.id.activity_leisure_desc);


            Spinner spinnerWork = (Spinner) dialogView.findViewById(R.id.activity_work_spinner);
            spinnerWork.setAdapter(new WeightSpinnerAdapter(getActivity(), R.layout.simple_spinner_item_normal, new String[]{getString(R.string.label_activity_very_light), getString(R.string.label_activity_light), getString(R.string.label_activity_moderate), getString(R.string.label_activity_heavy)}));
            // Spinner positions are the stored levels themselves; with no plan both spinners start
            // at position 0.
            spinnerWork.setSelection(plan!=null ? plan.getActivity() : 0);

            // Each selection shows the matching description. Positions map to levels in array
            // order, so adding a level also needs a new branch here.
            spinnerWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String desc = "";
                    if(position==0) {
                        desc = getString(R.string.desc_activity_work_very_light);
                    } else if(position==1) {
                        desc = getString(R.string.desc_activity_work_light);
                    } else if(position==2) {
                        desc = getString(R.string.desc_activity_work_moderate);
                    } else if(position==3) {
                        desc = getString(R.string.desc_activity_work_heavy);
                    }

                    descWork.setText(desc);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            Spinner spinnerLeisureActivity = (Spinner) dialogView.findViewById(R.id.activity_leisure_spinner);
            spinnerLeisureActivity.setAdapter(new WeightSpinnerAdapter(getActivity(), R.layout.simple_spinner_item_normal, new String[]{getString(R.string.label_activity_very_light), getString(R.string.label_activity_light), getString(R.string.label_activity_moderate), getString(R.string.label_activity_active), getString(R.string.label_activity_very_activity)}));
            spinnerLeisureActivity.setSelection(plan!=null ? plan.getLeisureActivity() : 0);

            spinnerLeisureActivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    String desc = "";
                    if(position==0) {
                        desc = getString(R.string.desc_activity_leisure_very_light);
                    } else if(position==1) {
                        desc = getString(R.string.desc_activity_leisure_light);
                    } else if(position==2) {
                        desc = getString(R.string.desc_activity_leisure_moderate);
                    } else if(position==3) {
                        desc = getString(R.string.desc_activity_leisure_active);
                    } else if(position==4) {
                        desc = getString(R.string.desc_activity_leisure_very_activity);
                    }

                    descLeisure.setText(desc);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });



            builder.setView(dialogView);

            builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // OK writes both spinner positions, creating the plan if needed, then saves and
            // redraws; once both levels are non-negative the calorie estimate block can appear.
            builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (plan == null) {
                        plan = new CaloriePlan();
                        plan.setDateStart(weight.getDateAdded());
                    }

                    plan.setActivity(spinnerWork.getSelectedItemPosition());
                    plan.setLeisureActivity(spinnerLeisureActivity.getSelectedItemPosition());
                    plan.save();
                    updateViews();
                    dialog.dismiss();
                    EventTracker.trackAction("WT_ACTIVITY");
                }
            });

            activityDialog = builder.create();
        }

        activityDialog.show();
    }


    /**
     * Asks whether to set the target by date or by day count. A tap updates dateOrDayMode at once,
     * even if the dialog is then cancelled; only OK acts on it.
     */
    @OnClick(2131364654)
    public void showDateOrDay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(new String[]{getString(R.string.label_by_date), getString(R.string.label_days_by)}, dateOrDayMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dateOrDayMode = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dateOrDayMode==0) {
                    showTargetDatePicker();
                } else {
                    NumberPickerBuilder picker = new NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                    picker.setLabelText(getString(R.string.label_total_days));

                    picker.setPlusMinusVisibility(View.INVISIBLE);
                    picker.setMinNumber(new BigDecimal(0));
                    picker.setDecimalVisibility(View.INVISIBLE);

                    picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                            // The target becomes the start weight's date plus the entered days;
                            // for example, 90 puts the target 90 days after the start. Entering 0
                            // sets it to the start date, which makes totalDays -1 and hides the
                            // day counts.
                            java.util.Date date = AppUtils.addDays(weight.getDateAddedValue(), fullNumber.intValue());
                            goal.setTargetDate(AppUtils.toDateValue(date));
                            goal.save();
                            updateViews();
                            EventTracker.trackAction("WT_GOAL_DAY");
                            EventBus.getDefault().post(new ValueEvent(2));
                        }
                    });
                    picker.show();

                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a date picker at the current target, or today when none is set. The target is stored
     * as a number whose digits read yyyyMMdd, which is why it is parsed through String.valueOf.
     */
    public void showTargetDatePicker() {
        Calendar calendar = Calendar.getInstance();

        long goalDate = goal.getTargetDate();
        if(goalDate>0) {
            calendar.setTime(AppUtils.parseDate(String.valueOf(goalDate), "yyyyMMdd"));
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Context themedContext = AppUtils.getDialogContext(getActivity());
        DatePickerDialog picker = new DatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Calendar months are zero-based, like the picker's month, so the value passes
                // straight through without adjustment.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                java.util.Date date = calendar.getTime();
                goal.setTargetDate(AppUtils.toDateValue(date));

                goal.save();
                updateViews();
                EventTracker.trackAction("WT_GOAL_DATE");
                EventBus.getDefault().post(new ValueEvent(2));
            }
        }, year, month, day);

        DatePicker datePicker = picker.getDatePicker();
        Calendar cal = Calendar.getInstance();

        // The earliest selectable date is 100 years before now; no latest date is set.
        cal.add(Calendar.YEAR, -100);
        datePicker.setMinDate(cal.getTimeInMillis());
        picker.show();
    }

    /**
     * Lets the user pick the start date from the list of logged weight dates built by
     * buildDateOptions.
     */
    @OnClick(2131364595)
    public void clickStartDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(dateOptions, selectedDateIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedDateIndex = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the chosen stamp and reloads the start weight. It then overwrites the
                // preference with that weight's date, so the stored value matches the weight
                // actually loaded.
                AppUtils.setLong(getActivity(), "PARAM_FIRST_DATE", dateStamps[selectedDateIndex]);
                weight = WeightRepository.getFirstWeight(getActivity());
                AppUtils.setLong(getContext(), "PARAM_FIRST_DATE", weight.getDateAdded());
                updateViews();
                dialog.dismiss();
                EventTracker.trackAction("WT_START_DATE");
                EventBus.getDefault().post(new ValueEvent(2));
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @OnClick(2131364663)
    public void showTargetWeightDialog() {

        // For the UnitUtils.WEIGHT_ST unit type the plain number picker is used. Other unit types
        // get the selector layout in a reused dialog, whose result arrives through
        // onEventMainThread.
        if(UnitUtils.getWeightUnitType() == UnitUtils.WEIGHT_ST) {
            showGoalWeightPicker();
        } else {
            if(targetWeightDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogView = inflater.inflate(R.layout.dialog_weight_set_selector, null);

                builder.setView(dialogView);
                // builder.show() creates and shows the dialog in one step; the returned dialog is
                // cached for later clicks.
                targetWeightDialog = builder.show();


            } else {
                targetWeightDialog.show();
            }
            EventTracker.trackAction("WT_GOAL_WEIGHT");
        }

    }

    /**
     * Sets an absolute target weight of at least 1. There is no sign key, but the decimal key
     * stays available.
     */
    public void showGoalWeightPicker() {
        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        picker.setPlusMinusVisibility(View.INVISIBLE);
        picker.setMinNumber(new BigDecimal(1));
        picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                goal.setTargetWeight(fullNumber.doubleValue());
                goal.save();
                updateViews();
                EventBus.getDefault().post(new ValueEvent(2));
            }
        });
        picker.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers to this method on the main thread because of its name. Index 4 closes the
     * target-weight dialog, then saves and shows the new target weight; index 5 only closes the
     * dialog; other indexes are ignored.
     */
    public void onEventMainThread(ValueEvent event) {
        if(event.getIndex()==4) {
            if(targetWeightDialog!=null) {
                targetWeightDialog.dismiss();
            }

            goal.setTargetWeight(event.getValue());
            goal.save();

            updateViews();
        } else if(event.getIndex() == 5) {
            if(targetWeightDialog!=null) {
                targetWeightDialog.dismiss();
            }
        }
    }
}
