/*
 * Hosts the pager page that plots up to the last 30 body-fat entries as a spark line through
 * FatChartAdapter. Nothing is drawn unless at least two entries exist, and any error is printed,
 * leaving the page empty.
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
import com.valberen.dietplan.weight.widget.adapter.FatChartAdapter;
import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.done_analysis_trend, container, false);

        loadTrend(v);

        return v;

    }

    // === load trend sparkview
    private void loadTrend(View v){

        try {
            // show trend
            List<Weight> weights = WeightRepository.getRecentWeights(30, Weight.COL_FAT);
            // A line needs at least two points, so a single entry leaves the chart unset.
            if (weights != null && weights.size()>1){
                SparkView sparkView = (SparkView) v.findViewById(R.id.spark_view);
                // Scrubbing lets the user drag across the line to inspect individual points.
                sparkView.setScrubEnabled(true);
                FatChartAdapter adapter = new FatChartAdapter();
                List<Weight> log = new ArrayList<Weight>();
                // The entries are copied in reverse, so the chart plots the repository's last
                // entry first and its first entry last.
                for(int i=weights.size()-1;  i>=0; i--) {
                    Weight w = weights.get(i);
                    log.add(w);
                }
                adapter.setFatValues(log);
                adapter.notifyDataSetChanged();
                sparkView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
