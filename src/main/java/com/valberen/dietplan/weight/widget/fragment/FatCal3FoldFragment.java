/*
 * Calculates body fat from three skinfold readings (chest, abdominal and thigh) and returns the
 * result to the activity that opened this screen. Tapping a row opens a number picker. The chosen
 * value is stored in a SkinfoldMeasurements created in onCreateView, and refreshViews redraws all
 * three readings and recalculates the percentage. The done button shows only while the result is
 * above zero; tapping it returns the percentage under "PARAM_VALUE" with result code 30001 and
 * finishes the activity.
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

public class FatCal3FoldFragment extends Fragment {

    @BindView(R.id.chest_value)
    TextView chestView;
    @BindView(R.id.abdominal_value)
    TextView abdominalView;
    @BindView(R.id.thigh_value)
    TextView thighView;
    @BindView(R.id.fat_value)
    TextView fatView;
    @BindView(R.id.done_layout)
    View btnDone;

    SkinfoldMeasurements measurements;

    /**
     * "#" prints whole numbers, so 12.6 shows as "13". "#.#'%'" keeps one decimal and adds a
     * literal percent sign, so 18.26 shows as "18.3%".
     */
    private static DecimalFormat integerFormat = new DecimalFormat("#");
    private static DecimalFormat percentFormat = new DecimalFormat("#.#'%'");

    /**
     * Holds the result of the last refreshViews call; clickDone returns this value.
     */
    private double fatPercent;

    public FatCal3FoldFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fat_cal_skinfold_3, container, false);
        ButterKnife.bind(this, rootView);

        // A new, empty set of measurements is made each time the view is created, so readings
        // entered earlier do not carry over to a recreated view.
        measurements = new SkinfoldMeasurements();
        btnDone.setVisibility(View.GONE);
        refreshViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    final void refreshViews() {
        // A reading of zero or less counts as not entered and shows "--".
        chestView.setText(measurements.chest() > 0.0 ? integerFormat.format(measurements.chest()) : "--");
        abdominalView.setText(measurements.abdominal() > 0.0 ? integerFormat.format(measurements.abdominal()) : "--");
        thighView.setText(measurements.thigh() > 0.0 ? integerFormat.format(measurements.thigh()) : "--");

        // Recalculated after every change, even when some readings are still missing; only a
        // result above zero is shown, coloured and offered through the done button.
        fatPercent = BodyFatCalculator.calculate(measurements.chest(), measurements.abdominal(), measurements.thigh());
        fatView.setText(fatPercent > 0.0 ? percentFormat.format(fatPercent) : "--");

        btnDone.setVisibility(fatPercent > 0.0 ? View.VISIBLE : View.GONE);

        // Grey marks the absence of a result and blue marks a valid result.
        int greyColor = Color.parseColor("#FF3F4145");
        int blueColor = Color.parseColor("#FF46cdff");
        fatView.setTextColor(fatPercent > 0.0 ? blueColor : greyColor);

    }

    @OnClick(R.id.chest_layout)
    public void clickChest() {
        showNumberPicker(new ValueCallback() {
            @Override
            void onValueSet(double number) {
                measurements.setChest(number);
                refreshViews();

            }
        });
    }

    @OnClick(R.id.abdominal_layout)
    public void clickAbdominal() {
        showNumberPicker(new ValueCallback() {
            @Override
            void onValueSet(double number) {
                measurements.setAbdominal(number);
                refreshViews();
            }
        });
    }

    @OnClick(R.id.thigh_layout)
    public void clickThigh() {
        showNumberPicker(new ValueCallback() {
            @Override
            void onValueSet(double number) {
                measurements.setThigh(number);
                refreshViews();
            }
        });
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        Intent intent = getActivity().getIntent();
        intent.putExtra("PARAM_VALUE", Double.valueOf(fatPercent));
        // Reuses the activity's launching intent, so its existing extras go back to the caller
        // along with "PARAM_VALUE".
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }

    /**
     * The picker allows no minus sign and no decimal key and has a minimum of 0, so it can only
     * enter non-negative whole numbers. Its full value reaches the callback as a double.
     */
    public void showNumberPicker(final ValueCallback callback) {

        final NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                callback.onValueSet(fullNumber.doubleValue());
            }
        });

        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);
        npb.show();
    }

    /**
     * Each row tap creates its own callback, which sets that row's measurement and then calls
     * refreshViews.
     */
    abstract class ValueCallback {
        abstract void onValueSet(double value);
    }

}
