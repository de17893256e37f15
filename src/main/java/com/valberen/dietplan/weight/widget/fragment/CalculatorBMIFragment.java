/*
 * Shows a BMI calculator screen by inflating its layout, binding four value views and applying the
 * shared label style to them and to five other labels and titles. While started, it is registered
 * on the default EventBus so it receives LevelEvent on the main thread.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class CalculatorBMIFragment extends Fragment implements View.OnClickListener {

	@BindView(R.id.weight_value) TextView weightView;
	@BindView(R.id.height_value) TextView heightView;
	@BindView(R.id.rlt_value) TextView rltView;
	@BindView(R.id.formula_label) TextView formulaView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.calculator_bmi, container, false);

        ButterKnife.bind(this, rootView);
		styleViews(rootView);
		return rootView;
	}

	/**
	 * Bound views are styled through their fields, while the labels and titles with no field are
	 * looked up from rootView by id.
	 */
	private void styleViews(View rootView) {
		ViewUtils.applyLabelStyle(weightView);
		ViewUtils.applyLabelStyle(heightView);
		ViewUtils.applyLabelStyle(rltView);
		ViewUtils.applyLabelStyle(formulaView);

		ViewUtils.applyLabelStyle(rootView.findViewById(R.id.weight_label));
		ViewUtils.applyLabelStyle(rootView.findViewById(R.id.height_label));
		ViewUtils.applyLabelStyle(rootView.findViewById(R.id.rlt_label));

		ViewUtils.applyLabelStyle(rootView.findViewById(R.id.title_calculator));
		ViewUtils.applyLabelStyle(rootView.findViewById(R.id.title_formula));
	}

	@Override
	public void onStart() {
		super.onStart();
	    	// Registering in onStart pairs with unregistering in onStop. Events therefore arrive
	    	// only between the two, and the fragment is never registered twice.
	    	EventBus.getDefault().register(this);	
	}
	 
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

    @Override
    public void onClick(View view) {
    }

	/**
	 * greenrobot EventBus picks this method by its name and delivers LevelEvent to it on the main
	 * thread.
	 */
	public void onEventMainThread(LevelEvent event) {
	    	event.getLevel();
	}

}
