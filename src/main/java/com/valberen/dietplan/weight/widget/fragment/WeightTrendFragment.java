/*
 * Draws a scrubbable spark line of recent weight entries. onCreateView inflates the layout and
 * calls loadTrend. loadTrend reads recent weights from WeightRepository, reverses them into
 * oldest-first order, loads them into a WeightChartAdapter and attaches that adapter to the
 * SparkView.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.widget.adapter.WeightChartAdapter;
import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.List;

public class WeightTrendFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.done_analysis_trend, container, false);
        loadTrend(view);
        return view;
    }

    @SuppressWarnings("unchecked")
    private void loadTrend(final View view) {
        try {
            List<Weight> list = WeightRepository.getRecentWeights(30, Weight.COL_WEIGHT);

            // A line needs at least two points, so a null, empty or single-entry result leaves the
            // SparkView without an adapter.
            if (list != null && list.size() > 1) {
                final SparkView sparkView =  view.findViewById(R.id.spark_view);
                sparkView.setScrubEnabled(true);

                WeightChartAdapter adapter = new WeightChartAdapter();

                List<Weight> ascList = new ArrayList<Weight>();

                // The query returns newest first; reverse to chronological order
                for (int i = list.size() - 1; i >= 0; i--) {
                    ascList.add(list.get(i));
                }

                // The same column key used for the query is passed on, so the adapter is told
                // which Weight field the points come from.
                adapter.setValues(ascList, Weight.COL_WEIGHT);
                adapter.notifyDataSetChanged();

                sparkView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
