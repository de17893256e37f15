/*
 * Settings screen that lets the user pick the weight and height units stored under the UNIT_WEIGHT
 * and UNIT_HEIGHT preferences. onCreateView reads each stored unit, writes it back, checks the
 * radio button that matches it and applies the app typeface. Each radio click handler passes its
 * button to saveWeightUnit or saveHeightUnit, which store the matching UnitUtils constant and then
 * call UnitUtils.reloadUnits.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

public class UnitSettingFragment extends Fragment {

	@BindView(R.id.radio_kilos)
    RadioButton radioKilos;
	@BindView(R.id.radio_pounds)
    RadioButton radioPounds;
	@BindView(R.id.radio_stones)
    RadioButton radioStones;
	@BindView(R.id.title_unit_weight)
    TextView titleWeightUnit;

	@BindView(R.id.radio_meters)
    RadioButton radioMeters;
	@BindView(R.id.radio_feet)
    RadioButton radioFeet;
	@BindView(R.id.title_unit_height)
	TextView titleHeightUnit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.unit_setting,
				container, false);
		ButterKnife.bind(this, view);
		
		// Weight unit: 1 = pounds, 2 = kilos, 3 = stones
		int weightUnit = AppUtils.getInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_KG);
        // Writing back the value just read stores the default when nothing was saved yet, so other
        // readers of UNIT_WEIGHT find a value; UNIT_HEIGHT gets the same treatment below.
        AppUtils.putInt(getActivity(), "UNIT_WEIGHT", weightUnit);
		// One button ends up checked when the stored value equals one of the three weight
		// constants; any other value leaves all three unchecked.
		radioKilos.setChecked(weightUnit == UnitUtils.WEIGHT_KG);
		radioPounds.setChecked(weightUnit == UnitUtils.WEIGHT_LB);
		radioStones.setChecked(weightUnit == UnitUtils.WEIGHT_ST);

		// Height unit: 1 = meters, 2 = feet
		int heightUnit = AppUtils.getInt(getActivity(), "UNIT_HEIGHT", UnitUtils.HEIGHT_CM);
        AppUtils.putInt(getActivity(), "UNIT_HEIGHT", heightUnit);
		radioMeters.setChecked(heightUnit == UnitUtils.HEIGHT_CM);
		radioFeet.setChecked(heightUnit == UnitUtils.HEIGHT_IN);
		
		// Runs after binding, since it styles the bound radio buttons and titles.
		applyTypeface();

		return view;
	}

	private void applyTypeface() {
		Typeface tf = AppUtils.getTypeface(getActivity()); 
		radioKilos.setTypeface(tf);
		radioPounds.setTypeface(tf);
		radioStones.setTypeface(tf);
		titleWeightUnit.setTypeface(tf);

		radioMeters.setTypeface(tf);
		radioFeet.setTypeface(tf);
		titleHeightUnit.setTypeface(tf);
	}
	
	@OnClick(R.id.radio_pounds)
	public void clickWeightPounds() {
		saveWeightUnit(radioPounds);
	}
	
	@OnClick(R.id.radio_kilos)
	public void clickWeightKilos() {
		saveWeightUnit(radioKilos);
	}
	
	@OnClick(R.id.radio_stones)
	public void clickWeightStones() {
		saveWeightUnit(radioStones);
	}
	
	@OnClick(R.id.radio_meters)
	public void clickHeightMeters() {
		saveHeightUnit(radioMeters);
	}
	@OnClick(R.id.radio_feet)
	public void clickHeightFeet() {
		saveHeightUnit(radioFeet);
	}
	
	private void saveWeightUnit(View v){
		// The click arrives after the radio button has toggled, so a click on it normally reads as
		// checked and the unit is saved.
		boolean checked = ((RadioButton) v).isChecked();
		// Check which radio button was clicked
		switch (v.getId()) {
		case R.id.radio_kilos:
			if (checked)
				AppUtils.putInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_KG);
			break;
		case R.id.radio_pounds:
			if (checked)
				AppUtils.putInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_LB);
			break;
		case R.id.radio_stones:
			if (checked)
				AppUtils.putInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_ST);
			break;

		default:
			break;
		}
		// reloadUnits runs after every click, even when the switch stored nothing.
		UnitUtils.reloadUnits(getActivity());
	}
	
	
	private void saveHeightUnit(View v){
		boolean checked = ((RadioButton) v).isChecked();

		// Check which radio button was clicked
		switch (v.getId()) {
		case R.id.radio_meters:
			if (checked)
				AppUtils.putInt(getActivity(), "UNIT_HEIGHT", UnitUtils.HEIGHT_CM);
			break;
		case R.id.radio_feet:
			if (checked)
				AppUtils.putInt(getActivity(), "UNIT_HEIGHT", UnitUtils.HEIGHT_IN);
			break;

		default:
			break;
		}
		UnitUtils.reloadUnits(getActivity());
	}
	
	
}
