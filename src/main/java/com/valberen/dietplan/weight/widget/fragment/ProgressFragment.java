/*
 * Hosts the pager page that animates a circular gauge with the latest fat reading's progress
 * against the track plan. When the animation ends, the gauge's own text is turned off and the same
 * clamped percentage appears in a separate label.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eralp.circleprogressview.CircleProgressView;
import com.eralp.circleprogressview.ProgressAnimationListener;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

public class ProgressFragment extends Fragment {

    private TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.done_analysis_progress, container, false);

        progressText = v.findViewById(R.id.prg_text);

        // progress
        setupCircle(v);

        return v;
    }

    private void setupCircle(View v){
        final CircleProgressView circleView = v.findViewById(R.id.circle_progress_view);
        circleView.setTextEnabled(true);
        circleView.setInterpolator(new AccelerateDecelerateInterpolator());
        circleView.setStartAngle(45f);
        // get track plan
        TrackPlan plan = TrackPlanDao.getPlan(TrackPlan.T_FAT);
        Weight weightProgress = WeightRepository.getLatestWeight(getActivity());
        // fill progress bar
        double progressTotal = AppUtils.subtract(weightProgress.getFat(), plan.getStartValue());
        double progressGoal = AppUtils.subtract(plan.getEndValue(), weightProgress.getFat());
        double combine = AppUtils.divide(progressTotal, progressGoal);
        // The int cast drops the fraction, e.g. 42.9 becomes 42. Negative results are shown as 0 both
        // in the circle and in the text.
        final int percent = (int) AppUtils.multiply(combine, 100);
        // The gauge animates to the clamped value over 2000 ms.
        circleView.setProgressWithAnimation(percent>0?percent:0, 2000);
        circleView.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onValueChanged(float value) {

            }
            @Override
            public void onAnimationEnd() {
                // The gauge's text is turned off here and the label is shown instead, prefixed
                // with "%", e.g. "%66".
                circleView.setTextEnabled(false);
                progressText.setText("%"+ (percent>0?percent:0));
                progressText.setVisibility(View.VISIBLE);
            }
        });
    }




}
