/*
 * Lets the user enter four skinfold readings (abdominal, thigh, tricep, suprailiac) through a
 * number-picker dialog and shows the resulting body-fat percentage. Each row's click handler opens
 * the picker with a ValueSetter callback. When a number is chosen, the callback writes it into the
 * shared SkinfoldMeasurements and calls updateViews, which redraws every label and recomputes
 * fatPercent. The done row is visible only while fatPercent is positive, and tapping it hands that
 * value back to the hosting activity and closes it.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.SkinfoldMeasurements;
import com.valberen.dietplan.weight.util.BodyFatCalculator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class FatCal4FoldFragment extends Fragment {
    /**
     * Shows readings as whole numbers, e.g. 12.0 becomes "12".
     */
    private static DecimalFormat wholeFormat = new DecimalFormat("#");
    /**
     * The optional fraction digit and the quoted percent sign turn 18.37 into "18.4%" and 18.0
     * into "18%".
     */
    private static DecimalFormat percentFormat = new DecimalFormat("#.#'%'");
    /**
     * Replaced with a new empty instance in every onCreateView, so entered readings do not survive
     * a recreated view.
     */
    SkinfoldMeasurements measurements;
    /**
     * Last result of BodyFatCalculator.calculate. clickDone sends this value, so it reflects
     * whatever updateViews last computed.
     */
    private double fatPercent;
    @BindView(R.id.fat_value)
    TextView fatView;
    @BindView(R.id.abdominal_value)
    TextView abdominalView;
    @BindView(R.id.thigh_value)
    TextView thighView;
    @BindView(R.id.tricep_value)
    TextView tricepView;
    @BindView(R.id.suprailiac_value)
    TextView suprailiacView;

    @BindView(R.id.done_layout) View btnDone;


    /**
     * Callback passed to showNumberPicker. Each row handler subclasses it to store the chosen
     * value in exactly one measurement before refreshing the screen.
     */
    abstract class ValueSetter {
        abstract void onValueSet(double value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fat_cal_skinfold_4, container, false);

        ButterKnife.bind(this, view);

        measurements = new SkinfoldMeasurements();

        // Hide the button
        btnDone.setVisibility(View.GONE);

        updateViews();

        return view;
    }

    /**
     * Any reading of zero or less is shown as "--". The same positive test on fatPercent decides
     * the fat label's text, its color and whether the done row is shown.
     */
    final void updateViews() {
        abdominalView.setText(measurements.abdominal() > 0 ? wholeFormat.format(measurements.abdominal()) : "--");
        thighView.setText(measurements.thigh() > 0 ? wholeFormat.format(measurements.thigh()) : "--");
        tricepView.setText(measurements.tricep() > 0 ? wholeFormat.format(measurements.tricep()) : "--");
        suprailiacView.setText(measurements.suprailiac() > 0 ? wholeFormat.format(measurements.suprailiac()) : "--");
        // Recomputed on every call from all four current readings, so changing any one reading
        // updates the result.
        fatPercent = BodyFatCalculator.calculate(measurements.abdominal(),
                measurements.tricep(), measurements.suprailiac(), measurements.thigh());
        fatView.setText(fatPercent > 0 ? percentFormat.format(fatPercent) : "--");

        btnDone.setVisibility(fatPercent > 0 ? View.VISIBLE : View.GONE);

        int inactiveColor = Color.parseColor("#FF3F4145");
        int activeColor = Color.parseColor("#FF46cdff");

        fatView.setTextColor(fatPercent > 0 ? activeColor : inactiveColor);

    }




    @OnClick(R.id.abdominal_layout)
    public void clickAbdominal() {
        showNumberPicker(new ValueSetter() {
            @Override
            void onValueSet(double value) {
                measurements.setAbdominal(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.thigh_layout)
    public void clickThigh() {
        showNumberPicker(new ValueSetter() {
            @Override
            void onValueSet(double value) {
                measurements.setThigh(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.tricep_layout)
    public void clickTricep() {
        showNumberPicker(new ValueSetter() {
            @Override
            void onValueSet(double value) {
                measurements.setTricep(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.suprailiac_layout)
    public void clickSuprailiac() {
        showNumberPicker(new ValueSetter() {
            @Override
            void onValueSet(double value) {
                measurements.setSuprailiac(value);
                updateViews();
            }
        });
    }

    /**
     * Puts fatPercent into the activity's own launch intent under PARAM_VALUE, then returns that
     * intent with result code 30001 and finishes the activity.
     */
    @OnClick(R.id.done_layout)
    public void clickDone() {
        Intent intent = getActivity().getIntent();
        intent.putExtra("PARAM_VALUE", Double.valueOf(fatPercent));
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }


    /**
     * The picker has a minimum of 0 and hides the sign and decimal keys, so only whole,
     * non-negative numbers reach the callback. An entry of 0 is stored but still displays as "--".
     */
    public void showNumberPicker(final ValueSetter valueSetter) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {

            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                valueSetter.onValueSet(fullNumber.doubleValue());
            }
        });

        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);

        npb.show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
