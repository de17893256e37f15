/*
 * Shows progress toward a weight goal as start and goal weights, start and goal dates, a bar and a
 * percentage. Nothing is filled in until an ItemEvent with the expected id and a plan key arrives
 * on the main thread while the fragment is started. That key selects the plan, its enabled flag
 * and the current weight used in the calculation. Registration with the event bus follows onStart
 * and onStop, so events posted while the fragment is stopped are not received.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

public class GeneralGoalWidgetFragment extends Fragment {
    private TextView weightStartText;
    private TextView dateStartText;
    private TextView weightGoalText;
    private TextView dateGoalText;
    private TextView progressText;
    private ProgressBar progressBar;
    private View progressLayout;
    private String planKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        super.onCreateView(inflater, container, savedInstance);
        View rootView = inflater.inflate(R.layout.general_goal_widget, container, false);
        // A failure here is only printed, and the inflated view is returned anyway.
        try {
            bindViews(rootView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    private void bindViews(View view) {
        weightStartText = view.findViewById(R.id.ds_weight_start);
        weightGoalText = view.findViewById(R.id.ds_weight_goal);
        dateStartText = view.findViewById(R.id.ds_date_start);
        dateGoalText = view.findViewById(R.id.ds_date_goal);

        progressText = view.findViewById(R.id.prg_value_txt);
        progressBar = view.findViewById(R.id.prg_bar);
        progressLayout = view.findViewById(R.id.goal_prg_layout);
    }

    /**
     * Clears every field first, so a disabled, missing or invalid plan shows nothing left over
     * from an earlier key; in those cases the progress layout is also hidden.
     */
    private void updateProgress() {
        boolean isEnabled = AppUtils.getBoolean(getActivity(), planKey, false);
        TrackPlan plan = TrackPlanDao.getPlan(Weight.getPlanType(planKey));
        progressLayout.setVisibility(!isEnabled||plan==null||!plan.isValid() ? View.GONE : View.VISIBLE);
        // Progress is kept in tenths of a percent
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        weightStartText.setText("");
        weightGoalText.setText("");
        dateStartText.setText("");
        dateGoalText.setText("");
        progressText.setText("");
        if (isEnabled && plan != null && plan.isValid()) {
            double totalDiff = AppUtils.subtract(plan.getEndValue(), plan.getStartValue());
            double currentWeight = WeightRepository.getDefaultValue(planKey);
            double currentDiff = AppUtils.subtract(currentWeight, plan.getStartValue());

            // The direction comes from the plan: a goal below the start counts losses, otherwise
            // gains. Progress counts only when a current weight exists and has moved in that
            // direction. With a start of 80, a goal of 70 and a current weight of 75, both
            // differences are negative and the current one is half the total, giving 500 on the
            // bar and 50%.
            boolean decrease = plan.getEndValue() < plan.getStartValue();
            int progressValue = 0;
            if(currentWeight>0 && ((decrease && currentDiff < 0) || (!decrease && currentDiff > 0))){
                progressValue = (int) AppUtils.multiply(AppUtils.divide(currentDiff, totalDiff), 1000.0);
            }
            // At most one decimal place and no trailing zero, so 72.0 prints as 72 and 72.24 as
            // 72.2.
            DecimalFormat df = new DecimalFormat("####.#");

            progressBar.setProgress(progressValue);
            weightStartText.setText(df.format(plan.getStartValue()));
            weightGoalText.setText(df.format(plan.getEndValue()));
            dateStartText.setText(AppUtils.formatDate(plan.getDateStart()));
            dateGoalText.setText(AppUtils.formatDate(plan.getDateEnd()));
            int percent = 0;
            // The percentage is computed only when the bar moved, and the cast truncates it, so
            // progress of 0.4% still shows 0%.
            if (progressValue > 0)
                percent = (int) AppUtils.multiply(AppUtils.divide(currentDiff, totalDiff), 100.0);
            progressText.setText(percent > 0 ? String.valueOf(percent) + "%" : "0%");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop(){
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only events with id 39 and a non-null name are handled; the name becomes the plan key before
     * the refresh.
     */
    public void onEventMainThread(ItemEvent event) {
        if(event.getId() == 39L
                && event.getName() != null){
            planKey = event.getName();
            updateProgress();
        }
    }
}
