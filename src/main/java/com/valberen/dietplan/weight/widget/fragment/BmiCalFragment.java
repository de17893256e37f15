/*
 * Lets the user enter weight and height, shows the resulting BMI, and returns it to the calling
 * activity. Values go into a local Goal object, either through a number-picker dialog or, for
 * height in some units, a feet-and-inches wheel dialog. Each accepted value calls refresh, which
 * recomputes the BMI and redraws the values. The done button appears only once the BMI is
 * positive, and it sends the BMI back as an activity result.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class BmiCalFragment extends Fragment {
    @BindView(R.id.bmi_value) TextView bmiView;
    @BindView(R.id.weight_value) TextView weightValueView;
    @BindView(R.id.height_value) TextView heightValueView;

    @BindView(R.id.height_unit) TextView heightUnitView;
    @BindView(R.id.weight_unit) TextView weightUnitView;

    @BindView(R.id.done_layout) View btnDone;
    /**
     * Holds the last result of refresh; clickDone returns this value, so it is current only after
     * refresh has run.
     */
    private double bmi;

    /**
     * Shows at most one decimal, so 23.46 shows as "23.5" and 70.0 as "70"; the formatter is
     * static and shared by all instances.
     */
    private static DecimalFormat formatter = new DecimalFormat("#.#");
    /**
     * A new Goal for each fragment instance; nothing in this class loads saved values into it.
     */
    Goal goal = new Goal();

    public BmiCalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cal_bmi, container, false);
        ButterKnife.bind(this, rootView);

        weightUnitView.setText(UnitUtils.getWeightUnit());
        heightUnitView.setText(UnitUtils.getLengthUnit());
        // Hidden at first; refresh shows it again once a positive BMI exists.
        btnDone.setVisibility(View.GONE);

        refresh();

        return rootView;
    }

    final void refresh() {
        // A result that is not positive shows "--" in the grey colour and keeps the done button
        // hidden.
        bmi = AppUtils.calculateBmi(goal.getHeight(), goal.getWeight());
        bmiView.setText(bmi > 0 ? formatter.format(bmi) : "--");
        weightValueView.setText(goal.getWeight() > 0 ? formatter.format(goal.getWeight()) : "--");
        heightValueView.setText(goal.getHeight() > 0 ? formatter.format(goal.getHeight()) : "--");
        btnDone.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);

        int inactiveColor = Color.parseColor("#FF3F4145");
        int activeColor = Color.parseColor("#FF46cdff");
        bmiView.setTextColor(bmi > 0 ? activeColor : inactiveColor);
    }

    @OnClick(R.id.chest_layout)
    public void clickWeight() {
        pickValue(new ValueCallback() {
            @Override
            void accept(double value) {
                goal.setWeight(value);
                refresh();
            }
        });
    }

    @OnClick(R.id.abdominal_layout)
    public void clickHeight() {
        // When getHeightUnit returns 1, the height is typed as one number; any other value opens
        // the feet-and-inches wheels.
        if (UnitUtils.getHeightUnit() == 1L) {
            pickValue(new ValueCallback() {
                @Override
                void accept(double value) {
                    goal.setHeight(value);
                    refresh();
                }
            });

        } else {
            showHeightPicker();
        }
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        Intent intent = getActivity().getIntent();
        // The BMI goes back on the activity's own launch intent under PARAM_VALUE with result code
        // 30001, and then the activity closes.
        intent.putExtra("PARAM_VALUE", Double.valueOf(bmi));
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }

    public void pickValue(final ValueCallback callback) {
        com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder npb = new com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        // Only fullNumber reaches the callback; referenceId and the split parts are ignored.
        npb.addNumberPickerDialogHandler(new com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {

            @Override
            public void onDialogNumberSet(int referenceId, BigInteger number, double decimalNumber, boolean isNegative, BigDecimal fullNumber) {
                callback.accept(fullNumber.doubleValue());
            }
        });
        // With a minimum of 0 and the sign and decimal point hidden, only whole non-negative
        // numbers can be entered.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);

        npb.show();
    }

    /**
     * A non-static inner class, so each callback holds the fragment and can call goal and refresh
     * directly.
     */
    abstract class ValueCallback {
        abstract void accept(double value);
    }


    // Height is entered in feet and inches and stored as total inches.
    private void showHeightPicker() {
        // Without a stored height, the picker starts from 160 cm. The total is rounded to whole
        // inches before it is split: 70 inches gives 70 / 12 = 5 feet and 70 % 12 = 10 inches.
        double height = goal.getHeight() > 0 ? goal.getHeight() : AppUtils.cmToInch(160d);
        int startFeet = (int) (Math.round(height) / 12);
        int startInches = (int) (Math.round(height) % 12);


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.height_picker, null);
        final AbstractWheel feet = (AbstractWheel) view.findViewById(R.id.feet);
        // The feet wheel holds 1 to 9, so the item index is feet minus 1; 5 feet selects item 4.
        feet.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 9));
        feet.setCyclic(true);
        feet.setCurrentItem(startFeet - 1);

        final AbstractWheel inch = (AbstractWheel) view.findViewById(R.id.inch);
        // The inch wheel holds 0 to 11, so the index equals the inches.
        inch.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 11));
        inch.setCyclic(true);
        inch.setCurrentItem(startInches);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setTitle(R.string.label_height).setCancelable(false).setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reverses the index offsets: items 4 and 10 give 5 * 12 + 10 = 70 inches.
                int pickedFeet = feet.getCurrentItem() + 1;
                int pickedInches = inch.getCurrentItem();
                goal.setHeight(pickedFeet * 12 + pickedInches);
                dialog.dismiss();

                refresh();
            }

        }).setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves the stored height and the display unchanged.
                dialog.cancel();
            }
        });

        dialog.show();

    }

    @Override
    public void onResume() {
        // Only defers to the superclass; values are redrawn through refresh, not on resume.
        super.onResume();
    }
}
