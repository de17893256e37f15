/*
 * Lets the user enter a waist and a height value, then shows the whtr computed from them and
 * returns it to the host activity. A single in-memory Weight holds the inputs: its waist field
 * stores the waist and its hip field stores the height. Each picker callback writes one field and
 * calls updateViews, which recomputes whtr and refreshes the labels and the Done button. clickDone
 * puts the last whtr on the activity's intent as "PARAM_VALUE", sets result code 30001 and
 * finishes the activity.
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

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BodyFatCalculator;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class WhtrCalFragment extends Fragment {
    /**
     * Shared formatter with at most one decimal place, e.g. 0.456 shows as "0.5" and 80.0 as "80".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");

    /**
     * Never saved here; it only holds this screen's inputs while the fragment lives.
     */
    Weight weight = new Weight();
    @BindView(R.id.whtr_value)
    TextView whtrView;
    @BindView(R.id.waist_value)
    TextView waistValueView;
    @BindView(R.id.height_value)
    TextView heightValueView;
    @BindView(R.id.waist_unit)
    TextView waistUnitView;
    @BindView(R.id.height_unit)
    TextView heightUnitView;

    @BindView(R.id.done_layout)
    View btnDone;

    /**
     * Last value from updateViews; clickDone returns this value, not a fresh calculation.
     */
    private double whtr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cal_whtr, container, false);
        // Binding must come first, because the view fields are null until ButterKnife fills them.
        ButterKnife.bind(this, root);
        waistUnitView.setText(UnitUtils.getLengthUnit());
        heightUnitView.setText(UnitUtils.getLengthUnit());
        btnDone.setVisibility(View.GONE);
        updateViews();
        return root;
    }

    final void updateViews() {
        // The hip field carries the height here. A result that is not above zero is treated as "no
        // value" by the lines below.
        whtr = BodyFatCalculator.calculateWhtr(weight.getWaist(), weight.getHip());

        // Any value that is not above zero shows "--" instead of a number.
        whtrView.setText(whtr > 0 ? decimalFormat.format(whtr) : "--");
        waistValueView.setText(weight.getWaist() > 0 ? decimalFormat.format(weight.getWaist()) : "--");
        heightValueView.setText(weight.getHip() > 0 ? decimalFormat.format(weight.getHip()) : "--");

        // Done is offered only while whtr is positive.
        btnDone.setVisibility(whtr > 0 ? View.VISIBLE : View.GONE);

        int defaultColor = Color.parseColor("#FF3F4145");
        int accentColor = Color.parseColor("#FF46cdff");
        whtrView.setTextColor(whtr > 0 ? accentColor : defaultColor);
    }

    @OnClick(R.id.waist_layout)
    public void clickWaist() {
        // The callback stores the picked number as the waist and refreshes the screen.
        showValuePicker(new ValueSetter(){
            @Override
            void setValue(double value) {
                weight.setWaist(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.height_layout)
    public void clickHeight() {
        // Centimetres take a free number in the length unit. Any other unit uses the
        // feet/inch wheels, which store total inches.
        if (UnitUtils.getHeightUnit() == UnitUtils.HEIGHT_CM) {
            showValuePicker(new ValueSetter() {
                @Override
                void setValue(double value) {
                    weight.setHip(value);
                    updateViews();
                }
            });
        } else {
            showHeightPicker();
        }
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        // The activity's own launching intent is reused as the result data.
        Intent data = getActivity().getIntent();
        data.putExtra("PARAM_VALUE", Double.valueOf(whtr));
        getActivity().setResult(30001, data);
        getActivity().finish();
    }

    private void showHeightPicker() {
        // With no height yet, the wheels start from 160 cm converted to inches.
        double initialInches = weight.getHip() > 0 ? weight.getHip() : AppUtils.cmToInch(160.0);
        // Rounds before splitting, so 71.6 inches gives 72 and then 6 feet.
        int feet = (int) (Math.round(initialInches) / 12);
        int inches = (int) (Math.round(initialInches) % 12);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.height_picker, null);

        final AbstractWheel feetSpinner = (AbstractWheel) view.findViewById(R.id.feet);
        feetSpinner.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 9));
        feetSpinner.setCyclic(true);
        // The feet wheel lists 1 to 9, so its index is feet minus one, e.g. 5 ft selects item 4.
        feetSpinner.setCurrentItem(feet - 1);
        final AbstractWheel inchSpinner = (AbstractWheel) view.findViewById(R.id.inch);
        inchSpinner.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 11));
        inchSpinner.setCyclic(true);
        inchSpinner.setCurrentItem(inches);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // Not cancelable, so only the OK and Cancel buttons close the dialog.
        builder.setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Undoes the index offset; the total is feet * 12 + inches, e.g.
                                // item 4 with 7 inches gives 5 ft and stores 67.
                                int feetResult = feetSpinner.getCurrentItem() + 1;
                                int inchResult = inchSpinner.getCurrentItem();

                                weight.setHip(feetResult * 12 + inchResult);

                                dialog.dismiss();
                                updateViews();
                            }
                        }).setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Opens a number picker on the activity's fragment manager, with 0 as the minimum and the sign
     * and decimal controls hidden, and passes the chosen number to the given setter.
     */
    public void showValuePicker(ValueSetter setter) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The full number (whole and fractional parts) is converted to a double for the
                // setter.
                setter.setValue(fullNumber.doubleValue());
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
     * Callback type that lets one picker method write whichever field the caller chooses.
     */
    abstract class ValueSetter {
        abstract void setValue(double value);
    }
}
