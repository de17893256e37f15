/*
 * Shows a fixed list of calculators in a ListView and, when a row is tapped, opens
 * CalculatorWebActivity for that row's page. getCalculators builds two-element arrays of display
 * title and HTML file name and hands them to CalculatorAdapter. The click handler reads the same
 * array back by position and passes its second element as the "P_ID" extra, so the list order and
 * the adapter's positions must stay in step.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.activity.CalculatorWebActivity;
import com.valberen.dietplan.common.ui.adapter.CalculatorAdapter;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class CalculatorListFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calculator_body, container, false);

		ListView listView = view.findViewById(R.id.list_view);
		// A fresh list is built each time the view is created, and the adapter receives it
		// together with the host activity.
		CalculatorAdapter adapter = new CalculatorAdapter(getActivity(), getCalculators());
		listView.setAdapter(adapter);
		// The lambda captures this adapter, so a click is resolved against the same list the rows
		// were drawn from.
		listView.setOnItemClickListener((parent, itemView, position, id) -> onCalculatorClick(adapter, parent, itemView, position, id));
		return view;
	}

	private void onCalculatorClick(CalculatorAdapter adapter, AdapterView parent, View view,
	                               int position, long id) {
		// Position maps straight to a list entry; for example, tapping position 5 returns {"BMI
		// Calculator - Body Mass Index", "bmi.html"}.
		String[] calculatorParams = adapter.getItemAt(position);

		Intent intent = new Intent(getActivity(), CalculatorWebActivity.class);
		// Only index 1, the file name, is sent; with the example above P_ID becomes "bmi.html".
		intent.putExtra("P_ID", calculatorParams[1]);
		getActivity().startActivity(intent);
	}

	/**
	 * Each entry is {title, file name}, in the order added here. File names are passed unchanged,
	 * so the last two keep their capitalised form, and adding a calculator means appending another
	 * pair of this shape.
	 */
	public List<String[]> getCalculators() {
		List<String[]> calculatorList = new ArrayList<>();

		calculatorList.add(new String[]{"Adjusted Body Weight Calculator", "adjusted-weight.html"});
		calculatorList.add(new String[]{"Air Force PT Calculator", "air-force-pt.html"});
		calculatorList.add(new String[]{"APFT Calculator", "apft.html"});
		calculatorList.add(new String[]{"Army Body Fat Calculator", "army-body-fat.html"});
		calculatorList.add(new String[]{"BAI Calculator - Body Adiposity Index", "bai.html"});
		calculatorList.add(new String[]{"BMI Calculator - Body Mass Index", "bmi.html"});
		calculatorList.add(new String[]{"BMI Calculator for Kids", "bmi-kids.html"});
		calculatorList.add(new String[]{"BMI Calculator for Men", "bmi-men.html"});
		calculatorList.add(new String[]{"BMI Calculator for Teens", "bmi-teens.html"});
		calculatorList.add(new String[]{"BMI Calculator for Women", "bmi-women.html"});
		calculatorList.add(new String[]{"Body Fat Calculator", "body-fat.html"});
		calculatorList.add(new String[]{"Body Shape Calculator", "body-shape.html"});
		calculatorList.add(new String[]{"FFMI Calculator (Fat-Free Mass Index)", "ffmi.html"});
		calculatorList.add(new String[]{"Ideal Weight Calculator", "ideal-weight.html"});
		calculatorList.add(new String[]{"Lean Body Mass Calculator", "lean-body-mass.html"});
		calculatorList.add(new String[]{"Navy Body Fat Calculator", "navy-body-fat.html"});
		calculatorList.add(new String[]{"Ponderal Index Calculator", "ponderal-index.html"});
		calculatorList.add(new String[]{"Waist to Height Ratio Calculator", "Waist_Height.html"});
		calculatorList.add(new String[]{"Waist to Hip Ratio Calculator", "Waist_Hip.html"});

		return calculatorList;
	}
}
