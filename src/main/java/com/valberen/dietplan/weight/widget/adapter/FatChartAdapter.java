/*
 * Spark chart adapter that plots one rounded fat reading per Weight, in list order. setFatValues
 * replaces the backing array but does not notify the chart.
 */
package com.valberen.dietplan.weight.widget.adapter;

import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.List;

public class FatChartAdapter extends com.robinhood.spark.SparkAdapter {
    /**
     * Before setFatValues runs, the chart reports 30 points that are all zero.
     */
    private float[] values = new float[30];

    public void setFatValues(List<Weight> weights) {
        values = new float[weights.size()];
        for (int i = 0, l = weights.size(); i < l; i++) {
            Weight weight = weights.get(i);
            values[i] = (float) AppUtils.round(weight.getFat());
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
