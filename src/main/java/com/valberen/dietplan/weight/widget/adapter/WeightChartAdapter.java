/*
 * Spark chart adapter that plots one rounded value per Weight, read from the column given to
 * setValues, in list order. setValues replaces the array without notifying the chart.
 */
package com.valberen.dietplan.weight.widget.adapter;

import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.List;

public class WeightChartAdapter extends com.robinhood.spark.SparkAdapter {
    /**
     * Until setValues runs, the chart reports 30 points that are all zero.
     */
    private float[] values = new float[30];

    public void setValues(List<Weight> weights, String column) {
        values = new float[weights.size()];
        for (int i = 0, l = weights.size(); i < l; i++) {
            Weight weight = weights.get(i);
            values[i] = (float) AppUtils.round(weight.getValue(column));
        }
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int index) {
        return values[index];
    }

    @Override
    public float getY(int index) {
        return values[index];
    }
}
