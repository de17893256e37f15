/*
 * Calculates an activity points value from a body weight, a duration, an intensity level and a
 * plan choice, and shows it live as the inputs change. Weight and duration come from a
 * BetterPickers number dialog through a ValueCallback, and the three segmented groups call back on
 * each change. Every path ends in refreshViews, which reformats the inputs and reruns
 * calculatePoints. The weight unit is kept as a multiplier in unitFactor. Views are bound in
 * onCreateView and unbound in onDestroyView, and the fragment is on the default EventBus only
 * between onStart and onStop.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;

public class PointActivityCalFragment extends Fragment {

    @BindView(R.id.weight_value)
    TextView weightView;
    @BindView(R.id.duration_value)
    TextView durationView;
    @BindView(R.id.point_value)
    TextView pointValueView;
    @BindView(R.id.segmented_weight)
    SegmentedGroup segmentedWeight;
    @BindView(R.id.segmented_level)
    SegmentedGroup segmentedLevel;
    @BindView(R.id.segmented_plan)
    SegmentedGroup segmentedPlan;
    @BindView(R.id.level_low)
    RadioButton levelLow;
    @BindView(R.id.level_moderate)
    RadioButton levelModerate;
    @BindView(R.id.level_high)
    RadioButton levelHigh;
    @BindView(R.id.plan_plus)
    RadioButton planPlus;
    @BindView(R.id.plan_original)
    RadioButton planOriginal;

    /**
     * Multiplier that turns the entered weight into pounds: 2.20462 after kg is chosen, 1 for lbs;
     * onCreateView sets it to 1 before any unit change arrives.
     */
    private double unitFactor;
    /**
     * Both receive whole numbers, because the picker handler passes intValue(); 0 means not yet
     * entered and shows as blank.
     */
    private double weight, duration;
    /**
     * Last result of calculatePoints; 0 shows as an empty field.
     */
    private long points;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.points_activity_cal, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        unitFactor = 1d;
        setupViews(view);
        // Fills the fields from the current weight and duration, which are 0 on first creation.
        refreshViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    private void refreshViews(){
        // Refresh views
        weightView.setText(weight > 0 ? String.valueOf((int) weight)  : "");
        durationView.setText(duration > 0 ? String.valueOf((int) duration) : "");
        calculatePoints();
        // Results that round to 0 show blank, the same as missing input.
        pointValueView.setText(points > 0 ? String.valueOf(points) : "");
    }

    private void calculatePoints(){
        // Weight converted to lbs
        double pounds = unitFactor * weight;

        // A weight or duration of 0 yields 0 before any radio state is read.
        if(weight == 0){
            points = 0;
            return;
        }

        if(duration == 0){
            points = 0;
            return;
        }
        // If no plan/level pair is checked, factor stays 0 and so do the points.
        double factor = 0d;
        if(planPlus.isChecked() && levelLow.isChecked()){
            factor = 0.00033;
        } else if(planPlus.isChecked() && levelModerate.isChecked()){
            factor = 0.00047;
        } else if(planPlus.isChecked() && levelHigh.isChecked()){
            factor = 0.00117;
        } else if(planOriginal.isChecked() && levelLow.isChecked()){
            factor = 0.0002332;
        } else if(planOriginal.isChecked() && levelModerate.isChecked()){
            factor = 0.0003270;
        } else if(planOriginal.isChecked() && levelHigh.isChecked()){
            factor = 0.0008077;
        }

        // Example: 70 kg with unitFactor 2.20462 is about 154.32 pounds; with duration 30 and Plus
        // at moderate (0.00047), 154.32 × 30 × 0.00047 ≈ 2.18, which rounds to 2 points.
        points = Math.round(pounds * duration * factor);
    }

    @OnClick(R.id.duration_l)
    public void clickDuration(){
        // The method reference adapts setDuration to ValueCallback; the value arrives later
        // through dispatchPickerValue.
        showNumberPicker(this::setDuration);
    }

    private void setDuration(double duration){
        this.duration = duration;
        refreshViews();
    }

    @OnClick(R.id.weight_l)
    public void clickWeight(){
        showNumberPicker(this::setWeight);
    }

    private void setWeight(double weight) {
        this.weight = weight;
        refreshViews();
    }

    @OnClick(R.id.btn_reset)
    void clickReset() {
        // Only the inputs are cleared; the unit, level and plan choices stay as selected.
        weight = 0;
        duration = 0;

        refreshViews();
    }

    /**
     * Each call builds and shows a new picker dialog on the activity's support FragmentManager, so
     * it needs the fragment to be attached.
     */
    private void showNumberPicker(ValueCallback callback) {
        NumberPickerBuilder pickerBuilder = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        pickerBuilder.addNumberPickerDialogHandler((reference, number, decimal, isNegative, fullNumber) ->
                dispatchPickerValue(callback, reference, number, decimal, isNegative, fullNumber));

        // A minimum of 0 with the plus/minus key hidden keeps entries non-negative.
        pickerBuilder.setMinNumber(new BigDecimal(0));
        pickerBuilder.setPlusMinusVisibility(View.INVISIBLE);
        pickerBuilder.show();
    }

    private static void dispatchPickerValue(ValueCallback callback, int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        // intValue() truncates toward zero, so 45.8 reaches the setter as 45; the other handler
        // arguments are ignored.
        callback.action(fullNumber.intValue());
    }

    private void setupViews(View view) {
        // Level and plan changes need no state of their own, because calculatePoints reads the
        // radio buttons directly; they only trigger a recompute.
        segmentedLevel.setOnCheckedChangeListener(this::onLevelChanged);
        segmentedPlan.setOnCheckedChangeListener(this::onPlanChanged);
        segmentedWeight.setOnCheckedChangeListener(this::onWeightUnitChanged);

        // Fonts
        FontManager.applyAsapRegular(view.findViewById(R.id.unit_kg));
        FontManager.applyAsapRegular(view.findViewById(R.id.unit_lbs));
        FontManager.applyAsapRegular(view.findViewById(R.id.level_low));
        FontManager.applyAsapRegular(view.findViewById(R.id.level_moderate));
        FontManager.applyAsapRegular(view.findViewById(R.id.level_high));
        FontManager.applyAsapRegular(view.findViewById(R.id.plan_plus));
        FontManager.applyAsapRegular(view.findViewById(R.id.plan_original));

        FontManager.applyAsapRegular(view.findViewById(R.id.duration_t));
        FontManager.applyAsapRegular(view.findViewById(R.id.activity_title));
        FontManager.applyAsapRegular(view.findViewById(R.id.level_t));
        FontManager.applyAsapRegular(view.findViewById(R.id.plan_t));

        FontManager.applyAsapRegular(view.findViewById(R.id.point_title));
        FontManager.applyAsapRegular(view.findViewById(R.id.pointsValue));
        FontManager.applyAsapRegular(view.findViewById(R.id.point_t));
        FontManager.applyAsapRegular(view.findViewById(R.id.point_value));
        FontManager.applyMuseoSlab(view.findViewById(R.id.btn_save));
    }

    private void onLevelChanged(RadioGroup group, int checkedId) {
        refreshViews();
    }

    private void onPlanChanged(RadioGroup group, int checkedId) {
        refreshViews();
    }

    /**
     * Example: choosing kg sets unitFactor to 2.20462, so an entered 80 is treated as about 176.37
     * pounds.
     */
    private void onWeightUnitChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.unit_kg:
                unitFactor = 2.20462;
                break;
            case R.id.unit_lbs:
                unitFactor = 1;
                break;
            default:
                // Any other id falls back to pounds.
                unitFactor = 1;
                break;
        }
        refreshViews();
    }

    /**
     * Gives register(this) in onStart a subscriber method; MapEvent posts are received and
     * ignored.
     */
    public void onEventMainThread(MapEvent event){

    }
}
