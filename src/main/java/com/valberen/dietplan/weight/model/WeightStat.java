/*
 * Holds one statistic row for display: a title, the Weight column it reads, the value taken from a
 * Weight record and a formatted label. Instances are not persisted, and a sort using compareTo
 * puts them in descending order of value.
 */
package com.valberen.dietplan.weight.model;

import androidx.annotation.NonNull;

import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

public class WeightStat implements Comparable {

    public WeightStat() {
    }

    public WeightStat(String title, String column, Weight weight) {
        this.title = title;
        this.column = column;
        // A null weight gives a value of 0.
        this.value = weight != null ? weight.getValue(column) : 0;
        if (Weight.COL_BMI.equals(column) || Weight.COL_WEIGHT.equals(column)) { // get value directly
            this.label = AppUtils.formatNumber(value);
        } else if(Weight.COL_HEART_RATE.equals(column)) {
            this.label =  AppUtils.formatNumber(value) + " bpm";
        } else {

            // Other columns are read as percentages of the body weight. With value 25 and weight
            // 80, the label is the formatted 25 with % and then the formatted 80 × 0.25 = 20 with
            // the weight unit. A value of 0 or less gives an empty label.
            this.label = this.value > 0 ? AppUtils.formatNumber(value) + "%" : "";
            if (weight != null && value > 0) {
                this.label += " | " + AppUtils.formatNumber(AppUtils.multiply(weight.getWeight(), AppUtils.divide(value, 100))) + UnitUtils.getWeightUnit();
            }
        }
    }

    private String title;
    private String column;
    private double value;
    private String label;

    public String getTitle() {
        return title;
    }

    public String getColumn() {
        return column;
    }

    public double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * This sorts by descending value. Values are compared exactly, so values less than 1
     * apart are still ordered, for example 20.4 sorts before 20.0.
     */
    public int compareByValue(@NonNull WeightStat stat) {
        return Double.compare(stat.getValue(), value);
    }

    @Override
    public int compareTo(@NonNull Object stat) {
        // Casts to WeightStat, so comparing with any other type throws ClassCastException.
        return compareByValue((WeightStat)stat);
    }
}
