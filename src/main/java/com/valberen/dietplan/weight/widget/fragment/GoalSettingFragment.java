/*
 * Builds the goal-settings screen: a weight goal with start and target dates, plus optional
 * body-fat and muscle percentage targets. onCreateView binds the views, applies the theme, loads
 * the Goal and both TrackPlans into fields, and fills the views when a goal exists. Three boolean
 * preferences decide whether each section is shown in black or gray and whether its edit icons
 * appear. Each click handler either writes one of those flags or opens a picker; the picker
 * callback changes the shared goal or plan field, saves it, and calls the matching update method
 * to redraw that section.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.InitActivity;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import org.joda.time.DateTime;

public class GoalSettingFragment extends Fragment {
    @BindView(R.id.plan_date_start_label)
    TextView dateStartLabel;

    @BindView(R.id.plan_date_end_label)
    TextView dateEndLabel;

    @BindView(R.id.plan_weight_start_value)
    TextView weightStartValue;

    @BindView(R.id.plan_weight_start_label)
    TextView weightStartLabel;

    @BindView(R.id.plan_weight_end_label)
    TextView weightEndLabel;

    @BindView(R.id.plan_weight_end_value)
    TextView weightEndValue;

    @BindView(R.id.plan_date_start_value)
    TextView dateStartValue;

    @BindView(R.id.plan_date_end_value)
    TextView dateEndValue;

    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.segment_layout)
    View segmentLayout;

    @BindView(R.id.switch_disable)
    RadioButton btnDisable;

    @BindView(R.id.switch_enable)
    RadioButton btnEnable;

    @BindView(R.id.plan_weight_title)
    TextView weightTitle;

    @BindView(R.id.fat_enable)
    Switch fatSwitch;
    @BindView(R.id.plan_fat_title)
    TextView fatTitle;
    @BindView(R.id.plan_fat_start_label)
    TextView fatStartLabel;
    @BindView(R.id.plan_fat_start_value)
    TextView fatStartValue;
    @BindView(R.id.plan_fat_end_label)
    TextView fatEndLabel;
    @BindView(R.id.plan_fat_end_value)
    TextView fatEndValue;

    @BindView(R.id.muscle_enable)
    Switch muscleSwitch;
    @BindView(R.id.plan_muscle_title)
    TextView muscleTitle;
    @BindView(R.id.plan_muscle_start_label)
    TextView muscleStartLabel;
    @BindView(R.id.plan_muscle_start_value)
    TextView muscleStartValue;
    @BindView(R.id.plan_muscle_end_label)
    TextView muscleEndLabel;
    @BindView(R.id.plan_muscle_end_value)
    TextView muscleEndValue;

    /**
     * Loaded once per view creation in loadData; every handler and picker callback reads, changes
     * and saves this same instance.
     */
    private Goal goal;
    /**
     * Never null after loadData: when nothing is stored it holds a new TrackPlan of type T_FAT,
     * which the fat picker callbacks later save through doSave.
     */
    private TrackPlan fatPlan;
    private TrackPlan musclePlan;

    @BindView(R.id.ic_date_end)
    ImageView icDateEnd;
    @BindView(R.id.ic_date_start)
    ImageView icDateStart;
    @BindView(R.id.ic_weight_end)
    ImageView icWeightEnd;
    @BindView(R.id.ic_weight_start)
    ImageView icWeightStart;
    @BindView(R.id.ic_fat_end)
    ImageView icFatEnd;
    @BindView(R.id.ic_fat_start)
    ImageView icFatStart;
    @BindView(R.id.ic_muscle_end)
    ImageView icMuscleEnd;
    @BindView(R.id.ic_muscle_start)
    ImageView icMuscleStart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the fragment's
        // container when the fragment manager attaches it.
        View rootView = inflater.inflate(R.layout.goal_setting, null);
        // Binding must come first, because applyTheme and every update method use the @BindView
        // fields.
        ButterKnife.bind(this, rootView);
        applyTheme();
        loadData();
        // With no goal, loadData has already started InitActivity and finished the activity, so
        // the views are left unfilled.
        if (goal != null) {
            refreshGoalState();
        }
        return rootView;
    }

    // Load the goal and the fat and muscle plans
    private void loadData() {
        // A missing goal sends the user to InitActivity. The plan lookups below still run, so the
        // plan fields are set either way.
        goal = GoalQuery.getGoal();
        if (goal == null) {
            getActivity().startActivity(new Intent(getActivity(), InitActivity.class));
            getActivity().finish();
        }
        // A stored plan is used when there is one. Otherwise a blank plan with start and end of 0
        // or less shows "--" in both fat fields.
        fatPlan = TrackPlanDao.getPlan(TrackPlan.T_FAT);
        if (fatPlan == null) {
            fatPlan = new TrackPlan();
            fatPlan.setType(TrackPlan.T_FAT);
        }
        musclePlan = TrackPlanDao.getPlan(TrackPlan.T_MUSCLE);
        if (musclePlan == null) {
            musclePlan = new TrackPlan();
            musclePlan.setType(TrackPlan.T_MUSCLE);
        }
    }

    // Refresh views
    private void refreshGoalState() {
        // The master flag defaults to false. The two radio buttons are set to mirror it, so
        // exactly one of them is checked.
        boolean isEnable = AppUtils.getBoolean(getContext(), "PARAM_GOAL_ENABLE", false);
        btnEnable.setChecked(isEnable);
        btnDisable.setChecked(!isEnable);

        // The colors are always applied. Values are refreshed only when the goal is enabled, so a
        // disabled goal keeps whatever text the layout or an earlier refresh left.
        updateGoalViews(isEnable);
        if (isEnable) {
            updateDateValues();
            updateWeightValues();
            updateFatValues();
            updateMuscleValues();
        }
    }

    private void updateDateValues() {
        // The start date is the PARAM_FIRST_DATE preference, falling back to the first weight
        // entry's date. Java evaluates that fallback before the call, so getFirstWeight runs even
        // when the preference is set.
        long firstDate = AppUtils.getPrefLong(getContext(), "PARAM_FIRST_DATE",
                WeightRepository.getFirstWeight(getActivity()).getDateAdded());
        dateStartValue.setText(AppUtils.formatDate(firstDate));
        // A target date of 0 or less means none has been chosen, and "--" is shown.
        dateEndValue.setText(goal.getTargetDate() > 0 ? AppUtils.formatDate(goal.getTargetDate()) : "--");
    }
    private void updateWeightValues() {
        Weight firstWeight = WeightRepository.getFirstWeight(getActivity());
        // The start weight always comes from the first recorded weight. It has no click handler,
        // and updateGoalViews always hides its edit icon.
        weightStartValue.setText(AppUtils.formatNumber(firstWeight.getWeight()));
        weightEndValue.setText(AppUtils.formatNumber(goal.getTargetWeight()));
    }

    private void updateFatValues(){
        // The fat section follows its own flag. This runs after updateGoalViews has colored the
        // fat rows from the master flag, so this call has the final say while the goal is enabled.
        boolean isEnable = AppUtils.getBoolean(getContext(), "PARAM_FAT_GOAL_ENABLE", false);
        fatSwitch.setChecked(isEnable);
        updateFatViews(isEnable);

        // loadData already guarantees a plan, so this guard only matters if the field has been
        // cleared since.
        if(fatPlan==null){
            fatPlan = new TrackPlan();
            fatPlan.setType(TrackPlan.T_FAT);
        }
        // A value of 0 or less shows "--". Otherwise the formatted number gets a percent sign, so
        // a start value of 22.5 shows as formatNumber(22.5) followed by "%".
        fatStartValue.setText(fatPlan.getStartValue()>0?AppUtils.formatNumber(fatPlan.getStartValue())+"%":"--");
        fatEndValue.setText(fatPlan.getEndValue()>0?AppUtils.formatNumber(fatPlan.getEndValue())+"%":"--");
    }

    private void updateMuscleValues(){
        boolean isEnable = AppUtils.getBoolean(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false);
        muscleSwitch.setChecked(isEnable);
        updateMuscleViews(isEnable);
        if(musclePlan==null){
            musclePlan = new TrackPlan();
            musclePlan.setType(TrackPlan.T_MUSCLE);
        }
        // Same rule as the fat values: a value of 0 or less shows "--", and a positive value is
        // shown with "%".
        muscleStartValue.setText(musclePlan.getStartValue()>0?AppUtils.formatNumber(musclePlan.getStartValue())+"%":"--");
        muscleEndValue.setText(musclePlan.getEndValue()>0?AppUtils.formatNumber(musclePlan.getEndValue())+"%":"--");
    }

    // Apply theme
    private void applyTheme() {
        // The theme index is read from PARAM_THEME, default 0. The segment tint uses that theme's
        // light background and accent colors, and the segment and its container use the primary
        // color.
        segment.setTintColor(
                ThemeUtils.getLightBackgroundColor(AppUtils.getInt(getActivity(), "PARAM_THEME",
                        0)),
                ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME",
                        0)));
        int actionBarColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME",
                0));
        segment.setBackgroundColor(actionBarColor);
        segmentLayout.setBackgroundColor(actionBarColor);

        // Only the six numeric weight and percentage values get the shared text style. The date
        // values are left as the layout defines them.
        ViewUtils.styleText(weightStartValue);
        ViewUtils.styleText(weightEndValue);
        ViewUtils.styleText(fatStartValue);
        ViewUtils.styleText(fatEndValue);
        ViewUtils.styleText(muscleStartValue);
        ViewUtils.styleText(muscleEndValue);
    }

    /**
     * Labels and values turn black when enabled and light gray when disabled. Section titles use
     * the theme's primary color when enabled. The fat and muscle switches can only be toggled
     * while the goal is enabled.
     */
    private void updateGoalViews(boolean isEnable) {
        int grayColor = Color.parseColor("#d8dade");
        int blackColor = Color.BLACK;
        int color = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME",
                0));

        dateStartLabel.setTextColor(isEnable ? blackColor : grayColor);
        dateEndLabel.setTextColor(isEnable ? blackColor : grayColor);
        weightStartLabel.setTextColor(isEnable ? blackColor : grayColor);
        weightEndLabel.setTextColor(isEnable ? blackColor : grayColor);

        dateStartValue.setTextColor(isEnable ? blackColor : grayColor);
        dateEndValue.setTextColor(isEnable ? blackColor : grayColor);
        weightStartValue.setTextColor(isEnable ? blackColor : grayColor);
        weightEndValue.setTextColor(isEnable ? blackColor : grayColor);

        weightTitle.setTextColor(isEnable?color:grayColor);
        fatTitle.setTextColor(isEnable?color:grayColor);

        fatSwitch.setEnabled(isEnable);

        muscleTitle.setTextColor(isEnable?color:grayColor);

        muscleSwitch.setEnabled(isEnable);

        // INVISIBLE keeps each icon's space, so the rows don't shift when the goal is toggled.
        icDateStart.setVisibility(isEnable? View.VISIBLE:View.INVISIBLE);
        icDateEnd.setVisibility(isEnable? View.VISIBLE:View.INVISIBLE);
        icWeightStart.setVisibility(View.INVISIBLE);
        icWeightEnd.setVisibility(isEnable? View.VISIBLE:View.INVISIBLE);

        // Fat and muscle rows take the master flag here. When the goal is disabled this grays them
        // even if their own flags are true.
        updateFatViews(isEnable);
        updateMuscleViews(isEnable);
    }

    private void updateFatViews(boolean isEnable){
        int grayColor = Color.parseColor("#d8dade");
        int blackColor = Color.BLACK;
        fatStartLabel.setTextColor(isEnable?blackColor:grayColor);
        fatEndLabel.setTextColor(isEnable?blackColor:grayColor);
        fatStartValue.setTextColor(isEnable ? blackColor : grayColor);
        fatEndValue.setTextColor(isEnable ? blackColor : grayColor);

        icFatStart.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
        icFatEnd.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
    }

    private void updateMuscleViews(boolean isEnable){
        int grayColor = Color.parseColor("#d8dade");
        int blackColor = Color.BLACK;
        muscleStartLabel.setTextColor(isEnable?blackColor:grayColor);
        muscleEndLabel.setTextColor(isEnable?blackColor:grayColor);
        muscleStartValue.setTextColor(isEnable ? blackColor : grayColor);
        muscleEndValue.setTextColor(isEnable ? blackColor : grayColor);

        icMuscleStart.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
        icMuscleEnd.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * A Switch has already changed its checked state when the click arrives, so isChecked()
     * returns the new value to store.
     */
    @OnClick(R.id.fat_enable)
    public void clickFatEnable(){
        AppUtils.putBoolean(getContext(), "PARAM_FAT_GOAL_ENABLE", fatSwitch.isChecked());
        updateFatValues();
    }

    @OnClick(R.id.muscle_enable)
    public void clickMuscleEnable(){
        // Saves the new muscle flag, then redraws the muscle section from that flag and
        // musclePlan, just as the fat handler does.
        AppUtils.putBoolean(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", muscleSwitch.isChecked());
        updateMuscleValues();
    }

    /**
     * The flag is stored and the views recolored right away. initGoal then fills in any missing
     * target values and redraws everything.
     */
    @OnClick(R.id.switch_enable)
    public void clickEnable() {
        AppUtils.putBoolean(getContext(), "PARAM_GOAL_ENABLE", true);
        updateGoalViews(true);
        initGoal();
    }

    /**
     * Writes the enable flag itself, so it still works when called without clickEnable. Dates here
     * are day values that can be compared with getToday directly. A target date that is not after
     * today is replaced with today plus 30 days, and each change is saved before refreshGoalState
     * rereads all values.
     */
    public void initGoal(){
        AppUtils.putBoolean(getContext(), "PARAM_GOAL_ENABLE", true);
        // A target weight of 0 or less counts as unset. If calculateTargetWeight fails it returns
        // 0, so the same check runs again the next time the goal is enabled.
        if (goal.getTargetWeight() <= 0) {
            goal.setTargetWeight(calculateTargetWeight());
            goal.save();
        }
        if (goal.getTargetDate() <= AppUtils.getToday()) {
            goal.setTargetDate(AppUtils.toDateValue(
                    new DateTime().plusDays(30).toDate()));
            goal.save();
        }
        refreshGoalState();
    }

    @OnClick(R.id.switch_disable)
    public void clickDisable() {
        // Disabling only stores the flag and grays the views. The goal, its targets and both plans
        // are left as they are.
        AppUtils.putBoolean(getContext(), "PARAM_GOAL_ENABLE", false);
        updateGoalViews(false);
    }

    @OnClick(R.id.plan_date_start_value)
    public void clickDateStart() {
        // The picker opens on the first weight entry's date, even when PARAM_FIRST_DATE holds a
        // different start date.
        final Weight firstWeight = WeightRepository.getFirstWeight(getActivity());
        DateTime datetime = new DateTime(firstWeight.getDateAddedValue());
        DatePickerDialog.OnDateSetListener dl = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Only year, month and day are replaced, so the current time of day carries over.
                // toDateValue then reduces the result to a day value. DatePicker and Calendar both
                // count months from 0, so the month passes straight through.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);
                long date = AppUtils.toDateValue(cal.getTime());
                // The chosen date is stored as the start date before anything else.
                // updateDateValues reads this preference first.
                AppUtils.setLong(getContext(), "PARAM_FIRST_DATE", date);
                // When the new start date is today and today has no weight entry, a new entry is
                // created that copies the weight of the latest entry, so a weight is recorded on
                // the chosen start day.
                if (AppUtils.getToday() == date &&
                        WeightRepository.getByDate(date) == null) {
                    Weight weight = new Weight();
                    weight.weight = WeightRepository.getLatestWeight().weight;
                    weight.setDateAdded(date);
                    weight.save();
                }
                updateDateValues();
            }
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(datetime.toDate());
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), dl, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time keeps the start date from being set in the
        // future.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }

    @OnClick(R.id.plan_date_end_value)
    public void clickDateEnd() {
        Calendar cal = Calendar.getInstance();
        // With no target date the picker opens on today. A stored target date is turned into a
        // Date by parsing its digits as yyyyMMdd.
        if (goal.getTargetDate() > 0) {
            cal.setTime(AppUtils.parseDate(String.valueOf(goal.getTargetDate()),
                    "yyyyMMdd"));
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateEndListener, year, month,
                day);
        dpd.show();
    }

    /**
     * Works for clickDateEnd. A date on or before today shows a toast and returns without saving;
     * picking today, for example, leaves the old target date in place. A later date is saved and
     * the dates redrawn.
     */
    private DatePickerDialog.OnDateSetListener dateEndListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            long date = AppUtils.toDateValue(cal.getTime());
            if (date <= AppUtils.getToday()) {
                Toast.makeText(getActivity(), R.string.msg_date_error, Toast.LENGTH_SHORT).show();
                return;
            }

            goal.setTargetDate(date);
            goal.save();
            updateDateValues();
        }
    };

    @OnClick(R.id.plan_weight_end_value)
    public void clickWeight() {
        // The picker is hosted by the child fragment manager, so it belongs to this fragment. A
        // minimum of 1 and a hidden plus/minus key keep the entry positive, and the callback saves
        // it as the target weight.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                goal.setTargetWeight(fullNumber.doubleValue());
                goal.save();
                updateWeightValues();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    // Default target weight derived from BMI 18.8 and 24.99 at the goal's height
    private double calculateTargetWeight() {
        // The result is the midpoint of the weights for the two BMI bounds at the goal's height.
        // For example, if weightForBmi returned 54.0 and 71.8, the sum 125.8 divided by 2 gives
        // 62.9. Any exception is printed and 0 is returned, which initGoal treats as unset.
        double result = 0;
        try {
            double minWeight = AppUtils.weightForBmi(goal.getHeight(), 18.8);
            double maxWeight = AppUtils.weightForBmi(goal.getHeight(), 24.99);
            result = AppUtils.divide(AppUtils.add(minWeight, maxWeight), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @OnClick(R.id.plan_fat_start_value)
    public void clickFatStart(){
        // Uses the same picker setup as clickWeight. The value goes into fatPlan's start value,
        // which may be the blank plan made in loadData, and the fat section is redrawn with a "%"
        // suffix.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                fatPlan.setStartValue(fullNumber.doubleValue());
                fatPlan.doSave();
                updateFatValues();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.plan_fat_end_value)
    public void clickFatEnd(){
        // The same flow as clickFatStart, but the entry becomes fatPlan's end value.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                fatPlan.setEndValue(fullNumber.doubleValue());
                fatPlan.doSave();
                updateFatValues();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.plan_muscle_start_value)
    public void clickMuscleStart(){
        // The same flow as the fat pickers, but applied to musclePlan's start value, followed by a
        // redraw of the muscle section.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                musclePlan.setStartValue(fullNumber.doubleValue());
                musclePlan.doSave();
                updateMuscleValues();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.plan_muscle_end_value)
    public void clickMuscleEnd(){
        // The same flow as clickMuscleStart, but the entry becomes musclePlan's end value.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                musclePlan.setEndValue(fullNumber.doubleValue());
                musclePlan.doSave();
                updateMuscleValues();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

}
