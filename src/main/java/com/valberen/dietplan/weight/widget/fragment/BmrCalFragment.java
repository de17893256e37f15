/*
 * Lets the user enter weight, height, birthday and gender into a Goal and shows the basal
 * metabolic rate computed from them, then returns that figure to the hosting activity. Each click
 * handler opens a picker, writes the chosen value into the shared goal field and calls
 * refreshViews, which recomputes bmr and redraws every value, so the screen always reflects goal.
 * The Done control stays hidden until bmr is positive, and clickDone hands the last computed bmr
 * back through the activity result.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BodyFatCalculator;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.dietplan.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class BmrCalFragment extends Fragment {
	/**
	 * Holds every input; each picker writes here and refreshViews reads only from here.
	 */
	Goal goal = new Goal();
	/**
	 * Pending choice for the gender dialog, 0 for the first item and 1 for the second. It reaches
	 * goal only when OK is pressed, so a cancelled dialog leaves goal unchanged while the next
	 * dialog opens on the last tapped item.
	 */
	int gender = 0;

	@BindView(R.id.bmr_value) TextView bmrView;
	@BindView(R.id.weight_value) TextView weightValueView;
	@BindView(R.id.height_value) TextView heightValueView;
	@BindView(R.id.birthday_value) TextView birthValueView;
	@BindView(R.id.gender_value) TextView genderValueView;
	@BindView(R.id.weight_unit) TextView weightUnitView;
	@BindView(R.id.height_unit) TextView heightUnitView;
	@BindView(R.id.done_layout) View btnDone;

	/**
	 * Set by refreshViews and returned by clickDone, so it always matches the most recent edit.
	 */
	private double bmr;
	/**
	 * Pattern "#" prints no fraction digits, so 1523.6 shows as "1524" and 70.4 as "70".
	 */
	private static DecimalFormat integerFormat = new DecimalFormat("#");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cal_bmr, container, false);
        // Binding has to run before any bound view is used below, because until then those fields
        // are null.
        ButterKnife.bind(this, rootView);

		//init data
		goal.setStartDate(AppUtils.getToday());
		weightUnitView.setText(UnitUtils.getWeightUnit());
		heightUnitView.setText(UnitUtils.getLengthUnit());

		// Hidden up front; refreshViews below decides visibility again from bmr.
		btnDone.setVisibility(View.GONE);
		refreshViews();

		return rootView;
	}

	/**
	 * Recomputes bmr from goal and rewrites every field, showing "--" for any zero or negative
	 * input. It runs after every edit, so the views never lag behind goal.
	 */
	final void refreshViews() {
		bmr = BodyFatCalculator.calculateBmr(goal.getGender(), goal.getWeight(), goal.getAge(), goal.getHeight());
		bmrView.setText(bmr > 0 ? integerFormat.format(bmr) : "--");
		weightValueView.setText(goal.getWeight() > 0 ? integerFormat.format(goal.getWeight()) : "--");
		heightValueView.setText(goal.getHeight() > 0 ? integerFormat.format(goal.getHeight()) : "--");
		// Birthday is stored as a number in yyyyMMdd form, the same form clickBirthday parses, and
		// 0 means it is not set.
		birthValueView.setText(goal.getBirthday() > 0 ? AppUtils.formatDate(goal.getBirthday()): "--");
		// Gender 1 reads as female; any other value, including the default 0, reads as male.
		genderValueView.setText(getString(goal.getGender() == 1 ? R.string.label_female : R.string.label_male));
		// Done appears only once a positive bmr exists, so an empty result cannot be returned.
		btnDone.setVisibility(bmr > 0 ? View.VISIBLE: View.GONE);

		int inActiveColor = Color.parseColor("#FF3F4145");
		int activeColor = Color.parseColor("#FF46cdff");
		// The highlight colour marks a usable result and the dim one marks the "--" placeholder.
		bmrView.setTextColor(bmr > 0 ? activeColor : inActiveColor);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick(R.id.weight_layout)
	public void clickWeight() {
		showNumberPicker(new DoubleCallback(){
            void onValueSet(double value) {
				goal.setWeight(value);
				refreshViews();
            }
        });
	}

	@OnClick(R.id.height_layout)
	public void clickHeight() {
		// Height unit 1 uses the plain number picker. Any other value uses the feet-and-inches
		// wheels, which store the height as total inches.
		if(UnitUtils.getHeightUnit() == 1) {
			showNumberPicker(new DoubleCallback(){
				void onValueSet(double value) {
					goal.setHeight(value);
					refreshViews();
				}
			});
		} else {
			showHeightPicker();
		}
	}

    @OnClick(R.id.gender_layout)
    public void clickGender() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        final String[] items= { getString(R.string.label_male), getString(R.string.label_female)};
        // Taps only update the pending gender field; nothing is saved until OK.
        dialogBuilder.setSingleChoiceItems(items, gender, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                gender = item;
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
				// Commits the pending choice, then refreshes so the label and bmr follow it.
				goal.setGender(gender);
                dialog.dismiss();
                refreshViews();
            }
        });

        AlertDialog dlg = dialogBuilder.create();
        dlg.show();
    }

    @OnClick(R.id.birthday_layout)
    public void clickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // With no stored birthday the picker opens on today's date; otherwise the yyyyMMdd number
        // is parsed back into a date.
        if(goal.getBirthday() > 0) {
            Date start = AppUtils.parseDate(String.valueOf(goal.getBirthday()), "yyyyMMdd");
            calendar.setTime(start);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), dateSetListener, year, month, day);
        dpd.show();
    }

    /**
     * Builds a date on a fresh Calendar from the picked year, zero-based month and day, keeping
     * the current time of day. It converts the date with AppUtils.toDateValue and redraws.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setBirthday(AppUtils.toDateValue(cal.getTime()));
            refreshViews();
        }
    };

	@OnClick(R.id.done_layout)
	public void clickDone() {
		// The result goes into the activity's own launch intent under "PARAM_VALUE" and is sent
		// back with code 30001. setResult must come before finish for the caller to receive it.
		Intent data = getActivity().getIntent();
		data.putExtra("PARAM_VALUE", Double.valueOf(bmr));
		getActivity().setResult(30001, data);
		getActivity().finish();
	}

    /**
     * Lets each click handler decide what to do with the number the shared picker returns.
     */
    abstract class DoubleCallback {
        abstract void onValueSet(double value);
    }

	/**
	 * Opens a number picker with no sign or decimal key and a minimum of 0, so callers receive
	 * whole, non-negative values. The full number is passed to the callback as a double.
	 */
	public void showNumberPicker(final DoubleCallback callback) {
		NumberPickerBuilder npb = new NumberPickerBuilder()
			.setFragmentManager(getActivity().getSupportFragmentManager())
			.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
			@Override
			public void onDialogNumberSet(int id, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
				callback.onValueSet(fullNumber.doubleValue());
			}
		});

		npb.setMinNumber(new BigDecimal(0));
		npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.setDecimalVisibility(View.INVISIBLE);
		npb.show();
	}

    private void showHeightPicker() {
        // Height is handled in inches here, starting from 160 cm converted to inches when none is
        // stored. The value is rounded before splitting, so 65.4 becomes 65, which gives 5 feet
        // and 5 inches.
        double height = goal.getHeight() > 0 ? goal.getHeight(): AppUtils.cmToInch(160.0);
        int feet = (int) (Math.round(height) / 12);
        int inches = (int) (Math.round(height) % 12L);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.height_picker, null);

        final AbstractWheel feetWheel = (AbstractWheel)view.findViewById(R.id.feet);
        feetWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 9));
        feetWheel.setCyclic(true);
        // The feet wheel lists 1 to 9, so its item index is feet minus 1; 5 feet selects index 4.
        feetWheel.setCurrentItem(feet - 1);

        final AbstractWheel inchWheel = (AbstractWheel)view.findViewById(R.id.inch);
        inchWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 11));
        inchWheel.setCyclic(true);
        // The inch wheel lists 0 to 11, so its index equals the inch count.
        inchWheel.setCurrentItem(inches);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(R.string.label_height)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Reverses the index mapping: feet index 4 and inch index 5 give 5 * 12 + 5 =
                    // 65 inches.
                    int feet = feetWheel.getCurrentItem() + 1;
                    int inches = inchWheel.getCurrentItem();

                    double height = feet * 12 + inches;
                    goal.setHeight(height);
                    dialogInterface.dismiss();
                    refreshViews();
                }
             })
             .setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                     // Cancel leaves goal untouched, and with setCancelable(false) the two buttons
                     // are the only way out.
                     dialog.cancel();
                 }
             });

        builder.show();
    }

}
