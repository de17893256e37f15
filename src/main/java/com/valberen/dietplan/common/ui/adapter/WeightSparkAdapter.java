package com.valberen.dietplan.common.ui.adapter;

import androidx.annotation.NonNull;

import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.robinhood.spark.SparkAdapter;

import java.util.List;

/**
 * Feeds a Spark line chart with up to 30 recent weights, reversed from the order the repository
 * returns them.
 */
public class WeightSparkAdapter extends SparkAdapter {
    private float[] values = new float[0];

    public void loadWeights(){
        List<Weight> list = WeightRepository.getRecentWeights(30);
        // A null list or fewer than 4 entries clears values, so the chart draws nothing.
        if(list == null || list.size() < 4){
            this.values = new float[0];
            notifyDataSetChanged();
            return;
        }
        // reverse the order
        this.values = new float[list.size()];
        int length = list.size();
        for (int i = 0; i < length; i++) {
            // Fills from the list's end, e.g. with 4 weights, index 0 takes list item 3 and index
            // 3 takes item 0.
            Weight value = list.get(length - i -1);
            this.values[i] = (float) value.getWeight();
        }
        notifyDataSetChanged();

    }

    @Override
    public float getY(int index) {
        return values[index];
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @NonNull
    @Override
    public Object getItem(int index) {
        return values[index];
    }
}
