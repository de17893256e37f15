/*
 * Shows a menu of six body-measure calculators, tints their labels with the theme's primary color
 * and turns each tap into an activity launch. onCreateView inflates the layout, binds the label
 * fields and click methods through ButterKnife, then colors the labels. Five taps open
 * CalculatorDetailActivity with the fragment class to host and a title. The body-fat tap opens its
 * own activity with no extras.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CalculatorDetailActivity;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

public class CalculatorFragment extends Fragment {

    @BindView(R.id.label_bmi)
    TextView bmiLabel;
    @BindView(R.id.label_bfp)
    TextView bfpLabel;
    @BindView(R.id.label_bmr)
    TextView bmrLabel;
    @BindView(R.id.label_whr)
    TextView whrLabel;
    @BindView(R.id.label_whtr)
    TextView whtrLabel;
    @BindView(R.id.label_tdee)
    TextView tdeeLabel;

    public CalculatorFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bmi_calculator, container, false);
        // Binding must come before updateLabelColors, which dereferences all six label fields;
        // they are null until bind fills them.
        ButterKnife.bind(this, view);
        updateLabelColors();
        return view;
    }

    private void updateLabelColors() {
        // The theme index comes from the stored "PARAM_THEME" int, 0 when absent, and ThemeUtils
        // maps it to the one color applied to every label.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int color = ThemeUtils.getPrimaryColor(theme);
        bmiLabel.setTextColor(color);
        bfpLabel.setTextColor(color);
        bmrLabel.setTextColor(color);
        whrLabel.setTextColor(color);
        whtrLabel.setTextColor(color);
        tdeeLabel.setTextColor(color);
    }


    @OnClick(R.id.bmi)
    public void clickBmi(){
        Intent intent = new Intent(getActivity(), CalculatorDetailActivity.class);
        // CalculatorDetailActivity learns which fragment to host from the canonical class name in
        // PARAM_FRAGMENT and which title to show from PARAM_TITLE; the other detail launches
        // repeat this pattern with their own pair.
        intent.putExtra("PARAM_FRAGMENT", BmiCalFragment.class.getCanonicalName());
        intent.putExtra("PARAM_TITLE", "BMI");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.bfp)
    public void clickBfp(){
        // Body fat skips CalculatorDetailActivity and starts BodyFatActivity directly, so no
        // PARAM_ extras are sent.
        getActivity().startActivity(new Intent(getActivity(), com.valberen.dietplan.weight.activity.BodyFatActivity.class));
    }

    @OnClick(R.id.bmr)
    public void clickBmr(){
        Intent intent = new Intent(getActivity(), CalculatorDetailActivity.class);
        intent.putExtra("PARAM_FRAGMENT", BmrCalFragment.class.getCanonicalName());
        intent.putExtra("PARAM_TITLE", "BMR");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.whr)
    public void clickWhr(){
        Intent intent = new Intent(getActivity(), CalculatorDetailActivity.class);
        intent.putExtra("PARAM_FRAGMENT", WhrCalFragment.class.getCanonicalName());
        intent.putExtra("PARAM_TITLE", "WHR");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.whtr)
    public void clickWhtr(){
        Intent intent = new Intent(getActivity(), CalculatorDetailActivity.class);
        intent.putExtra("PARAM_FRAGMENT", WhtrCalFragment.class.getCanonicalName());
        intent.putExtra("PARAM_TITLE", "WHtR");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.tdee)
    public void clickTdee(){
        Intent intent = new Intent(getActivity(), CalculatorDetailActivity.class);
        // TDEE is served by CalorieFragment rather than a class named after its label.
        intent.putExtra("PARAM_FRAGMENT", CalorieFragment.class.getCanonicalName());
        intent.putExtra("PARAM_TITLE", "TDEE");
        getActivity().startActivity(intent);
    }

}
