package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Static page that only inflates the plan layout, which holds WeightPlanResetFragment. It holds no
 * state and no event hooks.
 */
public class WeightPlanMainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.plan_weight_main_layout, container, false);
        return rootView;
    }
}
