/*
 * Inflates the plan-progress layout and binds its views with ButterKnife. It then applies the app
 * typeface to the actual and plan line labels and fills the chart container with a newly built
 * progress chart view. All of this happens inside onCreateView.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.chart.ProgressChartBuilder;

import org.achartengine.GraphicalView;

public class WeightChartPlanFragment extends Fragment {

    @BindView(R.id.container)
    View containerView;
    @BindView(R.id.chart_layout)
    LinearLayout chartContainer;
    @BindView(R.id.line_actual)
    TextView actualLabel;
    @BindView(R.id.line_plan)
    TextView planLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.plan_progress, container, false);
        // This call fills actualLabel, planLabel and chartContainer, so it must come before
        // setupLabels reads them.
        ButterKnife.bind(this, v);
        // onCreateView runs on the main thread, so runOnUiThread runs the block at once rather
        // than later. Any exception is only printed, and the inflated view is still returned,
        // possibly without a chart.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setupLabels();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return v;
    }

    /**
     * The labels are styled first and the chart is built afterwards, so a typeface failure also
     * skips the chart, since the caller catches both together.
     */
    private void setupLabels() {
        Typeface light = AppUtils.getTypeface(getActivity());
        actualLabel.setTypeface(light);
        planLabel.setTypeface(light);
        setupChart();
    }

    private void setupChart() {
        //Setup Weight Progress chart
        ProgressChartBuilder builder = new ProgressChartBuilder();
        GraphicalView view = builder.buildChartView(getActivity());
        // Clearing the container first stops a second call from stacking two charts in it.
        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // The chart is sized to fill the container in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        chartContainer.addView(view);
        chartContainer.invalidate();
    }
}
