/*
 * Shows a dialog that turns a body weight, an activity duration, an intensity level and a chosen
 * point plan into an activity point value. Each input change (radio clicks, number picker results,
 * level list choice, reset) sets a field and then calls refreshViews. refreshViews redraws every
 * view from the fields and recomputes points through PointCalculator, so the shown value follows
 * the current inputs. The weight unit is read from and saved to stored preferences, the plan is
 * read from them only when setCalcPlan left it empty, and the level restarts at Low each time the
 * view is created. A host that wants the result calls setResultListener before the view is built,
 * and Save then dismisses the dialog and hands points to it.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.google.android.material.button.MaterialButton;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointCalculator;
import com.valberen.dietplan.pro.wwpoints.R;

import java.math.BigDecimal;
import java.math.BigInteger;

public class PointActivityCalcFragment extends DialogFragment {
    /**
     * Receives Activity.RESULT_OK in the requestCode slot, together with the last computed points,
     * when Save is pressed.
     */
    public interface ResultListener {
        void sendResult(int requestCode, long point);
    }

    @BindView(R.id.plus)
    RadioButton btnPlus;

    @BindView(R.id.original)
    RadioButton btnOriginal;

    @BindView(R.id.kg)
    RadioButton btnUnitKg;

    @BindView(R.id.lbs)
    RadioButton btnUnitLbs;

    @BindView(R.id.weight_v)
    TextView weightValue;

    @BindView(R.id.weight_u)
    TextView weightUnit;

    @BindView(R.id.duration_v)
    TextView durationValue;

    @BindView(R.id.level_v)
    TextView levelValue;

    @BindView(R.id.btn_save)
    MaterialButton btnSave;

    @BindView(R.id.pointsValue)
    TextView pointValue;

    /**
     * onLevelSelected indexes this array with the tapped row, so the order must match the list,
     * and the chosen string is what reaches PointCalculator.
     */
    private String[] levels = new String[]{"Low", "Moderate", "High"};

    private double weight;

    // 2 = kg, 1 = lbs
    private long weightUnitCode;

    private double duration;

    private String level;

    /**
     * Recomputed on every refreshViews call, and this is the value Save passes on.
     */
    private long points;

    /**
     * Compared by equals against POINT_CALCULATOR_PLUS and POINT_CALCULATOR_ORIGINAL to check the
     * radio buttons, so any other string leaves both unchecked.
     */
    private String calcPlan;

    private ResultListener resultListener;

    /**
     * Built on the first level click and reused afterwards.
     */
    private AlertDialog levelDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_point_calculator, container, false);
        ButterKnife.bind(this, view);
        // The level is not persisted, so each new view starts at Low.
        level = "Low";
        weightUnitCode = AppUtils.loadLong(getActivity(), "P_WEIGHT_UNIT_CALC", 2L);
        // A plan set through setCalcPlan before the view exists takes priority over the stored
        // one.
        if (TextUtils.isEmpty(calcPlan)) {
            calcPlan = AppUtils.loadString(getActivity(), "P_ACTIVITY_PLAN", "POINT_CALCULATOR_PLUS");
        }
        // Needs the views that ButterKnife.bind assigned, so it must run after bind.
        refreshViews();

        btnPlus.setOnClickListener(this::selectPlusPlan);

        btnOriginal.setOnClickListener(this::selectOriginalPlan);

        btnUnitKg.setOnClickListener(this::selectKgUnit);

        btnUnitLbs.setOnClickListener(this::selectLbsUnit);

        // Visibility is decided only here, so a listener set after the view is created does not
        // make the button appear.
        btnSave.setVisibility(resultListener == null ? View.GONE : View.VISIBLE);
        btnSave.setOnClickListener(this::onSaveClicked);


        return view;
    }


    private void selectPlusPlan(View view) {
        // Unlike the unit, the plan choice is not written to preferences.
        calcPlan = "POINT_CALCULATOR_PLUS";
        refreshViews();
    }

    private void selectOriginalPlan(View view) {
        calcPlan = "POINT_CALCULATOR_ORIGINAL";
        refreshViews();
    }

    private void selectKgUnit(View view) {
        weightUnitCode = 2L;
        // Saved so that the next view creation reads the same unit.
        AppUtils.saveLong(getActivity(), "P_WEIGHT_UNIT_CALC", weightUnitCode);
        refreshViews();
    }

    private void selectLbsUnit(View view) {
        weightUnitCode = 1L;
        AppUtils.saveLong(getActivity(), "P_WEIGHT_UNIT_CALC", weightUnitCode);
        refreshViews();
    }

    private void onSaveClicked(View view) {
        // With a listener, the dialog is dismissed first and then the listener gets points;
        // without one, the host activity is finished instead.
        if (resultListener != null) {
            // send the result to listener
            dismiss();
            resultListener.sendResult(Activity.RESULT_OK, points);
        } else {
            getActivity().finish();
        }
    }

    private void refreshViews() {
        // Only the displayed text is rounded; the fields keep full precision for the calculation.
        weightValue.setText(String.valueOf(AppUtils.roundToOneDecimal(weight)));
        durationValue.setText(String.valueOf(AppUtils.roundToOneDecimal(duration)));
        levelValue.setText(level);
        btnPlus.setChecked("POINT_CALCULATOR_PLUS".equals(calcPlan));
        btnOriginal.setChecked("POINT_CALCULATOR_ORIGINAL".equals(calcPlan));
        btnUnitKg.setChecked(weightUnitCode == 2L);
        btnUnitLbs.setChecked(weightUnitCode == 1L);
        weightUnit.setText(weightUnitCode == 2L ? "kg" : "lbs");

        // Passes 2.20462 as the unit factor when kg is chosen and 1.0 for lbs; for example 70 kg,
        // 30 minutes and Low reach PointCalculator as (70, 2.20462, 30, "Low", plan).
        points = PointCalculator.calculateActivityPoints(weight,
                weightUnitCode == 2L ? 2.20462 : 1.0,
                duration,
                level,
                calcPlan);

        pointValue.setText(String.valueOf(points));
    }

    @OnClick(R.id.weight_l)
    void clickWeight() {
        showNumberPicker(this::setWeight);
    }

    private void setWeight(double weight) {
        this.weight = weight;
        refreshViews();
    }

    @OnClick(R.id.duration_l)
    void clickDuration() {
        showNumberPicker(this::setDuration);
    }

    private void setDuration(double duration) {
        this.duration = duration;
        refreshViews();
    }

    @OnClick(R.id.level_l)
    public void clickLevel() {
        if (levelDialog == null) {
            // Creating and Building the Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.label_period_select));
            builder.setItems(levels, (dialog, which) -> onLevelSelected(dialog, which));

            builder.setNegativeButton(R.string.picker_cancel, (dialog, which) -> dismissDialog(dialog, which));

            levelDialog = builder.create();
        }

        levelDialog.show();
    }

    /**
     * which is the tapped row index into levels.
     */
    private void onLevelSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        level = levels[which];
        refreshViews();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    @OnClick(R.id.btn_reset)
    public void clickReset() {
        // Level, plan and unit keep their current values.
        weight = 0;
        duration = 0;
        refreshViews();
    }

    private void showNumberPicker(ValueCallback callback) {
        NumberPickerBuilder numberPicker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        numberPicker
                .addNumberPickerDialogHandler((reference, wholeNumber, fractionNumber, isNegative, number) ->
                        onNumberSet(callback, reference, wholeNumber, fractionNumber, isNegative, number));

        // The picker gets a minimum of 0 and no sign toggle, so only non-negative numbers are
        // offered.
        numberPicker.setMinNumber(new BigDecimal(0));
        numberPicker.setPlusMinusVisibility(View.INVISIBLE);
        numberPicker.show();
    }

    /**
     * Only the full BigDecimal value is used: the whole, fraction and sign parts are ignored, and
     * the value is narrowed to double.
     */
    private static void onNumberSet(ValueCallback callback, int reference, BigInteger wholeNumber, double fractionNumber, boolean isNegative, BigDecimal number) {
        callback.action(number.doubleValue());
    }

    /**
     * Takes effect on screen only if called before the view is created; a later call changes the
     * field, but the checked buttons stay as they are until the next refresh.
     */
    public void setCalcPlan(String calcPlan) {
        this.calcPlan = calcPlan;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
