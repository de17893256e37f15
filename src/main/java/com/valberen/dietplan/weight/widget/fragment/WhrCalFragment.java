/*
 * A waist-to-hip ratio calculator. Each tap on waist or hip opens a number picker, and the entered
 * value is stored on a scratch Weight. Every change calls updateViews, which recomputes the ratio
 * with BodyFatCalculator and refreshes all labels. The done button appears only while the ratio is
 * positive, and it returns the ratio to the calling activity as its result.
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
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.BodyFatCalculator;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class WhrCalFragment extends Fragment {
    /**
     * Formats with at most one decimal place. For example, 0.857 is shown as "0.9" and 0.80 as
     * "0.8".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @BindView(R.id.whr_value)
    TextView whrView;
    @BindView(R.id.waist_value)
    TextView waistValueView;
    @BindView(R.id.hip_value)
    TextView hipValueView;
    @BindView(R.id.waist_unit)
    TextView waistUnitView;
    @BindView(R.id.hip_unit)
    TextView hipUnitView;

    @BindView(R.id.done_layout)
    View btnDone;

    /**
     * A holder for the entered waist and hip values only. Nothing in this class saves it.
     */
    Weight weight = new Weight();

    /**
     * The ratio from the last updateViews call, which is the value clickDone returns.
     */
    private double whr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.cal_whr, container, false);
        ButterKnife.bind(this, view);
        waistUnitView.setText(UnitUtils.getLengthUnit());
        hipUnitView.setText(UnitUtils.getLengthUnit());
        // Hidden before updateViews runs, and updateViews then decides whether it is shown.
        btnDone.setVisibility(View.GONE);
        updateViews();
        return view;
    }

    final void updateViews() {
        // Any ratio or measurement that is not above zero is shown as "--", and a non-positive
        // ratio also hides the done button.
        whr = BodyFatCalculator.calculateWhr(weight.getWaist(), weight.getHip());
        whrView.setText(whr > 0 ? decimalFormat.format(whr) : "--");
        waistValueView.setText(weight.getWaist() > 0 ? decimalFormat.format(weight.getWaist()) : "--");
        hipValueView.setText(weight.getHip() > 0 ? decimalFormat.format(weight.getHip()) : "--");
        btnDone.setVisibility(whr > 0 ? View.VISIBLE : View.GONE);

        int black = Color.parseColor("#FF3F4145");
        int blue = Color.parseColor("#FF46cdff");
        whrView.setTextColor(whr > 0 ? blue : black);
    }

    @OnClick(R.id.waist_layout)
    public void clickWaist() {
        // Each callback stores a value on one field only and then refreshes the ratio.
        showNumberPicker(new ValueCallback() {
            void setValue(double val) {
                weight.setWaist(val);
                updateViews();
            }
        });
    }

    @OnClick(R.id.hip_layout)
    public void clickHip() {
        showNumberPicker(new ValueCallback() {
            void setValue(double val) {
                weight.setHip(val);
                updateViews();
            }
        });
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        Intent intent = getActivity().getIntent();
        intent.putExtra("PARAM_VALUE", Double.valueOf(whr));
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }

    /**
     * Opens a picker with a minimum of 0 and the sign and decimal keys hidden. The confirmed
     * number goes to the given callback.
     */
    public void showNumberPicker(final ValueCallback callback) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The full entered number, converted to double, is what reaches the callback.
                callback.setValue(fullNumber.doubleValue());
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

    /**
     * Each picker call passes its own subclass, and that subclass decides whether the value goes
     * to waist or hip.
     */
    abstract class ValueCallback {
        abstract void setValue(double val);
    }
}
