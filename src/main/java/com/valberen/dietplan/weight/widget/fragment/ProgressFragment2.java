/*
 * Shows how far the latest weight has moved toward the goal weight, as an animated circular
 * percentage. setupProgress computes the percent from the first entry, the latest entry and the
 * goal, then animates the circle over 2000 ms. When the animation ends, the circle's own text is
 * swapped for progressText.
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
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

public class ProgressFragment2 extends Fragment {

    /**
     * Assigned in onCreateView before setupProgress runs, so the animation-end listener can use
     * it.
     */
    private TextView progressText;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis_progress, container, false);
        progressText = view.findViewById(R.id.prg_text);
        setupProgress(view);
        return view;
    }

    private void setupProgress(final View view) {
        final CircleProgressView progressView = view.findViewById(R.id.circle_progress_view);
        progressView.setTextEnabled(true);
        progressView.setInterpolator(new AccelerateDecelerateInterpolator());
        progressView.setStartAngle((float)45);
        final Goal goal = GoalQuery.getGoal();
        Weight first = WeightRepository.getFirstWeight(getActivity());
        // goalChange is the full change the goal asks for (target minus first), and currChange
        // below is the change reached so far.
        double goalChange = AppUtils.subtract(goal.getTargetWeight(), first.getWeight());
        Weight last = WeightRepository.getLatestWeight();
        double currChange = AppUtils.subtract(last.getWeight(), first.getWeight());
        // For example, first 80, goal 70 and last 76 give -4 / -10 = 0.4, which is 40. The int cast
        // truncates. Moving away from the goal gives a negative value, drawn and shown as 0.
        double p = AppUtils.divide(currChange, goalChange);
        double percent = AppUtils.multiply(p, 100.0);
        final int progress = (int) percent;
        progressView.setProgressWithAnimation(progress > 0 ? progress : 0.0F, 2000);
        progressView.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onAnimationEnd() {
                progressView.setTextEnabled(false);
                progressText.setText("%" + (progress > 0 ? progress : 0));
                progressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onValueChanged(float progress) {
            }
        });
    }
}
