/*
 * Shows the nutrition details of one Food. The caller passes the food to setFood; onCreateView
 * then inflates food_detail, binds the text views through ButterKnife, applies fonts and fills the
 * views from the food. Label views only receive fonts, while value views also receive text.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointDetailFragment extends Fragment {

	@BindView(R.id.fa_title) TextView foodTitleView;
	@BindView(R.id.fa_serving_label) TextView servingLabelView;
	@BindView(R.id.fa_serving_value) TextView servingValueView;

	@BindView(R.id.fa_cal_label) TextView calLabelView;
	@BindView(R.id.fa_cal_value) TextView calValueView;

	@BindView(R.id.fa_protein_label) TextView proteinLabelView;
	@BindView(R.id.fa_protein_value) TextView proteinValueView;
	@BindView(R.id.fa_carb_label) TextView carbLabelView;
	@BindView(R.id.fa_carb_value) TextView carbValueView;
	@BindView(R.id.fa_fat_label) TextView fatLabelView;
	@BindView(R.id.fa_fat_value) TextView fatValueView;

	/**
	 * showFood() dereferences this with no null check, so setFood must run before onCreateView.
	 */
	private Food food;

	/**
	 * Only stores the reference. The views are filled once, in onCreateView, so calling this after
	 * the view exists does not change what is shown.
	 */
	public void setFood(Food food) {
		this.food = food;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_detail, container, false);
		ButterKnife.bind(this, view);

		// Both calls come after bind because they use the bound fields, and fonts are applied
		// before any text is set.
		styleViews();
		showFood();
		return view;
	}

	private void showFood() {
		foodTitleView.setText(food.getName());
		servingValueView.setText(food.getServing());
		calValueView.setText(String.valueOf(food.getMainCalories()));
		// The int cast drops any fraction instead of rounding, so a protein value of 12.8 shows as
		// "12g". Calories use String.valueOf on getMainCalories exactly as returned.
		proteinValueView.setText((int) food.getProtein() + "g");
		carbValueView.setText((int) food.getCarb() + "g");
		fatValueView.setText((int) food.getFat() + "g");
	}

	private void styleViews() {
		FontManager.applyMuseoSlab(foodTitleView);
		FontManager.applyMuseoSlab(servingLabelView);
		FontManager.applyAsapRegular(servingValueView);

		FontManager.applyMuseoSlab(proteinLabelView);
		FontManager.applyAsapRegular(proteinValueView);
		FontManager.applyMuseoSlab(carbLabelView);
		FontManager.applyAsapRegular(carbValueView);
		FontManager.applyMuseoSlab(fatLabelView);
		FontManager.applyAsapRegular(fatValueView);

		FontManager.applyMuseoSlab(calLabelView);
		FontManager.applyAsapRegular(calValueView);
	}
}
