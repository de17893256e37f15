/*
 * Shows a list of four calculators with a styled title and labels, and reports the chosen one over
 * the default EventBus as a CodeEvent instead of launching anything itself. onCreateView inflates
 * the layout and binds the TextView fields. setupViews then makes this fragment the click listener
 * of the four row layouts and styles the text. The fragment is subscribed to the bus only between
 * onStart and onStop.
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
import com.valberen.dietplan.weight.activity.event.CodeEvent;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class CalculatorListFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.title_calculator)
    TextView calTitleView;
    @BindView(R.id.bmi_label)
    TextView bmiView;
    @BindView(R.id.bmr_label)
    TextView bmrView;
    @BindView(R.id.whr_label)
    TextView whrView;
    @BindView(R.id.fat_label)
    TextView fatView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculators, container, false);
        // setupViews runs after bind because its style calls use the bound fields.
        ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        // The row layouts are not bound fields, so they are looked up on the inflated view; all
        // four share onClick, which tells them apart by id.
        view.findViewById(R.id.bmi_layout).setOnClickListener(this);
        view.findViewById(R.id.bmr_layout).setOnClickListener(this);
        view.findViewById(R.id.fat_layout).setOnClickListener(this);
        view.findViewById(R.id.whr_layout).setOnClickListener(this);
        ViewUtils.styleTitle(calTitleView);
        ViewUtils.applyLabelStyle(bmiView);
        ViewUtils.applyLabelStyle(bmrView);
        ViewUtils.applyLabelStyle(whrView);
        ViewUtils.applyLabelStyle(fatView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so this fragment is passed to EventBus on each start and
        // again on each stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // unregister runs before super.onStop, the reverse of onStart, where register follows super.
        super.onStop();
    }

    public void onEventMainThread(LevelEvent event) {
        event.getLevel();
    }

    /**
     * Posts the code of the chosen calculator: 1 BMI, 2 BMR, 3 body fat, 4 WHR.
     */
    @Override
    public void onClick(View v) {
        // Starting at 1 means a view with none of the four ids posts the BMI code.
        int code = 1;
        if(v.getId() == R.id.bmi_layout){
            code = 1;
        }else if(v.getId() == R.id.bmr_layout){
            code = 2;
        }else if(v.getId() == R.id.whr_layout){
            code = 4;
        }else if(v.getId() == R.id.fat_layout){
            code = 3;
        }
        EventBus.getDefault().post(new CodeEvent(code));
    }
}
